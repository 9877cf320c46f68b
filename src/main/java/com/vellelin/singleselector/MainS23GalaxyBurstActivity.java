/*
 * Shows the frames of one burst capture in a zoomable main view above a horizontal thumbnail
 * strip. It saves them to the gallery as the highlighted still, as every still, or as an animated
 * GIF built from every second or every fourth frame. onCreate fixes the temp GIF path, then
 * initViews fills imagePaths from a folder named after the input file, then setListeners wires the
 * buttons. imagePaths, selectedIndex and outputPath are shared by the click handlers, the adapter
 * and worker threads. On Android Q and later results go through an app-private temp file into the
 * media store; earlier versions write under the public DCIM folder.
 */
package com.vellelin.singleselector;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.Glide;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.camera.iphone11.pro.R;
import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import app.gallery.media.FileNameComparator;
import app.gallery.media.NumericNameComparator;
import app.camera.common.gif.GifEncoder;
import app.common.config.AppConfig;
import d.d.a.k.BitmapUtils;
import app.common.base.variant.AppVariant;
import app.common.base.toast.ToastUtil;
import lib.image.core.util.BitmapUtil;
import app.util.FileUtil;
import app.math.CommonUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Call order matters: onCreate must set tempGifPath and call initViews before setListeners,
 * because the listeners dereference the views that initViews looks up and the GIF workers read
 * tempGifPath. The back button and the hardware back key share one rule: close open overlays
 * before leaving the screen.
 */
public class MainS23GalaxyBurstActivity extends AppCompatActivity {

    /**
     * Glide options shared by the main image and every thumbnail load. initViews configures this
     * instance to skip the memory cache, use no disk cache, and skip animation and transformation,
     * so each load decodes the current file rather than a cached copy. The GIF preview builds its
     * own local options and does not touch this one.
     */
    public RequestOptions requestOptions = new RequestOptions();

    /**
     * Opens the GIF style chooser and only changes visibility; encoding starts from normalGifBtn
     * or flowGifBtn.
     */
    public ImageView gifBtn;

    /**
     * Overlay holding the two GIF style buttons. Its visibility is the first thing the back button
     * and the back key check, so an open chooser is closed before anything else happens.
     */
    public FrameLayout chooseLayout;
    public TextView normalGifBtn;
    public TextView flowGifBtn;

    /**
     * Layer that shows the finished GIF in gifImage. It is made visible on the UI thread after
     * encoding and saving finish, and it is the second overlay that back closes.
     */
    public RelativeLayout showGifLayout;
    public ImageView gifImage;
    public RelativeLayout gifBackUpBtn;

    /**
     * Path of the captured image, passed in the launching intent under input_file_path. It is
     * shown in the main view at start, and its base name names the folder under the external files
     * directory that holds the burst frames.
     */
    public String inputFilePath;
    /**
     * Zoomable main view. It starts with inputFilePath and is replaced by a frame whenever a
     * thumbnail is tapped.
     */
    public ImageViewTouch mainImage;
    public RecyclerView imageList;
    public BurstAdapter adapter;
    public RelativeLayout backUpBtn;
    /**
     * Absolute paths of the burst frames in display order. initViews fills it once and it is not
     * changed afterwards. The adapter, the save buttons and the GIF workers all index into it, and
     * the GIF and save-all workers read it from background threads.
     */
    public ArrayList<String> imagePaths = new ArrayList<>();
    public LinearLayout saveSelectBtn;
    public LinearLayout saveAllBtn;

    /**
     * Position in imagePaths of the highlighted thumbnail, set by the adapter's click handler. It
     * starts at 0, so before any tap the first listed frame is highlighted and is the one the
     * save-selected button copies.
     */
    public int selectedIndex = 0;

    /**
     * Pattern of four-digit year, month and day, an underscore, then 24-hour hour, minute and
     * second. It stamps the names of saved GIFs and of stills saved through the save-selected
     * button.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
    /**
     * Destination of the latest GIF. updateOutputPath sets it before encoding. Below Android Q the
     * encoder writes straight to it; on Q and later the worker overwrites it with the DCIM path of
     * the media-store copy. It is a field because the worker thread writes it and the UI-thread
     * callback later reads it for the broadcast and the preview.
     */
    public String outputPath;
    /**
     * App-private file in getFilesDir, set once in onCreate. On Android Q and later each GIF is
     * encoded here first and then copied into the media store, so each new GIF overwrites the
     * previous temp file.
     */
    public String tempGifPath;


