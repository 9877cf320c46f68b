/*
 * Runs a photo body-reshaping screen. It loads a picture into a PhotoSurfaceView, lets the user
 * switch between several shaping overlays and a layer of sticker views, and then writes the result
 * to storage. LoadBitmapTask decodes the input off the UI thread and hands the bitmap to the
 * surface. The overlay views all share that surface and report changes through the listener
 * objects wired in onCreate. Stickers are ScaleRotateView children of shapeLayout, and broadcasts
 * handled by actionReceiver2 edit the topmost one. Saving goes from quickSave or saveWithDialog
 * into editmanager, which rescales editBitmap and runs SaveBitmapTask; the back key either reverts
 * the open tool or stores the result and finishes.
 */
package com.bramerel.adjustbody;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.common.UI.bubbleseekbar.BubbleSeekBar;
import com.base.common.loading.RotateLoading;
import com.base.common.shapeview.ScaleRotateView;
import com.camera.iphone11.pro.R;
import com.alexvasilkov.gestures.Settings;
import com.alexvasilkov.gestures.views.GestureFrameLayout;

import app.common.base.dialog.LoadingDialog;
import app.common.base.variant.AppVariant;
import app.common.base.save.ClipboardEditor;
import app.common.base.save.ImageSize;
import app.common.base.save.SaveDialog;
import app.common.base.save.SaveDialogListener;
import app.common.base.toast.ToastUtil;
import app.common.config.AppConfig;
import d.d.a.k.BitmapUtils;
import app.util.DensityUtils;
import app.util.FileUtil;
import app.photo.adjust.BackClickListener;
import app.photo.adjust.BitmapApplyTask;
import app.photo.adjust.BodyWaistSeekListener;
import app.photo.adjust.CancelClickListener;
import app.photo.adjust.CompareButtonTouchListener;
import app.photo.adjust.CompareTouchListener;
import app.photo.adjust.ConstellationDownloadListener;
import app.photo.adjust.DoneClickListener;
import app.photo.adjust.FeatureUnlockChecker;
import app.photo.adjust.FirstTabClickListener;
import app.photo.adjust.FourthTabClickListener;
import app.photo.adjust.GorgeousDownloadListener;
import app.photo.adjust.AbsDownloadListener;
import app.photo.adjust.LargeChestClickListener;
import app.photo.adjust.LastClickListener;
import app.photo.adjust.LegSeekListener;
import app.photo.adjust.LineLimitListener;
import app.photo.adjust.LongLegsClickListener;
import app.photo.adjust.NextClickListener;
import app.photo.adjust.PhotoReadyRunnable;
import app.photo.adjust.PlumpBreastSeekListener;
import app.photo.adjust.PlumpSeekListener;
import app.photo.adjust.QuickSaveListener;
import app.photo.adjust.RadiusSeekListener;
import app.photo.adjust.SaveClickListener;
import app.photo.adjust.SaveResultRunnable;
import app.photo.adjust.ScaleSeekListener;
import app.photo.adjust.SecondTabClickListener;
import app.photo.adjust.ShapeTouchListener;
import app.photo.adjust.SlimerWaistSeekListener;
import app.photo.adjust.SmallWaistClickListener;
import app.photo.adjust.TattooClickListener;
import app.photo.adjust.ThirdTabClickListener;
import app.photo.adjust.VerticalStretchSeekListener;
import app.photo.adjust.WaistSeekListener;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Nearly all state is held in public fields so the listener and runnable classes built in onCreate
 * can read and change the activity directly; they receive the activity instance in their
 * constructors.
 */
public class AdjustLegActivity extends AppCompatActivity {

    public Rect areaRect;
    /**
     * Kept so a loader that is still running can be cancelled with cancel(true), both before
     * onCreate starts a new one and in onDestroy.
     */
    public LoadBitmapTask loadTask;
    /**
     * At most one save task is tracked: editmanager cancels whatever is stored here before it
     * creates and runs the next SaveBitmapTask.
     */
    public SaveBitmapTask saveTask;

    /**
     * A separate mutable copy of the loaded photo, made before the decoded bitmap itself is handed
     * to photoSurface, so changes drawn on the surface do not reach this copy.
     */
    public Bitmap originalBitmap;
    /**
     * The bitmap that the save path measures for size options and writes out; editmanager replaces
     * it with a scaled copy, so after a save it holds the resized image.
     */
    public Bitmap editBitmap;
    /**
     * Compressed to bodyshape.jpg when the back key is pressed at editStep 0; if it is null,
     * Bitmap.createBitmap throws, the write is skipped and the activity still finishes.
     */
    public Bitmap bitmapResult;
    /**
     * Taken from the "input_path" intent extra and passed as the single argument of
     * LoadBitmapTask.
     */
    public String inputPath;
    public Rect cropRect;
    public ImageView backToTopButton;
    public SeekBar alphaSeekBar;
    /**
     * Last angle delivered by a show_rotate_value broadcast; the same number is shown in
     * rotateText with a degree sign.
     */
    public int rotateValue;

    /**
     * Each path or file name built during a save calls format anew, producing a timestamp that
     * changes once per second, such as IMG_ followed by yyyyMMdd_HHmmss and the suffix.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
    /**
     * Starts as the "output_path" intent extra; SaveBitmapTask overwrites it with the location it
     * actually writes to, or on older APIs swaps its .jpg ending for .png.
     */
    public String outputPath;
    public ImageButton compareButton;
    public TextView rotateText;
    /**
     * resetViews sets this to 0, which onKeyDown treats as the main menu; any value of 1 or more
     * makes the back key revert the current tool, and 4 also clears every child of shapeLayout.
     */
    public int editStep = 0;

    /**
     * Decodes the photo at the given path on a worker thread and, on the UI thread, stores a copy
     * and gives the bitmap to photoSurface; a null result shows an error toast.
     */
    public final class LoadBitmapTask extends AsyncTask<String, Void, Bitmap> {

        /**
         * Gives helper classes that receive this task, such as BitmapApplyTask, access to the
         * enclosing activity.
         */
        public final AdjustLegActivity outerActivity = AdjustLegActivity.this;

