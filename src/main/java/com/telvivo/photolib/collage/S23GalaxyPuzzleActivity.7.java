/*
 * Duplicates a text sticker on the collage screen and renders a view into a bitmap. addTextSticker
 * builds a new FontTextSticker, hooks its copy, edit, front, select and delete callbacks, copies
 * the given sticker's text, style and transform, then adds it to contentLayout and to
 * fontImageViews and makes it the selected one. The callbacks share fontImageViews,
 * selectedSticker and textEditing with the rest of the activity. createViewBitmap draws any
 * laid-out view into a fresh bitmap and uses a smaller pixel format if memory runs out.
 */
package com.telvivo.photolib.collage;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.telvivo.photolib.collage.adapt.BottomGalleryAdapter;
import com.telvivo.photolib.collage.fragment.AddTagFragment;
import com.telvivo.photolib.collage.view.SpliceItemView6;
import com.telvivo.photolib.collage.view.SpliceItemView7;
import com.telvivo.photolib.collage.view.SquareImageView;
import com.brinelin.imageeditlibrary.BaseCommonActivity;
import com.bramerel.sticker.StickerView;
import com.oblanix.textsfontlibs.FontBaseImageView;
import com.example.fontlibs.FontTextSticker;
import com.oblanix.textsfontlibs.FontS23CameraTextStickerEditLayout;
import com.example.fontlibs.FontStickerContentLayout;

import app.ui.display.density.DensityUtil;
import lib.screen.core.util.ScreenUtil;
import java.util.ArrayList;

public class S23GalaxyPuzzleActivity extends BaseCommonActivity implements View.OnClickListener {
    public LinearLayout bottomPanel;
    public LinearLayout btnReversal, btnRotate, btnAlbum;
    public SquareImageView squareImage;
    public StickerView stickerView;
    public LinearLayout borderMenuLayout;
    public ImageView checkImage;
    public int activeSpliceIndex = 0;
    public Bitmap firstBitmap, secondBitmap;
    public LinearLayoutManager bottomGalleryLayoutManager;
    public BottomGalleryAdapter bottomGalleryAdapter;
    public AddTagFragment addTagFragment;
    public ImageView leftImageView;
    public ImageView horizontalSpliceButton;
    public SpliceItemView6 horizontalItem6;
    public WindowManager.LayoutParams windowParams;

    public SpliceItemView7 horizontalItem7;
    public SpliceItemView7 secondItem7;
    /**
     * Text stickers in the order they were added or brought forward; the last entry is the one
     * onBringToFront treats as front-most.
     */
    public ArrayList<FontBaseImageView> fontImageViews = new ArrayList<>();
    public FontS23CameraTextStickerEditLayout fontCameraTextEditLayout;
    public FontStickerContentLayout contentLayout;
    /**
     * Set true when a sticker is added, and back to false when a sticker is deleted while the edit
     * view is showing.
     */
    public boolean textEditing = false;
    /**
     * The sticker now in edit mode, or null after a delete, which is why the text-send listeners
     * check it before writing.
     */
    public FontTextSticker selectedSticker;

