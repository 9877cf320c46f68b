package com.bramerel.clipboard;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.preference.PreferenceManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import com.camera.iphone11.pro.R;
import com.bramerel.sticker.StickerView;

import lib.image.core.util.BitmapUtil;
import com.bramerel.sticker.StickerHolder;
import app.clipboard.listeners.StickerDrawable;
import app.util.FileUtil;
import app.common.base.toast.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainS23GalaxyClipboardActivity extends AppCompatActivity {

    public int imageWidth;
    public int imageHeight;

    public ClipboardFrameView frameView;



    public RectF clipRect;

    public boolean clipActive = false;
    public boolean borderMenuClosing;
    public boolean isActive;

    public TextView label;
    public ImageViewTouch imageView;
    public StickerView stickerView;
    public FrameLayout frameContainer;

    public Bitmap originalBitmap;
    public Bitmap processedBitmap;

    public static Bitmap cachedBitmap;
    public static boolean isSaveDialogShown;
    public static boolean isBgTransparent;

    public ImageSaveTask saveTask;


    /**
     * Switches the frame overlay by index, taking the frame's part images from the files in path.
     * Index 0 clears the frame; 1 through 10 each fill a different set of the eight frameView
     * slots. Any other index leaves the slots unchanged but still sets the clip rect to the image
     * bounds. Every case except 0 assumes the folder holds the part files it reads, so a missing
     * part leads to a null bitmap and a crash when its size is read.
     */
    public void applyLayout2(int frameIndex, String path) {
        // Frame parts are picked by the file names found in the given folder
        List<File> files = FileUtil.listFiles(path);
        List<String> paths = new ArrayList<>();
        for (int n = 0; n < files.size(); n++) {
            paths.add(files.get(n).getAbsolutePath());
        }
        // The clip rect is set to the displayed bitmap's bounds before the switch, so every frame
        // sizes its parts against the same rectangle; case 0 then clears it again.
        RectF rectF = this.imageView.getBitmapRect();
        this.frameView.setClipRectF(rectF);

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
                // Only two files are expected here. Whichever one is not named leftTop.png is
                // taken as the second part, so the order returned by listFiles does not matter,
                // but a third file in the folder could be picked up by mistake.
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

                // Slot flags and slot bitmaps are passed in the same eight-position order; each
                // enabled position needs a bitmap at the same index.
                this.frameView.setEnabledSlots(true, false, false, false, false, false, false, true);
                this.frameView.setSlotBitmaps(left1a, null, null, null, null, null, null, right1a);
                this.frameView.invalidate();
                break;
            case 2:
                // Khung 2 anh
                clipActive = true;
                // The same two-file rule applies, keyed on rightTop.png instead. Unlike case 1,
                // the results go into slots 2 and 5.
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

                this.frameView.setEnabledSlots(false, false, true, false, false, true, false, false);
                this.frameView.setSlotBitmaps(null, null, left1b, null, null, right1b, null, null);
                this.frameView.invalidate();
                break;
            case 3:
                clipActive = true;
                    // Khung 1 anh
                    Bitmap bitmap = BitmapFactory.decodeFile(paths.get(0));
                int temp = (int) rectF.width();
                    float aspect = bitmap.getHeight();
                // A single part fills the full image width with its height scaled to match. For
                // example, a 1080 wide image and a 540x100 part give 1080x200.
                Bitmap selectedBitmap = Bitmap.createScaledBitmap(
                                bitmap, temp,
                        (int) (rectF.width() / bitmap.getWidth() * aspect), true
                );

                this.frameView.setEnabledSlots(false, true, false, false, false, false, false, false);
                this.frameView.setSlotBitmaps(null, selectedBitmap, null, null, null, null, null, null);
                this.frameView.invalidate();
                break;
            case 4:
                clipActive = true;
                    String strLT = null, strRT = null;
                    String strLB = null, strRB = null;
                // Parts are matched by name rather than by list position. When a name appears more
                // than once, the last match wins, and any part that is not found stays null, so
                // decodeFile has nothing to decode.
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
                        left_top, (int) temp5,
                        (int) (rectF.width() / 4 / left_top.getWidth() * aspect5), true
                );
                int temp6 = (int) rectF.width() / 4;
                float aspect6 = right_top.getHeight();
                Bitmap brm3a = Bitmap.createScaledBitmap(
                        right_top, (int) temp6,
                        (int) (rectF.width() / 4 / right_top.getWidth() * aspect6), true
                );
                int temp7 = (int) rectF.width() / 4;
                float aspect7 = left_bottom.getHeight();
                Bitmap bm4a = Bitmap.createScaledBitmap(
                        left_bottom, (int) temp7,
                        (int) (rectF.width() / 4 / left_bottom.getWidth() * aspect7), true
                );
                int temp8 = (int) rectF.width() / 4;
                float aspect8 = right_bottom.getHeight();
                Bitmap bm5a = Bitmap.createScaledBitmap(
                        right_bottom, (int) temp8,
                        (int) (rectF.width() / 4 / right_bottom.getWidth() * aspect8), true
                );

                this.frameView.setEnabledSlots(true, false, true, false, false, true, false, true);
                this.frameView.setSlotBitmaps(bmp2a, null, brm3a, null, null, bm4a, null, bm5a);
                this.frameView.invalidate();
                break;

            case 5:
                // Khung 2 anh doc
                clipActive = true;
                    Bitmap bb1;
                    Bitmap bb2;
                // Vertical frames are keyed on left.png and sized by image height instead of
                // width. For example, an 800 px tall image and a 50x200 part give 200x800.
                if (paths.get(0).contains("left.png")) {
                    bb1 = BitmapFactory.decodeFile(paths.get(0));
                    bb2 = BitmapFactory.decodeFile(paths.get(1));
                } else {
                    bb1 = BitmapFactory.decodeFile(paths.get(1));
                    bb2 = BitmapFactory.decodeFile(paths.get(0));
                }
                // Case 6 has the same body as case 5; only the files found in path differ.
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

                this.frameView.setEnabledSlots(false, false, false, true, true, false, false, false);
                this.frameView.setSlotBitmaps(null, null, null, Lc1, Rc1, null, null, null);
                this.frameView.invalidate();
                break;
            case 6:
                // Khung 2 anh doc
                clipActive = true;
                Bitmap cc1;
                Bitmap cc2;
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

                this.frameView.setEnabledSlots(false, false, false, true, true, false, false, false);
                this.frameView.setSlotBitmaps(null, null, null, Lc1_c, Rc1_c, null, null, null);
                this.frameView.invalidate();
                break;
            case 7:
                clipActive = true;
                    // Khung 1 anh
                    bitmap = BitmapFactory.decodeFile(paths.get(0));
                temp = (int) rectF.width();
                    aspect = bitmap.getHeight();
                selectedBitmap = Bitmap.createScaledBitmap(
                                bitmap, temp,
                        (int) (rectF.width() / bitmap.getWidth() * aspect), true
                );

                this.frameView.setEnabledSlots(false, true, false, false, false, false, false, false);
                this.frameView.setSlotBitmaps(null, selectedBitmap, null, null, null, null, null, null);
                this.frameView.invalidate();
                break;
            case 8:
                clipActive = true;
                    // The corner-name variables from case 4 are reset here so that no path carries
                    // over between cases in the same switch scope.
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
                        left_top, (int) temp5,
                        (int) (rectF.width() / 4 / left_top.getWidth() * aspect55), true
                );

                    int temp66 = (int) rectF.width() / 4;
                    float aspect66 = right_top.getHeight();
                    Bitmap brm77 = Bitmap.createScaledBitmap(
                        right_top, (int) temp66,
                        (int) (rectF.width() / 4 / right_top.getWidth() * aspect66), true
                );
                    int temp77 = (int) rectF.width() / 4;
                    float aspect77 = left_bottom.getHeight();
                    Bitmap bm88 = Bitmap.createScaledBitmap(
                        left_bottom, (int) temp77,
                        (int) (rectF.width() / 4 / left_bottom.getWidth() * aspect77), true
                );

                    int temp88 = (int) rectF.width() / 4;
                    float aspect88 = right_bottom.getHeight();
                    Bitmap bm99 = Bitmap.createScaledBitmap(
                        right_bottom, (int) temp88,
                        (int) (rectF.width() / 4 / right_bottom.getWidth() * aspect88), true
                );

                this.frameView.setEnabledSlots(true, false, true, false, false, true, false, true);
                this.frameView.setSlotBitmaps(bmp6, null, brm77, null, null, bm88, null, bm99);
                this.frameView.invalidate();
                break;
            case 9:
                clipActive = true;
                    String strLT_1f = null, strRT_1f = null;
                    String strLB_1f = null, strRB_1f = null, strD_1f = null;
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
                                    // Because bottom.png is checked last, leftBottom.png and
                                    // rightBottom.png are claimed earlier in the chain, even
                                    // though their names also contain bottom.png.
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
                        left_top_1f, (int) temp5_1f,
                        (int) (rectF.width() / 4 / left_top_1f.getWidth() * aspect5_1f), true
                );

                    int temp66_1f = (int) rectF.width() / 4;
                    float aspect66_1f = right_top_1f.getHeight();
                    Bitmap brm77_1f = Bitmap.createScaledBitmap(
                        right_top_1f, (int) temp66_1f,
                        (int) (rectF.width() / 4 / right_top_1f.getWidth() * aspect66_1f), true
                );
                    int temp77_1f = (int) rectF.width() / 4;
                    float aspect77_1f = left_bottom_1f.getHeight();
                    Bitmap bm88_1f = Bitmap.createScaledBitmap(
                        left_bottom_1f, (int) temp77_1f,
                        (int) (rectF.width() / 4 / left_bottom_1f.getWidth() * aspect77_1f), true
                );

                    int temp88_1f = (int) rectF.width() / 4;
                    float aspect88_1f = right_bottom_1f.getHeight();
                    Bitmap bm99_1f = Bitmap.createScaledBitmap(
                        right_bottom_1f, (int) temp88_1f,
                        (int) (rectF.width() / 4 / right_bottom_1f.getWidth() * aspect88_1f), true
                );

                    // 1 anh
                    int temp88_1ff = (int) rectF.width();
                    float aspect88_1ff = D_1f.getHeight();
                    Bitmap D11 = Bitmap.createScaledBitmap(
                        D_1f, (int) temp88_1ff,
                        (int) (rectF.width() / D_1f.getWidth() * aspect88_1ff), true
                );

                this.frameView.setEnabledSlots(true, false, true, false, false, true, true, true);
                this.frameView.setSlotBitmaps(bmp6_1f, null, brm77_1f, null, null, bm88_1f, D11, bm99_1f);
                this.frameView.invalidate();
                break;
            case 10:
                // Khung 2 anh
                clipActive = true;
                 Bitmap e1;
                 Bitmap e2;
                // Only the two bottom corner slots are used; both parts are quarter width.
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
                        e1, (int) temp6_1e,
                        (int) (rectF.width() / 4 / e1.getWidth() * aspect6_1e), true
                );

                int temp6_2e = (int) rectF.width() / 4;
                float aspect6_2e = e2.getHeight();
                Bitmap Rc_2e = Bitmap.createScaledBitmap(
                        e2, (int) temp6_2e,
                        (int) (rectF.width() / 4 / e2.getWidth() * aspect6_2e), true
                );
                this.frameView.setEnabledSlots(false, false, false, false, false, true, false, true);
                this.frameView.setSlotBitmaps(null, null, null, null, null, Lc_1e, null, Rc_2e);
                this.frameView.invalidate();
                break;
        }
    }

    /**
     * Saves either the current sticker on its own or the framed view, as chosen by the
     * transparent-background preference. The sticker border and icons are hidden first so they are
     * not captured in the image. Any exception is reported only as an error toast.
     */
    public void saveImage() {
        try {
            stickerView.setShowBorder(false);
            stickerView.setShowIcons(false);
            boolean isTransparent = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_select_transparent_bg", false);
            Bitmap _bitmap;
            if (isTransparent) {
                // In transparent mode, the sticker's drawable is rendered at its intrinsic size on
                // ARGB_8888 so the alpha channel survives. When no sticker is selected, nothing is
                // saved and no message is shown.
                StickerHolder stickerView = this.stickerView.getCurrentSticker();
                if (stickerView != null) {
                    StickerDrawable drawable = ((StickerDrawable) stickerView.getDrawable());
                    _bitmap = Bitmap.createBitmap(
                            drawable.getIntrinsicWidth(),
                            drawable.getIntrinsicHeight(),
                            Bitmap.Config.ARGB_8888
                    );
                    drawable.draw(new Canvas(_bitmap));
                    // A save task that is still running is cancelled before a new one starts, so
                    // only the latest request holds the saveTask field.
                    if (saveTask != null) {
                        saveTask.cancel(true);
                    }
                    saveTask = new ImageSaveTask();
                    saveTask.execute(_bitmap);
                    return;
                }
            } else {
                _bitmap = BitmapUtil.captureView(frameContainer);
                // The view capture is cropped to clipRect only when isActive is false. clipRect
                // has to be set by then, or the crop throws and the toast is shown.
                if (!isActive) {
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
     * Returns a mutable copy of processedBitmap. When that fails, for example because it is still
     * null, it falls back to a copy of originalBitmap, which must then exist.
     */
    public Bitmap getBitmapCopy() {
        try {
            return processedBitmap.copy(processedBitmap.getConfig(), true);
        } catch (Exception e) {

            return originalBitmap.copy(originalBitmap.getConfig(), true);
        }
    }


    /**
     * An intensity of 0 returns a mutable copy rather than the same instance, so callers can
     * change the result without touching the input.
     */
    public final Bitmap applyBlur(Bitmap original, int intensity) {
        if (intensity == 0)
            return original.copy(original.getConfig(), true);

        int w = original.getWidth(), h = original.getHeight();
        // Blur runs on a downscaled copy, then the result is scaled back up
        Bitmap resized = Bitmap.createScaledBitmap(original, w / 8, h / 8, true);

        // The blur runs only while BitmapUtil.initialized is false, and the flag is a static that
        // is set here. After the first call, the downscaled copy is returned scaled up without any
        // blur.
        if (!BitmapUtil.initialized) {
            BitmapUtil.initialized = true;
            resized = BitmapUtil.blur(resized, intensity, false);
        } else {
            resized = resized.copy(resized.getConfig(), true);
        }

        return Bitmap.createScaledBitmap(resized, w, h, true);
    }


}
