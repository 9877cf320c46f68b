package com.telvivo.photolib.collage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.base.common.imageanim.MySeekBarView;
import com.telvivo.photolib.FreePuzzle.FreePuzzleView;
import com.telvivo.photolib.collage.view.SpliceItemView6;
import com.telvivo.photolib.collage.view.SpliceItemView7;
import com.telvivo.photolib.collage.view.SquareImageView;
import com.alexvasilkov.gestures.views.GestureFrameLayout;
import com.brinelin.imageeditlibrary.BaseCommonActivity;
import com.example.fontlibs.FontBaseImageView;
import com.example.fontlibs.FontStickerContentLayout;
import com.example.fontlibs.FontTextSticker;
import com.example.fontlibs.FontTextStickerEditLayout;
import com.bramerel.sticker.StickerView;

import lib.image.core.util.BitmapUtil;
import app.util.DensityUtils;
import java.util.ArrayList;
import java.util.Objects;

/**
 * Photo-puzzle editor screen that keeps the free-form text stickers in fontImageViews, in
 * draw-selection order.
 */
public class MainS23GalaxyPuzzleActivity extends BaseCommonActivity implements View.OnClickListener {

    // Preview Layer & Editors
    public FontTextSticker currentTextSticker;
    public ImageView firstPreviewImage;
    public ImageView secondPreviewImage;
    public Bitmap firstBitmap;
    public Bitmap secondBitmap;
    public LinearLayoutManager layoutManager;
    public LinearLayout bottomPanel;
    public LinearLayout menuPanel;
    public FreePuzzleView freePuzzleView;
    public SquareImageView freePuzzleButton;
    public FreePathAdapter freePathAdapter;

    // Navigation
    public HorizontalScrollView toolScrollView;
    public ImageView toolToggleButton;

    public GestureFrameLayout gestureContainer;
    public StickerView stickerView2;
    public MySeekBarView seekBarView;

    // Layout / Representation Holders
    public SpliceItemView6 horizontalSpliceItem6;
    public SpliceItemView7 horizontalSpliceItem7;
    public SpliceItemView7 verticalSpliceItem7;

    public FontStickerContentLayout stickerContentLayout;
    public FontTextStickerEditLayout fontStickerEditLayout;

    // State Trackers
    public int pageCount = 0;
    public int activeModeIndex = 0;

    // Data Lists
    public ArrayList<FontBaseImageView> fontImageViews = new ArrayList<>();
    /**
     * Set while a new text sticker is being added; cleared when a sticker is deleted while the
     * edit panel is open.
     */
    public boolean isAddingText = false;

