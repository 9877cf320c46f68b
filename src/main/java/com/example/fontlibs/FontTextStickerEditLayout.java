/*
 * Drives a bottom editing panel for a FontTextSticker. The constructor inflates one of two layouts
 * chosen by package name, wires six tabs that each reveal one sub-panel (font grid, color
 * functions, size sliders, bubble grid, art grid) or toggle the soft keyboard, and starts loading
 * the font list from a cached JSON file or a URL. showEditor or bindSticker store the sticker in
 * currentSticker and, 150 ms later, sync the toggles, alignment icons and grid selections from it;
 * from then on the sliders, toggles, grids and applyFont write straight into that sticker. Edits
 * in the EditText are forwarded to the TextSendListener when one is set. setActivity has to run
 * before the panel takes clicks, because keyboard handling and the poster-package checks read
 * activity.
 */
package com.example.fontlibs;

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

import lib.image.core.util.BitmapUtil;
import com.blankj.utilcode.util.KeyboardUtils;
import app.util.DensityUtils;
import app.util.FileUtils;
import app.fonts.check.PackageChecker;
import base.fonts.data.DownloadProgressDialog;
import base.fonts.data.FontItem;
import app.fonts.FontListParser;
import base.fonts.data.HttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class FontTextStickerEditLayout extends LinearLayout
        implements View.OnClickListener, FontListAdapter.FontClickListener, FontTextArtItemAdapter.ArtItemClickListener {

    public static final int DEFAULT_INDEX = 0;

    /**
     * Context given to the constructor; used to inflate the layout, check the package name and
     * resolve the config and font directories.
     */
    public Context context;
    /**
     * Inflated panel added to this layout by the constructor. It starts GONE; showEditor makes it
     * VISIBLE, hideEditor and the confirm button hide it again, and bindSticker does nothing
     * unless it is VISIBLE.
     */
    public View rootView;
    /**
     * Confirm button; its click hides the panel the same way hideEditor does and then broadcasts
     * close_edit_text_view.
     */
    public ImageView confirmButton;

    /**
     * Sticker that all controls edit. It stays null until showEditor or bindSticker runs; onClick
     * returns early and the slider listeners skip their sticker updates while it is null.
     */
    public FontTextSticker currentSticker;
    /**
     * Sticker text captured each time a sticker is bound. afterTextChanged reads it only when the
     * field is empty, and both of its branches then pass an empty string.
     */
    public String cachedText;

    /**
     * Parallel font lists: the same index in fontTitles, fontUrls and fontNames describes one
     * font. loadFontList fills them, and they are handed to FontListAdapter when initFontList
     * first creates it.
     */
    public List<String> fontTitles = new ArrayList<>();
    public List<String> fontUrls = new ArrayList<>();
    public List<String> fontNames = new ArrayList<>();

    public TextView textColorTab;
    /**
     * Panel shown only by the text-size tab; the other tabs, the keyboard tab and both hide paths
     * set it GONE.
     */
    public LinearLayout textSizeLayout;

    /**
     * Grid of bubble shapes; a pick sets the sticker's background image and text padding, the
     * padding read from FontTextBubbleItemAdapter.bubblePaddings.
     */
    public RecyclerView bubbleList;
    public FontTextBubbleItemAdapter bubbleAdapter;

    /**
     * Grid of preset text styles; its clicks arrive at this layout as its ArtItemClickListener.
     */
    public RecyclerView artList;
    public FontTextArtItemAdapter artAdapter;

    /**
     * Text input for the sticker; textWatcher forwards every change to the listener and also
     * recomputes the bending X offset of the color panel's sticker.
     */
    public EditText editText;
    public TextView fontTab;
    public RecyclerView fontList;
    public LinearLayout fontListLayout;
    public LinearLayout bubbleListLayout;
    public LinearLayout artListLayout;
    /**
     * Color and effect panel given the same sticker through setCurrentTextSticker; this class also
     * drives its bending sliders, percent labels, text-size slider, text tab and background-color
     * selection.
     */
    public FontTextColorFunctionLayout colorFunctionLayout;
    public FrameLayout boldItem;
    public FrameLayout italicItem;
    public FrameLayout underlineItem;
    public FrameLayout strikethruItem;
    public TextView keyboardTab;
    public TextView bubbleTab;
    public TextView artTab;
    public ImageView alignLeftButton;
    public ImageView alignCenterButton;
    public ImageView alignRightButton;
    public TextView textSizeTab;
    /**
     * Slider mappings set in initViews: text size 0..40 becomes progress + 1; line spacing 0..100
     * becomes progress / 10 with 0 raised to 0.1; char spacing 0..10 becomes progress / 10.
     */
    public SeekBar textSizeSeekBar;
    public SeekBar lineSpacingSeekBar;
    public SeekBar charSpacingSeekBar;
    /**
     * Adapter for the three-column font grid; created once by initFontList and given the activity
     * and a download dialog by setActivity.
     */
    public FontListAdapter fontListAdapter;

    /**
     * Set only through setActivity. KeyboardUtils calls and isPosterPackage checks in the click
     * paths read it, so it must be set before the panel takes clicks.
     */
    public Activity activity;

    /**
     * Builds the panel in a fixed order: initViews must run first because initFontList needs
     * fontList from the inflated layout, and loadFontList then fills the lists that initFontList
     * handed to the adapter. Field initializers such as fontConfigUrl, textWatcher, handler and
     * the padding fields have already run, since Java runs them after super and before the rest of
     * the constructor body.
     */
    public FontTextStickerEditLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            this.context = context;
            initViews();
            initFontList();
            // The cached branch fills the lists at once and the network branch fills them later;
            // in both cases a message to handler re-runs initFontList so the grid reattaches to
            // the filled lists.
            loadFontList(fontConfigUrl);
            int h = BitmapUtil.getScreenHeight() / 2;
            int legalHeight = DensityUtils.dp2px(50.0f);
            int vHeight;
            // Panel height is half of getScreenHeight() plus a margin chosen from the real aspect
            // ratio. A 1080 x 2340 real screen gives about 2.17, above 1.9, so 30 dp is added; a
            // 1080 x 1920 real screen gives about 1.78, so 50 dp is added.
            if (((BitmapUtil.getRealScreenHeight() * 1.0f) / BitmapUtil.getRealScreenWidth()) * 1.0f > 1.9f) {
                vHeight = BitmapUtil.getScreenHeight() / 2 + DensityUtils.dp2px(30.0f);
            } else {
                vHeight = BitmapUtil.getScreenHeight() / 2 + DensityUtils.dp2px(50.0f);
            }

            // The inflated view fills the width and takes vHeight pixels; with getScreenHeight()
            // of 2200 and the 30 dp branch that is 1100 px plus dp2px(30).
            ViewGroup.LayoutParams rootLo = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, vHeight);
            addView(rootView, rootLo);
            // Returning true marks every touch reaching this listener as handled, so touches on
            // the panel's empty area do not fall through to views beneath it.
            setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Registers the receiver for editor text; afterTextChanged calls it after each edit, and a
     * null listener turns the forwarding off.
     */
    public void setOnTextSendListener(TextSendListener listener) {
        this.textSendListener = listener;
    }

    /**
     * Stores the host activity and finishes the font adapter's setup with it. The adapter exists
     * here unless the constructor failed before initFontList, in which case only the field is set.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
        FontListAdapter adapter = fontListAdapter;
        if (adapter != null) {
            adapter.activity = activity;
            // The dialog is built on the activity and made non-cancelable, so a back press does
            // not dismiss it while a font downloads.
            adapter.downloadDialog = new DownloadProgressDialog(activity);
            adapter.downloadDialog.setCancelable(false);
            TextView messageView = adapter.downloadDialog.messageView;
            if (messageView != null) {
                // The message view may be null, so the fixed waiting text is set only when it
                // exists; progress always starts at 0.
                messageView.setText("Downloading, please wait ...");
            }
            adapter.downloadDialog.setProgress(0);
        }
    }

    /**
     * Inflates the poster or default layout depending on the package name, looks up every control,
     * sets slider ranges and listeners, and configures the bubble and art grids. The constructor
     * runs it once, before initFontList and loadFontList.
     */
    public void initViews() {
        if (PackageChecker.isPosterPackage(context.getPackageName())) {
            rootView = LayoutInflater.from(context).inflate(R.layout.font_poster_pop_textsticker_edit_view, null);
        } else {
            rootView = LayoutInflater.from(context).inflate(R.layout.font_pop_textsticker_edit_view, null);
        }
        // Returning false leaves each touch unhandled by this listener, so the root view's own
        // touch handling and its children still run.
        rootView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // Hidden until showEditor; while it stays hidden, bindSticker also returns without
        // changes.
        rootView.setVisibility(View.GONE);

        // Every lookup below reads from rootView, so these fields all belong to whichever of the
        // two layouts was inflated above.
        colorFunctionLayout = rootView.findViewById(R.id.textcolor_layout);

        editText = rootView.findViewById(R.id.ed_content);

        confirmButton = rootView.findViewById(R.id.iv_confirm);

        textColorTab = rootView.findViewById(R.id.text_color);
        // Tab listeners are inner classes that each show one sub-panel; the keyboard and size tabs
        // use this class's onClick further down instead.
        textColorTab.setOnClickListener(new TextColorTabClickListener());

        fontListLayout = rootView.findViewById(R.id.fontlist_layout);

        fontTab = rootView.findViewById(R.id.text_font);
        fontTab.setOnClickListener(new FontTabClickListener());

        fontList = rootView.findViewById(R.id.paint_font_list);

        boldItem = rootView.findViewById(R.id.text_bold_item);

        italicItem = rootView.findViewById(R.id.text_italic_item);

        underlineItem = rootView.findViewById(R.id.text_underline_item);

        strikethruItem = rootView.findViewById(R.id.text_strikethru_item);

        keyboardTab = rootView.findViewById(R.id.text_keyboard);

        alignLeftButton = rootView.findViewById(R.id.text_align_left);

        alignCenterButton = rootView.findViewById(R.id.text_align_center);

        alignRightButton = rootView.findViewById(R.id.text_align_right);

        textSizeTab = rootView.findViewById(R.id.text_size);

        bubbleTab = rootView.findViewById(R.id.text_bubble);
        bubbleTab.setOnClickListener(new BubbleTabClickListener());
        bubbleListLayout = rootView.findViewById(R.id.bubblelist_layout);
        bubbleList = rootView.findViewById(R.id.bubble_list);

        artTab = rootView.findViewById(R.id.text_art);
        artTab.setOnClickListener(new ArtTabClickListener());
        artListLayout = rootView.findViewById(R.id.artlist_layout);
        artList = rootView.findViewById(R.id.art_list);


        // Sub-panel for the sliders; shown by the text-size tab and hidden by every other tab.
        textSizeLayout = rootView.findViewById(R.id.text_size_layout);

        textSizeSeekBar = rootView.findViewById(R.id.text_size_seekbar);
        // Range 0..40 with progress 28 set before the listener is attached, so this starting value
        // does not touch the sticker. In the listener the size is progress + 1, so 28 maps to 29
        // and 40 to 41.
        textSizeSeekBar.setMax(40);
        textSizeSeekBar.setProgress(28);
        textSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // fromUser is not checked, so programmatic setProgress calls, such as those in the
            // bubble listener, also resize the sticker and update the label.
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (currentSticker != null) {
                    currentSticker.setTextSize(progress + 1);
                }
                // The color panel's label shows progress times 2.5, rounded: 10 shows 25%, 14
                // shows 35%, 28 shows 70% and 40 shows 100%.
                if (colorFunctionLayout.textSizePercentText != null) {
                    colorFunctionLayout.textSizePercentText.setText(String.valueOf(Math.round(progress * 2.5f)) + "%");
                }
            }
        });

        lineSpacingSeekBar = rootView.findViewById(R.id.text_linespac_seekbar);
        // Range 0..100 starting at 10, which the listener below turns into a spacing of 1.0.
        lineSpacingSeekBar.setMax(100);
        lineSpacingSeekBar.setProgress(10);
        lineSpacingSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (currentSticker != null) {
                    // Progress 0 is raised to 0.1, so 0 and 1 give the same spacing; otherwise
                    // progress / 10 is used, so 25 gives 2.5 and 100 gives 10.0.
                    if (progress == 0) {
                        currentSticker.setLineSpacing(0.1f);
                    } else {
                        currentSticker.setLineSpacing(progress * 1.0f / 10);
                    }
                }
            }
        });

        charSpacingSeekBar = rootView.findViewById(R.id.text_charspac_seekbar);
        // Range 0..10 turned into progress / 10: 3 gives 0.3, 10 gives 1.0, and the starting 0
        // adds no extra spacing.
        charSpacingSeekBar.setMax(10);
        charSpacingSeekBar.setProgress(0);
        charSpacingSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (currentSticker != null) {
                    currentSticker.setCharSpacing(progress * 1.0f / 10);
                }
            }
        });

        // These views share this class's onClick, which recognises the confirm button by id and
        // the others by reference.
        editText.setOnClickListener(this);

        confirmButton.setOnClickListener(this);

        italicItem.setOnClickListener(this);

        boldItem.setOnClickListener(this);

        underlineItem.setOnClickListener(this);

        strikethruItem.setOnClickListener(this);

        keyboardTab.setOnClickListener(this);

        alignLeftButton.setOnClickListener(this);

        alignCenterButton.setOnClickListener(this);

        alignRightButton.setOnClickListener(this);

        textSizeTab.setOnClickListener(this);


        // textWatcher is a field initializer, so it is already assigned when the constructor calls
        // initViews.
        editText.addTextChangedListener(textWatcher);

        // Bubble grid: four columns in a vertical staggered layout, filled by an adapter built on
        // the application context.
        bubbleAdapter = new FontTextBubbleItemAdapter(getContext().getApplicationContext());
        bubbleList.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        bubbleList.setAdapter(bubbleAdapter);
        int spacingInPixels = DensityUtils.dp2px(10.0f);
        // 10 dp spacing between the four columns; the same pixel value is reused for the art grid
        // below.
        bubbleList.addItemDecoration(new FontGridSpacingItemDecoration(4, spacingInPixels, false));
        // Applies a picked bubble to currentSticker. Position 0 sets the image style with zero
        // padding; any other position first resets bending and its controls, looks up four padding
        // values, then sets the image style with them. Every pick then clears the background-color
        // selection and resets the color panel's size slider, and non-zero picks also reset this
        // panel's size slider and the sticker's size.
        bubbleAdapter.setOnBubbleItemClickListener(new FontTextBubbleItemAdapter.BubbleItemClickListener() {
            @Override
            public void onBubbleItemClick(int position, int id) {
                // The grid reports a drawable resource id, decoded here into the bitmap handed to
                // setImageStyle.
                Bitmap bubbleBitmap = BitmapFactory.decodeResource(getResources(), id);
                if (position == 0) {
                    // Position 0 is passed with four zero paddings and skips the bending reset.
                    currentSticker.setImageStyle(position, id, bubbleBitmap, 0, 0, 0, 0);
                } else {
                    // Bending is cleared on the sticker and its controls are reset to match: the
                    // bending slider to 100, both offset sliders to 0 and all three labels to 0%.
                    // Each control is null-checked because the color panel may lack it.
                    currentSticker.setBendingValue(0);
                    FontTextColorFunctionLayout colorLayout = colorFunctionLayout;
                    if (colorLayout.bendingSeekBar != null) {
                        colorLayout.bendingSeekBar.setProgress(100);
                    }
                    if (colorLayout.bendingOffsetXSeekBar != null) {
                        colorLayout.bendingOffsetXSeekBar.setProgress(0);
                    }
                    if (colorLayout.bendingOffsetYSeekBar != null) {
                        colorLayout.bendingOffsetYSeekBar.setProgress(0);
                    }
                    if (colorLayout.bendingPercentText != null) {
                        colorLayout.bendingPercentText.setText("0%");
                    }
                    if (colorLayout.bendingOffsetXPercentText != null) {
                        colorLayout.bendingOffsetXPercentText.setText("0%");
                    }
                    if (colorLayout.bendingOffsetYPercentText != null) {
                        colorLayout.bendingOffsetYPercentText.setText("0%");
                    }
                    // performClick runs the color panel's text tab handler, just as a tap would.
                    if (colorLayout.textTab != null) {
                        colorLayout.textTab.performClick();
                    }
                    // Look up the text padding of the chosen bubble
                    if (position >= 1 && position <= 25) {
                        // Each range method covers 25 positions, and together they cover 1 to 102;
                        // position p reads entries 4(p-1) to 4(p-1)+3. Position 30, for example,
                        // lands in the second method and reads 116 to 119.
                        applyBubbleRange1(position);
                    } else if (position >= 26 && position <= 50) {
                        applyBubbleRange2(position);
                    } else if (position >= 51 && position <= 75) {
                        applyBubbleRange3(position);
                    } else if (position >= 76 && position <= 100) {
                        applyBubbleRange4(position);
                    } else if (position >= 101) {
                        applyBubbleRange5(position);
                    }

                    // The bubblePadding fields hold the values just looked up, or the previous
                    // pick's values when no branch matched the position.
                    currentSticker.setImageStyle(position, id, bubbleBitmap, bubblePaddingLeft, bubblePaddingTop, bubblePaddingRight, bubblePaddingBottom);
                }

                // Reset background color
                FontTextBackgroundColorAdapter backgroundAdapter = colorFunctionLayout.backgroundColorAdapter;
                // The color panel's background-color adapter gets selectedPosition -1, and the
                // full redraw lets every row reflect that.
                backgroundAdapter.selectedPosition = -1;
                backgroundAdapter.notifyDataSetChanged();

                // Reset font size
                if (colorFunctionLayout.textSizeSeekBar != null) {
                    // A height / width ratio from 1.92 to 1.93 inclusive counts as standard: 1080
                    // x 2076 gives about 1.922, so progress 10; 1080 x 1920 gives about 1.78, so
                    // progress 14. This uses getScreenHeight, not the real height used by the
                    // constructor.
                    float aspectRatio = (BitmapUtil.getScreenHeight() * 1.0f / BitmapUtil.getScreenWidth()) * 1.0f;
                    boolean isStandardRatio = !(aspectRatio < 1.92) && !(aspectRatio > 1.93);

                    if (!isStandardRatio) {
                        colorFunctionLayout.textSizeSeekBar.setProgress(14);
                    } else {
                        colorFunctionLayout.textSizeSeekBar.setProgress(10);
                    }
                }

                // This panel's slider and the sticker size are set as a pair that follows the
                // slider's progress + 1 rule: progress 10 with size 11, or progress 14 with size
                // 15.
                if (position != 0) {
                    // Chỉ thay đổi textSize khi bubble KHÁC 0
                    if (!(((BitmapUtil.getScreenHeight() * 1.0f) / BitmapUtil.getScreenWidth()) * 1.0f < 1.92)
                            && !(((BitmapUtil.getScreenHeight() * 1.0f) / BitmapUtil.getScreenWidth()) * 1.0f > 1.93)) {
                        textSizeSeekBar.setProgress(10);
                    } else {
                        textSizeSeekBar.setProgress(14);
                    }

                    // SeekBar does not call its listener when setProgress gets the value it
                    // already has, so the size is also set directly; without this a slider already
                    // at 10 or 14 would leave the sticker size as it was.
                    if (!(((BitmapUtil.getScreenHeight() * 1.0f) / BitmapUtil.getScreenWidth()) * 1.0f < 1.92)
                            && !(((BitmapUtil.getScreenHeight() * 1.0f) / BitmapUtil.getScreenWidth()) * 1.0f > 1.93)) {
                        currentSticker.setTextSize(11);
                    } else {
                        currentSticker.setTextSize(15);
                    }
                }

            }
        });
        // Gives the color panel the bubble adapter through setBubbleListAdapter.
        colorFunctionLayout.setBubbleListAdapter(bubbleAdapter);

        // Art grid uses the same four-column staggered layout and 10 dp spacing; its clicks go to
        // this class as its ArtItemClickListener.
        artAdapter = new FontTextArtItemAdapter(getContext().getApplicationContext());
        artList.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        artList.setAdapter(artAdapter);
        artList.addItemDecoration(new FontGridSpacingItemDecoration(4, spacingInPixels, false));
        artAdapter.setOnArtItemClickListener(this);
    }

    /**
     * onTextChanged adjusts the bending X offset of the color panel's sticker, and
     * afterTextChanged forwards the new text. Both also fire for the setText calls in showEditor
     * and bindSticker, not only for typing.
     */
    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            try {
                if (colorFunctionLayout != null) {
                    // pathLength and textLength come from the color panel's current sticker, which
                    // showEditor and bindSticker set to the same sticker as currentSticker.
                    float totalHeight = colorFunctionLayout.getmCurrentTextSticker().pathLength;
                    float lineHeight = colorFunctionLayout.getmCurrentTextSticker().textLength;
                    // The offset changes only when the path is longer than the text: pathLength
                    // 600 and textLength 300 give round(300 / 2 / 6) - 1 = 24.
                    if (totalHeight > lineHeight) {
                        int textScale = Math.round((totalHeight - lineHeight) / 2 / 6f) - 1;
                        // The slider is capped at 100 but the sticker receives the uncapped value:
                        // a difference of 1500 gives round(125) - 1 = 124 on the sticker and 100
                        // on the slider.
                        colorFunctionLayout.bendingOffsetXSeekBar.setProgress(textScale > 100 ? 100 : textScale);
                        colorFunctionLayout.getmCurrentTextSticker().setBendingOffsetXValue(textScale);
                    }
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                // With no listener registered nothing is forwarded, and an exception from the
                // listener is caught and ignored.
                if (textSendListener != null) {
                    String text = s.toString();
                    // An empty field always sends an empty string, whatever cachedText holds;
                    // non-empty text is sent as is.
                    if (TextUtils.isEmpty(text)) {
                        if (!TextUtils.isEmpty(cachedText)) {
                            textSendListener.onTextSend("");
                        } else {
                            textSendListener.onTextSend(text);
                        }
                    } else {
                        textSendListener.onTextSend(text);
                    }
                }
            } catch (Exception e) {
            }
        }
    };


    /**
     * Maps a style id to five fixed int values passed, with the id itself, to applyTextStyle. Id 0
     * calls resetStyle instead and returns, and an id outside 0..23 matches no case, so the
     * sticker is left unchanged.
     */
    public void applyStickerStyle(FontTextSticker currentSticker, int styleId) {
        if (styleId == 0) {
            currentSticker.resetStyle();
            return;
        }
        // Ids 1 to 7 pass 0 for the last two values, ids 8 to 23 pass non-zero last two values,
        // and ids 16 to 23 pass 0 in the third position.
        switch (styleId) {
            case 1:
                currentSticker.applyTextStyle(styleId, -16777216, -1, -15204356, 0, 0);
                break;
            case 2:
                currentSticker.applyTextStyle(styleId, -16777216, -1, -59401, 0, 0);
                break;
            case 3:
                currentSticker.applyTextStyle(styleId, -16777216, -1, -3817, 0, 0);
                break;
            case 4:
                currentSticker.applyTextStyle(styleId, -1, 0, -35494, 0, 0);
                break;
            case 5:
                currentSticker.applyTextStyle(styleId, -1, 0, -434945, 0, 0);
                break;
            case 6:
                currentSticker.applyTextStyle(styleId, -1, 0, -11056385, 0, 0);
                break;
            case 7:
                currentSticker.applyTextStyle(styleId, -1, 0, -10682440, 0, 0);
                break;
            case 8:
                currentSticker.applyTextStyle(styleId, -1, 0, -8092, -8947969, -5362447);
                break;
            case 9:
                currentSticker.applyTextStyle(styleId, -1, 0, -1822465, -15872769, -12099329);
                break;
            case 10:
                currentSticker.applyTextStyle(styleId, -1, 0, -13715201, -340958, -510464);
                break;
            case 11:
                currentSticker.applyTextStyle(styleId, -1, 0, -11518209, -773548, -92021);
                break;
            case 12:
                currentSticker.applyTextStyle(styleId, -1, -1, -13172749, -3611654, -1694576);
                break;
            case 13:
                currentSticker.applyTextStyle(styleId, -1, -1, -51592, -13651069, -15161237);
                break;
            case 14:
                currentSticker.applyTextStyle(styleId, -1, -1, -19900, -14028388, -16604679);
                break;
            case 15:
                currentSticker.applyTextStyle(styleId, -1, -4447517, -14811198, -4063799, -11012703);
                break;
            case 16:
                currentSticker.applyTextStyle(styleId, -1, -1, 0, -585729, -15542561);
                break;
            case 17:
                currentSticker.applyTextStyle(styleId, -1, -1, 0, -3325809, -16166973);
                break;
            case 18:
                currentSticker.applyTextStyle(styleId, -1, -1, 0, -27828, -47280);
                break;
            case 19:
                currentSticker.applyTextStyle(styleId, -1, -1, 0, -35699, -33361);
                break;
            case 20:
                currentSticker.applyTextStyle(styleId, -1, -49525, 0, -5639713, -17477);
                break;
            case 21:
                currentSticker.applyTextStyle(styleId, -1, -50551, 0, -13062738, -3397286);
                break;
            case 22:
                currentSticker.applyTextStyle(styleId, -1, -13919269, 0, -5730050, -1405555);
                break;
            case 23:
                currentSticker.applyTextStyle(styleId, -1, -34642, 0, -2574849, -14766440);
                break;

        }
    }

    /**
     * Closes the panel. The posted work hides the root view, gives all six tabs the unselected
     * background and hides the five sub-panels, so no tab stays highlighted while the panel is
     * hidden.
     */
    public void hideEditor() {
        long delay = 0;
        // When the keyboard is up it is hidden first and the panel stays for 300 ms; otherwise the
        // same work runs with no delay on the next pass of the message queue.
        if (KeyboardUtils.isSoftInputVisible(activity)) {
            KeyboardUtils.hideSoftInput(activity);
            delay = 300L;
        }
        // new Handler() binds to the calling thread's Looper, so this method has to be called on a
        // thread that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // Same reset that the confirm button performs, minus its broadcast.
                rootView.setVisibility(View.GONE);
                keyboardTab.setBackgroundResource(R.drawable.font_item_tab_bg);
                textColorTab.setBackgroundResource(R.drawable.font_item_tab_bg);
                bubbleTab.setBackgroundResource(R.drawable.font_item_tab_bg);
                fontTab.setBackgroundResource(R.drawable.font_item_tab_bg);
                textSizeTab.setBackgroundResource(R.drawable.font_item_tab_bg);
                artTab.setBackgroundResource(R.drawable.font_item_tab_bg);
                textSizeLayout.setVisibility(View.GONE);
                fontListLayout.setVisibility(View.GONE);
                bubbleListLayout.setVisibility(View.GONE);
                artListLayout.setVisibility(View.GONE);
                colorFunctionLayout.setVisibility(View.GONE);
            }
        }, delay);
    }

    /**
     * Shared handler for the confirm button, the four style toggles, the three alignment buttons,
     * the keyboard tab, the text-size tab and the EditText. The confirm branch does not return, so
     * execution continues into the checks below, none of which match the confirm button.
     */
    @Override
    public void onClick(View v) {
        // Confirm repeats the hideEditor sequence with the same 300 ms wait when the keyboard is
        // up, and adds a broadcast at the end of the posted work.
        if (v.getId() == R.id.iv_confirm) {
            long delay = 0;
            if (KeyboardUtils.isSoftInputVisible(activity)) {
                KeyboardUtils.hideSoftInput(activity);
                delay = 300L;
            }
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    rootView.setVisibility(View.GONE);
                    keyboardTab.setBackgroundResource(R.drawable.font_item_tab_bg);
                    textColorTab.setBackgroundResource(R.drawable.font_item_tab_bg);
                    bubbleTab.setBackgroundResource(R.drawable.font_item_tab_bg);
                    fontTab.setBackgroundResource(R.drawable.font_item_tab_bg);
                    textSizeTab.setBackgroundResource(R.drawable.font_item_tab_bg);
                    artTab.setBackgroundResource(R.drawable.font_item_tab_bg);
                    textSizeLayout.setVisibility(View.GONE);
                    fontListLayout.setVisibility(View.GONE);
                    bubbleListLayout.setVisibility(View.GONE);
                    artListLayout.setVisibility(View.GONE);
                    colorFunctionLayout.setVisibility(View.GONE);
                    // setPackage limits delivery of the close_edit_text_view broadcast to
                    // receivers in this app's own package.
                    activity.sendBroadcast(new Intent("close_edit_text_view").setPackage(activity.getPackageName()));
                }
            }, delay);
        }
        // Every branch below is skipped without a sticker, including the keyboard and text-size
        // tabs that do not edit it.
        if (currentSticker == null) {
            return;
        }
        // Toggles bold. Selecting picks the poster or default highlight drawable by package;
        // deselecting uses the one unselected drawable in both packages. invalidate makes the
        // sticker redraw with the new flag.
        if (v == boldItem) {
            if (!currentSticker.bold) {
                currentSticker.setBold(true);
                currentSticker.invalidate();
                if (PackageChecker.isPosterPackage(activity.getPackageName())) {
                    boldItem.setBackgroundResource(R.drawable.font_poster_shape_text_bold_selected);
                } else {
                    boldItem.setBackgroundResource(R.drawable.font_shape_text_bold_selected);
                }
                return;
            }
            currentSticker.setBold(false);
            currentSticker.invalidate();
            boldItem.setBackgroundResource(R.drawable.font_shape_text_bold_unselected);
            return;
        }
        // Italic is a horizontal skew of -0.25. The == test treats -0.0f and 0.0f as equal in
        // Java, so only a zero skew counts as not italic; any other skew, not only -0.25, counts
        // as italic and is cleared on the next tap.
        if (v == italicItem) {
            if (currentSticker.getSkewX() == -0.0f) {
                currentSticker.setSkewX(-0.25f);
                currentSticker.invalidate();
                if (PackageChecker.isPosterPackage(activity.getPackageName())) {
                    italicItem.setBackgroundResource(R.drawable.font_poster_shape_text_bold_selected);
                } else {
                    italicItem.setBackgroundResource(R.drawable.font_shape_text_bold_selected);
                }
                return;
            }
            // Clearing writes -0.0f, which the test above treats the same as 0.0f.
            currentSticker.setSkewX(-0.0f);
            currentSticker.invalidate();
            italicItem.setBackgroundResource(R.drawable.font_shape_text_bold_unselected);
            return;
        }
        // Underline toggle with the same pattern as bold: flip the flag, redraw, then swap the
        // background.
        if (v == underlineItem) {
            if (!currentSticker.underline) {
                currentSticker.setUnderLine(true);
                currentSticker.invalidate();
                if (PackageChecker.isPosterPackage(activity.getPackageName())) {
                    underlineItem.setBackgroundResource(R.drawable.font_poster_shape_text_bold_selected);
                } else {
                    underlineItem.setBackgroundResource(R.drawable.font_shape_text_bold_selected);
                }
                return;
            }
            currentSticker.setUnderLine(false);
            currentSticker.invalidate();
            underlineItem.setBackgroundResource(R.drawable.font_shape_text_bold_unselected);
            return;
        }
        // Strike-through toggle with the same pattern as bold.
        if (v == strikethruItem) {
            if (!currentSticker.strikeThru) {
                currentSticker.setStrikeThru(true);
                currentSticker.invalidate();
                if (PackageChecker.isPosterPackage(activity.getPackageName())) {
                    strikethruItem.setBackgroundResource(R.drawable.font_poster_shape_text_bold_selected);
                } else {
                    strikethruItem.setBackgroundResource(R.drawable.font_shape_text_bold_selected);
                }
                return;
            }
            currentSticker.setStrikeThru(false);
            currentSticker.invalidate();
            strikethruItem.setBackgroundResource(R.drawable.font_shape_text_bold_unselected);
            return;
        }
        // Left alignment is ALIGN_NORMAL. The chosen button gets its selected icon and the accent
        // tint for the package, and the other two get plain icons and the default text tint; the
        // poster branch returns before the default tints are applied.
        if (v == alignLeftButton) {
            currentSticker.setAlignment(Layout.Alignment.ALIGN_NORMAL);
            alignLeftButton.setImageResource(R.drawable.font_ic_align_left_selected);
            alignCenterButton.setImageResource(R.drawable.font_ic_align_center);
            alignRightButton.setImageResource(R.drawable.font_ic_align_right);
            if (PackageChecker.isPosterPackage(activity.getPackageName())) {
                alignLeftButton.setColorFilter(getResources().getColor(R.color.font_theme_poster_accent_color));
                alignCenterButton.setColorFilter(getResources().getColor(R.color.font_theme_default_text_color));
                alignRightButton.setColorFilter(getResources().getColor(R.color.font_theme_default_text_color));
                return;
            }
            alignLeftButton.setColorFilter(getResources().getColor(R.color.font_theme_default_accent_color));
            alignCenterButton.setColorFilter(getResources().getColor(R.color.font_theme_default_text_color));
            alignRightButton.setColorFilter(getResources().getColor(R.color.font_theme_default_text_color));
            return;
        }
        // Center alignment; the same icon and tint swap, with the center button highlighted.
        if (v == alignCenterButton) {
            currentSticker.setAlignment(Layout.Alignment.ALIGN_CENTER);
            alignLeftButton.setImageResource(R.drawable.font_ic_align_left);
            alignCenterButton.setImageResource(R.drawable.font_ic_align_center_selected);
            alignRightButton.setImageResource(R.drawable.font_ic_align_right);
            if (PackageChecker.isPosterPackage(activity.getPackageName())) {
                alignLeftButton.setColorFilter(getResources().getColor(R.color.font_theme_default_text_color));
                alignCenterButton.setColorFilter(getResources().getColor(R.color.font_theme_poster_accent_color));
                alignRightButton.setColorFilter(getResources().getColor(R.color.font_theme_default_text_color));
                return;
            }
            alignLeftButton.setColorFilter(getResources().getColor(R.color.font_theme_default_text_color));
            alignCenterButton.setColorFilter(getResources().getColor(R.color.font_theme_default_accent_color));
            alignRightButton.setColorFilter(getResources().getColor(R.color.font_theme_default_text_color));
            return;
        }
        // ALIGN_OPPOSITE serves as right alignment; the same swap, with the right button
        // highlighted.
        if (v == alignRightButton) {
            currentSticker.setAlignment(Layout.Alignment.ALIGN_OPPOSITE);
            alignLeftButton.setImageResource(R.drawable.font_ic_align_left);
            alignCenterButton.setImageResource(R.drawable.font_ic_align_center);
            alignRightButton.setImageResource(R.drawable.font_ic_align_right_selected);
            if (PackageChecker.isPosterPackage(activity.getPackageName())) {
                alignLeftButton.setColorFilter(getResources().getColor(R.color.font_theme_default_text_color));
                alignCenterButton.setColorFilter(getResources().getColor(R.color.font_theme_default_text_color));
                alignRightButton.setColorFilter(getResources().getColor(R.color.font_theme_poster_accent_color));
                return;
            }
            alignLeftButton.setColorFilter(getResources().getColor(R.color.font_theme_default_text_color));
            alignCenterButton.setColorFilter(getResources().getColor(R.color.font_theme_default_text_color));
            alignRightButton.setColorFilter(getResources().getColor(R.color.font_theme_default_accent_color));
            return;
        }
        // Toggles the soft keyboard and highlights this tab only while opening it. The other tabs
        // are reset and the sub-panels hidden here directly rather than through
        // updateTabSelection.
        if (v == keyboardTab) {
            if (KeyboardUtils.isSoftInputVisible(activity)) {
                KeyboardUtils.hideSoftInput(activity);
                keyboardTab.setBackgroundResource(R.drawable.font_item_tab_bg);
            } else {
                KeyboardUtils.showSoftInput(activity);
                if (PackageChecker.isPosterPackage(activity.getPackageName())) {
                    keyboardTab.setBackgroundResource(R.drawable.font_poster_item_tab_select_bg);
                } else {
                    keyboardTab.setBackgroundResource(R.drawable.font_item_tab_select_bg);
                }
            }
            textColorTab.setBackgroundResource(R.drawable.font_item_tab_bg);
            bubbleTab.setBackgroundResource(R.drawable.font_item_tab_bg);
            fontTab.setBackgroundResource(R.drawable.font_item_tab_bg);
            textSizeTab.setBackgroundResource(R.drawable.font_item_tab_bg);
            artTab.setBackgroundResource(R.drawable.font_item_tab_bg);
            // Whether the keyboard opened or closed, all five sub-panels end up hidden.
            textSizeLayout.setVisibility(View.GONE);
            fontListLayout.setVisibility(View.GONE);
            bubbleListLayout.setVisibility(View.GONE);
            artListLayout.setVisibility(View.GONE);
            colorFunctionLayout.setVisibility(View.GONE);
        } else if (v == textSizeTab) {
            textSizeLayout.setVisibility(View.VISIBLE);
            fontListLayout.setVisibility(View.GONE);
            bubbleListLayout.setVisibility(View.GONE);
            artListLayout.setVisibility(View.GONE);
            colorFunctionLayout.setVisibility(View.GONE);
            updateTabSelection(textSizeTab);
            if (KeyboardUtils.isSoftInputVisible(activity)) {
                KeyboardUtils.hideSoftInput(activity);
            }
        }
    }

    /**
     * Resets all six tabs to the unselected background, then gives only the matching tab the
     * poster or default selected background. Tabs are matched with equals, so a view that is none
     * of the six leaves every tab unselected.
     */
    public final void updateTabSelection(TextView selectedTab) {

        keyboardTab.setBackgroundResource(R.drawable.font_item_tab_bg);
        textColorTab.setBackgroundResource(R.drawable.font_item_tab_bg);
        bubbleTab.setBackgroundResource(R.drawable.font_item_tab_bg);
        fontTab.setBackgroundResource(R.drawable.font_item_tab_bg);
        textSizeTab.setBackgroundResource(R.drawable.font_item_tab_bg);
        artTab.setBackgroundResource(R.drawable.font_item_tab_bg);

        // Each branch repeats the package check so the poster package gets its own highlight
        // drawable.
        if (selectedTab.equals(keyboardTab)) {
            if (PackageChecker.isPosterPackage(activity.getPackageName())) {
                keyboardTab.setBackgroundResource(R.drawable.font_poster_item_tab_select_bg);
            } else {
                keyboardTab.setBackgroundResource(R.drawable.font_item_tab_select_bg);
            }
        } else if (selectedTab.equals(textColorTab)) {
            if (PackageChecker.isPosterPackage(activity.getPackageName())) {
                textColorTab.setBackgroundResource(R.drawable.font_poster_item_tab_select_bg);
            } else {
                textColorTab.setBackgroundResource(R.drawable.font_item_tab_select_bg);
            }
        } else if (selectedTab.equals(bubbleTab)) {
            if (PackageChecker.isPosterPackage(activity.getPackageName())) {
                bubbleTab.setBackgroundResource(R.drawable.font_poster_item_tab_select_bg);
            } else {
                bubbleTab.setBackgroundResource(R.drawable.font_item_tab_select_bg);
            }
        } else if (selectedTab.equals(fontTab)) {
            if (PackageChecker.isPosterPackage(activity.getPackageName())) {
                fontTab.setBackgroundResource(R.drawable.font_poster_item_tab_select_bg);
            } else {
                fontTab.setBackgroundResource(R.drawable.font_item_tab_select_bg);
            }
        } else if (selectedTab.equals(textSizeTab)) {
            if (PackageChecker.isPosterPackage(activity.getPackageName())) {
                textSizeTab.setBackgroundResource(R.drawable.font_poster_item_tab_select_bg);
            } else {
                textSizeTab.setBackgroundResource(R.drawable.font_item_tab_select_bg);
            }
        } else if (selectedTab.equals(artTab)) {
            if (PackageChecker.isPosterPackage(activity.getPackageName())) {
                artTab.setBackgroundResource(R.drawable.font_poster_item_tab_select_bg);
            } else {
                artTab.setBackgroundResource(R.drawable.font_item_tab_select_bg);
            }
        }
    }

    /**
     * Switches the open panel to another sticker. Unlike showEditor it does not show the panel,
     * reset the color panel, open the keyboard or click the color tab, and it does nothing while
     * rootView is not VISIBLE; exceptions in the synchronous part are caught and ignored.
     */
    public void bindSticker(final FontTextSticker sticker) {
        try {
            if (rootView.getVisibility() == View.VISIBLE) {
                currentSticker = sticker;
                colorFunctionLayout.setCurrentTextSticker(sticker);
                // cachedText is captured before setText, which then fires textWatcher and forwards
                // this same text to the listener.
                cachedText = currentSticker.getText();
                editText.setText(currentSticker.getText());
                // Focus with everything selected, so typing replaces the whole text.
                editText.setFocusable(true);
                editText.setSelectAllOnFocus(true);
                editText.selectAll();
                editText.requestFocus();
                // The sync runs 150 ms later and reads the currentSticker field at that time
                // rather than the parameter, so when another sticker is bound within that time,
                // both runs reflect the latest one.
                editText.postDelayed(new Runnable() {
                    public void run() {
                        // Toggle backgrounds follow the sticker's flags, using the default
                        // selected drawable without a package check.
                        if (!currentSticker.bold) {
                            boldItem.setBackgroundResource(R.drawable.font_shape_text_bold_unselected);
                        } else {
                            boldItem.setBackgroundResource(R.drawable.font_shape_text_bold_selected);
                        }
                        // Same zero test as the italic toggle: a skew of 0 or -0 shows as
                        // unselected.
                        if (currentSticker.getSkewX() == -0.0f) {
                            italicItem.setBackgroundResource(R.drawable.font_shape_text_bold_unselected);
                        } else {
                            italicItem.setBackgroundResource(R.drawable.font_shape_text_bold_selected);
                        }
                        if (!currentSticker.underline) {
                            underlineItem.setBackgroundResource(R.drawable.font_shape_text_bold_unselected);
                        } else {
                            underlineItem.setBackgroundResource(R.drawable.font_shape_text_bold_selected);
                        }

                        if (!currentSticker.strikeThru) {
                            strikethruItem.setBackgroundResource(R.drawable.font_shape_text_bold_unselected);
                        } else {
                            strikethruItem.setBackgroundResource(R.drawable.font_shape_text_bold_selected);
                        }

                        // Three separate checks of which at most one matches; an alignment outside
                        // the three leaves the icons and tints as they were.
                        if (currentSticker.getAlignment() == Layout.Alignment.ALIGN_NORMAL) {
                            alignLeftButton.setImageResource(R.drawable.font_ic_align_left_selected);
                            alignCenterButton.setImageResource(R.drawable.font_ic_align_center);
                            alignRightButton.setImageResource(R.drawable.font_ic_align_right);
                            if (PackageChecker.isPosterPackage(activity.getPackageName())) {
                                alignLeftButton.setColorFilter(getResources().getColor(R.color.font_theme_poster_accent_color));
                                alignCenterButton.setColorFilter(getResources().getColor(R.color.font_theme_default_text_color));
                                alignRightButton.setColorFilter(getResources().getColor(R.color.font_theme_default_text_color));
                            } else {
                                alignLeftButton.setColorFilter(getResources().getColor(R.color.font_theme_default_accent_color));
                                alignCenterButton.setColorFilter(getResources().getColor(R.color.font_theme_default_text_color));
                                alignRightButton.setColorFilter(getResources().getColor(R.color.font_theme_default_text_color));
                            }
                        }

                        if (currentSticker.getAlignment() == Layout.Alignment.ALIGN_CENTER) {
                            alignLeftButton.setImageResource(R.drawable.font_ic_align_left);
                            alignCenterButton.setImageResource(R.drawable.font_ic_align_center_selected);
                            alignRightButton.setImageResource(R.drawable.font_ic_align_right);
                            if (PackageChecker.isPosterPackage(activity.getPackageName())) {
                                alignLeftButton.setColorFilter(getResources().getColor(R.color.font_theme_default_text_color));
                                alignCenterButton.setColorFilter(getResources().getColor(R.color.font_theme_poster_accent_color));
                                alignRightButton.setColorFilter(getResources().getColor(R.color.font_theme_default_text_color));
                            } else {
                                alignLeftButton.setColorFilter(getResources().getColor(R.color.font_theme_default_text_color));
                                alignCenterButton.setColorFilter(getResources().getColor(R.color.font_theme_default_accent_color));
                                alignRightButton.setColorFilter(getResources().getColor(R.color.font_theme_default_text_color));
                            }
                        }

                        if (currentSticker.getAlignment() == Layout.Alignment.ALIGN_OPPOSITE) {
                            alignLeftButton.setImageResource(R.drawable.font_ic_align_left);
                            alignCenterButton.setImageResource(R.drawable.font_ic_align_center);
                            alignRightButton.setImageResource(R.drawable.font_ic_align_right_selected);
                            if (PackageChecker.isPosterPackage(activity.getPackageName())) {
                                alignLeftButton.setColorFilter(getResources().getColor(R.color.font_theme_default_text_color));
                                alignCenterButton.setColorFilter(getResources().getColor(R.color.font_theme_default_text_color));
                                alignRightButton.setColorFilter(getResources().getColor(R.color.font_theme_poster_accent_color));
                            } else {
                                alignLeftButton.setColorFilter(getResources().getColor(R.color.font_theme_default_text_color));
                                alignCenterButton.setColorFilter(getResources().getColor(R.color.font_theme_default_text_color));
                                alignRightButton.setColorFilter(getResources().getColor(R.color.font_theme_default_accent_color));
                            }
                        }

                        // A path containing the bundled Roboto asset selects grid position 0; any
                        // other path is mapped to a position by the adapter, which is then
                        // selected and scrolled to.
                        String currentFontPath = currentSticker.getFontPath();
                        if (currentFontPath.contains("fonts/Roboto-Regular.ttf")) {
                            fontListAdapter.setSelectedPosition(0);
                            fontListAdapter.notifyDataSetChanged();
                            fontList.scrollToPosition(0);
                        } else {
                            int position = fontListAdapter.findFontPosition(currentFontPath);
                            fontListAdapter.setSelectedPosition(position);
                            fontListAdapter.notifyDataSetChanged();
                            fontList.scrollToPosition(position);
                        }

                        // The art grid highlights the sticker's styleIndex and the bubble grid its
                        // borderStyle, each followed by a full redraw.
                        artAdapter.selectedPosition = currentSticker.styleIndex;
                        artAdapter.notifyDataSetChanged();
                        artAdapter.notifyDataSetChanged();

                        bubbleAdapter.selectedPosition = currentSticker.borderStyle;
                        bubbleAdapter.notifyDataSetChanged();
                        bubbleAdapter.notifyDataSetChanged();

                        // Lets the color panel update its own controls from the same sticker.
                        colorFunctionLayout.refreshFromSticker();
                    }
                }, 150L);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Sets the font grid to three columns and attaches the adapter, creating it only on the first
     * call with the three lists and 0. The constructor calls it once and handler calls it again
     * after loading, so the grid is reattached to the same adapter.
     */
    public final void initFontList() {
        fontList.setHasFixedSize(false);
        fontList.setLayoutManager(new GridLayoutManager(getContext(), 3));

        // Keeping the one adapter across calls preserves the activity and download dialog that
        // setActivity gave it.
        if (fontListAdapter == null) {
            fontListAdapter = new FontListAdapter(context,
                    this,
                    fontNames,
                    fontTitles,
                    fontUrls,
                    0);
        }

        fontList.setAdapter(fontListAdapter);

        int spacingInPixels = DensityUtils.dp2px(10.0f);
        fontList.addItemDecoration(new FontGridSpacingItemDecoration(3, spacingInPixels, false));
    }

    /**
     * Prefers the cached newfontJson.json in the config dir. A cached file is never refreshed
     * here. Only when it is missing is the URL fetched, and the reply is written to that file
     * only when it is a successful reply that parses to at least one font.
     */
    public final void loadFontList(String fontConfigUrl) {
        // Cache file is newfontJson.json in the config directory; the network branch writes it
        // with the same directory and name.
        File configFile = new File(PackageChecker.getConfigDir(context) + File.separator + "newfontJson.json");
        // The cached branch runs at once on the constructing thread. The lists are appended to
        // rather than cleared; they are empty here because the constructor is this method's only
        // caller in this class.
        if (configFile.exists()) {
            String cachedJson = FileUtils.readFile(configFile, null);
            List<FontItem> fontList = FontListParser.parseFonts(cachedJson);
            if (fontList != null && !fontList.isEmpty()) {
                for (int i = 0; i < fontList.size(); i++) {
                    // An exception inside one entry is caught so the loop moves on; any adds
                    // already made for that entry remain in their lists.
                    try {
                        fontNames.add(fontList.get(i).name);
                        fontTitles.add(fontList.get(i).title);
                        fontUrls.add(fontList.get(i).url);
                    } catch (Exception e) {
                    }
                }
            }
            // The message is sent even when the cache parsed to nothing, so initFontList runs
            // again with whatever the lists hold.
            Message msg = handler.obtainMessage();
            msg.what = 1;
            handler.sendMessage(msg);
        } else {
            // Without a cache the config URL is fetched through HttpUtils.requestAsync. On failure
            // the callback does nothing: the lists stay empty and no message is sent.
            HttpUtils.requestAsync(fontConfigUrl, null, new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        // The body is cached only after it parses to a non-empty font list, so an
                        // error, empty or unparsable reply is fetched again on the next start.
                        String responseBody = response.body().string();
                        // The lists are cleared before the status check, so an unsuccessful, empty
                        // or unparsable reply leaves them empty while the message below is still
                        // sent.
                        fontNames.clear();
                        fontTitles.clear();
                        fontUrls.clear();
                        if (response.isSuccessful() && !TextUtils.isEmpty(responseBody)) {
                            List<FontItem> fontList = FontListParser.parseFonts(responseBody);
                            if (fontList != null && !fontList.isEmpty()) {
                                // writeTextFile runs before the lists are filled; if it throws,
                                // the exception reaches the outer catch, so the lists stay empty
                                // and no message is sent.
                                writeTextFile(responseBody, PackageChecker.getConfigDir(context), "newfontJson.json");
                                for (int i = 0; i < fontList.size(); i++) {
                                    try {
                                        fontNames.add(fontList.get(i).name);
                                        fontTitles.add(fontList.get(i).title);
                                        fontUrls.add(fontList.get(i).url);
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        }
                        // handler belongs to the Looper of the thread that built this view, so
                        // initFontList runs there rather than on the thread running this callback.
                        Message msg = handler.obtainMessage();
                        msg.what = 1;
                        handler.sendMessage(msg);
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    /**
     * Created by a field initializer with new Handler(), so it uses the Looper of the thread
     * constructing this view. Message 1 re-runs initFontList and other codes are ignored.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    initFontList();
                default:
                    break;
            }

        }
    };

    /**
     * Font tab: hides the keyboard if it is up, shows only the font grid among the five sub-panels
     * and highlights this tab.
     */
    public final class FontTabClickListener implements OnClickListener {

        private FontTabClickListener() {
        }

        @Override
        public void onClick(View v) {
            if (KeyboardUtils.isSoftInputVisible(activity)) {
                KeyboardUtils.hideSoftInput(activity);
            }
            fontListLayout.setVisibility(View.VISIBLE);
            colorFunctionLayout.setVisibility(View.GONE);
            textSizeLayout.setVisibility(View.GONE);
            bubbleListLayout.setVisibility(View.GONE);
            artListLayout.setVisibility(View.GONE);
            updateTabSelection(fontTab);
        }
    }

    /**
     * Writes str to dirPath/fileName, creating missing directories and the file first. A
     * FileOutputStream opened without append replaces any earlier content. Any Throwable, checked
     * or not, is rethrown unchanged through sneakyThrow, so callers have no checked exception to
     * declare.
     */
    public static void writeTextFile(String str, String dirPath, String fileName) {
        try {
            File dirFile = new File(dirPath);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }

            File file = new File(dirPath + "/" + fileName);
            if (!file.exists()) {
                file.createNewFile();
            }

            // getBytes() with no argument encodes with the platform's default charset.
            byte[] data = str.getBytes();

            FileOutputStream fos = new FileOutputStream(file);
            fos.write(data);
            fos.flush();
            fos.close();
        } catch (Throwable t) {
            // throw applied to the result satisfies the compiler that the block ends here;
            // sneakyThrow itself already throws.
            throw sneakyThrow(t);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so nothing is declared there; the
        // cast to T is unchecked and erased, so the original Throwable is thrown as is, never
        // wrapped.
        throw (T) thrown;
    }

    /**
     * Color tab: hides the keyboard, shows only the color panel among the five sub-panels and
     * highlights this tab; showEditor triggers it through performClick.
     */
    public final class TextColorTabClickListener implements OnClickListener {

        private TextColorTabClickListener() {
        }

        @Override
        public void onClick(View v) {
            if (KeyboardUtils.isSoftInputVisible(activity)) {
                KeyboardUtils.hideSoftInput(activity);
            }
            colorFunctionLayout.setVisibility(View.VISIBLE);
            fontListLayout.setVisibility(View.GONE);
            textSizeLayout.setVisibility(View.GONE);
            bubbleListLayout.setVisibility(View.GONE);
            artListLayout.setVisibility(View.GONE);
            updateTabSelection(textColorTab);
        }
    }

    /**
     * Bubble tab, same pattern, revealing only the bubble grid.
     */
    public final class BubbleTabClickListener implements OnClickListener {

        private BubbleTabClickListener() {
        }

        @Override
        public void onClick(View v) {
            if (KeyboardUtils.isSoftInputVisible(activity)) {
                KeyboardUtils.hideSoftInput(activity);
            }
            colorFunctionLayout.setVisibility(View.GONE);
            fontListLayout.setVisibility(View.GONE);
            textSizeLayout.setVisibility(View.GONE);
            bubbleListLayout.setVisibility(View.VISIBLE);
            artListLayout.setVisibility(View.GONE);
            updateTabSelection(bubbleTab);
        }
    }

    /**
     * Art tab, same pattern, revealing only the art grid.
     */
    public final class ArtTabClickListener implements OnClickListener {

        private ArtTabClickListener() {
        }

        @Override
        public void onClick(View v) {
            if (KeyboardUtils.isSoftInputVisible(activity)) {
                KeyboardUtils.hideSoftInput(activity);
            }
            colorFunctionLayout.setVisibility(View.GONE);
            fontListLayout.setVisibility(View.GONE);
            textSizeLayout.setVisibility(View.GONE);
            bubbleListLayout.setVisibility(View.GONE);
            artListLayout.setVisibility(View.VISIBLE);
            updateTabSelection(artTab);
        }
    }

    /**
     * Sets the font of currentSticker by name; with no sticker nothing changes. The name system
     * selects the bundled Roboto asset by writing the sticker's fontPath and mTypeface directly
     * and calling refresh; any other name is resolved as a file in the font directory.
     */
    public void applyFont(int font, String fontName) {
        if (currentSticker != null) {
            if (fontName.equals("system")) {
                FontTextSticker sticker = currentSticker;
                sticker.fontPath = "fonts/Roboto-Regular.ttf";
                try {
                    // If the asset cannot be loaded, mTypeface keeps its previous value while
                    // fontPath already names Roboto, and refresh still runs.
                    sticker.mTypeface = Typeface.createFromAsset(sticker.context.getAssets(), "fonts/Roboto-Regular.ttf");
                } catch (Exception e) {
                }
                sticker.refresh();
            } else {
                // A name such as a.ttf becomes the font directory, File.separator, then a.ttf,
                // passed to setFontPathFromFile.
                currentSticker.setFontPathFromFile(PackageChecker.getFontDir(context.getApplicationContext()) + File.separator + fontName);
            }
            // Redraws the sticker after either branch.
            currentSticker.invalidate();
        }
    }

    /**
     * Opens the panel for a sticker: shows rootView, binds the sticker here and in the color
     * panel, resets the color panel, loads the sticker's text with all of it selected, and 150 ms
     * later opens the keyboard, syncs the controls and opens the color tab. Exceptions in the
     * synchronous part are caught and ignored.
     */
    public void showEditor(final String defaultText, final FontTextSticker sticker) {
        try {
            rootView.setVisibility(View.VISIBLE);

            currentSticker = sticker;
            colorFunctionLayout.setCurrentTextSticker(sticker);
            colorFunctionLayout.resetPanels();
            // defaultText goes into the field only when it differs from a fixed placeholder
            // literal, and the cursor moves to its end when it is shorter than 40 characters. The
            // field is then set again from the sticker's own text, and that is the text that
            // stays.
            if (!defaultText.equals("点击输入文字")) {
                editText.setText(defaultText);
                if (defaultText.length() < 40) {
                    editText.setSelection(defaultText.length());
                }
            }
            // Each setText fires textWatcher, so the listener receives the text once per call.
            cachedText = currentSticker.getText();
            editText.setText(currentSticker.getText());
            editText.setFocusable(true);
            editText.setSelectAllOnFocus(true);
            editText.selectAll();
            editText.requestFocus();
            // The keyboard tab's label takes the accent color of the current package.
            if (PackageChecker.isPosterPackage(activity.getPackageName())) {
                keyboardTab.setTextColor(getResources().getColor(R.color.font_theme_poster_accent_color));
            } else {
                keyboardTab.setTextColor(getResources().getColor(R.color.font_theme_default_accent_color));
            }

            // After 150 ms the keyboard is opened if hidden, then the same sync as in bindSticker
            // runs; as there, currentSticker is read when the runnable runs, not when it is
            // posted.
            editText.postDelayed(new Runnable() {
                public void run() {
                    if (!KeyboardUtils.isSoftInputVisible(activity)) {
                        KeyboardUtils.showSoftInput(activity);
                    }
                    // Toggle backgrounds follow the sticker's bold, skew, underline and
                    // strike-through state, with a skew of 0 or -0 shown as not italic.
                    if (!currentSticker.bold) {
                        boldItem.setBackgroundResource(R.drawable.font_shape_text_bold_unselected);
                    } else {
                        boldItem.setBackgroundResource(R.drawable.font_shape_text_bold_selected);
                    }
                    if (currentSticker.getSkewX() == -0.0f) {
                        italicItem.setBackgroundResource(R.drawable.font_shape_text_bold_unselected);
                    } else {
                        italicItem.setBackgroundResource(R.drawable.font_shape_text_bold_selected);
                    }
                    if (!currentSticker.underline) {
                        underlineItem.setBackgroundResource(R.drawable.font_shape_text_bold_unselected);
                    } else {
                        underlineItem.setBackgroundResource(R.drawable.font_shape_text_bold_selected);
                    }

                    if (!currentSticker.strikeThru) {
                        strikethruItem.setBackgroundResource(R.drawable.font_shape_text_bold_unselected);
                    } else {
                        strikethruItem.setBackgroundResource(R.drawable.font_shape_text_bold_selected);
                    }

                    // Alignment icons and tints follow the sticker; an alignment other than the
                    // three checked leaves them as they were.
                    if (currentSticker.getAlignment() == Layout.Alignment.ALIGN_NORMAL) {
                        alignLeftButton.setImageResource(R.drawable.font_ic_align_left_selected);
                        alignCenterButton.setImageResource(R.drawable.font_ic_align_center);
                        alignRightButton.setImageResource(R.drawable.font_ic_align_right);
                        if (PackageChecker.isPosterPackage(activity.getPackageName())) {
                            alignLeftButton.setColorFilter(getResources().getColor(R.color.font_theme_poster_accent_color));
                            alignCenterButton.setColorFilter(getResources().getColor(R.color.font_theme_default_text_color));
                            alignRightButton.setColorFilter(getResources().getColor(R.color.font_theme_default_text_color));
                        } else {
                            alignLeftButton.setColorFilter(getResources().getColor(R.color.font_theme_default_accent_color));
                            alignCenterButton.setColorFilter(getResources().getColor(R.color.font_theme_default_text_color));
                            alignRightButton.setColorFilter(getResources().getColor(R.color.font_theme_default_text_color));
                        }
                    }

                    if (currentSticker.getAlignment() == Layout.Alignment.ALIGN_CENTER) {
                        alignLeftButton.setImageResource(R.drawable.font_ic_align_left);
                        alignCenterButton.setImageResource(R.drawable.font_ic_align_center_selected);
                        alignRightButton.setImageResource(R.drawable.font_ic_align_right);
                        if (PackageChecker.isPosterPackage(activity.getPackageName())) {
                            alignLeftButton.setColorFilter(getResources().getColor(R.color.font_theme_default_text_color));
                            alignCenterButton.setColorFilter(getResources().getColor(R.color.font_theme_poster_accent_color));
                            alignRightButton.setColorFilter(getResources().getColor(R.color.font_theme_default_text_color));
                        } else {
                            alignLeftButton.setColorFilter(getResources().getColor(R.color.font_theme_default_text_color));
                            alignCenterButton.setColorFilter(getResources().getColor(R.color.font_theme_default_accent_color));
                            alignRightButton.setColorFilter(getResources().getColor(R.color.font_theme_default_text_color));
                        }
                    }

                    if (currentSticker.getAlignment() == Layout.Alignment.ALIGN_OPPOSITE) {
                        alignLeftButton.setImageResource(R.drawable.font_ic_align_left);
                        alignCenterButton.setImageResource(R.drawable.font_ic_align_center);
                        alignRightButton.setImageResource(R.drawable.font_ic_align_right_selected);
                        if (PackageChecker.isPosterPackage(activity.getPackageName())) {
                            alignLeftButton.setColorFilter(getResources().getColor(R.color.font_theme_default_text_color));
                            alignCenterButton.setColorFilter(getResources().getColor(R.color.font_theme_default_text_color));
                            alignRightButton.setColorFilter(getResources().getColor(R.color.font_theme_poster_accent_color));
                        } else {
                            alignLeftButton.setColorFilter(getResources().getColor(R.color.font_theme_default_text_color));
                            alignCenterButton.setColorFilter(getResources().getColor(R.color.font_theme_default_text_color));
                            alignRightButton.setColorFilter(getResources().getColor(R.color.font_theme_default_accent_color));
                        }
                    }

                    // The font grid selects position 0 for the bundled Roboto path and otherwise
                    // asks the adapter for the path's position, then scrolls to it.
                    String currentFontPath = currentSticker.getFontPath();
                    if (currentFontPath.contains("fonts/Roboto-Regular.ttf")) {
                        fontListAdapter.setSelectedPosition(0);
                        fontListAdapter.notifyDataSetChanged();
                        fontList.scrollToPosition(0);
                    } else {
                        int position = fontListAdapter.findFontPosition(currentFontPath);
                        fontListAdapter.setSelectedPosition(position);
                        fontListAdapter.notifyDataSetChanged();
                        fontList.scrollToPosition(position);
                    }

                    // The art and bubble grids highlight styleIndex and borderStyle from the
                    // sticker.
                    artAdapter.selectedPosition = currentSticker.styleIndex;
                    artAdapter.notifyDataSetChanged();
                    artAdapter.notifyDataSetChanged();

                    bubbleAdapter.selectedPosition = currentSticker.borderStyle;
                    bubbleAdapter.notifyDataSetChanged();
                    bubbleAdapter.notifyDataSetChanged();

                    // The color panel reloads its controls from the sticker before its tab is
                    // opened.
                    colorFunctionLayout.refreshFromSticker();
                    // performClick runs TextColorTabClickListener, which shows the color panel,
                    // hides the other sub-panels, highlights the color tab and hides the keyboard
                    // if it reports as visible.
                    textColorTab.performClick();
                }
            }, 150L);
        } catch (Exception e) {
        }
    }

    /**
     * Receives the editor's full text after each change; an empty field arrives as an empty
     * string.
     */
    public interface TextSendListener {
        void onTextSend(String text);
    }

    /**
     * Set by setOnTextSendListener and null until then; afterTextChanged checks it before each
     * call.
     */
    public TextSendListener textSendListener;

    /**
     * Padding from the latest bubble pick, in left, top, right, bottom order, passed to
     * setImageStyle. The fields start at 0 and keep their values between picks.
     */
    public int bubblePaddingLeft = 0;
    public int bubblePaddingTop = 0;
    public int bubblePaddingRight = 0;
    public int bubblePaddingBottom = 0;

    /**
     * Config URL for the font list; as a field initializer it is assigned before the constructor
     * body passes it to loadFontList.
     */
    public String fontConfigUrl = "https://fonts.example/new_fonts/fonts_cfg.txt";

    /**
     * Positions 1 to 25 read four consecutive bubblePaddings entries starting at 4 * (position -
     * 1), as left, top, right, bottom. Position 7 reads 24 to 27 and position 25 reads 96 to 99;
     * any other position changes nothing here.
     */
    private void applyBubbleRange1(int position) {
        if (position == 1) {
            bubblePaddingLeft = FontTextBubbleItemAdapter.bubblePaddings[0];
            bubblePaddingTop = FontTextBubbleItemAdapter.bubblePaddings[1];
            bubblePaddingRight = FontTextBubbleItemAdapter.bubblePaddings[2];
            bubblePaddingBottom = FontTextBubbleItemAdapter.bubblePaddings[3];
        } else if (position == 2) {
            bubblePaddingLeft = FontTextBubbleItemAdapter.bubblePaddings[4];
            bubblePaddingTop = FontTextBubbleItemAdapter.bubblePaddings[5];
            bubblePaddingRight = FontTextBubbleItemAdapter.bubblePaddings[6];
            bubblePaddingBottom = FontTextBubbleItemAdapter.bubblePaddings[7];
        } else if (position == 3) {
            bubblePaddingLeft = FontTextBubbleItemAdapter.bubblePaddings[8];
            bubblePaddingTop = FontTextBubbleItemAdapter.bubblePaddings[9];
            bubblePaddingRight = FontTextBubbleItemAdapter.bubblePaddings[10];
            bubblePaddingBottom = FontTextBubbleItemAdapter.bubblePaddings[11];
        } else if (position == 4) {
            bubblePaddingLeft = FontTextBubbleItemAdapter.bubblePaddings[12];
            bubblePaddingTop = FontTextBubbleItemAdapter.bubblePaddings[13];
            bubblePaddingRight = FontTextBubbleItemAdapter.bubblePaddings[14];
            bubblePaddingBottom = FontTextBubbleItemAdapter.bubblePaddings[15];
        } else if (position == 5) {
            bubblePaddingLeft = FontTextBubbleItemAdapter.bubblePaddings[16];
            bubblePaddingTop = FontTextBubbleItemAdapter.bubblePaddings[17];
            bubblePaddingRight = FontTextBubbleItemAdapter.bubblePaddings[18];
            bubblePaddingBottom = FontTextBubbleItemAdapter.bubblePaddings[19];
        } else if (position == 6) {
            bubblePaddingLeft = FontTextBubbleItemAdapter.bubblePaddings[20];
            bubblePaddingTop = FontTextBubbleItemAdapter.bubblePaddings[21];
            bubblePaddingRight = FontTextBubbleItemAdapter.bubblePaddings[22];
            bubblePaddingBottom = FontTextBubbleItemAdapter.bubblePaddings[23];
        } else if (position == 7) {
            bubblePaddingLeft = FontTextBubbleItemAdapter.bubblePaddings[24];
            bubblePaddingTop = FontTextBubbleItemAdapter.bubblePaddings[25];
            bubblePaddingRight = FontTextBubbleItemAdapter.bubblePaddings[26];
            bubblePaddingBottom = FontTextBubbleItemAdapter.bubblePaddings[27];
        } else if (position == 8) {
            bubblePaddingLeft = FontTextBubbleItemAdapter.bubblePaddings[28];
            bubblePaddingTop = FontTextBubbleItemAdapter.bubblePaddings[29];
            bubblePaddingRight = FontTextBubbleItemAdapter.bubblePaddings[30];
            bubblePaddingBottom = FontTextBubbleItemAdapter.bubblePaddings[31];
        } else if (position == 9) {
            bubblePaddingLeft = FontTextBubbleItemAdapter.bubblePaddings[32];
            bubblePaddingTop = FontTextBubbleItemAdapter.bubblePaddings[33];
            bubblePaddingRight = FontTextBubbleItemAdapter.bubblePaddings[34];
            bubblePaddingBottom = FontTextBubbleItemAdapter.bubblePaddings[35];
        } else if (position == 10) {
            bubblePaddingLeft = FontTextBubbleItemAdapter.bubblePaddings[36];
            bubblePaddingTop = FontTextBubbleItemAdapter.bubblePaddings[37];
            bubblePaddingRight = FontTextBubbleItemAdapter.bubblePaddings[38];
            bubblePaddingBottom = FontTextBubbleItemAdapter.bubblePaddings[39];
        } else if (position == 11) {
            bubblePaddingLeft = FontTextBubbleItemAdapter.bubblePaddings[40];
            bubblePaddingTop = FontTextBubbleItemAdapter.bubblePaddings[41];
            bubblePaddingRight = FontTextBubbleItemAdapter.bubblePaddings[42];
            bubblePaddingBottom = FontTextBubbleItemAdapter.bubblePaddings[43];
        } else if (position == 12) {
            bubblePaddingLeft = FontTextBubbleItemAdapter.bubblePaddings[44];
            bubblePaddingTop = FontTextBubbleItemAdapter.bubblePaddings[45];
            bubblePaddingRight = FontTextBubbleItemAdapter.bubblePaddings[46];
            bubblePaddingBottom = FontTextBubbleItemAdapter.bubblePaddings[47];
        } else if (position == 13) {
            bubblePaddingLeft = FontTextBubbleItemAdapter.bubblePaddings[48];
            bubblePaddingTop = FontTextBubbleItemAdapter.bubblePaddings[49];
            bubblePaddingRight = FontTextBubbleItemAdapter.bubblePaddings[50];
            bubblePaddingBottom = FontTextBubbleItemAdapter.bubblePaddings[51];
        } else if (position == 14) {
            bubblePaddingLeft = FontTextBubbleItemAdapter.bubblePaddings[52];
            bubblePaddingTop = FontTextBubbleItemAdapter.bubblePaddings[53];
            bubblePaddingRight = FontTextBubbleItemAdapter.bubblePaddings[54];
            bubblePaddingBottom = FontTextBubbleItemAdapter.bubblePaddings[55];
        } else if (position == 15) {
            bubblePaddingLeft = FontTextBubbleItemAdapter.bubblePaddings[56];
            bubblePaddingTop = FontTextBubbleItemAdapter.bubblePaddings[57];
            bubblePaddingRight = FontTextBubbleItemAdapter.bubblePaddings[58];
            bubblePaddingBottom = FontTextBubbleItemAdapter.bubblePaddings[59];
        } else if (position == 16) {
            bubblePaddingLeft = FontTextBubbleItemAdapter.bubblePaddings[60];
            bubblePaddingTop = FontTextBubbleItemAdapter.bubblePaddings[61];
            bubblePaddingRight = FontTextBubbleItemAdapter.bubblePaddings[62];
            bubblePaddingBottom = FontTextBubbleItemAdapter.bubblePaddings[63];
        } else if (position == 17) {
            bubblePaddingLeft = FontTextBubbleItemAdapter.bubblePaddings[64];
            bubblePaddingTop = FontTextBubbleItemAdapter.bubblePaddings[65];
            bubblePaddingRight = FontTextBubbleItemAdapter.bubblePaddings[66];
            bubblePaddingBottom = FontTextBubbleItemAdapter.bubblePaddings[67];
        } else if (position == 18) {
            bubblePaddingLeft = FontTextBubbleItemAdapter.bubblePaddings[68];
            bubblePaddingTop = FontTextBubbleItemAdapter.bubblePaddings[69];
            bubblePaddingRight = FontTextBubbleItemAdapter.bubblePaddings[70];
            bubblePaddingBottom = FontTextBubbleItemAdapter.bubblePaddings[71];
        } else if (position == 19) {
            bubblePaddingLeft = FontTextBubbleItemAdapter.bubblePaddings[72];
            bubblePaddingTop = FontTextBubbleItemAdapter.bubblePaddings[73];
            bubblePaddingRight = FontTextBubbleItemAdapter.bubblePaddings[74];
            bubblePaddingBottom = FontTextBubbleItemAdapter.bubblePaddings[75];
        } else if (position == 20) {
            bubblePaddingLeft = FontTextBubbleItemAdapter.bubblePaddings[76];
            bubblePaddingTop = FontTextBubbleItemAdapter.bubblePaddings[77];
            bubblePaddingRight = FontTextBubbleItemAdapter.bubblePaddings[78];
            bubblePaddingBottom = FontTextBubbleItemAdapter.bubblePaddings[79];
        } else if (position == 21) {
            bubblePaddingLeft = FontTextBubbleItemAdapter.bubblePaddings[80];
            bubblePaddingTop = FontTextBubbleItemAdapter.bubblePaddings[81];
            bubblePaddingRight = FontTextBubbleItemAdapter.bubblePaddings[82];
            bubblePaddingBottom = FontTextBubbleItemAdapter.bubblePaddings[83];
        } else if (position == 22) {
            bubblePaddingLeft = FontTextBubbleItemAdapter.bubblePaddings[84];
            bubblePaddingTop = FontTextBubbleItemAdapter.bubblePaddings[85];
            bubblePaddingRight = FontTextBubbleItemAdapter.bubblePaddings[86];
            bubblePaddingBottom = FontTextBubbleItemAdapter.bubblePaddings[87];
        } else if (position == 23) {
            bubblePaddingLeft = FontTextBubbleItemAdapter.bubblePaddings[88];
            bubblePaddingTop = FontTextBubbleItemAdapter.bubblePaddings[89];
            bubblePaddingRight = FontTextBubbleItemAdapter.bubblePaddings[90];
            bubblePaddingBottom = FontTextBubbleItemAdapter.bubblePaddings[91];
        } else if (position == 24) {
            bubblePaddingLeft = FontTextBubbleItemAdapter.bubblePaddings[92];
            bubblePaddingTop = FontTextBubbleItemAdapter.bubblePaddings[93];
            bubblePaddingRight = FontTextBubbleItemAdapter.bubblePaddings[94];
            bubblePaddingBottom = FontTextBubbleItemAdapter.bubblePaddings[95];
        } else if (position == 25) {
            bubblePaddingLeft = FontTextBubbleItemAdapter.bubblePaddings[96];
            bubblePaddingTop = FontTextBubbleItemAdapter.bubblePaddings[97];
            bubblePaddingRight = FontTextBubbleItemAdapter.bubblePaddings[98];
            bubblePaddingBottom = FontTextBubbleItemAdapter.bubblePaddings[99];
        }
    }

    /**
     * Positions 26 to 50, same rule: position 26 reads 100 to 103, position 40 reads 156 to 159
     * and position 50 reads 196 to 199.
     */
    private void applyBubbleRange2(int position) {
        if (position == 26) {
            bubblePaddingLeft = FontTextBubbleItemAdapter.bubblePaddings[100];
            bubblePaddingTop = FontTextBubbleItemAdapter.bubblePaddings[101];
            bubblePaddingRight = FontTextBubbleItemAdapter.bubblePaddings[102];
            bubblePaddingBottom = FontTextBubbleItemAdapter.bubblePaddings[103];
        } else if (position == 27) {
            bubblePaddingLeft = FontTextBubbleItemAdapter.bubblePaddings[104];
            bubblePaddingTop = FontTextBubbleItemAdapter.bubblePaddings[105];
            bubblePaddingRight = FontTextBubbleItemAdapter.bubblePaddings[106];
            bubblePaddingBottom = FontTextBubbleItemAdapter.bubblePaddings[107];
        } else if (position == 28) {
            bubblePaddingLeft = FontTextBubbleItemAdapter.bubblePaddings[108];
            bubblePaddingTop = FontTextBubbleItemAdapter.bubblePaddings[109];
            bubblePaddingRight = FontTextBubbleItemAdapter.bubblePaddings[110];
            bubblePaddingBottom = FontTextBubbleItemAdapter.bubblePaddings[111];
        } else if (position == 29) {
            bubblePaddingLeft = FontTextBubbleItemAdapter.bubblePaddings[112];
            bubblePaddingTop = FontTextBubbleItemAdapter.bubblePaddings[113];
            bubblePaddingRight = FontTextBubbleItemAdapter.bubblePaddings[114];
            bubblePaddingBottom = FontTextBubbleItemAdapter.bubblePaddings[115];
        } else if (position == 30) {
            bubblePaddingLeft = FontTextBubbleItemAdapter.bubblePaddings[116];
            bubblePaddingTop = FontTextBubbleItemAdapter.bubblePaddings[117];
            bubblePaddingRight = FontTextBubbleItemAdapter.bubblePaddings[118];
            bubblePaddingBottom = FontTextBubbleItemAdapter.bubblePaddings[119];
        } else if (position == 31) {
            bubblePaddingLeft = FontTextBubbleItemAdapter.bubblePaddings[120];
            bubblePaddingTop = FontTextBubbleItemAdapter.bubblePaddings[121];
            bubblePaddingRight = FontTextBubbleItemAdapter.bubblePaddings[122];
            bubblePaddingBottom = FontTextBubbleItemAdapter.bubblePaddings[123];
        } else if (position == 32) {
            bubblePaddingLeft = FontTextBubbleItemAdapter.bubblePaddings[124];
            bubblePaddingTop = FontTextBubbleItemAdapter.bubblePaddings[125];
            bubblePaddingRight = FontTextBubbleItemAdapter.bubblePaddings[126];
            bubblePaddingBottom = FontTextBubbleItemAdapter.bubblePaddings[127];
        } else if (position == 33) {
            bubblePaddingLeft = FontTextBubbleItemAdapter.bubblePaddings[128];
            bubblePaddingTop = FontTextBubbleItemAdapter.bubblePaddings[129];
            bubblePaddingRight = FontTextBubbleItemAdapter.bubblePaddings[130];
            bubblePaddingBottom = FontTextBubbleItemAdapter.bubblePaddings[131];
        } else if (position == 34) {
            bubblePaddingLeft = FontTextBubbleItemAdapter.bubblePaddings[132];
            bubblePaddingTop = FontTextBubbleItemAdapter.bubblePaddings[133];
            bubblePaddingRight = FontTextBubbleItemAdapter.bubblePaddings[134];
            bubblePaddingBottom = FontTextBubbleItemAdapter.bubblePaddings[135];
        } else if (position == 35) {
            bubblePaddingLeft = FontTextBubbleItemAdapter.bubblePaddings[136];
            bubblePaddingTop = FontTextBubbleItemAdapter.bubblePaddings[137];
            bubblePaddingRight = FontTextBubbleItemAdapter.bubblePaddings[138];
            bubblePaddingBottom = FontTextBubbleItemAdapter.bubblePaddings[139];
        } else if (position == 36) {
            bubblePaddingLeft = FontTextBubbleItemAdapter.bubblePaddings[140];
            bubblePaddingTop = FontTextBubbleItemAdapter.bubblePaddings[141];
            bubblePaddingRight = FontTextBubbleItemAdapter.bubblePaddings[142];
            bubblePaddingBottom = FontTextBubbleItemAdapter.bubblePaddings[143];
        } else if (position == 37) {
            bubblePaddingLeft = FontTextBubbleItemAdapter.bubblePaddings[144];
            bubblePaddingTop = FontTextBubbleItemAdapter.bubblePaddings[145];
            bubblePaddingRight = FontTextBubbleItemAdapter.bubblePaddings[146];
            bubblePaddingBottom = FontTextBubbleItemAdapter.bubblePaddings[147];
        } else if (position == 38) {
            bubblePaddingLeft = FontTextBubbleItemAdapter.bubblePaddings[148];
            bubblePaddingTop = FontTextBubbleItemAdapter.bubblePaddings[149];
            bubblePaddingRight = FontTextBubbleItemAdapter.bubblePaddings[150];
            bubblePaddingBottom = FontTextBubbleItemAdapter.bubblePaddings[151];
        } else if (position == 39) {
            bubblePaddingLeft = FontTextBubbleItemAdapter.bubblePaddings[152];
            bubblePaddingTop = FontTextBubbleItemAdapter.bubblePaddings[153];
            bubblePaddingRight = FontTextBubbleItemAdapter.bubblePaddings[154];
            bubblePaddingBottom = FontTextBubbleItemAdapter.bubblePaddings[155];
        } else if (position == 40) {
            bubblePaddingLeft = FontTextBubbleItemAdapter.bubblePaddings[156];
            bubblePaddingTop = FontTextBubbleItemAdapter.bubblePaddings[157];
            bubblePaddingRight = FontTextBubbleItemAdapter.bubblePaddings[158];
            bubblePaddingBottom = FontTextBubbleItemAdapter.bubblePaddings[159];
        } else if (position == 41) {
            bubblePaddingLeft = FontTextBubbleItemAdapter.bubblePaddings[160];
            bubblePaddingTop = FontTextBubbleItemAdapter.bubblePaddings[161];
            bubblePaddingRight = FontTextBubbleItemAdapter.bubblePaddings[162];
            bubblePaddingBottom = FontTextBubbleItemAdapter.bubblePaddings[163];
        } else if (position == 42) {
            bubblePaddingLeft = FontTextBubbleItemAdapter.bubblePaddings[164];
            bubblePaddingTop = FontTextBubbleItemAdapter.bubblePaddings[165];
            bubblePaddingRight = FontTextBubbleItemAdapter.bubblePaddings[166];
            bubblePaddingBottom = FontTextBubbleItemAdapter.bubblePaddings[167];
        } else if (position == 43) {
            bubblePaddingLeft = FontTextBubbleItemAdapter.bubblePaddings[168];
            bubblePaddingTop = FontTextBubbleItemAdapter.bubblePaddings[169];
            bubblePaddingRight = FontTextBubbleItemAdapter.bubblePaddings[170];
            bubblePaddingBottom = FontTextBubbleItemAdapter.bubblePaddings[171];
        } else if (position == 44) {
            bubblePaddingLeft = FontTextBubbleItemAdapter.bubblePaddings[172];
            bubblePaddingTop = FontTextBubbleItemAdapter.bubblePaddings[173];
            bubblePaddingRight = FontTextBubbleItemAdapter.bubblePaddings[174];
            bubblePaddingBottom = FontTextBubbleItemAdapter.bubblePaddings[175];
        } else if (position == 45) {
            bubblePaddingLeft = FontTextBubbleItemAdapter.bubblePaddings[176];
            bubblePaddingTop = FontTextBubbleItemAdapter.bubblePaddings[177];
            bubblePaddingRight = FontTextBubbleItemAdapter.bubblePaddings[178];
            bubblePaddingBottom = FontTextBubbleItemAdapter.bubblePaddings[179];
        } else if (position == 46) {
            bubblePaddingLeft = FontTextBubbleItemAdapter.bubblePaddings[180];
            bubblePaddingTop = FontTextBubbleItemAdapter.bubblePaddings[181];
            bubblePaddingRight = FontTextBubbleItemAdapter.bubblePaddings[182];
            bubblePaddingBottom = FontTextBubbleItemAdapter.bubblePaddings[183];
        } else if (position == 47) {
            bubblePaddingLeft = FontTextBubbleItemAdapter.bubblePaddings[184];
            bubblePaddingTop = FontTextBubbleItemAdapter.bubblePaddings[185];
            bubblePaddingRight = FontTextBubbleItemAdapter.bubblePaddings[186];
            bubblePaddingBottom = FontTextBubbleItemAdapter.bubblePaddings[187];
        } else if (position == 48) {
            bubblePaddingLeft = FontTextBubbleItemAdapter.bubblePaddings[188];
            bubblePaddingTop = FontTextBubbleItemAdapter.bubblePaddings[189];
            bubblePaddingRight = FontTextBubbleItemAdapter.bubblePaddings[190];
            bubblePaddingBottom = FontTextBubbleItemAdapter.bubblePaddings[191];
        } else if (position == 49) {
            bubblePaddingLeft = FontTextBubbleItemAdapter.bubblePaddings[192];
            bubblePaddingTop = FontTextBubbleItemAdapter.bubblePaddings[193];
            bubblePaddingRight = FontTextBubbleItemAdapter.bubblePaddings[194];
            bubblePaddingBottom = FontTextBubbleItemAdapter.bubblePaddings[195];
        } else if (position == 50) {
            bubblePaddingLeft = FontTextBubbleItemAdapter.bubblePaddings[196];
            bubblePaddingTop = FontTextBubbleItemAdapter.bubblePaddings[197];
            bubblePaddingRight = FontTextBubbleItemAdapter.bubblePaddings[198];
            bubblePaddingBottom = FontTextBubbleItemAdapter.bubblePaddings[199];
        }
    }

    /**
     * Positions 51 to 75, same rule: position 51 reads 200 to 203, 64 reads 252 to 255 and 75
     * reads 296 to 299.
     */
    private void applyBubbleRange3(int position) {
        if (position == 51) {
            bubblePaddingLeft = FontTextBubbleItemAdapter.bubblePaddings[200];
            bubblePaddingTop = FontTextBubbleItemAdapter.bubblePaddings[201];
            bubblePaddingRight = FontTextBubbleItemAdapter.bubblePaddings[202];
            bubblePaddingBottom = FontTextBubbleItemAdapter.bubblePaddings[203];
        } else if (position == 52) {
            bubblePaddingLeft = FontTextBubbleItemAdapter.bubblePaddings[204];
            bubblePaddingTop = FontTextBubbleItemAdapter.bubblePaddings[205];
            bubblePaddingRight = FontTextBubbleItemAdapter.bubblePaddings[206];
            bubblePaddingBottom = FontTextBubbleItemAdapter.bubblePaddings[207];
        } else if (position == 53) {
            bubblePaddingLeft = FontTextBubbleItemAdapter.bubblePaddings[208];
            bubblePaddingTop = FontTextBubbleItemAdapter.bubblePaddings[209];
            bubblePaddingRight = FontTextBubbleItemAdapter.bubblePaddings[210];
            bubblePaddingBottom = FontTextBubbleItemAdapter.bubblePaddings[211];
        } else if (position == 54) {
            bubblePaddingLeft = FontTextBubbleItemAdapter.bubblePaddings[212];
            bubblePaddingTop = FontTextBubbleItemAdapter.bubblePaddings[213];
            bubblePaddingRight = FontTextBubbleItemAdapter.bubblePaddings[214];
            bubblePaddingBottom = FontTextBubbleItemAdapter.bubblePaddings[215];
        } else if (position == 55) {
            bubblePaddingLeft = FontTextBubbleItemAdapter.bubblePaddings[216];
            bubblePaddingTop = FontTextBubbleItemAdapter.bubblePaddings[217];
            bubblePaddingRight = FontTextBubbleItemAdapter.bubblePaddings[218];
            bubblePaddingBottom = FontTextBubbleItemAdapter.bubblePaddings[219];
        } else if (position == 56) {
            bubblePaddingLeft = FontTextBubbleItemAdapter.bubblePaddings[220];
            bubblePaddingTop = FontTextBubbleItemAdapter.bubblePaddings[221];
            bubblePaddingRight = FontTextBubbleItemAdapter.bubblePaddings[222];
            bubblePaddingBottom = FontTextBubbleItemAdapter.bubblePaddings[223];
        } else if (position == 57) {
            bubblePaddingLeft = FontTextBubbleItemAdapter.bubblePaddings[224];
            bubblePaddingTop = FontTextBubbleItemAdapter.bubblePaddings[225];
            bubblePaddingRight = FontTextBubbleItemAdapter.bubblePaddings[226];
            bubblePaddingBottom = FontTextBubbleItemAdapter.bubblePaddings[227];
        } else if (position == 58) {
            bubblePaddingLeft = FontTextBubbleItemAdapter.bubblePaddings[228];
            bubblePaddingTop = FontTextBubbleItemAdapter.bubblePaddings[229];
            bubblePaddingRight = FontTextBubbleItemAdapter.bubblePaddings[230];
            bubblePaddingBottom = FontTextBubbleItemAdapter.bubblePaddings[231];
        } else if (position == 59) {
            bubblePaddingLeft = FontTextBubbleItemAdapter.bubblePaddings[232];
            bubblePaddingTop = FontTextBubbleItemAdapter.bubblePaddings[233];
            bubblePaddingRight = FontTextBubbleItemAdapter.bubblePaddings[234];
            bubblePaddingBottom = FontTextBubbleItemAdapter.bubblePaddings[235];
        } else if (position == 60) {
            bubblePaddingLeft = FontTextBubbleItemAdapter.bubblePaddings[236];
            bubblePaddingTop = FontTextBubbleItemAdapter.bubblePaddings[237];
            bubblePaddingRight = FontTextBubbleItemAdapter.bubblePaddings[238];
            bubblePaddingBottom = FontTextBubbleItemAdapter.bubblePaddings[239];
        } else if (position == 61) {
            bubblePaddingLeft = FontTextBubbleItemAdapter.bubblePaddings[240];
            bubblePaddingTop = FontTextBubbleItemAdapter.bubblePaddings[241];
            bubblePaddingRight = FontTextBubbleItemAdapter.bubblePaddings[242];
            bubblePaddingBottom = FontTextBubbleItemAdapter.bubblePaddings[243];
        } else if (position == 62) {
            bubblePaddingLeft = FontTextBubbleItemAdapter.bubblePaddings[244];
            bubblePaddingTop = FontTextBubbleItemAdapter.bubblePaddings[245];
            bubblePaddingRight = FontTextBubbleItemAdapter.bubblePaddings[246];
            bubblePaddingBottom = FontTextBubbleItemAdapter.bubblePaddings[247];
        } else if (position == 63) {
            bubblePaddingLeft = FontTextBubbleItemAdapter.bubblePaddings[248];
            bubblePaddingTop = FontTextBubbleItemAdapter.bubblePaddings[249];
            bubblePaddingRight = FontTextBubbleItemAdapter.bubblePaddings[250];
            bubblePaddingBottom = FontTextBubbleItemAdapter.bubblePaddings[251];
        } else if (position == 64) {
            bubblePaddingLeft = FontTextBubbleItemAdapter.bubblePaddings[252];
            bubblePaddingTop = FontTextBubbleItemAdapter.bubblePaddings[253];
            bubblePaddingRight = FontTextBubbleItemAdapter.bubblePaddings[254];
            bubblePaddingBottom = FontTextBubbleItemAdapter.bubblePaddings[255];
        } else if (position == 65) {
            bubblePaddingLeft = FontTextBubbleItemAdapter.bubblePaddings[256];
            bubblePaddingTop = FontTextBubbleItemAdapter.bubblePaddings[257];
            bubblePaddingRight = FontTextBubbleItemAdapter.bubblePaddings[258];
            bubblePaddingBottom = FontTextBubbleItemAdapter.bubblePaddings[259];
        } else if (position == 66) {
            bubblePaddingLeft = FontTextBubbleItemAdapter.bubblePaddings[260];
            bubblePaddingTop = FontTextBubbleItemAdapter.bubblePaddings[261];
            bubblePaddingRight = FontTextBubbleItemAdapter.bubblePaddings[262];
            bubblePaddingBottom = FontTextBubbleItemAdapter.bubblePaddings[263];
        } else if (position == 67) {
            bubblePaddingLeft = FontTextBubbleItemAdapter.bubblePaddings[264];
            bubblePaddingTop = FontTextBubbleItemAdapter.bubblePaddings[265];
            bubblePaddingRight = FontTextBubbleItemAdapter.bubblePaddings[266];
            bubblePaddingBottom = FontTextBubbleItemAdapter.bubblePaddings[267];
        } else if (position == 68) {
            bubblePaddingLeft = FontTextBubbleItemAdapter.bubblePaddings[268];
            bubblePaddingTop = FontTextBubbleItemAdapter.bubblePaddings[269];
            bubblePaddingRight = FontTextBubbleItemAdapter.bubblePaddings[270];
            bubblePaddingBottom = FontTextBubbleItemAdapter.bubblePaddings[271];
        } else if (position == 69) {
            bubblePaddingLeft = FontTextBubbleItemAdapter.bubblePaddings[272];
            bubblePaddingTop = FontTextBubbleItemAdapter.bubblePaddings[273];
            bubblePaddingRight = FontTextBubbleItemAdapter.bubblePaddings[274];
            bubblePaddingBottom = FontTextBubbleItemAdapter.bubblePaddings[275];
        } else if (position == 70) {
            bubblePaddingLeft = FontTextBubbleItemAdapter.bubblePaddings[276];
            bubblePaddingTop = FontTextBubbleItemAdapter.bubblePaddings[277];
            bubblePaddingRight = FontTextBubbleItemAdapter.bubblePaddings[278];
            bubblePaddingBottom = FontTextBubbleItemAdapter.bubblePaddings[279];
        } else if (position == 71) {
            bubblePaddingLeft = FontTextBubbleItemAdapter.bubblePaddings[280];
            bubblePaddingTop = FontTextBubbleItemAdapter.bubblePaddings[281];
            bubblePaddingRight = FontTextBubbleItemAdapter.bubblePaddings[282];
            bubblePaddingBottom = FontTextBubbleItemAdapter.bubblePaddings[283];
        } else if (position == 72) {
            bubblePaddingLeft = FontTextBubbleItemAdapter.bubblePaddings[284];
            bubblePaddingTop = FontTextBubbleItemAdapter.bubblePaddings[285];
            bubblePaddingRight = FontTextBubbleItemAdapter.bubblePaddings[286];
            bubblePaddingBottom = FontTextBubbleItemAdapter.bubblePaddings[287];
        } else if (position == 73) {
            bubblePaddingLeft = FontTextBubbleItemAdapter.bubblePaddings[288];
            bubblePaddingTop = FontTextBubbleItemAdapter.bubblePaddings[289];
            bubblePaddingRight = FontTextBubbleItemAdapter.bubblePaddings[290];
            bubblePaddingBottom = FontTextBubbleItemAdapter.bubblePaddings[291];
        } else if (position == 74) {
            bubblePaddingLeft = FontTextBubbleItemAdapter.bubblePaddings[292];
            bubblePaddingTop = FontTextBubbleItemAdapter.bubblePaddings[293];
            bubblePaddingRight = FontTextBubbleItemAdapter.bubblePaddings[294];
            bubblePaddingBottom = FontTextBubbleItemAdapter.bubblePaddings[295];
        } else if (position == 75) {
            bubblePaddingLeft = FontTextBubbleItemAdapter.bubblePaddings[296];
            bubblePaddingTop = FontTextBubbleItemAdapter.bubblePaddings[297];
            bubblePaddingRight = FontTextBubbleItemAdapter.bubblePaddings[298];
            bubblePaddingBottom = FontTextBubbleItemAdapter.bubblePaddings[299];
        }
    }

    /**
     * Positions 76 to 100, same rule: position 76 reads 300 to 303, 88 reads 348 to 351 and 100
     * reads 396 to 399.
     */
    private void applyBubbleRange4(int position) {
        if (position == 76) {
            bubblePaddingLeft = FontTextBubbleItemAdapter.bubblePaddings[300];
            bubblePaddingTop = FontTextBubbleItemAdapter.bubblePaddings[301];
            bubblePaddingRight = FontTextBubbleItemAdapter.bubblePaddings[302];
            bubblePaddingBottom = FontTextBubbleItemAdapter.bubblePaddings[303];
        } else if (position == 77) {
            bubblePaddingLeft = FontTextBubbleItemAdapter.bubblePaddings[304];
            bubblePaddingTop = FontTextBubbleItemAdapter.bubblePaddings[305];
            bubblePaddingRight = FontTextBubbleItemAdapter.bubblePaddings[306];
            bubblePaddingBottom = FontTextBubbleItemAdapter.bubblePaddings[307];
        } else if (position == 78) {
            bubblePaddingLeft = FontTextBubbleItemAdapter.bubblePaddings[308];
            bubblePaddingTop = FontTextBubbleItemAdapter.bubblePaddings[309];
            bubblePaddingRight = FontTextBubbleItemAdapter.bubblePaddings[310];
            bubblePaddingBottom = FontTextBubbleItemAdapter.bubblePaddings[311];
        } else if (position == 79) {
            bubblePaddingLeft = FontTextBubbleItemAdapter.bubblePaddings[312];
            bubblePaddingTop = FontTextBubbleItemAdapter.bubblePaddings[313];
            bubblePaddingRight = FontTextBubbleItemAdapter.bubblePaddings[314];
            bubblePaddingBottom = FontTextBubbleItemAdapter.bubblePaddings[315];
        } else if (position == 80) {
            bubblePaddingLeft = FontTextBubbleItemAdapter.bubblePaddings[316];
            bubblePaddingTop = FontTextBubbleItemAdapter.bubblePaddings[317];
            bubblePaddingRight = FontTextBubbleItemAdapter.bubblePaddings[318];
            bubblePaddingBottom = FontTextBubbleItemAdapter.bubblePaddings[319];
        } else if (position == 81) {
            bubblePaddingLeft = FontTextBubbleItemAdapter.bubblePaddings[320];
            bubblePaddingTop = FontTextBubbleItemAdapter.bubblePaddings[321];
            bubblePaddingRight = FontTextBubbleItemAdapter.bubblePaddings[322];
            bubblePaddingBottom = FontTextBubbleItemAdapter.bubblePaddings[323];
        } else if (position == 82) {
            bubblePaddingLeft = FontTextBubbleItemAdapter.bubblePaddings[324];
            bubblePaddingTop = FontTextBubbleItemAdapter.bubblePaddings[325];
            bubblePaddingRight = FontTextBubbleItemAdapter.bubblePaddings[326];
            bubblePaddingBottom = FontTextBubbleItemAdapter.bubblePaddings[327];
        } else if (position == 83) {
            bubblePaddingLeft = FontTextBubbleItemAdapter.bubblePaddings[328];
            bubblePaddingTop = FontTextBubbleItemAdapter.bubblePaddings[329];
            bubblePaddingRight = FontTextBubbleItemAdapter.bubblePaddings[330];
            bubblePaddingBottom = FontTextBubbleItemAdapter.bubblePaddings[331];
        } else if (position == 84) {
            bubblePaddingLeft = FontTextBubbleItemAdapter.bubblePaddings[332];
            bubblePaddingTop = FontTextBubbleItemAdapter.bubblePaddings[333];
            bubblePaddingRight = FontTextBubbleItemAdapter.bubblePaddings[334];
            bubblePaddingBottom = FontTextBubbleItemAdapter.bubblePaddings[335];
        } else if (position == 85) {
            bubblePaddingLeft = FontTextBubbleItemAdapter.bubblePaddings[336];
            bubblePaddingTop = FontTextBubbleItemAdapter.bubblePaddings[337];
            bubblePaddingRight = FontTextBubbleItemAdapter.bubblePaddings[338];
            bubblePaddingBottom = FontTextBubbleItemAdapter.bubblePaddings[339];
        } else if (position == 86) {
            bubblePaddingLeft = FontTextBubbleItemAdapter.bubblePaddings[340];
            bubblePaddingTop = FontTextBubbleItemAdapter.bubblePaddings[341];
            bubblePaddingRight = FontTextBubbleItemAdapter.bubblePaddings[342];
            bubblePaddingBottom = FontTextBubbleItemAdapter.bubblePaddings[343];
        } else if (position == 87) {
            bubblePaddingLeft = FontTextBubbleItemAdapter.bubblePaddings[344];
            bubblePaddingTop = FontTextBubbleItemAdapter.bubblePaddings[345];
            bubblePaddingRight = FontTextBubbleItemAdapter.bubblePaddings[346];
            bubblePaddingBottom = FontTextBubbleItemAdapter.bubblePaddings[347];
        } else if (position == 88) {
            bubblePaddingLeft = FontTextBubbleItemAdapter.bubblePaddings[348];
            bubblePaddingTop = FontTextBubbleItemAdapter.bubblePaddings[349];
            bubblePaddingRight = FontTextBubbleItemAdapter.bubblePaddings[350];
            bubblePaddingBottom = FontTextBubbleItemAdapter.bubblePaddings[351];
        } else if (position == 89) {
            bubblePaddingLeft = FontTextBubbleItemAdapter.bubblePaddings[352];
            bubblePaddingTop = FontTextBubbleItemAdapter.bubblePaddings[353];
            bubblePaddingRight = FontTextBubbleItemAdapter.bubblePaddings[354];
            bubblePaddingBottom = FontTextBubbleItemAdapter.bubblePaddings[355];
        } else if (position == 90) {
            bubblePaddingLeft = FontTextBubbleItemAdapter.bubblePaddings[356];
            bubblePaddingTop = FontTextBubbleItemAdapter.bubblePaddings[357];
            bubblePaddingRight = FontTextBubbleItemAdapter.bubblePaddings[358];
            bubblePaddingBottom = FontTextBubbleItemAdapter.bubblePaddings[359];
        } else if (position == 91) {
            bubblePaddingLeft = FontTextBubbleItemAdapter.bubblePaddings[360];
            bubblePaddingTop = FontTextBubbleItemAdapter.bubblePaddings[361];
            bubblePaddingRight = FontTextBubbleItemAdapter.bubblePaddings[362];
            bubblePaddingBottom = FontTextBubbleItemAdapter.bubblePaddings[363];
        } else if (position == 92) {
            bubblePaddingLeft = FontTextBubbleItemAdapter.bubblePaddings[364];
            bubblePaddingTop = FontTextBubbleItemAdapter.bubblePaddings[365];
            bubblePaddingRight = FontTextBubbleItemAdapter.bubblePaddings[366];
            bubblePaddingBottom = FontTextBubbleItemAdapter.bubblePaddings[367];
        } else if (position == 93) {
            bubblePaddingLeft = FontTextBubbleItemAdapter.bubblePaddings[368];
            bubblePaddingTop = FontTextBubbleItemAdapter.bubblePaddings[369];
            bubblePaddingRight = FontTextBubbleItemAdapter.bubblePaddings[370];
            bubblePaddingBottom = FontTextBubbleItemAdapter.bubblePaddings[371];
        } else if (position == 94) {
            bubblePaddingLeft = FontTextBubbleItemAdapter.bubblePaddings[372];
            bubblePaddingTop = FontTextBubbleItemAdapter.bubblePaddings[373];
            bubblePaddingRight = FontTextBubbleItemAdapter.bubblePaddings[374];
            bubblePaddingBottom = FontTextBubbleItemAdapter.bubblePaddings[375];
        } else if (position == 95) {
            bubblePaddingLeft = FontTextBubbleItemAdapter.bubblePaddings[376];
            bubblePaddingTop = FontTextBubbleItemAdapter.bubblePaddings[377];
            bubblePaddingRight = FontTextBubbleItemAdapter.bubblePaddings[378];
            bubblePaddingBottom = FontTextBubbleItemAdapter.bubblePaddings[379];
        } else if (position == 96) {
            bubblePaddingLeft = FontTextBubbleItemAdapter.bubblePaddings[380];
            bubblePaddingTop = FontTextBubbleItemAdapter.bubblePaddings[381];
            bubblePaddingRight = FontTextBubbleItemAdapter.bubblePaddings[382];
            bubblePaddingBottom = FontTextBubbleItemAdapter.bubblePaddings[383];
        } else if (position == 97) {
            bubblePaddingLeft = FontTextBubbleItemAdapter.bubblePaddings[384];
            bubblePaddingTop = FontTextBubbleItemAdapter.bubblePaddings[385];
            bubblePaddingRight = FontTextBubbleItemAdapter.bubblePaddings[386];
            bubblePaddingBottom = FontTextBubbleItemAdapter.bubblePaddings[387];
        } else if (position == 98) {
            bubblePaddingLeft = FontTextBubbleItemAdapter.bubblePaddings[388];
            bubblePaddingTop = FontTextBubbleItemAdapter.bubblePaddings[389];
            bubblePaddingRight = FontTextBubbleItemAdapter.bubblePaddings[390];
            bubblePaddingBottom = FontTextBubbleItemAdapter.bubblePaddings[391];
        } else if (position == 99) {
            bubblePaddingLeft = FontTextBubbleItemAdapter.bubblePaddings[392];
            bubblePaddingTop = FontTextBubbleItemAdapter.bubblePaddings[393];
            bubblePaddingRight = FontTextBubbleItemAdapter.bubblePaddings[394];
            bubblePaddingBottom = FontTextBubbleItemAdapter.bubblePaddings[395];
        } else if (position == 100) {
            bubblePaddingLeft = FontTextBubbleItemAdapter.bubblePaddings[396];
            bubblePaddingTop = FontTextBubbleItemAdapter.bubblePaddings[397];
            bubblePaddingRight = FontTextBubbleItemAdapter.bubblePaddings[398];
            bubblePaddingBottom = FontTextBubbleItemAdapter.bubblePaddings[399];
        }
    }

    /**
     * Only positions 101 and 102 have branches, reading 400 to 403 and 404 to 407. A higher
     * position still reaches this method through the caller's position >= 101 branch but leaves
     * all four padding fields unchanged.
     */
    private void applyBubbleRange5(int position) {
        if (position == 101) {
            bubblePaddingLeft = FontTextBubbleItemAdapter.bubblePaddings[400];
            bubblePaddingTop = FontTextBubbleItemAdapter.bubblePaddings[401];
            bubblePaddingRight = FontTextBubbleItemAdapter.bubblePaddings[402];
            bubblePaddingBottom = FontTextBubbleItemAdapter.bubblePaddings[403];
        } else if (position == 102) {
            bubblePaddingLeft = FontTextBubbleItemAdapter.bubblePaddings[404];
            bubblePaddingTop = FontTextBubbleItemAdapter.bubblePaddings[405];
            bubblePaddingRight = FontTextBubbleItemAdapter.bubblePaddings[406];
            bubblePaddingBottom = FontTextBubbleItemAdapter.bubblePaddings[407];
        }
    }
}
