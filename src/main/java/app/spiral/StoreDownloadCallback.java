/*
 * Handles the download of one spiral pack from the store screen. Progress updates the bar and
 * status text, and an error removes the task and deletes the partial file. Success unzips into
 * unzipDir and deletes the zip. It then broadcasts the thumbnail, back and front image paths under
 * the "click_spiral_store_item" action and closes the store activity.
 */
package app.spiral;


import com.camera.iphone11.pro.ui.MarqueeTextView;
import android.app.Dialog;
import android.content.Intent;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.lzy.okgo.model.Progress;
import com.garromex.MainS23GalaxySpiralStoreActivity;

import app.util.ZipUtils;
import app.net.download.DownloadManager;
import app.net.callback.FileDownloadCallback2;
import app.net.result.HttpResult;
import app.math.CommonUtils;

import java.io.File;

public class StoreDownloadCallback extends FileDownloadCallback2
{
    public final MainS23GalaxySpiralStoreActivity activity;
    public final Dialog dialog;
    public final String unzipDir;
    public final String folderName;
    public final String thumbPath;
    public final int position;
    public final MarqueeTextView statusText;
    public final NumberProgressBar progressBar;
    public StoreDownloadCallback(MainS23GalaxySpiralStoreActivity activity, String url, String tag,
                                  String unzipDir, String folderName, String thumbPath, Dialog dialog,
                                  MarqueeTextView statusText, int position, NumberProgressBar progressBar)
    {
        super(url, tag);
        this.activity = activity;
        this.unzipDir = unzipDir;
        this.folderName = folderName;
        this.thumbPath = thumbPath;
        this.dialog = dialog;
        this.statusText = statusText;
        this.position = position;
        this.progressBar = progressBar;
    }

    @Override
    public void onError(HttpResult<File> result)
    {
        super.onError(result);
        // Only the task at position is removed and the partial file deleted; the dialog stays open
        // showing this message.
        statusText.setText("The server is busy, please try later");

        DownloadManager.instance.removeTask(position);

        File cacheFile = result.data;
        if(null != cacheFile && cacheFile.exists())
        {
            cacheFile.delete();
        }
    }

    @Override
    public void onSuccess(HttpResult<File> result)
    {
        // An unsuccessful result does nothing, so no broadcast is sent and the dialog stays open.
        if(result.isSuccessful())
        {
            try
            {
                // result.data is the downloaded zip, and it is deleted once it has been unpacked.
                ZipUtils.unzip(result.data.getAbsolutePath(), unzipDir);

                File cacheFile = result.data;
                if(null != cacheFile && cacheFile.exists())
                {
                    cacheFile.delete();
                }

                // decode bitmaps
                File unzipFolder = new File(unzipDir + File.separator + folderName);
                // If no folder named folderName was unpacked, no broadcast is sent and the
                // activity stays open, though the dialog is still dismissed.
                if(unzipFolder.exists())
                {
                    File[] filesInFolder = unzipFolder.listFiles();
                    // A single file is sent as the back path, with an empty string as the front
                    // path.
                    if(filesInFolder.length == 1)
                    {
                        Intent resultIntent = new Intent("click_spiral_store_item");
                        resultIntent.putExtra("spiral_store_thumb_path", thumbPath);
                        resultIntent.putExtra("spiral_store_back_path", filesInFolder[0].getAbsolutePath());
                        resultIntent.putExtra("spiral_store_front_path", "");

                        // setPackage limits delivery to receivers in this app's own package.
                        resultIntent.setPackage(activity.getPackageName());
                        activity.sendBroadcast(resultIntent);
                        activity.finish();
                        activity.overridePendingTransition(0, 0);
                    }
                    else
                    {
                        Intent resultIntent = new Intent("click_spiral_store_item");

                        // listFiles gives no fixed order, so the first file's path is checked for
                        // "back"; for example, [front.png, back.png] sends back.png as back and
                        // front.png as front.
                        if(filesInFolder[0].getAbsolutePath().contains("back"))
                        {
                            resultIntent.putExtra("spiral_store_thumb_path", thumbPath);
                            resultIntent.putExtra("spiral_store_back_path", filesInFolder[0].getAbsolutePath());
                            resultIntent.putExtra("spiral_store_front_path", filesInFolder[1].getAbsolutePath());
                        }
                        else
                        {
                            resultIntent.putExtra("spiral_store_thumb_path", thumbPath);
                            resultIntent.putExtra("spiral_store_back_path", filesInFolder[1].getAbsolutePath());
                            resultIntent.putExtra("spiral_store_front_path", filesInFolder[0].getAbsolutePath());
                        }

                        resultIntent.setPackage(activity.getPackageName());
                        activity.sendBroadcast(resultIntent);
                        activity.finish();
                        activity.overridePendingTransition(0, 0);
                    }
                }
            }
            catch(Exception ignored)
            {

            }

            // Failures in unzipping or sending are swallowed, and the dialog is dismissed whenever
            // the result was successful.
            try
            {
                dialog.dismiss();
            }
            catch(Exception ignored)
            {

            }
        }
    }

    @Override
    public void onProgress(Progress progress)
    {
        float currentSize = progress.currentSize * 1.0f;

        int percent = CommonUtils.roundScaleChain(currentSize, progress.totalSize, 1.0f, 100.0f);
        progressBar.setProgress(percent);

        // "Downloaded" appears only when currentSize exactly equals totalSize.
        if(progress.currentSize == progress.totalSize)
        {
            statusText.setText("Downloaded");
        }
        else
        {
            statusText.setText("Downloading");
        }
    }
}
