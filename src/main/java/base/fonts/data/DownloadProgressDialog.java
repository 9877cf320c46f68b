/*
 * Builds its layout in code as a vertical column, with the message text above the bar. Callers
 * write the message through messageView and move the bar with setProgress.
 */
package base.fonts.data;

import android.app.Activity;
import android.app.Dialog;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small dialog with a message and a progress bar (0..100) shown while a font downloads.
 */
public class DownloadProgressDialog extends Dialog {

    public TextView messageView;
    public ProgressBar progressBar;

    public DownloadProgressDialog(Activity activity) {
        super(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        messageView = new TextView(activity);
        // The horizontal style attribute matters here, because the default ProgressBar is an
        // indeterminate spinner that ignores setProgress.
        progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        layout.addView(messageView);
        layout.addView(progressBar);
        setContentView(layout);
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }
}
