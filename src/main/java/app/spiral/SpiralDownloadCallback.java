/*
 * Handles the download of one spiral pack for the spiral activity. Progress updates a percent bar
 * and status text. An error removes the task for thumbIndex, clears the selection and deletes the
 * partial file. Success unzips the archive into unzipDir, deletes the zip, selects the thumbnail,
 * and loads the pack's images into the back and front spiral views.
 */
package app.spiral;


import com.camera.iphone11.pro.ui.MarqueeTextView;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.lzy.okgo.model.Progress;
import com.garromex.MainS23GalaxySpiralActivity;

import app.net.download.DownloadManager;
import app.net.callback.FileDownloadCallback2;
import app.net.result.HttpResult;
import app.util.ZipUtils;
import app.math.CommonUtils;

import java.io.File;

public class SpiralDownloadCallback extends FileDownloadCallback2
{
    public final MainS23GalaxySpiralActivity activity;
    public final Dialog dialog;
    public final String unzipDir;
    public final int thumbIndex;
    public final String folderName;
    public final MarqueeTextView statusText;
    public final NumberProgressBar progressBar;
    public SpiralDownloadCallback(MainS23GalaxySpiralActivity activity, String url, String tag,
                                  String unzipDir, int thumbIndex, String folderName, Dialog dialog,
                                  MarqueeTextView statusText, NumberProgressBar progressBar)
    {
        super(url, tag);
        this.activity = activity;
        this.unzipDir = unzipDir;
        this.thumbIndex = thumbIndex;
        this.folderName = folderName;
        this.dialog = dialog;
        this.statusText = statusText;
        this.progressBar = progressBar;
    }

    @Override
    public void onError(HttpResult<File> result)
    {
        // The base class handles the error first, then the dialog text changes.
        super.onError(result);
        statusText.setText("The server is busy, please try later");

        // The selection reset here is shown by the notifyItemChanged call at the end of this
        // method.
        DownloadManager.instance.removeTask(thumbIndex);

        activity.selectedIndex = -1;

        File cacheFile = result.data;
        // result.data may be null or never created on error, hence the check before deleting.
        if(null != cacheFile && cacheFile.exists())
        {
            cacheFile.delete();
        }

        activity.thumbAdapter.notifyItemChanged(thumbIndex);
    }

    @Override
    public void onSuccess(HttpResult<File> result)
    {
        // An unsuccessful result changes nothing here and leaves the dialog open.
        if(result.isSuccessful())
        {
            try
            {
                ZipUtils.unzip(result.data.getAbsolutePath(), unzipDir);

                File cacheFile = result.data;
                if(null != cacheFile && cacheFile.exists())
                {
                    cacheFile.delete();
                }

                // Selection is set before notifyDataSetChanged so the redraw shows the new item;
                // the whole list refreshes because the previously selected item could be anywhere.
                activity.selectedIndex = thumbIndex;

                activity.thumbAdapter.notifyDataSetChanged();

                // decode bitmaps
                File unzipFolder = new File(unzipDir + File.separator + folderName);
                // If the archive produced no folder named folderName, nothing is loaded, but the
                // dialog is still dismissed below.
                if(unzipFolder.exists())
                {
                    File[] filesInFolder = unzipFolder.listFiles();
                    // With one file, it becomes the back image and the front is a new ARGB_8888
                    // bitmap of the same size, which starts fully transparent.
                    if(filesInFolder.length == 1)
                    {
                        activity.backBitmap = BitmapFactory.decodeFile(filesInFolder[0].getAbsolutePath());
                        activity.frontBitmap = Bitmap.createBitmap(activity.backBitmap.getWidth(), activity.backBitmap.getHeight(), Bitmap.Config.ARGB_8888);

                        // Each view drops its old bitmap, takes the preview bounds, scales in the
                        // new bitmap and refreshes, in that order.
                        activity.spiralBackView.recycleBitmap();
                        activity.spiralBackView.setBounds(activity.previewRect);
                        activity.spiralBackView.scaleBitmap(activity.backBitmap);
                        activity.spiralBackView.refresh();

                        activity.spiralFrontView.recycleBitmap();
                        activity.spiralFrontView.setBounds(activity.previewRect);
                        activity.spiralFrontView.scaleBitmap(activity.frontBitmap);
                        activity.spiralFrontView.refresh();
                    }
                    else
                    {
                        // listFiles gives no fixed order, so the first file's path is checked for
                        // "back"; for example, [front.png, back.png] makes back.png the back image
                        // and front.png the front.
                        if(filesInFolder[0].getAbsolutePath().contains("back"))
                        {
                            activity.backBitmap = BitmapFactory.decodeFile(filesInFolder[0].getAbsolutePath());
                            activity.frontBitmap = BitmapFactory.decodeFile(filesInFolder[1].getAbsolutePath());
                        }
                        else
                        {
                            activity.backBitmap = BitmapFactory.decodeFile(filesInFolder[1].getAbsolutePath());
                            activity.frontBitmap = BitmapFactory.decodeFile(filesInFolder[0].getAbsolutePath());
                        }

                        activity.spiralBackView.recycleBitmap();
                        activity.spiralBackView.setBounds(activity.previewRect);
                        activity.spiralBackView.scaleBitmap(activity.backBitmap);
                        activity.spiralBackView.refresh();

                        activity.spiralFrontView.recycleBitmap();
                        activity.spiralFrontView.setBounds(activity.previewRect);
                        activity.spiralFrontView.scaleBitmap(activity.frontBitmap);
                        activity.spiralFrontView.refresh();
                    }

                }
            }
            catch(Exception ignored)
            {

            }

            // Any unzip or decode failure above is swallowed, and the dialog is dismissed whenever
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