        public LoadBitmapTask() {
        }
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The spinner runs while the background decode is in progress; onPostExecute stops and
            // hides it whatever the result.
            loadingImage.setVisibility(View.VISIBLE);
            loadingImage.start();
        }
        @Override
        public Bitmap doInBackground(String... strings) {
            Bitmap bitmap = null;
            try {
                File file = new File(strings[0]);
                if (file.exists()) {
                // A path inside the app's own package folder that AppConfig does not treat as
                // shared storage is decoded directly and turned by the rotation AppConfig reads
                // for the file, on every API level.
                if(file.getAbsolutePath().contains(getPackageName()) && !AppConfig.isSharedStoragePath(file.getAbsolutePath())) {
                    Bitmap decoded = BitmapFactory.decodeFile(file.getAbsolutePath());
                    int rotation = AppConfig.readRotationDegree(AdjustLegActivity.this, file.getAbsolutePath());
                    bitmap = AppConfig.rotateBitmap(rotation, decoded);
                } else {
                // For other paths on API 29 and up, loading is delegated to
                // AppVariant.loadBitmapFromPath; on older levels they use the same direct decode
                // and rotate steps as private files.
                if (Build.VERSION.SDK_INT >= 29) {
                    bitmap = AppVariant.loadBitmapFromPath(AdjustLegActivity.this, file.getAbsolutePath());
                } else {
                    Bitmap decoded = BitmapFactory.decodeFile(file.getAbsolutePath());
                    int rotation = AppConfig.readRotationDegree(AdjustLegActivity.this, file.getAbsolutePath());
                    bitmap = AppConfig.rotateBitmap(rotation, decoded);
                }
                }
                }
            } catch (Exception | OutOfMemoryError ignored) {
            }
            // Null here means no usable image, and onPostExecute turns it into an error toast.
            return bitmap;
        }
        @Override
        public void onPostExecute(final Bitmap bitmap) {
            super.onPostExecute(bitmap);
            loadingImage.stop();
            loadingImage.setVisibility(View.GONE);
            if (bitmap != null) {
                try {
                    // copy(config, true) makes a mutable duplicate, and an OutOfMemoryError here
                    // is caught below and reported with the same error toast.
                    originalBitmap = Bitmap.createBitmap(bitmap.copy(bitmap.getConfig(), true));
                    photoSurface.setBitmap(bitmap, true);
                    // Posting defers BitmapApplyTask to a later pass of the UI message loop, after
                    // setBitmap has returned, instead of running it inside this callback.
                    photoSurface.post(new BitmapApplyTask(this, bitmap));
                } catch (Exception | OutOfMemoryError ignored) {
                    ToastUtil.makeText(AdjustLegActivity.this, R.string.error, 0).show();
                }
            } else {
                // Reached when the file was missing or could not be decoded.
                ToastUtil.makeText(AdjustLegActivity.this, R.string.error, 0).show();
            }
        }
    }

    /**
     * Writes one bitmap to storage on a worker thread while a LoadingDialog blocks the screen,
     * then reports success or failure through SaveResultRunnable.
     */
    public final class SaveBitmapTask extends AsyncTask<Bitmap, Void, Boolean> {
        /**
         * Created in onPreExecute and dismissed in onPostExecute, so both run on the UI thread
         * around the background work.
         */
        public Dialog dialog;
        public final AdjustLegActivity outerActivity = AdjustLegActivity.this;

        public SaveBitmapTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The dialog is shown before doInBackground starts so the user cannot interact while
            // the file is written.
            this.dialog = new LoadingDialog(AdjustLegActivity.this);
            this.dialog.show();
        }

        @Override
        public Boolean doInBackground(Bitmap... bitmaps) {
            String folderName;
            // Shared false result for a suffix that is neither .png nor .jpg.
            Boolean failure = Boolean.valueOf(false);
            // Without an output path or a chosen save option there is nothing to write, so the
            // save fails at once.
            if (TextUtils.isEmpty(outputPath)) {
                return Boolean.valueOf(false);
            }
            if (clipboardEditor == null) {
                return Boolean.valueOf(false);
            }
            try {
                // API 29 and up: the bitmap is handed to AppVariant's gallery savers together with
                // a file name and a DCIM subfolder name, and outputPath is only updated to
                // describe where the file should end up.
                if (Build.VERSION.SDK_INT >= 29) {

                    String saveSuffix = clipboardEditor.getSuffix();
                    if (".png".equals(saveSuffix)) {
                        // When AppConfig asks for the default folder, every variant saves into the
                        // "Camera" folder and the variant checks below are skipped.
                        if (AppConfig.useDefaultCameraFolder()) {
                            String cameraFileName = "IMG_" + dateFormat.format(new Date()) + ".png";
                            outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".png").getPath();
                            return AppVariant.savePngToGallery(AdjustLegActivity.this, bitmaps[0], cameraFileName, "Camera");
                        }
                        // The same timestamp pattern is used for the name passed to the saver and
                        // for the name inside outputPath; each is formatted separately.
                        String fileName = "IMG_" + dateFormat.format(new Date()) + ".png";
                        // The package name is tested against each known app variant in turn, and
                        // the first match decides both the DCIM subfolder and outputPath. Two of
                        // the variants share the "Camera" folder.
                        if (AppVariant.isOneS20Camera(getPackageName())) {
                            outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "one s20 camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".png").getPath();
                            folderName = "one s20 camera";
                        } else if (AppVariant.isCoolOsCam(getPackageName())) {
                            outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "cool os cam" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".png").getPath();
                            folderName = "cool os cam";
                        } else if (AppVariant.isCoolMiCamera(getPackageName())) {
                            outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "cool mi camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".png").getPath();
                            folderName = "cool mi camera";
                        } else if (AppVariant.isStandardCamera(getPackageName())) {
                            String cameraFolder = "Camera";
                            outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".png").getPath();
                            folderName = cameraFolder;
                        } else if (AppVariant.isClassicCamera(getPackageName())) {
                            String cameraFolder = "Camera";
                            outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".png").getPath();
                            folderName = cameraFolder;
                        } else if (AppVariant.isSCamera2(getPackageName())) {
                            String cameraFolder = "s camera 2";
                            outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "s camera 2" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".png").getPath();
                            folderName = cameraFolder;
                        } else if (AppVariant.isMixCamera(getPackageName())) {
                            outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "mix camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".png").getPath();
                            folderName = "mix camera";
                        } else if (AppVariant.isOneHwCamera(getPackageName())) {
                            outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "one hw camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".png").getPath();
                            folderName = "one hw camera";
                        } else if (AppVariant.isPhotoEditor(getPackageName())) {
                            outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "photo editor" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".png").getPath();
                            folderName = "photo editor";
                        } else if (AppVariant.isOs14Camera(getPackageName())) {
                            outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "os14 camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".png").getPath();
                            folderName = "os14 camera";
                        } else {
                            // No variant matched: outputPath keeps its previous value and null is
                            // passed as the folder name.
                            folderName = null;
                        }
                        return AppVariant.savePngToGallery(AdjustLegActivity.this, bitmaps[0], fileName, folderName);
                    } else if (".jpg".equals(saveSuffix)) {
                        if (AppConfig.useDefaultCameraFolder()) {
                            String cameraFileName = "IMG_" + dateFormat.format(new Date()) + ".jpg";
                            outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg").getPath();
                            return AppVariant.saveJpegToGallery(AdjustLegActivity.this, bitmaps[0], cameraFileName, "Camera");
                        }
                        String fileName = "IMG_" + dateFormat.format(new Date()) + ".jpg";
                        if (AppVariant.isOneS20Camera(getPackageName())) {
                            outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "one s20 camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg").getPath();
                            folderName = "one s20 camera";
                        } else if (AppVariant.isCoolOsCam(getPackageName())) {
                            outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "cool os cam" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg").getPath();
                            folderName = "cool os cam";
                        } else if (AppVariant.isCoolMiCamera(getPackageName())) {
                            outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "cool mi camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg").getPath();
                            folderName = "cool mi camera";
                        } else if (AppVariant.isStandardCamera(getPackageName())) {
                            String cameraFolder = "Camera";
                            outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg").getPath();
                            folderName = cameraFolder;
                        } else if (AppVariant.isClassicCamera(getPackageName())) {
                            String cameraFolder = "Camera";
                            outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg").getPath();
                            folderName = cameraFolder;
                        } else if (AppVariant.isSCamera2(getPackageName())) {
                            String cameraFolder = "s camera 2";
                            outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "s camera 2" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg").getPath();
                            folderName = cameraFolder;
                        } else if (AppVariant.isMixCamera(getPackageName())) {
                            outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "mix camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg").getPath();
                            folderName = "mix camera";
                        } else if (AppVariant.isOneHwCamera(getPackageName())) {
                            outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "one hw camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg").getPath();
                            folderName = "one hw camera";
                        } else if (AppVariant.isPhotoEditor(getPackageName())) {
                            outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "photo editor" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg").getPath();
                            folderName = "photo editor";
                        } else if (AppVariant.isOs14Camera(getPackageName())) {
                            outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "os14 camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg").getPath();
                            folderName = "os14 camera";
                        } else {
                            folderName = null;
                        }
                        return AppVariant.saveJpegToGallery(AdjustLegActivity.this, bitmaps[0], fileName, folderName);
                    } else {
                        // Any suffix other than .png or .jpg cannot be written.
                        return failure;
                    }
                } else {
                    // Below API 29 the bitmap is written with a FileOutputStream to outputPath
                    // through savePng or saveJpeg.
                    String suffix = clipboardEditor.getSuffix();
                    if (".png".equals(suffix)) {
                        // The path passed in is expected to end in .jpg, so a PNG save renames it;
                        // for example ".../IMG_1.jpg" becomes ".../IMG_1.png". String.replace
                        // changes every ".jpg" in the path, not just the ending.
                        outputPath = outputPath.replace(".jpg", ".png");
                        return Boolean.valueOf(savePng(bitmaps[0], outputPath));
                    } else if (".jpg".equals(suffix)) {
                        return Boolean.valueOf(saveJpeg(bitmaps[0], outputPath));
                    } else {
                        return failure;
                    }
                }
            } catch (Exception ignored) {
                // An exception thrown while choosing the path or saving is reported as a failed
                // save.
                return Boolean.valueOf(false);
            }
        }

        @Override
        public void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            this.dialog.dismiss();
            // The Handler is created on the UI thread, so SaveResultRunnable runs there 200 ms
            // after the dialog is closed.
            new Handler().postDelayed(new SaveResultRunnable(this, success), 200);
        }
    }
    /**
     * The size and format chosen in the save dialog; SaveBitmapTask reads its suffix and
     * editmanager reads its size, and both give up when it is null.
     */
    public ClipboardEditor clipboardEditor;

    public RotateLoading loadingImage;
    public View compareView;
    public TextView selectedKindText;
    public ImageButton cancelButton;
    public ImageButton doneButton;
    public View doneOrCancelLayout;
    public View selectedKindLayout;
    public ImageView backButton;
    public TextView saveButton;
    public View tattooMuscleLayout;
    /**
     * Built by setupMuscleList; resetViews clears its selection only when it exists.
     */
    public MusclePictureAdapter muscleAdapter;
    public ImageButton lastButton;
    public ImageButton nextButton;
    public LinearLayout alphaSeekBarLayout;
    public View slimBodyLayout;
    public View plumperLayout;
    public FrameLayout topBar;
    public FrameLayout tattoosSkeletonView;
    public FrameLayout tattoosConstellationView;
    public FrameLayout tattoosGorgeousView;
    public FrameLayout tattoosAbsView;
    public TextView tattoosSkeletonText;
    public TextView tattoosConstellationText;
    public TextView tattoosGorgeousText;
    public TextView tattoosAbsText;
    public SeekBar circleSizeSeekBar;
    public View longerLegLayout;
    public View tattooLayout;
    public View slimerWaistLayout;
    public View plumpContainer;
    public View longLegLayout;
    public GestureFrameLayout gestureView;
    public SlimerWaistView slimerWaistView;
    public BodySmallWaistView bodySmallWaistView;
    public PhotoSurfaceView photoSurface;
    public BubbleSeekBar slimBodySeekBar;
    /**
     * This flag and the three similar ones below are cleared together with their seek bars by the
     * reset helpers and by resetViews.
     */
    public boolean slimBodyActive;
    public PlumpBreastView plumpBreastView;
    public BubbleSeekBar plumperSeekBar;
    public boolean plumperActive = false;
    public FrameLayout shapeLayout;
    public BubbleSeekBar changeStrengthSeekBar;
    public BubbleSeekBar slimWaistSeekBar;
    public boolean changeStrengthActive;
    public boolean slimWaistActive;
    public RecyclerView muscleList;
    public AdjustLegView adjustLegView;
    /**
     * Static hand-off bitmap used instead of a file path when the package is the cut-background
     * variant; onDestroy clears it so the static field does not keep the image alive.
     */
    public static Bitmap sharedBitmap;
    public ImageView downloadConstellation, downloadGorgeous, downloadAbs;
    /**
     * These spinners double as download-in-progress flags: the start*Download helpers do nothing
     * while the matching spinner reports isStart().
     */
    public RotateLoading constellationLoading;
    public RotateLoading gorgeousLoading;
    public RotateLoading absLoading;

    /**
     * Index of the current entry in pointHistory; -1 means empty, and revertEdits resets it to 0.
     */
    public int pointIndex = -1;
    /**
     * Number of points counted in the history; pointCreate and revertEdits keep it one larger than
     * pointIndex after each call.
     */
    public int pointCount = 0;

    public RectF boundsRect = new RectF();

    public Matrix matrix = new Matrix();
    /**
     * Handles the action strings registered in onCreate. Most shape actions act on the last child
     * of shapeLayout, which is the one drawn on top, and swallow exceptions so an empty layout or
     * a child of another type is ignored.
     */
    public BroadcastReceiver actionReceiver2 = new BroadcastReceiver() {
        @Override 
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (action != null) {
                    // Closes the screen with no enter animation and the activity_out exit
                    // animation.
                    if (action.equals("receiver_finish")) {
                        finish();
                        overridePendingTransition(0, R.anim.activity_out);
                    } else if (action.equals("delete_shape")) {
                        try {
                            // Removes the topmost sticker; once none are left, the layer and its
                            // alpha bar are hidden.
                            shapeLayout.removeViewAt(shapeLayout.getChildCount() - 1);
                            if (shapeLayout.getChildCount() == 0) {
                                shapeLayout.setVisibility(View.GONE);
                                alphaSeekBarLayout.setVisibility(View.GONE);
                            }
                        } catch (Exception ignored) {
                        }
                    } else if (action.equals("mirror_shape")) {
                        try {
                            // Mirrors the topmost sticker horizontally while keeping its current
                            // transparency.
                            View childAt = shapeLayout.getChildAt(shapeLayout.getChildCount() - 1);
                            BitmapDrawable mainDrawable = (BitmapDrawable) ((ScaleRotateView) childAt).getMainDrawable();
                            int alpha = mainDrawable.getAlpha();
                            Bitmap bitmap2 = mainDrawable.getBitmap();
                            Matrix matrix = new Matrix();
                            // A scale of -1 on x with 1 on y flips left to right, and createBitmap
                            // builds a new bitmap of the same size with that flip applied.
                            matrix.preScale(-1.0f, 1.0f);
                            Bitmap createBitmap = Bitmap.createBitmap(bitmap2, 0, 0, bitmap2.getWidth(), bitmap2.getHeight(), matrix, true);
                            BitmapDrawable bitmapDrawable2 = new BitmapDrawable(createBitmap);
                            // A new drawable starts fully opaque, so the old alpha is copied over
                            // to keep the sticker's transparency.
                            bitmapDrawable2.setAlpha(alpha);
                            ((ScaleRotateView) childAt).setMainDrawable(bitmapDrawable2);
                            ((ScaleRotateView) childAt).invalidate();
                        } catch (Exception ignored) {
                        }
                    } else if (action.equals("choose_shape")) {
                        try {
                            // First every sticker is deselected, so that after the second pass
                            // only those that asked to be selected are marked.
                            for (int i = 0; i < shapeLayout.getChildCount(); i++) {
                                View childAt2 = shapeLayout.getChildAt(i);
                                ((ScaleRotateView) childAt2).selected = false;
                                ((ScaleRotateView) childAt2).invalidate();
                            }
                            for (int i2 = 0; i2 < shapeLayout.getChildCount(); i2++) {
                                View childAt3 = shapeLayout.getChildAt(i2);
                                if (((ScaleRotateView) childAt3).selectRequested) {
                                    ((ScaleRotateView) childAt3).selectRequested = false;
                                    ((ScaleRotateView) childAt3).selected = true;
                                    ((ScaleRotateView) childAt3).invalidate();
                                    // bringChildToFront moves the view to the end of the child
                                    // list, so the code below finds the chosen sticker as the last
                                    // child.
                                    shapeLayout.bringChildToFront((ScaleRotateView) childAt3);
                                }
                            }
                            View childAt4 = shapeLayout.getChildAt(shapeLayout.getChildCount() - 1);
                            BitmapDrawable mainDrawable2 = (BitmapDrawable) ((ScaleRotateView) childAt4).getMainDrawable();
                            alphaSeekBarLayout.setVisibility(View.VISIBLE);
                            // Drawable alpha runs from 0 to 255 and the bar from 0 to 100, so the
                            // value is divided by 2.55; for example, alpha 255 gives progress 100
                            // and alpha 102 gives 40.
                            alphaSeekBar.setProgress((int) (mainDrawable2.getAlpha() / 2.55f));
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) compareButton.getLayoutParams();
                            // Raises the compare button 68 dp above the bottom so the alpha bar
                            // that has just appeared does not cover it.
                            layoutParams.bottomMargin = DensityUtils.dp2px(68.0f);
                            compareButton.setLayoutParams(layoutParams);
                        } catch (Exception ignored) {
                        }
                    } else if (action.equals("no_choose_shape")) {
                        // With no sticker selected, the alpha bar is hidden and the compare button
                        // goes back to an 8 dp bottom margin.
                        alphaSeekBarLayout.setVisibility(View.GONE);
                        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) compareButton.getLayoutParams();
                        layoutParams2.bottomMargin = DensityUtils.dp2px(8.0f);
                        compareButton.setLayoutParams(layoutParams2);
                    } else if (action.equals("show_rotate_value")) {
                        // A missing "value" extra counts as 0 degrees.
                        int intExtra = intent.getIntExtra("value", 0);
                        rotateValue = intExtra;
                        TextView textView = rotateText;
                        if (textView != null) {
                            textView.setVisibility(View.VISIBLE);
                            rotateText.setText(intExtra + "°");
                        }
                    } else if (action.equals("hide_rotate_value") && rotateText != null) {
                        rotateText.setVisibility(View.GONE);
                    }
                }
            }
        }
    };

    /**
     * Sets up the horizontal sticker picker for the given kind and shares the activity's shape
     * layer, alpha bar and compare button with the adapter, so choosing a picture can add and
     * adjust stickers directly.
     */
    public static void setupMuscleList(AdjustLegActivity activity, int kind) {
        // 0 is LinearLayoutManager.HORIZONTAL, and false keeps items in normal, non-reversed
        // order.
        LinearLayoutManager manager = new LinearLayoutManager(activity, 0, false);
        activity.muscleList.setLayoutManager(manager);
        MusclePictureAdapter adapter = new MusclePictureAdapter(activity, kind);
        activity.muscleAdapter = adapter;
        adapter.shapeLayout = activity.shapeLayout;
        adapter.alphaSeekBarLayout = activity.alphaSeekBarLayout;
        adapter.alphaSeekBar = activity.alphaSeekBar;
        adapter.compareButton = activity.compareButton;
        (adapter.recyclerView = activity.muscleList).setAdapter(adapter);
    }

    /**
     * Starts the constellation package download only when the network is available and no download
     * for it is already running, which prevents duplicate downloads from repeated taps.
     */
    public static void startConstellationDownload(AdjustLegActivity activity) {
        if (!AppConfig.isNetworkAvailable(activity)) {
            int duration = ToastUtil.duration;
            ToastUtil.create(activity, activity.getResources().getText(R.string.no_network_tip), 0).show();
        } else if (!activity.constellationLoading.isStart()) {
            // Slot 0 of FeatureUnlockChecker's URL and tag arrays belongs to this package; the zip
            // is placed in the constellation directory and progress goes to
            // ConstellationDownloadListener.
            FeatureUnlockChecker.download(activity, FeatureUnlockChecker.packageUrls[0], FeatureUnlockChecker.getConstellationDir(activity), "constellation.zip", FeatureUnlockChecker.packageTags[0], new ConstellationDownloadListener(activity), activity);
        }
    }

    /**
     * Same checks as the constellation download, using slot 1 of the arrays and the gorgeous
     * directory.
     */
    public static void startGorgeousDownload(AdjustLegActivity activity) {
        if (!AppConfig.isNetworkAvailable(activity)) {
            int duration = ToastUtil.duration;
            ToastUtil.create(activity, activity.getResources().getText(R.string.no_network_tip), 0).show();
        } else if (!activity.gorgeousLoading.isStart()) {
            FeatureUnlockChecker.download(activity, FeatureUnlockChecker.packageUrls[1], FeatureUnlockChecker.getGorgeousDir(activity), "coloredtattoo.zip", FeatureUnlockChecker.packageTags[1], new GorgeousDownloadListener(activity), activity);
        }
    }

    /**
     * Same checks as the constellation download, using slot 2 of the arrays and the abs directory.
     */
    public static void startAbsDownload(AdjustLegActivity activity) {
        if (!AppConfig.isNetworkAvailable(activity)) {
            int duration = ToastUtil.duration;
            ToastUtil.create(activity, activity.getResources().getText(R.string.no_network_tip), 0).show();
        } else if (!activity.absLoading.isStart()) {
            FeatureUnlockChecker.download(activity, FeatureUnlockChecker.packageUrls[2], FeatureUnlockChecker.getAbsDir(activity), "bodyabs.zip", FeatureUnlockChecker.packageTags[2], new AbsDownloadListener(activity), activity);
        }
    }

    // saves directly with the remembered quality and format, otherwise asks with the save dialog
    public static void quickSave(AdjustLegActivity activity) {
        // Both values are written by saveWithDialog's listener when the user chooses not to be
        // asked again; if either one is missing, the full dialog is shown instead.
        String quality = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext())
                .getString("adjustbody_save_quality_without_show_save_dialog", null);
        String format = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext())
                .getString("adjustbody_save_format_without_show_save_dialog", null);
        if (quality != null && format != null) {
            // The size options are derived from editBitmap's current dimensions, so editBitmap
            // must already be set before any save.
            ArrayList<ImageSize> sizes = BitmapUtils.getSizeOptions(activity.getResources(), activity.editBitmap.getWidth(), activity.editBitmap.getHeight());
            // The dialog is created with the stored choices and QuickSaveListener so it can be
            // confirmed without the user making a selection.
            SaveDialog saveDialog = new SaveDialog(activity, quality, format, activity.outputPath, sizes, new QuickSaveListener(activity));
            Button dialogSaveButton = saveDialog.saveButton;
            if (dialogSaveButton != null) {
                // Clicking the save button in code confirms the remembered options without
                // displaying the dialog.
                dialogSaveButton.performClick();
            } else {
                // Falls back to showing the preset dialog when it exposes no save button.
                saveDialog.showDialog();
            }
        } else {
            // No remembered choice yet, so the user picks quality and format.
            activity.saveWithDialog();
        }
    }

    /**
     * Puts the slim-body control back to neutral; 0 is the middle of the -50 to 50 range set in
     * onCreate.
     */
    public static void resetSlimBody(AdjustLegActivity activity) {
        activity.slimBodySeekBar.setProgress(0.0f);
        activity.slimBodyActive = false;
    }

    /**
     * Puts the plumper control back to its neutral value 0.
     */
    public static void resetPlumper(AdjustLegActivity activity) {
        activity.plumperSeekBar.setProgress(0.0f);
        activity.plumperActive = false;
    }

    /**
     * Both waist controls go back to 0 and their flags are cleared together, since they belong to
     * the same tool.
     */
    public static void resetWaist(AdjustLegActivity activity) {
        activity.changeStrengthSeekBar.setProgress(0.0f);
        activity.slimWaistSeekBar.setProgress(0.0f);
        activity.changeStrengthActive = false;
        activity.slimWaistActive = false;
    }

    // scales the edited bitmap to the chosen size and starts saving it
    public static void editmanager(AdjustLegActivity activity) {
        // A save needs both a chosen editor and a target size; without either one, resized stays
        // false and an error toast is shown.
        ClipboardEditor editor = activity.clipboardEditor;
        boolean resized;
        if (editor != null) {
            ImageSize size = editor.size;
            if (size != null) {
                int targetWidth = size.width;
                try {
                    int width = activity.editBitmap.getWidth();
                    int height = activity.editBitmap.getHeight();
                    // Width and height share one factor, so the aspect ratio is kept; for example,
                    // a target width of 1080 on a 2160 by 1440 bitmap gives 0.5 and a 1080 by 720
                    // result.
                    float scale = targetWidth * 1.0f / width;
                    Matrix scaleMatrix = new Matrix();
                    scaleMatrix.postScale(scale, scale);
                    // editBitmap is replaced by the scaled copy, so repeated saves start from the
                    // previously resized bitmap.
                    activity.editBitmap = Bitmap.createBitmap(activity.editBitmap, 0, 0, width, height, scaleMatrix, true);
                    resized = true;
                } catch (Exception | OutOfMemoryError ignored) {
                    resized = false;
                }
            } else {
                resized = false;
            }
        } else {
            resized = false;
        }
        if (!resized) {
            int duration = ToastUtil.duration;
            ToastUtil.create(activity, activity.getResources().getText(R.string.error), 0).show();
        } else {
            // A save that is still running is cancelled before the new one starts, so only the
            // newest save task is tracked in saveTask.
            AsyncTask previousTask = activity.saveTask;
            if (previousTask != null) {
                previousTask.cancel(true);
            }
            (activity.saveTask = activity.new SaveBitmapTask()).execute(new Bitmap[]{activity.editBitmap});
        }
    }

    /**
     * Returns the screen to the main tool menu. It hides every tool panel, overlay and the sticker
     * layer, sets editStep to 0, zeroes all four shaping seek bars and their flags, and hides the
     * undo, redo and compare buttons.
     */
    public final void resetViews() {
        topBar.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.INVISIBLE);
        saveButton.setVisibility(View.INVISIBLE);
        compareView.setVisibility(View.VISIBLE);
        selectedKindLayout.setVisibility(View.VISIBLE);
        doneOrCancelLayout.setVisibility(View.GONE);
        slimerWaistLayout.setVisibility(View.GONE);
        plumpContainer.setVisibility(View.GONE);
        longLegLayout.setVisibility(View.GONE);
        editStep = 0;
        slimerWaistView.setVisibility(View.GONE);
        bodySmallWaistView.setVisibility(View.GONE);
        plumpBreastView.setVisibility(View.GONE);
        adjustLegView.setVisibility(View.GONE);
        shapeLayout.setVisibility(View.GONE);
        alphaSeekBarLayout.setVisibility(View.GONE);
        tattooMuscleLayout.setVisibility(View.GONE);
        // The adapter exists only after setupMuscleList has run, so it is checked before its
        // selection is cleared.
        MusclePictureAdapter musclePictureAdapter = muscleAdapter;
        if (musclePictureAdapter != null) {
            musclePictureAdapter.selectedPosition = -1;
            musclePictureAdapter.notifyDataSetChanged();
        }
        slimBodySeekBar.setProgress(0.0f);
        slimBodyActive = false;
        plumperSeekBar.setProgress(0.0f);
        plumperActive = false;
        changeStrengthSeekBar.setProgress(0.0f);
        slimWaistSeekBar.setProgress(0.0f);
        changeStrengthActive = false;
        slimWaistActive = false;
        lastButton.setVisibility(View.INVISIBLE);
        nextButton.setVisibility(View.INVISIBLE);
        compareButton.setVisibility(View.GONE);
    }

    /**
     * Wiring order matters: the layout must be inflated before any findViewById, the views must be
     * found before listeners are attached, and pointHistory and psize must exist before anything
     * records points.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Colours the status bar to match the top and bottom bars.
        AppVariant.setStatusBarColor(this, getResources().getColor(R.color.top_and_bottom_bar_color));
        try {
            // A download folder whose file count is not the expected 18, 20 or 24 entries is
            // deleted, so a partial download cannot stay around; the matching download icon then
            // appears below because the package is no longer detected. Any exception from listing
            // or deleting is ignored.
            if (((ArrayList) FileUtil.listFiles(FeatureUnlockChecker.getAbsDir(this))).size() != 18) {
                FileUtil.deleteDir(FeatureUnlockChecker.getAbsDir(this));
            }
            if (((ArrayList) FileUtil.listFiles(FeatureUnlockChecker.getGorgeousDir(this))).size() != 20) {
                FileUtil.deleteDir(FeatureUnlockChecker.getGorgeousDir(this));
            }
            if (((ArrayList) FileUtil.listFiles(FeatureUnlockChecker.getConstellationDir(this))).size() != 24) {
                FileUtil.deleteDir(FeatureUnlockChecker.getConstellationDir(this));
            }
        } catch (Exception ignored) {
        }
        // The cut-background variant uses its own layout, and later it takes the bitmap from
        // sharedBitmap instead of loading a file.
        if (AppVariant.isCutBgApp(getPackageName())) {
            setContentView(R.layout.operation_layout_for_cutbg);
        } else {
            setContentView(R.layout.operation_layout);
        }

        // These strings are the action names handled by actionReceiver2.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("receiver_finish");
        intentFilter.addAction("delete_shape");
        intentFilter.addAction("mirror_shape");
        intentFilter.addAction("choose_shape");
        intentFilter.addAction("no_choose_shape");
        intentFilter.addAction("show_rotate_value");
        intentFilter.addAction("hide_rotate_value");
        // The flag value 4 is Context.RECEIVER_NOT_EXPORTED, so only broadcasts from this app are
        // delivered; onDestroy unregisters the receiver.
        registerReceiver(this.actionReceiver2, intentFilter, 4);

        this.topBar = (FrameLayout) findViewById(R.id.top_bar);
        this.loadingImage = (RotateLoading) findViewById(R.id.loading_image);
        this.compareView = findViewById(R.id.compare_view);
        this.gestureView = (GestureFrameLayout) findViewById(R.id.origin_gestureView);
        this.photoSurface = (PhotoSurfaceView) findViewById(R.id.origin);
        this.adjustLegView =  (AdjustLegView) findViewById(R.id.operate_line);
        this.longLegLayout = findViewById(R.id.longLeg_ll);
        this.slimerWaistView =  (SlimerWaistView) findViewById(R.id.slimWaist_line);
        this.bodySmallWaistView =  (BodySmallWaistView) findViewById(R.id.body_smallWaist);
        this.slimerWaistLayout = findViewById(R.id.slimerWaist_ll);
        this.plumpBreastView = (PlumpBreastView) findViewById(R.id.plumper_line);
        this.plumpContainer = findViewById(R.id.plump_ll);
        this.shapeLayout = (FrameLayout) findViewById(R.id.shapeView_layout);
        this.tattooMuscleLayout = findViewById(R.id.tattoo_muscle_ll);
        this.tattoosSkeletonView =  (FrameLayout) findViewById(R.id.tattoos_skeleton);
        this.tattoosConstellationView =  (FrameLayout) findViewById(R.id.tattoos_constellation);
        this.tattoosGorgeousView =  (FrameLayout) findViewById(R.id.tattoos_gorgeous);
        this.tattoosAbsView =  (FrameLayout) findViewById(R.id.tattoos_abs);
        this.tattoosSkeletonText = (TextView) findViewById(R.id.tattoos_skeleton_text);
        this.tattoosConstellationText = (TextView) findViewById(R.id.tattoos_constellation_text);
        this.tattoosGorgeousText = (TextView) findViewById(R.id.tattoos_gorgeous_text);
        this.tattoosAbsText = (TextView) findViewById(R.id.tattoos_abs_text);
        this.slimBodySeekBar = (BubbleSeekBar) findViewById(R.id.slim_body);
        this.circleSizeSeekBar = (SeekBar) findViewById(R.id.circle_size_seekbar);
        this.plumperSeekBar = (BubbleSeekBar) findViewById(R.id.plumper);
        this.changeStrengthSeekBar = (BubbleSeekBar) findViewById(R.id.changeStrength);
        this.slimWaistSeekBar = (BubbleSeekBar) findViewById(R.id.slimWaist);
        this.muscleList =  (RecyclerView) findViewById(R.id.muscle_list);
        this.cancelButton = (ImageButton) findViewById(R.id.cancelBtn);
        this.doneButton = (ImageButton) findViewById(R.id.doneBtn);
        this.selectedKindText = (TextView) findViewById(R.id.selected_kind_tv);
        this.backButton = (ImageView) findViewById(R.id.back_btn);
        this.saveButton = (TextView) findViewById(R.id.save_btn);
        this.compareButton = (ImageButton) findViewById(R.id.compareBtn);
        this.lastButton = (ImageButton) findViewById(R.id.lastBtn);
        this.nextButton = (ImageButton)findViewById(R.id.nextBtn);
        this.slimBodyLayout = findViewById(R.id.slim_body_ll);
        this.plumperLayout = findViewById(R.id.plumper_ll);
        this.longerLegLayout = findViewById(R.id.longerLeg_ll);
        this.tattooLayout = findViewById(R.id.tattoo_ll);
        this.doneOrCancelLayout = findViewById(R.id.done_or_cancel);
        this.selectedKindLayout = findViewById(R.id.selected_kind_ll);
        this.constellationLoading = (RotateLoading) findViewById(R.id.loading_constellation);
        this.gorgeousLoading = (RotateLoading) findViewById(R.id.loading_gorgeous);
        this.absLoading = (RotateLoading) findViewById(R.id.loading_abs);
        this.downloadConstellation = (ImageView) findViewById(R.id.download_constellation);
        this.downloadGorgeous = (ImageView) findViewById(R.id.download_gorgeous);
        this.downloadAbs = (ImageView) findViewById(R.id.download_abs);
        this.rotateText = (TextView) findViewById(R.id.rotate_text);
        this.backToTopButton = (ImageView) findViewById(R.id.back_to_up);
        // The back-to-top control acts like the back button by clicking it in code, if the button
        // was found.
        this.backToTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(backButton != null){
                    backButton.performClick();
                }
            }
        });
        this.alphaSeekBarLayout = (LinearLayout) findViewById(R.id.tattoos_alpha_seekbar_layout);
        this.alphaSeekBar = (SeekBar) findViewById(R.id.tattoos_alpha_seekbar);
        // The alpha bar controls the topmost sticker; its 0 to 100 progress is multiplied by 2.55
        // to give drawable alpha, for example 40 becomes 102. rotateText is reused to show the
        // percentage while the user is dragging.
        this.alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try {
                    // With no stickers, getChildAt(-1) returns null and the cast or call throws,
                    // and the catch below ignores it.
                    View childAt = shapeLayout.getChildAt(shapeLayout.getChildCount() - 1);
                    ((BitmapDrawable) ((ScaleRotateView) childAt).getMainDrawable()).setAlpha((int) (progress * 2.55f));
                    ((ScaleRotateView) childAt).invalidate();
                    if(rotateText != null){
                        rotateText.setText(progress + "");
                    }
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if(rotateText != null){
                    rotateText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if(rotateText != null){
                    rotateText.setVisibility(View.GONE);
                }
            }
        });
        // A package's download icon is shown only when FeatureUnlockChecker does not find the
        // package already downloaded.
        if(FeatureUnlockChecker.isConstellationDownloaded(this)){
            this.downloadConstellation.setVisibility(View.GONE);
        } else {
            this.downloadConstellation.setVisibility(View.VISIBLE);
        }
        if(FeatureUnlockChecker.isGorgeousDownloaded(this)){
            this.downloadGorgeous.setVisibility(View.GONE);
        } else {
            this.downloadGorgeous.setVisibility(View.VISIBLE);
        }
        if(FeatureUnlockChecker.isAbsDownloaded(this)){
            this.downloadAbs.setVisibility(View.GONE);
        } else {
            this.downloadAbs.setVisibility(View.VISIBLE);
        }
        this.cropRect = new Rect();
        this.areaRect = new Rect();

        Intent intent = getIntent();
        if (intent != null) {
            // Either extra may be missing, which leaves the field null; SaveBitmapTask then
            // refuses to save because outputPath is empty.
            this.inputPath = intent.getStringExtra("input_path");
            this.outputPath = intent.getStringExtra("output_path");
            // All variants except cut-background load the photo from inputPath in the background.
            if (!AppVariant.isCutBgApp(getPackageName())) {
                boolean debugMode = AppConfig.debugMode;
                String path = this.inputPath;
                // Any earlier loader is cancelled first so only one LoadBitmapTask ever writes the
                // bitmap fields.
                if (this.loadTask != null) {
                    this.loadTask.cancel(true);
                    this.loadTask = null;
                }
                this.loadTask = new LoadBitmapTask();
                this.loadTask.execute(new String[]{path});
            } else {
                try {
                    // A null sharedBitmap throws a NullPointerException, which the catch turns
                    // into an error toast.
                    this.originalBitmap = Bitmap.createBitmap(sharedBitmap.copy(sharedBitmap.getConfig(), true));
                    photoSurface.setBitmap(sharedBitmap, true);
                    photoSurface.post(new PhotoReadyRunnable(this));
                } catch (Exception | OutOfMemoryError ignored) {
                    int duration = ToastUtil.duration;
                    ToastUtil.create(this, getResources().getText(R.string.error), 0).show();
                }
            }
            // The surface receives the output path even when loading failed.
            this.photoSurface.setOutPutPath(this.outputPath);
        }
        // The overlays start invisible but keep their layout, and each one is given the shared
        // surface it reshapes.
        this.slimerWaistView.setVisibility(View.INVISIBLE);
        this.bodySmallWaistView.setVisibility(View.INVISIBLE);
        this.plumpBreastView.setVisibility(View.INVISIBLE);
        this.adjustLegView.setVisibility(View.INVISIBLE);
        this.shapeLayout.setVisibility(View.INVISIBLE);
        this.slimerWaistView.setmPhotoSurfaceView(this.photoSurface);
        this.bodySmallWaistView .setmPhotoSurfaceView(this.photoSurface);
        this.plumpBreastView.setmPhotoSurfaceView(this.photoSurface);
        this.adjustLegView.setmPhotoSurfaceView(this.photoSurface);
        // The four shaping bars range from -50 to 50 and start at 0, which resetViews and the
        // reset helpers return them to.
        this.slimBodySeekBar.setMax(50.0f);
        this.slimBodySeekBar.setMin(-50.0f);
        this.slimBodySeekBar.setProgress(0.0f);
        this.slimBodySeekBar.setOnProgressChangedListener(new WaistSeekListener(this));
        this.plumperSeekBar.setMax(50.0f);
        this.plumperSeekBar.setMin(-50.0f);
        this.plumperSeekBar.setProgress(0.0f);
        this.plumperSeekBar.setOnProgressChangedListener(new PlumpBreastSeekListener(this));
        // The brush-size bar runs from 0 to 100 and starts in the middle at 50.
        this.circleSizeSeekBar.setMax(100);
        this.circleSizeSeekBar.setProgress(50);
        this.circleSizeSeekBar.setOnSeekBarChangeListener(new RadiusSeekListener(this));
        this.changeStrengthSeekBar.setMax(50.0f);
        this.changeStrengthSeekBar.setMin(-50.0f);
        this.changeStrengthSeekBar.setProgress(0.0f);
        this.changeStrengthSeekBar.setOnProgressChangedListener(new VerticalStretchSeekListener(this));
        this.slimWaistSeekBar.setMax(50.0f);
        this.slimWaistSeekBar.setMin(-50.0f);
        this.slimWaistSeekBar.setProgress(0.0f);
        this.slimWaistSeekBar.setOnProgressChangedListener(new ScaleSeekListener(this));
        // Each tool entry, tattoo tab, action button and overlay gets its own listener object
        // holding this activity.
        this.slimBodyLayout.setOnClickListener(new SmallWaistClickListener(this));
        this.plumperLayout.setOnClickListener(new LargeChestClickListener(this));
        this.longerLegLayout.setOnClickListener(new LongLegsClickListener(this));
        this.tattooLayout.setOnClickListener(new TattooClickListener(this));
        this.tattoosSkeletonView.setOnClickListener(new FirstTabClickListener(this));
        this.tattoosConstellationView.setOnClickListener(new SecondTabClickListener(this));
        this.tattoosGorgeousView.setOnClickListener(new ThirdTabClickListener(this));
        this.tattoosAbsView.setOnClickListener(new FourthTabClickListener(this));
        this.doneButton.setOnClickListener(new DoneClickListener(this));
        this.cancelButton.setOnClickListener(new CancelClickListener(this));
        this.backButton.setOnClickListener(new BackClickListener(this));
        this.saveButton.setOnClickListener(new SaveClickListener(this));
        this.lastButton.setOnClickListener(new LastClickListener(this));
        this.nextButton.setOnClickListener(new NextClickListener(this));
        this.photoSurface.setLineLimitInterface(new LineLimitListener(this));
        this.adjustLegView.setSeekBarController(new LegSeekListener(this));
        this.slimerWaistView.setSeekBarController(new SlimerWaistSeekListener(this));
        this.bodySmallWaistView.setSeekBarController(new BodyWaistSeekListener(this));
        this.plumpBreastView.setSeekBarController(new PlumpSeekListener(this));
        // Touch on the compare area is handled by CompareTouchListener; this view and the compare
        // button have separate listeners.
        this.compareView.setOnTouchListener(new CompareTouchListener(this));
        this.shapeLayout.setOnTouchListener(new ShapeTouchListener(this));

        // Both history lists start empty here, while pointIndex is -1 and pointCount is 0.
        pointHistory = new ArrayList<>();
        psize = new ArrayList<>();
        this.compareButton.setOnTouchListener(new CompareButtonTouchListener(this));
        // Turns off pan, zoom and rotation on the gesture layout.
        resetSettings();
        // Removing the window background avoids drawing a layer that the full-screen layout
        // already covers.
        getWindow().setBackgroundDrawable(null);
        // 8192 is WindowManager.LayoutParams.FLAG_SECURE, which stops screenshots and display on
        // screens that are not secure.
        getWindow().addFlags(8192);
    }

    /**
     * Unregisters the receiver that onCreate registered, cancels a pending load, and clears the
     * static sharedBitmap so it no longer holds the image.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.actionReceiver2 != null) {
            unregisterReceiver(this.actionReceiver2);
        }
        if (this.loadTask != null) {
            this.loadTask.cancel(true);
            this.loadTask = null;
        }
        sharedBitmap = null;
    }

    /**
     * Handles only the back key, which is code 4, KEYCODE_BACK; every other key goes to the
     * default handling. Back is always consumed by returning true.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyCode != 4) {
            return super.onKeyDown(keyCode, keyEvent);
        }
        // Inside a tool, back discards the tool's changes and turns gestures off again instead of
        // leaving the screen.
        if (this.editStep >= 1) {
            // At step 4 every sticker is removed before revertEdits hides the sticker layer.
            if (this.editStep == 4) {
                this.shapeLayout.removeAllViews();
            }
            revertEdits();
            resetSettings();
        } else {
            try {
                // On the main menu, bitmapResult is copied, written to the app's private files as
                // a full-quality JPEG, and its path is stored in preferences before the activity
                // finishes.
                Bitmap createBitmap = Bitmap.createBitmap(bitmapResult);
                File file = new File(AdjustLegActivity.this.getFilesDir(), "bodyshape.jpg");
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                createBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                // The stored path lets other code find the latest result under the
                // "body_shape_result_file_path" key.
                PreferenceManager.getDefaultSharedPreferences(this).edit().putString("body_shape_result_file_path", file.getAbsolutePath()).apply();
                fileOutputStream.flush();
                fileOutputStream.close();
            } catch (Exception ignored) {
            } catch (OutOfMemoryError ignored) {
            }
            // Finishing happens whether or not the write above worked.
            AdjustLegActivity.this.finish();
            AdjustLegActivity.this.overridePendingTransition(0, R.anim.activity_out);
        }
        return true;
    }

    /**
     * pointHistory collects the points added by pointCreate; psize is counted against pointCount
     * and cleared when a new point follows an undo.
     */
    public List<Point> pointHistory;
    public List<Point> psize;

    /**
     * Records a new point and moves the index to it.
     */
    public void pointCreate(Point point) {
        if (pointIndex != pointCount - 1) { // a new point after an undo discards the redo history
            // For example, with pointIndex 0, pointCount 3 and two entries in psize, pointCount
            // drops to 1 and psize is emptied; the steps below then give pointIndex 1 and
            // pointCount 2.
            pointCount = pointCount - psize.size();
            psize.clear();
        }
        // In the usual case pointIndex equals pointCount - 1 before the call and stays that way
        // after it, with both one higher.
        ++pointIndex;
        pointCount = pointCount + 1;
        pointHistory.add(point);
    }

    /**
     * Undoes all edits of the open tool: it resets the views, rebuilds the surface mesh, and cuts
     * the point history back to its first point.
     */
    public final void revertEdits() {
        try {
            resetViews();
            // The false argument is passed on to the surface's mesh reset.
            photoSurface.resetMesh(false);
            // Needs at least one recorded point; on an empty list get(0) throws, the history is
            // left as it was, and the view and mesh resets above still stand.
            Point point = pointHistory.get(0);
            pointHistory.clear();
            pointHistory.add(point);
            psize.clear();
            pointIndex = 0; //当前索引
            pointCount = 1; //记录点数
        } catch (Exception ignored) {
        } catch (OutOfMemoryError ignored) {
        }
    }
    /**
     * Turns off pan, zoom and rotation on the gesture layout's controller; onCreate and every
     * back-key revert call it.
     */
    public final void resetSettings() {
        Settings settings = this.gestureView.getController().getSettings();
        settings.setPanEnabled(false);
        settings.setZoomEnabled(false);
        settings.setRotationEnabled(false);
    }

    /**
     * Shows the full save dialog, preset to "Original" size and PNG, with size options computed
     * from editBitmap's current dimensions.
     */
    public final void saveWithDialog() {
        final ArrayList<ImageSize> sizes = BitmapUtils.getSizeOptions(getResources(), editBitmap.getWidth(), editBitmap.getHeight());
        new SaveDialog(AdjustLegActivity.this, "Original", ".png", outputPath, sizes, new SaveDialogListener() {
            @Override
            public void onSave(ClipboardEditor clipboardEditor,boolean isDoSave) {
                // When isDoSave is false, the dialog is marked as not needed, and the chosen
                // quality name and format are stored under the keys that quickSave reads.
                if (!isDoSave) {
                    PreferenceManager.getDefaultSharedPreferences(AdjustLegActivity.this.getApplicationContext()).edit().putBoolean("adjustbody_save_dialog_need_show", false).apply();
                    String quality = BitmapUtils.getQualityName(clipboardEditor);
                    PreferenceManager.getDefaultSharedPreferences(AdjustLegActivity.this.getApplicationContext()).edit().putString("adjustbody_save_quality_without_show_save_dialog", quality).putString("adjustbody_save_format_without_show_save_dialog", clipboardEditor.format).apply();
                }
                // The dialog's choice must be stored before editmanager runs, because editmanager
                // and SaveBitmapTask both read it from this field.
                AdjustLegActivity.this.clipboardEditor = clipboardEditor;
                editmanager(AdjustLegActivity.this);
            }

            @Override
            public void onError() {
                // A dialog failure only shows a toast; nothing is saved.
                ToastUtil.makeText(AdjustLegActivity.this, R.string.error, 0).show();
            }
        }).showDialog();
    }

    /**
     * Updates the undo and redo button images from the surface's two history lists. Both buttons
     * stay fully opaque, and only the background resource shows whether a step is available.
     */
    public void which() {
        // Undo is shown as available only with more than one entry in the surface's last list.
        if (photoSurface.getLastListSize() > 1) {
            lastButton.setAlpha(1.0f);
            lastButton.setBackgroundResource(R.drawable.btn_last);
        } else {
            lastButton.setAlpha(1.0f);
            lastButton.setBackgroundResource(R.drawable.btn_last_pressed);
        }
        // Redo is shown as available as soon as the surface's next list has any entry.
        if (photoSurface.getNextListSize() > 0) {
            nextButton.setAlpha(1.0f);
            nextButton.setBackgroundResource(R.drawable.btn_next);
            return;
        }
        nextButton.setAlpha(1.0f);
        nextButton.setBackgroundResource(R.drawable.btn_next_pressed);
    }

    /**
     * Writes the bitmap as a quality-100 JPEG to the given path, first deleting any file already
     * there. It returns false for a null or recycled bitmap or when opening or writing the stream
     * throws.
     */
    public boolean saveJpeg(Bitmap bitmap, String str) {
        if (bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        File file = new File(str);
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * Writes the bitmap as PNG to the given path with the same checks and overwrite rules as
     * saveJpeg.
     */
    public boolean savePng(Bitmap bitmap, String str) {
        if (bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        File file = new File(str);
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }

}
