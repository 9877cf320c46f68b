/*
 * Cancels an in-progress spiral download from its dialog. It removes the task for the thumbnail
 * position, clears the activity's selection, and redraws that thumbnail. It then deletes the
 * partial folder under the app's external "temp" directory and dismisses the dialog.
 */
package app.spiral;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.garromex.MainS23GalaxySpiralActivity;

import app.util.FileUtil;
import app.net.download.DownloadManager;

import java.io.File;

public class SpiralCancelListener implements View.OnClickListener
{
    public final MainS23GalaxySpiralActivity activity;
    public final int position;
    public final Context context;
    public final String folderName;
    public final Dialog dialog;
    public SpiralCancelListener(MainS23GalaxySpiralActivity activity, int position, Context context,
                                String folderName, Dialog dialog)
    {
        this.activity = activity;
        this.position = position;
        this.context = context;
        this.folderName = folderName;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        DownloadManager.instance.removeTask(position);
        // -1 marks no selected spiral, and notifyItemChanged redraws only the cancelled item.
        activity.selectedIndex = -1;
        activity.thumbAdapter.notifyItemChanged(position);

        try
        {
            // getExternalFilesDir can return null when storage is unavailable; that failure and
            // any delete error are swallowed so the dialog still closes.
            String folderPath = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "temp" + File.separator + folderName;
            FileUtil.deleteFile(folderPath);
        }
        catch(Exception ignored)
        {

        }

        try
        {
            dialog.dismiss();
        }
        catch(Exception ignored)
        {

        }
    }
}
