package com.bramerel.clipboard;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import androidx.appcompat.app.AppCompatActivity;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import com.bramerel.sticker.StickerView;
import app.common.config.AppConfig;
import app.util.FileUtil;
import com.bramerel.sticker.StickerItem;
import app.clipboard.listeners.StickerDrawable;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class MainS23GalaxyClipboardActivity extends AppCompatActivity {
    public static boolean isBgTransparent = false;
    public static boolean cutoutPending = false;
    public static Bitmap cachedBitmap = null;
    public static int canvasHeight = 0;
    public static int cachedWidth = 0;
    public static boolean isSaveDialogShown = false;
    public Bitmap editableBitmap;
    public StickerView stickerView;
    public ImageViewTouch imageView;
    public SeekBar seekBar;
    public FrameLayout adContainer;
    public ClipboardBgFragment bgFragment;
    public FrameLayout borderContainer;
    public ClipboardFrameView frameView;
    public boolean imageChanged;
    public String filePath2;
    public RectF clipRect;
    public boolean saveRequested;
    public LinearLayout borderMenuButton;
    public int selectedPosition;
    public Bitmap originalBitmap;
    public Bitmap processedBitmap;
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
    public boolean clipActive = false;

    // Picks up the results that the add-photo, scale, shape and cutout screens leave behind.
    @Override
    public void onResume() {
        super.onResume();
        String filePath = PreferenceManager.getDefaultSharedPreferences(this).getString("clipboard_add_photo_path", null);
        if (filePath != null) {
            try {
                // Decoding runs off the main thread. Only the sticker insertion goes back to the
                // UI thread, because StickerView is touched there.
                new Thread(() -> {
                    Bitmap bitmap = AppConfig.loadBitmap(MainS23GalaxyClipboardActivity.this, filePath);
                    // A null bitmap from loadBitmap still reaches this block. Any resulting
                    // exception is swallowed, so the photo is silently not added.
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
            // The key is cleared after the loader thread has only been started, so the result is
            // consumed once even if decoding later fails or the activity resumes again before the
            // thread finishes.
            PreferenceManager.getDefaultSharedPreferences(this).edit().putString("clipboard_add_photo_path", null).apply();
        }
        String filePath2 = PreferenceManager.getDefaultSharedPreferences(this).getString("clipboard_scale_result_file_path", null);
        if (filePath2 != null) {
            try {
                // isBgTransparent picks the meaning of the scale result. When it is set, the file
                // replaces the current sticker. Otherwise it becomes the new background image.
                if (isBgTransparent) {
                    // If the border panel is open, the menu button is clicked to toggle it closed
                    // before the current sticker is replaced.
                    if (borderContainer.getVisibility() == View.VISIBLE) {
                        borderMenuButton.performClick();
                    }
                    // The flag is reset before decoding, so a failed decode below still returns
                    // later resumes to background mode.
                    isBgTransparent = false;
                    Bitmap bitmap = BitmapFactory.decodeFile(filePath2);
                    // This needs a current sticker. Without one, getCurrentSticker() fails here,
                    // and the catch drops the result while the key is still cleared.
                    StickerDrawable stickerObj = (StickerDrawable) stickerView.getCurrentSticker().getDrawable();
                    Bitmap cutoutBitmap = stickerObj.cutoutBitmap;
                    // Only the base bitmap changes. The cutout, border, corner, color and texture
                    // settings are carried over from the sticker being replaced.
                    StickerDrawable newStickerObj = new StickerDrawable();
                    newStickerObj.setBitmap(bitmap);
                    newStickerObj.cutoutBitmap = cutoutBitmap;
                    newStickerObj.borderWidth = stickerObj.borderWidth;
                    newStickerObj.cornerRadius = stickerObj.cornerRadius;
                    newStickerObj.borderColor = stickerObj.borderColor;
                    newStickerObj.useSolidColor = stickerObj.useSolidColor;
                    newStickerObj.textureBitmap = stickerObj.textureBitmap;
                    StickerItem newStickerItem = new StickerItem(newStickerObj);
                    // The new bitmap is scaled by old width / new width, so the replacement keeps
                    // the on-screen width of the sticker it replaces. For example, a 400 px wide
                    // sticker replaced by an 800 px result gives 0.5.
                    float scale = (1.0f * stickerObj.bitmap.getWidth() / bitmap.getWidth()) * 1.0f;
                    stickerView.replaceSticker(newStickerItem, scale);
                } else {
                    Bitmap bitmap = BitmapFactory.decodeFile(filePath2);
                    // originalBitmap keeps the unblurred decode. editableBitmap is a mutable copy
                    // of it, so edits never touch the source that closeBgFragment copies from.
                    originalBitmap = Bitmap.createBitmap(bitmap);
                    editableBitmap = Bitmap.createBitmap(originalBitmap.copy(originalBitmap.getConfig(), true));
                    // The seek bar progress is divided by 4 with integer division before it is
                    // used as the blur amount, so progress 0 to 3 all give 0.
                    processedBitmap = applyBlur(bitmap, seekBar.getProgress() / 4);
                    imageView.setImageBitmap(processedBitmap);
                    // The frame clip follows the new image bounds, because a different background
                    // can change the displayed bitmap rect.
                    frameView.setClipRectF(imageView.getBitmapRect());
                }
            } catch (Exception | OutOfMemoryError e) {

            }
            // The key is cleared whether or not decoding succeeded, so a broken file is not
            // retried on every resume.
            PreferenceManager.getDefaultSharedPreferences(this).edit().putString("clipboard_scale_result_file_path", null).apply();
        } else {
            // With no scale result pending, the transparent-background request is dropped, so it
            // never applies to a later unrelated result.
            isBgTransparent = false;
        }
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
                // The shape index saved in preferences is reapplied so the shape picker still
                // highlights the chosen shape after the sticker is replaced. It defaults to 0 when
                // absent.
                stickerView.setShapeItemSelectPosition(PreferenceManager.getDefaultSharedPreferences(this).getInt("image_shape_select_position", 0));
            } catch (Exception | OutOfMemoryError e) {

            }
            PreferenceManager.getDefaultSharedPreferences(this).edit().putString("clipboard_shape_result_file_path", null).apply();
        }
        try {
            // The cutout result is handed over as a fixed file rather than a preference key. Its
            // existence is the only signal that a cutout is pending.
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
                            // The border and icons are shown again, since adding a photo turns
                            // them off.
                            stickerView.setShowBorder(true);
                            stickerView.setShowIcons(true);
                            // The temp file is deleted only after a successful replace. If this
                            // block throws, the file stays and is tried again on the next resume.
                            FileUtil.delete(path);
                        } catch (Exception | OutOfMemoryError e) {

                        }
                    });
                }).start();
            }
        } catch (Exception | OutOfMemoryError e) {
            // This deletes the temp file only when scheduling the load fails. Failures inside the
            // thread or the UI callback are caught there instead.
            FileUtil.delete(getFilesDir().getAbsolutePath() + File.separator + "cutout_temp.png");
        }
    }

    /**
     * editableBitmap is rebuilt from originalBitmap, so edits made in the background fragment are
     * discarded on close. It is skipped when there is no original or it was recycled.
     */
    public void closeBgFragment() {
        if (originalBitmap != null && !originalBitmap.isRecycled()) {
            editableBitmap = Bitmap.createBitmap(originalBitmap.copy(originalBitmap.getConfig(), true));
            adContainer.setVisibility(View.GONE);
            // commitAllowingStateLoss lets the removal succeed even after the activity state has
            // been saved, at the cost of the removal being lost if the activity is restored.
            getSupportFragmentManager().beginTransaction().remove(bgFragment).commitAllowingStateLoss();
        } else {
            adContainer.setVisibility(View.GONE);
            getSupportFragmentManager().beginTransaction().remove(bgFragment).commitAllowingStateLoss();
        }
    }

    // Loads the edge or corner images of the chosen template and scales them to the image bounds.
    public void applyFrameTemplate(int type, String str) {
        List<File> imageList = FileUtil.listFiles(str);
        List<String> imagePathList = new ArrayList<>();
        for (int i = 0; i < imageList.size(); i++) {
            imagePathList.add(imageList.get(i).getAbsolutePath());
        }
        RectF rect = imageView.getBitmapRect();
        // The clip rect is set before the switch. Type 0 then clears it again to show no frame.
        frameView.setClipRectF(rect);

        // clipActive is false for types 0 and 1 and true for every other handled type. Unknown
        // types leave clipActive, the pieces and the clip rect as set before the switch.
        switch (type) {
            case 0: {
                clipActive = false;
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
                // Side pieces are scaled to the full image height while keeping their aspect
                // ratio. For example, a 100x400 piece on a 1000 px tall rect becomes 250x1000.
                left = Bitmap.createScaledBitmap(left, (int) (left.getWidth() * (rect.height() / left.getHeight())), (int) rect.height(), true);
                right = Bitmap.createScaledBitmap(right, (int) (right.getWidth() * (rect.height() / right.getHeight())), (int) rect.height(), true);

                // The eight flags and bitmaps follow one slot order in ClipboardFrameView. Here
                // slots 4 and 5 hold left and right, and every other slot is null.
                frameView.setPiecesVisible(false, false, false, true, true, false, false, false);
                frameView.setPieceBitmaps(null, null, null, left, right, null, null, null);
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
                // Top and bottom pieces span the full image width while keeping their aspect
                // ratio. For example, a 500x50 piece on a 1000 px wide rect becomes 1000x100.
                top = Bitmap.createScaledBitmap(top, (int) rect.width(), (int) (top.getHeight() * (rect.width() / top.getWidth())), true);
                bottom = Bitmap.createScaledBitmap(bottom, (int) rect.width(), (int) (bottom.getHeight() * (rect.width() / bottom.getWidth())), true);

                frameView.setPiecesVisible(false, true, false, false, false, false, true, false);
                frameView.setPieceBitmaps(null, top, null, null, null, null, bottom, null);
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
                // The two top corners take half the width each. For example, on a 1000 px rect a
                // 200x100 piece becomes 500x250.
                topLeft = Bitmap.createScaledBitmap(topLeft, (int) rect.width() / 2, (int) (topLeft.getHeight() * (rect.width() / 2f / topLeft.getWidth())), true);
                topRight = Bitmap.createScaledBitmap(topRight, (int) rect.width() / 2, (int) (topRight.getHeight() * (rect.width() / 2f / topRight.getWidth())), true);
                frameView.setPiecesVisible(true, false, false, false, false, false, false, true);
                frameView.setPieceBitmaps(topLeft, null, null, null, null, null, null, topRight);
                frameView.invalidate();
                break;
            }
            case 4: {
                clipActive = true;
                Bitmap top;
                Bitmap center;
                if (imagePathList.get(0).contains("top.png")) {
                    top = BitmapFactory.decodeFile(imagePathList.get(0));
                    center = BitmapFactory.decodeFile(imagePathList.get(1));
                } else {
                    top = BitmapFactory.decodeFile(imagePathList.get(1));
                    center = BitmapFactory.decodeFile(imagePathList.get(0));
                }
                top = Bitmap.createScaledBitmap(top, (int) rect.width(), (int) (top.getHeight() * (rect.width() / top.getWidth())), true);
                center = Bitmap.createScaledBitmap(center, (int) rect.width(), (int) (center.getHeight() * (rect.width() / center.getWidth())), true);

                // The second image fills the same slot as a bottom piece does in the other top and
                // bottom layouts.
                frameView.setPiecesVisible(false, true, false, false, false, false, true, false);
                frameView.setPieceBitmaps(null, top, null, null, null, null, center, null);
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

                frameView.setPiecesVisible(false, true, false, false, false, false, true, false);
                frameView.setPieceBitmaps(null, top, null, null, null, null, bottom, null);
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

                frameView.setPiecesVisible(false, true, false, false, false, false, true, false);
                frameView.setPieceBitmaps(null, top, null, null, null, null, bottom, null);
                frameView.invalidate();
                break;
            }
            case 7: {
                clipActive = true;
                String topLeft = null;
                String topRight = null;
                String bottomLeft = null;
                String bottomRight = null;
                // Corners are matched by file name, because all four files are present and their
                // order is not fixed. A name missing from the folder leaves a null path, so the
                // decode and scale below fail.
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

                // Each corner is scaled to a quarter of the image width while keeping its aspect
                // ratio. For example, on a 1000 px rect a 100x100 piece becomes 250x250.
                leftTopBitmap = Bitmap.createScaledBitmap(leftTopBitmap, (int) rect.width() / 4, (int) (leftTopBitmap.getHeight() * (rect.width() / 4f / leftTopBitmap.getWidth())), true);
                rightTopBitmap = Bitmap.createScaledBitmap(rightTopBitmap, (int) rect.width() / 4, (int) (rightTopBitmap.getHeight() * (rect.width() / 4f / rightTopBitmap.getWidth())), true);
                leftBottomBitmap = Bitmap.createScaledBitmap(leftBottomBitmap, (int) rect.width() / 4, (int) (leftBottomBitmap.getHeight() * (rect.width() / 4f / leftBottomBitmap.getWidth())), true);
                rightBottomBitmap = Bitmap.createScaledBitmap(rightBottomBitmap, (int) rect.width() / 4, (int) (rightBottomBitmap.getHeight() * (rect.width() / 4f / rightBottomBitmap.getWidth())), true);

                frameView.setPiecesVisible(true, false, true, false, false, true, false, true);
                frameView.setPieceBitmaps(leftTopBitmap, null, rightTopBitmap, null, null, leftBottomBitmap, null, rightBottomBitmap);
                frameView.invalidate();
                break;
            }
            case 8: {
                clipActive = true;
                Bitmap top;
                Bitmap bottom;
                // Only a right-top and a left-bottom piece exist here, so the "rightTop.png" check
                // decides which file goes in which slot.
                if (imagePathList.get(0).contains("rightTop.png")) {
                    top = BitmapFactory.decodeFile(imagePathList.get(0));
                    bottom = BitmapFactory.decodeFile(imagePathList.get(1));
                } else {
                    top = BitmapFactory.decodeFile(imagePathList.get(1));
                    bottom = BitmapFactory.decodeFile(imagePathList.get(0));
                }
                top = Bitmap.createScaledBitmap(top, (int) rect.width() / 4, (int) (top.getHeight() * (rect.width() / 4f / top.getWidth())), true);
                bottom = Bitmap.createScaledBitmap(bottom, (int) rect.width() / 4, (int) (bottom.getHeight() * (rect.width() / 4f / bottom.getWidth())), true);

                frameView.setPiecesVisible(false, false, true, false, false, true, false, false);
                frameView.setPieceBitmaps(null, null, top, null, null, bottom, null, null);
                frameView.invalidate();
                break;
            }
            case 9: {
                clipActive = true;
                Bitmap left;
                Bitmap right;
                if (imagePathList.get(0).contains("left.png")) {
                    left = BitmapFactory.decodeFile(imagePathList.get(0));
                    right = BitmapFactory.decodeFile(imagePathList.get(1));
                } else {
                    left = BitmapFactory.decodeFile(imagePathList.get(1));
                    right = BitmapFactory.decodeFile(imagePathList.get(0));
                }
                left = Bitmap.createScaledBitmap(left, (int) (left.getWidth() * (rect.height() / left.getHeight())), (int) rect.height(), true);
                right = Bitmap.createScaledBitmap(right, (int) (right.getWidth() * (rect.height() / right.getHeight())), (int) rect.height(), true);

                frameView.setPiecesVisible(false, false, false, true, true, false, false, false);
                frameView.setPieceBitmaps(null, null, null, left, right, null, null, null);
                frameView.invalidate();
                break;
            }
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

                frameView.setPiecesVisible(true, false, true, false, false, true, false, true);
                frameView.setPieceBitmaps(leftTopBitmap, null, rightTopBitmap, null, null, leftBottomBitmap, null, rightBottomBitmap);
                frameView.invalidate();
                break;
            }
            default:
                break;
        }
    }
}
