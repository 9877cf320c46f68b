/*
 * Shows one picture twice, blurred and enlarged as the background of the touch image view and
 * sharp with a border as a sticker above it, and lets the user crop, frame and save the
 * composition. The picture comes from an intent file path decoded by LoadImageTask unless
 * fromEditor is set, or from the static sourceBitmap when it is non-null; both fill
 * originalBitmap, editableBitmap and processedBitmap. Listener classes, fragments and static
 * accessors share the public fields, while default shared preferences carry result paths from
 * other screens that onResume consumes and clears. A save takes a ClipboardEditor from the save
 * dialog, then saveImage captures the view and ImageSaveTask writes it.
 */
package com.bramerel.clipboard;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import com.base.common.loading.RotateLoading;
import com.bramerel.sticker.StickerView;
import app.common.base.save.SaveDialogListener;
import app.clipboard.listeners.ClipboardSaveDialogListener;
import app.common.base.variant.AppVariant;
import app.common.base.save.ClipboardEditor;
import app.common.base.save.SaveDialog;
import app.common.base.save.ImageSize;
import app.common.base.toast.ToastUtil;
import d.d.a.k.BitmapUtils;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import app.math.CommonUtils;
import lib.image.core.util.BitmapUtil;
import app.util.DensityUtils;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;
import androidx.annotation.Nullable;
import com.camera.iphone11.pro.R;
import app.util.FileUtils;
import app.clipboard.listeners.ClipboardBgLoader;
import app.clipboard.listeners.BorderBitmapLoader;
import app.clipboard.listeners.StickerDrawable;
import com.bramerel.sticker.StickerHolder;
import com.bramerel.sticker.StickerItem;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import androidx.core.content.ContextCompat;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;
import com.camera.iphone11.pro.ui.s23GalaxyInterstitialAdManager;
import app.common.config.AppConfig;
import app.clipboard.listeners.AddPhotoTabClickListener;
import app.clipboard.listeners.BackPressClickListener;
import app.clipboard.listeners.BgTabClickListener;
import app.clipboard.listeners.BorderTabClickListener;
import app.clipboard.listeners.BringForwardClickListener;
import app.clipboard.listeners.CancelClickListener;
import app.clipboard.listeners.ColorConfirmClickListener;
import app.clipboard.listeners.EditModeClickListener;
import app.clipboard.listeners.EditToolClickListener;
import app.clipboard.listeners.FrameTabClickListener;
import app.clipboard.listeners.StickerOption3Listener;
import app.clipboard.listeners.StickerOption2Listener;
import app.clipboard.listeners.StickerOption1Listener;
import app.clipboard.listeners.StickerOption4Listener;
import app.clipboard.listeners.StickerOption0Listener;
import app.clipboard.listeners.StickerOption5Listener;
import app.clipboard.listeners.StickerOption6Listener;
import app.clipboard.listeners.OpacitySeekBarListener;
import app.clipboard.listeners.OpenCutOutEditListener;
import app.clipboard.listeners.OpenShapeEditListener;
import app.clipboard.listeners.SaveClipboardClickListener;
import app.clipboard.listeners.SaveImageClickListener;
import app.clipboard.listeners.ScaleTabClickListener;
import app.clipboard.listeners.SendBackwardClickListener;
import app.clipboard.listeners.StickerEventListener;
import app.clipboard.listeners.StickerFilterPanelListener;
import app.clipboard.listeners.StickerTouchListener;
import com.bramerel.sticker.StickerBorderOptions;
import com.bramerel.sticker.StickerCropTool;
import com.bramerel.sticker.StickerFlipTool;
import com.bramerel.sticker.StickerIcon;
import com.bramerel.sticker.StickerScaleTool;
import java.util.Arrays;
import app.util.FileUtil;
import java.util.List;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Environment;
import java.util.Date;
import android.os.Handler;
import app.clipboard.listeners.SaveResultRunnable;

