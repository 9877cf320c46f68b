/*
 * Cancels a store download from its dialog. It removes the download task at position, deletes the
 * partial folder under the app's external "temp" directory and dismisses the dialog. Unlike the
 * spiral screen's cancel listener, it leaves selection and list state untouched.
 */
package app.spiral;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.garromex.MainS23GalaxySpiralStoreActivity;

import app.util.FileUtil;
import app.net.download.DownloadManager;

import java.io.File;

public class StoreCancelListener implements View.OnClickListener
{
    public final int position;
    public final Context context;
    public final String folderName;
    public final Dialog dialog;
    public StoreCancelListener(MainS23GalaxySpiralStoreActivity activity, int position, Context context,
                                String folderName, Dialog dialog)
    {
        this.position = position;
        this.context = context;
        this.folderName = folderName;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        DownloadManager.instance.removeTask(position);

        try
        {
            // A null external files directory or a delete error is caught, so the dismiss below
            // still runs.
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
