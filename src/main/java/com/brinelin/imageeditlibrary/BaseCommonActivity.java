/*
 * A base activity that holds public view and bitmap references for subclasses to fill and share.
 * They cover the result and original images and bitmaps, the toolbar and bar views, a seek bar
 * with its labels, the canvas and sticker containers, the zoomable image views, the sticker views,
 * a mask bitmap, a mode value and a view pager. It looks up no views itself, and onBitmapLoaded is
 * an empty hook that subclasses may override to react when a bitmap becomes available.
 */
package com.brinelin.imageeditlibrary;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.base.common.UI.CompareButton;
import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import com.brinelin.imageeditlibrary.editimage.ui.TextStickerView;
import com.brinelin.imageeditlibrary.editimage.view.BackgroundView;
import com.brinelin.imageeditlibrary.editimage.view.CustomViewPager;
import com.brinelin.imageeditlibrary.editimage.view.tag.TagStickerView;
import com.bramerel.sticker.StickerView;

public class BaseCommonActivity extends BaseActivity {

    public ImageView resultImageView,originalImageView;
    public Bitmap resultBitmap,originalBitmap;
    public RelativeLayout rootLayout;
    public LinearLayout toolbarLayout, bottomBar, topBar;
    public TextView headerText;
    public ImageView leftIcon, rightIcon;
    public CompareButton compareButton;

    public View overlayView;

    public TextView textLabel , textOpacity;
    public TextView textValue;
    public SeekBar seekBar;

    public FrameLayout canvasContainer;
    public FrameLayout stickerContainer;
    public FrameLayout viewContainer;
    public BackgroundView backgroundView;
    public View maskView;
    public TextStickerView textStickerView;
    public ImageViewTouch resultImageTouch,originalImageTouch;
    public StickerView stickerView;
    public TagStickerView tagStickerView;
    public ImageView extraImageView;
    public Bitmap maskBitmap;
    public int currentMode;
    public View contentView;
    public FrameLayout bottomContainer;
    public TextView textHint,textStatus,textCount;

    public CustomViewPager viewPager;
    public TextView titleText,subtitleText;
    public ImageView shareIcon, saveIcon;

    /**
     * Empty here, so calling it on this class has no effect unless a subclass overrides it.
     */
    public void onBitmapLoaded(Bitmap bitmap) {

    }
}