    // Creates a new text sticker that copies the style, text and placement of the given one.
    public void copyTextSticker(FontTextSticker fontTextSticker) {
        // Takes every existing sticker out of edit mode so only the new copy is selected
        // afterwards.
        if (fontImageViews.size() > 0) {
            for (int i = 0; i < fontImageViews.size(); i++) {
                fontImageViews.get(i).setInEdit(false);
            }
        }
        isAddingText = true;
        // Starts with placeholder text at half the screen width; text, style and placement are
        // overwritten from the source sticker below.
        FontTextSticker fontTextSticker2 = new FontTextSticker(MainS23GalaxyPuzzleActivity.this, "Enter text", BitmapUtil.getScreenWidth() / 2, DensityUtils.dp2px(100.0f));
        int screenWidth = BitmapUtil.getScreenWidth();
        int alignY = DensityUtils.dp2px(400.0f);
        fontTextSticker2.alignTargetX = screenWidth;
        fontTextSticker2.alignTargetY = alignY;
        fontTextSticker2.setFontPathFromAsset("fonts/Roboto-Regular.ttf");
        fontTextSticker2.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });
        fontTextSticker2.setOperationListener(new FontTextSticker.OperationListener() {
            @Override
            public void onFlipRequested(FontTextSticker fontTextSticker) {
                // A flip request on the copy creates another copy of that sticker, so copies can
                // be chained.
                copyTextSticker(fontTextSticker);
            }

            @Override
            public void onEditRequested(FontTextSticker fontTextSticker) {
                // Re-registered on every edit request; the listener writes to currentTextSticker,
                // not necessarily the sticker passed in here.
                fontStickerEditLayout.setOnTextSendListener(new FontTextStickerEditLayout.TextSendListener() {
                    @Override
                    public void onTextSend(String text) {
                        FontTextSticker sticker = currentTextSticker;
                        if (sticker != null) {
                            sticker.setText(text);
                        }
                    }
                });
                fontStickerEditLayout.showEditor(fontTextSticker.getText(), fontTextSticker);
            }

            @Override
            public void onSelected(FontTextSticker fontTextSticker) {
                int indexOf = fontImageViews.indexOf(fontTextSticker);
                // Moves the selected sticker to the end of fontImageViews, so the list order
                // follows selection with the most recent last; a sticker already last is left in
                // place.
                if (indexOf != fontImageViews.size() - 1) {
                    fontImageViews.add(fontImageViews.size(), (FontTextSticker) fontImageViews.remove(indexOf));
                }
            }

            @Override
            public void onTouchStarted(FontTextSticker fontTextSticker) {
                for (FontBaseImageView fontBaseImageView : fontImageViews) {
                    fontBaseImageView.setInEdit(false);
                }
                currentTextSticker = fontTextSticker;
                fontTextSticker.setInEdit(true);
                // Hides the border and icons of the other sticker layer so only one sticker shows
                // as selected.
                if (stickerView2.getStickerCount() > 0) {
                    stickerView2.setShowBorder(false);
                    stickerView2.setShowIcons(false);
                }
                if (toolScrollView.getVisibility() == View.VISIBLE) {
                    // Collapses the tool strip through its own toggle handler, so the strip's
                    // state changes the same way as a user tap.
                    toolToggleButton.performClick();
                }
                fontStickerEditLayout.bindSticker(fontTextSticker);
            }

            @Override
            public void onDeleteRequested(FontTextSticker fontTextSticker) {
                fontImageViews.remove(fontTextSticker);
                stickerContentLayout.removeView(fontTextSticker);
                // Placed after removal from the list and the layout, so a null argument only
                // throws once those calls have run.
                Objects.requireNonNull(fontTextSticker);
                currentTextSticker = null;
                if (fontStickerEditLayout.editPanel.getVisibility() == View.VISIBLE) {
                    isAddingText = false;
                    try {
                        // Closes the open editor through its confirm handler; if that throws, the
                        // panels are still hidden by the fallback.
                        fontStickerEditLayout.confirmButton.performClick();
                    } catch (Exception e) {
                        fontStickerEditLayout.hideEditPanels();
                    }
                } else {
                    fontStickerEditLayout.hideEditPanels();
                }
            }

        });
        fontTextSticker2.setText(fontTextSticker.getText());
        fontTextSticker2.setTextSize(fontTextSticker.textSize);
        fontTextSticker2.setTextColor(fontTextSticker.getTextColor());
        fontTextSticker2.setTextAlpha(fontTextSticker.getTextAlpha());
        // Replaces the default Roboto font set above with the source sticker's font.
        fontTextSticker2.setFontPathFromAsset(fontTextSticker.getFontPath());
        fontTextSticker2.setBold(fontTextSticker.bold);
        fontTextSticker2.setSkewX(fontTextSticker.getSkewX());
        fontTextSticker2.setUnderLine(fontTextSticker.underline);
        fontTextSticker2.setStrikeThru(fontTextSticker.strikeThru);
        fontTextSticker2.setAlignment(fontTextSticker.getAlignment());
        fontTextSticker2.setCharSpacing(fontTextSticker.charSpacing);
        fontTextSticker2.setLineSpacing(fontTextSticker.lineSpacing);
        fontTextSticker2.setBackgroundColor(fontTextSticker.getBackgroundColor());
        // The false flag is passed as-is to the sticker; its effect is decided inside
        // FontTextSticker.
        fontTextSticker2.setBackgroundAlphaValue(fontTextSticker.getBackgroundAlpha(), false);
        fontTextSticker2.setStrokeColor(fontTextSticker.strokeColor);
        fontTextSticker2.setStrokeSize(fontTextSticker.strokeWidth);
        fontTextSticker2.setShadowColor(fontTextSticker.shadowColor);
        fontTextSticker2.setShadowRadius(fontTextSticker.getShadowRadius());
        fontTextSticker2.setShadowX(fontTextSticker.getShadowX());
        fontTextSticker2.setShadowY(fontTextSticker.getShadowY());
        fontTextSticker2.setBendingValue(fontTextSticker.bendingValue);
        fontTextSticker2.setBendingOffsetXValue(fontTextSticker.bendingOffsetX);
        fontTextSticker2.setBendingOffsetYValue(fontTextSticker.bendingOffsetY);
        int i = fontTextSticker.styleIndex;
        // Style index 0 means no preset style, so the preset is only applied for a non-zero index.
        if (i != 0) {
             fontStickerEditLayout.applyStickerStyle(fontTextSticker2, i);
        }
        // -1 is the value of ViewGroup.LayoutParams.MATCH_PARENT, so the sticker fills the content
        // layout in both directions.
        int matchParent = -1;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(matchParent, matchParent);
        stickerContentLayout.addView(fontTextSticker2, layoutParams);
        fontTextSticker2.setStartTime(0L);
        // Timing starts at 0 and ends at 2000, a 2000 ms span if these are milliseconds.
        fontTextSticker2.setEndTime(2000L);
        fontTextSticker2.setTimeStamp(System.currentTimeMillis());
        fontImageViews.add(fontTextSticker2);
        currentTextSticker = fontTextSticker2;
        fontTextSticker2.setInEdit(true);
        // Runs after the view is added and put in edit mode; copies the source's points and matrix
        // so the copy lands exactly on top of the original.
        fontTextSticker2.setPointsAndMatrix(fontTextSticker.getTextPoints(), fontTextSticker.getMatrixValue());
        // Routes editor text to whichever sticker is current, which is now this copy.
        fontStickerEditLayout.setOnTextSendListener(new FontTextStickerEditLayout.TextSendListener() {
            @Override
            public void onTextSend(String text) {
                FontTextSticker sticker = currentTextSticker;
                if (sticker != null) {
                    sticker.setText(text);
                }
            }
        });
        if (stickerView2.getStickerCount() > 0) {
            stickerView2.setShowBorder(false);
            stickerView2.setShowIcons(false);
        }
    }


    // Renders the view into a new bitmap, falling back to RGB_565 when memory is short.
    public Bitmap captureView(View view) {
        // Returns null when neither config can be allocated; callers must check for it. A view
        // with zero width or height makes createBitmap throw IllegalArgumentException, which is
        // not caught here.
        Bitmap bitmap;
        try {
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            // Asks for a collection before retrying; RGB_565 takes 2 bytes per pixel against 4 for
            // ARGB_8888 and has no alpha, e.g. 1080x1920 drops from about 8.3 MB to about 4.1 MB.
            System.gc();
            try {
                bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
            } catch (Exception | OutOfMemoryError unused) {
                return null;
            }
        }
        Canvas canvas = new Canvas(bitmap);
        // Turns on bitmap filtering and anti-aliasing for everything drawn on this canvas,
        // smoothing scaled images and edges in the capture.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
        view.draw(canvas);
        return bitmap;
    }
}