public class MainS23GalaxyClipboardActivity
  extends AppCompatActivity {
  /**
   * Points at the live screen from onCreate until onDestroy clears it, so code that holds no
   * reference of its own can still reach this activity's public fields.
   */
  public static MainS23GalaxyClipboardActivity instance;
  /**
   * Read in onResume when a scale result arrives: true makes that result replace the selected
   * sticker's picture instead of the background. onResume leaves it false in every outcome, so it
   * only ever applies to the next result.
   */
  public static boolean isBgTransparent;
  public static boolean isSaveDialogShown;
  /**
   * Bitmap handed over before this screen starts. When it is non-null at onCreate it is used as
   * the picture instead of a file load, and it becomes originalBitmap itself rather than a copy,
   * which is why onDestroy in editor mode only drops the reference.
   */
  public static Bitmap sourceBitmap;
  public static int cachedWidth;
  public static int canvasHeight;
  /**
   * Selects the mode: false loads the intent's file and shows the save button, true shows the done
   * button and relies on sourceBitmap. onKeyDown uses it to leave at once instead of asking, and
   * onDestroy sets it back to false for the next launch.
   */
  public static boolean fromEditor;
  public static Bitmap cachedBitmap2;
  public Bitmap previewBitmap;
  public LinearLayout frameButton;
  public ImageView doneButton;
  public ImageView borderMenuIcon;
  public TextView messageView;
  public ImageView iconView1;
  public FrameLayout contentContainer;
  public ImageView cutoutMenuIcon;
  public StickerView stickerView;
  public ImageView iconView3;
  public ImageViewTouch imageView;
  public ImageView iconView4;
  public SeekBar seekBar;
  public ImageView iconView5;
  public LinearLayout mixLayout;
  public TextView labelText0;
  public LinearLayout shapeLayout;
  public TextView labelText1;
  public LinearLayout borderLayout;
  public TextView cutoutMenuText;
  public LinearLayout frameLayout;
  public TextView labelText3;
  public LinearLayout toolbarLayout;
  public TextView labelText4;
  public ImageView backButton;
  public TextView labelText5;
  public ImageView doneIcon;
  public HorizontalScrollView stickerMixScroll;
  public ImageView backIcon;
  public FrameLayout mixNormalFrame;
  public ImageView addIcon;
  public FrameLayout mixLightenFrame;
  public ImageView borderIcon;
  public FrameLayout mixDarkenFrame;
  public TextView doneText;
  public FrameLayout mixAddFrame;
  public TextView scaleText;
  public FrameLayout mixMultiplyFrame;
  public TextView bgText;
  public FrameLayout mixOverlayFrame;
  public TextView frameText;
  public FrameLayout mixScreenFrame;
  public TextView borderText;
  public TextView mixNormalText;
  /**
   * Spinner shared by the load task and the save task; each shows it before its background work
   * and hides it afterwards.
   */
  public RotateLoading loadingView;
  public TextView mixLightenText;
  public FrameLayout scaleContainer;
  public TextView mixDarkenText;
  public ClipboardScaleFragment scaleFragment;
  public TextView mixAddText;
  public FrameLayout bgContainer;
  public TextView mixMultiplyText;
  public ClipboardBgFragment bgFragment;
  public TextView infoText;
  public FrameLayout borderContainer;
  public TextView mixScreenText;
  public ClipboardBorderFragment borderFragment;
  public FrameLayout frameContainer;
  public ClipboardFrameFragment frameFragment;
  /**
   * Overlay that draws the frame images and the clip box over the displayed bitmap; every crop and
   * every frame method resets its clip box to the image view's current bitmap rectangle.
   */
  public ClipboardFrameView frameView;
  public boolean scaleMenuOpen;
  public boolean bgMenuOpen;
  public boolean borderMenuOpen;
  public boolean frameMenuOpen;
  /**
   * When this color picker is visible, the back key cancels it before any other panel is
   * considered.
   */
  public RelativeLayout pickColorLayout;
  public ImageView colorCancelButton;
  /**
   * Path from the "file_path" intent extra. LoadImageTask decodes it, onPostExecute reads its EXIF
   * rotation, and the save-size lists are built from it when a transparent background is selected.
   */
  public String filePath;
  public ImageView colorDoneButton;
  /**
   * Background decode started in onCreate; a task still held here is cancelled before a new one is
   * created.
   */
  public LoadImageTask loadTask;
  public ClipboardColorView clipboardColorView;
  /**
   * Destination of the save. ImageSaveTask refuses to run while it is empty, and on Android 10 and
   * later rewrites it to the DCIM path it builds whenever a folder is chosen.
   */
  public String savedPath;
  public TextView rotateText;
  /**
   * Save settings from the dialog's onSave. ImageSaveTask takes the target size and the file
   * extension from it and returns false while it is null, so it must be set before saveImage runs.
   */
  public ClipboardEditor editor;
  public ImageView resetButton;
  /**
   * Current background save; saveImage asks any earlier task to stop before starting another.
   */
  public ImageSaveTask saveTask;
  /**
   * Mutable full copy of the current picture. applyAspectRatio cuts every crop from it, so
   * choosing one ratio after another starts from the uncropped image each time; closeBgFragment
   * and onResume rebuild it from originalBitmap.
   */
  public Bitmap editableBitmap;
  /**
   * Scaled output that ImageSaveTask builds on its worker thread before writing it; it stays set
   * after the save finishes.
   */
  public Bitmap resultBitmap;
  /**
   * Crop box in workspace coordinates. saveImage cuts the captured view to it unless isActive is
   * set, and both save paths list size choices from its width and height when the background is
   * opaque.
   */
  public RectF clipRect;
  /**
   * When true, saveImage keeps the whole captured workspace and ImageSaveTask saves it at its
   * captured size, skipping both the crop and the scaling.
   */
  public boolean isActive;
  public HorizontalScrollView borderMenuScroll;
  /**
   * Half the screen width and height in pixels, set in onCreate. LoadImageTask passes them to
   * decodeSampledBitmap as the minimum decode target and doubles them to cap the preview at the
   * full screen.
   */
  public int centerX;
  public ImageView menuArrow;
  public int centerY;
  public LinearLayout cutoutMenuButton;
  /**
   * Full-resolution size measured by LoadImageTask, after EXIF rotation below Android 10. It is 0
   * by 0 when measuring failed, in which case onPostExecute substitutes the preview's size;
   * ImageSaveTask falls back to it when the chosen size has a 0 side.
   */
  public int imageWidth;
  public LinearLayout shapeMenuButton;
  public int imageHeight;
  public LinearLayout mixMenuButton;
  /**
   * Sharp picture that the first sticker is built from and that blurs are made from; aspect crops
   * and background changes replace it.
   */
  public Bitmap originalBitmap;
  public LinearLayout stickerUpButton;
  /**
   * Blurred copy shown as the background; it is rebuilt whenever the crop, the source picture or
   * the slider changes.
   */
  public Bitmap processedBitmap;
  public LinearLayout bgButton;
  /**
   * Timestamp pattern for saved file names: eight date digits, an underscore and six time digits,
   * so names only differ between saves made in different seconds.
   */
  public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
  public boolean hasChanges = false;
  public boolean isSaved = false;
  
  /**
   * Receives the three actions registered in onCreate: one closes the screen, the other two show
   * or hide the rotation readout over the image.
   */
  public BroadcastReceiver actionReceiver = new BroadcastReceiver()
  {
    @Override
    public void onReceive(Context context, Intent intent)
    {
      // A null intent and a null action both end handling without any effect.
      if (intent == null) {
        return;
      }
      String act = intent.getAction();
      if (act == null) {
        return;
      }
      if (act.equals("receiver_finish"))
      {
        // finish only schedules the close, so overridePendingTransition must follow at once to
        // replace the closing animation; the 0 means no enter animation for the screen that
        // reappears.
        finish();
        overridePendingTransition(0, com.camera.iphone11.pro.R.anim.activity_out);
      }
      else
      {
        if (act.equals("show_rotate_value"))
        {
          // A missing extra reads as 0; a value of 45 is shown as 45 followed by the degree sign.
          int value = intent.getIntExtra("value", 0);
          if (rotateText != null)
          {
            rotateText.setVisibility(View.VISIBLE);
            // The text is a String built by concatenation, not a resource id, so the int can never
            // be taken for a string resource.
            rotateText.setText(value + "\u00b0");
            return;
          }
        }
        else if (act.equals("hide_rotate_value"))
        {
          if (rotateText != null) {
            rotateText.setVisibility(View.GONE);
          }
        }
      }
    }
  };
  
  /**
   * Decodes an image reduced by a power of two so that both sides stay at least w by h where the
   * source is that large, or returns null on any exception or out-of-memory error. Below Android
   * 10 it reads the path directly; from Android 10 the same two passes go through a read-only
   * descriptor from the content resolver, opened once for the bounds and again for the pixels.
   */
  public static Bitmap decodeSampledBitmap(Context ctx, String path, int w, int h)
  {
    BitmapFactory.Options opts;
    try
    {
      if (Build.VERSION.SDK_INT < 29)
      {
        opts = new BitmapFactory.Options();
        // First pass: with inJustDecodeBounds only outWidth and outHeight are filled and no pixel
        // memory is allocated, so the sample size can be chosen before the real decode.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        opts.inSampleSize = calculateInSampleSize(opts, w, h);
        opts.inJustDecodeBounds = false;
      }
      else
      {
        // From Android 10 on, the file is read through the content resolver
        BitmapFactory.Options fd = new BitmapFactory.Options();
        fd.inJustDecodeBounds = true;
        ParcelFileDescriptor desc = null;
        try
        {
          // Opened in read-only mode; any failure here, a missing file included, only leaves the
          // bounds unknown instead of ending the method.
          desc = ctx.getApplicationContext().getContentResolver().openFileDescriptor(AppVariant.getFileUri(ctx, path), "r");
          if ((desc != null) && (desc.getFileDescriptor() != null)) {
            BitmapFactory.decodeFileDescriptor(desc.getFileDescriptor(), null, fd);
          }
        }
        catch (Exception e) {}
        // The bounds descriptor is closed and dropped before the pixel pass opens a new one, so at
        // most one descriptor is held at any time.
        if (desc != null)
        {
          try
          {
            desc.close();
          }
          catch (Exception e) {}
          desc = null;
        }
        // If the bounds pass never ran, outWidth and outHeight hold no size above zero,
        // calculateInSampleSize returns 1, and the pixel pass decodes at full size.
        fd.inSampleSize = calculateInSampleSize(fd, w, h);
        fd.inJustDecodeBounds = false;
        Bitmap bmp = null;
        try
        {
          desc = ctx.getApplicationContext().getContentResolver().openFileDescriptor(AppVariant.getFileUri(ctx, path), "r");
          if ((desc != null) && (desc.getFileDescriptor() != null)) {
            bmp = BitmapFactory.decodeFileDescriptor(desc.getFileDescriptor(), null, fd);
          }
        }
        catch (Exception | OutOfMemoryError ex)
        {
          // OutOfMemoryError is an Error, not an Exception, so it is named in the catch to turn a
          // too-large decode into a null result instead of a crash.
          bmp = null;
        }
        finally
        {
          if (desc != null) {
            try
            {
              desc.close();
            }
            catch (Exception e) {}
          }
        }
        // Android 10 and later return here; the decodeFile below serves only the older path.
        return bmp;
      }
    }
    catch (Exception e)
    {
      // Catches anything escaping the bounds pass, so the method reports failure as null rather
      // than throwing.
      return null;
    }
    try
    {
      // Second pass with inJustDecodeBounds cleared; decodeFile gives null for a file it cannot
      // read, and callers treat null as a failed load.
      return BitmapFactory.decodeFile(path, opts);
    }
    catch (Exception | OutOfMemoryError e)
    {
      return null;
    }
  }
  
  /**
   * Writes the bitmap as JPEG at quality 100, the top of the 0 to 100 scale, replacing any file at
   * the path. A null or recycled bitmap returns false without touching the disk, an exception
   * while opening, writing or closing returns false, and true means the stream was written and
   * closed.
   */
  public static boolean saveJpeg(Bitmap bitmap, String path)
  {
    if ((bitmap != null) && (!bitmap.isRecycled()))
    {
      File file = new File(path);
      if (file.exists()) {
        file.delete();
      }
      try
      {
        FileOutputStream fos = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        fos.flush();
        fos.close();
        return true;
      }
      catch (Exception e)
      {
        return false;
      }
    }
    return false;
  }
  
  /**
   * Same flow as saveJpeg but in PNG; PNG is lossless, so Bitmap.compress ignores the quality
   * value, and any transparency in the bitmap is kept in the file.
   */
  public static boolean savePng(Bitmap bitmap, String path)
  {
    if ((bitmap != null) && (!bitmap.isRecycled()))
    {
      File file = new File(path);
      if (file.exists()) {
        file.delete();
      }
      try
      {
        FileOutputStream fos = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        fos.flush();
        fos.close();
        return true;
      }
      catch (Exception e)
      {
        return false;
      }
    }
    return false;
  }
  
  /**
   * Starts this screen for a chosen file, or shows the no_choose message when the path is null or
   * empty. The path travels in the "file_path" extra that onCreate reads in file mode; the action
   * is the four-letter text null, not a null value.
   */
  public static void openClipboard(Activity activity, String filePath)
  {
    if (TextUtils.isEmpty(filePath)) {
      try
      {
        int style = ToastUtil.defaultStyle;
        // The 0 duration is Toast.LENGTH_SHORT; an exception while building or showing the message
        // is swallowed.
        ToastUtil.makeText(activity, activity.getResources().getText(com.camera.iphone11.pro.R.string.no_choose), 0).show();
      }
      catch (Exception e) {}
    } else {
      Intent intent = new Intent(activity, MainS23GalaxyClipboardActivity.class);
      intent.setAction("null");
      intent.putExtra("file_path", filePath);
      activity.startActivity(intent);
      // The new screen slides in with clipboard_in while the 0 gives the calling screen no exit
      // animation.
      activity.overridePendingTransition(com.camera.iphone11.pro.R.anim.clipboard_in, 0);
    }
  }
  
  /**
   * Static accessors used by ImageSaveTask and the listener classes; they read and write this
   * instance's fields with no locking, and ImageSaveTask calls them from its worker thread.
   */
  public static boolean isProcessing(MainS23GalaxyClipboardActivity paramClipboard)
  {
    return paramClipboard.isActive;
  }
  
  /**
   * Saves without asking, using the quality and format stored by an earlier save dialog, or
   * Original and .jpg when nothing was stored. Only a null read from the preferences sends the
   * user to the full showSaveDialog instead.
   */
  public static void saveWithDefaults(MainS23GalaxyClipboardActivity paramClipboard)
  {
    String qualityType = PreferenceManager.getDefaultSharedPreferences(paramClipboard.getApplicationContext()).getString("clipboard_save_quality_without_show_save_dialog", "Original");
    String formatType = PreferenceManager.getDefaultSharedPreferences(paramClipboard.getApplicationContext()).getString("clipboard_save_format_without_show_save_dialog", ".jpg");
    if ((qualityType == null) || (formatType == null))
    {
      paramClipboard.showSaveDialog();
      return;
    }
    ArrayList<ImageSize> list;
    try
    {
      // With a transparent background the size choices come from the original file's dimensions;
      // otherwise they come from the crop box, whose float sides are truncated to whole pixels, so
      // 800.7 becomes 800.
      list = PreferenceManager.getDefaultSharedPreferences(paramClipboard).getBoolean("is_select_transparent_bg", false)
        ? BitmapUtils.sizesForImage(paramClipboard, paramClipboard.getResources(), paramClipboard.filePath, paramClipboard.imageWidth, paramClipboard.imageHeight)
        : BitmapUtils.sizesForCanvas(paramClipboard.getResources(), (int)paramClipboard.clipRect.width(), (int)paramClipboard.clipRect.height());
    }
    catch (Exception e)
    {
      // A failed first attempt is tried once more
      list = PreferenceManager.getDefaultSharedPreferences(paramClipboard).getBoolean("is_select_transparent_bg", false)
        ? BitmapUtils.sizesForImage(paramClipboard, paramClipboard.getResources(), paramClipboard.filePath, paramClipboard.imageWidth, paramClipboard.imageHeight)
        : BitmapUtils.sizesForCanvas(paramClipboard.getResources(), (int)paramClipboard.clipRect.width(), (int)paramClipboard.clipRect.height());
    }
    // The dialog is built with the stored choices and then driven in code: clicking its save
    // button, or calling save when that button is absent, runs the save through
    // ClipboardSaveDialogListener without the user pressing anything.
    SaveDialog dialog = new SaveDialog(paramClipboard, qualityType, formatType, paramClipboard.savedPath, list, new ClipboardSaveDialogListener(paramClipboard));
    Button saveButton = dialog.saveButton;
    if (saveButton != null) {
      saveButton.performClick();
    } else {
      dialog.save();
    }
  }
  
  /**
   * Resets the edit-menu icons and labels to white. Through the aliases set in onCreate these
   * fields are the border, shape, cutout, blend, bring-forward and send-backward items. The first
   * failing call, such as on a view not yet bound, stops the rest and is swallowed, so the
   * remaining items keep their old color.
   */
  public static void applyWhiteTint(MainS23GalaxyClipboardActivity activity)
  {
    try
    {
      int white = Color.WHITE;
      activity.borderMenuIcon.setColorFilter(white);
      activity.iconView1.setColorFilter(white);
      activity.cutoutMenuIcon.setColorFilter(white);
      activity.iconView3.setColorFilter(white);
      activity.iconView4.setColorFilter(white);
      activity.iconView5.setColorFilter(white);
      int textColor = activity.getResources().getColor(com.camera.iphone11.pro.R.color.white_text_color);
      activity.labelText0.setTextColor(textColor);
      activity.labelText1.setTextColor(textColor);
      activity.cutoutMenuText.setTextColor(textColor);
      activity.labelText3.setTextColor(textColor);
      activity.labelText4.setTextColor(textColor);
      activity.labelText5.setTextColor(textColor);
    }
    catch (Exception localException) {}
  }
  
  public static int getImageWidth(MainS23GalaxyClipboardActivity activity)
  {
    return activity.imageWidth;
  }
  
  public static int getImageHeight(MainS23GalaxyClipboardActivity activity)
  {
    return activity.imageHeight;
  }
  
  public static ClipboardEditor getEditor(MainS23GalaxyClipboardActivity activity)
  {
    return activity.editor;
  }
  
  public static String getSavedPath(MainS23GalaxyClipboardActivity activity)
  {
    return activity.savedPath;
  }
  
  /**
   * Returns its argument so a caller can store and use the new path in one expression.
   */
  public static String setSavedPath(MainS23GalaxyClipboardActivity activity, String path)
  {
    activity.savedPath = path;
    return path;
  }
  
  public static Bitmap getResultBitmap(MainS23GalaxyClipboardActivity activity)
  {
    return activity.resultBitmap;
  }
  
  public static Bitmap setResultBitmap(MainS23GalaxyClipboardActivity activity, Bitmap bitmap)
  {
    activity.resultBitmap = bitmap;
    return bitmap;
  }
  
  public static SimpleDateFormat getDateFormat(MainS23GalaxyClipboardActivity activity)
  {
    return activity.dateFormat;
  }
  
  /**
   * Returns the largest power of two that keeps both decoded sides at or above sw and sh, or 1
   * when the image already fits. For a 4000 by 3000 image and targets 540 by 1170, the halved
   * sides are 2000 and 1500; both pass at 1 so the size becomes 2, then 1500 / 2 = 750 is below
   * 1170 and the loop stops, decoding 2000 by 1500.
   */
  public static int calculateInSampleSize(BitmapFactory.Options param, int sw, int sh)
  {
    int h = param.outHeight;
    int w = param.outWidth;
    int ins = 1;
    // One oversized side is enough to enter, but the loop needs both halved sides to reach the
    // targets, so a 4000 by 500 image with the same targets keeps a sample size of 1.
    if ((h > sh) || (w > sw))
    {
      h /= 2;
      w /= 2;
      while ((h / ins >= sh) && (w / ins >= sw)) {
        ins *= 2;
      }
    }
    return ins;
  }
  
  /**
   * Paints all seven blend-mode labels white; infoText is the overlay label under another name.
   * onCreate calls it first and then recolors the normal label with the app's accent color to mark
   * the default mode as selected.
   */
  public final void applyTextColors()
  {
    try
    {
      int white = Color.WHITE;
      mixNormalText.setTextColor(white);
      mixLightenText.setTextColor(white);
      mixDarkenText.setTextColor(white);
      mixAddText.setTextColor(white);
      mixMultiplyText.setTextColor(white);
      infoText.setTextColor(white);
      mixScreenText.setTextColor(white);
    }
    catch (Exception localException) {}
  }
  
  /**
   * Takes a new picture as the base. originalBitmap is built from bitmap.copy, so it shares no
   * pixels with the argument; the background then shows either that copy unblurred, when a
   * transparent background is selected, or a blur of the argument at the slider's strength. Any
   * failure, out-of-memory included, ends in the error toast with the fields set so far kept.
   */
  public void updatePreview(Bitmap bitmap)
  {
    try
    {
      originalBitmap = Bitmap.createBitmap(bitmap.copy(bitmap.getConfig(), true));
      if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_select_transparent_bg", false))
      {
        processedBitmap = originalBitmap.copy(originalBitmap.getConfig(), true);
        imageView.setImageBitmap(processedBitmap);
      }
      else
      {
        // The slider value is quartered into a blur strength: progress 20, the value set on load,
        // gives 5, the same strength as the first blur.
        int blur = seekBar.getProgress() / 4;
        processedBitmap = applyBlur(bitmap, blur);
        imageView.setImageBitmap(processedBitmap);
      }
      // Resizes the sticker view to the newly displayed image; the resize itself runs after a
      // delay, as resizeStickerView explains.
      resizeStickerView();
    }
    catch (Exception | OutOfMemoryError localException)
    {
      int style = ToastUtil.defaultStyle;
      ToastUtil.makeText(this, getResources().getText(com.camera.iphone11.pro.R.string.error), 0).show();
    }
  }

    /**
     * Crops the background to a width-to-height ratio and rebuilds the display from the crop:
     * originalBitmap becomes the crop, processedBitmap its blur at the slider's strength, and the
     * frame view's clip box is reset to the new displayed bitmap. Crops are cut from
     * editableBitmap, the full picture, so ratios do not compound. The ratio is matched with exact
     * float equality, so callers must pass the same expressions, such as 4f / 5f; other values
     * only resize the sticker view.
     */
    public void applyAspectRatio(float aspectRatio) {
        // -1 is the reset case: the whole of editableBitmap becomes the picture again, with no
        // crop.
        if (aspectRatio == -1) {
            try {
                Bitmap srcBitmap = Bitmap.createBitmap(editableBitmap);
                originalBitmap = Bitmap.createBitmap(srcBitmap);
                processedBitmap = applyBlur(srcBitmap, seekBar.getProgress() / 4);
                imageView.setImageBitmap(processedBitmap);
                frameView.setClipRectF(imageView.getBitmapRect()); // 设置裁剪框尺寸
                frameView.invalidate();
            } catch (Exception | OutOfMemoryError ignore) {
            }
        } else if (aspectRatio == 1f) {
            // Square case: the side is the shorter picture side and the square is centered along
            // the longer one. For a 3000 by 2000 picture the side is 2000, cropX is (3000 - 2000)
            // / 2 = 500 and cropY is 0.
            int viewW = editableBitmap.getWidth();
            int viewH = editableBitmap.getHeight();
            try {
                int cropWidth;
                int cropHeight;
                int cropX, cropY;

                if (viewW >= viewH) {
                    cropWidth = viewH;
                    cropHeight = cropWidth;
                    cropX = (viewW - cropWidth) / 2;
                    cropY = 0;
                } else {
                    cropWidth = viewW;
                    cropHeight = cropWidth;
                    cropX = 0;
                    cropY = (viewH - cropHeight) / 2;
                }

                Bitmap srcBitmap = BitmapUtil.cropBitmap(editableBitmap, cropX, cropY, cropWidth, cropHeight);
                // The unblurred crop is kept as originalBitmap so later blurs and getBitmapCopy's
                // fallback work on the cropped region.
                originalBitmap = Bitmap.createBitmap(srcBitmap);
                processedBitmap = applyBlur(srcBitmap, seekBar.getProgress() / 4);
                imageView.setImageBitmap(processedBitmap);
                frameView.setClipRectF(imageView.getBitmapRect()); // 设置裁剪框尺寸
                frameView.invalidate();
            } catch (Exception | OutOfMemoryError ignore) {
            }
        } else if (aspectRatio == 4f / 5f) {
            // 4:5 portrait box. On a landscape or square picture the full height is kept and the
            // width becomes round(height * 4 / 5): a 2000 by 1500 picture gives a 1200-wide box
            // starting at x = 400.
            int viewW = editableBitmap.getWidth();
            int viewH = editableBitmap.getHeight();
            if (viewW >= viewH) {
                try {
                    int cropWidth = Math.round(viewH * 4f / 5f);
                    Bitmap srcBitmap = BitmapUtil.cropBitmap(editableBitmap, (viewW - cropWidth) / 2, 0, cropWidth, viewH);
                    originalBitmap = Bitmap.createBitmap(srcBitmap);
                    processedBitmap = applyBlur(srcBitmap, seekBar.getProgress() / 4);
                    imageView.setImageBitmap(processedBitmap);
                    frameView.setClipRectF(imageView.getBitmapRect()); // 设置裁剪框尺寸
                    frameView.invalidate();
                } catch (Exception | OutOfMemoryError ignore) {
                }
            } else {
                // Portrait picture: the box height is the picture height minus a margin given in
                // dp, and CommonUtils.scaleDivide derives the width from it. Pictures at least
                // 2.05 times taller than wide, such as 1080 by 2400 at 2.22, get the larger
                // margin.
                float viewRatio = viewH * 1f / viewW;
                try {
                    int cropWidth, cropHeight;
                    if (viewRatio >= 2.05) {
                        cropWidth = CommonUtils.scaleDivide(viewH - DensityUtils.dpToPx(150), 4, 5);
                        cropHeight = viewH - DensityUtils.dpToPx(150);
                    } else {
                        cropWidth = CommonUtils.scaleDivide(viewH - DensityUtils.dpToPx(100), 4, 5);
                        cropHeight = viewH - DensityUtils.dpToPx(100);
                    }
                    // When the derived width exceeds the picture, the box is rebuilt from the full
                    // width with height round(width * 5 / 4), so a 1000-wide picture gives a
                    // 1250-tall box.
                    if (cropWidth > viewW) {
                        cropWidth = viewW;
                        cropHeight = Math.round(viewW * 5f / 4f);
                    }

                    Bitmap srcBitmap = BitmapUtil.cropBitmap(editableBitmap, (viewW - cropWidth) / 2, (viewH - cropHeight) / 2, cropWidth, cropHeight);
                    originalBitmap = Bitmap.createBitmap(srcBitmap);
                    processedBitmap = applyBlur(srcBitmap, seekBar.getProgress() / 4);
                    imageView.setImageBitmap(processedBitmap);
                    frameView.setClipRectF(imageView.getBitmapRect()); // 设置裁剪框尺寸
                    frameView.invalidate();
                } catch (Exception | OutOfMemoryError e) {
                    // 失败时留出更大边距重试
                    try {
                        int cropWidth, cropHeight;
                        if (viewRatio >= 2.05) {
                            cropWidth = CommonUtils.scaleDivide(viewH - DensityUtils.dpToPx(200), 4, 5);
                            cropHeight = viewH - DensityUtils.dpToPx(200);
                        } else {
                            cropWidth = CommonUtils.scaleDivide(viewH - DensityUtils.dpToPx(150), 4, 5);
                            cropHeight = viewH - DensityUtils.dpToPx(150);
                        }

                        Bitmap srcBitmap = BitmapUtil.cropBitmap(editableBitmap, (viewW - cropWidth) / 2, (viewH - cropHeight) / 2, cropWidth, cropHeight);
                        originalBitmap = Bitmap.createBitmap(srcBitmap);
                        processedBitmap = applyBlur(srcBitmap, seekBar.getProgress() / 4);
                        imageView.setImageBitmap(processedBitmap);
                        frameView.setClipRectF(imageView.getBitmapRect()); // 设置裁剪框尺寸
                        frameView.invalidate();
                    } catch (Exception | OutOfMemoryError e2) {
                        // Third and last attempt, with each margin another 50 dp larger; if it
                        // also fails, the previous picture, blur and clip box stay exactly as they
                        // were.
                        try {
                            int cropWidth, cropHeight;
                            if (viewRatio >= 2.05) {
                                cropWidth = CommonUtils.scaleDivide(viewH - DensityUtils.dpToPx(250), 4, 5);
                                cropHeight = viewH - DensityUtils.dpToPx(250);
                            } else {
                                cropWidth = CommonUtils.scaleDivide(viewH - DensityUtils.dpToPx(200), 4, 5);
                                cropHeight = viewH - DensityUtils.dpToPx(200);
                            }

                            Bitmap srcBitmap = BitmapUtil.cropBitmap(editableBitmap, (viewW - cropWidth) / 2, (viewH - cropHeight) / 2, cropWidth, cropHeight);
                            originalBitmap = Bitmap.createBitmap(srcBitmap);
                            processedBitmap = applyBlur(srcBitmap, seekBar.getProgress() / 4);
                            imageView.setImageBitmap(processedBitmap);
                            frameView.setClipRectF(imageView.getBitmapRect()); // 设置裁剪框尺寸
                            frameView.invalidate();
                        } catch (Exception | OutOfMemoryError ignore) {
                        }
                    }
                }
            }
        } else if (aspectRatio == 4 / 3f) {
            // 4:3 landscape: the box keeps the picture width less 20 dp,
            // CommonUtils.roundQuotientTimes derives the height, and the box is centered on both
            // axes. Up to two retries on any exception or out-of-memory error narrow the width by
            // 100 dp and then 150 dp instead.
            int viewW = editableBitmap.getWidth();
            int viewH = editableBitmap.getHeight();
            if (viewW >= viewH) {
                try {
                    int cropWidth = viewW - DensityUtils.dpToPx(20);
                    int cropHeight = CommonUtils.roundQuotientTimes(cropWidth, 4, 3);
                    Bitmap srcBitmap = BitmapUtil.cropBitmap(editableBitmap, (viewW - cropWidth) / 2, (viewH - cropHeight) / 2, cropWidth, cropHeight);
                    originalBitmap = Bitmap.createBitmap(srcBitmap);
                    processedBitmap = applyBlur(srcBitmap, seekBar.getProgress() / 4);
                    imageView.setImageBitmap(processedBitmap);
                    frameView.setClipRectF(imageView.getBitmapRect()); // 设置裁剪框尺寸
                    frameView.invalidate();
                } catch (Exception | OutOfMemoryError e) {
                    // 失败时留出更大边距重试
                    try {
                        int cropWidth = viewW - DensityUtils.dpToPx(100);
                        int cropHeight = CommonUtils.roundQuotientTimes(cropWidth, 4, 3);
                        Bitmap srcBitmap = BitmapUtil.cropBitmap(editableBitmap, (viewW - cropWidth) / 2, (viewH - cropHeight) / 2, cropWidth, cropHeight);
                        originalBitmap = Bitmap.createBitmap(srcBitmap);
                        processedBitmap = applyBlur(srcBitmap, seekBar.getProgress() / 4);
                        imageView.setImageBitmap(processedBitmap);
                        frameView.setClipRectF(imageView.getBitmapRect()); // 设置裁剪框尺寸
                        frameView.invalidate();
                    } catch (Exception | OutOfMemoryError e2) {
                        try {
                            int cropWidth = viewW - DensityUtils.dpToPx(150);
                            int cropHeight = CommonUtils.roundQuotientTimes(cropWidth, 4, 3);
                            Bitmap srcBitmap = BitmapUtil.cropBitmap(editableBitmap, (viewW - cropWidth) / 2, (viewH - cropHeight) / 2, cropWidth, cropHeight);
                            originalBitmap = Bitmap.createBitmap(srcBitmap);
                            processedBitmap = applyBlur(srcBitmap, seekBar.getProgress() / 4);
                            imageView.setImageBitmap(processedBitmap);
                            frameView.setClipRectF(imageView.getBitmapRect()); // 设置裁剪框尺寸
                            frameView.invalidate();
                        } catch (Exception | OutOfMemoryError ignore) {
                        }
                    }
                }
            } else {
                // Portrait picture: the full width is kept, the height is derived from it the same
                // way and the box is centered vertically, in a single attempt with no retry.
                try {
                    int cropHeight = CommonUtils.roundQuotientTimes(viewW, 4, 3);
                    Bitmap srcBitmap = BitmapUtil.cropBitmap(editableBitmap, 0, (viewH - cropHeight) / 2, viewW, cropHeight);
                    originalBitmap = Bitmap.createBitmap(srcBitmap);
                    processedBitmap = applyBlur(srcBitmap, seekBar.getProgress() / 4);
                    imageView.setImageBitmap(processedBitmap);
                    frameView.setClipRectF(imageView.getBitmapRect()); // 设置裁剪框尺寸
                    frameView.invalidate();
                } catch (Exception | OutOfMemoryError ignore) {
                }
            }
        } else if (aspectRatio == 2f) {
            // 2:1 follows the 4:3 layout exactly, with 2 and 1 passed to roundQuotientTimes.
            int viewW = editableBitmap.getWidth();
            int viewH = editableBitmap.getHeight();
            if (viewW >= viewH) {
                try {
                    int cropWidth = viewW - DensityUtils.dpToPx(20);
                    int cropHeight = CommonUtils.roundQuotientTimes(cropWidth, 2, 1);
                    Bitmap srcBitmap = BitmapUtil.cropBitmap(editableBitmap, (viewW - cropWidth) / 2, (viewH - cropHeight) / 2, cropWidth, cropHeight);
                    originalBitmap = Bitmap.createBitmap(srcBitmap);
                    processedBitmap = applyBlur(srcBitmap, seekBar.getProgress() / 4);
                    imageView.setImageBitmap(processedBitmap);
                    frameView.setClipRectF(imageView.getBitmapRect()); // 设置裁剪框尺寸
                    frameView.invalidate();
                } catch (Exception | OutOfMemoryError e) {
                    // 失败时留出更大边距重试
                    try {
                        int cropWidth = viewW - DensityUtils.dpToPx(100);
                        int cropHeight = CommonUtils.roundQuotientTimes(cropWidth, 2, 1);
                        Bitmap srcBitmap = BitmapUtil.cropBitmap(editableBitmap, (viewW - cropWidth) / 2, (viewH - cropHeight) / 2, cropWidth, cropHeight);
                        originalBitmap = Bitmap.createBitmap(srcBitmap);
                        processedBitmap = applyBlur(srcBitmap, seekBar.getProgress() / 4);
                        imageView.setImageBitmap(processedBitmap);
                        frameView.setClipRectF(imageView.getBitmapRect()); // 设置裁剪框尺寸
                        frameView.invalidate();
                    } catch (Exception | OutOfMemoryError e2) {
                        try {
                            int cropWidth = viewW - DensityUtils.dpToPx(150);
                            int cropHeight = CommonUtils.roundQuotientTimes(cropWidth, 2, 1);
                            Bitmap srcBitmap = BitmapUtil.cropBitmap(editableBitmap, (viewW - cropWidth) / 2, (viewH - cropHeight) / 2, cropWidth, cropHeight);
                            originalBitmap = Bitmap.createBitmap(srcBitmap);
                            processedBitmap = applyBlur(srcBitmap, seekBar.getProgress() / 4);
                            imageView.setImageBitmap(processedBitmap);
                            frameView.setClipRectF(imageView.getBitmapRect()); // 设置裁剪框尺寸
                            frameView.invalidate();
                        } catch (Exception | OutOfMemoryError ignore) {
                        }
                    }
                }
            } else {
                try {
                    int cropHeight = CommonUtils.roundQuotientTimes(viewW, 2, 1);
                    Bitmap srcBitmap = BitmapUtil.cropBitmap(editableBitmap, 0, (viewH - cropHeight) / 2, viewW, cropHeight);
                    originalBitmap = Bitmap.createBitmap(srcBitmap);
                    processedBitmap = applyBlur(srcBitmap, seekBar.getProgress() / 4);
                    imageView.setImageBitmap(processedBitmap);
                    frameView.setClipRectF(imageView.getBitmapRect()); // 设置裁剪框尺寸
                    frameView.invalidate();
                } catch (Exception | OutOfMemoryError ignore) {
                }
            }
        } else if (aspectRatio == 2f / 3f) {
            // 2:3 follows the 4:5 layout. Landscape keeps the full height with width round(height
            // * 2 / 3), so an 1800 by 1200 picture gives an 800-wide box at x = 500; portrait
            // subtracts dp margins from the height, and a box wider than the picture falls back to
            // height round(width * 3 / 2).
            int viewW = editableBitmap.getWidth();
            int viewH = editableBitmap.getHeight();
            if (viewW >= viewH) {
                try {
                    int cropWidth = Math.round(viewH * 2f / 3f);
                    Bitmap srcBitmap = BitmapUtil.cropBitmap(editableBitmap, (viewW - cropWidth) / 2, 0, cropWidth, viewH);
                    originalBitmap = Bitmap.createBitmap(srcBitmap);
                    processedBitmap = applyBlur(srcBitmap, seekBar.getProgress() / 4);
                    imageView.setImageBitmap(processedBitmap);
                    frameView.setClipRectF(imageView.getBitmapRect()); // 设置裁剪框尺寸
                    frameView.invalidate();
                } catch (Exception | OutOfMemoryError ignore) {
                }
            } else {
                float viewRatio = viewH * 1f / viewW;
                try {
                    int cropWidth, cropHeight;
                    if (viewRatio >= 2.05) {
                        cropWidth = CommonUtils.scaleDivide(viewH - DensityUtils.dpToPx(150), 2, 3);
                        cropHeight = viewH - DensityUtils.dpToPx(150);
                    } else {
                        cropWidth = CommonUtils.scaleDivide(viewH - DensityUtils.dpToPx(100), 2, 3);
                        cropHeight = viewH - DensityUtils.dpToPx(100);
                    }
                    if (cropWidth > viewW) {
                        cropWidth = viewW;
                        cropHeight = Math.round(viewW * 3f / 2f);
                    }

                    Bitmap srcBitmap = BitmapUtil.cropBitmap(editableBitmap, (viewW - cropWidth) / 2, (viewH - cropHeight) / 2, cropWidth, cropHeight);
                    originalBitmap = Bitmap.createBitmap(srcBitmap);
                    processedBitmap = applyBlur(srcBitmap, seekBar.getProgress() / 4);
                    imageView.setImageBitmap(processedBitmap);
                    frameView.setClipRectF(imageView.getBitmapRect()); // 设置裁剪框尺寸
                    frameView.invalidate();
                } catch (Exception | OutOfMemoryError e) {
                    // 失败时留出更大边距重试
                    try {
                        int cropWidth, cropHeight;
                        if (viewRatio >= 2.05) {
                            cropWidth = CommonUtils.scaleDivide(viewH - DensityUtils.dpToPx(200), 2, 3);
                            cropHeight = viewH - DensityUtils.dpToPx(200);
                        } else {
                            cropWidth = CommonUtils.scaleDivide(viewH - DensityUtils.dpToPx(150), 2, 3);
                            cropHeight = viewH - DensityUtils.dpToPx(150);
                        }

                        Bitmap srcBitmap = BitmapUtil.cropBitmap(editableBitmap, (viewW - cropWidth) / 2, (viewH - cropHeight) / 2, cropWidth, cropHeight);
                        originalBitmap = Bitmap.createBitmap(srcBitmap);
                        processedBitmap = applyBlur(srcBitmap, seekBar.getProgress() / 4);
                        imageView.setImageBitmap(processedBitmap);
                        frameView.setClipRectF(imageView.getBitmapRect()); // 设置裁剪框尺寸
                        frameView.invalidate();
                    } catch (Exception | OutOfMemoryError e2) {
                        try {
                            int cropWidth, cropHeight;
                            if (viewRatio >= 2.05) {
                                cropWidth = CommonUtils.scaleDivide(viewH - DensityUtils.dpToPx(250), 2, 3);
                                cropHeight = viewH - DensityUtils.dpToPx(250);
                            } else {
                                cropWidth = CommonUtils.scaleDivide(viewH - DensityUtils.dpToPx(200), 2, 3);
                                cropHeight = viewH - DensityUtils.dpToPx(200);
                            }

                            Bitmap srcBitmap = BitmapUtil.cropBitmap(editableBitmap, (viewW - cropWidth) / 2, (viewH - cropHeight) / 2, cropWidth, cropHeight);
                            originalBitmap = Bitmap.createBitmap(srcBitmap);
                            processedBitmap = applyBlur(srcBitmap, seekBar.getProgress() / 4);
                            imageView.setImageBitmap(processedBitmap);
                            frameView.setClipRectF(imageView.getBitmapRect()); // 设置裁剪框尺寸
                            frameView.invalidate();
                        } catch (Exception | OutOfMemoryError ignore) {
                        }
                    }
                }
            }
        } else if (aspectRatio == 2.66f) {
            // 2.66 to 1 follows the 4:3 layout; the ratio is passed as 2.66f, and the equality
            // test above matches only that exact float value.
            int viewW = editableBitmap.getWidth();
            int viewH = editableBitmap.getHeight();
            if (viewW >= viewH) {
                try {
                    int cropWidth = viewW - DensityUtils.dpToPx(20);
                    int cropHeight = CommonUtils.roundQuotientTimes(cropWidth, 2.66f, 1);
                    Bitmap srcBitmap = BitmapUtil.cropBitmap(editableBitmap, (viewW - cropWidth) / 2, (viewH - cropHeight) / 2, cropWidth, cropHeight);
                    originalBitmap = Bitmap.createBitmap(srcBitmap);
                    processedBitmap = applyBlur(srcBitmap, seekBar.getProgress() / 4);
                    imageView.setImageBitmap(processedBitmap);
                    frameView.setClipRectF(imageView.getBitmapRect()); // 设置裁剪框尺寸
                    frameView.invalidate();
                } catch (Exception | OutOfMemoryError e) {
                    // 失败时留出更大边距重试
                    try {
                        int cropWidth = viewW - DensityUtils.dpToPx(100);
                        int cropHeight = CommonUtils.roundQuotientTimes(cropWidth, 2.66f, 1);
                        Bitmap srcBitmap = BitmapUtil.cropBitmap(editableBitmap, (viewW - cropWidth) / 2, (viewH - cropHeight) / 2, cropWidth, cropHeight);
                        originalBitmap = Bitmap.createBitmap(srcBitmap);
                        processedBitmap = applyBlur(srcBitmap, seekBar.getProgress() / 4);
                        imageView.setImageBitmap(processedBitmap);
                        frameView.setClipRectF(imageView.getBitmapRect()); // 设置裁剪框尺寸
                        frameView.invalidate();
                    } catch (Exception | OutOfMemoryError e2) {
                        try {
                            int cropWidth = viewW - DensityUtils.dpToPx(150);
                            int cropHeight = CommonUtils.roundQuotientTimes(cropWidth, 2.66f, 1);
                            Bitmap srcBitmap = BitmapUtil.cropBitmap(editableBitmap, (viewW - cropWidth) / 2, (viewH - cropHeight) / 2, cropWidth, cropHeight);
                            originalBitmap = Bitmap.createBitmap(srcBitmap);
                            processedBitmap = applyBlur(srcBitmap, seekBar.getProgress() / 4);
                            imageView.setImageBitmap(processedBitmap);
                            frameView.setClipRectF(imageView.getBitmapRect()); // 设置裁剪框尺寸
                            frameView.invalidate();
                        } catch (Exception | OutOfMemoryError ignore) {
                        }
                    }
                }
            } else {
                try {
                    int cropHeight = CommonUtils.roundQuotientTimes(viewW, 2.66f, 1);
                    Bitmap srcBitmap = BitmapUtil.cropBitmap(editableBitmap, 0, (viewH - cropHeight) / 2, viewW, cropHeight);
                    originalBitmap = Bitmap.createBitmap(srcBitmap);
                    processedBitmap = applyBlur(srcBitmap, seekBar.getProgress() / 4);
                    imageView.setImageBitmap(processedBitmap);
                    frameView.setClipRectF(imageView.getBitmapRect()); // 设置裁剪框尺寸
                    frameView.invalidate();
                } catch (Exception | OutOfMemoryError ignore) {
                }
            }
        } else if (aspectRatio == 16f / 9f) {
            // 16:9 follows the 4:3 layout with 16 and 9 passed to roundQuotientTimes.
            int viewW = editableBitmap.getWidth();
            int viewH = editableBitmap.getHeight();
            if (viewW >= viewH) {
                try {
                    int cropWidth = viewW - DensityUtils.dpToPx(20);
                    int cropHeight = CommonUtils.roundQuotientTimes(cropWidth, 16, 9);
                    Bitmap srcBitmap = BitmapUtil.cropBitmap(editableBitmap, (viewW - cropWidth) / 2, (viewH - cropHeight) / 2, cropWidth, cropHeight);
                    originalBitmap = Bitmap.createBitmap(srcBitmap);
                    processedBitmap = applyBlur(srcBitmap, seekBar.getProgress() / 4);
                    imageView.setImageBitmap(processedBitmap);
                    frameView.setClipRectF(imageView.getBitmapRect()); // 设置裁剪框尺寸
                    frameView.invalidate();
                } catch (Exception | OutOfMemoryError e) {
                    // 失败时留出更大边距重试
                    try {
                        int cropWidth = viewW - DensityUtils.dpToPx(100);
                        int cropHeight = CommonUtils.roundQuotientTimes(cropWidth, 16, 9);
                        Bitmap srcBitmap = BitmapUtil.cropBitmap(editableBitmap, (viewW - cropWidth) / 2, (viewH - cropHeight) / 2, cropWidth, cropHeight);
                        originalBitmap = Bitmap.createBitmap(srcBitmap);
                        processedBitmap = applyBlur(srcBitmap, seekBar.getProgress() / 4);
                        imageView.setImageBitmap(processedBitmap);
                        frameView.setClipRectF(imageView.getBitmapRect()); // 设置裁剪框尺寸
                        frameView.invalidate();
                    } catch (Exception | OutOfMemoryError e2) {
                        try {
                            int cropWidth = viewW - DensityUtils.dpToPx(150);
                            int cropHeight = CommonUtils.roundQuotientTimes(cropWidth, 16, 9);
                            Bitmap srcBitmap = BitmapUtil.cropBitmap(editableBitmap, (viewW - cropWidth) / 2, (viewH - cropHeight) / 2, cropWidth, cropHeight);
                            originalBitmap = Bitmap.createBitmap(srcBitmap);
                            processedBitmap = applyBlur(srcBitmap, seekBar.getProgress() / 4);
                            imageView.setImageBitmap(processedBitmap);
                            frameView.setClipRectF(imageView.getBitmapRect()); // 设置裁剪框尺寸
                            frameView.invalidate();
                        } catch (Exception | OutOfMemoryError ignore) {
                        }
                    }
                }
            } else {
                try {
                    int cropHeight = CommonUtils.roundQuotientTimes(viewW, 16, 9);
                    Bitmap srcBitmap = BitmapUtil.cropBitmap(editableBitmap, 0, (viewH - cropHeight) / 2, viewW, cropHeight);
                    originalBitmap = Bitmap.createBitmap(srcBitmap);
                    processedBitmap = applyBlur(srcBitmap, seekBar.getProgress() / 4);
                    imageView.setImageBitmap(processedBitmap);
                    frameView.setClipRectF(imageView.getBitmapRect()); // 设置裁剪框尺寸
                    frameView.invalidate();
                } catch (Exception | OutOfMemoryError ignore) {
                }
            }
        } else if (aspectRatio == 9f / 16f) {
            // 9:16 follows the 4:5 layout; a 1920 by 1080 picture gives a landscape box round(1080
            // * 9 / 16) = 608 wide, starting at x = (1920 - 608) / 2 = 656.
            int viewW = editableBitmap.getWidth();
            int viewH = editableBitmap.getHeight();
            if (viewW >= viewH) {
                try {
                    int cropWidth = Math.round(viewH * 9f / 16f);
                    Bitmap srcBitmap = BitmapUtil.cropBitmap(editableBitmap, (viewW - cropWidth) / 2, 0, cropWidth, viewH);
                    originalBitmap = Bitmap.createBitmap(srcBitmap);
                    processedBitmap = applyBlur(srcBitmap, seekBar.getProgress() / 4);
                    imageView.setImageBitmap(processedBitmap);
                    frameView.setClipRectF(imageView.getBitmapRect()); // 设置裁剪框尺寸
                    frameView.invalidate();
                } catch (Exception | OutOfMemoryError ignore) {
                }
            } else {
                float viewRatio = viewH * 1f / viewW;
                try {
                    int cropWidth, cropHeight;
                    if (viewRatio >= 2.05) {
                        cropWidth = CommonUtils.scaleDivide(viewH - DensityUtils.dpToPx(150), 9, 16);
                        cropHeight = viewH - DensityUtils.dpToPx(150);
                    } else {
                        cropWidth = CommonUtils.scaleDivide(viewH - DensityUtils.dpToPx(100), 9, 16);
                        cropHeight = viewH - DensityUtils.dpToPx(100);
                    }
                    if (cropWidth > viewW) {
                        cropWidth = viewW;
                        cropHeight = Math.round(viewW * 16f / 9f);
                    }

                    Bitmap srcBitmap = BitmapUtil.cropBitmap(editableBitmap, (viewW - cropWidth) / 2, (viewH - cropHeight) / 2, cropWidth, cropHeight);
                    originalBitmap = Bitmap.createBitmap(srcBitmap);
                    processedBitmap = applyBlur(srcBitmap, seekBar.getProgress() / 4);
                    imageView.setImageBitmap(processedBitmap);
                    frameView.setClipRectF(imageView.getBitmapRect()); // 设置裁剪框尺寸
                    frameView.invalidate();
                } catch (Exception | OutOfMemoryError e) {
                    // 失败时留出更大边距重试
                    try {
                        int cropWidth, cropHeight;
                        if (viewRatio >= 2.05) {
                            cropWidth = CommonUtils.scaleDivide(viewH - DensityUtils.dpToPx(200), 9, 16);
                            cropHeight = viewH - DensityUtils.dpToPx(200);
                        } else {
                            cropWidth = CommonUtils.scaleDivide(viewH - DensityUtils.dpToPx(150), 9, 16);
                            cropHeight = viewH - DensityUtils.dpToPx(150);
                        }

                        Bitmap srcBitmap = BitmapUtil.cropBitmap(editableBitmap, (viewW - cropWidth) / 2, (viewH - cropHeight) / 2, cropWidth, cropHeight);
                        originalBitmap = Bitmap.createBitmap(srcBitmap);
                        processedBitmap = applyBlur(srcBitmap, seekBar.getProgress() / 4);
                        imageView.setImageBitmap(processedBitmap);
                        frameView.setClipRectF(imageView.getBitmapRect()); // 设置裁剪框尺寸
                        frameView.invalidate();
                    } catch (Exception | OutOfMemoryError e2) {
                        try {
                            int cropWidth, cropHeight;
                            if (viewRatio >= 2.05) {
                                cropWidth = CommonUtils.scaleDivide(viewH - DensityUtils.dpToPx(250), 9, 16);
                                cropHeight = viewH - DensityUtils.dpToPx(250);
                            } else {
                                cropWidth = CommonUtils.scaleDivide(viewH - DensityUtils.dpToPx(200), 9, 16);
                                cropHeight = viewH - DensityUtils.dpToPx(200);
                            }

                            Bitmap srcBitmap = BitmapUtil.cropBitmap(editableBitmap, (viewW - cropWidth) / 2, (viewH - cropHeight) / 2, cropWidth, cropHeight);
                            originalBitmap = Bitmap.createBitmap(srcBitmap);
                            processedBitmap = applyBlur(srcBitmap, seekBar.getProgress() / 4);
                            imageView.setImageBitmap(processedBitmap);
                            frameView.setClipRectF(imageView.getBitmapRect()); // 设置裁剪框尺寸
                            frameView.invalidate();
                        } catch (Exception | OutOfMemoryError ignore) {
                        }
                    }
                }
            }
        } else if (aspectRatio == 3f / 4f) {
            // 3:4 follows the 4:5 layout; the fallback for an over-wide portrait box uses height
            // round(width * 4 / 3), so 900 wide gives 1200 tall.
            int viewW = editableBitmap.getWidth();
            int viewH = editableBitmap.getHeight();
            if (viewW >= viewH) {
                try {
                    int cropWidth = Math.round(viewH * 3f / 4f);
                    Bitmap srcBitmap = BitmapUtil.cropBitmap(editableBitmap, (viewW - cropWidth) / 2, 0, cropWidth, viewH);
                    originalBitmap = Bitmap.createBitmap(srcBitmap);
                    processedBitmap = applyBlur(srcBitmap, seekBar.getProgress() / 4);
                    imageView.setImageBitmap(processedBitmap);
                    frameView.setClipRectF(imageView.getBitmapRect()); // 设置裁剪框尺寸
                    frameView.invalidate();
                } catch (Exception | OutOfMemoryError ignore) {
                }
            } else {
                float viewRatio = viewH * 1f / viewW;
                try {
                    int cropWidth, cropHeight;
                    if (viewRatio >= 2.05) {
                        cropWidth = CommonUtils.scaleDivide(viewH - DensityUtils.dpToPx(150), 3, 4);
                        cropHeight = viewH - DensityUtils.dpToPx(150);
                    } else {
                        cropWidth = CommonUtils.scaleDivide(viewH - DensityUtils.dpToPx(100), 3, 4);
                        cropHeight = viewH - DensityUtils.dpToPx(100);
                    }
                    if (cropWidth > viewW) {
                        cropWidth = viewW;
                        cropHeight = Math.round(viewW * 4f / 3f);
                    }

                    Bitmap srcBitmap = BitmapUtil.cropBitmap(editableBitmap, (viewW - cropWidth) / 2, (viewH - cropHeight) / 2, cropWidth, cropHeight);
                    originalBitmap = Bitmap.createBitmap(srcBitmap);
                    processedBitmap = applyBlur(srcBitmap, seekBar.getProgress() / 4);
                    imageView.setImageBitmap(processedBitmap);
                    frameView.setClipRectF(imageView.getBitmapRect()); // 设置裁剪框尺寸
                    frameView.invalidate();
                } catch (Exception | OutOfMemoryError e) {
                    // 失败时留出更大边距重试
                    try {
                        int cropWidth, cropHeight;
                        if (viewRatio >= 2.05) {
                            cropWidth = CommonUtils.scaleDivide(viewH - DensityUtils.dpToPx(200), 3, 4);
                            cropHeight = viewH - DensityUtils.dpToPx(200);
                        } else {
                            cropWidth = CommonUtils.scaleDivide(viewH - DensityUtils.dpToPx(150), 3, 4);
                            cropHeight = viewH - DensityUtils.dpToPx(150);
                        }

                        Bitmap srcBitmap = BitmapUtil.cropBitmap(editableBitmap, (viewW - cropWidth) / 2, (viewH - cropHeight) / 2, cropWidth, cropHeight);
                        originalBitmap = Bitmap.createBitmap(srcBitmap);
                        processedBitmap = applyBlur(srcBitmap, seekBar.getProgress() / 4);
                        imageView.setImageBitmap(processedBitmap);
                        frameView.setClipRectF(imageView.getBitmapRect()); // 设置裁剪框尺寸
                        frameView.invalidate();
                    } catch (Exception | OutOfMemoryError e2) {
                        try {
                            int cropWidth, cropHeight;
                            if (viewRatio >= 2.05) {
                                cropWidth = CommonUtils.scaleDivide(viewH - DensityUtils.dpToPx(250), 3, 4);
                                cropHeight = viewH - DensityUtils.dpToPx(250);
                            } else {
                                cropWidth = CommonUtils.scaleDivide(viewH - DensityUtils.dpToPx(200), 3, 4);
                                cropHeight = viewH - DensityUtils.dpToPx(200);
                            }

                            Bitmap srcBitmap = BitmapUtil.cropBitmap(editableBitmap, (viewW - cropWidth) / 2, (viewH - cropHeight) / 2, cropWidth, cropHeight);
                            originalBitmap = Bitmap.createBitmap(srcBitmap);
                            processedBitmap = applyBlur(srcBitmap, seekBar.getProgress() / 4);
                            imageView.setImageBitmap(processedBitmap);
                            frameView.setClipRectF(imageView.getBitmapRect()); // 设置裁剪框尺寸
                            frameView.invalidate();
                        } catch (Exception | OutOfMemoryError ignore) {
                        }
                    }
                }
            }
        } else if (aspectRatio == 3 / 2f) {
            // 3:2 follows the 4:3 layout with 3 and 2 passed to roundQuotientTimes.
            int viewW = editableBitmap.getWidth();
            int viewH = editableBitmap.getHeight();
            if (viewW >= viewH) {
                try {
                    int cropWidth = viewW - DensityUtils.dpToPx(20);
                    int cropHeight = CommonUtils.roundQuotientTimes(cropWidth, 3, 2);
                    Bitmap srcBitmap = BitmapUtil.cropBitmap(editableBitmap, (viewW - cropWidth) / 2, (viewH - cropHeight) / 2, cropWidth, cropHeight);
                    originalBitmap = Bitmap.createBitmap(srcBitmap);
                    processedBitmap = applyBlur(srcBitmap, seekBar.getProgress() / 4);
                    imageView.setImageBitmap(processedBitmap);
                    frameView.setClipRectF(imageView.getBitmapRect()); // 设置裁剪框尺寸
                    frameView.invalidate();
                } catch (Exception | OutOfMemoryError e) {
                    // 失败时留出更大边距重试
                    try {
                        int cropWidth = viewW - DensityUtils.dpToPx(100);
                        int cropHeight = CommonUtils.roundQuotientTimes(cropWidth, 3, 2);
                        Bitmap srcBitmap = BitmapUtil.cropBitmap(editableBitmap, (viewW - cropWidth) / 2, (viewH - cropHeight) / 2, cropWidth, cropHeight);
                        originalBitmap = Bitmap.createBitmap(srcBitmap);
                        processedBitmap = applyBlur(srcBitmap, seekBar.getProgress() / 4);
                        imageView.setImageBitmap(processedBitmap);
                        frameView.setClipRectF(imageView.getBitmapRect()); // 设置裁剪框尺寸
                        frameView.invalidate();
                    } catch (Exception | OutOfMemoryError e2) {
                        try {
                            int cropWidth = viewW - DensityUtils.dpToPx(150);
                            int cropHeight = CommonUtils.roundQuotientTimes(cropWidth, 3, 2);
                            Bitmap srcBitmap = BitmapUtil.cropBitmap(editableBitmap, (viewW - cropWidth) / 2, (viewH - cropHeight) / 2, cropWidth, cropHeight);
                            originalBitmap = Bitmap.createBitmap(srcBitmap);
                            processedBitmap = applyBlur(srcBitmap, seekBar.getProgress() / 4);
                            imageView.setImageBitmap(processedBitmap);
                            frameView.setClipRectF(imageView.getBitmapRect()); // 设置裁剪框尺寸
                            frameView.invalidate();
                        } catch (Exception | OutOfMemoryError ignore) {
                        }
                    }
                }
            } else {
                try {
                    int cropHeight = CommonUtils.roundQuotientTimes(viewW, 3, 2);
                    Bitmap srcBitmap = BitmapUtil.cropBitmap(editableBitmap, 0, (viewH - cropHeight) / 2, viewW, cropHeight);
                    originalBitmap = Bitmap.createBitmap(srcBitmap);
                    processedBitmap = applyBlur(srcBitmap, seekBar.getProgress() / 4);
                    imageView.setImageBitmap(processedBitmap);
                    frameView.setClipRectF(imageView.getBitmapRect()); // 设置裁剪框尺寸
                    frameView.invalidate();
                } catch (Exception | OutOfMemoryError ignore) {
                }
            }
        }
        // Runs after every branch, including an unmatched ratio or a failed crop, so the sticker
        // view keeps tracking whatever bitmap is displayed.
        resizeStickerView();
    }
    public static boolean needsReload;
    public static int cachedHeight;
    public LinearLayout layout;
    /**
     * True only while onKeyDown drives menuBackButton.performClick for the back key; onKeyDown
     * clears it again right after.
     */
    public boolean borderMenuClosing;
	public ImageView imageView8;
	
	/**
	 * Applies new border settings to the selected sticker: the existing StickerDrawable is changed
	 * in place and invalidated, then wrapped in a new StickerItem and swapped in through
	 * replaceSticker. Nothing happens without a selected sticker or drawable, and any failure,
	 * such as a drawable of another type failing the cast, is swallowed.
	 */
	public void updateCurrentSticker(int borderSize, int radius, boolean solidFill, int borderColor, Bitmap bgImage) {
		try {
			StickerHolder currentSticker = stickerView.getCurrentSticker();
                    if (currentSticker != null) {
                        StickerDrawable drawable = (StickerDrawable) currentSticker.getDrawable();
                        if (drawable != null) {
                            drawable.borderWidth = borderSize;
                            drawable.cornerRadius = radius;
                            drawable.useSolidColor = solidFill;
                            drawable.borderColor = borderColor;
                            drawable.textureBitmap = bgImage;
                            drawable.invalidateSelf();
                            StickerItem item = new StickerItem(drawable);
                            stickerView.replaceSticker(item);
                        }
                    }
                    
		} catch (Exception e) {
		}
	}
	
	/**
	 * Matches the sticker view's size to the image view's displayed bitmap rectangle. The 400 ms
	 * delay lets the image view lay out a newly set bitmap first, so callers may set a bitmap and
	 * call this at once; only width and height change, and a null rectangle leaves the size as it
	 * was.
	 */
	public void resizeStickerView() {
		getWindow().getDecorView().postDelayed(new Runnable() {
		@Override public void run() {
		final RectF bitmapRect = imageView.getBitmapRect();
		if (bitmapRect != null) {
			FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) stickerView.getLayoutParams();
			// Float sides are truncated, so a rectangle 1079.6 pixels wide gives a 1079-pixel
			// view.
			p.width = (int) bitmapRect.width();
			p.height = (int) bitmapRect.height();
			stickerView.setLayoutParams(p);
		}
	}
	}, 400);
	}
	
	/**
	 * Asks whether to leave without saving. Cancel only dismisses; exit closes the screen with the
	 * clipboard_out animation and records from_homepage_clipboard as true for whichever screen
	 * reads that key next.
	 */
	public void showExitDialog() {
		View v_dialog = View.inflate(this, R.layout.dialog_exit, null);
		TextView message = ((TextView) v_dialog.findViewById(R.id.exit_msg));
		TextView cancel = ((TextView) v_dialog.findViewById(R.id.cancel));
		TextView exit = ((TextView) v_dialog.findViewById(R.id.exit));

		message.setText(R.string.exit_or_save);

		final Dialog dialog = new Dialog(this);
		dialog.setContentView(v_dialog);

		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		// The platform title divider is looked up by name; getIdentifier gives 0 when it does not
		// exist, findViewById then returns null and the recoloring is skipped.
		View dv = dialog.findViewById(getResources().getIdentifier("android:id/titleDivider", null, null));
		if (dv != null) {
			dv.setBackgroundColor(Color.TRANSPARENT);
		}
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				MainS23GalaxyClipboardActivity.this.finish();
				MainS23GalaxyClipboardActivity.this.overridePendingTransition(0, R.anim.clipboard_out);
				// This still runs after finish, which only schedules the close; apply stores the
				// flag asynchronously.
				PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyClipboardActivity.this).edit().putBoolean("from_homepage_clipboard", true).apply();
			}
		});

		try {
			dialog.show();
			WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
			// Window attributes are changed after show, once the window is set up: 305 dp wide,
			// content height, centered vertically; back cancels the dialog but a touch outside it
			// does not.
			layoutParams.width = Math.round(DensityUtils.dpToPx(305.0f));
			layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			layoutParams.gravity = Gravity.CENTER_VERTICAL;
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(false);
			dialog.getWindow().setAttributes(layoutParams);
		} catch (Exception ignored) {
		}
	}
	
	/**
	 * Opens the save dialog with Original and .png preselected and the size choices for the
	 * current mode. When the user saves without asking to keep the dialog, the chosen quality and
	 * format are stored under the keys saveWithDefaults reads and the dialog is marked as no
	 * longer needed; either way the editor is kept and saveImage starts the write.
	 */
	public final void showSaveDialog() {
		ArrayList<ImageSize> watermarks;
		try {
			// Size choices come from the file's dimensions for a transparent background and from
			// the crop box otherwise; a failed first build is tried once more, and a second
			// failure propagates to the caller.
			watermarks = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_select_transparent_bg", false) ? BitmapUtils.sizesForImage(MainS23GalaxyClipboardActivity.this, getResources(), filePath, imageWidth, imageHeight) : BitmapUtils.sizesForCanvas(getResources(), (int) clipRect.width(), (int) clipRect.height());
		} catch (Exception ignored) {
			watermarks = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_select_transparent_bg", false) ? BitmapUtils.sizesForImage(MainS23GalaxyClipboardActivity.this, getResources(), filePath, imageWidth, imageHeight) : BitmapUtils.sizesForCanvas(getResources(), (int) clipRect.width(), (int) clipRect.height());
		}
		new SaveDialog(this, "Original", ".png", savedPath, watermarks, new SaveDialogListener() {
			@Override public void onError() {
				try {
					ToastUtil.makeText(MainS23GalaxyClipboardActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
				} catch (Exception ignored) {
				}
			}

			@Override
			public void onSave(ClipboardEditor editor, boolean keepShowingDialog) {
				if (!keepShowingDialog) {
					PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("clipboard_save_dialog_need_show", false).apply();
					// The stored quality is the name BitmapUtils.getQualityName gives for the
					// editor, and the format is the editor's own format string.
					String qualityFromJpegQuality = BitmapUtils.getQualityName(editor);
					PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("clipboard_save_quality_without_show_save_dialog", qualityFromJpegQuality).apply();
					PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("clipboard_save_format_without_show_save_dialog", editor.format).apply();
				}
				// The editor must be stored before saveImage, because ImageSaveTask reads its size
				// and extension and gives up while it is null.
				MainS23GalaxyClipboardActivity.this.editor = editor;
				saveImage();
			}
		}).show();
	}
	
	/**
	 * Handles three picker results, each only on RESULT_OK: 18 adds the picked image as a new
	 * sticker, 19 hands it to the background panel and 20 to the border panel. The returned Uri is
	 * turned into a file path first, and a null path ignores the result; RESULT_OK is expected to
	 * arrive with data.
	 */
	@Override public void onActivityResult(int requestCode, int resultCode, @Nullable final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 18 && resultCode == RESULT_OK) {
				String string = FileUtils.getPath(this, data.getData());
				if (string != null) {
					try {
						final Thread thread = new Thread(new Runnable() {
							@Override public void run() {
								// Decoding runs on a plain worker thread; the sticker is built and
								// added back on the UI thread, where the sticker view may be
								// changed.
								Bitmap decodeFile = AppConfig.loadBitmap(MainS23GalaxyClipboardActivity.this, string);
								MainS23GalaxyClipboardActivity.this.runOnUiThread(new Runnable() {
									@Override public void run() {
										try {
											StickerDrawable drawable = new StickerDrawable();
											drawable.setBitmap(decodeFile);
											drawable.bitmap = decodeFile;
											// New stickers start with a border width of 50, square
											// corners and a white solid border, the same values
											// used when the first sticker is created.
											drawable.borderWidth = 50;
											drawable.cornerRadius = 0;
											drawable.borderColor = Color.WHITE;
											drawable.useSolidColor = true;
											StickerItem item = new StickerItem(drawable);
											MainS23GalaxyClipboardActivity.this.stickerView.addSticker(item, 1);
											// Border and icons are hidden, so the new sticker
											// appears without selection handles.
											MainS23GalaxyClipboardActivity.this.stickerView.setShowBorder(false);
											MainS23GalaxyClipboardActivity.this.stickerView.setShowIcons(false);
										} catch (Exception | OutOfMemoryError ignored) {
										}
									}
								});
							}
						});
						thread.start();
					} catch (Exception | OutOfMemoryError ignored) {
					}
				}
		} else if (requestCode == 19 && resultCode == RESULT_OK) {
				String string = FileUtils.getPath(this, data.getData());
				final ClipboardBgFragment fragment = bgFragment;
				if (fragment != null) {
					if (string != null) {
						try {
							// Clearing the selection in all four adapters unmarks the built-in
							// backgrounds, because the picked photo now replaces them.
							if (fragment.typeOneAdapter != null) {
								fragment.typeOneAdapter.clearSelection();
							}
							if (fragment.typeTwoAdapter != null) {
								fragment.typeTwoAdapter.clearSelection();
							}
							if (fragment.typeThreeAdapter != null) {
								fragment.typeThreeAdapter.clearSelection();
							}
							if (fragment.typeFourAdapter != null) {
								fragment.typeFourAdapter.clearSelection();
							}
							// ClipboardBgLoader does the loading on its own thread;
							// hasBackgroundChanged is set at once, before that load has finished.
							new Thread(new ClipboardBgLoader(fragment, string)).start();
							fragment.hasBackgroundChanged = true;
						} catch (Exception | OutOfMemoryError e) {
						}
					}
				}
		} else if (requestCode == 20 && resultCode == RESULT_OK) {
			String string = FileUtils.getPath(this, data.getData());
			final ClipboardBorderFragment fragment = MainS23GalaxyClipboardActivity.this.borderFragment;
			if (fragment != null) {
				if (string != null) {
					try {
						// Same steps for the border panel: built-in border choices are unmarked
						// and BorderBitmapLoader loads the picked image off the main thread.
						if (fragment.adapterOne != null) {
							fragment.adapterOne.clearSelection();
						}
						if (fragment.adapterTwo != null) {
							fragment.adapterTwo.clearSelection();
						}
						if (fragment.adapterThree != null) {
							fragment.adapterThree.clearSelection();
						}
						if (fragment.adapterFour != null) {
							fragment.adapterFour.clearSelection();
						}
						new Thread(new BorderBitmapLoader(fragment, string)).start();
					} catch (Exception | OutOfMemoryError e) {
					}
				}
			}
		}
	}
    public LinearLayout stickerDownButton;
    public TextView saveButton;
    public ImageView shapeMenuIcon;
    public FrameLayout workSpace;
    public ImageView mixMenuIcon;
    public ImageView stickerUpIcon;
    public ImageView stickerDownIcon;
    public LinearLayout addButton;
    public TextView borderMenuText;
    public LinearLayout scaleButton;
    public TextView shapeMenuText;
    public LinearLayout borderButton;
    public TextView mixMenuText;
    public TextView stickerUpText;
    public ImageView scaleIcon;
    public TextView stickerDownText;
    public ImageView bgIcon;
    public ImageView frameIcon;
    public TextView addText;
    public TextView mixOverlayText;
    public ImageView pickColorCancel;
    public ImageView pickColorCommit;
    public Bitmap outputBitmap;
    public boolean isEditing;
    public ImageView menuBackButton;
    public LinearLayout borderMenuButton;

    /**
     * Builds the screen in order: layout, receiver, views, fragments, the file load or the
     * sourceBitmap setup, listeners, then window flags. The file load starts before the menu views
     * are bound, which works because its onPostExecute runs on the main thread only after onCreate
     * has returned.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An interstitial is shown and the next one requested before the layout is set.
        s23GalaxyInterstitialAdManager.getInstance().showInterstitialAd(this);
        s23GalaxyInterstitialAdManager.getInstance().loadInterstitialAd(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        // The poster variant gets its own layout and a near-black opaque status bar on API 23 and
        // later, or a fullscreen window below that; every other variant gets the standard layout
        // with bar colors from resources.
        if (AppVariant.isPosterApp(getPackageName())) {
            setContentView(com.camera.iphone11.pro.R.layout.activity_clipboard_for_poster);
            if (Build.VERSION.SDK_INT >= 23) {
                this.getWindow().setStatusBarColor(0xff0b0b0b);
            } else {
                this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } else {
            AppVariant.setSystemBarColor(this, this.getResources().getColor(com.camera.iphone11.pro.R.color.top_and_bottom_bar_color));
            setContentView(com.camera.iphone11.pro.R.layout.activity_clipboard);
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("receiver_finish");
        intentFilter.addAction("show_rotate_value");
        intentFilter.addAction("hide_rotate_value");
        // The flag value 4 is ContextCompat.RECEIVER_NOT_EXPORTED, so only this app can send these
        // three actions. actionReceiver must be registered here because onDestroy unregisters it.
        registerReceiver(actionReceiver, intentFilter, 4);

        instance = this;
        // On a 1080 by 2340 screen centerX and centerY are 540 and 1170, which LoadImageTask uses
        // as decode target and doubles to cap the preview at 1080 by 2340.
        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        centerX = metrics.widthPixels / 2;
        centerY = metrics.heightPixels / 2;
        // The tab and menu listeners reach some of these views under a second field name too
        // (adContainer is the background panel, borderLayout the scale tab, iconView3 the blend icon...).
        backButton = findViewById(R.id.back_btn);
        saveButton = findViewById(R.id.save_btn);
        doneButton =  findViewById(R.id.done_btn);
        workSpace =  findViewById(R.id.work_space);
        stickerView =  findViewById(R.id.sticker_view);
        imageView =  findViewById(R.id.main_image);
        seekBar =  findViewById(R.id.bg_blur_seekbar);
        addButton =  findViewById(R.id.btn_add);
        scaleButton = borderLayout = findViewById(R.id.btn_scale);
        bgButton =  findViewById(R.id.btn_bg);
        borderButton =  findViewById(R.id.btn_border);
        frameButton =  findViewById(R.id.btn_frame);
        addIcon =  findViewById(R.id.btn_add_icon);
        scaleIcon =  findViewById(R.id.btn_scale_icon);
        bgIcon = backIcon = findViewById(R.id.btn_bg_icon);
        borderIcon =  findViewById(R.id.btn_border_icon);
        frameIcon = doneIcon = findViewById(R.id.btn_frame_icon);
        addText =  findViewById(R.id.btn_add_text);
        scaleText =  findViewById(R.id.btn_scale_text);
        bgText =  findViewById(R.id.btn_bg_text);
        borderText =  findViewById(R.id.btn_border_text);
        frameText =  findViewById(R.id.btn_frame_text);
        loadingView =  findViewById(R.id.loading_image);
        scaleContainer = findViewById(R.id.scale_fragment_layout);
        bgContainer = adContainer = findViewById(R.id.bg_fragment_layout);
        borderContainer = findViewById(R.id.border_fragment_layout);
        frameContainer = findViewById(R.id.frame_fragment_layout);
        // The four panel fragments are created at once with a back reference to this activity but
        // are not added here; closeBgFragment removes the background one, and onKeyDown drops
        // three of the references.
        ClipboardScaleFragment clipboardScaleFragment = new ClipboardScaleFragment();
        scaleFragment = clipboardScaleFragment;
        clipboardScaleFragment.hostActivity = this;
        ClipboardBgFragment clipboardBgFragment = new ClipboardBgFragment();
        bgFragment = clipboardBgFragment;
        clipboardBgFragment.hostActivity = this;
        ClipboardBorderFragment clipboardBorderFragment = new ClipboardBorderFragment();
        borderFragment = clipboardBorderFragment;
        clipboardBorderFragment.activity = this;
        ClipboardFrameFragment clipboardFrameFragment = new ClipboardFrameFragment();
        frameFragment = clipboardFrameFragment;
        clipboardFrameFragment.activity = this;
        frameView =  findViewById(R.id.clipboard_frame_view);
        pickColorLayout =  findViewById(R.id.pick_color_layout);
        pickColorCancel =  findViewById(R.id.pick_color_cancel);
        pickColorCommit =  findViewById(R.id.pick_color_commit);
        clipboardColorView =  findViewById(R.id.clipboard_color_view);
        rotateText =  findViewById(R.id.rotate_text);
        // In file mode the image comes from a background task, and a task still running is
        // cancelled first so two loads never race. In cutout mode nothing is loaded here; the
        // sourceBitmap block below sets up the screen.
        if (!fromEditor) {
            saveButton.setVisibility(View.VISIBLE);
            doneButton.setVisibility(View.GONE);
            // filePath is set before the load starts; onPostExecute reads it again for the EXIF
            // rotation.
            filePath = getIntent().getStringExtra("file_path");
            if (loadTask != null) {
                loadTask.cancel(true);
            }
            // The constructor ignores its argument; the path goes to execute instead.
            loadTask = new LoadImageTask(null);
            loadTask.execute(new String[]{filePath});
        } else {
            saveButton.setVisibility(View.GONE);
            doneButton.setVisibility(View.VISIBLE);
        }

        borderMenuScroll =  findViewById(R.id.border_menu_layout);
        menuBackButton =  findViewById(R.id.menu_back);
        borderMenuButton =  findViewById(R.id.menu_border);
        shapeMenuButton =  findViewById(R.id.menu_shape);
        cutoutMenuButton =  findViewById(R.id.menu_cutout);
        mixMenuButton =  findViewById(R.id.menu_mix);
        borderMenuIcon =  findViewById(R.id.menu_border_icon);
        shapeMenuIcon = iconView1 = findViewById(R.id.menu_shape_icon);
        cutoutMenuIcon =  findViewById(R.id.menu_cutout_icon);
        mixMenuIcon = iconView3 = findViewById(R.id.menu_mix_icon);
        borderMenuText = labelText0 = findViewById(R.id.menu_border_text);
        shapeMenuText = labelText1 = findViewById(R.id.menu_shape_text);
        cutoutMenuText =  findViewById(R.id.menu_cutout_text);
        mixMenuText = labelText3 = findViewById(R.id.menu_mix_text);
        stickerUpButton =  findViewById(R.id.menu_sticker_up);
        stickerDownButton =  findViewById(R.id.menu_sticker_down);
        stickerUpIcon = iconView4 = findViewById(R.id.sticker_up_icon);
        stickerDownIcon = iconView5 = findViewById(R.id.sticker_down_icon);
        stickerUpText = labelText4 = findViewById(R.id.sticker_up_text);
        stickerDownText = labelText5 = findViewById(R.id.sticker_down_text);
        stickerMixScroll =  findViewById(R.id.sticker_mix_layout);
        mixNormalFrame =  findViewById(R.id.mix_normal);
        mixLightenFrame =  findViewById(R.id.mix_lighten);
        mixDarkenFrame =  findViewById(R.id.mix_darken);
        mixAddFrame =  findViewById(R.id.mix_add);
        mixMultiplyFrame =  findViewById(R.id.mix_multiply);
        mixOverlayFrame =  findViewById(R.id.mix_overlay);
        mixScreenFrame =  findViewById(R.id.mix_screen);
        mixNormalText =  findViewById(R.id.mix_normal_text);
        mixLightenText =  findViewById(R.id.mix_lighten_text);
        mixDarkenText =  findViewById(R.id.mix_darken_text);
        mixAddText =  findViewById(R.id.mix_add_text);
        mixMultiplyText =  findViewById(R.id.mix_multiply_text);
        mixOverlayText = infoText = findViewById(R.id.mix_overlay_text);
        mixScreenText =  findViewById(R.id.mix_screen_text);
        applyTextColors();
        if (AppVariant.isArtCamApp(getPackageName())) {
            mixNormalText.setTextColor(getResources().getColor(com.camera.iphone11.pro.R.color.art_cam_editor_accent_color));
        } else if (AppVariant.isPosterApp(getPackageName())) {
            mixNormalText.setTextColor(getResources().getColor(com.camera.iphone11.pro.R.color.poster_maker_accent_color));
        } else {
            mixNormalText.setTextColor(getResources().getColor(com.camera.iphone11.pro.R.color.accent_color));
        }
        // Each handler is a separate class given this activity and acts through its public fields
        // and methods, so renaming or retyping those fields affects these classes.
        backButton.setOnClickListener(new BackPressClickListener(this));
        saveButton.setOnClickListener(new SaveImageClickListener(this));
        doneButton.setOnClickListener(new SaveClipboardClickListener(this));
        seekBar.setOnSeekBarChangeListener(new OpacitySeekBarListener(this));
        addButton.setOnClickListener(new AddPhotoTabClickListener(this));
        scaleButton.setOnClickListener(new ScaleTabClickListener(this));
        bgButton.setOnClickListener(new BgTabClickListener(this));
        borderButton.setOnClickListener(new BorderTabClickListener(this));
        frameButton.setOnClickListener(new FrameTabClickListener(this));
        imageView.setOnTouchListener(new StickerTouchListener(this));
        stickerView.onStickerOperationListener = new StickerEventListener(this);
        pickColorCancel.setOnClickListener(new CancelClickListener(this));
        pickColorCommit.setOnClickListener(new ColorConfirmClickListener(this));
        menuBackButton.setOnClickListener(new EditModeClickListener(this));
        borderMenuButton.setOnClickListener(new EditToolClickListener(this));
        shapeMenuButton.setOnClickListener(new OpenShapeEditListener(this));
        cutoutMenuButton.setOnClickListener(new OpenCutOutEditListener(this));
        mixMenuButton.setOnClickListener(new StickerFilterPanelListener(this));
        stickerUpButton.setOnClickListener(new BringForwardClickListener(this));
        stickerDownButton.setOnClickListener(new SendBackwardClickListener(this));
        mixNormalFrame.setOnClickListener(new StickerOption0Listener(this));
        mixLightenFrame.setOnClickListener(new StickerOption1Listener(this));
        mixDarkenFrame.setOnClickListener(new StickerOption2Listener(this));
        mixAddFrame.setOnClickListener(new StickerOption3Listener(this));
        mixMultiplyFrame.setOnClickListener(new StickerOption4Listener(this));
        mixOverlayFrame.setOnClickListener(new StickerOption5Listener(this));
        mixScreenFrame.setOnClickListener(new StickerOption6Listener(this));

        // In-memory setup, mirroring LoadImageTask.onPostExecute but without EXIF rotation or
        // resetStickers: originalBitmap is sourceBitmap itself, editableBitmap a separate copy,
        // and processedBitmap a blur of strength 5. Any failure leaves the screen without a
        // picture and shows no message.
        if (sourceBitmap != null) {
            try {
                originalBitmap = sourceBitmap;
                imageWidth = originalBitmap.getWidth();
                imageHeight = originalBitmap.getHeight();
                editableBitmap = Bitmap.createBitmap(originalBitmap.copy(originalBitmap.getConfig(), true));
                // blurred copy used as the background
                processedBitmap = applyBlur(originalBitmap, 5);
                imageView.setImageBitmap(processedBitmap);
                imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
                imageView.setScaleEnabled(false);
                // Progress 20 matches the blur just made, since the other blur paths use progress
                // / 4 = 5.
                seekBar.setProgress(20);
                frameView.setClipRectF( imageView.getBitmapRect());
                // Four corner icons, each paired with the action it runs: border options, scaling,
                // flipping and cropping.
                StickerIcon stickerIcon = new StickerIcon(ContextCompat.getDrawable(this, com.camera.iphone11.pro.R.drawable.sticker_ic_close_white_18dp), 0);
                stickerIcon.action = new StickerBorderOptions();
                StickerIcon stickerIcon2 = new StickerIcon(ContextCompat.getDrawable(this, com.camera.iphone11.pro.R.drawable.sticker_ic_scale_white_18dp), 3);
                stickerIcon2.action = new StickerScaleTool();
                StickerIcon stickerIcon3 = new StickerIcon(ContextCompat.getDrawable(this, com.camera.iphone11.pro.R.drawable.sticker_ic_flip_white_18dp), 2);
                stickerIcon3.action = new StickerFlipTool();
                StickerIcon stickerIcon4 = new StickerIcon(ContextCompat.getDrawable(this, com.camera.iphone11.pro.R.drawable.sticker_ic_crop_white_18dp),1);
                stickerIcon4.action = new StickerCropTool();
                stickerView.setIcons(Arrays.asList(stickerIcon, stickerIcon2, stickerIcon3, stickerIcon4));
                stickerView.refreshIcons();
                StickerDrawable stickerDrawable = new StickerDrawable();
                stickerDrawable.setBitmap(originalBitmap);
                // The cutout source is the editable copy, so the sticker's cutout source and the
                // displayed originalBitmap are different bitmaps.
                stickerDrawable.cutoutBitmap = editableBitmap;
                stickerDrawable.borderWidth = 50;
                stickerDrawable.cornerRadius = 0;
                // -1 is 0xFFFFFFFF, opaque white, the same color as Color.WHITE used for the other
                // stickers.
                stickerDrawable.borderColor = -1;
                stickerDrawable.useSolidColor = true;
                StickerItem stickerItem = new StickerItem(stickerDrawable);
                stickerView.addSticker(stickerItem, 1);
                stickerView.setShowBorder(true);
                stickerView.setShowIcons(true);
                borderMenuScroll.setVisibility(View.VISIBLE);
                // When edit_open_frame is set, the screen opens straight on the frame panel:
                // sticker handles and the edit menu are hidden and the frame tab is clicked in
                // code.
                if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("edit_open_frame", false)) {
                    stickerView.setShowBorder(false);
                    stickerView.setShowIcons(false);
                    borderMenuScroll.setVisibility(View.GONE);
                    frameButton.performClick();
                }
                resizeStickerView();
            } catch (Exception | OutOfMemoryError unused) {
            }
        }
        boolean appFlag = AppConfig.enabled;
        // Every start resets the transparent-background choice to false, so saveImage,
        // updatePreview and the size lists begin in opaque mode.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_select_transparent_bg", false).apply();
        // No window background is drawn, so the layout must cover the whole window itself.
        getWindow().setBackgroundDrawable(null);
        // FLAG_SECURE keeps this window out of screenshots and off non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    /**
     * Tears down what onCreate set up: the receiver registered there is unregistered, the shared
     * list selection is reset to position -1 and mode 1 for the next screen, the image view lets
     * go of its drawable, and the static instance is cleared before the bitmaps are released by
     * mode.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (actionReceiver != null) {
            unregisterReceiver(actionReceiver);
        }
        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("select_item_position", -1).apply();
        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("select_item_mode", 1).apply();
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            if (drawable != null) {
                // The drawable's callback is cleared so it no longer refers back to the image view
                // being destroyed.
                drawable.setCallback(null);
            }
            imageView.setImageDrawable(null);
            imageView = null;
        }
        instance = null;
        // Bitmaps are freed differently in each mode. Cutout mode only drops sourceBitmap, because
        // it is shared, and recycles outputBitmap. File mode recycles originalBitmap, which in the
        // sourceBitmap path is the same object as sourceBitmap, and editableBitmap.
        if (fromEditor) {
            fromEditor = false;
            if (sourceBitmap != null) {
                sourceBitmap = null;
            }
            if (outputBitmap != null && !outputBitmap.isRecycled()) {
                outputBitmap.recycle();
                outputBitmap = null;
            }
        } else {
            if (originalBitmap != null && !originalBitmap.isRecycled()) {
                originalBitmap.recycle();
                originalBitmap = null;
            }
            if (editableBitmap != null && !editableBitmap.isRecycled()) {
                editableBitmap.recycle();
                editableBitmap = null;
            }
        }
    }

    /**
     * Handles only the back key, code 4, and always consumes it. The first visible layer is closed
     * through its own cancel or commit control, in order: color picker, edit menu, then the scale,
     * background, border and frame panels. With none open, editor mode finishes at once and file
     * mode asks through showExitDialog.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyCode == 4) {
            try {
                if (pickColorLayout.getVisibility() == View.VISIBLE) {
                    pickColorCancel.performClick();
                } else if (borderMenuScroll.getVisibility() == View.VISIBLE) {
                    borderMenuClosing = true;
                    menuBackButton.performClick();
                } else if (scaleContainer.getVisibility() == View.VISIBLE) {
                    if (scaleFragment.commitButton != null) {
                        scaleFragment.commitButton.performClick();
                    }
                } else if (bgContainer.getVisibility() == View.VISIBLE) {
                    if (bgFragment.commitButton != null) {
                        bgFragment.commitButton.performClick();
                    }
                } else if (borderContainer.getVisibility() == View.VISIBLE) {
                    if (borderFragment.btnCommit != null) {
                        borderFragment.btnCommit.performClick();
                    }
                } else if (frameContainer.getVisibility() == View.VISIBLE) {
                    if (frameFragment.commitButton != null) {
                        frameFragment.commitButton.performClick();
                    }
                } else if (fromEditor) {
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("from_homepage_edit", true).apply();
                    finish();
                    overridePendingTransition(0, com.camera.iphone11.pro.R.anim.clipboard_scale_out);
                } else {
                    boolean appFlag = AppConfig.enabled;
                    showExitDialog();
                }
                // After any handled back key three fragment references are dropped, so later code
                // must not assume scaleFragment, bgFragment or frameFragment are set;
                // borderFragment is kept.
                scaleMenuOpen = false;
                bgMenuOpen = false;
                borderMenuClosing = false;
                frameMenuOpen = false;
                scaleFragment = null;
                bgFragment = null;
                frameFragment = null;
            } catch (Exception e2) {
                if (fromEditor) {
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("from_homepage_edit", true).apply();
                    finish();
                    overridePendingTransition(0, com.camera.iphone11.pro.R.anim.clipboard_scale_out);
                } else {
                    boolean appFlag = AppConfig.enabled;
                    showExitDialog();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public void onPause() {
        super.onPause();
    }
    /**
     * Background panel container, assigned together with bgContainer in onCreate; closeBgFragment
     * hides it.
     */
    public FrameLayout adContainer;
    public boolean imageChanged;
    public boolean saveRequested;
    public int selectedPosition;
    /**
     * Set by the frame methods: false for no frame and for the first layout, true for every other
     * layout they apply.
     */
    public boolean clipActive = false;
    public boolean isPrimeBackground;

    // Picks up the results that the add-photo, scale, shape and cutout screens leave behind.
    @Override
    public void onResume() {
        super.onResume();
        // An image added on the photo screen becomes a new sticker, decoded off the UI thread. The
        // key is cleared right after the thread starts, so a later resume does not add it again
        // even if this load fails.
        String filePath = PreferenceManager.getDefaultSharedPreferences(this).getString("clipboard_add_photo_path", null);
        if (filePath != null) {
            try {
                new Thread(() -> {
                    Bitmap bitmap = AppConfig.loadBitmap(MainS23GalaxyClipboardActivity.this, filePath);
                    runOnUiThread(() -> {
                        try {
                            StickerDrawable stickerObj = new StickerDrawable();
                            stickerObj.setBitmap(bitmap);
                            stickerObj.cutoutBitmap = bitmap;
                            stickerObj.borderWidth = 50;
                            stickerObj.cornerRadius = 0;
                            stickerObj.borderColor = Color.WHITE;
                            stickerObj.useSolidColor = true;

                            StickerItem stickerItem = new StickerItem(stickerObj);

                            stickerView.addSticker(stickerItem, 1);
                            stickerView.setShowBorder(false);
                            stickerView.setShowIcons(false);
                        } catch (Exception | OutOfMemoryError e) {
                        }
                    });
                }).start();
            } catch (Exception | OutOfMemoryError e) {

            }
            PreferenceManager.getDefaultSharedPreferences(this).edit().putString("clipboard_add_photo_path", null).apply();
        }
        // A scale result means two things. With isBgTransparent it replaces the selected sticker's
        // picture while keeping its cutout source, border and texture; otherwise it replaces the
        // background, its editable copy and its blur at the current slider strength.
        String savedPath = PreferenceManager.getDefaultSharedPreferences(this).getString("clipboard_scale_result_file_path", null);
        if (savedPath != null) {
            try {
                if (isBgTransparent) {
                    // An open border panel is closed first through the edit menu's border button
                    // before the sticker changes.
                    if (borderContainer.getVisibility() == View.VISIBLE) {
                        borderMenuButton.performClick();
                    }
                    isBgTransparent = false;
                    Bitmap bitmap = BitmapFactory.decodeFile(savedPath);
                    StickerDrawable stickerObj = (StickerDrawable) stickerView.getCurrentSticker().getDrawable();
                    Bitmap cutoutBitmap = stickerObj.cutoutBitmap;
                    StickerDrawable newStickerObj = new StickerDrawable();
                    newStickerObj.setBitmap(bitmap);
                    newStickerObj.cutoutBitmap = cutoutBitmap;
                    newStickerObj.borderWidth = stickerObj.borderWidth;
                    newStickerObj.cornerRadius = stickerObj.cornerRadius;
                    newStickerObj.borderColor = stickerObj.borderColor;
                    newStickerObj.useSolidColor = stickerObj.useSolidColor;
                    newStickerObj.textureBitmap = stickerObj.textureBitmap;
                    StickerItem newStickerItem = new StickerItem(newStickerObj);
                    // The scale keeps the sticker's on-screen size: old width over new width, so
                    // replacing a 1000-wide picture with a 500-wide result gives 2.0.
                    float scale = (1.0f * stickerObj.bitmap.getWidth() / bitmap.getWidth()) * 1.0f;
                    stickerView.replaceSticker(newStickerItem, scale);
                } else {
                    Bitmap bitmap = BitmapFactory.decodeFile(savedPath);
                    originalBitmap = Bitmap.createBitmap(bitmap);
                    editableBitmap = Bitmap.createBitmap(originalBitmap.copy(originalBitmap.getConfig(), true));
                    processedBitmap = applyBlur(bitmap, seekBar.getProgress() / 4);
                    imageView.setImageBitmap(processedBitmap);
                    frameView.setClipRectF(imageView.getBitmapRect());
                }
            } catch (Exception | OutOfMemoryError e) {

            }
            // The key is cleared even when decoding or the swap failed, so a bad result is dropped
            // rather than tried again.
            PreferenceManager.getDefaultSharedPreferences(this).edit().putString("clipboard_scale_result_file_path", null).apply();
        } else {
            // With no scale result the flag is still reset, so it cannot apply to a later one.
            isBgTransparent = false;
        }
        // A shape result swaps the selected sticker's picture the same way, then restores the
        // chosen shape index, 0 when none was stored.
        String filePath3 = PreferenceManager.getDefaultSharedPreferences(this).getString("clipboard_shape_result_file_path", null);
        if (filePath3 != null) {
            try {
                Bitmap bitmap = BitmapFactory.decodeFile(filePath3);
                StickerDrawable stickerObj = (StickerDrawable) stickerView.getCurrentSticker().getDrawable();
                Bitmap cutoutBitmap = stickerObj.cutoutBitmap;
                StickerDrawable newStickerObj = new StickerDrawable();
                newStickerObj.setBitmap(bitmap);
                newStickerObj.cutoutBitmap = cutoutBitmap;
                newStickerObj.borderWidth = stickerObj.borderWidth;
                newStickerObj.cornerRadius = stickerObj.cornerRadius;
                newStickerObj.borderColor = stickerObj.borderColor;
                newStickerObj.useSolidColor = stickerObj.useSolidColor;
                newStickerObj.textureBitmap = stickerObj.textureBitmap;
                StickerItem newStickerItem = new StickerItem(newStickerObj);
                float scale = (1.0f * stickerObj.bitmap.getWidth() / bitmap.getWidth()) * 1.0f;
                stickerView.replaceSticker(newStickerItem, scale);
                stickerView.setShapeItemSelectPosition(PreferenceManager.getDefaultSharedPreferences(this).getInt("image_shape_select_position", 0));
            } catch (Exception | OutOfMemoryError e) {

            }
            PreferenceManager.getDefaultSharedPreferences(this).edit().putString("clipboard_shape_result_file_path", null).apply();
        }
        try {
            // A cutout result is a file in internal storage rather than a preference key. It is
            // deleted only after the sticker swap succeeds, so a failed swap is tried again on the
            // next resume; the swap also brings back the selection handles.
            String path = getFilesDir().getAbsolutePath() + File.separator + "cutout_temp.png";
            if (FileUtil.exists(path)) {
                new Thread(() -> {
                    Bitmap bitmap = AppConfig.loadBitmap(MainS23GalaxyClipboardActivity.this, path);
                    runOnUiThread(() -> {
                        try {
                            StickerDrawable stickerObj = (StickerDrawable) stickerView.getCurrentSticker().getDrawable();
                            StickerDrawable newStickerObj = new StickerDrawable();
                            newStickerObj.setBitmap(bitmap);
                            newStickerObj.cutoutBitmap = stickerObj.cutoutBitmap;

                            newStickerObj.borderWidth = stickerObj.borderWidth;
                            newStickerObj.cornerRadius = stickerObj.cornerRadius;
                            newStickerObj.borderColor = stickerObj.borderColor;
                            newStickerObj.useSolidColor = stickerObj.useSolidColor;
                            newStickerObj.textureBitmap = stickerObj.textureBitmap;

                            StickerItem newStickerItem = new StickerItem(newStickerObj);

                            float scale = (1.0f * stickerObj.bitmap.getWidth() / bitmap.getWidth()) * 1.0f;
                            stickerView.replaceSticker(newStickerItem, scale);
                            stickerView.setShowBorder(true);
                            stickerView.setShowIcons(true);
                            FileUtil.delete(path);
                        } catch (Exception | OutOfMemoryError e) {

                        }
                    });
                }).start();
            }
        } catch (Exception | OutOfMemoryError e) {
            // If the check or the thread start throws, the file is removed so the failure does not
            // repeat on every resume.
            FileUtil.delete(getFilesDir().getAbsolutePath() + File.separator + "cutout_temp.png");
        }
    }

    /**
     * Closes the background panel. When originalBitmap is usable, editableBitmap is first rebuilt
     * from it so later aspect crops start from the current picture; commitAllowingStateLoss lets
     * the removal go through even after the activity state was saved.
     */
    public void closeBgFragment() {
        if (originalBitmap != null && !originalBitmap.isRecycled()) {
            editableBitmap = Bitmap.createBitmap(originalBitmap.copy(originalBitmap.getConfig(), true));
            adContainer.setVisibility(View.GONE);
            getSupportFragmentManager().beginTransaction().remove(bgFragment).commitAllowingStateLoss();
        } else {
            adContainer.setVisibility(View.GONE);
            getSupportFragmentManager().beginTransaction().remove(bgFragment).commitAllowingStateLoss();
        }
    }

    // Loads the edge or corner images of the chosen template and scales them to the image bounds.
    public void applyFrameTemplate(int type, String str) {
        // Files come from FileUtil.listFiles. Two-image types do not rely on listing order: each
        // checks which of the first two paths carries the expected name and swaps otherwise, so
        // the folder must hold at least two files or get(1) throws.
        List<File> imageList = FileUtil.listFiles(str);
        List<String> imagePathList = new ArrayList<>();
        for (int i = 0; i < imageList.size(); i++) {
            imagePathList.add(imageList.get(i).getAbsolutePath());
        }
        RectF rect = imageView.getBitmapRect();
        // The clip box is reset to the displayed bitmap for every type, including unknown ones,
        // which then keep the frame images set before.
        frameView.setClipRectF(rect);

        // Across the frame methods the eight flags and bitmaps share one slot order, as the file
        // names passed into them show: left-top, top, right-top, left, right, left-bottom, bottom,
        // right-bottom.
        switch (type) {
            case 0: {
                clipActive = false;
                // Type 0 removes the frame by clearing the clip box.
                frameView.setClipRectF(null);
                frameView.invalidate();
                break;
            }
            case 1: {
                clipActive = false;

                Bitmap left;
                Bitmap right;
                if (imagePathList.get(0).contains("left.png")) {
                    left = BitmapFactory.decodeFile(imagePathList.get(0));
                    right = BitmapFactory.decodeFile(imagePathList.get(1));
                } else {
                    left = BitmapFactory.decodeFile(imagePathList.get(1));
                    right = BitmapFactory.decodeFile(imagePathList.get(0));
                }
                // Side images are fit to the bitmap height with the width scaled in proportion: a
                // 100 by 400 image on a 1200-tall box becomes 300 by 1200.
                left = Bitmap.createScaledBitmap(left, (int) (left.getWidth() * (rect.height() / left.getHeight())), (int) rect.height(), true);
                right = Bitmap.createScaledBitmap(right, (int) (right.getWidth() * (rect.height() / right.getHeight())), (int) rect.height(), true);

                frameView.setFrameVisibility(false, false, false, true, true, false, false, false);
                frameView.setFrameBitmaps(null, null, null, left, right, null, null, null);
                frameView.invalidate();
                break;
            }
            case 2: {
                clipActive = true;
                Bitmap top;
                Bitmap bottom;
                if (imagePathList.get(0).contains("top.png")) {
                    top = BitmapFactory.decodeFile(imagePathList.get(0));
                    bottom = BitmapFactory.decodeFile(imagePathList.get(1));
                } else {
                    top = BitmapFactory.decodeFile(imagePathList.get(1));
                    bottom = BitmapFactory.decodeFile(imagePathList.get(0));
                }
                // Edge images are fit to the bitmap width with the height in proportion: a 500 by
                // 100 image on a 1000-wide box becomes 1000 by 200.
                top = Bitmap.createScaledBitmap(top, (int) rect.width(), (int) (top.getHeight() * (rect.width() / top.getWidth())), true);
                bottom = Bitmap.createScaledBitmap(bottom, (int) rect.width(), (int) (bottom.getHeight() * (rect.width() / bottom.getWidth())), true);

                frameView.setFrameVisibility(false, true, false, false, false, false, true, false);
                frameView.setFrameBitmaps(null, top, null, null, null, null, bottom, null);
                frameView.invalidate();
                break;
            }
            case 3: {
                clipActive = true;
                Bitmap topLeft;
                Bitmap topRight;
                if (imagePathList.get(0).contains("leftTop.png")) {
                    topLeft = BitmapFactory.decodeFile(imagePathList.get(0));
                    topRight = BitmapFactory.decodeFile(imagePathList.get(1));
                } else {
                    topLeft = BitmapFactory.decodeFile(imagePathList.get(1));
                    topRight = BitmapFactory.decodeFile(imagePathList.get(0));
                }
                // The leftTop image goes to the first slot and the other file to the eighth, each
                // half the box width; (int) rect.width() / 2 truncates first, so a 1001.6-wide box
                // gives 500.
                topLeft = Bitmap.createScaledBitmap(topLeft, (int) rect.width() / 2, (int) (topLeft.getHeight() * (rect.width() / 2f / topLeft.getWidth())), true);
                topRight = Bitmap.createScaledBitmap(topRight, (int) rect.width() / 2, (int) (topRight.getHeight() * (rect.width() / 2f / topRight.getWidth())), true);
                frameView.setFrameVisibility(true, false, false, false, false, false, false, true);
                frameView.setFrameBitmaps(topLeft, null, null, null, null, null, null, topRight);
                frameView.invalidate();
                break;
            }
            case 4: {
                clipActive = true;
                Bitmap top;
                Bitmap center;
                // Same as type 2, except the file not named top.png is scaled into the bottom slot
                // under the name center.
                if (imagePathList.get(0).contains("top.png")) {
                    top = BitmapFactory.decodeFile(imagePathList.get(0));
                    center = BitmapFactory.decodeFile(imagePathList.get(1));
                } else {
                    top = BitmapFactory.decodeFile(imagePathList.get(1));
                    center = BitmapFactory.decodeFile(imagePathList.get(0));
                }
                top = Bitmap.createScaledBitmap(top, (int) rect.width(), (int) (top.getHeight() * (rect.width() / top.getWidth())), true);
                center = Bitmap.createScaledBitmap(center, (int) rect.width(), (int) (center.getHeight() * (rect.width() / center.getWidth())), true);

                frameView.setFrameVisibility(false, true, false, false, false, false, true, false);
                frameView.setFrameBitmaps(null, top, null, null, null, null, center, null);
                frameView.invalidate();
                break;
            }
            case 5: {
                clipActive = true;
                Bitmap top;
                Bitmap bottom;
                if (imagePathList.get(0).contains("top.png")) {
                    top = BitmapFactory.decodeFile(imagePathList.get(0));
                    bottom = BitmapFactory.decodeFile(imagePathList.get(1));
                } else {
                    top = BitmapFactory.decodeFile(imagePathList.get(1));
                    bottom = BitmapFactory.decodeFile(imagePathList.get(0));
                }
                top = Bitmap.createScaledBitmap(top, (int) rect.width(), (int) (top.getHeight() * (rect.width() / top.getWidth())), true);
                bottom = Bitmap.createScaledBitmap(bottom, (int) rect.width(), (int) (bottom.getHeight() * (rect.width() / bottom.getWidth())), true);

                frameView.setFrameVisibility(false, true, false, false, false, false, true, false);
                frameView.setFrameBitmaps(null, top, null, null, null, null, bottom, null);
                frameView.invalidate();
                break;
            }
            case 6: {
                clipActive = true;
                Bitmap top;
                Bitmap bottom;
                if (imagePathList.get(0).contains("top.png")) {
                    top = BitmapFactory.decodeFile(imagePathList.get(0));
                    bottom = BitmapFactory.decodeFile(imagePathList.get(1));
                } else {
                    top = BitmapFactory.decodeFile(imagePathList.get(1));
                    bottom = BitmapFactory.decodeFile(imagePathList.get(0));
                }
                top = Bitmap.createScaledBitmap(top, (int) rect.width(), (int) (top.getHeight() * (rect.width() / top.getWidth())), true);
                bottom = Bitmap.createScaledBitmap(bottom, (int) rect.width(), (int) (bottom.getHeight() * (rect.width() / bottom.getWidth())), true);

                frameView.setFrameVisibility(false, true, false, false, false, false, true, false);
                frameView.setFrameBitmaps(null, top, null, null, null, null, bottom, null);
                frameView.invalidate();
                break;
            }
            case 7: {
                clipActive = true;
                String topLeft = null;
                String topRight = null;
                String bottomLeft = null;
                String bottomRight = null;
                // Corner files are found by name in any order. Matching is case-sensitive, so
                // leftTop.png is never taken for another name, and every corner file must be
                // present for the scaling below.
                for (int i = 0; i < imagePathList.size(); i++) {
                    if (imagePathList.get(i).contains("leftTop.png")) {
                        topLeft = imagePathList.get(i);
                    } else if (imagePathList.get(i).contains("rightTop.png")) {
                        topRight = imagePathList.get(i);
                    } else if (imagePathList.get(i).contains("leftBottom.png")) {
                        bottomLeft = imagePathList.get(i);
                    } else if (imagePathList.get(i).contains("rightBottom.png")) {
                        bottomRight = imagePathList.get(i);
                    }
                }
                Bitmap leftTopBitmap = BitmapFactory.decodeFile(topLeft);
                Bitmap rightTopBitmap = BitmapFactory.decodeFile(topRight);
                Bitmap leftBottomBitmap = BitmapFactory.decodeFile(bottomLeft);
                Bitmap rightBottomBitmap = BitmapFactory.decodeFile(bottomRight);

                // Corners are a quarter of the box width with proportional height: a 200 by 300
                // image on a 1000-wide box becomes 250 by 375.
                leftTopBitmap = Bitmap.createScaledBitmap(leftTopBitmap, (int) rect.width() / 4, (int) (leftTopBitmap.getHeight() * (rect.width() / 4f / leftTopBitmap.getWidth())), true);
                rightTopBitmap = Bitmap.createScaledBitmap(rightTopBitmap, (int) rect.width() / 4, (int) (rightTopBitmap.getHeight() * (rect.width() / 4f / rightTopBitmap.getWidth())), true);
                leftBottomBitmap = Bitmap.createScaledBitmap(leftBottomBitmap, (int) rect.width() / 4, (int) (leftBottomBitmap.getHeight() * (rect.width() / 4f / leftBottomBitmap.getWidth())), true);
                rightBottomBitmap = Bitmap.createScaledBitmap(rightBottomBitmap, (int) rect.width() / 4, (int) (rightBottomBitmap.getHeight() * (rect.width() / 4f / rightBottomBitmap.getWidth())), true);

                frameView.setFrameVisibility(true, false, true, false, false, true, false, true);
                frameView.setFrameBitmaps(leftTopBitmap, null, rightTopBitmap, null, null, leftBottomBitmap, null, rightBottomBitmap);
                frameView.invalidate();
                break;
            }
            case 8: {
                clipActive = true;
                Bitmap top;
                Bitmap bottom;
                // The rightTop image fills the third slot and the other file the sixth, each a
                // quarter of the box width.
                if (imagePathList.get(0).contains("rightTop.png")) {
                    top = BitmapFactory.decodeFile(imagePathList.get(0));
                    bottom = BitmapFactory.decodeFile(imagePathList.get(1));
                } else {
                    top = BitmapFactory.decodeFile(imagePathList.get(1));
                    bottom = BitmapFactory.decodeFile(imagePathList.get(0));
                }
                top = Bitmap.createScaledBitmap(top, (int) rect.width() / 4, (int) (top.getHeight() * (rect.width() / 4f / top.getWidth())), true);
                bottom = Bitmap.createScaledBitmap(bottom, (int) rect.width() / 4, (int) (bottom.getHeight() * (rect.width() / 4f / bottom.getWidth())), true);

                frameView.setFrameVisibility(false, false, true, false, false, true, false, false);
                frameView.setFrameBitmaps(null, null, top, null, null, bottom, null, null);
                frameView.invalidate();
                break;
            }
            case 9: {
                clipActive = true;
                Bitmap left;
                Bitmap right;
                // Same images and placement as type 1, but with clipActive set.
                if (imagePathList.get(0).contains("left.png")) {
                    left = BitmapFactory.decodeFile(imagePathList.get(0));
                    right = BitmapFactory.decodeFile(imagePathList.get(1));
                } else {
                    left = BitmapFactory.decodeFile(imagePathList.get(1));
                    right = BitmapFactory.decodeFile(imagePathList.get(0));
                }
                left = Bitmap.createScaledBitmap(left, (int) (left.getWidth() * (rect.height() / left.getHeight())), (int) rect.height(), true);
                right = Bitmap.createScaledBitmap(right, (int) (right.getWidth() * (rect.height() / right.getHeight())), (int) rect.height(), true);

                frameView.setFrameVisibility(false, false, false, true, true, false, false, false);
                frameView.setFrameBitmaps(null, null, null, left, right, null, null, null);
                frameView.invalidate();
                break;
            }
            // Same corners and placement as type 7.
            case 10: {
                clipActive = true;
                String topLeft = null;
                String topRight = null;
                String bottomLeft = null;
                String bottomRight = null;
                for (int i = 0; i < imagePathList.size(); i++) {
                    if (imagePathList.get(i).contains("leftTop.png")) {
                        topLeft = imagePathList.get(i);
                    } else if (imagePathList.get(i).contains("rightTop.png")) {
                        topRight = imagePathList.get(i);
                    } else if (imagePathList.get(i).contains("leftBottom.png")) {
                        bottomLeft = imagePathList.get(i);
                    } else if (imagePathList.get(i).contains("rightBottom.png")) {
                        bottomRight = imagePathList.get(i);
                    }
                }
                Bitmap leftTopBitmap = BitmapFactory.decodeFile(topLeft);
                Bitmap rightTopBitmap = BitmapFactory.decodeFile(topRight);
                Bitmap leftBottomBitmap = BitmapFactory.decodeFile(bottomLeft);
                Bitmap rightBottomBitmap = BitmapFactory.decodeFile(bottomRight);

                leftTopBitmap = Bitmap.createScaledBitmap(leftTopBitmap, (int) rect.width() / 4, (int) (leftTopBitmap.getHeight() * (rect.width() / 4f / leftTopBitmap.getWidth())), true);
                rightTopBitmap = Bitmap.createScaledBitmap(rightTopBitmap, (int) rect.width() / 4, (int) (rightTopBitmap.getHeight() * (rect.width() / 4f / rightTopBitmap.getWidth())), true);
                leftBottomBitmap = Bitmap.createScaledBitmap(leftBottomBitmap, (int) rect.width() / 4, (int) (leftBottomBitmap.getHeight() * (rect.width() / 4f / leftBottomBitmap.getWidth())), true);
                rightBottomBitmap = Bitmap.createScaledBitmap(rightBottomBitmap, (int) rect.width() / 4, (int) (rightBottomBitmap.getHeight() * (rect.width() / 4f / rightBottomBitmap.getWidth())), true);

                frameView.setFrameVisibility(true, false, true, false, false, true, false, true);
                frameView.setFrameBitmaps(leftTopBitmap, null, rightTopBitmap, null, null, leftBottomBitmap, null, rightBottomBitmap);
                frameView.invalidate();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Places frame images for a second set of layouts the same way as applyFrameTemplate, with
     * files listed by FileUtil.getFiles. Type 0 clears the frame; the others pick images by name
     * or by the order of the first two files, scale them against the displayed bitmap's rectangle
     * and redraw once.
     */
    public void applyLayout(int layoutIndex, String zipDir) {
        List<File> files = FileUtil.getFiles(zipDir);

        List<String> strings = new ArrayList<>();
        for (int i = 0; i < files.size(); i++) {
            strings.add(files.get(i).getAbsolutePath());
        }

        // Read fresh on each call, so the frame follows the latest crop shown by the image view.
        RectF rectBitmap = imageView.getBitmapRect();
        frameView.setClipRectF(rectBitmap);

        Bitmap bitmapLeftTop;
        Bitmap bitmapRightTop;
        Bitmap bitmapLeftBottom;
        Bitmap bitmapRightBottom;

        Bitmap scaleleftTop;
        Bitmap scalerightTop;
        Bitmap scaleleftBottom;
        Bitmap scalerightBottom;

        switch (layoutIndex) {
            case 0: {
                //无边框
                clipActive = false;

                frameView.setClipRectF(null);
                frameView.invalidate();
                break;
            }
            case 1: {
                //田字形 四边都留有白边
                clipActive = false;

                String strLeftTop = null;
                String strRightTop = null;
                String strleftBottom = null;
                String strrightBottom = null;

                // Names are matched case-sensitively, so each of the four corners lands in its own
                // variable whatever the listing order.
                for (int i = 0; i < strings.size(); i++) {
                    if (strings.get(i).contains("leftTop.png")) {
                        strLeftTop = strings.get(i);
                    } else if (strings.get(i).contains("rightTop.png")) {
                        strRightTop = strings.get(i);
                    } else if (strings.get(i).contains("leftBottom.png")) {
                        strleftBottom = strings.get(i);
                    } else if (strings.get(i).contains("rightBottom.png")) {
                        strrightBottom = strings.get(i);
                    }
                }

                bitmapLeftTop = BitmapFactory.decodeFile(strLeftTop);
                bitmapRightTop = BitmapFactory.decodeFile(strRightTop);
                bitmapLeftBottom = BitmapFactory.decodeFile(strleftBottom);
                bitmapRightBottom = BitmapFactory.decodeFile(strrightBottom);

                // Each corner is a quarter of the box width with proportional height, for example
                // 250 by 375 for a 200 by 300 image on a 1000-wide box.
                scaleleftTop = Bitmap.createScaledBitmap(bitmapLeftTop, (int) rectBitmap.width() / 4, (int) ((rectBitmap.width() / 4.0f / (float) bitmapLeftTop.getWidth()) * (float) bitmapLeftTop.getHeight()), true);
                scalerightTop = Bitmap.createScaledBitmap(bitmapRightTop, (int) rectBitmap.width() / 4, (int) ((rectBitmap.width() / 4.0f / (float) bitmapRightTop.getWidth()) * (float) bitmapRightTop.getHeight()), true);
                scaleleftBottom = Bitmap.createScaledBitmap(bitmapLeftBottom, (int) rectBitmap.width() / 4, (int) ((rectBitmap.width() / 4.0f / (float) bitmapLeftBottom.getWidth()) * (float) bitmapLeftBottom.getHeight()), true);
                scalerightBottom = Bitmap.createScaledBitmap(bitmapRightBottom, (int) rectBitmap.width() / 4, (int) ((rectBitmap.width() / 4.0f / (float) bitmapRightBottom.getWidth()) * (float) bitmapRightBottom.getHeight()), true);

                frameView.setFrameVisibility(true, false, true, false, false, true, false, true);
                frameView.setFrameBitmaps(scaleleftTop, null, scalerightTop, null, null, scaleleftBottom, null, scalerightBottom);

                frameView.invalidate();
                break;
            }
            case 2: {
                //田字形 无外边
                clipActive = true;

                String strLeftTop = null;
                String strRightTop = null;
                String strleftBottom = null;
                String strrightBottom = null;

                for (int i = 0; i < strings.size(); i++) {
                    if (strings.get(i).contains("leftTop.png")) {
                        strLeftTop = strings.get(i);
                    } else if (strings.get(i).contains("rightTop.png")) {
                        strRightTop = strings.get(i);
                    } else if (strings.get(i).contains("leftBottom.png")) {
                        strleftBottom = strings.get(i);
                    } else if (strings.get(i).contains("rightBottom.png")) {
                        strrightBottom = strings.get(i);
                    }
                }

                bitmapLeftTop = BitmapFactory.decodeFile(strLeftTop);
                bitmapRightTop = BitmapFactory.decodeFile(strRightTop);
                bitmapLeftBottom = BitmapFactory.decodeFile(strleftBottom);
                bitmapRightBottom = BitmapFactory.decodeFile(strrightBottom);

                scaleleftTop = Bitmap.createScaledBitmap(bitmapLeftTop, (int) rectBitmap.width() / 4, (int) ((rectBitmap.width() / 4.0f / (float) bitmapLeftTop.getWidth()) * (float) bitmapLeftTop.getHeight()), true);
                scalerightTop = Bitmap.createScaledBitmap(bitmapRightTop, (int) rectBitmap.width() / 4, (int) ((rectBitmap.width() / 4.0f / (float) bitmapRightTop.getWidth()) * (float) bitmapRightTop.getHeight()), true);
                scaleleftBottom = Bitmap.createScaledBitmap(bitmapLeftBottom, (int) rectBitmap.width() / 4, (int) ((rectBitmap.width() / 4.0f / (float) bitmapLeftBottom.getWidth()) * (float) bitmapLeftBottom.getHeight()), true);
                scalerightBottom = Bitmap.createScaledBitmap(bitmapRightBottom, (int) rectBitmap.width() / 4, (int) ((rectBitmap.width() / 4.0f / (float) bitmapRightBottom.getWidth()) * (float) bitmapRightBottom.getHeight()), true);

                frameView.setFrameVisibility(true, false, true, false, false, true, false, true);
                frameView.setFrameBitmaps(scaleleftTop, null, scalerightTop, null, null, scaleleftBottom, null, scalerightBottom);


                frameView.invalidate();
                break;
            }
            case 3: {
                //上下 无外边
                clipActive = true;

                Bitmap bitmapDitu;
                Bitmap bitmapTop;

                Bitmap scaleDitu;
                Bitmap scaleTop;

                // With two files, the one named top.png goes to the top slot and the other to the
                // bottom slot, both full width.
                if (strings.get(0).contains("top.png")) {
                    bitmapTop = BitmapFactory.decodeFile(strings.get(0));
                    bitmapDitu = BitmapFactory.decodeFile(strings.get(1));
                } else {
                    bitmapTop = BitmapFactory.decodeFile(strings.get(1));
                    bitmapDitu = BitmapFactory.decodeFile(strings.get(0));
                }

                scaleTop = Bitmap.createScaledBitmap(bitmapTop, (int) rectBitmap.width(), (int) ((rectBitmap.width() / (float) bitmapTop.getWidth()) * (float) bitmapTop.getHeight()), true);

                scaleDitu = Bitmap.createScaledBitmap(bitmapDitu, (int) rectBitmap.width(), (int) ((rectBitmap.width() / (float) bitmapDitu.getWidth()) * (float) bitmapDitu.getHeight()), true);

                frameView.setFrameVisibility(false, true, false, false, false, false, true, false);
                frameView.setFrameBitmaps(null, scaleTop, null, null, null, null, scaleDitu, null);

                frameView.invalidate();
                break;
            }
            case 4: {
                //左右 无外边
                clipActive = true;

                Bitmap bitmapLeft;
                Bitmap bitmapRight;

                Bitmap scaleleft;
                Bitmap scaleright;

                if (strings.get(0).contains("left.png")) {
                    bitmapLeft = BitmapFactory.decodeFile(strings.get(0));
                    bitmapRight = BitmapFactory.decodeFile(strings.get(1));
                } else {
                    bitmapLeft = BitmapFactory.decodeFile(strings.get(1));
                    bitmapRight = BitmapFactory.decodeFile(strings.get(0));
                }

                // Side images match the box height: a 120 by 480 image on a 960-tall box becomes
                // 240 by 960.
                scaleleft = Bitmap.createScaledBitmap(bitmapLeft, (int) ((rectBitmap.height() / (float) bitmapLeft.getHeight()) * (float) bitmapLeft.getWidth()), (int) rectBitmap.height(), true);

                scaleright = Bitmap.createScaledBitmap(bitmapRight, (int) ((rectBitmap.height() / (float) bitmapRight.getHeight()) * (float) bitmapRight.getWidth()), (int) rectBitmap.height(), true);

                frameView.setFrameVisibility(false, false, false, true, true, false, false, false);
                frameView.setFrameBitmaps(null, null, null, scaleleft, scaleright, null, null, null);

                frameView.invalidate();
                break;
            }
            case 5: {
                //上下 右侧留有白边
                clipActive = true;

                Bitmap bitmapRighttop;
                Bitmap bitmapRightbottom;

                Bitmap scalerighttop;
                Bitmap scalerightbottom;

                // rightTop.png takes the third slot and the other file the sixth, each half the
                // box width.
                if (strings.get(0).contains("rightTop.png")) {
                    bitmapRighttop = BitmapFactory.decodeFile(strings.get(0));
                    bitmapRightbottom = BitmapFactory.decodeFile(strings.get(1));
                } else {
                    bitmapRighttop = BitmapFactory.decodeFile(strings.get(1));
                    bitmapRightbottom = BitmapFactory.decodeFile(strings.get(0));
                }

                scalerighttop = Bitmap.createScaledBitmap(bitmapRighttop, (int) rectBitmap.width() / 2, (int) ((rectBitmap.width() / 2.0f / (float) bitmapRighttop.getWidth()) * (float) bitmapRighttop.getHeight()), true);

                scalerightbottom = Bitmap.createScaledBitmap(bitmapRightbottom, (int) rectBitmap.width() / 2, (int) ((rectBitmap.width() / 2.0f / (float) bitmapRightbottom.getWidth()) * (float) bitmapRightbottom.getHeight()), true);

                frameView.setFrameVisibility(false, false, true, false, false, true, false, false);
                frameView.setFrameBitmaps(null, null, scalerighttop, null, null, scalerightbottom, null, null);

                frameView.invalidate();
                break;
            }
            case 6: {
                //上大下小 无外边
                clipActive = true;

                Bitmap bitmapRightbottom;
                Bitmap bitmapTop;

                Bitmap scaleleftbottom;
                Bitmap scalerightbottom;
                Bitmap scaletop;

                String strLeftTop = null;
                String strleftBottom = null;
                String strrightBottom = null;

                // The top.png test cannot match the corner files, whose Top and Bottom are
                // capitalized; the top image spans the full width and the two bottom corners a
                // quarter each.
                for (int i = 0; i < strings.size(); i++) {
                    if (strings.get(i).contains("top.png")) {
                        strLeftTop = strings.get(i);
                    } else if (strings.get(i).contains("leftBottom.png")) {
                        strleftBottom = strings.get(i);
                    } else if (strings.get(i).contains("rightBottom.png")) {
                        strrightBottom = strings.get(i);
                    }
                }

                bitmapTop = BitmapFactory.decodeFile(strLeftTop);
                // The left-bottom image goes into bitmapLeftBottom, the method-level local also
                // used by the four-corner cases.
                bitmapLeftBottom = BitmapFactory.decodeFile(strleftBottom);
                bitmapRightbottom = BitmapFactory.decodeFile(strrightBottom);

                scaletop = Bitmap.createScaledBitmap(bitmapTop, (int) rectBitmap.width(), (int) ((rectBitmap.width() / (float) bitmapTop.getWidth()) * (float) bitmapTop.getHeight()), true);

                scaleleftbottom = Bitmap.createScaledBitmap(bitmapLeftBottom, (int) rectBitmap.width() / 4, (int) ((rectBitmap.width() / 4.0f / (float) bitmapLeftBottom.getWidth()) * (float) bitmapLeftBottom.getHeight()), true);

                scalerightbottom = Bitmap.createScaledBitmap(bitmapRightbottom, (int) rectBitmap.width() / 4, (int) ((rectBitmap.width() / 4.0f / (float) bitmapRightbottom.getWidth()) * (float) bitmapRightbottom.getHeight()), true);


                frameView.setFrameVisibility(false, true, false, false, false, true, false, true);
                frameView.setFrameBitmaps(null, scaletop, null, null, null, scaleleftbottom, null, scalerightbottom);

                frameView.invalidate();
                break;
            }
            case 7: {
                //上大下无
                clipActive = true;

                Bitmap bitmapTop;

                Bitmap scaletop;

                // Only the first listed file is used, full width, in the top slot.
                bitmapTop = BitmapFactory.decodeFile(strings.get(0));

                scaletop = Bitmap.createScaledBitmap(bitmapTop, (int) rectBitmap.width(), (int) ((rectBitmap.width() / (float) bitmapTop.getWidth()) * (float) bitmapTop.getHeight()), true);

                frameView.setFrameVisibility(false, true, false, false, false, false, false, false);
                frameView.setFrameBitmaps(null, scaletop, null, null, null, null, null, null);

                frameView.invalidate();
                break;
            }
            // Same files, sizes and placement as type 6.
            case 8: {
                //上大下小
                clipActive = true;

                Bitmap bitmapRightbottom;
                Bitmap bitmapTop;

                Bitmap scaleleftbottom;
                Bitmap scalerightbottom;
                Bitmap scaletop;

                String strLeftTop = null;
                String strleftBottom = null;
                String strrightBottom = null;

                for (int i = 0; i < strings.size(); i++) {
                    if (strings.get(i).contains("top.png")) {
                        strLeftTop = strings.get(i);
                    } else if (strings.get(i).contains("leftBottom.png")) {
                        strleftBottom = strings.get(i);
                    } else if (strings.get(i).contains("rightBottom.png")) {
                        strrightBottom = strings.get(i);
                    }
                }

                bitmapTop = BitmapFactory.decodeFile(strLeftTop);
                bitmapLeftBottom = BitmapFactory.decodeFile(strleftBottom);
                bitmapRightbottom = BitmapFactory.decodeFile(strrightBottom);

                scaletop = Bitmap.createScaledBitmap(bitmapTop, (int) rectBitmap.width(), (int) ((rectBitmap.width() / (float) bitmapTop.getWidth()) * (float) bitmapTop.getHeight()), true);

                scaleleftbottom = Bitmap.createScaledBitmap(bitmapLeftBottom, (int) rectBitmap.width() / 4, (int) ((rectBitmap.width() / 4.0f / (float) bitmapLeftBottom.getWidth()) * (float) bitmapLeftBottom.getHeight()), true);

                scalerightbottom = Bitmap.createScaledBitmap(bitmapRightbottom, (int) rectBitmap.width() / 4, (int) ((rectBitmap.width() / 4.0f / (float) bitmapRightbottom.getWidth()) * (float) bitmapRightbottom.getHeight()), true);


                frameView.setFrameVisibility(false, true, false, false, false, true, false, true);
                frameView.setFrameBitmaps(null, scaletop, null, null, null, scaleleftbottom, null, scalerightbottom);

                frameView.invalidate();
                break;
            }
            // Same files, sizes and placement as type 6.
            case 9: {
                //上大下有
                clipActive = true;

                Bitmap bitmapRightbottom;
                Bitmap bitmapTop;

                Bitmap scaleleftbottom;
                Bitmap scalerightbottom;
                Bitmap scaletop;

                String strLeftTop = null;
                String strleftBottom = null;
                String strrightBottom = null;

                for (int i = 0; i < strings.size(); i++) {
                    if (strings.get(i).contains("top.png")) {
                        strLeftTop = strings.get(i);
                    } else if (strings.get(i).contains("leftBottom.png")) {
                        strleftBottom = strings.get(i);
                    } else if (strings.get(i).contains("rightBottom.png")) {
                        strrightBottom = strings.get(i);
                    }
                }

                bitmapTop = BitmapFactory.decodeFile(strLeftTop);
                bitmapLeftBottom = BitmapFactory.decodeFile(strleftBottom);
                bitmapRightbottom = BitmapFactory.decodeFile(strrightBottom);

                scaletop = Bitmap.createScaledBitmap(bitmapTop, (int) rectBitmap.width(), (int) ((rectBitmap.width() / (float) bitmapTop.getWidth()) * (float) bitmapTop.getHeight()), true);

                scaleleftbottom = Bitmap.createScaledBitmap(bitmapLeftBottom, (int) rectBitmap.width() / 4, (int) ((rectBitmap.width() / 4.0f / (float) bitmapLeftBottom.getWidth()) * (float) bitmapLeftBottom.getHeight()), true);

                scalerightbottom = Bitmap.createScaledBitmap(bitmapRightbottom, (int) rectBitmap.width() / 4, (int) ((rectBitmap.width() / 4.0f / (float) bitmapRightbottom.getWidth()) * (float) bitmapRightbottom.getHeight()), true);


                frameView.setFrameVisibility(false, true, false, false, false, true, false, true);
                frameView.setFrameBitmaps(null, scaletop, null, null, null, scaleleftbottom, null, scalerightbottom);

                frameView.invalidate();
                break;
            }
            // Same as type 7: the first listed file alone, full width, in the top slot.
            case 10: {
                //上大下无
                clipActive = true;

                Bitmap bitmapTop;

                Bitmap scaletop;

                bitmapTop = BitmapFactory.decodeFile(strings.get(0));

                scaletop = Bitmap.createScaledBitmap(bitmapTop, (int) rectBitmap.width(), (int) ((rectBitmap.width() / (float) bitmapTop.getWidth()) * (float) bitmapTop.getHeight()), true);

                frameView.setFrameVisibility(false, true, false, false, false, false, false, false);
                frameView.setFrameBitmaps(null, scaletop, null, null, null, null, null, null);

                frameView.invalidate();
                break;
            }
            default:
                break;
        }

    }

    // Loads the frame images found in the folder and places them on the frame view for the given layout type.
    public void applyCollage(int type, String folder) {
        // Files come from FileUtil.getFiles; two-file types check which of the first two paths has
        // the expected name and swap otherwise.
        List<File> files = FileUtil.getFiles(folder);
        List<String> list = new ArrayList<>();
        for (int i = 0; i < files.size(); i++) {
            list.add(files.get(i).getAbsolutePath());
        }

        RectF rectF = imageView.getBitmapRect();
        frameView.setClipRectF(rectF);

        // These locals are shared by every case of the switch; each case assigns the ones it
        // reads.
        String topLeft = null, topRight = null, bottomLeft = null, bottomRight = null;
        Bitmap topLeft1, topRight1, bottomLeft1, bottomRight1;

        // No default branch: an unlisted type keeps the clip box just reset and the previous frame
        // images.
        switch (type) {
            case 0:
                clipActive = false;
                frameView.setClipRectF(null);
                frameView.invalidate();
                break;
            case 1:
                clipActive = false;
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).contains("leftTop.png")) {
                        topLeft = list.get(i);
                    } else if (list.get(i).contains("rightTop.png")) {
                        topRight = list.get(i);
                    } else if (list.get(i).contains("leftBottom.png")) {
                        bottomLeft = list.get(i);
                    } else if (list.get(i).contains("rightBottom.png")) {
                        bottomRight = list.get(i);
                    }
                }

                topLeft1 = BitmapFactory.decodeFile(topLeft);
                topRight1 = BitmapFactory.decodeFile(topRight);
                bottomLeft1 = BitmapFactory.decodeFile(bottomLeft);
                bottomRight1 = BitmapFactory.decodeFile(bottomRight);

                // Width uses integer division of the truncated box width and height uses float
                // division, so a 1001.6-wide box gives 250-wide corners whose heights scale by
                // 250.4 over the image width.
                Bitmap a = Bitmap.createScaledBitmap(topLeft1, (int)rectF.width() / 4, (int)(topLeft1.getHeight() * (rectF.width() / 4 / (float)topLeft1.getWidth())), true);
                Bitmap b = Bitmap.createScaledBitmap(topRight1, (int)rectF.width() / 4, (int)(topRight1.getHeight() * (rectF.width() / 4 / (float)topRight1.getWidth())), true);
                Bitmap c = Bitmap.createScaledBitmap(bottomLeft1, (int)rectF.width() / 4, (int)(bottomLeft1.getHeight() * (rectF.width() / 4 / (float)bottomLeft1.getWidth())), true);
                Bitmap d = Bitmap.createScaledBitmap(bottomRight1, (int)rectF.width() / 4, (int)(bottomRight1.getHeight() * (rectF.width() / 4 / (float)bottomRight1.getWidth())), true);

                frameView.setFrameVisibility(true, false, true, false, false, true, false, true);
                frameView.setFrameBitmaps(a, null, b, null, null, c, null, d);
                frameView.invalidate();
                break;
            case 2:
                clipActive = true;
                // The file named rightTop.png fills the third slot and the other the sixth, each a
                // quarter of the box width.
                if (list.get(0).contains("rightTop.png")) {
                    topLeft1 = BitmapFactory.decodeFile(list.get(0));
                    topRight1 = BitmapFactory.decodeFile(list.get(1));
                } else {
                    topLeft1 = BitmapFactory.decodeFile(list.get(1));
                    topRight1 = BitmapFactory.decodeFile(list.get(0));
                }

                Bitmap aa = Bitmap.createScaledBitmap(topLeft1, (int)rectF.width() / 4, (int)(topLeft1.getHeight() * (rectF.width() / 4 / (float)topLeft1.getWidth())), true);
                Bitmap bb = Bitmap.createScaledBitmap(topRight1, (int)rectF.width() / 4, (int)(topRight1.getHeight() * (rectF.width() / 4 / (float)topRight1.getWidth())), true);

                frameView.setFrameVisibility(false, false, true, false, false, true, false, false);
                frameView.setFrameBitmaps(null, null, aa, null, null, bb, null, null);
                frameView.invalidate();
                break;
            case 3:
                clipActive = true;
                // Type 3 uses the first listed file alone, full width, in the bottom slot.
                Bitmap e = BitmapFactory.decodeFile(list.get(0));
                Bitmap ee = Bitmap.createScaledBitmap(e, (int)rectF.width(), (int)(e.getHeight() * (rectF.width() / (float)e.getWidth())), true);

                frameView.setFrameVisibility(false, false, false, false, false, false, true, false);
                frameView.setFrameBitmaps(null, null, null, null, null, null, ee, null);
                frameView.invalidate();
                break;
            case 4:
                clipActive = true;
                // The leftTop image goes to the first slot and the other to the eighth, each half
                // the box width.
                if (list.get(0).contains("leftTop.png")) {
                    topLeft1 = BitmapFactory.decodeFile(list.get(0));
                    topRight1 = BitmapFactory.decodeFile(list.get(1));
                } else {
                    topLeft1 = BitmapFactory.decodeFile(list.get(1));
                    topRight1 = BitmapFactory.decodeFile(list.get(0));
                }

                Bitmap ff = Bitmap.createScaledBitmap(topLeft1, (int)rectF.width() / 2, (int)(topLeft1.getHeight() * (rectF.width() / 2 / (float)topLeft1.getWidth())), true);
                Bitmap gg = Bitmap.createScaledBitmap(topRight1, (int)rectF.width() / 2, (int)(topRight1.getHeight() * (rectF.width() / 2 / (float)topRight1.getWidth())), true);

                frameView.setFrameVisibility(true, false, false, false, false, false, false, true);
                frameView.setFrameBitmaps(ff, null, null, null, null, null, null, gg);
                frameView.invalidate();
                break;
            case 5:
                clipActive = true;
                if (list.get(0).contains("rightTop.png")) {
                    topLeft1 = BitmapFactory.decodeFile(list.get(0));
                    topRight1 = BitmapFactory.decodeFile(list.get(1));
                } else {
                    topLeft1 = BitmapFactory.decodeFile(list.get(1));
                    topRight1 = BitmapFactory.decodeFile(list.get(0));
                }

                Bitmap hh = Bitmap.createScaledBitmap(topLeft1, (int)rectF.width() / 2, (int)(topLeft1.getHeight() * (rectF.width() / 2 / (float)topLeft1.getWidth())), true);
                Bitmap ii = Bitmap.createScaledBitmap(topRight1, (int)rectF.width() / 2, (int)(topRight1.getHeight() * (rectF.width() / 2 / (float)topRight1.getWidth())), true);

                frameView.setFrameVisibility(false, false, true, false, false, true, false, false);
                frameView.setFrameBitmaps(null, null, hh, null, null, ii, null, null);
                frameView.invalidate();
                break;
            case 6:
                clipActive = true;
                // top.png goes to the top slot and the other file to the bottom slot, both full
                // width.
                if (list.get(0).contains("top.png")) {
                    topLeft1 = BitmapFactory.decodeFile(list.get(0));
                    topRight1 = BitmapFactory.decodeFile(list.get(1));
                } else {
                    topLeft1 = BitmapFactory.decodeFile(list.get(1));
                    topRight1 = BitmapFactory.decodeFile(list.get(0));
                }

                Bitmap jj = Bitmap.createScaledBitmap(topLeft1, (int)rectF.width(), (int)(topLeft1.getHeight() * (rectF.width() / (float)topLeft1.getWidth())), true);
                Bitmap kk = Bitmap.createScaledBitmap(topRight1, (int)rectF.width(), (int)(topRight1.getHeight() * (rectF.width() / (float)topRight1.getWidth())), true);

                frameView.setFrameVisibility(false, true, false, false, false, false, true, false);
                frameView.setFrameBitmaps(null, jj, null, null, null, null, kk, null);
                frameView.invalidate();
                break;
            case 7:
                clipActive = true;
                if (list.get(0).contains("top.png")) {
                    topLeft1 = BitmapFactory.decodeFile(list.get(0));
                    topRight1 = BitmapFactory.decodeFile(list.get(1));
                } else {
                    topLeft1 = BitmapFactory.decodeFile(list.get(1));
                    topRight1 = BitmapFactory.decodeFile(list.get(0));
                }

                Bitmap ll = Bitmap.createScaledBitmap(topLeft1, (int)rectF.width(), (int)(topLeft1.getHeight() * (rectF.width() / (float)topLeft1.getWidth())), true);
                Bitmap mm = Bitmap.createScaledBitmap(topRight1, (int)rectF.width(), (int)(topRight1.getHeight() * (rectF.width() / (float)topRight1.getWidth())), true);

                frameView.setFrameVisibility(false, true, false, false, false, false, true, false);
                frameView.setFrameBitmaps(null, ll, null, null, null, null, mm, null);
                frameView.invalidate();
                break;
            // Same as type 5: rightTop.png in the third slot, the other in the sixth, each half
            // width.
            case 8:
                clipActive = true;
                if (list.get(0).contains("rightTop.png")) {
                    topLeft1 = BitmapFactory.decodeFile(list.get(0));
                    topRight1 = BitmapFactory.decodeFile(list.get(1));
                } else {
                    topLeft1 = BitmapFactory.decodeFile(list.get(1));
                    topRight1 = BitmapFactory.decodeFile(list.get(0));
                }

                Bitmap nn = Bitmap.createScaledBitmap(topLeft1, (int)rectF.width() / 2, (int)(topLeft1.getHeight() * (rectF.width() / 2 / (float)topLeft1.getWidth())), true);
                Bitmap oo = Bitmap.createScaledBitmap(topRight1, (int)rectF.width() / 2, (int)(topRight1.getHeight() * (rectF.width() / 2 / (float)topRight1.getWidth())), true);

                frameView.setFrameVisibility(false, false, true, false, false, true, false, false);
                frameView.setFrameBitmaps(null, null, nn, null, null, oo, null, null);
                frameView.invalidate();
                break;
            // Same as type 5.
            case 9:
                clipActive = true;
                if (list.get(0).contains("rightTop.png")) {
                    topLeft1 = BitmapFactory.decodeFile(list.get(0));
                    topRight1 = BitmapFactory.decodeFile(list.get(1));
                } else {
                    topLeft1 = BitmapFactory.decodeFile(list.get(1));
                    topRight1 = BitmapFactory.decodeFile(list.get(0));
                }

                Bitmap pp = Bitmap.createScaledBitmap(topLeft1, (int)rectF.width() / 2, (int)(topLeft1.getHeight() * (rectF.width() / 2 / (float)topLeft1.getWidth())), true);
                Bitmap qq = Bitmap.createScaledBitmap(topRight1, (int)rectF.width() / 2, (int)(topRight1.getHeight() * (rectF.width() / 2 / (float)topRight1.getWidth())), true);

                frameView.setFrameVisibility(false, false, true, false, false, true, false, false);
                frameView.setFrameBitmaps(null, null, pp, null, null, qq, null, null);
                frameView.invalidate();
                break;
            // Same as type 6: top.png at the top and the other file at the bottom, both full
            // width.
            case 10:
                clipActive = true;
                if (list.get(0).contains("top.png")) {
                    topLeft1 = BitmapFactory.decodeFile(list.get(0));
                    topRight1 = BitmapFactory.decodeFile(list.get(1));
                } else {
                    topLeft1 = BitmapFactory.decodeFile(list.get(1));
                    topRight1 = BitmapFactory.decodeFile(list.get(0));
                }

                Bitmap rr = Bitmap.createScaledBitmap(topLeft1, (int)rectF.width(), (int)(topLeft1.getHeight() * (rectF.width() / (float)topLeft1.getWidth())), true);
                Bitmap ss = Bitmap.createScaledBitmap(topRight1, (int)rectF.width(), (int)(topRight1.getHeight() * (rectF.width() / (float)topRight1.getWidth())), true);

                frameView.setFrameVisibility(false, true, false, false, false, false, true, false);
                frameView.setFrameBitmaps(null, rr, null, null, null, null, ss, null);
                frameView.invalidate();
                break;
        }

    }

    public TextView label;


    public void applyLayout2(int frameIndex, String path) {
        // Frame parts are picked by the file names found in the given folder
        List<File> files = FileUtil.listFiles(path);
        List<String> paths = new ArrayList<>();
        for (int n = 0; n < files.size(); n++) {
            paths.add(files.get(n).getAbsolutePath());
        }
        // The box is read from the image view on each call; its float width and height drive every
        // scaled size below.
        RectF rectF = this.imageView.getBitmapRect();
        this.frameView.setClipRectF(rectF);

        // No default branch: other indexes keep the clip box reset above and whatever frame images
        // were set before.
        switch (frameIndex) {
            case 0:
                this.clipActive = false;
                this.frameView.setClipRectF(null);
                this.frameView.invalidate();
                break;
            case 1:
                clipActive = false;
                    Bitmap bitmap1;
                    Bitmap bitmap2;
                    Bitmap bitmap3;
                    Bitmap bitmap4;
                // Type 1 expects two files; leftTop.png takes the first slot and the other the
                // eighth, each half the box width.
                if (paths.get(0).contains("leftTop.png")) {
                     bitmap1 = BitmapFactory.decodeFile(paths.get(0));
                     bitmap2 = BitmapFactory.decodeFile(paths.get(1));
                } else {
                     bitmap1 = BitmapFactory.decodeFile(paths.get(1));
                     bitmap2 = BitmapFactory.decodeFile(paths.get(0));
                }
                // Khung 2 anh
                int temp1 = (int) rectF.width();
                float aspect1a = bitmap1.getHeight();
                Bitmap left1a = Bitmap.createScaledBitmap(
                        bitmap1, temp1 / 2,
                        (int) (rectF.width() / 2 / bitmap1.getWidth() * aspect1a), true
                );
                int temp2 = (int) rectF.width();
                float aspect2a = bitmap2.getHeight();
                Bitmap right1a = Bitmap.createScaledBitmap(
                        bitmap2, temp2 / 2,
                        (int) (rectF.width() / 2 / bitmap2.getWidth() * aspect2a), true
                );

                this.frameView.setFrameVisibility(true, false, false, false, false, false, false, true);
                this.frameView.setFrameBitmaps(left1a, null, null, null, null, null, null, right1a);
                this.frameView.invalidate();
                break;
            case 2:
                // Khung 2 anh
                clipActive = true;
                // rightTop.png fills the third slot and the other the sixth, each half the box
                // width.
                if (paths.get(0).contains("rightTop.png")) {
                    bitmap3 = BitmapFactory.decodeFile(paths.get(0));
                    bitmap4 = BitmapFactory.decodeFile(paths.get(1));
                } else {
                    bitmap3 = BitmapFactory.decodeFile(paths.get(1));
                    bitmap4 = BitmapFactory.decodeFile(paths.get(0));
                }
                int temp3 = (int) rectF.width();
                float aspect3b = bitmap3.getHeight();
                Bitmap left1b = Bitmap.createScaledBitmap(
                        bitmap3, temp3 / 2,
                        (int) (rectF.width() / 2 / bitmap3.getWidth() * aspect3b), true
                );
                int temp4 = (int) rectF.width();
                float aspect4b = bitmap4.getHeight();
                Bitmap right1b = Bitmap.createScaledBitmap(
                        bitmap4, temp4 / 2,
                        (int) (rectF.width() / 2 / bitmap4.getWidth() * aspect4b), true
                );

                this.frameView.setFrameVisibility(false, false, true, false, false, true, false, false);
                this.frameView.setFrameBitmaps(null, null, left1b, null, null, right1b, null, null);
                this.frameView.invalidate();
                break;
            case 3:
                clipActive = true;
                    // Khung 1 anh
                    Bitmap bitmap = BitmapFactory.decodeFile(paths.get(0));
                // The first listed file is used alone at full width: a 500 by 100 image on a
                // 1000-wide box scales to 1000 by 200.
                int temp = (int) rectF.width();
                    float aspect = bitmap.getHeight();
                Bitmap selectedBitmap = Bitmap.createScaledBitmap(
                                bitmap, temp,
                        (int) (rectF.width() / bitmap.getWidth() * aspect), true
                );

                this.frameView.setFrameVisibility(false, true, false, false, false, false, false, false);
                this.frameView.setFrameBitmaps(null, selectedBitmap, null, null, null, null, null, null);
                this.frameView.invalidate();
                break;
            case 4:
                clipActive = true;
                    String strLT = null, strRT = null;
                    String strLB = null, strRB = null;
                // The four corners are matched by exact, case-sensitive names in any listing
                // order.
                for (int n = 0; n < paths.size(); n++) {
                    if (paths.get(n).contains("leftTop.png")) {
                        strLT = paths.get(n);
                    } else {
                        if (paths.get(n).contains("rightTop.png")) {
                            strRT = paths.get(n);
                        } else {
                            if (paths.get(n).contains("leftBottom.png")) {
                                strLB = paths.get(n);
                            } else {
                                if (paths.get(n).contains("rightBottom.png")) {
                                    strRB = paths.get(n);
                                }
                            }
                        }
                    }
                }

                Bitmap left_top = BitmapFactory.decodeFile(strLT);
                Bitmap right_top = BitmapFactory.decodeFile(strRT);
                Bitmap left_bottom = BitmapFactory.decodeFile(strLB);
                Bitmap right_bottom = BitmapFactory.decodeFile(strRB);

                // Khung 4 anh
                int temp5 = (int) rectF.width() / 4;
                float aspect5 = left_top.getHeight();
                Bitmap bmp2a = Bitmap.createScaledBitmap(
                        left_top, temp5,
                        (int) (rectF.width() / 4 / left_top.getWidth() * aspect5), true
                );
                int temp6 = (int) rectF.width() / 4;
                float aspect6 = right_top.getHeight();
                Bitmap brm3a = Bitmap.createScaledBitmap(
                        right_top, temp6,
                        (int) (rectF.width() / 4 / right_top.getWidth() * aspect6), true
                );
                int temp7 = (int) rectF.width() / 4;
                float aspect7 = left_bottom.getHeight();
                Bitmap bm4a = Bitmap.createScaledBitmap(
                        left_bottom, temp7,
                        (int) (rectF.width() / 4 / left_bottom.getWidth() * aspect7), true
                );
                int temp8 = (int) rectF.width() / 4;
                float aspect8 = right_bottom.getHeight();
                Bitmap bm5a = Bitmap.createScaledBitmap(
                        right_bottom, temp8,
                        (int) (rectF.width() / 4 / right_bottom.getWidth() * aspect8), true
                );

                this.frameView.setFrameVisibility(true, false, true, false, false, true, false, true);
                this.frameView.setFrameBitmaps(bmp2a, null, brm3a, null, null, bm4a, null, bm5a);
                this.frameView.invalidate();
                break;

            case 5:
                // Khung 2 anh doc
                clipActive = true;
                    Bitmap bb1;
                    Bitmap bb2;
                // With two files, left.png takes the left slot and the other the right, both
                // matched to the box height.
                if (paths.get(0).contains("left.png")) {
                    bb1 = BitmapFactory.decodeFile(paths.get(0));
                    bb2 = BitmapFactory.decodeFile(paths.get(1));
                } else {
                    bb1 = BitmapFactory.decodeFile(paths.get(1));
                    bb2 = BitmapFactory.decodeFile(paths.get(0));
                }
                int temp31 = (int) rectF.height();
                float aspect31 = bb1.getWidth();
                Bitmap Lc1 = Bitmap.createScaledBitmap(
                        bb1,
                        (int) (rectF.height() / bb1.getHeight() * aspect31),
                        temp31, true
                );

                int temp32 = (int) rectF.height();
                float aspect32 = bb2.getWidth();
                Bitmap Rc1 = Bitmap.createScaledBitmap(
                        bb2,
                        (int) (rectF.height() / bb2.getHeight() * aspect32),
                        temp32, true
                );

                this.frameView.setFrameVisibility(false, false, false, true, true, false, false, false);
                this.frameView.setFrameBitmaps(null, null, null, Lc1, Rc1, null, null, null);
                this.frameView.invalidate();
                break;
            case 6:
                // Khung 2 anh doc
                clipActive = true;
                Bitmap cc1;
                Bitmap cc2;
                // Same as type 5: left.png on the left, the other file on the right, both at the
                // box height.
                if (paths.get(0).contains("left.png")) {
                    cc1 = BitmapFactory.decodeFile(paths.get(0));
                    cc2 = BitmapFactory.decodeFile(paths.get(1));
                } else {
                    cc1 = BitmapFactory.decodeFile(paths.get(1));
                    cc2 = BitmapFactory.decodeFile(paths.get(0));
                }
                int temp31_c = (int) rectF.height();
                float aspect31_c = cc1.getWidth();
                Bitmap Lc1_c = Bitmap.createScaledBitmap(
                        cc1,
                        (int) (rectF.height() / cc1.getHeight() * aspect31_c),
                        temp31_c, true
                );

                int temp32_c = (int) rectF.height();
                float aspect32_c = cc2.getWidth();
                Bitmap Rc1_c = Bitmap.createScaledBitmap(
                        cc2,
                        (int) (rectF.height() / cc2.getHeight() * aspect32_c),
                        temp32_c, true
                );

                this.frameView.setFrameVisibility(false, false, false, true, true, false, false, false);
                this.frameView.setFrameBitmaps(null, null, null, Lc1_c, Rc1_c, null, null, null);
                this.frameView.invalidate();
                break;
            case 7:
                clipActive = true;
                    // Khung 1 anh
                    bitmap = BitmapFactory.decodeFile(paths.get(0));
                // Type 7 reuses the bitmap, temp, aspect and selectedBitmap locals declared under
                // type 3, which share the switch's scope; they are reassigned before use, but
                // removing type 3's declarations would stop this case from compiling.
                temp = (int) rectF.width();
                    aspect = bitmap.getHeight();
                selectedBitmap = Bitmap.createScaledBitmap(
                                bitmap, temp,
                        (int) (rectF.width() / bitmap.getWidth() * aspect), true
                );

                this.frameView.setFrameVisibility(false, true, false, false, false, false, false, false);
                this.frameView.setFrameBitmaps(null, selectedBitmap, null, null, null, null, null, null);
                this.frameView.invalidate();
                break;
            case 8:
                clipActive = true;
                    // Type 8 likewise reuses the corner path and bitmap locals declared under type
                    // 4 and places the corners the same way.
                    strLT = null; strRT = null;
                    strLB = null; strRB = null;
                for (int n = 0; n < paths.size(); n++) {
                    if (paths.get(n).contains("leftTop.png")) {
                        strLT = paths.get(n);
                    } else {
                        if (paths.get(n).contains("rightTop.png")) {
                            strRT = paths.get(n);
                        } else {
                            if (paths.get(n).contains("leftBottom.png")) {
                                strLB = paths.get(n);
                            } else {
                                if (paths.get(n).contains("rightBottom.png")) {
                                    strRB = paths.get(n);
                                }
                            }
                        }
                    }
                }

                left_top = BitmapFactory.decodeFile(strLT);
                right_top = BitmapFactory.decodeFile(strRT);
                left_bottom = BitmapFactory.decodeFile(strLB);
                right_bottom = BitmapFactory.decodeFile(strRB);

                    // Khung 4 anh
                    temp5 = (int) rectF.width() / 4;
                    float aspect55 = left_top.getHeight();
                    Bitmap bmp6 = Bitmap.createScaledBitmap(
                        left_top, temp5,
                        (int) (rectF.width() / 4 / left_top.getWidth() * aspect55), true
                );

                    int temp66 = (int) rectF.width() / 4;
                    float aspect66 = right_top.getHeight();
                    Bitmap brm77 = Bitmap.createScaledBitmap(
                        right_top, temp66,
                        (int) (rectF.width() / 4 / right_top.getWidth() * aspect66), true
                );
                    int temp77 = (int) rectF.width() / 4;
                    float aspect77 = left_bottom.getHeight();
                    Bitmap bm88 = Bitmap.createScaledBitmap(
                        left_bottom, temp77,
                        (int) (rectF.width() / 4 / left_bottom.getWidth() * aspect77), true
                );

                    int temp88 = (int) rectF.width() / 4;
                    float aspect88 = right_bottom.getHeight();
                    Bitmap bm99 = Bitmap.createScaledBitmap(
                        right_bottom, temp88,
                        (int) (rectF.width() / 4 / right_bottom.getWidth() * aspect88), true
                );

                this.frameView.setFrameVisibility(true, false, true, false, false, true, false, true);
                this.frameView.setFrameBitmaps(bmp6, null, brm77, null, null, bm88, null, bm99);
                this.frameView.invalidate();
                break;
            case 9:
                clipActive = true;
                    String strLT_1f = null, strRT_1f = null;
                    String strLB_1f = null, strRB_1f = null, strD_1f = null;
                // Five files: the four corners plus bottom.png, which no corner name contains
                // because of the capital B; the bottom image spans the full width in the seventh
                // slot.
                for (int n = 0; n < paths.size(); n++) {
                    if (paths.get(n).contains("leftTop.png")) {
                        strLT_1f = paths.get(n);
                    } else {
                        if (paths.get(n).contains("rightTop.png")) {
                            strRT_1f = paths.get(n);
                        } else {
                            if (paths.get(n).contains("leftBottom.png")) {
                                strLB_1f = paths.get(n);
                            } else {
                                if (paths.get(n).contains("rightBottom.png")) {
                                    strRB_1f = paths.get(n);
                                } else {
                                    if (paths.get(n).contains("bottom.png")) {
                                        strD_1f = paths.get(n);
                                    }
                                }
                            }
                        }
                    }
                }
                    Bitmap left_top_1f = BitmapFactory.decodeFile(strLT_1f);
                    Bitmap right_top_1f = BitmapFactory.decodeFile(strRT_1f);
                    Bitmap left_bottom_1f = BitmapFactory.decodeFile(strLB_1f);
                    Bitmap right_bottom_1f = BitmapFactory.decodeFile(strRB_1f);
                    Bitmap D_1f = BitmapFactory.decodeFile(strD_1f);

                    // Khung 4 anh
                    int temp5_1f = (int) rectF.width() / 4;
                    float aspect5_1f = left_top_1f.getHeight();
                    Bitmap bmp6_1f = Bitmap.createScaledBitmap(
                        left_top_1f, temp5_1f,
                        (int) (rectF.width() / 4 / left_top_1f.getWidth() * aspect5_1f), true
                );

                    int temp66_1f = (int) rectF.width() / 4;
                    float aspect66_1f = right_top_1f.getHeight();
                    Bitmap brm77_1f = Bitmap.createScaledBitmap(
                        right_top_1f, temp66_1f,
                        (int) (rectF.width() / 4 / right_top_1f.getWidth() * aspect66_1f), true
                );
                    int temp77_1f = (int) rectF.width() / 4;
                    float aspect77_1f = left_bottom_1f.getHeight();
                    Bitmap bm88_1f = Bitmap.createScaledBitmap(
                        left_bottom_1f, temp77_1f,
                        (int) (rectF.width() / 4 / left_bottom_1f.getWidth() * aspect77_1f), true
                );

                    int temp88_1f = (int) rectF.width() / 4;
                    float aspect88_1f = right_bottom_1f.getHeight();
                    Bitmap bm99_1f = Bitmap.createScaledBitmap(
                        right_bottom_1f, temp88_1f,
                        (int) (rectF.width() / 4 / right_bottom_1f.getWidth() * aspect88_1f), true
                );

                    // 1 anh
                    int temp88_1ff = (int) rectF.width();
                    float aspect88_1ff = D_1f.getHeight();
                    Bitmap D11 = Bitmap.createScaledBitmap(
                        D_1f, temp88_1ff,
                        (int) (rectF.width() / D_1f.getWidth() * aspect88_1ff), true
                );

                this.frameView.setFrameVisibility(true, false, true, false, false, true, true, true);
                this.frameView.setFrameBitmaps(bmp6_1f, null, brm77_1f, null, null, bm88_1f, D11, bm99_1f);
                this.frameView.invalidate();
                break;
            case 10:
                // Khung 2 anh
                clipActive = true;
                 Bitmap e1;
                 Bitmap e2;
                // leftBottom.png takes the sixth slot and the other file the eighth, each a
                // quarter of the box width.
                if (paths.get(0).contains("leftBottom.png")) {
                    e1 = BitmapFactory.decodeFile(paths.get(0));
                    e2 = BitmapFactory.decodeFile(paths.get(1));
                } else {
                    e1 = BitmapFactory.decodeFile(paths.get(1));
                    e2 = BitmapFactory.decodeFile(paths.get(0));
                }

                int temp6_1e = (int) rectF.width() / 4;
                float aspect6_1e = e1.getHeight();
                Bitmap Lc_1e = Bitmap.createScaledBitmap(
                        e1, temp6_1e,
                        (int) (rectF.width() / 4 / e1.getWidth() * aspect6_1e), true
                );

                int temp6_2e = (int) rectF.width() / 4;
                float aspect6_2e = e2.getHeight();
                Bitmap Rc_2e = Bitmap.createScaledBitmap(
                        e2, temp6_2e,
                        (int) (rectF.width() / 4 / e2.getWidth() * aspect6_2e), true
                );
                this.frameView.setFrameVisibility(false, false, false, false, false, true, false, true);
                this.frameView.setFrameBitmaps(null, null, null, null, null, Lc_1e, null, Rc_2e);
                this.frameView.invalidate();
                break;
        }
    }

    /**
     * Builds the image to save and hands it to a new ImageSaveTask, asking any earlier one to
     * stop. With a transparent background only the selected sticker's drawable is drawn, at its
     * intrinsic size, into an ARGB_8888 bitmap so transparency survives; with no selected sticker
     * nothing is saved and no message appears. Otherwise the workspace view is captured and,
     * unless isActive is set, cut to clipRect.
     */
    public void saveImage() {
        try {
            // Selection border and icons are hidden first so they do not appear in the saved
            // image.
            stickerView.setShowBorder(false);
            stickerView.setShowIcons(false);
            boolean isTransparent = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_select_transparent_bg", false);
            Bitmap _bitmap;
            if (isTransparent) {
                // This local stickerView shadows the field, which is reached as this.stickerView.
                StickerHolder stickerView = this.stickerView.getCurrentSticker();
                if (stickerView != null) {
                    StickerDrawable drawable = ((StickerDrawable) stickerView.getDrawable());
                    _bitmap = Bitmap.createBitmap(
                            drawable.getIntrinsicWidth(),
                            drawable.getIntrinsicHeight(),
                            Bitmap.Config.ARGB_8888
                    );
                    drawable.draw(new Canvas(_bitmap));
                    if (saveTask != null) {
                        saveTask.cancel(true);
                    }
                    saveTask = new ImageSaveTask();
                    saveTask.execute(_bitmap);
                    return;
                }
            } else {
                // The capture includes the blurred background, the stickers and the frame overlay
                // as they are drawn in the workspace.
                _bitmap = BitmapUtil.captureView(workSpace);
                if (!isActive) {
                    // Crop edges are rounded: a clipRect starting at 12.4, 30.6 with 800.5 by
                    // 600.2 sides crops from 12, 31 with 801 by 600.
                    _bitmap = BitmapUtil.crop(
                            _bitmap, Math.round(clipRect.left),
                            Math.round(clipRect.top),
                            Math.round(clipRect.width()),
                            Math.round(clipRect.height()),
                            true
                    );
                }

                if (saveTask != null) {
                    saveTask.cancel(true);
                }
                saveTask = new ImageSaveTask();
                saveTask.execute(_bitmap);
            }
        } catch (Exception e) {

            ToastUtil.makeText(this, getResources().getText(R.string.error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns a new mutable copy of the blurred background; if that throws, for instance while
     * processedBitmap is null, a copy of originalBitmap is returned instead, and a failure there
     * propagates.
     */
    public Bitmap getBitmapCopy() {
        try {
            return processedBitmap.copy(processedBitmap.getConfig(), true);
        } catch (Exception e) {

            return originalBitmap.copy(originalBitmap.getConfig(), true);
        }
    }


    /**
     * Returns a new bitmap the size of original, or a plain mutable copy for intensity 0. Working
     * at one eighth of each side makes the blur cheaper and spreads it over 8 by 8 blocks of the
     * result: a 1080 by 1440 picture is blurred as a 135 by 180 copy. Sides under 8 pixels scale
     * to 0 and createScaledBitmap throws IllegalArgumentException; every caller here wraps the
     * call in a try block.
     */
    public final Bitmap applyBlur(Bitmap original, int intensity) {
        if (intensity == 0)
            return original.copy(original.getConfig(), true);

        int w = original.getWidth(), h = original.getHeight();
        // Blur runs on a downscaled copy, then the result is scaled back up
        Bitmap resized = Bitmap.createScaledBitmap(original, w / 8, h / 8, true);

        resized = BitmapUtil.blur(resized, intensity, false);

        return Bitmap.createScaledBitmap(resized, w, h, true);
    }
    public TextView headerText;

    /**
     * Loads the intent's file off the main thread in two steps: it records the full-resolution
     * size in imageWidth and imageHeight, then decodes a screen-sized preview that onPostExecute
     * rotates, blurs and turns into the background and the first sticker. The spinner runs from
     * onPreExecute to onPostExecute.
     */
    public final class LoadImageTask extends AsyncTask<String, Integer, Bitmap> {
        /**
         * The constructor argument is not stored or read.
         */
        public LoadImageTask(BackPressClickListener listener) {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            MainS23GalaxyClipboardActivity.this.loadingView.setVisibility(View.VISIBLE);
            MainS23GalaxyClipboardActivity.this.loadingView.start();
        }

        @Override
        public Bitmap doInBackground(String... params) {
            int width;
            int height;
            try {
                // The size step decodes the whole image only to measure it: from Android 10
                // through AppVariant.loadBitmapFromUri, before that with decodeFile plus the EXIF
                // rotation, so a photo turned 90 degrees reports its sides swapped. Any failure,
                // out-of-memory included, records 0 by 0.
                if (android.os.Build.VERSION.SDK_INT >= 29) {
                    Bitmap bitmapHigh = AppVariant.loadBitmapFromUri(MainS23GalaxyClipboardActivity.this, params[0]);
                    MainS23GalaxyClipboardActivity.this.imageWidth = bitmapHigh.getWidth();
                    MainS23GalaxyClipboardActivity.this.imageHeight = bitmapHigh.getHeight();
                } else {
                    Bitmap bitmapHigh = BitmapFactory.decodeFile(params[0]);
                    int rotation = AppConfig.getExifRotation(MainS23GalaxyClipboardActivity.this, params[0]);
                    Bitmap rotated = AppConfig.rotateBitmap(rotation, bitmapHigh);
                    MainS23GalaxyClipboardActivity.this.imageWidth = rotated.getWidth();
                    MainS23GalaxyClipboardActivity.this.imageHeight = rotated.getHeight();
                }
            } catch (Exception e2) {
                MainS23GalaxyClipboardActivity.this.imageWidth = 0;
                MainS23GalaxyClipboardActivity.this.imageHeight = 0;
            } catch (OutOfMemoryError e) {
                MainS23GalaxyClipboardActivity.this.imageWidth = 0;
                MainS23GalaxyClipboardActivity.this.imageHeight = 0;
            }
            try {
                // centerX and centerY, half the screen, are the decode target, so sampling keeps
                // both preview sides at least half the screen where the file allows.
                Bitmap bitmapHigh = decodeSampledBitmap(MainS23GalaxyClipboardActivity.this, params[0], MainS23GalaxyClipboardActivity.this.centerX, MainS23GalaxyClipboardActivity.this.centerY);
                if (bitmapHigh == null || bitmapHigh.isRecycled()) {
                    return null;
                }
                // Keep the preview within twice the requested size, preserving the aspect ratio
                int targetWidth = MainS23GalaxyClipboardActivity.this.centerX * 2;
                int targetHeight = MainS23GalaxyClipboardActivity.this.centerY * 2;
                width = bitmapHigh.getWidth();
                height = bitmapHigh.getHeight();
                boolean shouldScale = false;
                // A 2000 by 1500 preview on a 1080 by 2340 screen is wider than tall and over the
                // width, so it becomes 1080 by 810; a 1200 by 3000 preview takes the other branch
                // and becomes 936 by 2340.
                if (width > targetWidth || height > targetHeight) {
                    shouldScale = true;
                    if (width > height && width > targetWidth) {
                        height = (int) ((float) height * ((float) targetWidth / (float) width));
                        width = targetWidth;
                    } else {
                        width = (int) ((float) width * ((float) targetHeight / (float) height));
                        height = targetHeight;
                    }
                }
                if (shouldScale) {
                    return Bitmap.createScaledBitmap(bitmapHigh, width, height, true);
                }
                return bitmapHigh;
            } catch (Exception e) {
                return null;
            } catch (OutOfMemoryError e2) {
                return null;
            }
        }

        /**
         * Runs on the main thread. The preview is rotated by the file's EXIF angle, since
         * decodeSampledBitmap does not rotate; if rotation fails, the unrotated preview is still
         * set up but the error toast is shown. Any other failure leaves the screen without a
         * picture and shows the same toast.
         */
        @Override
        public void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            MainS23GalaxyClipboardActivity.this.loadingView.stop();
            MainS23GalaxyClipboardActivity.this.loadingView.setVisibility(View.GONE);
            boolean loadFailed = true;
            if (result != null) {
                try {
                    MainS23GalaxyClipboardActivity.this.originalBitmap = result;
                    int rotation = AppConfig.getExifRotation(MainS23GalaxyClipboardActivity.this, MainS23GalaxyClipboardActivity.this.filePath);
                    boolean rotateFailed;
                    try {
                        MainS23GalaxyClipboardActivity.this.originalBitmap = AppConfig.rotateBitmap(rotation, MainS23GalaxyClipboardActivity.this.originalBitmap);
                        rotateFailed = false;
                    } catch (Exception | OutOfMemoryError e) {
                        System.gc();
                        rotateFailed = true;
                    }
                    // Both sizes are 0 only after the measuring step failed; the preview's size,
                    // smaller than the file, then serves as the image size.
                    if (MainS23GalaxyClipboardActivity.this.imageWidth == 0 && MainS23GalaxyClipboardActivity.this.imageHeight == 0) {
                        MainS23GalaxyClipboardActivity.this.imageWidth = MainS23GalaxyClipboardActivity.this.originalBitmap.getWidth();
                        MainS23GalaxyClipboardActivity.this.imageHeight = MainS23GalaxyClipboardActivity.this.originalBitmap.getHeight();
                    }
                    // The editable copy is taken after rotation, so crops and the sticker's cutout
                    // source match the displayed orientation.
                    MainS23GalaxyClipboardActivity.this.editableBitmap = Bitmap.createBitmap(MainS23GalaxyClipboardActivity.this.originalBitmap.copy(MainS23GalaxyClipboardActivity.this.originalBitmap.getConfig(), true));
                    MainS23GalaxyClipboardActivity.this.processedBitmap = MainS23GalaxyClipboardActivity.this.applyBlur(MainS23GalaxyClipboardActivity.this.originalBitmap, 5);
                    MainS23GalaxyClipboardActivity.this.imageView.setImageBitmap(MainS23GalaxyClipboardActivity.this.processedBitmap);
                    MainS23GalaxyClipboardActivity.this.imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
                    MainS23GalaxyClipboardActivity.this.imageView.setScaleEnabled(false);
                    // Progress 20 corresponds to the strength 5 used above, since the other blurs
                    // use progress / 4.
                    MainS23GalaxyClipboardActivity.this.seekBar.setProgress(20);
                    MainS23GalaxyClipboardActivity.this.frameView.setClipRectF(MainS23GalaxyClipboardActivity.this.imageView.getBitmapRect());

                    StickerIcon deleteIcon5 = new StickerIcon(ContextCompat.getDrawable(MainS23GalaxyClipboardActivity.this, com.camera.iphone11.pro.R.drawable.sticker_ic_close_white_18dp), 0);
                    deleteIcon5.action = new StickerBorderOptions();

                    StickerIcon scaleIcon5 = new StickerIcon(ContextCompat.getDrawable(MainS23GalaxyClipboardActivity.this, com.camera.iphone11.pro.R.drawable.sticker_ic_scale_white_18dp), 3);
                    scaleIcon5.action = new StickerScaleTool();

                    StickerIcon rotateIcon5 = new StickerIcon(ContextCompat.getDrawable(MainS23GalaxyClipboardActivity.this, com.camera.iphone11.pro.R.drawable.sticker_ic_flip_white_18dp), 2);
                    rotateIcon5.action = new StickerFlipTool();

                    StickerIcon editIcon5 = new StickerIcon(ContextCompat.getDrawable(MainS23GalaxyClipboardActivity.this, com.camera.iphone11.pro.R.drawable.sticker_ic_crop_white_18dp), 1);
                    editIcon5.action = new StickerCropTool();
                    MainS23GalaxyClipboardActivity.this.stickerView.setIcons(Arrays.asList(new StickerIcon[]{deleteIcon5, scaleIcon5, rotateIcon5, editIcon5}));
                    // Earlier stickers are cleared before adding, so a repeated load never stacks
                    // a second copy of the picture.
                    MainS23GalaxyClipboardActivity.this.stickerView.resetStickers();

                    StickerDrawable drawable5 = new StickerDrawable();
                    drawable5.setBitmap(MainS23GalaxyClipboardActivity.this.originalBitmap);
                    drawable5.cutoutBitmap = MainS23GalaxyClipboardActivity.this.editableBitmap;
                    drawable5.borderWidth = 50;
                    drawable5.cornerRadius = 0;
                    drawable5.borderColor = -1;
                    drawable5.useSolidColor = true;

                    StickerItem item5 = new StickerItem(drawable5);

                    MainS23GalaxyClipboardActivity.this.stickerView.addSticker(item5, 1);
                    MainS23GalaxyClipboardActivity.this.stickerView.setShowBorder(true);
                    MainS23GalaxyClipboardActivity.this.stickerView.setShowIcons(true);
                    MainS23GalaxyClipboardActivity.this.borderMenuScroll.setVisibility(View.VISIBLE);
                    MainS23GalaxyClipboardActivity.this.resizeStickerView();
                    // Reached only when every step above succeeded; a failed rotation still yields
                    // the error toast.
                    loadFailed = rotateFailed;
                } catch (Exception | OutOfMemoryError e) {
                }
            }
            if (loadFailed) {
                try {
                    ToastUtil.makeText(MainS23GalaxyClipboardActivity.this, com.camera.iphone11.pro.R.string.error, 0).show();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Scales the captured bitmap to the size chosen in the editor and writes it on a worker
     * thread, returning whether the write succeeded. From Android 10 the image goes to the gallery
     * through AppVariant as PNG or JPEG by the editor's extension; before that it is written
     * straight to savedPath with savePng or saveJpeg. onPostExecute passes the result on to
     * SaveResultRunnable.
     */
    public final class ImageSaveTask extends AsyncTask<Bitmap, Void, Boolean> {
        public MainS23GalaxyClipboardActivity activity = MainS23GalaxyClipboardActivity.this;

        @Override
        public Boolean doInBackground(Bitmap... params) {
            Bitmap[] b = params;
            boolean isSaved = false;
            // Folder name handed to the gallery save; stays "os14 camera" when that variant matches
            String extension2 = "os14 camera";
            // Three checks end the task with false before any work: an empty savedPath, no editor,
            // and no size or no bitmap.
            if (TextUtils.isEmpty(getSavedPath(MainS23GalaxyClipboardActivity.this))) {
                return false;
            }
            if (getEditor(MainS23GalaxyClipboardActivity.this) == null) {
                return false;
            }

            ImageSize size = getEditor(MainS23GalaxyClipboardActivity.this).getImageSize();
            if (size == null || b[0] == null) {
                return false;
            }

            int width = size.getWidth();
            int height = size.getHeight();
            // A 0 side in the chosen size means the full-resolution size recorded at load time.
            if (width == 0 || height == 0) {
                width = getImageWidth(MainS23GalaxyClipboardActivity.this);
                height = getImageHeight(MainS23GalaxyClipboardActivity.this);
            }

            int bw = b[0].getWidth();
            int bh = b[0].getHeight();
            try {
                // When isActive is false, sizes named Middle or Normal keep the capture's aspect
                // ratio from the width alone, while other sizes are stretched to width by height.
                // For a 1000 by 750 capture and width 1600, the ratio is 1.333 and the height
                // round(1600 / 1.333) = 1200.
                if (!isProcessing(MainS23GalaxyClipboardActivity.this)) {
                    if (size.getName().equals("Middle") || size.getName().equals("Normal")) {
                        float ratio = (float) bw * 1.0f / (float) bh * 1.0f;
                        if (ratio > 1) {
                            setResultBitmap(MainS23GalaxyClipboardActivity.this, Bitmap.createScaledBitmap(b[0], width, Math.round((float) width / ratio),
                                    true));
                        } else if (ratio == 1) {
                            setResultBitmap(MainS23GalaxyClipboardActivity.this, Bitmap.createScaledBitmap(b[0], width, width, true));
                        } else {
                            setResultBitmap(MainS23GalaxyClipboardActivity.this, Bitmap.createScaledBitmap(b[0], width, Math.round((float) width / ratio),
                                    true));
                        }
                    } else {
                        setResultBitmap(MainS23GalaxyClipboardActivity.this, Bitmap.createScaledBitmap(b[0], width, height, true));
                    }
                } else {
                    // With isActive set, the capture is saved at its own size.
                    setResultBitmap(MainS23GalaxyClipboardActivity.this, Bitmap.createBitmap(b[0]));
                }
            } catch (Exception | OutOfMemoryError ex) {
                return false;
            }

            String extension;
            try {
                // Android 10 and later: the extension picks PNG or JPEG and anything else fails.
                // The DCIM folder is the camera folder when AppConfig.useCameraFolder is true,
                // otherwise the one for the first AppVariant check matching the package; savedPath
                // is set to the matching path, and AppVariant's gallery save does the write.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    extension = getEditor(MainS23GalaxyClipboardActivity.this).getExtension();
                    if (".png".equals(extension)) {
                        if (AppConfig.useCameraFolder()) {
                            String filename = "IMG_" + getDateFormat(MainS23GalaxyClipboardActivity.this).format(new Date()) + ".png";
                            setSavedPath(MainS23GalaxyClipboardActivity.this, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + "IMG_" + getDateFormat(MainS23GalaxyClipboardActivity.this).format(new Date()) + ".png").getPath());
                            isSaved = AppVariant.savePngToGallery(MainS23GalaxyClipboardActivity.this, getResultBitmap(MainS23GalaxyClipboardActivity.this), filename, "Camera");
                        } else {
                            String filename = "IMG_" + getDateFormat(MainS23GalaxyClipboardActivity.this).format(new Date()) + ".png";
                            if (AppVariant.isOneS20Camera(getPackageName())) {
                                setSavedPath(MainS23GalaxyClipboardActivity.this, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "one s20 camera" + File.separator + "IMG_" + getDateFormat(MainS23GalaxyClipboardActivity.this).format(new Date()) + ".png").getPath());
                                extension2 = "one s20 camera";
                            } else if (AppVariant.isCoolOsCam(getPackageName())) {
                                setSavedPath(MainS23GalaxyClipboardActivity.this, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "cool os cam" + File.separator + "IMG_" + getDateFormat(MainS23GalaxyClipboardActivity.this).format(new Date()) + ".png").getPath());
                                extension2 = "cool os cam";
                            } else if (AppVariant.isCoolMiCamera(getPackageName())) {
                                setSavedPath(MainS23GalaxyClipboardActivity.this, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "cool mi camera" + File.separator + "IMG_" + getDateFormat(MainS23GalaxyClipboardActivity.this).format(new Date()) + ".png").getPath());
                                extension2 = "cool mi camera";
                            } else if (AppVariant.isCameraFolderApp(getPackageName())) {
                                setSavedPath(MainS23GalaxyClipboardActivity.this, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + "IMG_" + getDateFormat(MainS23GalaxyClipboardActivity.this).format(new Date()) + ".png").getPath());
                                extension2 = "Camera";
                            } else if (AppVariant.isSecondCameraFolderApp(getPackageName())) {
                                setSavedPath(MainS23GalaxyClipboardActivity.this, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + "IMG_" + getDateFormat(MainS23GalaxyClipboardActivity.this).format(new Date()) + ".png").getPath());
                                extension2 = "Camera";
                            } else if (AppVariant.isSCamera2(getPackageName())) {
                                setSavedPath(MainS23GalaxyClipboardActivity.this, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "s camera 2" + File.separator + "IMG_" + getDateFormat(MainS23GalaxyClipboardActivity.this).format(new Date()) + ".png").getPath());
                                extension2 = "s camera 2";
                            } else if (AppVariant.isMixCamera(getPackageName())) {
                                setSavedPath(MainS23GalaxyClipboardActivity.this, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "mix camera" + File.separator + "IMG_" + getDateFormat(MainS23GalaxyClipboardActivity.this).format(new Date()) + ".png").getPath());
                                extension2 = "mix camera";
                            } else if (AppVariant.isOneHwCamera(getPackageName())) {
                                setSavedPath(MainS23GalaxyClipboardActivity.this, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "one hw camera" + File.separator + "IMG_" + getDateFormat(MainS23GalaxyClipboardActivity.this).format(new Date()) + ".png").getPath());
                                extension2 = "one hw camera";
                            } else if (AppVariant.isPhotoEditor(getPackageName())) {
                                setSavedPath(MainS23GalaxyClipboardActivity.this, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "photo editor" + File.separator + "IMG_" + getDateFormat(MainS23GalaxyClipboardActivity.this).format(new Date()) + ".png").getPath());
                                extension2 = "photo editor";
                            } else if (AppVariant.isOs14Camera(getPackageName())) {
                                // extension2 keeps its initial value in this branch, so the folder
                                // passed to the gallery save matches the path just set.
                                setSavedPath(MainS23GalaxyClipboardActivity.this, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "os14 camera" + File.separator + "IMG_" + getDateFormat(MainS23GalaxyClipboardActivity.this).format(new Date()) + ".png").getPath());
                            } else {
                                // No matching variant: the folder argument is null and savedPath
                                // keeps its previous value.
                                extension2 = null;
                            }
                            isSaved = AppVariant.savePngToGallery(MainS23GalaxyClipboardActivity.this, getResultBitmap(MainS23GalaxyClipboardActivity.this), filename, extension2);
                        }
                    } else if (".jpg".equals(extension)) {
                        if (AppConfig.useCameraFolder()) {
                            String filename = "IMG_" + getDateFormat(MainS23GalaxyClipboardActivity.this).format(new Date()) + ".jpg";
                            setSavedPath(MainS23GalaxyClipboardActivity.this, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + "IMG_" + getDateFormat(MainS23GalaxyClipboardActivity.this).format(new Date()) + ".jpg").getPath());
                            isSaved = AppVariant.saveJpgToGallery(MainS23GalaxyClipboardActivity.this, getResultBitmap(MainS23GalaxyClipboardActivity.this), filename, "Camera");
                        } else {
                            String filename = "IMG_" + getDateFormat(MainS23GalaxyClipboardActivity.this).format(new Date()) + ".jpg";
                            if (AppVariant.isOneS20Camera(getPackageName())) {
                                setSavedPath(MainS23GalaxyClipboardActivity.this, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "one s20 camera" + File.separator + "IMG_" + getDateFormat(MainS23GalaxyClipboardActivity.this).format(new Date()) + ".jpg").getPath());
                                extension2 = "one s20 camera";
                            } else if (AppVariant.isCoolOsCam(getPackageName())) {
                                setSavedPath(MainS23GalaxyClipboardActivity.this, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "cool os cam" + File.separator + "IMG_" + getDateFormat(MainS23GalaxyClipboardActivity.this).format(new Date()) + ".jpg").getPath());
                                extension2 = "cool os cam";
                            } else if (AppVariant.isCoolMiCamera(getPackageName())) {
                                setSavedPath(MainS23GalaxyClipboardActivity.this, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "cool mi camera" + File.separator + "IMG_" + getDateFormat(MainS23GalaxyClipboardActivity.this).format(new Date()) + ".jpg").getPath());
                                extension2 = "cool mi camera";
                            } else if (AppVariant.isCameraFolderApp(getPackageName())) {
                                setSavedPath(MainS23GalaxyClipboardActivity.this, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + "IMG_" + getDateFormat(MainS23GalaxyClipboardActivity.this).format(new Date()) + ".jpg").getPath());
                                extension2 = "Camera";
                            } else if (AppVariant.isSecondCameraFolderApp(getPackageName())) {
                                setSavedPath(MainS23GalaxyClipboardActivity.this, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + "IMG_" + getDateFormat(MainS23GalaxyClipboardActivity.this).format(new Date()) + ".jpg").getPath());
                                extension2 = "Camera";
                            } else if (AppVariant.isSCamera2(getPackageName())) {
                                setSavedPath(MainS23GalaxyClipboardActivity.this, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "s camera 2" + File.separator + "IMG_" + getDateFormat(MainS23GalaxyClipboardActivity.this).format(new Date()) + ".jpg").getPath());
                                extension2 = "s camera 2";
                            } else if (AppVariant.isMixCamera(getPackageName())) {
                                setSavedPath(MainS23GalaxyClipboardActivity.this, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "mix camera" + File.separator + "IMG_" + getDateFormat(MainS23GalaxyClipboardActivity.this).format(new Date()) + ".jpg").getPath());
                                extension2 = "mix camera";
                            } else if (AppVariant.isOneHwCamera(getPackageName())) {
                                setSavedPath(MainS23GalaxyClipboardActivity.this, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "one hw camera" + File.separator + "IMG_" + getDateFormat(MainS23GalaxyClipboardActivity.this).format(new Date()) + ".jpg").getPath());
                                extension2 = "one hw camera";
                            } else if (AppVariant.isPhotoEditor(getPackageName())) {
                                setSavedPath(MainS23GalaxyClipboardActivity.this, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "photo editor" + File.separator + "IMG_" + getDateFormat(MainS23GalaxyClipboardActivity.this).format(new Date()) + ".jpg").getPath());
                                extension2 = "photo editor";
                            } else if (AppVariant.isOs14Camera(getPackageName())) {
                                setSavedPath(MainS23GalaxyClipboardActivity.this, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "os14 camera" + File.separator + "IMG_" + getDateFormat(MainS23GalaxyClipboardActivity.this).format(new Date()) + ".jpg").getPath());
                            } else {
                                extension2 = null;
                            }
                            isSaved = AppVariant.saveJpgToGallery(MainS23GalaxyClipboardActivity.this, getResultBitmap(MainS23GalaxyClipboardActivity.this), filename, extension2);
                        }
                    } else {
                        return false;
                    }
                } else {
                    // Before Android 10 the file is written directly. For PNG every .jpg in
                    // savedPath becomes .png, so a path ending in IMG_1.jpg is saved as IMG_1.png;
                    // an unknown extension leaves the result false.
                    extension = getEditor(MainS23GalaxyClipboardActivity.this).getExtension();
                    if (getResultBitmap(MainS23GalaxyClipboardActivity.this) != null) {
                        if (".png".equals(extension)) {
                            setSavedPath(MainS23GalaxyClipboardActivity.this, getSavedPath(MainS23GalaxyClipboardActivity.this).replace(".jpg", ".png"));
                            isSaved = savePng(getResultBitmap(MainS23GalaxyClipboardActivity.this), getSavedPath(MainS23GalaxyClipboardActivity.this));
                        } else if (".jpg".equals(extension)) {
                            isSaved = saveJpeg(getResultBitmap(MainS23GalaxyClipboardActivity.this), getSavedPath(MainS23GalaxyClipboardActivity.this));
                        }
                    } else {
                        return false;
                    }
                }
            } catch (Exception e) {
                isSaved = false;
            }
            return isSaved;
        }

        /**
         * Runs on the main thread, so the no-argument Handler posts to the main looper;
         * SaveResultRunnable receives this task and the result.
         */
        @Override
        public void onPostExecute(Boolean bool) {
            super.onPostExecute(bool);
            // Deliver the result after a short delay
            new Handler().postDelayed(new SaveResultRunnable(this, bool), 300L);
        }

        /**
         * On cancellation the base onCancelled(Boolean) calls onCancelled(), so both overrides run
         * and the spinner is stopped twice.
         */
        @Override
        public void onCancelled(Boolean bool) {
            super.onCancelled(bool);
            if (loadingView != null) {
                loadingView.stop();
                loadingView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
            if (loadingView != null) {
                loadingView.stop();
                loadingView.setVisibility(View.GONE);
            }
        }

        /**
         * The spinner starts on the main thread before the background work begins; the cancel
         * handlers stop it when the task is cancelled.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
                loadingView.start();
            }
        }
    }
    public ImageView imageView3;
}