    /**
     * Adds a new text sticker that copies the text, style and transform of the given one.
     */
    public void addTextSticker(final FontTextSticker oldSticker) {
        // Takes every existing sticker out of edit mode so only the new copy shows as being
        // edited.
        if (fontImageViews.size() > 0) {
            for (int i = 0; i < fontImageViews.size(); i++) {
                FontBaseImageView v = fontImageViews.get(i);
                v.setInEdit(false);
            }
        }
        textEditing = true;
        // Starts at half the screen width and 100dp; the copied transform below replaces this
        // placement.
        FontTextSticker sticker = new FontTextSticker(this,
                "Enter text",
                ScreenUtil.getScreenWidth() / 2,
                DensityUtil.dp2px(100f));
        int stickerWidth = ScreenUtil.getScreenWidth();
        int stickerHeight = DensityUtil.dp2px(400f);
        sticker.layoutWidth = stickerWidth;
        sticker.layoutHeight = stickerHeight;
        // A default font; the template's font path overrides it further down.
        sticker.setFontPathFromAsset("fonts/Roboto-Regular.ttf");
        sticker.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press so no further long-click handling runs.
                return true;
            }
        });
        sticker.setOperationListener(new FontTextSticker.OperationListener() {
            @Override
            public void onCopy(FontTextSticker sticker) {
                // ready to duplicate
                addTextSticker(sticker);
            }

            @Override
            public void onEdit(FontTextSticker sticker) {
                // ready to edit
                fontCameraTextEditLayout.setOnTextSendListener(new FontS23CameraTextStickerEditLayout.TextSendListener() {
                    @Override
                    public void onTextSend(String text) {
                        // Text goes to the current selection, not to the sticker that opened the
                        // editor, and is dropped if nothing is selected.
                        if (selectedSticker != null) {
                            selectedSticker.setText(text);
                        }
                    }
                });
                // open edit view
                fontCameraTextEditLayout.openEditor(sticker.getText(), sticker);
            }

            @Override
            public void onBringToFront(FontTextSticker sticker) {
                //提到最上面.

                int index = fontImageViews.indexOf(sticker);
                // Already last in the list, so there is nothing to move.
                if (index == fontImageViews.size() - 1) {
                    return;
                }
                FontTextSticker f = (FontTextSticker) fontImageViews.remove(index);

                // Only the list order changes here; the view's place in contentLayout is not
                // touched.
                fontImageViews.add(fontImageViews.size(), f);
            }

            @Override
            public void onSelected(FontTextSticker sticker) {
                // click on edit view
                for (FontBaseImageView v : fontImageViews) {
                    v.setInEdit(false);
                }
                selectedSticker = sticker;
                selectedSticker.setInEdit(true);
                // Hides the image sticker border and icons so they do not show alongside the text
                // sticker selection.
                if (stickerView.getStickerCount() > 0) {
                    stickerView.setShowBorder(false);
                    stickerView.setShowIcons(false);
                }
                // Fires checkImage's click handling while the border menu is open.
                if (borderMenuLayout.getVisibility() == View.VISIBLE) {
                    checkImage.performClick();
                }

                fontCameraTextEditLayout.bindSticker(sticker);
            }

            @Override
            public void onDelete(FontTextSticker sticker) {
                // ready to delete
                fontImageViews.remove(sticker);
                contentLayout.removeView(sticker);
                selectedSticker = null;
                // With the editor open, confirming goes through its normal close path; if that
                // throws, the edit view is hidden directly.
                if (fontCameraTextEditLayout.editView.getVisibility() == View.VISIBLE) {
                    textEditing = false;
                    try {
                        fontCameraTextEditLayout.confirmButton.performClick();
                    } catch (Exception e) {
                        fontCameraTextEditLayout.hideEditView();
                    }
                } else {
                    fontCameraTextEditLayout.hideEditView();
                }
            }
        });

        // Each style property is copied one setter at a time, so a property added to
        // FontTextSticker is not duplicated unless a line is added here.
        sticker.setText(oldSticker.getText());
        sticker.setTextSize(oldSticker.textSize);
        sticker.setTextColor(oldSticker.getTextColor());
        sticker.setTextAlpha(oldSticker.getTextAlpha());
        sticker.setFontPathFromAsset(oldSticker.getFontPath());
        sticker.setBold(oldSticker.bold);
        sticker.setSkewX(oldSticker.getSkewX());
        sticker.setUnderLine(oldSticker.underLine);
        sticker.setStrikeThru(oldSticker.strikeThru);
        sticker.setAlignment(oldSticker.getAlignment());
        sticker.setCharSpacing(oldSticker.charSpacing);
        sticker.setLineSpacing(oldSticker.lineSpacing);
        sticker.setBackgroundColor(oldSticker.getBackgroundColor());
        // The false flag is passed through unchanged with the template's background alpha.
        sticker.applyBackgroundAlpha(oldSticker.getBackgroundAlpha(), false);
        sticker.setStrokeColor(oldSticker.strokeColor);
        sticker.setStrokeSize(oldSticker.strokeSize);
        sticker.setShadowColor(oldSticker.shadowColor);
        sticker.setShadowRadius(oldSticker.getShadowRadius());
        sticker.setShadowX(oldSticker.getShadowX());
        sticker.setShadowY(oldSticker.getShadowY());
        sticker.setBendingValue(oldSticker.bendingValue);
        sticker.setBendingOffsetXValue(oldSticker.bendingOffsetX);
        sticker.setBendingOffsetYValue(oldSticker.bendingOffsetY);

        fontCameraTextEditLayout.applyTextStyle(sticker, oldSticker.textStyle);


        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Fills the content layout so the sticker can be drawn and moved anywhere inside it.
        contentLayout.addView(sticker, params);
        sticker.setStartTime(0L);
        // Gives the copy a fixed 0 to 2000 ms time window rather than the template's.
        sticker.setEndTime(2000L);
        sticker.setTimeStamp(System.currentTimeMillis());

        // save sticker to our list
        fontImageViews.add(sticker);

        selectedSticker = sticker;
        selectedSticker.setInEdit(true);
        // Uses the template's points and matrix, so the copy sits exactly over the original.
        sticker.applyTransform(oldSticker.getTextPoints(), oldSticker.getMatrixValue());
        // Re-binds the editor so sent text reaches the newly selected copy.
        fontCameraTextEditLayout.setOnTextSendListener(new FontS23CameraTextStickerEditLayout.TextSendListener() {
            @Override
            public void onTextSend(String text) {
                if (selectedSticker != null) {
                    selectedSticker.setText(text);
                }
            }
        });
        if (stickerView.getStickerCount() > 0) {
            stickerView.setShowBorder(false);
            stickerView.setShowIcons(false);
        }
    }


    /**
     * Draws the view into a new bitmap, falling back to RGB_565 when memory is short.
     */
    public Bitmap createViewBitmap(View v) {
        Bitmap bitmap = null;
        try {
            // ARGB_8888 uses 4 bytes per pixel; a 1080x1920 view needs 8,294,400 bytes.
            bitmap = Bitmap.createBitmap(v.getWidth(), v
                    .getHeight(), Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            // Asks for a collection before retrying; RGB_565 uses 2 bytes per pixel, so the same
            // view needs 4,147,200 bytes, half as much, but with no alpha channel.
            System.gc();
            try {
                bitmap = Bitmap
                        .createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.RGB_565);
            } catch (Exception ex) {

                // Returns null when the fallback bitmap also cannot be made, so callers must
                // handle a null result.
                return null;
            } catch (OutOfMemoryError ex) {

                return null;
            }
        }
        Canvas canvas = new Canvas(bitmap);
        // Flag 0 clears nothing; every paint used during the draw gains anti-aliasing and bitmap
        // filtering.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));//画质

        // Draws at the view's current size and state, so the view must already be laid out.
        v.draw(canvas);
        return bitmap;

    }

}
