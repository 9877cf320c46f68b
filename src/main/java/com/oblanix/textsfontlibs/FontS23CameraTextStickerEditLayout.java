/*
 * Builds and runs a text-sticker editing panel: an inflated view with a text field, style toggles,
 * alignment buttons, seek bars and tabbed panels for colour, font, size, bubble and art, all
 * writing straight into the FontTextSticker held in currentSticker. The host calls setActivity,
 * then openEditor or bindSticker to attach a sticker. Typed text goes out through
 * TextSendListener, and the confirm button hides the panel and broadcasts a close intent. Font
 * names, files and samples come from a cached config file or a download, after which a main-thread
 * handler re-attaches the font grid. Bubble choices copy four insets from a shared table before
 * the bubble is applied.
 */
package com.oblanix.textsfontlibs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Layout;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.camera.iphone11.pro.R;
import com.example.fontlibs.FontTextSticker;

import lib.base.common.helper.StrUtil;
import lib.screen.core.util.ScreenUtil;
import lib.font.remote.ConfigParser;
import lib.font.remote.DownloadDialog;
import lib.font.remote.FontConfigItem;
import lib.font.remote.HttpUtil;
import lib.font.theme.ThemeUtil;
import app.ui.display.density.DensityUtil;
import app.util.FileUtil;
import lib.ui.widget.util.KeyboardUtil;
import lombok.SneakyThrows;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * A LinearLayout that owns the editing panel. It answers clicks through onClick for the style,
 * alignment, keyboard, size and confirm views, while the colour, font, bubble and art tabs use the
 * inner listener classes. Most handlers read activity and currentSticker, so both must be set
 * before the user can touch the panel.
 */
public class FontS23CameraTextStickerEditLayout extends LinearLayout implements View.OnClickListener, FontListAdapter.FontItemClickListener {
    public static final int ZERO_INDEX = 0;
    /**
     * Set by setActivity and used for keyboard control, theme checks by package name and the close
     * broadcast. Handlers that run before it is set would hit a null reference.
     */
    public Activity activity;
    public LinearLayout artListLayout;
    public LinearLayout bubbleListLayout;
    public FontTextArtItemAdapter artAdapter;
    public FontTextBubbleItemAdapter bubbleAdapter;
    public RecyclerView fontList;
    public FontListAdapter fontAdapter;
    public FontTextColorFunctionLayout colorLayout;
    public EditText editText;
    /**
     * Root of the inflated panel. The constructor adds it to this layout, and its visibility marks
     * whether editing is open, which bindSticker checks before doing anything.
     */
    public View editView;
    public ImageView confirmButton;
    public LinearLayout fontListLayout;
    public LinearLayout textSizeLayout;
    public SeekBar textSizeSeekBar;
    public SeekBar lineSpacingSeekBar;
    public SeekBar charSpacingSeekBar;
    public TextView keyboardTab;
    public TextView colorTab;
    public TextView fontTab;
    public TextView textSizeTab;
    public TextView bubbleTab;
    public TextView artTab;
    public FrameLayout boldItem;
    public FrameLayout italicItem;
    public FrameLayout underlineItem;
    public FrameLayout strikeItem;
    public ImageView alignLeftView;
    public ImageView alignCenterView;
    public ImageView alignRightView;
    /**
     * The sticker that every control edits. It stays null until openEditor or bindSticker runs,
     * which is why the seek bar listeners and onClick test it first.
     */
    public FontTextSticker currentSticker;
    /**
     * Receives the field's text after every edit. It may be null, in which case the watcher
     * forwards nothing.
     */
    public TextSendListener textSendListener;
    public RecyclerView bubbleList;
    public RecyclerView artList;
    /**
     * The three lists are filled in step, one entry per config item, so index i in each describes
     * the same font. loadFontList appends to them and setupFontList hands them to the font
     * adapter.
     */
    public List<String> fontFiles = new ArrayList<>();
    public List<String> fontSamples = new ArrayList<>();
    public List<String> fontNames = new ArrayList<>();
    /**
     * Sticker text captured when a sticker is opened or bound; the text watcher compares an
     * emptied field against it.
     */
    public String originalText;
    /**
     * Address of the remote font config that the constructor passes to loadFontList. It is fetched
     * only when no cached copy exists on disk.
     */
    public String fontConfigUrl = "https://fonts.example/new_fonts/fonts_cfg.txt";
    /**
     * The four insets hold the values last looked up by setBubbleRange1, 2 or 3 and are passed to
     * setBubble. They start at zero and keep their old values when a bubble index matches none of
     * the lookup branches.
     */
    public int bubbleInsetLeft = 0;
    public int bubbleInsetTop = 0;
    public int bubbleInsetRight = 0;
    public int bubbleInsetBottom = 0;
    /**
     * Stored in the constructor before initViews, which reads it for the theme check and the
     * layout inflation.
     */
    public Context context;

