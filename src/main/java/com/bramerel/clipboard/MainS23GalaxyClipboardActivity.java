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

public class MainS23GalaxyClipboardActivity
  extends AppCompatActivity {
  public static MainS23GalaxyClipboardActivity instance;
  public static boolean isBgTransparent;
  public static boolean isSaveDialogShown;
  public static Bitmap cachedBitmap;
  public static int cachedWidth;
  public static int canvasHeight;
  public static boolean cutoutPending;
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
  public ClipboardFrameView frameView;
  public boolean scaleMenuOpen;
  public boolean bgMenuOpen;
  public boolean borderMenuOpen;
  public boolean frameMenuOpen;
  public RelativeLayout pickColorLayout;
  public ImageView colorCancelButton;
  public String filePath;
  public ImageView colorDoneButton;
  public LoadImageTask loadTask;
  public ClipboardColorView clipboardColorView;
  public String savedPath;
  public TextView rotateText;
  public ClipboardEditor editor;
  public ImageView resetButton;
  public ImageSaveTask saveTask;
  public Bitmap editableBitmap;
  public Bitmap resultBitmap;
  public RectF clipRect;
  public boolean isActive;
  public HorizontalScrollView borderMenuScroll;
  public int centerX;
  public ImageView menuArrow;
  public int centerY;
  public LinearLayout cutoutMenuButton;
  public int imageWidth;
  public LinearLayout shapeMenuButton;
  public int imageHeight;
  public LinearLayout mixMenuButton;
  public Bitmap originalBitmap;
  public LinearLayout stickerUpButton;
  public Bitmap processedBitmap;
  public LinearLayout bgButton;
  /**
   * Used to build time-stamped file names, for example 20240115_093012. SimpleDateFormat is not
   * thread-safe, so it should be used from one thread only.
   */
  public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
  public boolean hasChanges = false;
  public boolean isSaved = false;
  
  /**
   * Handles finish and rotation-angle broadcasts; null intents or actions are ignored.
   */
  public BroadcastReceiver actionReceiver = new BroadcastReceiver()
  {
    @Override
    public void onReceive(Context context, Intent intent)
    {
      if (intent == null) {
        return;
      }
      String act = intent.getAction();
      if (act == null) {
        return;
      }
      if (act.equals("receiver_finish"))
      {
        finish();
        // Only the exit animation plays; 0 means no enter animation for the screen behind.
        overridePendingTransition(0, com.camera.iphone11.pro.R.anim.activity_out);
      }
      else
      {
        if (act.equals("show_rotate_value"))
        {
          int value = intent.getIntExtra("value", 0);
          if (rotateText != null)
          {
            // 0 and 8 are View.VISIBLE and View.GONE.
            rotateText.setVisibility(0);
            // The angle is shown with a degree sign, for example 45 becomes "45°".
            rotateText.setText(value + "\u00b0");
            return;
          }
        }
        else if (act.equals("hide_rotate_value"))
        {
          if (rotateText != null) {
            rotateText.setVisibility(8);
          }
        }
      }
    }
  };
  
  /**
   * Decodes the file at path scaled down by a power of two toward w by h. Returns null when
   * opening or decoding fails or memory runs out, so callers must handle null.
   */
  public static Bitmap decodeSampledBitmap(Context ctx, String path, int w, int h)
  {
    BitmapFactory.Options opts;
    try
    {
      // Below Android 10 the path is read directly; the first decodeFile only fills outWidth and
      // outHeight because inJustDecodeBounds is set.
      if (Build.VERSION.SDK_INT < 29)
      {
        opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        opts.inSampleSize = calculateInSampleSize(opts, w, h);
        opts.inJustDecodeBounds = false;
      }
      else
      {
        // From Android 10 on, the file is read through the content resolver
        BitmapFactory.Options fd = new BitmapFactory.Options();
        // The bounds pass returns no pixels; it only feeds calculateInSampleSize. If it fails,
        // outWidth and outHeight stay unset and the sample size falls back to 1.
        fd.inJustDecodeBounds = true;
        ParcelFileDescriptor desc = null;
        try
        {
          desc = ctx.getApplicationContext().getContentResolver().openFileDescriptor(AppVariant.getFileUri(ctx, path), "r");
          if ((desc != null) && (desc.getFileDescriptor() != null)) {
            BitmapFactory.decodeFileDescriptor(desc.getFileDescriptor(), null, fd);
          }
        }
        catch (Exception e) {}
        // The descriptor from the bounds pass is closed before a second one is opened, since the
        // first stream has already been consumed.
        if (desc != null)
        {
          try
          {
            desc.close();
          }
          catch (Exception e) {}
          desc = null;
        }
        fd.inSampleSize = calculateInSampleSize(fd, w, h);
        // Must be cleared before the real decode, or decodeFileDescriptor would again return no
        // bitmap.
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
        return bmp;
      }
    }
    catch (Exception e)
    {
      return null;
    }
    try
    {
      // Reached only on the pre-Android 10 branch, where opts has been prepared above.
      return BitmapFactory.decodeFile(path, opts);
    }
    catch (Exception | OutOfMemoryError e)
    {
      return null;
    }
  }
  
  /**
   * Overwrites any file at path with a full-quality JPEG. Returns false for a null or recycled
   * bitmap or on any write error; the stream is not closed when compress or flush throws.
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
   * Same as saveJpeg but lossless PNG, which keeps the alpha channel that JPEG drops.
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
   * An empty path only shows a toast; otherwise this editor opens with the path under the
   * "file_path" extra.
   */
  public static void openClipboard(Activity activity, String filePath)
  {
    if (TextUtils.isEmpty(filePath)) {
      try
      {
        int style = ToastUtil.defaultStyle;
        ToastUtil.makeText(activity, activity.getResources().getText(com.camera.iphone11.pro.R.string.no_choose), 0).show();
      }
      catch (Exception e) {}
    } else {
      Intent intent = new Intent(activity, MainS23GalaxyClipboardActivity.class);
      intent.setAction("null");
      intent.putExtra("file_path", filePath);
      activity.startActivity(intent);
      activity.overridePendingTransition(com.camera.iphone11.pro.R.anim.clipboard_in, 0);
    }
  }
  
  public static boolean isProcessing(MainS23GalaxyClipboardActivity paramClipboard)
  {
    return paramClipboard.isActive;
  }
  
  /**
   * Saves with the stored quality and format instead of asking the user. A null preference value
   * falls back to the save dialog. Clicking the dialog's save button when it exists runs the same
   * path as a manual save.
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
      // With a transparent background the size choices come from the source image; otherwise they
      // come from the clip rectangle, truncated to whole pixels.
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
    SaveDialog dialog = new SaveDialog(paramClipboard, qualityType, formatType, paramClipboard.savedPath, list, new SaveDialogListener(paramClipboard));
    Button saveButton = dialog.saveButton;
    if (saveButton != null) {
      saveButton.performClick();
    } else {
      dialog.save();
    }
  }
  
  /**
   * Tints the menu icons and labels. Any failure, such as a view that is still null before layout,
   * is swallowed, so tinting is skipped rather than crashing.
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
   * Returns the largest power-of-two sample size that keeps both halved sides at or above the
   * requested size. Example: a 4000x3000 image for 1000x1000 halves to 2000x1500, 2000/1=2000 and
   * 1500/1=1500 pass so ins becomes 2, then 1000 and 750 fail on height, so the result is 2. An
   * image already within the bounds gives 1.
   */
  public static int calculateInSampleSize(BitmapFactory.Options param, int sw, int sh)
  {
    int h = param.outHeight;
    int w = param.outWidth;
    int ins = 1;
    if ((h > sh) || (w > sw))
    {
      h /= 2;
      w /= 2;
      // Both sides must still reach the target, so the shorter side relative to its target decides
      // when doubling stops.
      while ((h / ins >= sh) && (w / ins >= sw)) {
        ins *= 2;
      }
    }
    return ins;
  }
  
  /**
   * Like applyWhiteTint, a missing view stops the remaining updates without an error.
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
   * Keeps a mutable copy of the source in originalBitmap and displays either an unblurred copy
   * (transparent background) or a blurred version. Failures, including running out of memory, show
   * an error toast and leave the previous preview in place.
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
        // The seek bar is scaled down by 4 to get the blur amount, for example progress 100 gives
        // blur 25.
        int blur = seekBar.getProgress() / 4;
        // The blur is applied to the incoming bitmap, not to originalBitmap, so the stored copy
        // stays unblurred.
        processedBitmap = applyBlur(bitmap, blur);
        imageView.setImageBitmap(processedBitmap);
      }
      // The sticker view is resized after the new image is set so it follows the displayed
      // bitmap's size.
      resizeStickerView();
    }
    catch (Exception | OutOfMemoryError localException)
    {
      int style = ToastUtil.defaultStyle;
      ToastUtil.makeText(this, getResources().getText(com.camera.iphone11.pro.R.string.error), 0).show();
    }
  }
}
