package app.exposure.download;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.example.blendexposure.BackgroundFragment;
import com.lzy.okgo.OkGo;

import java.io.File;

/**
 * Close icon of the background download dialog: stops the download (tagged with the list
 * position), drops the part already in the temp folder and closes the dialog.
 */
public class DialogCloseListener implements View.OnClickListener {
    public BackgroundFragment fragment;
    public int position;
    public Activity activity;
    public String resName;
    public Dialog dialog;

    public DialogCloseListener(BackgroundFragment fragment, int position, Activity activity, String resName, Dialog dialog) {
        this.fragment = fragment;
        this.position = position;
        this.activity = activity;
        this.resName = resName;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Stops the download only if it was tagged with this same position.
        OkGo.getInstance().cancelTag(position);
        // Must match where the download writes its part: the app's external files folder, then
        // temp/resName.
        File part = new File(activity.getExternalFilesDir(null), "temp" + File.separator + resName);
        if (part.exists()) {
            part.delete();
        }
        // The dialog closes whether or not a part file was found.
        dialog.dismiss();
    }
}