    /**
     * Wires the layout in a fixed order: store the context, inflate and bind the panel, attach the
     * font grid, start loading font data, then add the panel at a computed height. loadHandler and
     * textWatcher are instance field initializers, so they already exist when this body runs:
     * field initializers run after the superclass constructor returns and before the constructor
     * body.
     */
    public FontS23CameraTextStickerEditLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        try {
            this.context = context;
            // initViews must run before setupFontList, because fontList and every other control
            // exist only once the panel layout has been inflated.
            this.initViews();
            this.setupFontList();
            // When a cached file exists, this posts the rebuild message at once. Otherwise the
            // lists fill later on a network thread. Either way, setupFontList runs again through
            // loadHandler once data is present.
            this.loadFontList(this.fontConfigUrl);
            int halfWidth = ScreenUtil.getScreenWidth() / 2;
            int editHeight = DensityUtil.dp2px(50.0F);
            // taller screens get a smaller extra height
            if (1.0F * (float)ScreenUtil.getRealHeight() / (float) ScreenUtil.getRealWidth() * 1.0F > 1.9F) {
                // Example: a 1080 x 2400 real display has a ratio of 2.22, above 1.9, so the panel
                // is 540 px plus 30 dp tall. A 1080 x 1920 display has a ratio of 1.78 and gets
                // 540 px plus 50 dp.
                editHeight = ScreenUtil.getScreenWidth() / 2 + DensityUtil.dp2px(30.0F);
            } else {
                editHeight = ScreenUtil.getScreenWidth() / 2 + DensityUtil.dp2px(50.0F);
            }

            // A width of -1 is MATCH_PARENT, so the panel spans the full width of this layout at
            // the computed height.
            android.view.ViewGroup.LayoutParams layoutParams = new android.view.ViewGroup.LayoutParams(-1, (int)editHeight);
            this.addView(this.editView, layoutParams);
            // Returning true consumes any touch that reaches this layout itself, so taps that no
            // child handles do not pass through to views underneath.
            this.setOnTouchListener(new OnTouchListener() {
                public boolean onTouch(View view, MotionEvent event) {
                    return true;
                }
            });
        } catch (Exception e) {
        }

    }

    /**
     * Closes the panel without a broadcast. The Handler binds to the calling thread's looper, so
     * this must be called on a thread that has one, normally the main thread.
     */
    public void hideEditView() {
        long delay;
        // When the keyboard is up, it is asked to hide and the panel work waits 300 ms. Otherwise
        // the delay is 0 and the Runnable runs on the next pass of the message queue.
        if (KeyboardUtil.isKeyboardShown(this.activity)) {
            KeyboardUtil.hideKeyboard(this.activity);
            delay = 300L;
        } else {
            delay = 0L;
        }

        (new Handler()).postDelayed(new Runnable() {
            public void run() {
                // Hides the panel, gives all six tabs the plain background and hides every
                // sub-panel, so no tab is left highlighted for the next opening.
                FontS23CameraTextStickerEditLayout.this.editView.setVisibility(View.GONE);
                FontS23CameraTextStickerEditLayout.this.keyboardTab.setBackgroundResource(R.drawable.font_item_tab_bg);
                FontS23CameraTextStickerEditLayout.this.colorTab.setBackgroundResource(R.drawable.font_item_tab_bg);
                FontS23CameraTextStickerEditLayout.this.bubbleTab.setBackgroundResource(R.drawable.font_item_tab_bg);
                FontS23CameraTextStickerEditLayout.this.fontTab.setBackgroundResource(R.drawable.font_item_tab_bg);
                FontS23CameraTextStickerEditLayout.this.textSizeTab.setBackgroundResource(R.drawable.font_item_tab_bg);
                FontS23CameraTextStickerEditLayout.this.artTab.setBackgroundResource(R.drawable.font_item_tab_bg);
                FontS23CameraTextStickerEditLayout.this.textSizeLayout.setVisibility(View.GONE);
                FontS23CameraTextStickerEditLayout.this.fontListLayout.setVisibility(View.GONE);
                FontS23CameraTextStickerEditLayout.this.bubbleListLayout.setVisibility(View.GONE);
                FontS23CameraTextStickerEditLayout.this.artListLayout.setVisibility(View.GONE);
                FontS23CameraTextStickerEditLayout.this.colorLayout.setVisibility(View.GONE);
            }
        }, delay);
    }

    /**
     * Marks one tab as selected. All six tabs get the plain background, then only the tab equal to
     * the argument gets the selected one, using a poster variant when ThemeUtil reports the poster
     * theme for the package. A view that is none of the six leaves every tab plain. activity must
     * already be set.
     */
    public final void selectTab(TextView tab) {
        this.keyboardTab.setBackgroundResource(R.drawable.font_item_tab_bg);
        this.colorTab.setBackgroundResource(R.drawable.font_item_tab_bg);
        this.bubbleTab.setBackgroundResource(R.drawable.font_item_tab_bg);
        this.fontTab.setBackgroundResource(R.drawable.font_item_tab_bg);
        this.textSizeTab.setBackgroundResource(R.drawable.font_item_tab_bg);
        this.artTab.setBackgroundResource(R.drawable.font_item_tab_bg);
        if (tab.equals(this.keyboardTab)) {
            if (ThemeUtil.isPoster(this.activity.getPackageName())) {
                this.keyboardTab.setBackgroundResource(R.drawable.font_poster_item_tab_select_bg);
            } else {
                this.keyboardTab.setBackgroundResource(R.drawable.font_item_tab_select_bg);
            }
        } else if (tab.equals(this.colorTab)) {
            if (ThemeUtil.isPoster(this.activity.getPackageName())) {
                this.colorTab.setBackgroundResource(R.drawable.font_poster_item_tab_select_bg);
            } else {
                this.colorTab.setBackgroundResource(R.drawable.font_item_tab_select_bg);
            }
        } else if (tab.equals(this.bubbleTab)) {
            if (ThemeUtil.isPoster(this.activity.getPackageName())) {
                this.bubbleTab.setBackgroundResource(R.drawable.font_poster_item_tab_select_bg);
            } else {
                this.bubbleTab.setBackgroundResource(R.drawable.font_item_tab_select_bg);
            }
        } else if (tab.equals(this.fontTab)) {
            if (ThemeUtil.isPoster(this.activity.getPackageName())) {
                this.fontTab.setBackgroundResource(R.drawable.font_poster_item_tab_select_bg);
            } else {
                this.fontTab.setBackgroundResource(R.drawable.font_item_tab_select_bg);
            }
        } else if (tab.equals(this.textSizeTab)) {
            if (ThemeUtil.isPoster(this.activity.getPackageName())) {
                this.textSizeTab.setBackgroundResource(R.drawable.font_poster_item_tab_select_bg);
            } else {
                this.textSizeTab.setBackgroundResource(R.drawable.font_item_tab_select_bg);
            }
        } else if (tab.equals(this.artTab)) {
            if (ThemeUtil.isPoster(this.activity.getPackageName())) {
                this.artTab.setBackgroundResource(R.drawable.font_poster_item_tab_select_bg);
            } else {
                this.artTab.setBackgroundResource(R.drawable.font_item_tab_select_bg);
            }
        }

    }

    /**
     * Attaches the font grid: three columns, an adapter built from the three font lists with
     * selection 0, and 10 dp spacing. It runs from the constructor and again from loadHandler each
     * time font data arrives.
     */
    public final void setupFontList() {
        this.fontList.setHasFixedSize(false);
        GridLayoutManager layoutManager = new GridLayoutManager(this.getContext(), 3);
        this.fontList.setLayoutManager(layoutManager);
        // Later calls keep the existing adapter and its state, such as the download dialog set by
        // setActivity, instead of building a new one.
        if (this.fontAdapter == null) {
            this.fontAdapter = new FontListAdapter(this.context, this, this.fontNames, this.fontFiles, this.fontSamples, 0);
        }

        // Setting the adapter again on a later call makes the RecyclerView recycle its current
        // item views and bind them again from the adapter.
        this.fontList.setAdapter(this.fontAdapter);
        int spacing = DensityUtil.dp2px(10.0F);
        this.fontList.addItemDecoration(new FontGridSpacingItemDecoration(3, spacing, false));
    }

    /**
     * Inflates the panel and binds every control, then sets the seek bar ranges and listeners, the
     * click handlers, the text watcher and the bubble and art grids. Every other method uses the
     * views found here, so this must run first.
     */
    public void initViews() {
        // The poster theme and the default theme inflate different layout files. Both must provide
        // every id looked up below, or later calls on those views hit a null reference.
        if (ThemeUtil.isPoster(this.context.getPackageName())) {
            this.editView = LayoutInflater.from(this.context).inflate(R.layout.font_poster_pop_textsticker_edit_view, (ViewGroup)null);
        } else {
            this.editView = LayoutInflater.from(this.context).inflate(R.layout.font_pop_textsticker_edit_view, (ViewGroup)null);
        }

        // Returning false lets the panel's own touch handling run as usual.
        this.editView.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                return false;
            }
        });
        // The panel starts hidden; openEditor makes it visible.
        this.editView.setVisibility(View.GONE);
        this.colorLayout = (FontTextColorFunctionLayout)this.editView.findViewById(R.id.textcolor_layout);
        this.editText = (EditText)this.editView.findViewById(R.id.ed_content);
        this.confirmButton = (ImageView)this.editView.findViewById(R.id.iv_confirm);
        this.colorTab = (TextView)this.editView.findViewById(R.id.text_color);
        this.colorTab.setOnClickListener(new FontS23CameraTextStickerEditLayout.ColorTabClickListener());
        this.fontListLayout = (LinearLayout)this.editView.findViewById(R.id.fontlist_layout);
        this.fontTab = (TextView)this.editView.findViewById(R.id.text_font);
        this.fontTab.setOnClickListener(new FontS23CameraTextStickerEditLayout.FontTabClickListener());
        this.fontList = (RecyclerView)this.editView.findViewById(R.id.paint_font_list);
        this.boldItem = (FrameLayout)this.editView.findViewById(R.id.text_bold_item);
        this.italicItem = (FrameLayout)this.editView.findViewById(R.id.text_italic_item);
        this.underlineItem = (FrameLayout)this.editView.findViewById(R.id.text_underline_item);
        this.strikeItem = (FrameLayout)this.editView.findViewById(R.id.text_strikethru_item);
        this.keyboardTab = (TextView)this.editView.findViewById(R.id.text_keyboard);
        this.alignLeftView = (ImageView)this.editView.findViewById(R.id.text_align_left);
        this.alignCenterView = (ImageView)this.editView.findViewById(R.id.text_align_center);
        this.alignRightView = (ImageView)this.editView.findViewById(R.id.text_align_right);
        this.textSizeTab = (TextView)this.editView.findViewById(R.id.text_size);
        this.bubbleTab = (TextView)this.editView.findViewById(R.id.text_bubble);
        this.bubbleTab.setOnClickListener(new FontS23CameraTextStickerEditLayout.BubbleTabClickListener());
        this.bubbleListLayout = (LinearLayout)this.editView.findViewById(R.id.bubblelist_layout);
        this.bubbleList = (RecyclerView)this.editView.findViewById(R.id.bubble_list);
        this.artTab = (TextView)this.editView.findViewById(R.id.text_art);
        this.artTab.setOnClickListener(new FontS23CameraTextStickerEditLayout.ArtTabClickListener());
        this.artListLayout = (LinearLayout)this.editView.findViewById(R.id.artlist_layout);
        this.artList = (RecyclerView)this.editView.findViewById(R.id.art_list);
        this.textSizeLayout = (LinearLayout)this.editView.findViewById(R.id.text_size_layout);
        this.textSizeSeekBar = (SeekBar)this.editView.findViewById(R.id.text_size_seekbar);
        // Size progress runs from 0 to 40 and starts at 28.
        this.textSizeSeekBar.setMax(40);
        this.textSizeSeekBar.setProgress(28);
        this.textSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (FontS23CameraTextStickerEditLayout.this.currentSticker != null) {
                    // The sticker gets progress + 1, so sizes run from 1 to 41 and never reach
                    // zero, even with the bar at its start.
                    FontS23CameraTextStickerEditLayout.this.currentSticker.setTextSize(progress + 1);
                }

                TextView sizeText = FontS23CameraTextStickerEditLayout.this.colorLayout.sizeText;
                if (sizeText != null) {
                    // The label shows round(progress × 2.5) followed by %. For example, progress
                    // 28 shows 70%, 40 shows 100%, and 1 shows 3% because 2.5 rounds up.
                    sizeText.setText(Math.round((float)progress * 2.5F) + "%");
                }

            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        this.lineSpacingSeekBar = (SeekBar)this.editView.findViewById(R.id.text_linespac_seekbar);
        // Line spacing progress runs from 0 to 100, starts at 10 and maps to progress / 10. So 10
        // gives 1.0 and 100 gives 10.0.
        this.lineSpacingSeekBar.setMax(100);
        this.lineSpacingSeekBar.setProgress(10);
        this.lineSpacingSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (FontS23CameraTextStickerEditLayout.this.currentSticker != null) {
                    // Zero would give a spacing of 0, so progress 0 gets 0.1, the same value as
                    // progress 1.
                    if (progress == 0) {
                        FontS23CameraTextStickerEditLayout.this.currentSticker.setLineSpacing(0.1F);
                    } else {
                        FontS23CameraTextStickerEditLayout.this.currentSticker.setLineSpacing(1.0F * (float)progress / 10.0F);
                    }
                }

            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        this.charSpacingSeekBar = (SeekBar)this.editView.findViewById(R.id.text_charspac_seekbar);
        // Char spacing progress runs from 0 to 10, starts at 0 and maps to progress / 10. That
        // gives 0.0 to 1.0 in steps of 0.1; for example, 3 gives 0.3.
        this.charSpacingSeekBar.setMax(10);
        this.charSpacingSeekBar.setProgress(0);
        this.charSpacingSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (FontS23CameraTextStickerEditLayout.this.currentSticker != null) {
                    FontS23CameraTextStickerEditLayout.this.currentSticker.setCharSpacing(1.0F * (float)progress / 10.0F);
                }

            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // All these views go to onClick, which tells them apart by id or by reference. The four
        // tabs with their own listener classes are not in this list.
        this.editText.setOnClickListener(this);
        this.confirmButton.setOnClickListener(this);
        this.italicItem.setOnClickListener(this);
        this.boldItem.setOnClickListener(this);
        this.underlineItem.setOnClickListener(this);
        this.strikeItem.setOnClickListener(this);
        this.keyboardTab.setOnClickListener(this);
        this.alignLeftView.setOnClickListener(this);
        this.alignCenterView.setOnClickListener(this);
        this.alignRightView.setOnClickListener(this);
        this.textSizeTab.setOnClickListener(this);
        // textWatcher is an instance field initializer, so it is already built when the
        // constructor reaches initViews.
        this.editText.addTextChangedListener(this.textWatcher);
        this.bubbleAdapter = new FontTextBubbleItemAdapter(this.getContext().getApplicationContext());
        // Four columns in a vertical staggered grid; orientation 1 is VERTICAL.
        this.bubbleList.setLayoutManager(new StaggeredGridLayoutManager(4, 1));
        this.bubbleList.setAdapter(this.bubbleAdapter);
        int spacing = DensityUtil.dp2px(10.0F);
        this.bubbleList.addItemDecoration(new FontGridSpacingItemDecoration(4, spacing, false));
        // Applies the tapped bubble to currentSticker. Index 0 sets it with zero insets and skips
        // the effect reset. Any other index first resets bending, shadow, stroke, glow and
        // background colour, looks up the bubble's insets, applies them and sets text size 11 or
        // 15. currentSticker is read without a null test, so a sticker must already be attached.
        this.bubbleAdapter.setOnBubbleItemClickListener(new FontTextBubbleItemAdapter.BubbleItemClickListener() {
            public void onBubbleItemClick(int bubbleIndex, int resId) {
                // decodeResource loads the drawable id the adapter passes, and the Bitmap goes
                // straight to setBubble.
                Bitmap bubbleBitmap = BitmapFactory.decodeResource(FontS23CameraTextStickerEditLayout.this.getResources(), resId);
                if (bubbleIndex == 0) {
                    FontS23CameraTextStickerEditLayout.this.currentSticker.setBubble(bubbleIndex, bubbleBitmap, 0, 0, 0, 0);
                } else {
                    // Before the new bubble is applied, bending goes to 0, the shadow bar to 100,
                    // the stroke and glow bars to 0 and their three labels to 0%. Each setProgress
                    // fires that bar's change listener when the value actually changes.
                    FontS23CameraTextStickerEditLayout.this.currentSticker.setBendingValue(0);
                    SeekBar seekBar;
                    if ((seekBar = FontS23CameraTextStickerEditLayout.this.colorLayout.shadowSeekBar) != null) {
                        seekBar.setProgress(100);
                    }

                    if ((seekBar = FontS23CameraTextStickerEditLayout.this.colorLayout.strokeSeekBar) != null) {
                        seekBar.setProgress(0);
                    }

                    if ((seekBar = FontS23CameraTextStickerEditLayout.this.colorLayout.glowSeekBar) != null) {
                        seekBar.setProgress(0);
                    }

                    TextView textView;
                    if ((textView = FontS23CameraTextStickerEditLayout.this.colorLayout.opacityText) != null) {
                        textView.setText("0%");
                    }

                    if ((textView = FontS23CameraTextStickerEditLayout.this.colorLayout.strokeText) != null) {
                        textView.setText("0%");
                    }

                    if ((textView = FontS23CameraTextStickerEditLayout.this.colorLayout.glowText) != null) {
                        textView.setText("0%");
                    }

                    // performClick runs whatever click handler colorLayout gave its clear button,
                    // as though the user had tapped it.
                    if ((textView = FontS23CameraTextStickerEditLayout.this.colorLayout.clearButton) != null) {
                        textView.performClick();
                    }

                    // Insets are read from FontTextBubbleItemAdapter.BUBBLE_INSETS starting at
                    // (bubbleIndex − 1) × 4. Indexes 1–25 use entries 0–99, 26–50 use 100–199 and
                    // 51–74 use 200–295; for example, index 27 reads entries 104 to 107. An index
                    // of 75 or more matches no branch, so the previous insets stay in place.
                    if (bubbleIndex >= 1 && bubbleIndex <= 25) {
                        FontS23CameraTextStickerEditLayout.this.setBubbleRange1(bubbleIndex);
                    } else if (bubbleIndex >= 26 && bubbleIndex <= 50) {
                        FontS23CameraTextStickerEditLayout.this.setBubbleRange2(bubbleIndex);
                    } else if (bubbleIndex >= 51) {
                        FontS23CameraTextStickerEditLayout.this.setBubbleRange3(bubbleIndex);
                    }

                    // The four insets go to setBubble in left, top, right, bottom order, the same
                    // order the lookup fills them.
                    FontS23CameraTextStickerEditLayout.this.currentSticker.setBubble(bubbleIndex, bubbleBitmap, FontS23CameraTextStickerEditLayout.this.bubbleInsetLeft, FontS23CameraTextStickerEditLayout.this.bubbleInsetTop, FontS23CameraTextStickerEditLayout.this.bubbleInsetRight, FontS23CameraTextStickerEditLayout.this.bubbleInsetBottom);
                }

                FontTextBackgroundColorAdapter backgroundAdapter = FontS23CameraTextStickerEditLayout.this.colorLayout.backgroundColorAdapter;
                // Position −1 clears the background colour highlight. notifyDataSetChanged then
                // redraws all items so the old highlight disappears.
                backgroundAdapter.selectedPosition = -1;
                backgroundAdapter.notifyDataSetChanged();
                // screens with a width/height ratio between 1.92 and 1.93 use the smaller values
                if (FontS23CameraTextStickerEditLayout.this.colorLayout.spacingSeekBar != null) {
                    // The same width/height ratio test picks values three times in this handler. A
                    // 1920 x 1000 screen (ratio 1.92) takes 10, while a 1080 x 2340 screen (ratio
                    // 0.46) takes 14.
                    if (!(1.0F * (float)ScreenUtil.getScreenWidth() / (float)ScreenUtil.getScreenHeight() * 1.0F < 1.92) && !(1.0F * (float)ScreenUtil.getScreenWidth() / (float)ScreenUtil.getScreenHeight() * 1.0F > 1.93)) {
                        FontS23CameraTextStickerEditLayout.this.colorLayout.spacingSeekBar.setProgress(10);
                    } else {
                        FontS23CameraTextStickerEditLayout.this.colorLayout.spacingSeekBar.setProgress(14);
                    }
                }

                // Only a real bubble changes the text size; index 0 leaves it alone.
                if (bubbleIndex != 0) {
                    if (!(1.0F * (float)ScreenUtil.getScreenWidth() / (float)ScreenUtil.getScreenHeight() * 1.0F < 1.92) && !(1.0F * (float)ScreenUtil.getScreenWidth() / (float)ScreenUtil.getScreenHeight() * 1.0F > 1.93)) {
                        FontS23CameraTextStickerEditLayout.this.textSizeSeekBar.setProgress(10);
                    } else {
                        FontS23CameraTextStickerEditLayout.this.textSizeSeekBar.setProgress(14);
                    }

                    if (!(1.0F * (float)ScreenUtil.getScreenWidth() / (float)ScreenUtil.getScreenHeight() * 1.0F < 1.92) && !(1.0F * (float)ScreenUtil.getScreenWidth() / (float)ScreenUtil.getScreenHeight() * 1.0F > 1.93)) {
                        // The setProgress call above fires the size listener only when the value
                        // changes, and that listener sets progress + 1, which is 11 or 15. This
                        // explicit call gives the sticker that same size even when the bar already
                        // held the value and no callback ran.
                        FontS23CameraTextStickerEditLayout.this.currentSticker.setTextSize(11);
                    } else {
                        FontS23CameraTextStickerEditLayout.this.currentSticker.setTextSize(15);
                    }
                }

            }
        });
        // Hands the bubble adapter to the colour panel too, so both work on the same adapter
        // instance.
        this.colorLayout.setBubbleListAdapter(this.bubbleAdapter);
        this.artAdapter = new FontTextArtItemAdapter(this.getContext().getApplicationContext());
        this.artList.setLayoutManager(new StaggeredGridLayoutManager(4, 1));
        this.artList.setAdapter(this.artAdapter);
        this.artList.addItemDecoration(new FontGridSpacingItemDecoration(4, spacing, false));
        this.artAdapter.setOnArtItemClickListener(new FontTextArtItemAdapter.ArtItemClickListener() {
        });
    }

    /**
     * Fills the three font lists, from the cached config file when it exists, otherwise from a
     * download of configUrl that is then cached. In this method, a present cache file is used and
     * the network is not contacted. Both paths end by posting message 1 to loadHandler, which
     * re-attaches the grid on the handler's thread.
     */
    public final void loadFontList(String configUrl) {
        File configFile;
        // The cache lives at the font dir + separator + newfontJson.json. FileUtil.readFile's
        // result goes to ConfigParser.parse, and a null or empty result adds nothing while the
        // message below is still sent.
        if ((configFile = new File(StrUtil.appendJoin(new StringBuilder().append(ThemeUtil.getFontDir(this.context)), File.separator, "newfontJson.json"))).exists()) {
            List<FontConfigItem> items;
            if ((items = ConfigParser.parse(FileUtil.readFile(configFile, null))) != null && items.size() != 0) {
                for(int index = 0; index < items.size(); ++index) {
                    try {
                        // Items are read by field, so a null entry throws on the name before
                        // anything is added, and the three lists keep the same length.
                        this.fontNames.add(items.get(index).name);
                        this.fontFiles.add(items.get(index).fileName);
                        this.fontSamples.add(items.get(index).sample);
                    } catch (Exception e) {
                    }
                }
            }

            // Sent even when parsing gave nothing, so the grid is re-attached with whatever the
            // lists hold.
            Message message = this.loadHandler.obtainMessage();
            message.what = 1;
            this.loadHandler.sendMessage(message);
        } else {
            // HttpUtil.download reports through an OkHttp Callback. A failure is ignored, which
            // leaves the lists unchanged and sends no message.
            HttpUtil.download(configUrl, null, new Callback() {
                public void onFailure(Call call, IOException e) {
                }

                // OkHttp runs onResponse on a background thread. The lists are filled here, and
                // the grid is rebuilt only through the message to loadHandler.
                public void onResponse(Call call, Response response) {
                    try {
                        // A response body can be read only once. The string is kept and used for
                        // both the cache file and parsing.
                        String body = response.body().string();
                        // An error status or an empty body is not cached and leaves the list as it is.
                        if (!response.isSuccessful() || TextUtils.isEmpty(body)) {
                            return;
                        }
                        // The body is written to the cache file before parsing, so an unparsable
                        // response becomes the cached config used on the next start.
                        FontS23CameraTextStickerEditLayout.saveTextToFile(body, ThemeUtil.getFontDir(FontS23CameraTextStickerEditLayout.this.context), "newfontJson.json");
                        // Clearing before filling means a fresh download replaces the list
                        // contents instead of adding to them.
                        FontS23CameraTextStickerEditLayout.this.fontNames.clear();
                        FontS23CameraTextStickerEditLayout.this.fontFiles.clear();
                        FontS23CameraTextStickerEditLayout.this.fontSamples.clear();
                        if (!TextUtils.isEmpty(body)) {
                            List<FontConfigItem> items;
                            if ((items = ConfigParser.parse(body)) != null && items.size() != 0) {
                                for(int index = 0; index < items.size(); ++index) {
                                    try {
                                        FontS23CameraTextStickerEditLayout.this.fontNames.add(items.get(index).name);
                                        FontS23CameraTextStickerEditLayout.this.fontFiles.add(items.get(index).fileName);
                                        FontS23CameraTextStickerEditLayout.this.fontSamples.add(items.get(index).sample);
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        }

                        // Reached only after a successful, non-empty response; any exception
                        // above, including one from saveTextToFile, skips it.
                        Message message = FontS23CameraTextStickerEditLayout.this.loadHandler.obtainMessage();
                        message.what = 1;
                        FontS23CameraTextStickerEditLayout.this.loadHandler.sendMessage(message);
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    /**
     * Switches editing to another sticker while the panel is open; with the panel hidden, the call
     * does nothing. It loads the sticker's text into the field and selects all of it. 150 ms
     * later, it brings the toggles, alignment icons, font, art and bubble selections and the
     * colour panel in line with the sticker.
     */
    public void bindSticker(FontTextSticker sticker) {
        try {
            if (this.editView.getVisibility() == View.VISIBLE) {
                this.currentSticker = sticker;
                // The colour panel gets the sticker before setText, because setText fires the text
                // watcher, and onTextChanged reads the colour panel's current sticker.
                this.colorLayout.setCurrentTextSticker(sticker);
                this.originalText = this.currentSticker.getText();
                // The watcher then forwards this text through TextSendListener, so the listener
                // sees the sticker's own text straight away.
                this.editText.setText(this.currentSticker.getText());
                this.editText.setFocusable(true);
                this.editText.setSelectAllOnFocus(true);
                this.editText.selectAll();
                this.editText.requestFocus();
                // The indicator refresh is posted to the field's handler and runs on the UI thread
                // 150 ms after the field update.
                this.editText.postDelayed(new Runnable() {
                    public void run() {
                        if (!FontS23CameraTextStickerEditLayout.this.currentSticker.isBold) {
                            FontS23CameraTextStickerEditLayout.this.boldItem.setBackgroundResource(R.drawable.font_shape_text_bold_unselected);
                        } else {
                            FontS23CameraTextStickerEditLayout.this.boldItem.setBackgroundResource(R.drawable.font_shape_text_bold_selected);
                        }

                        // In Java, 0.0 == −0.0 is true, so a skew of either zero shows italic off
                        // and any other skew shows it on. onClick writes only −0.25 or −0.0.
                        if (FontS23CameraTextStickerEditLayout.this.currentSticker.getSkewX() == -0.0) {
                            FontS23CameraTextStickerEditLayout.this.italicItem.setBackgroundResource(R.drawable.font_shape_text_bold_unselected);
                        } else {
                            FontS23CameraTextStickerEditLayout.this.italicItem.setBackgroundResource(R.drawable.font_shape_text_bold_selected);
                        }

                        if (!FontS23CameraTextStickerEditLayout.this.currentSticker.isUnderLine) {
                            FontS23CameraTextStickerEditLayout.this.underlineItem.setBackgroundResource(R.drawable.font_shape_text_bold_unselected);
                        } else {
                            FontS23CameraTextStickerEditLayout.this.underlineItem.setBackgroundResource(R.drawable.font_shape_text_bold_selected);
                        }

                        if (!FontS23CameraTextStickerEditLayout.this.currentSticker.isStrikeThru) {
                            FontS23CameraTextStickerEditLayout.this.strikeItem.setBackgroundResource(R.drawable.font_shape_text_bold_unselected);
                        } else {
                            FontS23CameraTextStickerEditLayout.this.strikeItem.setBackgroundResource(R.drawable.font_shape_text_bold_selected);
                        }

                        // There are three separate tests, and only one can match; any other
                        // alignment value leaves the icons as they were. The selected icon gets
                        // the accent colour (the poster accent under the poster theme) and the
                        // other two get the text colour.
                        if (FontS23CameraTextStickerEditLayout.this.currentSticker.getAlignment() == Layout.Alignment.ALIGN_NORMAL) {
                            FontS23CameraTextStickerEditLayout.this.alignLeftView.setImageResource(R.drawable.font_ic_align_left_selected);
                            FontS23CameraTextStickerEditLayout.this.alignCenterView.setImageResource(R.drawable.font_ic_align_center);
                            FontS23CameraTextStickerEditLayout.this.alignRightView.setImageResource(R.drawable.font_ic_align_right);
                            if (ThemeUtil.isPoster(FontS23CameraTextStickerEditLayout.this.activity.getPackageName())) {
                                StrUtil.setIconColor(FontS23CameraTextStickerEditLayout.this, R.color.font_theme_poster_accent_color, FontS23CameraTextStickerEditLayout.this.alignLeftView);
                                StrUtil.setIconColor(FontS23CameraTextStickerEditLayout.this, R.color.font_theme_default_text_color, FontS23CameraTextStickerEditLayout.this.alignCenterView);
                                StrUtil.setIconColor(FontS23CameraTextStickerEditLayout.this, R.color.font_theme_default_text_color, FontS23CameraTextStickerEditLayout.this.alignRightView);
                            } else {
                                StrUtil.setIconColor(FontS23CameraTextStickerEditLayout.this, R.color.font_theme_default_accent_color, FontS23CameraTextStickerEditLayout.this.alignLeftView);
                                StrUtil.setIconColor(FontS23CameraTextStickerEditLayout.this, R.color.font_theme_default_text_color, FontS23CameraTextStickerEditLayout.this.alignCenterView);
                                StrUtil.setIconColor(FontS23CameraTextStickerEditLayout.this, R.color.font_theme_default_text_color, FontS23CameraTextStickerEditLayout.this.alignRightView);
                            }
                        }

                        if (FontS23CameraTextStickerEditLayout.this.currentSticker.getAlignment() == Layout.Alignment.ALIGN_CENTER) {
                            FontS23CameraTextStickerEditLayout.this.alignLeftView.setImageResource(R.drawable.font_ic_align_left);
                            FontS23CameraTextStickerEditLayout.this.alignCenterView.setImageResource(R.drawable.font_ic_align_center_selected);
                            FontS23CameraTextStickerEditLayout.this.alignRightView.setImageResource(R.drawable.font_ic_align_right);
                            if (ThemeUtil.isPoster(FontS23CameraTextStickerEditLayout.this.activity.getPackageName())) {
                                StrUtil.setIconColor(FontS23CameraTextStickerEditLayout.this, R.color.font_theme_default_text_color, FontS23CameraTextStickerEditLayout.this.alignLeftView);
                                StrUtil.setIconColor(FontS23CameraTextStickerEditLayout.this, R.color.font_theme_poster_accent_color, FontS23CameraTextStickerEditLayout.this.alignCenterView);
                                StrUtil.setIconColor(FontS23CameraTextStickerEditLayout.this, R.color.font_theme_default_text_color, FontS23CameraTextStickerEditLayout.this.alignRightView);
                            } else {
                                StrUtil.setIconColor(FontS23CameraTextStickerEditLayout.this, R.color.font_theme_default_text_color, FontS23CameraTextStickerEditLayout.this.alignLeftView);
                                StrUtil.setIconColor(FontS23CameraTextStickerEditLayout.this, R.color.font_theme_default_accent_color, FontS23CameraTextStickerEditLayout.this.alignCenterView);
                                StrUtil.setIconColor(FontS23CameraTextStickerEditLayout.this, R.color.font_theme_default_text_color, FontS23CameraTextStickerEditLayout.this.alignRightView);
                            }
                        }

                        if (FontS23CameraTextStickerEditLayout.this.currentSticker.getAlignment() == Layout.Alignment.ALIGN_OPPOSITE) {
                            FontS23CameraTextStickerEditLayout.this.alignLeftView.setImageResource(R.drawable.font_ic_align_left);
                            FontS23CameraTextStickerEditLayout.this.alignCenterView.setImageResource(R.drawable.font_ic_align_center);
                            FontS23CameraTextStickerEditLayout.this.alignRightView.setImageResource(R.drawable.font_ic_align_right_selected);
                            if (ThemeUtil.isPoster(FontS23CameraTextStickerEditLayout.this.activity.getPackageName())) {
                                StrUtil.setIconColor(FontS23CameraTextStickerEditLayout.this, R.color.font_theme_default_text_color, FontS23CameraTextStickerEditLayout.this.alignLeftView);
                                StrUtil.setIconColor(FontS23CameraTextStickerEditLayout.this, R.color.font_theme_default_text_color, FontS23CameraTextStickerEditLayout.this.alignCenterView);
                                StrUtil.setIconColor(FontS23CameraTextStickerEditLayout.this, R.color.font_theme_poster_accent_color, FontS23CameraTextStickerEditLayout.this.alignRightView);
                            } else {
                                StrUtil.setIconColor(FontS23CameraTextStickerEditLayout.this, R.color.font_theme_default_text_color, FontS23CameraTextStickerEditLayout.this.alignLeftView);
                                StrUtil.setIconColor(FontS23CameraTextStickerEditLayout.this, R.color.font_theme_default_text_color, FontS23CameraTextStickerEditLayout.this.alignCenterView);
                                StrUtil.setIconColor(FontS23CameraTextStickerEditLayout.this, R.color.font_theme_default_accent_color, FontS23CameraTextStickerEditLayout.this.alignRightView);
                            }
                        }

                        String fontPath;
                        // A path containing the bundled Roboto asset selects grid position 0. Any
                        // other path is looked up with findPosition, and that position is selected
                        // and scrolled to.
                        if ((fontPath = FontS23CameraTextStickerEditLayout.this.currentSticker.getFontPath())
                                .contains("fonts/Roboto-Regular.ttf")) {
                            FontS23CameraTextStickerEditLayout.this.fontAdapter.selectPosition(0);
                            FontS23CameraTextStickerEditLayout.this.fontAdapter.notifyDataSetChanged();
                            FontS23CameraTextStickerEditLayout.this.fontList.scrollToPosition(0);
                        } else {
                            int position;
                            FontS23CameraTextStickerEditLayout.this.fontAdapter.selectPosition(position = FontS23CameraTextStickerEditLayout.this.fontAdapter.findPosition(fontPath));
                            FontS23CameraTextStickerEditLayout.this.fontAdapter.notifyDataSetChanged();
                            FontS23CameraTextStickerEditLayout.this.fontList.scrollToPosition(position);
                        }

                        // The art and bubble grids highlight the sticker's stored artIndex and
                        // bubbleIndex. refreshState then lets the colour panel reload its controls
                        // from the sticker.
                        FontS23CameraTextStickerEditLayout.this.artAdapter.selectedPosition = FontS23CameraTextStickerEditLayout.this.currentSticker.artIndex;
                        FontS23CameraTextStickerEditLayout.this.artAdapter.notifyDataSetChanged();
                        FontS23CameraTextStickerEditLayout.this.artAdapter.notifyDataSetChanged();
                        FontS23CameraTextStickerEditLayout.this.bubbleAdapter.selectedPosition = FontS23CameraTextStickerEditLayout.this.currentSticker.bubbleIndex;
                        FontS23CameraTextStickerEditLayout.this.bubbleAdapter.notifyDataSetChanged();
                        FontS23CameraTextStickerEditLayout.this.bubbleAdapter.notifyDataSetChanged();
                        FontS23CameraTextStickerEditLayout.this.colorLayout.refreshState();
                    }
                }, 150L);
            }

        } catch (Exception e) {
        }
    }

    /**
     * Applies one of the preset looks to a sticker. Style 0 resets its style, and styles 1 to 23
     * each pass their own fixed arguments to setTextStyle along with the style number. Any other
     * value leaves the sticker unchanged.
     */
    public void applyTextStyle(FontTextSticker sticker, int style) {
        if (style == 0) {
            sticker.resetStyle();
        } else if (style == 1) {
            sticker.setTextStyle(style, -16777216, -1, -15204356, 0, 0);
        } else if (style == 2) {
            sticker.setTextStyle(style, -16777216, -1, -59401, 0, 0);
        } else if (style == 3) {
            sticker.setTextStyle(style, -16777216, -1, -3817, 0, 0);
        } else if (style == 4) {
            sticker.setTextStyle(style, -1, 0, -35494, 0, 0);
        } else if (style == 5) {
            sticker.setTextStyle(style, -1, 0, -434945, 0, 0);
        } else if (style == 6) {
            sticker.setTextStyle(style, -1, 0, -11056385, 0, 0);
        } else if (style == 7) {
            sticker.setTextStyle(style, -1, 0, -10682440, 0, 0);
        } else if (style == 8) {
            sticker.setTextStyle(style, -1, 0, -8092, -8947969, -5362447);
        } else if (style == 9) {
            sticker.setTextStyle(style, -1, 0, -1822465, -15872769, -12099329);
        } else if (style == 10) {
            sticker.setTextStyle(style, -1, 0, -13715201, -340958, -510464);
        } else if (style == 11) {
            sticker.setTextStyle(style, -1, 0, -11518209, -773548, -92021);
        } else if (style == 12) {
            sticker.setTextStyle(style, -1, -1, -13172749, -3611654, -1694576);
        } else if (style == 13) {
            sticker.setTextStyle(style, -1, -1, -51592, -13651069, -15161237);
        } else if (style == 14) {
            sticker.setTextStyle(style, -1, -1, -19900, -14028388, -16604679);
        } else if (style == 15) {
            sticker.setTextStyle(style, -1, -4447517, -14811198, -4063799, -11012703);
        } else if (style == 16) {
            sticker.setTextStyle(style, -1, -1, 0, -585729, -15542561);
        } else if (style == 17) {
            sticker.setTextStyle(style, -1, -1, 0, -3325809, -16166973);
        } else if (style == 18) {
            sticker.setTextStyle(style, -1, -1, 0, -27828, -47280);
        } else if (style == 19) {
            sticker.setTextStyle(style, -1, -1, 0, -35699, -33361);
        } else if (style == 20) {
            sticker.setTextStyle(style, -1, -49525, 0, -5639713, -17477);
        } else if (style == 21) {
            sticker.setTextStyle(style, -1, -50551, 0, -13062738, -3397286);
        } else if (style == 22) {
            sticker.setTextStyle(style, -1, -13919269, 0, -5730050, -1405555);
        } else if (style == 23) {
            sticker.setTextStyle(style, -1, -34642, 0, -2574849, -14766440);
        }

    }

    /**
     * Changes currentSticker's font and does nothing when no sticker is attached. The name
     * "system" selects the bundled Roboto asset, written directly to the sticker's fontPath and
     * typeface before refreshLayout. Any other name is taken as a file inside the font file
     * directory.
     */
    public void applyFont(int position, String fontName) {
        if (this.currentSticker != null) {
            if (fontName.equals("system")) {
                this.currentSticker.fontPath = "fonts/Roboto-Regular.ttf";

                try {
                    this.currentSticker.typeface = Typeface.createFromAsset(this.currentSticker.context.getAssets(), "fonts/Roboto-Regular.ttf");
                } catch (Exception e) {
                }

                this.currentSticker.refreshLayout();
            } else {
                // Example: a fontName of a.ttf gives the font file directory + separator + a.ttf,
                // and setFontPathFromFile loads the font from that path.
                this.currentSticker.setFontPathFromFile(ThemeUtil.getFontFileDir(this.context.getApplicationContext()) + File.separator + fontName);
            }

            // invalidate asks the sticker view to redraw with the new font.
            this.currentSticker.invalidate();
        }

    }

    /**
     * Stores the activity and prepares the font adapter for downloads. The adapter gets the
     * activity and a new non-cancelable DownloadDialog with its message text set and progress at
     * 0. Call this before the panel is used, since most handlers read activity.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
        FontListAdapter adapter = this.fontAdapter;
        if (adapter != null) {
            adapter.activity = activity;
            (adapter.downloadDialog = new DownloadDialog(activity)).setCancelable(false);
            TextView messageView = adapter.downloadDialog.messageView;
            if (messageView != null) {
                messageView.setText("Downloading, please wait ...");
            }
            adapter.downloadDialog.setProgress(0);
        }

    }

    /**
     * Opens the panel on a sticker. It shows the panel, attaches the sticker here and in the
     * colour panel, resets the colour controls, fills and selects the field and colours the
     * keyboard tab. After 150 ms, it shows the keyboard, syncs every indicator with the sticker
     * and opens the colour tab. setActivity must have been called first.
     */
    public void openEditor(String text, FontTextSticker sticker) {
        try {
            // Visibility is set first, so any bindSticker call from now on is accepted.
            this.editView.setVisibility(View.VISIBLE);
            this.currentSticker = sticker;
            this.colorLayout.setCurrentTextSticker(sticker);
            // resetControls runs after setCurrentTextSticker, so the colour panel resets against
            // the new sticker.
            this.colorLayout.resetControls();
            // The passed text goes into the field only when it differs from this fixed literal. A
            // text under 40 characters also gets its cursor placed at the end.
            if (!text.equals("点击输入文字")) {
                this.editText.setText(text);
                if (text.length() < 40) {
                    this.editText.setSelection(text.length());
                }
            }

            // The field ends up holding the sticker's own text with all of it selected, and
            // originalText records that text for the watcher.
            this.originalText = this.currentSticker.getText();
            this.editText.setText(this.currentSticker.getText());
            this.editText.setFocusable(true);
            this.editText.setSelectAllOnFocus(true);
            this.editText.selectAll();
            this.editText.requestFocus();
            // The keyboard tab text gets the accent colour of the active theme.
            if (ThemeUtil.isPoster(this.activity.getPackageName())) {
                this.keyboardTab.setTextColor(this.getResources().getColor(R.color.font_theme_poster_accent_color));
            } else {
                this.keyboardTab.setTextColor(this.getResources().getColor(R.color.font_theme_default_accent_color));
            }

            // After the delay, the keyboard is requested if it is not already shown. The toggles,
            // alignment icons, font, art and bubble selections and colour panel are then synced
            // from the sticker, as in bindSticker.
            this.editText.postDelayed(new Runnable() {
                public void run() {
                    if (!KeyboardUtil.isKeyboardShown(FontS23CameraTextStickerEditLayout.this.activity)) {
                        KeyboardUtil.showKeyboard(FontS23CameraTextStickerEditLayout.this.activity);
                    }

                    if (!FontS23CameraTextStickerEditLayout.this.currentSticker.isBold) {
                        FontS23CameraTextStickerEditLayout.this.boldItem.setBackgroundResource(R.drawable.font_shape_text_bold_unselected);
                    } else {
                        FontS23CameraTextStickerEditLayout.this.boldItem.setBackgroundResource(R.drawable.font_shape_text_bold_selected);
                    }

                    if (FontS23CameraTextStickerEditLayout.this.currentSticker.getSkewX() == -0.0) {
                        FontS23CameraTextStickerEditLayout.this.italicItem.setBackgroundResource(R.drawable.font_shape_text_bold_unselected);
                    } else {
                        FontS23CameraTextStickerEditLayout.this.italicItem.setBackgroundResource(R.drawable.font_shape_text_bold_selected);
                    }

                    if (!FontS23CameraTextStickerEditLayout.this.currentSticker.isUnderLine) {
                        FontS23CameraTextStickerEditLayout.this.underlineItem.setBackgroundResource(R.drawable.font_shape_text_bold_unselected);
                    } else {
                        FontS23CameraTextStickerEditLayout.this.underlineItem.setBackgroundResource(R.drawable.font_shape_text_bold_selected);
                    }

                    if (!FontS23CameraTextStickerEditLayout.this.currentSticker.isStrikeThru) {
                        FontS23CameraTextStickerEditLayout.this.strikeItem.setBackgroundResource(R.drawable.font_shape_text_bold_unselected);
                    } else {
                        FontS23CameraTextStickerEditLayout.this.strikeItem.setBackgroundResource(R.drawable.font_shape_text_bold_selected);
                    }

                    if (FontS23CameraTextStickerEditLayout.this.currentSticker.getAlignment() == Layout.Alignment.ALIGN_NORMAL) {
                        FontS23CameraTextStickerEditLayout.this.alignLeftView.setImageResource(R.drawable.font_ic_align_left_selected);
                        FontS23CameraTextStickerEditLayout.this.alignCenterView.setImageResource(R.drawable.font_ic_align_center);
                        FontS23CameraTextStickerEditLayout.this.alignRightView.setImageResource(R.drawable.font_ic_align_right);
                        if (ThemeUtil.isPoster(FontS23CameraTextStickerEditLayout.this.activity.getPackageName())) {
                            StrUtil.setIconColor(FontS23CameraTextStickerEditLayout.this, R.color.font_theme_poster_accent_color, FontS23CameraTextStickerEditLayout.this.alignLeftView);
                            StrUtil.setIconColor(FontS23CameraTextStickerEditLayout.this, R.color.font_theme_default_text_color, FontS23CameraTextStickerEditLayout.this.alignCenterView);
                            StrUtil.setIconColor(FontS23CameraTextStickerEditLayout.this, R.color.font_theme_default_text_color, FontS23CameraTextStickerEditLayout.this.alignRightView);
                        } else {
                            StrUtil.setIconColor(FontS23CameraTextStickerEditLayout.this, R.color.font_theme_default_accent_color, FontS23CameraTextStickerEditLayout.this.alignLeftView);
                            StrUtil.setIconColor(FontS23CameraTextStickerEditLayout.this, R.color.font_theme_default_text_color, FontS23CameraTextStickerEditLayout.this.alignCenterView);
                            StrUtil.setIconColor(FontS23CameraTextStickerEditLayout.this, R.color.font_theme_default_text_color, FontS23CameraTextStickerEditLayout.this.alignRightView);
                        }
                    }

                    if (FontS23CameraTextStickerEditLayout.this.currentSticker.getAlignment() == Layout.Alignment.ALIGN_CENTER) {
                        FontS23CameraTextStickerEditLayout.this.alignLeftView.setImageResource(R.drawable.font_ic_align_left);
                        FontS23CameraTextStickerEditLayout.this.alignCenterView.setImageResource(R.drawable.font_ic_align_center_selected);
                        FontS23CameraTextStickerEditLayout.this.alignRightView.setImageResource(R.drawable.font_ic_align_right);
                        if (ThemeUtil.isPoster(FontS23CameraTextStickerEditLayout.this.activity.getPackageName())) {
                            StrUtil.setIconColor(FontS23CameraTextStickerEditLayout.this, R.color.font_theme_default_text_color, FontS23CameraTextStickerEditLayout.this.alignLeftView);
                            StrUtil.setIconColor(FontS23CameraTextStickerEditLayout.this, R.color.font_theme_poster_accent_color, FontS23CameraTextStickerEditLayout.this.alignCenterView);
                            StrUtil.setIconColor(FontS23CameraTextStickerEditLayout.this, R.color.font_theme_default_text_color, FontS23CameraTextStickerEditLayout.this.alignRightView);
                        } else {
                            StrUtil.setIconColor(FontS23CameraTextStickerEditLayout.this, R.color.font_theme_default_text_color, FontS23CameraTextStickerEditLayout.this.alignLeftView);
                            StrUtil.setIconColor(FontS23CameraTextStickerEditLayout.this, R.color.font_theme_default_accent_color, FontS23CameraTextStickerEditLayout.this.alignCenterView);
                            StrUtil.setIconColor(FontS23CameraTextStickerEditLayout.this, R.color.font_theme_default_text_color, FontS23CameraTextStickerEditLayout.this.alignRightView);
                        }
                    }

                    if (FontS23CameraTextStickerEditLayout.this.currentSticker.getAlignment() == Layout.Alignment.ALIGN_OPPOSITE) {
                        FontS23CameraTextStickerEditLayout.this.alignLeftView.setImageResource(R.drawable.font_ic_align_left);
                        FontS23CameraTextStickerEditLayout.this.alignCenterView.setImageResource(R.drawable.font_ic_align_center);
                        FontS23CameraTextStickerEditLayout.this.alignRightView.setImageResource(R.drawable.font_ic_align_right_selected);
                        if (ThemeUtil.isPoster(FontS23CameraTextStickerEditLayout.this.activity.getPackageName())) {
                            StrUtil.setIconColor(FontS23CameraTextStickerEditLayout.this, R.color.font_theme_default_text_color, FontS23CameraTextStickerEditLayout.this.alignLeftView);
                            StrUtil.setIconColor(FontS23CameraTextStickerEditLayout.this, R.color.font_theme_default_text_color, FontS23CameraTextStickerEditLayout.this.alignCenterView);
                            StrUtil.setIconColor(FontS23CameraTextStickerEditLayout.this, R.color.font_theme_poster_accent_color, FontS23CameraTextStickerEditLayout.this.alignRightView);
                        } else {
                            StrUtil.setIconColor(FontS23CameraTextStickerEditLayout.this, R.color.font_theme_default_text_color, FontS23CameraTextStickerEditLayout.this.alignLeftView);
                            StrUtil.setIconColor(FontS23CameraTextStickerEditLayout.this, R.color.font_theme_default_text_color, FontS23CameraTextStickerEditLayout.this.alignCenterView);
                            StrUtil.setIconColor(FontS23CameraTextStickerEditLayout.this, R.color.font_theme_default_accent_color, FontS23CameraTextStickerEditLayout.this.alignRightView);
                        }
                    }

                    String fontPath;
                    if ((fontPath = FontS23CameraTextStickerEditLayout.this.currentSticker.getFontPath()).contains("fonts/Roboto-Regular.ttf")) {
                        FontS23CameraTextStickerEditLayout.this.fontAdapter.selectPosition(0);
                        FontS23CameraTextStickerEditLayout.this.fontAdapter.notifyDataSetChanged();
                        FontS23CameraTextStickerEditLayout.this.fontList.scrollToPosition(0);
                    } else {
                        int position;
                        FontS23CameraTextStickerEditLayout.this.fontAdapter.selectPosition(position = FontS23CameraTextStickerEditLayout.this.fontAdapter.findPosition(fontPath));
                        FontS23CameraTextStickerEditLayout.this.fontAdapter.notifyDataSetChanged();
                        FontS23CameraTextStickerEditLayout.this.fontList.scrollToPosition(position);
                    }

                    FontS23CameraTextStickerEditLayout.this.artAdapter.selectedPosition = FontS23CameraTextStickerEditLayout.this.currentSticker.artIndex;
                    FontS23CameraTextStickerEditLayout.this.artAdapter.notifyDataSetChanged();
                    FontS23CameraTextStickerEditLayout.this.artAdapter.notifyDataSetChanged();
                    FontS23CameraTextStickerEditLayout.this.bubbleAdapter.selectedPosition = FontS23CameraTextStickerEditLayout.this.currentSticker.bubbleIndex;
                    FontS23CameraTextStickerEditLayout.this.bubbleAdapter.notifyDataSetChanged();
                    FontS23CameraTextStickerEditLayout.this.bubbleAdapter.notifyDataSetChanged();
                    FontS23CameraTextStickerEditLayout.this.colorLayout.refreshState();
                    // performClick runs ColorTabClickListener, which hides the keyboard if it
                    // reports shown, shows only the colour panel and highlights the colour tab.
                    FontS23CameraTextStickerEditLayout.this.colorTab.performClick();
                }
            }, 150L);
        } catch (Exception e) {
        }

    }

    /**
     * Only one listener is kept. A later call replaces the earlier one, and null turns forwarding
     * off.
     */
    public void setOnTextSendListener(TextSendListener listener) {
        this.textSendListener = listener;
    }

    /**
     * Handles the confirm button by id and the style, alignment, keyboard and size controls by
     * reference. The confirm branch does not return, so the checks below still run, but the
     * confirm view matches none of them.
     */
    public void onClick(View view) {
        // Uses the same close sequence as hideEditView, with a close broadcast added at the end.
        if (view.getId() == R.id.iv_confirm) {
            long delay;
            if (KeyboardUtil.isKeyboardShown(this.activity)) {
                KeyboardUtil.hideKeyboard(this.activity);
                delay = 300L;
            } else {
                delay = 0L;
            }

            (new Handler()).postDelayed(new Runnable() {
                public void run() {
                    FontS23CameraTextStickerEditLayout.this.editView.setVisibility(View.GONE);
                    FontS23CameraTextStickerEditLayout.this.keyboardTab.setBackgroundResource(R.drawable.font_item_tab_bg);
                    FontS23CameraTextStickerEditLayout.this.colorTab.setBackgroundResource(R.drawable.font_item_tab_bg);
                    FontS23CameraTextStickerEditLayout.this.bubbleTab.setBackgroundResource(R.drawable.font_item_tab_bg);
                    FontS23CameraTextStickerEditLayout.this.fontTab.setBackgroundResource(R.drawable.font_item_tab_bg);
                    FontS23CameraTextStickerEditLayout.this.textSizeTab.setBackgroundResource(R.drawable.font_item_tab_bg);
                    FontS23CameraTextStickerEditLayout.this.artTab.setBackgroundResource(R.drawable.font_item_tab_bg);
                    FontS23CameraTextStickerEditLayout.this.textSizeLayout.setVisibility(View.GONE);
                    FontS23CameraTextStickerEditLayout.this.fontListLayout.setVisibility(View.GONE);
                    FontS23CameraTextStickerEditLayout.this.bubbleListLayout.setVisibility(View.GONE);
                    FontS23CameraTextStickerEditLayout.this.artListLayout.setVisibility(View.GONE);
                    FontS23CameraTextStickerEditLayout.this.colorLayout.setVisibility(View.GONE);
                    // setPackage limits the close_edit_text_view broadcast to receivers inside the
                    // activity's own package.
                    Intent closeIntent = (new Intent("close_edit_text_view")).setPackage(FontS23CameraTextStickerEditLayout.this.activity.getPackageName());
                    FontS23CameraTextStickerEditLayout.this.activity.sendBroadcast(closeIntent);
                }
            }, delay);
        }

        // Every style and tab action below needs a sticker; with none attached, these taps do
        // nothing.
        if (this.currentSticker != null) {
            // Each toggle reads the sticker's current flag, flips it, redraws the sticker and
            // swaps the button background. The selected background has a poster variant; the
            // unselected one does not.
            if (view == this.boldItem) {
                if (!this.currentSticker.isBold) {
                    this.currentSticker.setBold(true);
                    this.currentSticker.invalidate();
                    if (ThemeUtil.isPoster(this.activity.getPackageName())) {
                        this.boldItem.setBackgroundResource(R.drawable.font_poster_shape_text_bold_selected);
                    } else {
                        this.boldItem.setBackgroundResource(R.drawable.font_shape_text_bold_selected);
                    }
                } else {
                    this.currentSticker.setBold(false);
                    this.currentSticker.invalidate();
                    this.boldItem.setBackgroundResource(R.drawable.font_shape_text_bold_unselected);
                }
            } else if (view == this.italicItem) {
                if (this.currentSticker.getSkewX() == -0.0) {
                    // Italic is a horizontal skew of −0.25 on the sticker's text. Turning it off
                    // writes −0.0, which the zero test treats as off.
                    this.currentSticker.setSkewX(-0.25F);
                    this.currentSticker.invalidate();
                    if (ThemeUtil.isPoster(this.activity.getPackageName())) {
                        this.italicItem.setBackgroundResource(R.drawable.font_poster_shape_text_bold_selected);
                    } else {
                        this.italicItem.setBackgroundResource(R.drawable.font_shape_text_bold_selected);
                    }
                } else {
                    this.currentSticker.setSkewX(-0.0F);
                    this.currentSticker.invalidate();
                    this.italicItem.setBackgroundResource(R.drawable.font_shape_text_bold_unselected);
                }
            } else if (view == this.underlineItem) {
                if (!this.currentSticker.isUnderLine) {
                    this.currentSticker.setUnderLine(true);
                    this.currentSticker.invalidate();
                    if (ThemeUtil.isPoster(this.activity.getPackageName())) {
                        this.underlineItem.setBackgroundResource(R.drawable.font_poster_shape_text_bold_selected);
                    } else {
                        this.underlineItem.setBackgroundResource(R.drawable.font_shape_text_bold_selected);
                    }
                } else {
                    this.currentSticker.setUnderLine(false);
                    this.currentSticker.invalidate();
                    this.underlineItem.setBackgroundResource(R.drawable.font_shape_text_bold_unselected);
                }
            } else if (view == this.strikeItem) {
                if (!this.currentSticker.isStrikeThru) {
                    this.currentSticker.setStrikeThru(true);
                    this.currentSticker.invalidate();
                    if (ThemeUtil.isPoster(this.activity.getPackageName())) {
                        this.strikeItem.setBackgroundResource(R.drawable.font_poster_shape_text_bold_selected);
                    } else {
                        this.strikeItem.setBackgroundResource(R.drawable.font_shape_text_bold_selected);
                    }
                } else {
                    this.currentSticker.setStrikeThru(false);
                    this.currentSticker.invalidate();
                    this.strikeItem.setBackgroundResource(R.drawable.font_shape_text_bold_unselected);
                }
            } else if (view == this.alignLeftView) {
                // Writes the Layout.Alignment value, shows the selected icon on one button and
                // recolours all three buttons.
                this.currentSticker.setAlignment(Layout.Alignment.ALIGN_NORMAL);
                this.alignLeftView.setImageResource(R.drawable.font_ic_align_left_selected);
                this.alignCenterView.setImageResource(R.drawable.font_ic_align_center);
                this.alignRightView.setImageResource(R.drawable.font_ic_align_right);
                if (ThemeUtil.isPoster(this.activity.getPackageName())) {
                    StrUtil.setIconColor(this, R.color.font_theme_poster_accent_color, this.alignLeftView);
                    StrUtil.setIconColor(this, R.color.font_theme_default_text_color, this.alignCenterView);
                    StrUtil.setIconColor(this, R.color.font_theme_default_text_color, this.alignRightView);
                } else {
                    StrUtil.setIconColor(this, R.color.font_theme_default_accent_color, this.alignLeftView);
                    StrUtil.setIconColor(this, R.color.font_theme_default_text_color, this.alignCenterView);
                    StrUtil.setIconColor(this, R.color.font_theme_default_text_color, this.alignRightView);
                }
            } else if (view == this.alignCenterView) {
                this.currentSticker.setAlignment(Layout.Alignment.ALIGN_CENTER);
                this.alignLeftView.setImageResource(R.drawable.font_ic_align_left);
                this.alignCenterView.setImageResource(R.drawable.font_ic_align_center_selected);
                this.alignRightView.setImageResource(R.drawable.font_ic_align_right);
                if (ThemeUtil.isPoster(this.activity.getPackageName())) {
                    StrUtil.setIconColor(this, R.color.font_theme_default_text_color, this.alignLeftView);
                    StrUtil.setIconColor(this, R.color.font_theme_poster_accent_color, this.alignCenterView);
                    StrUtil.setIconColor(this, R.color.font_theme_default_text_color, this.alignRightView);
                } else {
                    StrUtil.setIconColor(this, R.color.font_theme_default_text_color, this.alignLeftView);
                    StrUtil.setIconColor(this, R.color.font_theme_default_accent_color, this.alignCenterView);
                    StrUtil.setIconColor(this, R.color.font_theme_default_text_color, this.alignRightView);
                }
            } else if (view == this.alignRightView) {
                this.currentSticker.setAlignment(Layout.Alignment.ALIGN_OPPOSITE);
                this.alignLeftView.setImageResource(R.drawable.font_ic_align_left);
                this.alignCenterView.setImageResource(R.drawable.font_ic_align_center);
                this.alignRightView.setImageResource(R.drawable.font_ic_align_right_selected);
                if (ThemeUtil.isPoster(this.activity.getPackageName())) {
                    StrUtil.setIconColor(this, R.color.font_theme_default_text_color, this.alignLeftView);
                    StrUtil.setIconColor(this, R.color.font_theme_default_text_color, this.alignCenterView);
                    StrUtil.setIconColor(this, R.color.font_theme_poster_accent_color, this.alignRightView);
                } else {
                    StrUtil.setIconColor(this, R.color.font_theme_default_text_color, this.alignLeftView);
                    StrUtil.setIconColor(this, R.color.font_theme_default_text_color, this.alignCenterView);
                    StrUtil.setIconColor(this, R.color.font_theme_default_accent_color, this.alignRightView);
                }
            } else if (view == this.keyboardTab) {
                // The keyboard tab toggles the keyboard and its own highlight. It then clears the
                // other five tabs and hides every sub-panel, so only the keyboard area remains.
                if (KeyboardUtil.isKeyboardShown(this.activity)) {
                    KeyboardUtil.hideKeyboard(this.activity);
                    this.keyboardTab.setBackgroundResource(R.drawable.font_item_tab_bg);
                } else {
                    KeyboardUtil.showKeyboard(this.activity);
                    if (ThemeUtil.isPoster(this.activity.getPackageName())) {
                        this.keyboardTab.setBackgroundResource(R.drawable.font_poster_item_tab_select_bg);
                    } else {
                        this.keyboardTab.setBackgroundResource(R.drawable.font_item_tab_select_bg);
                    }
                }

                this.colorTab.setBackgroundResource(R.drawable.font_item_tab_bg);
                this.bubbleTab.setBackgroundResource(R.drawable.font_item_tab_bg);
                this.fontTab.setBackgroundResource(R.drawable.font_item_tab_bg);
                this.textSizeTab.setBackgroundResource(R.drawable.font_item_tab_bg);
                this.artTab.setBackgroundResource(R.drawable.font_item_tab_bg);
                this.textSizeLayout.setVisibility(View.GONE);
                this.fontListLayout.setVisibility(View.GONE);
                this.bubbleListLayout.setVisibility(View.GONE);
                this.artListLayout.setVisibility(View.GONE);
                this.colorLayout.setVisibility(View.GONE);
            } else if (view == this.textSizeTab) {
                // The size tab shows only the size panel, highlights itself and hides the keyboard
                // if it is shown.
                this.textSizeLayout.setVisibility(View.VISIBLE);
                this.fontListLayout.setVisibility(View.GONE);
                this.bubbleListLayout.setVisibility(View.GONE);
                this.artListLayout.setVisibility(View.GONE);
                this.colorLayout.setVisibility(View.GONE);
                this.selectTab(this.textSizeTab);
                if (KeyboardUtil.isKeyboardShown(this.activity)) {
                    KeyboardUtil.hideKeyboard(this.activity);
                }
            }
        }
    }

    @SneakyThrows
    public static void saveTextToFile(String content, String dirPath, String fileName) {
        File dir;
        // mkdirs also creates any missing parent directories.
        if (!(dir = new File(dirPath)).exists()) {
            dir.mkdirs();
        }

        File file;
        // The file path is joined with "/"; createNewFile runs only when the file is absent.
        if (!(file = new File(StrUtil.join(dirPath, "/", fileName))).exists()) {
            file.createNewFile();
        }

        // getBytes uses the platform default charset, which is UTF-8 on Android.
        byte[] bytes = content.getBytes();
        FileOutputStream outputStream;
        (outputStream = new FileOutputStream(file)).write(bytes);
        // A FileOutputStream opened without append truncates the file, so each save replaces the
        // earlier cache contents.
        outputStream.flush();
        outputStream.close();
    }

    /**
     * Font tab: hides the keyboard, shows only the font list panel and highlights the font tab.
     * Its private constructor means only the enclosing layout creates it.
     */
    public final class FontTabClickListener implements OnClickListener {
        private FontTabClickListener() {
        }

        public void onClick(View view) {
            if (KeyboardUtil.isKeyboardShown(FontS23CameraTextStickerEditLayout.this.activity)) {
                KeyboardUtil.hideKeyboard(FontS23CameraTextStickerEditLayout.this.activity);
            }

            FontS23CameraTextStickerEditLayout.this.fontListLayout.setVisibility(View.VISIBLE);
            FontS23CameraTextStickerEditLayout.this.colorLayout.setVisibility(View.GONE);
            FontS23CameraTextStickerEditLayout.this.textSizeLayout.setVisibility(View.GONE);
            FontS23CameraTextStickerEditLayout.this.bubbleListLayout.setVisibility(View.GONE);
            FontS23CameraTextStickerEditLayout.this.artListLayout.setVisibility(View.GONE);
            FontS23CameraTextStickerEditLayout.this.selectTab(FontS23CameraTextStickerEditLayout.this.fontTab);
        }
    }

    /**
     * Art tab: hides the keyboard, shows only the art grid panel and highlights the art tab.
     */
    public final class ArtTabClickListener implements OnClickListener {
        private ArtTabClickListener() {
        }

        public void onClick(View view) {
            if (KeyboardUtil.isKeyboardShown(FontS23CameraTextStickerEditLayout.this.activity)) {
                KeyboardUtil.hideKeyboard(FontS23CameraTextStickerEditLayout.this.activity);
            }

            FontS23CameraTextStickerEditLayout.this.colorLayout.setVisibility(View.GONE);
            FontS23CameraTextStickerEditLayout.this.fontListLayout.setVisibility(View.GONE);
            FontS23CameraTextStickerEditLayout.this.textSizeLayout.setVisibility(View.GONE);
            FontS23CameraTextStickerEditLayout.this.bubbleListLayout.setVisibility(View.GONE);
            FontS23CameraTextStickerEditLayout.this.artListLayout.setVisibility(View.VISIBLE);
            FontS23CameraTextStickerEditLayout.this.selectTab(FontS23CameraTextStickerEditLayout.this.artTab);
        }
    }

    /**
     * Bubble tab: hides the keyboard, shows only the bubble grid panel and highlights the bubble
     * tab.
     */
    public final class BubbleTabClickListener implements OnClickListener {
        private BubbleTabClickListener() {
        }

        public void onClick(View view) {
            if (KeyboardUtil.isKeyboardShown(FontS23CameraTextStickerEditLayout.this.activity)) {
                KeyboardUtil.hideKeyboard(FontS23CameraTextStickerEditLayout.this.activity);
            }

            FontS23CameraTextStickerEditLayout.this.colorLayout.setVisibility(View.GONE);
            FontS23CameraTextStickerEditLayout.this.fontListLayout.setVisibility(View.GONE);
            FontS23CameraTextStickerEditLayout.this.textSizeLayout.setVisibility(View.GONE);
            FontS23CameraTextStickerEditLayout.this.bubbleListLayout.setVisibility(View.VISIBLE);
            FontS23CameraTextStickerEditLayout.this.artListLayout.setVisibility(View.GONE);
            FontS23CameraTextStickerEditLayout.this.selectTab(FontS23CameraTextStickerEditLayout.this.bubbleTab);
        }
    }

    /**
     * Colour tab: hides the keyboard, shows only the colour panel and highlights the colour tab.
     * openEditor also triggers it through performClick once a sticker is attached.
     */
    public final class ColorTabClickListener implements OnClickListener {
        private ColorTabClickListener() {
        }

        public void onClick(View view) {
            if (KeyboardUtil.isKeyboardShown(FontS23CameraTextStickerEditLayout.this.activity)) {
                KeyboardUtil.hideKeyboard(FontS23CameraTextStickerEditLayout.this.activity);
            }

            FontS23CameraTextStickerEditLayout.this.colorLayout.setVisibility(View.VISIBLE);
            FontS23CameraTextStickerEditLayout.this.fontListLayout.setVisibility(View.GONE);
            FontS23CameraTextStickerEditLayout.this.textSizeLayout.setVisibility(View.GONE);
            FontS23CameraTextStickerEditLayout.this.bubbleListLayout.setVisibility(View.GONE);
            FontS23CameraTextStickerEditLayout.this.artListLayout.setVisibility(View.GONE);
            FontS23CameraTextStickerEditLayout.this.selectTab(FontS23CameraTextStickerEditLayout.this.colorTab);
        }
    }

    // each bubble owns four consecutive inset values in the adapter's table
    private void setBubbleRange3(int bubbleIndex) {
        // Entries 200 to 295 serve indexes 51 to 74, with left at (bubbleIndex − 1) × 4; for
        // example, 60 reads entries 236 to 239. Higher indexes match nothing and leave the insets
        // unchanged.
        if (bubbleIndex == 51) {
            this.bubbleInsetLeft = FontTextBubbleItemAdapter.BUBBLE_INSETS[200];
            this.bubbleInsetTop = FontTextBubbleItemAdapter.BUBBLE_INSETS[201];
            this.bubbleInsetRight = FontTextBubbleItemAdapter.BUBBLE_INSETS[202];
            this.bubbleInsetBottom = FontTextBubbleItemAdapter.BUBBLE_INSETS[203];
        } else if (bubbleIndex == 52) {
            this.bubbleInsetLeft = FontTextBubbleItemAdapter.BUBBLE_INSETS[204];
            this.bubbleInsetTop = FontTextBubbleItemAdapter.BUBBLE_INSETS[205];
            this.bubbleInsetRight = FontTextBubbleItemAdapter.BUBBLE_INSETS[206];
            this.bubbleInsetBottom = FontTextBubbleItemAdapter.BUBBLE_INSETS[207];
        } else if (bubbleIndex == 53) {
            this.bubbleInsetLeft = FontTextBubbleItemAdapter.BUBBLE_INSETS[208];
            this.bubbleInsetTop = FontTextBubbleItemAdapter.BUBBLE_INSETS[209];
            this.bubbleInsetRight = FontTextBubbleItemAdapter.BUBBLE_INSETS[210];
            this.bubbleInsetBottom = FontTextBubbleItemAdapter.BUBBLE_INSETS[211];
        } else if (bubbleIndex == 54) {
            this.bubbleInsetLeft = FontTextBubbleItemAdapter.BUBBLE_INSETS[212];
            this.bubbleInsetTop = FontTextBubbleItemAdapter.BUBBLE_INSETS[213];
            this.bubbleInsetRight = FontTextBubbleItemAdapter.BUBBLE_INSETS[214];
            this.bubbleInsetBottom = FontTextBubbleItemAdapter.BUBBLE_INSETS[215];
        } else if (bubbleIndex == 55) {
            this.bubbleInsetLeft = FontTextBubbleItemAdapter.BUBBLE_INSETS[216];
            this.bubbleInsetTop = FontTextBubbleItemAdapter.BUBBLE_INSETS[217];
            this.bubbleInsetRight = FontTextBubbleItemAdapter.BUBBLE_INSETS[218];
            this.bubbleInsetBottom = FontTextBubbleItemAdapter.BUBBLE_INSETS[219];
        } else if (bubbleIndex == 56) {
            this.bubbleInsetLeft = FontTextBubbleItemAdapter.BUBBLE_INSETS[220];
            this.bubbleInsetTop = FontTextBubbleItemAdapter.BUBBLE_INSETS[221];
            this.bubbleInsetRight = FontTextBubbleItemAdapter.BUBBLE_INSETS[222];
            this.bubbleInsetBottom = FontTextBubbleItemAdapter.BUBBLE_INSETS[223];
        } else if (bubbleIndex == 57) {
            this.bubbleInsetLeft = FontTextBubbleItemAdapter.BUBBLE_INSETS[224];
            this.bubbleInsetTop = FontTextBubbleItemAdapter.BUBBLE_INSETS[225];
            this.bubbleInsetRight = FontTextBubbleItemAdapter.BUBBLE_INSETS[226];
            this.bubbleInsetBottom = FontTextBubbleItemAdapter.BUBBLE_INSETS[227];
        } else if (bubbleIndex == 58) {
            this.bubbleInsetLeft = FontTextBubbleItemAdapter.BUBBLE_INSETS[228];
            this.bubbleInsetTop = FontTextBubbleItemAdapter.BUBBLE_INSETS[229];
            this.bubbleInsetRight = FontTextBubbleItemAdapter.BUBBLE_INSETS[230];
            this.bubbleInsetBottom = FontTextBubbleItemAdapter.BUBBLE_INSETS[231];
        } else if (bubbleIndex == 59) {
            this.bubbleInsetLeft = FontTextBubbleItemAdapter.BUBBLE_INSETS[232];
            this.bubbleInsetTop = FontTextBubbleItemAdapter.BUBBLE_INSETS[233];
            this.bubbleInsetRight = FontTextBubbleItemAdapter.BUBBLE_INSETS[234];
            this.bubbleInsetBottom = FontTextBubbleItemAdapter.BUBBLE_INSETS[235];
        } else if (bubbleIndex == 60) {
            this.bubbleInsetLeft = FontTextBubbleItemAdapter.BUBBLE_INSETS[236];
            this.bubbleInsetTop = FontTextBubbleItemAdapter.BUBBLE_INSETS[237];
            this.bubbleInsetRight = FontTextBubbleItemAdapter.BUBBLE_INSETS[238];
            this.bubbleInsetBottom = FontTextBubbleItemAdapter.BUBBLE_INSETS[239];
        } else if (bubbleIndex == 61) {
            this.bubbleInsetLeft = FontTextBubbleItemAdapter.BUBBLE_INSETS[240];
            this.bubbleInsetTop = FontTextBubbleItemAdapter.BUBBLE_INSETS[241];
            this.bubbleInsetRight = FontTextBubbleItemAdapter.BUBBLE_INSETS[242];
            this.bubbleInsetBottom = FontTextBubbleItemAdapter.BUBBLE_INSETS[243];
        } else if (bubbleIndex == 62) {
            this.bubbleInsetLeft = FontTextBubbleItemAdapter.BUBBLE_INSETS[244];
            this.bubbleInsetTop = FontTextBubbleItemAdapter.BUBBLE_INSETS[245];
            this.bubbleInsetRight = FontTextBubbleItemAdapter.BUBBLE_INSETS[246];
            this.bubbleInsetBottom = FontTextBubbleItemAdapter.BUBBLE_INSETS[247];
        } else if (bubbleIndex == 63) {
            this.bubbleInsetLeft = FontTextBubbleItemAdapter.BUBBLE_INSETS[248];
            this.bubbleInsetTop = FontTextBubbleItemAdapter.BUBBLE_INSETS[249];
            this.bubbleInsetRight = FontTextBubbleItemAdapter.BUBBLE_INSETS[250];
            this.bubbleInsetBottom = FontTextBubbleItemAdapter.BUBBLE_INSETS[251];
        } else if (bubbleIndex == 64) {
            this.bubbleInsetLeft = FontTextBubbleItemAdapter.BUBBLE_INSETS[252];
            this.bubbleInsetTop = FontTextBubbleItemAdapter.BUBBLE_INSETS[253];
            this.bubbleInsetRight = FontTextBubbleItemAdapter.BUBBLE_INSETS[254];
            this.bubbleInsetBottom = FontTextBubbleItemAdapter.BUBBLE_INSETS[255];
        } else if (bubbleIndex == 65) {
            this.bubbleInsetLeft = FontTextBubbleItemAdapter.BUBBLE_INSETS[256];
            this.bubbleInsetTop = FontTextBubbleItemAdapter.BUBBLE_INSETS[257];
            this.bubbleInsetRight = FontTextBubbleItemAdapter.BUBBLE_INSETS[258];
            this.bubbleInsetBottom = FontTextBubbleItemAdapter.BUBBLE_INSETS[259];
        } else if (bubbleIndex == 66) {
            this.bubbleInsetLeft = FontTextBubbleItemAdapter.BUBBLE_INSETS[260];
            this.bubbleInsetTop = FontTextBubbleItemAdapter.BUBBLE_INSETS[261];
            this.bubbleInsetRight = FontTextBubbleItemAdapter.BUBBLE_INSETS[262];
            this.bubbleInsetBottom = FontTextBubbleItemAdapter.BUBBLE_INSETS[263];
        } else if (bubbleIndex == 67) {
            this.bubbleInsetLeft = FontTextBubbleItemAdapter.BUBBLE_INSETS[264];
            this.bubbleInsetTop = FontTextBubbleItemAdapter.BUBBLE_INSETS[265];
            this.bubbleInsetRight = FontTextBubbleItemAdapter.BUBBLE_INSETS[266];
            this.bubbleInsetBottom = FontTextBubbleItemAdapter.BUBBLE_INSETS[267];
        } else if (bubbleIndex == 68) {
            this.bubbleInsetLeft = FontTextBubbleItemAdapter.BUBBLE_INSETS[268];
            this.bubbleInsetTop = FontTextBubbleItemAdapter.BUBBLE_INSETS[269];
            this.bubbleInsetRight = FontTextBubbleItemAdapter.BUBBLE_INSETS[270];
            this.bubbleInsetBottom = FontTextBubbleItemAdapter.BUBBLE_INSETS[271];
        } else if (bubbleIndex == 69) {
            this.bubbleInsetLeft = FontTextBubbleItemAdapter.BUBBLE_INSETS[272];
            this.bubbleInsetTop = FontTextBubbleItemAdapter.BUBBLE_INSETS[273];
            this.bubbleInsetRight = FontTextBubbleItemAdapter.BUBBLE_INSETS[274];
            this.bubbleInsetBottom = FontTextBubbleItemAdapter.BUBBLE_INSETS[275];
        } else if (bubbleIndex == 70) {
            this.bubbleInsetLeft = FontTextBubbleItemAdapter.BUBBLE_INSETS[276];
            this.bubbleInsetTop = FontTextBubbleItemAdapter.BUBBLE_INSETS[277];
            this.bubbleInsetRight = FontTextBubbleItemAdapter.BUBBLE_INSETS[278];
            this.bubbleInsetBottom = FontTextBubbleItemAdapter.BUBBLE_INSETS[279];
        } else if (bubbleIndex == 71) {
            this.bubbleInsetLeft = FontTextBubbleItemAdapter.BUBBLE_INSETS[280];
            this.bubbleInsetTop = FontTextBubbleItemAdapter.BUBBLE_INSETS[281];
            this.bubbleInsetRight = FontTextBubbleItemAdapter.BUBBLE_INSETS[282];
            this.bubbleInsetBottom = FontTextBubbleItemAdapter.BUBBLE_INSETS[283];
        } else if (bubbleIndex == 72) {
            this.bubbleInsetLeft = FontTextBubbleItemAdapter.BUBBLE_INSETS[284];
            this.bubbleInsetTop = FontTextBubbleItemAdapter.BUBBLE_INSETS[285];
            this.bubbleInsetRight = FontTextBubbleItemAdapter.BUBBLE_INSETS[286];
            this.bubbleInsetBottom = FontTextBubbleItemAdapter.BUBBLE_INSETS[287];
        } else if (bubbleIndex == 73) {
            this.bubbleInsetLeft = FontTextBubbleItemAdapter.BUBBLE_INSETS[288];
            this.bubbleInsetTop = FontTextBubbleItemAdapter.BUBBLE_INSETS[289];
            this.bubbleInsetRight = FontTextBubbleItemAdapter.BUBBLE_INSETS[290];
            this.bubbleInsetBottom = FontTextBubbleItemAdapter.BUBBLE_INSETS[291];
        } else if (bubbleIndex == 74) {
            this.bubbleInsetLeft = FontTextBubbleItemAdapter.BUBBLE_INSETS[292];
            this.bubbleInsetTop = FontTextBubbleItemAdapter.BUBBLE_INSETS[293];
            this.bubbleInsetRight = FontTextBubbleItemAdapter.BUBBLE_INSETS[294];
            this.bubbleInsetBottom = FontTextBubbleItemAdapter.BUBBLE_INSETS[295];
        }

    }

    /**
     * Indexes 26 to 50 read entries 100 to 199. For example, 26 reads 100 to 103 and 50 reads 196
     * to 199.
     */
    private void setBubbleRange2(int bubbleIndex) {
        if (bubbleIndex == 26) {
            this.bubbleInsetLeft = FontTextBubbleItemAdapter.BUBBLE_INSETS[100];
            this.bubbleInsetTop = FontTextBubbleItemAdapter.BUBBLE_INSETS[101];
            this.bubbleInsetRight = FontTextBubbleItemAdapter.BUBBLE_INSETS[102];
            this.bubbleInsetBottom = FontTextBubbleItemAdapter.BUBBLE_INSETS[103];
        } else if (bubbleIndex == 27) {
            this.bubbleInsetLeft = FontTextBubbleItemAdapter.BUBBLE_INSETS[104];
            this.bubbleInsetTop = FontTextBubbleItemAdapter.BUBBLE_INSETS[105];
            this.bubbleInsetRight = FontTextBubbleItemAdapter.BUBBLE_INSETS[106];
            this.bubbleInsetBottom = FontTextBubbleItemAdapter.BUBBLE_INSETS[107];
        } else if (bubbleIndex == 28) {
            this.bubbleInsetLeft = FontTextBubbleItemAdapter.BUBBLE_INSETS[108];
            this.bubbleInsetTop = FontTextBubbleItemAdapter.BUBBLE_INSETS[109];
            this.bubbleInsetRight = FontTextBubbleItemAdapter.BUBBLE_INSETS[110];
            this.bubbleInsetBottom = FontTextBubbleItemAdapter.BUBBLE_INSETS[111];
        } else if (bubbleIndex == 29) {
            this.bubbleInsetLeft = FontTextBubbleItemAdapter.BUBBLE_INSETS[112];
            this.bubbleInsetTop = FontTextBubbleItemAdapter.BUBBLE_INSETS[113];
            this.bubbleInsetRight = FontTextBubbleItemAdapter.BUBBLE_INSETS[114];
            this.bubbleInsetBottom = FontTextBubbleItemAdapter.BUBBLE_INSETS[115];
        } else if (bubbleIndex == 30) {
            this.bubbleInsetLeft = FontTextBubbleItemAdapter.BUBBLE_INSETS[116];
            this.bubbleInsetTop = FontTextBubbleItemAdapter.BUBBLE_INSETS[117];
            this.bubbleInsetRight = FontTextBubbleItemAdapter.BUBBLE_INSETS[118];
            this.bubbleInsetBottom = FontTextBubbleItemAdapter.BUBBLE_INSETS[119];
        } else if (bubbleIndex == 31) {
            this.bubbleInsetLeft = FontTextBubbleItemAdapter.BUBBLE_INSETS[120];
            this.bubbleInsetTop = FontTextBubbleItemAdapter.BUBBLE_INSETS[121];
            this.bubbleInsetRight = FontTextBubbleItemAdapter.BUBBLE_INSETS[122];
            this.bubbleInsetBottom = FontTextBubbleItemAdapter.BUBBLE_INSETS[123];
        } else if (bubbleIndex == 32) {
            this.bubbleInsetLeft = FontTextBubbleItemAdapter.BUBBLE_INSETS[124];
            this.bubbleInsetTop = FontTextBubbleItemAdapter.BUBBLE_INSETS[125];
            this.bubbleInsetRight = FontTextBubbleItemAdapter.BUBBLE_INSETS[126];
            this.bubbleInsetBottom = FontTextBubbleItemAdapter.BUBBLE_INSETS[127];
        } else if (bubbleIndex == 33) {
            this.bubbleInsetLeft = FontTextBubbleItemAdapter.BUBBLE_INSETS[128];
            this.bubbleInsetTop = FontTextBubbleItemAdapter.BUBBLE_INSETS[129];
            this.bubbleInsetRight = FontTextBubbleItemAdapter.BUBBLE_INSETS[130];
            this.bubbleInsetBottom = FontTextBubbleItemAdapter.BUBBLE_INSETS[131];
        } else if (bubbleIndex == 34) {
            this.bubbleInsetLeft = FontTextBubbleItemAdapter.BUBBLE_INSETS[132];
            this.bubbleInsetTop = FontTextBubbleItemAdapter.BUBBLE_INSETS[133];
            this.bubbleInsetRight = FontTextBubbleItemAdapter.BUBBLE_INSETS[134];
            this.bubbleInsetBottom = FontTextBubbleItemAdapter.BUBBLE_INSETS[135];
        } else if (bubbleIndex == 35) {
            this.bubbleInsetLeft = FontTextBubbleItemAdapter.BUBBLE_INSETS[136];
            this.bubbleInsetTop = FontTextBubbleItemAdapter.BUBBLE_INSETS[137];
            this.bubbleInsetRight = FontTextBubbleItemAdapter.BUBBLE_INSETS[138];
            this.bubbleInsetBottom = FontTextBubbleItemAdapter.BUBBLE_INSETS[139];
        } else if (bubbleIndex == 36) {
            this.bubbleInsetLeft = FontTextBubbleItemAdapter.BUBBLE_INSETS[140];
            this.bubbleInsetTop = FontTextBubbleItemAdapter.BUBBLE_INSETS[141];
            this.bubbleInsetRight = FontTextBubbleItemAdapter.BUBBLE_INSETS[142];
            this.bubbleInsetBottom = FontTextBubbleItemAdapter.BUBBLE_INSETS[143];
        } else if (bubbleIndex == 37) {
            this.bubbleInsetLeft = FontTextBubbleItemAdapter.BUBBLE_INSETS[144];
            this.bubbleInsetTop = FontTextBubbleItemAdapter.BUBBLE_INSETS[145];
            this.bubbleInsetRight = FontTextBubbleItemAdapter.BUBBLE_INSETS[146];
            this.bubbleInsetBottom = FontTextBubbleItemAdapter.BUBBLE_INSETS[147];
        } else if (bubbleIndex == 38) {
            this.bubbleInsetLeft = FontTextBubbleItemAdapter.BUBBLE_INSETS[148];
            this.bubbleInsetTop = FontTextBubbleItemAdapter.BUBBLE_INSETS[149];
            this.bubbleInsetRight = FontTextBubbleItemAdapter.BUBBLE_INSETS[150];
            this.bubbleInsetBottom = FontTextBubbleItemAdapter.BUBBLE_INSETS[151];
        } else if (bubbleIndex == 39) {
            this.bubbleInsetLeft = FontTextBubbleItemAdapter.BUBBLE_INSETS[152];
            this.bubbleInsetTop = FontTextBubbleItemAdapter.BUBBLE_INSETS[153];
            this.bubbleInsetRight = FontTextBubbleItemAdapter.BUBBLE_INSETS[154];
            this.bubbleInsetBottom = FontTextBubbleItemAdapter.BUBBLE_INSETS[155];
        } else if (bubbleIndex == 40) {
            this.bubbleInsetLeft = FontTextBubbleItemAdapter.BUBBLE_INSETS[156];
            this.bubbleInsetTop = FontTextBubbleItemAdapter.BUBBLE_INSETS[157];
            this.bubbleInsetRight = FontTextBubbleItemAdapter.BUBBLE_INSETS[158];
            this.bubbleInsetBottom = FontTextBubbleItemAdapter.BUBBLE_INSETS[159];
        } else if (bubbleIndex == 41) {
            this.bubbleInsetLeft = FontTextBubbleItemAdapter.BUBBLE_INSETS[160];
            this.bubbleInsetTop = FontTextBubbleItemAdapter.BUBBLE_INSETS[161];
            this.bubbleInsetRight = FontTextBubbleItemAdapter.BUBBLE_INSETS[162];
            this.bubbleInsetBottom = FontTextBubbleItemAdapter.BUBBLE_INSETS[163];
        } else if (bubbleIndex == 42) {
            this.bubbleInsetLeft = FontTextBubbleItemAdapter.BUBBLE_INSETS[164];
            this.bubbleInsetTop = FontTextBubbleItemAdapter.BUBBLE_INSETS[165];
            this.bubbleInsetRight = FontTextBubbleItemAdapter.BUBBLE_INSETS[166];
            this.bubbleInsetBottom = FontTextBubbleItemAdapter.BUBBLE_INSETS[167];
        } else if (bubbleIndex == 43) {
            this.bubbleInsetLeft = FontTextBubbleItemAdapter.BUBBLE_INSETS[168];
            this.bubbleInsetTop = FontTextBubbleItemAdapter.BUBBLE_INSETS[169];
            this.bubbleInsetRight = FontTextBubbleItemAdapter.BUBBLE_INSETS[170];
            this.bubbleInsetBottom = FontTextBubbleItemAdapter.BUBBLE_INSETS[171];
        } else if (bubbleIndex == 44) {
            this.bubbleInsetLeft = FontTextBubbleItemAdapter.BUBBLE_INSETS[172];
            this.bubbleInsetTop = FontTextBubbleItemAdapter.BUBBLE_INSETS[173];
            this.bubbleInsetRight = FontTextBubbleItemAdapter.BUBBLE_INSETS[174];
            this.bubbleInsetBottom = FontTextBubbleItemAdapter.BUBBLE_INSETS[175];
        } else if (bubbleIndex == 45) {
            this.bubbleInsetLeft = FontTextBubbleItemAdapter.BUBBLE_INSETS[176];
            this.bubbleInsetTop = FontTextBubbleItemAdapter.BUBBLE_INSETS[177];
            this.bubbleInsetRight = FontTextBubbleItemAdapter.BUBBLE_INSETS[178];
            this.bubbleInsetBottom = FontTextBubbleItemAdapter.BUBBLE_INSETS[179];
        } else if (bubbleIndex == 46) {
            this.bubbleInsetLeft = FontTextBubbleItemAdapter.BUBBLE_INSETS[180];
            this.bubbleInsetTop = FontTextBubbleItemAdapter.BUBBLE_INSETS[181];
            this.bubbleInsetRight = FontTextBubbleItemAdapter.BUBBLE_INSETS[182];
            this.bubbleInsetBottom = FontTextBubbleItemAdapter.BUBBLE_INSETS[183];
        } else if (bubbleIndex == 47) {
            this.bubbleInsetLeft = FontTextBubbleItemAdapter.BUBBLE_INSETS[184];
            this.bubbleInsetTop = FontTextBubbleItemAdapter.BUBBLE_INSETS[185];
            this.bubbleInsetRight = FontTextBubbleItemAdapter.BUBBLE_INSETS[186];
            this.bubbleInsetBottom = FontTextBubbleItemAdapter.BUBBLE_INSETS[187];
        } else if (bubbleIndex == 48) {
            this.bubbleInsetLeft = FontTextBubbleItemAdapter.BUBBLE_INSETS[188];
            this.bubbleInsetTop = FontTextBubbleItemAdapter.BUBBLE_INSETS[189];
            this.bubbleInsetRight = FontTextBubbleItemAdapter.BUBBLE_INSETS[190];
            this.bubbleInsetBottom = FontTextBubbleItemAdapter.BUBBLE_INSETS[191];
        } else if (bubbleIndex == 49) {
            this.bubbleInsetLeft = FontTextBubbleItemAdapter.BUBBLE_INSETS[192];
            this.bubbleInsetTop = FontTextBubbleItemAdapter.BUBBLE_INSETS[193];
            this.bubbleInsetRight = FontTextBubbleItemAdapter.BUBBLE_INSETS[194];
            this.bubbleInsetBottom = FontTextBubbleItemAdapter.BUBBLE_INSETS[195];
        } else if (bubbleIndex == 50) {
            this.bubbleInsetLeft = FontTextBubbleItemAdapter.BUBBLE_INSETS[196];
            this.bubbleInsetTop = FontTextBubbleItemAdapter.BUBBLE_INSETS[197];
            this.bubbleInsetRight = FontTextBubbleItemAdapter.BUBBLE_INSETS[198];
            this.bubbleInsetBottom = FontTextBubbleItemAdapter.BUBBLE_INSETS[199];
        }

    }

    /**
     * Indexes 1 to 25 read entries 0 to 99. For example, 1 reads 0 to 3 and 25 reads 96 to 99.
     */
    private void setBubbleRange1(int bubbleIndex) {
        if (bubbleIndex == 1) {
            this.bubbleInsetLeft = FontTextBubbleItemAdapter.BUBBLE_INSETS[0];
            this.bubbleInsetTop = FontTextBubbleItemAdapter.BUBBLE_INSETS[1];
            this.bubbleInsetRight = FontTextBubbleItemAdapter.BUBBLE_INSETS[2];
            this.bubbleInsetBottom = FontTextBubbleItemAdapter.BUBBLE_INSETS[3];
        } else if (bubbleIndex == 2) {
            this.bubbleInsetLeft = FontTextBubbleItemAdapter.BUBBLE_INSETS[4];
            this.bubbleInsetTop = FontTextBubbleItemAdapter.BUBBLE_INSETS[5];
            this.bubbleInsetRight = FontTextBubbleItemAdapter.BUBBLE_INSETS[6];
            this.bubbleInsetBottom = FontTextBubbleItemAdapter.BUBBLE_INSETS[7];
        } else if (bubbleIndex == 3) {
            this.bubbleInsetLeft = FontTextBubbleItemAdapter.BUBBLE_INSETS[8];
            this.bubbleInsetTop = FontTextBubbleItemAdapter.BUBBLE_INSETS[9];
            this.bubbleInsetRight = FontTextBubbleItemAdapter.BUBBLE_INSETS[10];
            this.bubbleInsetBottom = FontTextBubbleItemAdapter.BUBBLE_INSETS[11];
        } else if (bubbleIndex == 4) {
            this.bubbleInsetLeft = FontTextBubbleItemAdapter.BUBBLE_INSETS[12];
            this.bubbleInsetTop = FontTextBubbleItemAdapter.BUBBLE_INSETS[13];
            this.bubbleInsetRight = FontTextBubbleItemAdapter.BUBBLE_INSETS[14];
            this.bubbleInsetBottom = FontTextBubbleItemAdapter.BUBBLE_INSETS[15];
        } else if (bubbleIndex == 5) {
            this.bubbleInsetLeft = FontTextBubbleItemAdapter.BUBBLE_INSETS[16];
            this.bubbleInsetTop = FontTextBubbleItemAdapter.BUBBLE_INSETS[17];
            this.bubbleInsetRight = FontTextBubbleItemAdapter.BUBBLE_INSETS[18];
            this.bubbleInsetBottom = FontTextBubbleItemAdapter.BUBBLE_INSETS[19];
        } else if (bubbleIndex == 6) {
            this.bubbleInsetLeft = FontTextBubbleItemAdapter.BUBBLE_INSETS[20];
            this.bubbleInsetTop = FontTextBubbleItemAdapter.BUBBLE_INSETS[21];
            this.bubbleInsetRight = FontTextBubbleItemAdapter.BUBBLE_INSETS[22];
            this.bubbleInsetBottom = FontTextBubbleItemAdapter.BUBBLE_INSETS[23];
        } else if (bubbleIndex == 7) {
            this.bubbleInsetLeft = FontTextBubbleItemAdapter.BUBBLE_INSETS[24];
            this.bubbleInsetTop = FontTextBubbleItemAdapter.BUBBLE_INSETS[25];
            this.bubbleInsetRight = FontTextBubbleItemAdapter.BUBBLE_INSETS[26];
            this.bubbleInsetBottom = FontTextBubbleItemAdapter.BUBBLE_INSETS[27];
        } else if (bubbleIndex == 8) {
            this.bubbleInsetLeft = FontTextBubbleItemAdapter.BUBBLE_INSETS[28];
            this.bubbleInsetTop = FontTextBubbleItemAdapter.BUBBLE_INSETS[29];
            this.bubbleInsetRight = FontTextBubbleItemAdapter.BUBBLE_INSETS[30];
            this.bubbleInsetBottom = FontTextBubbleItemAdapter.BUBBLE_INSETS[31];
        } else if (bubbleIndex == 9) {
            this.bubbleInsetLeft = FontTextBubbleItemAdapter.BUBBLE_INSETS[32];
            this.bubbleInsetTop = FontTextBubbleItemAdapter.BUBBLE_INSETS[33];
            this.bubbleInsetRight = FontTextBubbleItemAdapter.BUBBLE_INSETS[34];
            this.bubbleInsetBottom = FontTextBubbleItemAdapter.BUBBLE_INSETS[35];
        } else if (bubbleIndex == 10) {
            this.bubbleInsetLeft = FontTextBubbleItemAdapter.BUBBLE_INSETS[36];
            this.bubbleInsetTop = FontTextBubbleItemAdapter.BUBBLE_INSETS[37];
            this.bubbleInsetRight = FontTextBubbleItemAdapter.BUBBLE_INSETS[38];
            this.bubbleInsetBottom = FontTextBubbleItemAdapter.BUBBLE_INSETS[39];
        } else if (bubbleIndex == 11) {
            this.bubbleInsetLeft = FontTextBubbleItemAdapter.BUBBLE_INSETS[40];
            this.bubbleInsetTop = FontTextBubbleItemAdapter.BUBBLE_INSETS[41];
            this.bubbleInsetRight = FontTextBubbleItemAdapter.BUBBLE_INSETS[42];
            this.bubbleInsetBottom = FontTextBubbleItemAdapter.BUBBLE_INSETS[43];
        } else if (bubbleIndex == 12) {
            this.bubbleInsetLeft = FontTextBubbleItemAdapter.BUBBLE_INSETS[44];
            this.bubbleInsetTop = FontTextBubbleItemAdapter.BUBBLE_INSETS[45];
            this.bubbleInsetRight = FontTextBubbleItemAdapter.BUBBLE_INSETS[46];
            this.bubbleInsetBottom = FontTextBubbleItemAdapter.BUBBLE_INSETS[47];
        } else if (bubbleIndex == 13) {
            this.bubbleInsetLeft = FontTextBubbleItemAdapter.BUBBLE_INSETS[48];
            this.bubbleInsetTop = FontTextBubbleItemAdapter.BUBBLE_INSETS[49];
            this.bubbleInsetRight = FontTextBubbleItemAdapter.BUBBLE_INSETS[50];
            this.bubbleInsetBottom = FontTextBubbleItemAdapter.BUBBLE_INSETS[51];
        } else if (bubbleIndex == 14) {
            this.bubbleInsetLeft = FontTextBubbleItemAdapter.BUBBLE_INSETS[52];
            this.bubbleInsetTop = FontTextBubbleItemAdapter.BUBBLE_INSETS[53];
            this.bubbleInsetRight = FontTextBubbleItemAdapter.BUBBLE_INSETS[54];
            this.bubbleInsetBottom = FontTextBubbleItemAdapter.BUBBLE_INSETS[55];
        } else if (bubbleIndex == 15) {
            this.bubbleInsetLeft = FontTextBubbleItemAdapter.BUBBLE_INSETS[56];
            this.bubbleInsetTop = FontTextBubbleItemAdapter.BUBBLE_INSETS[57];
            this.bubbleInsetRight = FontTextBubbleItemAdapter.BUBBLE_INSETS[58];
            this.bubbleInsetBottom = FontTextBubbleItemAdapter.BUBBLE_INSETS[59];
        } else if (bubbleIndex == 16) {
            this.bubbleInsetLeft = FontTextBubbleItemAdapter.BUBBLE_INSETS[60];
            this.bubbleInsetTop = FontTextBubbleItemAdapter.BUBBLE_INSETS[61];
            this.bubbleInsetRight = FontTextBubbleItemAdapter.BUBBLE_INSETS[62];
            this.bubbleInsetBottom = FontTextBubbleItemAdapter.BUBBLE_INSETS[63];
        } else if (bubbleIndex == 17) {
            this.bubbleInsetLeft = FontTextBubbleItemAdapter.BUBBLE_INSETS[64];
            this.bubbleInsetTop = FontTextBubbleItemAdapter.BUBBLE_INSETS[65];
            this.bubbleInsetRight = FontTextBubbleItemAdapter.BUBBLE_INSETS[66];
            this.bubbleInsetBottom = FontTextBubbleItemAdapter.BUBBLE_INSETS[67];
        } else if (bubbleIndex == 18) {
            this.bubbleInsetLeft = FontTextBubbleItemAdapter.BUBBLE_INSETS[68];
            this.bubbleInsetTop = FontTextBubbleItemAdapter.BUBBLE_INSETS[69];
            this.bubbleInsetRight = FontTextBubbleItemAdapter.BUBBLE_INSETS[70];
            this.bubbleInsetBottom = FontTextBubbleItemAdapter.BUBBLE_INSETS[71];
        } else if (bubbleIndex == 19) {
            this.bubbleInsetLeft = FontTextBubbleItemAdapter.BUBBLE_INSETS[72];
            this.bubbleInsetTop = FontTextBubbleItemAdapter.BUBBLE_INSETS[73];
            this.bubbleInsetRight = FontTextBubbleItemAdapter.BUBBLE_INSETS[74];
            this.bubbleInsetBottom = FontTextBubbleItemAdapter.BUBBLE_INSETS[75];
        } else if (bubbleIndex == 20) {
            this.bubbleInsetLeft = FontTextBubbleItemAdapter.BUBBLE_INSETS[76];
            this.bubbleInsetTop = FontTextBubbleItemAdapter.BUBBLE_INSETS[77];
            this.bubbleInsetRight = FontTextBubbleItemAdapter.BUBBLE_INSETS[78];
            this.bubbleInsetBottom = FontTextBubbleItemAdapter.BUBBLE_INSETS[79];
        } else if (bubbleIndex == 21) {
            this.bubbleInsetLeft = FontTextBubbleItemAdapter.BUBBLE_INSETS[80];
            this.bubbleInsetTop = FontTextBubbleItemAdapter.BUBBLE_INSETS[81];
            this.bubbleInsetRight = FontTextBubbleItemAdapter.BUBBLE_INSETS[82];
            this.bubbleInsetBottom = FontTextBubbleItemAdapter.BUBBLE_INSETS[83];
        } else if (bubbleIndex == 22) {
            this.bubbleInsetLeft = FontTextBubbleItemAdapter.BUBBLE_INSETS[84];
            this.bubbleInsetTop = FontTextBubbleItemAdapter.BUBBLE_INSETS[85];
            this.bubbleInsetRight = FontTextBubbleItemAdapter.BUBBLE_INSETS[86];
            this.bubbleInsetBottom = FontTextBubbleItemAdapter.BUBBLE_INSETS[87];
        } else if (bubbleIndex == 23) {
            this.bubbleInsetLeft = FontTextBubbleItemAdapter.BUBBLE_INSETS[88];
            this.bubbleInsetTop = FontTextBubbleItemAdapter.BUBBLE_INSETS[89];
            this.bubbleInsetRight = FontTextBubbleItemAdapter.BUBBLE_INSETS[90];
            this.bubbleInsetBottom = FontTextBubbleItemAdapter.BUBBLE_INSETS[91];
        } else if (bubbleIndex == 24) {
            this.bubbleInsetLeft = FontTextBubbleItemAdapter.BUBBLE_INSETS[92];
            this.bubbleInsetTop = FontTextBubbleItemAdapter.BUBBLE_INSETS[93];
            this.bubbleInsetRight = FontTextBubbleItemAdapter.BUBBLE_INSETS[94];
            this.bubbleInsetBottom = FontTextBubbleItemAdapter.BUBBLE_INSETS[95];
        } else if (bubbleIndex == 25) {
            this.bubbleInsetLeft = FontTextBubbleItemAdapter.BUBBLE_INSETS[96];
            this.bubbleInsetTop = FontTextBubbleItemAdapter.BUBBLE_INSETS[97];
            this.bubbleInsetRight = FontTextBubbleItemAdapter.BUBBLE_INSETS[98];
            this.bubbleInsetBottom = FontTextBubbleItemAdapter.BUBBLE_INSETS[99];
        }

    }

    /**
     * Built as a field initializer, so it binds to the looper of the thread that constructs the
     * layout. Messages from the network callback therefore run setupFontList on that thread, not
     * on the network thread.
     */
    public Handler loadHandler = new Handler() {
        public void handleMessage(Message message) {
            // Only message code 1 is acted on; loadFontList sends it after filling the lists.
            if (message.what == 1) {
                FontS23CameraTextStickerEditLayout.this.setupFontList();
            }

        }
    };
    /**
     * Forwards text edits to textSendListener. While the text changes, it also moves the stroke
     * bar and the sticker's horizontal bending offset whenever the sticker's content is wider than
     * its bounds.
     */
    public TextWatcher textWatcher = new TextWatcher() {
        public void afterTextChanged(Editable editable) {
            if (FontS23CameraTextStickerEditLayout.this.textSendListener != null) {
                String text = editable.toString();
                // The listener receives the field's current text on every change, and an emptied
                // field gives the empty string.
                if (TextUtils.isEmpty(text) && !TextUtils.isEmpty(FontS23CameraTextStickerEditLayout.this.originalText)) {
                    FontS23CameraTextStickerEditLayout.this.textSendListener.onTextSend("");
                } else {
                    FontS23CameraTextStickerEditLayout.this.textSendListener.onTextSend(text);
                }
            }

        }

        public void beforeTextChanged(CharSequence text, int start, int count, int after) {
        }

        // Reads the colour panel's current sticker without a null test, so a sticker must be
        // attached there before the field's text changes; openEditor and bindSticker attach one
        // before calling setText.
        public void onTextChanged(CharSequence text, int start, int before, int count) {
            if (FontS23CameraTextStickerEditLayout.this.colorLayout.getmCurrentTextSticker().contentWidth > FontS23CameraTextStickerEditLayout.this.colorLayout.getmCurrentTextSticker().boundsWidth) {
                // offset = round((contentWidth − boundsWidth) / 2 / 6) − 1. Example: content 500
                // and bounds 380 give 120 / 2 / 6 = 10, so the offset is 9. A difference of 6
                // gives round(0.5) = 1, so the offset is 0.
                int offset = Math.round((float)(FontS23CameraTextStickerEditLayout.this.colorLayout.getmCurrentTextSticker().contentWidth - FontS23CameraTextStickerEditLayout.this.colorLayout.getmCurrentTextSticker().boundsWidth) / 2.0F / 6.0F) - 1;
                // The stroke bar is capped at 100, while the sticker gets the uncapped offset. A
                // negative offset, such as −1 from a difference of 1, is clamped to 0 by the bar.
                FontS23CameraTextStickerEditLayout.this.colorLayout.strokeSeekBar.setProgress(offset <= 100 ? offset : 100);
                FontS23CameraTextStickerEditLayout.this.colorLayout.getmCurrentTextSticker().setBendingOffsetXValue(offset);
            }

        }
    };

    /**
     * Callback for the editor's text: onTextSend receives the field's current contents after each
     * edit.
     */
    public interface TextSendListener {
        void onTextSend(String text);
    }
}