    /**
     * Chooses outputPath for a GIF about to be encoded. It passes a DCIM subfolder prefix ending
     * in IMG_, the shared date format and the .gif extension to CommonUtils.getPublicStoragePath.
     * The default camera folder setting is checked first and wins over the package variant; after
     * that, the first matching variant picks the subfolder. If no branch matches, outputPath keeps
     * its previous value, which is null on the first call.
     */
    public void updateOutputPath(){

        if (AppConfig.isDefaultCameraFolder()){
            outputPath = CommonUtils.getPublicStoragePath(dateFormat,
                    new StringBuilder().append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM))
                            .append(File.separator)
                            .append("Camera")
                            .append(File.separator)
                            .append("IMG_"),
                    ".gif");
        }else if (AppVariant.isS20Package(getPackageName())) {
            outputPath = CommonUtils.getPublicStoragePath(dateFormat,
                    new StringBuilder().append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM))
                            .append(File.separator)
                            .append("one s20 camera")
                            .append(File.separator)
                            .append("IMG_"),
                    ".gif");
        } else if (AppVariant.isOs13Package(getPackageName())) {
            outputPath = CommonUtils.getPublicStoragePath(dateFormat,
                    new StringBuilder().append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM))
                            .append(File.separator)
                            .append("cool os cam")
                            .append(File.separator)
                            .append("IMG_"),
                    ".gif");
        } else if (AppVariant.isCoolMiPackage(getPackageName())) {
            outputPath = CommonUtils.getPublicStoragePath(dateFormat,
                    new StringBuilder().append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM))
                            .append(File.separator)
                            .append("cool mi camera")
                            .append(File.separator)
                            .append("IMG_"),
                    ".gif");
        } else if (AppVariant.isS10Package(getPackageName())) {
            // This variant and the one checked after it use the same Camera subfolder as the
            // default-folder branch, so their GIFs land beside the default output.
            outputPath = CommonUtils.getPublicStoragePath(dateFormat,
                    new StringBuilder().append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM))
                            .append(File.separator)
                            .append("Camera")
                            .append(File.separator)
                            .append("IMG_"),
                    ".gif");
        } else if (AppVariant.isCoolS20Package(getPackageName())) {
            outputPath = CommonUtils.getPublicStoragePath(dateFormat,
                    new StringBuilder().append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM))
                            .append(File.separator)
                            .append("Camera")
                            .append(File.separator)
                            .append("IMG_"),
                    ".gif");
        } else if (AppVariant.isS2Package(getPackageName())) {
            outputPath = CommonUtils.getPublicStoragePath(dateFormat,
                    new StringBuilder().append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM))
                            .append(File.separator)
                            .append("s camera 2")
                            .append(File.separator)
                            .append("IMG_"),
                    ".gif");
        } else if (AppVariant.isMixPackage(getPackageName())) {
            outputPath = CommonUtils.getPublicStoragePath(dateFormat,
                    new StringBuilder().append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM))
                            .append(File.separator)
                            .append("mix camera")
                            .append(File.separator)
                            .append("IMG_"),
                    ".gif");
        } else if (AppVariant.isHwPackage(getPackageName())) {
            outputPath = CommonUtils.getPublicStoragePath(dateFormat,
                    new StringBuilder().append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM))
                            .append(File.separator)
                            .append("one hw camera")
                            .append(File.separator)
                            .append("IMG_"),
                    ".gif");
        } else if (AppVariant.isOs14Package(getPackageName())) {
            outputPath = CommonUtils.getPublicStoragePath(dateFormat,
                    new StringBuilder().append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM))
                            .append(File.separator)
                            .append("os14 camera")
                            .append(File.separator)
                            .append("IMG_"),
                    ".gif");
        }

    }

    /**
     * Attaches all click handlers and must run after initViews, because each handler uses views
     * and state set up there. The two GIF handlers run the same pipeline on a worker thread and
     * differ only in how many frames they keep. The save-selected handler works synchronously on
     * the UI thread. The save-all handler works on a worker thread with its own success and
     * failure callbacks.
     */
    public final void setListeners(){

        // Back button: closes the topmost overlay first, checking the style chooser before the GIF
        // result layer, and leaves the screen only when neither is visible. onKeyDown applies the
        // same order to the hardware back key.
        backUpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (chooseLayout.getVisibility() == View.VISIBLE){
                    chooseLayout.setVisibility(View.GONE);
                }else if (showGifLayout.getVisibility() == View.VISIBLE){
                    showGifLayout.setVisibility(View.GONE);
                } else {
                    finish();
                    // Zero means no enter animation for the screen being returned to, while
                    // activity_out animates this screen leaving. The call follows finish so that
                    // it applies to this exit transition.
                    overridePendingTransition(0, R.anim.activity_out);
                }

            }
        });

        // Only reveals the chooser; nothing is encoded until one of its two style buttons is
        // tapped.
        gifBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseLayout.setVisibility(View.VISIBLE);
            }
        });

        // Tapping the chooser's own backdrop dismisses it, just as pressing back does while it is
        // open.
        chooseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseLayout.setVisibility(View.GONE);
            }
        });

        // 普通 gif 图片
        normalGifBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With no frames, the handler returns before the output path is chosen or the
                // progress dialog is shown, so no worker starts. Exceptions from choosing the path
                // or showing progress are swallowed, and the worker still starts.
                try {
                    if (imagePaths.size() <= 0){
                        return;
                    }

                    // Must run before the worker starts. Below Android Q the encoder writes
                    // directly to this path. On Q and later the worker keeps this value only when
                    // none of its folder branches matches.
                    updateOutputPath();

                    chooseLayout.setVisibility(View.GONE);
                    BitmapUtils.showProgress(MainS23GalaxyBurstActivity.this, "Processing...");
                }catch (Exception e1){

                }

                // Decoding, encoding and copying run off the UI thread; every view change waits
                // for the runOnUiThread callback at the end.
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        // The list is local to this run, so the clear on a fresh list has no
                        // effect, and two runs started in quick succession do not share frames.
                        final ArrayList<Bitmap> bitmaps = new ArrayList<>();
                        bitmaps.clear();
                        for (int i = 0; i < imagePaths.size(); i++) {
                            // Keeps even indices only, which halves the frame count. With 7
                            // frames, indices 0, 2, 4 and 6 are loaded and the GIF has 4 frames. A
                            // single source frame yields a one-frame GIF.
                            if (i%2 == 0){
                                bitmaps.add(AppConfig.loadBitmap(MainS23GalaxyBurstActivity.this, imagePaths.get(i)));
                            }
                        }

                        // The encoder takes the first kept frame's width and height, and that
                        // frame is set and analyzed before start is called with the destination.
                        // The loop below therefore handles only the remaining frames.
                        GifEncoder encoder = new GifEncoder();

                        // Index 0 always passes the even-index test, so this bitmap is the first
                        // frame listed in imagePaths.
                        Bitmap bmp0 = bitmaps.get(0);
                        encoder.width = bmp0.getWidth();
                        encoder.height = bmp0.getHeight();

                        encoder.setFrame(bmp0);
                        encoder.analyzeFrame();

                        // On Android Q and later the encoder writes to the app-private temp file,
                        // which is copied into the media store afterwards. Earlier versions write
                        // straight to the public path chosen by updateOutputPath.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            encoder.start(tempGifPath);
                        } else {
                            encoder.start(outputPath);
                        }

                        // With 7 source frames bNum is 4, so the loop writes the kept frames from
                        // source indices 2, 4 and 6.
                        int bNum = bitmaps.size();
                        // Starts at 1 because the first kept frame was passed to the encoder
                        // before start. Each further frame goes through the same six calls in this
                        // order: set, analyze, graphic control, image descriptor, palette, pixels.
                        for (int i = 1; i < bNum; i++) {
                            Bitmap bitmap = bitmaps.get(i);
                            // An IOException from one frame is swallowed and the loop moves on to
                            // the next frame, so a failed write does not stop finish from being
                            // called.
                            try {

                                encoder.setFrame(bitmap);
                                encoder.analyzeFrame();
                                encoder.writeGraphicControl();
                                encoder.writeImageDescriptor();
                                encoder.writePalette();

                                encoder.writePixels();

                            } catch (java.io.IOException e) {

                            }

                        }

                        // Called once after all frames, whether or not some frame writes failed.
                        encoder.finish();


                        // On Android Q and later, the finished temp GIF is copied into the media
                        // store under a freshly stamped IMG_ name. outputPath is rewritten to the
                        // matching DCIM path, so the scan, broadcast and preview below refer to
                        // the copy rather than to the temp file.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                            if (AppConfig.isDefaultCameraFolder()){

                                // This name gets its own timestamp, taken after encoding, so it
                                // can differ from the name updateOutputPath chose before encoding.
                                String gifName = CommonUtils.appendFormattedNow(dateFormat, CommonUtils.newBuilderWith("IMG_"), ".gif");
                                outputPath = CommonUtils.appendFourAndGet(new StringBuilder().append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)),
                                        File.separator,
                                        "Camera",
                                        File.separator,
                                        gifName);

                                // The copy reads tempGifPath and lands in the Camera subfolder
                                // under gifName. outputPath above is built from the same folder
                                // and name, so later steps point at that copy.
                                AppVariant.copyToMediaStore( getApplicationContext(), tempGifPath, gifName, "Camera");

                            }else {

                                // Computed once before the variant checks, so whichever branch
                                // matches uses the same name for the path and for the copy.
                                String gifName = CommonUtils.appendFormattedNow(dateFormat, CommonUtils.newBuilderWith("IMG_"), ".gif");

                                // Variants are tried in this order and the first match wins. If
                                // none matches, no copy is made and outputPath keeps the value
                                // from updateOutputPath.
                                if (AppVariant.isOs14Package(getPackageName())) {
                                    outputPath = CommonUtils.appendFourAndGet(new StringBuilder().append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)),
                                            File.separator,
                                            "os14 camera",
                                            File.separator,
                                            gifName);

                                    AppVariant.copyToMediaStore( getApplicationContext(), tempGifPath, gifName, "os14 camera");
                                } else if (AppVariant.isS2Package(getPackageName())) {
                                    outputPath = CommonUtils.appendFourAndGet(new StringBuilder().append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)),
                                            File.separator,
                                            "s camera 2",
                                            File.separator,
                                            gifName);

                                    AppVariant.copyToMediaStore( getApplicationContext(), tempGifPath, gifName, "s camera 2");
                                } else if (AppVariant.isMixPackage(getPackageName())) {
                                    outputPath = CommonUtils.appendFourAndGet(new StringBuilder().append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)),
                                            File.separator,
                                            "mix camera",
                                            File.separator,
                                            gifName);

                                    AppVariant.copyToMediaStore( getApplicationContext(), tempGifPath, gifName, "mix camera");
                                } else if (AppVariant.isS10Package(getPackageName())) {
                                    outputPath = CommonUtils.appendFourAndGet(new StringBuilder().append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)),
                                            File.separator,
                                            "Camera",
                                            File.separator,
                                            gifName);

                                    AppVariant.copyToMediaStore( getApplicationContext(), tempGifPath, gifName, "Camera");
                                } else if (AppVariant.isS20Package(getPackageName())) {
                                    outputPath = CommonUtils.appendFourAndGet(new StringBuilder().append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)),
                                            File.separator,
                                            "one s20 camera",
                                            File.separator,
                                            gifName);

                                    AppVariant.copyToMediaStore( getApplicationContext(), tempGifPath, gifName, "one s20 camera");
                                } else if (AppVariant.isHwPackage(getPackageName())) {
                                    outputPath = CommonUtils.appendFourAndGet(new StringBuilder().append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)),
                                            File.separator,
                                            "one hw camera",
                                            File.separator,
                                            gifName);

                                    AppVariant.copyToMediaStore( getApplicationContext(), tempGifPath, gifName, "one hw camera");
                                } else if (AppVariant.isOs13Package(getPackageName())) {
                                    outputPath = CommonUtils.appendFourAndGet(new StringBuilder().append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)),
                                            File.separator,
                                            "cool os cam",
                                            File.separator,
                                            gifName);

                                    AppVariant.copyToMediaStore( getApplicationContext(), tempGifPath, gifName, "cool os cam");
                                } else if (AppVariant.isCoolS20Package(getPackageName())) {
                                    outputPath = CommonUtils.appendFourAndGet(new StringBuilder().append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)),
                                            File.separator,
                                            "Camera",
                                            File.separator,
                                            gifName);

                                    AppVariant.copyToMediaStore( getApplicationContext(), tempGifPath, gifName, "Camera");
                                } else if (AppVariant.isCoolMiPackage(getPackageName())) {
                                    outputPath = CommonUtils.appendFourAndGet(new StringBuilder().append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)),
                                            File.separator,
                                            "cool mi camera",
                                            File.separator,
                                            gifName);

                                    AppVariant.copyToMediaStore( getApplicationContext(), tempGifPath, gifName, "cool mi camera");
                                }

                            }


                        }

                        // Runs on both version paths with the final outputPath; on Android Q and
                        // later that is after the media-store copy.
                        AppVariant.notifyGallery( getApplicationContext(),
                                outputPath);



                        // The progress dialog, the broadcast, the toast and the views are handled
                        // on the UI thread. outputPath is read when this runs, after the worker
                        // has finished writing it.
                        MainS23GalaxyBurstActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                BitmapUtils.dismissProgress();

                                // broadcast
                                Intent intent = new Intent("refresh_burst_path");
                                // Receivers of refresh_burst_path get the saved GIF path in the
                                // burst_path extra. setPackage limits delivery to components of
                                // this app's own package.
                                intent.putExtra("burst_path", outputPath);
                                intent.setPackage(getPackageName());
                                sendBroadcast(intent);

                                // A failure to show the toast is ignored, so it cannot stop the
                                // result layer and the preview below from appearing.
                                try {
                                    ToastUtil.makeText(MainS23GalaxyBurstActivity.this, "Saved to Gallery", Toast.LENGTH_LONG)
                                            .show();
                                } catch (Exception e1) {

                                }

                                // The finished GIF is shown in its own layer above the burst view;
                                // back or gifBackUpBtn hides it again.
                                showGifLayout.setVisibility(View.VISIBLE);

                                // This local object shadows the shared field. It skips both caches
                                // but leaves out dontAnimate, which on the shared options would
                                // make Glide decode the GIF as a still image. The chained calls
                                // configure this object itself, so their returned value is not
                                // needed.
                                RequestOptions requestOptions = new RequestOptions();
                                requestOptions.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);

                                // 加载显示
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                                    // Glide.with on this activity returns the request manager tied
                                    // to it, and its defaults are replaced here. On Android Q and
                                    // later the GIF is loaded through a content URI that
                                    // AppVariant.getContentUri returns for the DCIM path; earlier
                                    // versions load the file path directly.
                                    RequestManager glide = Glide.with(MainS23GalaxyBurstActivity.this);
                                    glide.setDefaultRequestOptions(requestOptions);
                                    glide.load(AppVariant.getContentUri(MainS23GalaxyBurstActivity.this, outputPath)).into(gifImage);
                                }else {
                                    RequestManager glide = Glide.with(MainS23GalaxyBurstActivity.this);
                                    glide.setDefaultRequestOptions(requestOptions);
                                    glide.load(outputPath).into(gifImage);
                                }

                            }
                        });

                    }
                }).start();

            }
        });

        // 流动 gif 图片
        flowGifBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // Same guard as the normal GIF handler: no frames means no path, no dialog and
                    // no worker.
                    if (imagePaths.size() <= 0){
                        return;
                    }

                    updateOutputPath();

                    chooseLayout.setVisibility(View.GONE);
                    BitmapUtils.showProgress(MainS23GalaxyBurstActivity.this, "Processing...");
                }catch (Exception e1){

                }

                // Same worker pipeline as the normal GIF handler; only the sampling step below
                // differs.
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        final ArrayList<Bitmap> bitmaps = new ArrayList<>();
                        bitmaps.clear();
                        for (int i = 0; i < imagePaths.size(); i++) {
                            // Keeps indices divisible by 4, about a quarter of the frames. With 10
                            // frames, indices 0, 4 and 8 are loaded and the GIF has 3 frames.
                            if (i%4 == 0){
                                bitmaps.add(AppConfig.loadBitmap(MainS23GalaxyBurstActivity.this, imagePaths.get(i)));
                            }
                        }

                        GifEncoder encoder = new GifEncoder();

                        // Index 0 always passes the every-fourth test, so this is the first frame
                        // listed in imagePaths.
                        Bitmap bmp0 = bitmaps.get(0);
                        encoder.width = bmp0.getWidth();
                        encoder.height = bmp0.getHeight();

                        encoder.setFrame(bmp0);
                        encoder.analyzeFrame();

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            // Temp file on Android Q and later, public path from updateOutputPath
                            // on earlier versions, as in the normal GIF handler.
                            encoder.start(tempGifPath);
                        } else {
                            encoder.start(outputPath);
                        }

                        // With 10 source frames bNum is 3, and the loop writes the kept frames
                        // from source indices 4 and 8.
                        int bNum = bitmaps.size();
                        for (int i = 1; i < bNum; i++) {
                            Bitmap bitmap = bitmaps.get(i);
                            // A failed write of one frame is swallowed and encoding continues with
                            // the next frame.
                            try {

                                encoder.setFrame(bitmap);
                                encoder.analyzeFrame();
                                encoder.writeGraphicControl();
                                encoder.writeImageDescriptor();
                                encoder.writePalette();

                                encoder.writePixels();

                            } catch (java.io.IOException e) {

                            }

                        }

                        encoder.finish();


                        // Media-store copy and outputPath rewrite, the same as in the normal GIF
                        // handler.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                            if (AppConfig.isDefaultCameraFolder()){

                                // Fresh IMG_ name stamped after encoding, as in the normal GIF
                                // handler.
                                String gifName = CommonUtils.appendFormattedNow(dateFormat, CommonUtils.newBuilderWith("IMG_"), ".gif");
                                outputPath = CommonUtils.appendFourAndGet(new StringBuilder().append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)),
                                        File.separator,
                                        "Camera",
                                        File.separator,
                                        gifName);

                                AppVariant.copyToMediaStore( getApplicationContext(), tempGifPath, gifName, "Camera");

                            }else {

                                String gifName = CommonUtils.appendFormattedNow(dateFormat, CommonUtils.newBuilderWith("IMG_"), ".gif");

                                if (AppVariant.isOs14Package(getPackageName())) {
                                    outputPath = CommonUtils.appendFourAndGet(new StringBuilder().append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)),
                                            File.separator,
                                            "os14 camera",
                                            File.separator,
                                            gifName);

                                    AppVariant.copyToMediaStore( getApplicationContext(), tempGifPath, gifName, "os14 camera");
                                } else if (AppVariant.isS2Package(getPackageName())) {
                                    outputPath = CommonUtils.appendFourAndGet(new StringBuilder().append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)),
                                            File.separator,
                                            "s camera 2",
                                            File.separator,
                                            gifName);

                                    AppVariant.copyToMediaStore( getApplicationContext(), tempGifPath, gifName, "s camera 2");
                                } else if (AppVariant.isMixPackage(getPackageName())) {
                                    outputPath = CommonUtils.appendFourAndGet(new StringBuilder().append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)),
                                            File.separator,
                                            "mix camera",
                                            File.separator,
                                            gifName);

                                    AppVariant.copyToMediaStore( getApplicationContext(), tempGifPath, gifName, "mix camera");
                                } else if (AppVariant.isS10Package(getPackageName())) {
                                    outputPath = CommonUtils.appendFourAndGet(new StringBuilder().append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)),
                                            File.separator,
                                            "Camera",
                                            File.separator,
                                            gifName);

                                    AppVariant.copyToMediaStore( getApplicationContext(), tempGifPath, gifName, "Camera");
                                } else if (AppVariant.isS20Package(getPackageName())) {
                                    outputPath = CommonUtils.appendFourAndGet(new StringBuilder().append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)),
                                            File.separator,
                                            "one s20 camera",
                                            File.separator,
                                            gifName);

                                    AppVariant.copyToMediaStore( getApplicationContext(), tempGifPath, gifName, "one s20 camera");
                                } else if (AppVariant.isHwPackage(getPackageName())) {
                                    outputPath = CommonUtils.appendFourAndGet(new StringBuilder().append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)),
                                            File.separator,
                                            "one hw camera",
                                            File.separator,
                                            gifName);

                                    AppVariant.copyToMediaStore( getApplicationContext(), tempGifPath, gifName, "one hw camera");
                                } else if (AppVariant.isOs13Package(getPackageName())) {
                                    outputPath = CommonUtils.appendFourAndGet(new StringBuilder().append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)),
                                            File.separator,
                                            "cool os cam",
                                            File.separator,
                                            gifName);

                                    AppVariant.copyToMediaStore( getApplicationContext(), tempGifPath, gifName, "cool os cam");
                                } else if (AppVariant.isCoolS20Package(getPackageName())) {
                                    outputPath = CommonUtils.appendFourAndGet(new StringBuilder().append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)),
                                            File.separator,
                                            "Camera",
                                            File.separator,
                                            gifName);

                                    AppVariant.copyToMediaStore( getApplicationContext(), tempGifPath, gifName, "Camera");
                                } else if (AppVariant.isCoolMiPackage(getPackageName())) {
                                    outputPath = CommonUtils.appendFourAndGet(new StringBuilder().append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)),
                                            File.separator,
                                            "cool mi camera",
                                            File.separator,
                                            gifName);

                                    AppVariant.copyToMediaStore( getApplicationContext(), tempGifPath, gifName, "cool mi camera");
                                }

                            }


                        }

                        // Scan of the final GIF path, after any media-store copy.
                        AppVariant.notifyGallery( getApplicationContext(),
                                outputPath);



                        // UI-thread finish: dismiss the progress dialog, broadcast the path, show
                        // the toast, then reveal the GIF layer and load the preview.
                        MainS23GalaxyBurstActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                BitmapUtils.dismissProgress();

                                // broadcast
                                Intent intent = new Intent("refresh_burst_path");
                                intent.putExtra("burst_path", outputPath);
                                intent.setPackage(getPackageName());
                                sendBroadcast(intent);

                                try {
                                    ToastUtil.makeText(MainS23GalaxyBurstActivity.this, "Saved to Gallery", Toast.LENGTH_LONG)
                                            .show();
                                } catch (Exception e1) {

                                }

                                // Reveals the result layer before the preview load below starts.
                                showGifLayout.setVisibility(View.VISIBLE);

                                RequestOptions requestOptions = new RequestOptions();
                                requestOptions.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);

                                // 加载显示
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                                    RequestManager glide = Glide.with(MainS23GalaxyBurstActivity.this);
                                    glide.setDefaultRequestOptions(requestOptions);
                                    // Same uncached preview load as the normal GIF handler,
                                    // through a content URI on Android Q and later.
                                    glide.load(AppVariant.getContentUri(MainS23GalaxyBurstActivity.this, outputPath)).into(gifImage);
                                }else {
                                    RequestManager glide = Glide.with(MainS23GalaxyBurstActivity.this);
                                    glide.setDefaultRequestOptions(requestOptions);
                                    glide.load(outputPath).into(gifImage);
                                }

                            }
                        });

                    }
                }).start();

            }
        });

        // Hides the GIF result layer and returns to the burst view; the saved file is untouched.
        gifBackUpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGifLayout.setVisibility(View.GONE);
            }
        });

        // Saves the highlighted frame, imagePaths.get(selectedIndex), as one .jpg-named copy in
        // the gallery. It runs entirely on the UI thread with no progress dialog, and the success
        // toast is shown at the end of either version path.
        saveSelectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No frames means nothing to copy and no toast.
                if (imagePaths.size() <= 0){
                    return;
                }

                // On Android Q and later, the frame goes through an app-private temp copy into the
                // media store. Earlier versions copy it straight into the public DCIM folder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                    // Fixed temp name in getFilesDir, overwritten by each save; the save-all
                    // worker reuses the same name.
                    String tempPath = CommonUtils.appendTwoAndGet(new StringBuilder().append(getFilesDir().getAbsolutePath()),
                            File.separator,
                            "morephoto.jpg");
                    // Copies the highlighted frame into the fixed temp file first;
                    // copyToMediaStore below reads from that temp file, not from the frame itself.
                    FileUtil.copyFile(imagePaths.get(selectedIndex), tempPath);

                    // Stays null if no branch below matches, and that null is then what the
                    // gallery scan and the broadcast receive.
                    String stampPath = null;

                    // The default camera folder setting wins over the package variant, as in
                    // updateOutputPath.
                    if (AppConfig.isDefaultCameraFolder()){
                        // The name is IMG_, then the current time in the shared date format, then
                        // .jpg. stampPath is only the DCIM path this copy corresponds to, used for
                        // the scan and the broadcast; the file itself is written by
                        // copyToMediaStore.
                        String stampName = CommonUtils.appendFormattedNow(dateFormat, CommonUtils.newBuilderWith("IMG_"), ".jpg");
                        stampPath = new StringBuilder().append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM))
                                .append(File.separator)
                                .append("Camera")
                                .append(File.separator)
                                .append(stampName).toString();

                        // Copies the temp file into the Camera subfolder under stampName.
                        AppVariant.copyToMediaStore( getApplicationContext(), tempPath, stampName, "Camera");
                    }else {

                        String stampName = CommonUtils.appendFormattedNow(dateFormat, CommonUtils.newBuilderWith("IMG_"), ".jpg");

                        // The first matching variant picks the DCIM subfolder, in the same order
                        // as in the GIF handlers.
                        if (AppVariant.isOs14Package(getPackageName())) {
                            stampPath = new StringBuilder().append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM))
                                    .append(File.separator)
                                    .append("os14 camera")
                                    .append(File.separator)
                                    .append(stampName).toString();

                            AppVariant.copyToMediaStore( getApplicationContext(), tempPath, stampName, "os14 camera");
                        } else if (AppVariant.isS2Package(getPackageName())) {
                            stampPath = new StringBuilder().append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM))
                                    .append(File.separator)
                                    .append("s camera 2")
                                    .append(File.separator)
                                    .append(stampName).toString();

                            AppVariant.copyToMediaStore( getApplicationContext(), tempPath, stampName, "s camera 2");
                        } else if (AppVariant.isMixPackage(getPackageName())) {
                            stampPath = new StringBuilder().append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM))
                                    .append(File.separator)
                                    .append("mix camera")
                                    .append(File.separator)
                                    .append(stampName).toString();

                            AppVariant.copyToMediaStore( getApplicationContext(), tempPath, stampName, "mix camera");
                        } else if (AppVariant.isS10Package(getPackageName())) {
                            stampPath = new StringBuilder().append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM))
                                    .append(File.separator)
                                    .append("Camera")
                                    .append(File.separator)
                                    .append(stampName).toString();

                            AppVariant.copyToMediaStore( getApplicationContext(), tempPath, stampName, "Camera");
                        } else if (AppVariant.isS20Package(getPackageName())) {
                            stampPath = new StringBuilder().append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM))
                                    .append(File.separator)
                                    .append("one s20 camera")
                                    .append(File.separator)
                                    .append(stampName).toString();

                            AppVariant.copyToMediaStore( getApplicationContext(), tempPath, stampName, "one s20 camera");
                        } else if (AppVariant.isHwPackage(getPackageName())) {
                            stampPath = new StringBuilder().append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM))
                                    .append(File.separator)
                                    .append("one hw camera")
                                    .append(File.separator)
                                    .append(stampName).toString();

                            AppVariant.copyToMediaStore( getApplicationContext(), tempPath, stampName, "one hw camera");
                        } else if (AppVariant.isOs13Package(getPackageName())) {
                            stampPath = new StringBuilder().append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM))
                                    .append(File.separator)
                                    .append("cool os cam")
                                    .append(File.separator)
                                    .append(stampName).toString();

                            AppVariant.copyToMediaStore( getApplicationContext(), tempPath, stampName, "cool os cam");
                        } else if (AppVariant.isCoolS20Package(getPackageName())) {
                            stampPath = new StringBuilder().append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM))
                                    .append(File.separator)
                                    .append("Camera")
                                    .append(File.separator)
                                    .append(stampName).toString();

                            AppVariant.copyToMediaStore( getApplicationContext(), tempPath, stampName, "Camera");
                        } else if (AppVariant.isCoolMiPackage(getPackageName())) {
                            stampPath = new StringBuilder().append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM))
                                    .append(File.separator)
                                    .append("cool mi camera")
                                    .append(File.separator)
                                    .append(stampName).toString();

                            AppVariant.copyToMediaStore( getApplicationContext(), tempPath, stampName, "cool mi camera");
                        }

                    }


                    // Passes the DCIM path of the new still to AppVariant.notifyGallery, then
                    // announces it to this app's receivers.
                    AppVariant.notifyGallery( getApplicationContext(),
                            stampPath);

                    // broadcast
                    Intent intent = new Intent("refresh_burst_path");
                    // Broadcasts the DCIM path of the saved still under the same action and extra
                    // that the GIF handlers use.
                    intent.putExtra("burst_path", stampPath);
                    intent.setPackage(getPackageName());
                    sendBroadcast(intent);


                } else {

                    // Below Android Q, the destination is built from the same folder rules and
                    // passed to CommonUtils.appendFormattedNow with the .jpg extension. It stays
                    // null if no branch matches.
                    String savePath = null;

                    if (AppConfig.isDefaultCameraFolder()) {

                        savePath = CommonUtils.appendFormattedNow(dateFormat,
                                new StringBuilder().append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM))
                                        .append(File.separator)
                                        .append("Camera")
                                        .append(File.separator)
                                        .append("IMG_"),
                                ".jpg");

                    } else {

                        // The first matching variant picks the subfolder, in the same order as the
                        // Android Q branch above.
                        if (AppVariant.isOs14Package(getPackageName())) {
                            savePath = CommonUtils.appendFormattedNow(dateFormat,
                                    new StringBuilder().append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM))
                                            .append(File.separator)
                                            .append("os14 camera")
                                            .append(File.separator)
                                            .append("IMG_"),
                                    ".jpg");
                        } else if (AppVariant.isS2Package(getPackageName())) {
                            savePath = CommonUtils.appendFormattedNow(dateFormat,
                                    new StringBuilder().append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM))
                                            .append(File.separator)
                                            .append("s camera 2")
                                            .append(File.separator)
                                            .append("IMG_"),
                                    ".jpg");
                        } else if (AppVariant.isMixPackage(getPackageName())) {
                            savePath = CommonUtils.appendFormattedNow(dateFormat,
                                    new StringBuilder().append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM))
                                            .append(File.separator)
                                            .append("mix camera")
                                            .append(File.separator)
                                            .append("IMG_"),
                                    ".jpg");
                        } else if (AppVariant.isS10Package(getPackageName())) {
                            savePath = CommonUtils.appendFormattedNow(dateFormat,
                                    new StringBuilder().append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM))
                                            .append(File.separator)
                                            .append("Camera")
                                            .append(File.separator)
                                            .append("IMG_"),
                                    ".jpg");
                        } else if (AppVariant.isS20Package(getPackageName())) {
                            savePath = CommonUtils.appendFormattedNow(dateFormat,
                                    new StringBuilder().append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM))
                                            .append(File.separator)
                                            .append("one s20 camera")
                                            .append(File.separator)
                                            .append("IMG_"),
                                    ".jpg");
                        } else if (AppVariant.isHwPackage(getPackageName())) {
                            savePath = CommonUtils.appendFormattedNow(dateFormat,
                                    new StringBuilder().append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM))
                                            .append(File.separator)
                                            .append("one hw camera")
                                            .append(File.separator)
                                            .append("IMG_"),
                                    ".jpg");
                        } else if (AppVariant.isOs13Package(getPackageName())) {
                            savePath = CommonUtils.appendFormattedNow(dateFormat,
                                    new StringBuilder().append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM))
                                            .append(File.separator)
                                            .append("cool os cam")
                                            .append(File.separator)
                                            .append("IMG_"),
                                    ".jpg");
                        } else if (AppVariant.isCoolS20Package(getPackageName())) {
                            savePath = CommonUtils.appendFormattedNow(dateFormat,
                                    new StringBuilder().append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM))
                                            .append(File.separator)
                                            .append("Camera")
                                            .append(File.separator)
                                            .append("IMG_"),
                                    ".jpg");
                        } else if (AppVariant.isCoolMiPackage(getPackageName())) {
                            savePath = CommonUtils.appendFormattedNow(dateFormat,
                                    new StringBuilder().append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM))
                                            .append(File.separator)
                                            .append("cool mi camera")
                                            .append(File.separator)
                                            .append("IMG_"),
                                    ".jpg");
                        }

                    }

                    // Copies the frame file with FileUtil.copyFile, whereas save-all first decodes
                    // each frame and saves it again as JPEG.
                    FileUtil.copyFile(imagePaths.get(selectedIndex), savePath);

                    // The scan and the broadcast use the same DCIM path the file was copied to.
                    AppVariant.notifyGallery( getApplicationContext(), savePath);

                    // broadcast
                    Intent intent = new Intent("refresh_burst_path");
                    intent.putExtra("burst_path", savePath);
                    intent.setPackage(getPackageName());
                    sendBroadcast(intent);
                }

                // Shown after either version path completes; a failure to show it is ignored.
                try {
                    ToastUtil.makeText(MainS23GalaxyBurstActivity.this, "Saved to Gallery", Toast.LENGTH_LONG)
                            .show();
                } catch (Exception e1) {

                }

            }
        });

        // Saves each frame in imagePaths to the gallery on a worker thread. Each frame is decoded
        // and written as a JPEG into a temp file in the external files directory. That temp file
        // is copied to the gallery by the same per-version rules as in the save-selected handler.
        // All temp files are deleted at the end.
        saveAllBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // With no frames, the handler returns before the dialog is shown, so there is
                    // nothing to dismiss.
                    if (imagePaths.size() <= 0){
                        return;
                    }
                    // The progress dialog is shown before the worker starts. A UI-thread callback
                    // at the end, on success or on failure, dismisses it.
                    BitmapUtils.showProgress(MainS23GalaxyBurstActivity.this, "Processing...");
                }catch (Exception e1){

                }

                // Runs the whole save-all job. All of it sits in one try, so each run ends in
                // exactly one of the two UI-thread callbacks below.
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        try {

                            // All temp paths are computed first, one per frame, so index i of
                            // outputPaths pairs with index i of imagePaths.
                            final ArrayList<String> outputPaths = new ArrayList<>();

                            for (int i = 0; i < imagePaths.size(); i++) {
                                // This local shadows the outputPath field used for GIFs, so saving
                                // stills never changes the GIF path. Each name is burst_, the
                                // current millis, an underscore and the 1-based index. With three
                                // frames, the names end in _1.jpg, _2.jpg and _3.jpg.
                                String outputPath = new StringBuilder().append(getExternalFilesDir(null).getAbsolutePath())
                                        .append(File.separator)
                                        .append("burst_")
                                        .append(System.currentTimeMillis())
                                        .append("_")
                                        .append((i+1))
                                        .append(".jpg")
                                        .toString();
                                outputPaths.add(outputPath);
                            }

                            // A second pass over the same indices: decode, write the temp JPEG,
                            // then publish it to the gallery before moving on to the next frame.
                            for (int i = 0; i < imagePaths.size(); i++) {

                                // Decodes the frame through AppConfig.loadBitmap and writes it
                                // back out in JPEG format to the temp path, so each saved still is
                                // a fresh JPEG encoding of the frame.
                                Bitmap bitmap = AppConfig.loadBitmap(MainS23GalaxyBurstActivity.this, imagePaths.get(i));
                                BitmapUtil.saveBitmap(bitmap, outputPaths.get(i), Bitmap.CompressFormat.JPEG);

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                                    // Same fixed temp name as in the save-selected handler. Each
                                    // iteration overwrites it and hands it to copyToMediaStore
                                    // before the next frame is processed.
                                    String tempPath = CommonUtils.appendTwoAndGet(new StringBuilder().append(getFilesDir().getAbsolutePath()),
                                            File.separator,
                                            "morephoto.jpg");
                                    FileUtil.copyFile(outputPaths.get(i), tempPath);

                                    // Null if no folder branch below matches.
                                    String stampPath = null;

                                    if (AppConfig.isDefaultCameraFolder()){
                                        // Names here use the millisecond clock instead of the
                                        // shared date format: IMG_, then the
                                        // System.currentTimeMillis value, then .jpg.
                                        String stampName = "IMG_" + System.currentTimeMillis() + ".jpg";
                                        stampPath = new StringBuilder().append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM))
                                                .append(File.separator)
                                                .append("Camera")
                                                .append(File.separator)
                                                .append(stampName).toString();

                                        AppVariant.copyToMediaStore( getApplicationContext(), tempPath, stampName, "Camera");
                                    }else {

                                        String stampName = "IMG_" + System.currentTimeMillis() + ".jpg";

                                        if (AppVariant.isOs14Package(getPackageName())) {
                                            stampPath = new StringBuilder().append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM))
                                                    .append(File.separator)
                                                    .append("os14 camera")
                                                    .append(File.separator)
                                                    .append(stampName).toString();

                                            AppVariant.copyToMediaStore( getApplicationContext(), tempPath, stampName, "os14 camera");
                                        } else if (AppVariant.isS2Package(getPackageName())) {
                                            stampPath = new StringBuilder().append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM))
                                                    .append(File.separator)
                                                    .append("s camera 2")
                                                    .append(File.separator)
                                                    .append(stampName).toString();

                                            AppVariant.copyToMediaStore( getApplicationContext(), tempPath, stampName, "s camera 2");
                                        } else if (AppVariant.isMixPackage(getPackageName())) {
                                            stampPath = new StringBuilder().append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM))
                                                    .append(File.separator)
                                                    .append("mix camera")
                                                    .append(File.separator)
                                                    .append(stampName).toString();

                                            AppVariant.copyToMediaStore( getApplicationContext(), tempPath, stampName, "mix camera");
                                        } else if (AppVariant.isS10Package(getPackageName())) {
                                            stampPath = new StringBuilder().append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM))
                                                    .append(File.separator)
                                                    .append("Camera")
                                                    .append(File.separator)
                                                    .append(stampName).toString();

                                            AppVariant.copyToMediaStore( getApplicationContext(), tempPath, stampName, "Camera");
                                        } else if (AppVariant.isS20Package(getPackageName())) {
                                            stampPath = new StringBuilder().append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM))
                                                    .append(File.separator)
                                                    .append("one s20 camera")
                                                    .append(File.separator)
                                                    .append(stampName).toString();

                                            AppVariant.copyToMediaStore( getApplicationContext(), tempPath, stampName, "one s20 camera");
                                        } else if (AppVariant.isHwPackage(getPackageName())) {
                                            stampPath = new StringBuilder().append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM))
                                                    .append(File.separator)
                                                    .append("one hw camera")
                                                    .append(File.separator)
                                                    .append(stampName).toString();

                                            AppVariant.copyToMediaStore( getApplicationContext(), tempPath, stampName, "one hw camera");
                                        } else if (AppVariant.isOs13Package(getPackageName())) {
                                            stampPath = new StringBuilder().append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM))
                                                    .append(File.separator)
                                                    .append("cool os cam")
                                                    .append(File.separator)
                                                    .append(stampName).toString();

                                            AppVariant.copyToMediaStore( getApplicationContext(), tempPath, stampName, "cool os cam");
                                        } else if (AppVariant.isCoolS20Package(getPackageName())) {
                                            stampPath = new StringBuilder().append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM))
                                                    .append(File.separator)
                                                    .append("Camera")
                                                    .append(File.separator)
                                                    .append(stampName).toString();

                                            AppVariant.copyToMediaStore( getApplicationContext(), tempPath, stampName, "Camera");
                                        } else if (AppVariant.isCoolMiPackage(getPackageName())) {
                                            stampPath = new StringBuilder().append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM))
                                                    .append(File.separator)
                                                    .append("cool mi camera")
                                                    .append(File.separator)
                                                    .append(stampName).toString();

                                            AppVariant.copyToMediaStore( getApplicationContext(), tempPath, stampName, "cool mi camera");
                                        }

                                    }


                                    // Scans and broadcasts once per frame, so a receiver of
                                    // refresh_burst_path gets one message for each saved still.
                                    // The path is null if no folder branch matched.
                                    AppVariant.notifyGallery( getApplicationContext(),
                                            stampPath);

                                    // broadcast
                                    Intent intent = new Intent("refresh_burst_path");
                                    intent.putExtra("burst_path", stampPath);
                                    intent.setPackage(getPackageName());
                                    sendBroadcast(intent);


                                } else {

                                    // Below Android Q, the temp JPEG is copied directly to the
                                    // DCIM path built here, with the same IMG_, millis, .jpg
                                    // naming.
                                    String savePath = null;

                                    if (AppConfig.isDefaultCameraFolder()) {

                                        savePath = new StringBuilder().append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM))
                                                .append(File.separator)
                                                .append("Camera")
                                                .append(File.separator)
                                                .append("IMG_")
                                                .append(System.currentTimeMillis())
                                                .append(".jpg").toString();

                                    } else {

                                        // The first matching variant picks the DCIM subfolder, in
                                        // the same order as the Android Q branch above.
                                        if (AppVariant.isOs14Package(getPackageName())) {
                                            savePath = new StringBuilder().append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM))
                                                    .append(File.separator)
                                                    .append("os14 camera")
                                                    .append(File.separator)
                                                    .append("IMG_")
                                                    .append(System.currentTimeMillis())
                                                    .append(".jpg").toString();
                                        } else if (AppVariant.isS2Package(getPackageName())) {
                                            savePath = new StringBuilder().append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM))
                                                    .append(File.separator)
                                                    .append("s camera 2")
                                                    .append(File.separator)
                                                    .append("IMG_")
                                                    .append(System.currentTimeMillis())
                                                    .append(".jpg").toString();
                                        } else if (AppVariant.isMixPackage(getPackageName())) {
                                            savePath = new StringBuilder().append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM))
                                                    .append(File.separator)
                                                    .append("mix camera")
                                                    .append(File.separator)
                                                    .append("IMG_")
                                                    .append(System.currentTimeMillis())
                                                    .append(".jpg").toString();
                                        } else if (AppVariant.isS10Package(getPackageName())) {
                                            savePath = new StringBuilder().append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM))
                                                    .append(File.separator)
                                                    .append("Camera")
                                                    .append(File.separator)
                                                    .append("IMG_")
                                                    .append(System.currentTimeMillis())
                                                    .append(".jpg").toString();
                                        } else if (AppVariant.isS20Package(getPackageName())) {
                                            savePath = new StringBuilder().append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM))
                                                    .append(File.separator)
                                                    .append("one s20 camera")
                                                    .append(File.separator)
                                                    .append("IMG_")
                                                    .append(System.currentTimeMillis())
                                                    .append(".jpg").toString();
                                        } else if (AppVariant.isHwPackage(getPackageName())) {
                                            savePath = new StringBuilder().append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM))
                                                    .append(File.separator)
                                                    .append("one hw camera")
                                                    .append(File.separator)
                                                    .append("IMG_")
                                                    .append(System.currentTimeMillis())
                                                    .append(".jpg").toString();
                                        } else if (AppVariant.isOs13Package(getPackageName())) {
                                            savePath = new StringBuilder().append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM))
                                                    .append(File.separator)
                                                    .append("cool os cam")
                                                    .append(File.separator)
                                                    .append("IMG_")
                                                    .append(System.currentTimeMillis())
                                                    .append(".jpg").toString();
                                        } else if (AppVariant.isCoolS20Package(getPackageName())) {
                                            savePath = new StringBuilder().append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM))
                                                    .append(File.separator)
                                                    .append("Camera")
                                                    .append(File.separator)
                                                    .append("IMG_")
                                                    .append(System.currentTimeMillis())
                                                    .append(".jpg").toString();
                                        } else if (AppVariant.isCoolMiPackage(getPackageName())) {
                                            savePath = new StringBuilder().append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM))
                                                    .append(File.separator)
                                                    .append("cool mi camera")
                                                    .append(File.separator)
                                                    .append("IMG_")
                                                    .append(System.currentTimeMillis())
                                                    .append(".jpg").toString();
                                        }

                                    }

                                    // Copies the temp JPEG rather than the original frame, so the
                                    // public file is the re-encoded version.
                                    FileUtil.copyFile(outputPaths.get(i), savePath);

                                    AppVariant.notifyGallery( getApplicationContext(), savePath);

                                    // broadcast
                                    Intent intent = new Intent("refresh_burst_path");
                                    intent.putExtra("burst_path", savePath);
                                    intent.setPackage(getPackageName());
                                    sendBroadcast(intent);
                                }

                            }

                            // 删除生成的结果
                            for (int i = 0; i < outputPaths.size(); i++) {
                                // Runs only after the loop over all frames completes. Only the
                                // app-private temp JPEGs are removed here; the public copies
                                // remain.
                                FileUtil.deleteFile(outputPaths.get(i));
                            }

                            // Success path: reports Saved to Gallery once the temp files have been
                            // deleted.
                            MainS23GalaxyBurstActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    BitmapUtils.dismissProgress();

                                    try {
                                        ToastUtil.makeText(MainS23GalaxyBurstActivity.this, "Saved to Gallery", Toast.LENGTH_LONG)
                                                .show();
                                    } catch (Exception e1) {

                                    }

                                }
                            });

                        }catch (Exception e1){
                            // Any exception inside the run lands here, skipping the remaining
                            // frames and the temp-file cleanup; the user sees Save failed instead.
                            MainS23GalaxyBurstActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    BitmapUtils.dismissProgress();

                                    try {
                                        ToastUtil.makeText(MainS23GalaxyBurstActivity.this, "Save failed", Toast.LENGTH_LONG)
                                                .show();
                                    } catch (Exception e2) {

                                    }

                                }
                            });
                        }

                    }
                }).start();

            }
        });

    }

    /**
     * Reads the input path, fills imagePaths from the burst folder, looks up every view, sets up
     * the main image and the thumbnail strip, and tints the GIF style buttons for the package
     * variant. It runs once from onCreate, before setListeners.
     */
    public final void initViews() {

        // The frames folder is derived from this path's base name, so this extra decides which
        // burst is shown.
        inputFilePath = getIntent().getStringExtra("input_file_path");

        // imagePaths is reset before any listing, so it holds only frames from this folder.
        imagePaths.clear();

        // The burst folder sits directly under the app's external files directory and is named by
        // FileUtil.getBaseName of the input path.
        String inputPath = getExternalFilesDir(null).getAbsolutePath() + File.separator + FileUtil.getBaseName(inputFilePath);

        try {

            // File.listFiles returns null when the folder is missing or cannot be read.
            // Arrays.asList then throws a NullPointerException, and the fallback listing in the
            // catch block runs.
            final File[] files = new File(inputPath)
                    .listFiles();

            final List<File> list = Arrays.asList(files);

            // Arrays.asList is a view backed by the files array, so sorting the list with
            // NumericNameComparator reorders the array itself.
            Collections.sort(list, new NumericNameComparator(this));

            // Iterates the array, which already holds the sorted order from the line above.
            for (File file : files){
                imagePaths.add(file.getAbsolutePath());
            }

        }catch (Exception e1){

            // Fallback listing through FileUtil.listFiles with a FileNameComparator. The collected
            // paths are then reversed, so on this path the final order is the reverse of what the
            // comparator gives.
            final ArrayList<File> list = (ArrayList<File>) FileUtil.listFiles(inputPath,
                    new FileNameComparator(this));

            for (File file : list){
                imagePaths.add(file.getAbsolutePath());
            }

            // 倒序
            Collections.reverse(imagePaths);

        }

        backUpBtn = (RelativeLayout) findViewById(R.id.back_up);
        gifBtn = (ImageView) findViewById(R.id.btn_gif);

        mainImage = (ImageViewTouch) findViewById(R.id.image);
        // Frames are fitted to the screen first and can then be pinch-zoomed.
        mainImage.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        mainImage.setScaleEnabled(true);

        imageList = (RecyclerView) findViewById(R.id.image_list);
        // Horizontal thumbnail strip. setHasFixedSize tells the RecyclerView that adapter changes
        // do not alter its own size.
        imageList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        imageList.setHasFixedSize(true);
        // The adapter reads imagePaths, selectedIndex and requestOptions straight from this
        // activity, so it holds no data of its own.
        adapter = new BurstAdapter();
        imageList.setAdapter(adapter);


        // 加载显示原始图
        requestOptions.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                .dontAnimate().dontTransform();

        // The shared options are configured just above, before this first load. On Android Q and
        // later the input is loaded through a content URI from AppVariant.getContentUri; earlier
        // versions load the file path directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            RequestManager glide = Glide.with(MainS23GalaxyBurstActivity.this);
            glide.setDefaultRequestOptions(requestOptions);
            glide.load(AppVariant.getContentUri(MainS23GalaxyBurstActivity.this, inputFilePath)).into(mainImage);
        }else {
            RequestManager glide = Glide.with(MainS23GalaxyBurstActivity.this);
            glide.setDefaultRequestOptions(requestOptions);
            glide.load(inputFilePath).into(mainImage);
        }

        // These views must be found here, before setListeners attaches handlers to them.
        chooseLayout = (FrameLayout) findViewById(R.id.choose_layout);
        normalGifBtn = (TextView) findViewById(R.id.normal_gif_btn);
        flowGifBtn = (TextView) findViewById(R.id.flow_gif_btn);

        // These three views make up the GIF result layer shown after encoding.
        showGifLayout = findViewById(R.id.show_gif_layout);
        gifBackUpBtn = findViewById(R.id.gif_back_up);
        gifImage = findViewById(R.id.gif_image);

        saveSelectBtn = (LinearLayout) findViewById(R.id.save_select_btn);
        saveAllBtn = (LinearLayout) findViewById(R.id.save_all_btn);

        // Both GIF style buttons take the accent colour of the first matching variant; with no
        // match they keep the colour from the layout.
        if (AppVariant.isOs14Package(getPackageName())) {
            normalGifBtn.setTextColor(getResources().getColor(R.color.os14_accent_color));
            flowGifBtn.setTextColor(getResources().getColor(R.color.os14_accent_color));
        } else if (AppVariant.isS2Package(getPackageName())) {
            normalGifBtn.setTextColor(getResources().getColor(R.color.s2_accent_color));
            flowGifBtn.setTextColor(getResources().getColor(R.color.s2_accent_color));
        } else if (AppVariant.isMixPackage(getPackageName())) {
            normalGifBtn.setTextColor(getResources().getColor(R.color.mix_accent_color));
            flowGifBtn.setTextColor(getResources().getColor(R.color.mix_accent_color));
        } else if (AppVariant.isS10Package(getPackageName())) {
            normalGifBtn.setTextColor(getResources().getColor(R.color.s10_accent_color));
            flowGifBtn.setTextColor(getResources().getColor(R.color.s10_accent_color));
        } else if (AppVariant.isS20Package(getPackageName())) {
            normalGifBtn.setTextColor(getResources().getColor(R.color.s20_accent_color));
            flowGifBtn.setTextColor(getResources().getColor(R.color.s20_accent_color));
        } else if (AppVariant.isHwPackage(getPackageName())) {
            normalGifBtn.setTextColor(getResources().getColor(R.color.hw_accent_color));
            flowGifBtn.setTextColor(getResources().getColor(R.color.hw_accent_color));
        } else if (AppVariant.isOs13Package(getPackageName())) {
            normalGifBtn.setTextColor(getResources().getColor(R.color.os13_accent_color));
            flowGifBtn.setTextColor(getResources().getColor(R.color.os13_accent_color));
        } else if (AppVariant.isCoolS20Package(getPackageName())) {
            normalGifBtn.setTextColor(getResources().getColor(R.color.cool_s20_accent_color));
            flowGifBtn.setTextColor(getResources().getColor(R.color.cool_s20_accent_color));
        } else if (AppVariant.isCoolMiPackage(getPackageName())) {
            normalGifBtn.setTextColor(getResources().getColor(R.color.cool_mi_accent_color));
            flowGifBtn.setTextColor(getResources().getColor(R.color.cool_mi_accent_color));
        }

    }

    /**
     * Any exception during setup, whether from inflating the layout, initViews or setListeners,
     * finishes the screen.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        try {

            super.onCreate(savedInstanceState);

            setContentView(R.layout.activity_burst);

            // Set before setListeners runs, so the GIF workers have a temp target on Android Q and
            // later.
            tempGifPath = new StringBuilder().append(getFilesDir().getAbsolutePath())
                    .append(File.separator)
                    .append("temp.gif")
                    .toString();

            initViews();

            setListeners();

        }catch (Exception e){
            finish();
        }

    }

    /**
     * Handles only the back key: it closes the chooser, then the GIF layer, or else finishes with
     * the exit animation, in the same order as backUpBtn. It returns true to consume the key;
     * other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent){

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (chooseLayout.getVisibility() == View.VISIBLE){
                chooseLayout.setVisibility(View.GONE);
            }else if (showGifLayout.getVisibility() == View.VISIBLE){
                showGifLayout.setVisibility(View.GONE);
            } else {
                finish();
                overridePendingTransition(0, R.anim.activity_out);
            }

            return true;

        }

        return super.onKeyDown(keyCode, keyEvent);

    }

    /**
     * Holder for one thumbnail: the frame image and the selection marker drawn over it. It is an
     * inner class, so it can read the package name to pick the marker drawable for the variant.
     */
    public class ThumbHolder extends RecyclerView.ViewHolder {
        public ImageView thumbView;
        public ImageView selectIcon;

        /**
         * Looks up the thumbnail and the marker inside the inflated item layout.
         */
        public ThumbHolder(View itemView) {
            super(itemView);
            thumbView = (ImageView) itemView.findViewById(R.id.ic_thumb);
            selectIcon = (ImageView) itemView.findViewById(R.id.ic_thumb_select);

            // The marker drawable follows the first matching variant; with no match, the layout's
            // own source stays.
            if (AppVariant.isOs14Package(getPackageName())) {
                selectIcon.setImageResource(R.drawable.os14_burst_item_select_bg);
            } else if (AppVariant.isS2Package(getPackageName())) {
                selectIcon.setImageResource(R.drawable.s2_burst_item_select_bg);
            } else if (AppVariant.isMixPackage(getPackageName())) {
                selectIcon.setImageResource(R.drawable.mix_burst_item_select_bg);
            } else if (AppVariant.isS10Package(getPackageName())) {
                selectIcon.setImageResource(R.drawable.s10_burst_item_select_bg);
            } else if (AppVariant.isS20Package(getPackageName())) {
                selectIcon.setImageResource(R.drawable.s20_burst_item_select_bg);
            } else if (AppVariant.isHwPackage(getPackageName())) {
                selectIcon.setImageResource(R.drawable.hw_burst_item_select_bg);
            } else if (AppVariant.isOs13Package(getPackageName())) {
                selectIcon.setImageResource(R.drawable.os13_burst_item_select_bg);
            } else if (AppVariant.isCoolS20Package(getPackageName())) {
                selectIcon.setImageResource(R.drawable.cool_s20_burst_item_select_bg);
            } else if (AppVariant.isCoolMiPackage(getPackageName())) {
                selectIcon.setImageResource(R.drawable.cool_mi_burst_item_select_bg);
            }

        }
    }

    /**
     * Raw adapter over imagePaths. It creates only ThumbHolder instances, which is what lets
     * onBindViewHolder cast each holder to ThumbHolder.
     */
    public class BurstAdapter extends RecyclerView.Adapter {

        public BurstAdapter() {

        }

        @Override
        public int getItemCount() {
            // One item per frame; the count does not change after initViews fills the list.
            return imagePaths.size();
        }

        /**
         * Loads the thumbnail, shows the selection marker only on the item at selectedIndex, and
         * attaches a click handler. Exceptions during binding are swallowed, leaving that item as
         * it was.
         */
        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {

            try {

                // Applying the shared options again on each bind restores them after the GIF
                // preview has set other defaults on this activity's request manager.
                RequestManager glide = Glide.with(MainS23GalaxyBurstActivity.this);
                glide.setDefaultRequestOptions(requestOptions);
                glide.load(imagePaths.get(position)).into(((ThumbHolder) holder).thumbView);

                // Each bind sets the marker visibility explicitly, so a recycled holder does not
                // keep the marker from the item it showed before.
                if (selectedIndex == position) {
                    ((ThumbHolder) holder).selectIcon.setVisibility(View.VISIBLE);
                } else {
                    ((ThumbHolder) holder).selectIcon.setVisibility(View.GONE);
                }


                ((ThumbHolder) holder).thumbView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the position captured when this item was bound; the list does not
                        // change after initViews, so it still names the same frame. Tapping the
                        // third thumbnail sets selectedIndex to 2, and save-selected then copies
                        // imagePaths.get(2).
                        selectedIndex = position;
                        // Rebinds all items so the marker moves from the old selection to the new
                        // one.
                        notifyDataSetChanged();

                        RequestManager glide = Glide.with(MainS23GalaxyBurstActivity.this);
                        glide.setDefaultRequestOptions(requestOptions);
                        // Shows the tapped frame in the main view with the shared uncached
                        // options.
                        glide.load(imagePaths.get(position)).into(mainImage);

                    }
                });


            }catch (Exception e){

            }

        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            // Inflated with the parent for layout parameters but not attached, as RecyclerView
            // requires; the holder picks its marker drawable while it is being built.
            View thumbView = LayoutInflater.from(MainS23GalaxyBurstActivity.this)
                    .inflate(R.layout.adapter_multi_thumb, parent, false);
            return new ThumbHolder(thumbView);

        }
    }


}
