/*
 * Provides the style-editing panel for one FontTextSticker, split into six tabs: text, format,
 * label, stroke, shadow and bending. onFinishInflate finds the child views, sets the seek-bar
 * ranges, builds the five list adapters and wires the listeners, so it has to run before most
 * other methods, which dereference those fields. A host passes in the sticker with
 * setCurrentTextSticker and the bubble adapter with setBubbleListAdapter. It then calls
 * refreshFromSticker to copy the sticker's values into the controls, or resetPanels to put the
 * controls back at their defaults. User drags reach onProgressChanged, which converts bar progress
 * into sticker units and writes them to the sticker. Colour clicks switch stroke and shadow on or
 * off through the shared strokeEnabled and shadowEnabled flags, and tab clicks go through
 * selectTab and showFunctionLayout.
 */
package com.example.fontlibs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.camera.iphone11.pro.R;

import app.math.CommonUtils;
import app.fonts.listener.BackgroundPanelListener;
import app.fonts.BendingCenterListener;
import app.fonts.BendingResetListener;
import app.fonts.ItalicToggleListener;
import app.fonts.LineSpacingListener;
import app.fonts.listener.ModeLabelTask;
import app.fonts.listener.StrikeThruToggleListener;
import app.fonts.listener.AlignLeftListener;
import app.fonts.listener.AlignCenterListener;
import app.fonts.listener.AlignRightListener;
import app.fonts.listener.TextSizeSeekBarListener;
import app.fonts.listener.CharSpacingSeekBarListener;
import app.common.base.variant.AppVariant;
import app.util.DensityUtils;
import app.fonts.check.PackageChecker;

/**
 * Serves as the click listener for the six tab views and the seek-bar listener for the alpha,
 * background, corner, stroke, shadow and bending bars. It is also the item-click target of the
 * style adapter and the four colour adapters. The size and spacing bars, the four format items,
 * the alignment images and the two bending images get separate listener objects, each constructed
 * with this panel.
 */
public class FontTextColorFunctionLayout extends RelativeLayout implements View.OnClickListener,
        FontTextStickerColorAdapter.StickerColorItemClickListener,
        FontTextBackgroundColorAdapter.ColorItemClickListener,
        SeekBar.OnSeekBarChangeListener,
        FontTextStrokeColorAdapter.StrokeColorItemClickListener,
        FontTextShadowColorAdapter.ShadowColorItemClickListener,
        FontTextStyleAdapter.StyleItemClickListener
{
    public RecyclerView styleRecyclerView;
    public RecyclerView textColorRecyclerView;
    public FontTextStickerColorAdapter textColorAdapter;
    public FontTextBackgroundColorAdapter backgroundColorAdapter;
    public FontTextStrokeColorAdapter strokeColorAdapter;
    public FontTextShadowColorAdapter shadowColorAdapter;
    public FontTextStyleAdapter styleAdapter;
    public TextView textTab;
    public RelativeLayout textFunctionLayout;
    public Context mContext;
    /**
     * Receives all edits. It stays null until setCurrentTextSticker is called. onProgressChanged
     * checks it for null before writing; the colour callbacks dereference it directly, and
     * refreshFromSticker catches the resulting exception.
     */
    public FontTextSticker currentTextSticker;
    /**
     * A single instance is added to all five horizontal lists; onFinishInflate gives it 12 dp of
     * start and end spacing.
     */
    public FontVideoThumbSpacingItemDecoration spacingDecoration;
    public FrameLayout boldItem;
    public FrameLayout italicItem;
    public FrameLayout underlineItem;
    public FrameLayout strikeThruItem;

    public ImageView alignLeftImage;
    public ImageView alignCenterImage;
    public ImageView alignRightImage;
    public SeekBar textSizeSeekBar;
    public SeekBar charSpacingSeekBar;
    /**
     * Record whether stroke and shadow are currently on. The first non-zero colour pick therefore
     * also applies a default width or radius, and later picks change only the colour.
     * refreshFromSticker derives both flags from the sticker; resetPanels and a colour-0 pick
     * clear them.
     */
    public boolean strokeEnabled, shadowEnabled;
    public SeekBar lineSpacingSeekBar;
    public TextView formatTab;
    public TextView labelTab;
    public TextView strokeTab;
    public TextView shadowTab;
    public RelativeLayout labelFunctionLayout;
    public RelativeLayout strokeFunctionLayout;
    public RelativeLayout shadowFunctionLayout;
    public RelativeLayout bendingFunctionLayout;
    public ScrollView textFormatLayout;
    /**
     * Range 0..100 as a percent of full alpha. onProgressChanged multiplies by 2.55 to get 0..255,
     * and the refresh paths divide by 2.55 to go back.
     */
    public SeekBar bgAlphaSeekBar;
    public SeekBar strokeSeekBar;
    public TextView bendingTab;
    /**
     * Range 0..100 as a percent of 10 dp converted to pixels, applied as the background corner
     * radius.
     */
    public SeekBar bgCornerSeekBar;
    /**
     * Range 0..100; the sticker's shadow radius is progress / 10, so 0.0 to 10.0.
     */
    public SeekBar shadowRadiusSeekBar;
    /**
     * Range 0..200 with 100 as the neutral point; the sticker receives progress - 100, so
     * -100..100.
     */
    public SeekBar bendingSeekBar;
    public SeekBar bendingOffsetXSeekBar;
    public SeekBar bendingOffsetYSeekBar;
    /**
     * Both shadow bars run 0..200 with 100 as zero offset; the sticker receives (progress - 100) /
     * 10, so -10.0 to 10.0.
     */
    public SeekBar shadowXSeekBar;
    public SeekBar shadowYSeekBar;
    public SeekBar textAlphaSeekBar;
    /**
     * These rows are made visible when a non-zero stroke, shadow or background colour is picked.
     * Nothing in this class hides them again.
     */
    public LinearLayout strokeSeekBarLayout;
    public LinearLayout shadowSeekBarLayout;
    public LinearLayout backgroundSeekBarLayout;
    /**
     * onProgressChanged writes these labels after each progress change, including changes made
     * from code, so they follow the bar positions.
     */
    public TextView textSizePercentText;
    public TextView textAlphaPercentText;
    public TextView bgCornerPercentText;
    public TextView labelAlphaPercentText;
    public TextView strokePercentText;
    public TextView shadowPercentText;
    public TextView bendingPercentText;

    public TextView bendingOffsetXPercentText;
    public TextView bendingOffsetYPercentText;
    public TextView shadowXPercentText, shadowYPercentText;
    public RecyclerView labelColorRecyclerView;
    public RecyclerView strokeColorRecyclerView;
    public RecyclerView shadowColorRecyclerView;
    public ImageView bendingNoneImage, bendingDefaultImage;
    public View bendingNoneSelView, bendingDefaultSelView;
    /**
     * Supplied through setBubbleListAdapter; onBackgroundColorClick sets its selection back to
     * position 0.
     */
    public FontTextBubbleItemAdapter bubbleListAdapter;

    /**
     * Constructor for creating the panel in code. Every view field stays null until
     * onFinishInflate fills it in.
     */
    public FontTextColorFunctionLayout(Context context) {
        super(context);
        String string= this.getClass().getName();

        this.mContext = context;
    }

    /**
     * Moves each bar to its neutral point: text alpha 100%, background alpha, corner, stroke and
     * shadow radius 0, shadow X/Y and bending at the centre 100, and bending offsets 0. Because
     * setProgress from code reaches onProgressChanged with fromUser false, only the percent labels
     * change and the sticker keeps its values. It ends on the text tab.
     */
    public void resetPanels() {
        textAlphaSeekBar.setProgress(100);
        bgAlphaSeekBar.setProgress(0);
        bgCornerSeekBar.setProgress(0);
        strokeSeekBar.setProgress(0);
        this.strokeEnabled = false;
        shadowRadiusSeekBar.setProgress(0);
        this.shadowEnabled = false;
        shadowXSeekBar.setProgress(100);
        shadowYSeekBar.setProgress(100);
        bendingSeekBar.setProgress(100);
        bendingOffsetXSeekBar.setProgress(0);
        bendingOffsetYSeekBar.setProgress(0);
        this.selectTab(R.id.tab_text);
        this.showFunctionLayout(this.textFunctionLayout);
    }

    /**
     * Colour 0 is the "no background" entry. Both branches reapply the sticker's last background
     * alpha and move the seek bar to match it; they differ only in the flag passed to
     * setBackgroundAlphaValue. Throws if bubbleListAdapter has not been set.
     */
    public void onBackgroundColorClick(int n) {
        if (n == 0) {
            this.currentTextSticker.setBackgroundColor(n);
            this.currentTextSticker.setBackgroundAlphaValue(this.currentTextSticker.getLastBackgroundAlpha(), true);
            // Converts the stored 0..255 alpha back to a percent, truncating: 255 gives 100 and
            // 128 gives 50 (128 / 2.55 = 50.19).
            this.bgAlphaSeekBar.setProgress((int)(this.currentTextSticker.getLastBackgroundAlpha() / 2.55f));
            this.bubbleListAdapter.selectedPosition = 0;
            this.bubbleListAdapter.notifyDataSetChanged();
        }
        else {
            this.currentTextSticker.setBackgroundColor(n);
            this.currentTextSticker.setBackgroundAlphaValue(this.currentTextSticker.getLastBackgroundAlpha(), false);
            this.bgAlphaSeekBar.setProgress((int)(this.currentTextSticker.getLastBackgroundAlpha() / 2.55f));
            this.bubbleListAdapter.selectedPosition = 0;
            this.bubbleListAdapter.notifyDataSetChanged();
            // Only a non-zero colour makes the background bar row visible; colour 0 leaves the
            // row's visibility as it was.
            this.backgroundSeekBarLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Colour 0 turns the shadow off. It centres the X/Y bars and zeroes the radius bar, and it
     * also writes colour 0 and radius 0 to the sticker directly, because setProgress from code
     * does not reach the sticker. A non-zero colour always replaces the shadow colour. If the
     * shadow was off, it also turns the shadow on, shows its bar row and applies radius 5.0, which
     * matches bar 50 under the progress / 10 mapping.
     */
    public void onShadowColorClick(int n) {
        if (n == 0) {
            this.shadowXSeekBar.setProgress(100);
            this.shadowYSeekBar.setProgress(100);
            this.shadowRadiusSeekBar.setProgress(0);
            this.currentTextSticker.setShadowColor(0);
            this.currentTextSticker.setShadowRadius(0.0f);
            this.shadowEnabled = false;
        }
        else {
            this.currentTextSticker.setShadowColor(n);
            if (!this.shadowEnabled) {
                this.shadowEnabled = true;
                this.shadowSeekBarLayout.setVisibility(View.VISIBLE);
                this.shadowRadiusSeekBar.setProgress(50);
                this.currentTextSticker.setShadowRadius(5.0f);
            }
        }
    }

    /**
     * Colour 0 sets the stroke width and bar to 0 and clears strokeEnabled. The first non-zero
     * colour after that sets width 12.5, which is bar 25 under the progress / 2 mapping; later
     * non-zero colours change only the colour. Both branches then move the style list's selection
     * back to position 0.
     */
    public void onStrokeColorClick(int n) {
        if (n == 0) {
            this.strokeSeekBar.setProgress(0);
            this.currentTextSticker.setStrokeColor(0);
            this.currentTextSticker.setStrokeSize(0.0f);
            this.strokeEnabled = false;
        }
        else {
            this.currentTextSticker.setStrokeColor(n);
            if (!this.strokeEnabled) {
                this.strokeEnabled = true;
                this.strokeSeekBarLayout.setVisibility(View.VISIBLE);
                this.strokeSeekBar.setProgress(25);
                this.currentTextSticker.setStrokeSize(12.5f);
            }
        }
        this.styleAdapter.selectedPosition = 0;
        this.styleAdapter.notifyDataSetChanged();
    }

    // Moves the bending selection highlight from "none" to "default".
    public final void updateBendingSelection() {
        // Any exception thrown in this block is caught and dropped, so a failure part-way leaves
        // the highlight half updated and the caller continues.
        try {
            if(null != this.bendingNoneSelView) {
                this.bendingNoneSelView.setBackgroundResource(0);
            }
            // The selected-state drawable depends on whether isPosterVariant returns true for the
            // app's package name.
            if(AppVariant.isPosterVariant(mContext.getPackageName())){
                if(null != this.bendingDefaultSelView) {
                    this.bendingDefaultSelView.setBackgroundResource(R.drawable.font_poster_bending_item_sel);
                }
            }else{
                if(null != this.bendingDefaultSelView) {
                    this.bendingDefaultSelView.setBackgroundResource(R.drawable.font_bending_item_sel);
                }
            }
        }catch (Exception e){

        }
    }

    /**
     * Matches the argument with equals against the six containers, shows that one and sets the
     * other five to GONE, so at most one is visible. An argument that matches none of them changes
     * nothing.
     */
    public final void showFunctionLayout(ViewGroup viewGroup) {
        if (viewGroup.equals(this.textFunctionLayout))
        {
            this.textFunctionLayout.setVisibility(View.VISIBLE);
            this.textFormatLayout.setVisibility(View.GONE);
            this.labelFunctionLayout.setVisibility(View.GONE);
            this.strokeFunctionLayout.setVisibility(View.GONE);
            this.shadowFunctionLayout.setVisibility(View.GONE);
            this.bendingFunctionLayout.setVisibility(View.GONE);
        }
        else if (viewGroup.equals(this.textFormatLayout)) {
            this.textFunctionLayout.setVisibility(View.GONE);
            this.textFormatLayout.setVisibility(View.VISIBLE);
            this.labelFunctionLayout.setVisibility(View.GONE);
            this.strokeFunctionLayout.setVisibility(View.GONE);
            this.shadowFunctionLayout.setVisibility(View.GONE);
            this.bendingFunctionLayout.setVisibility(View.GONE);
        }
        else if (viewGroup.equals(this.labelFunctionLayout)) {
            this.textFunctionLayout.setVisibility(View.GONE);
            this.textFormatLayout.setVisibility(View.GONE);
            this.labelFunctionLayout.setVisibility(View.VISIBLE);
            this.strokeFunctionLayout.setVisibility(View.GONE);
            this.shadowFunctionLayout.setVisibility(View.GONE);
            this.bendingFunctionLayout.setVisibility(View.GONE);
        }
        else if (viewGroup.equals(this.strokeFunctionLayout)) {
            this.textFunctionLayout.setVisibility(View.GONE);
            this.textFormatLayout.setVisibility(View.GONE);
            this.labelFunctionLayout.setVisibility(View.GONE);
            this.strokeFunctionLayout.setVisibility(View.VISIBLE);
            this.shadowFunctionLayout.setVisibility(View.GONE);
            this.bendingFunctionLayout.setVisibility(View.GONE);
        }
        else if (viewGroup.equals(this.shadowFunctionLayout)) {
            this.textFunctionLayout.setVisibility(View.GONE);
            this.textFormatLayout.setVisibility(View.GONE);
            this.labelFunctionLayout.setVisibility(View.GONE);
            this.strokeFunctionLayout.setVisibility(View.GONE);
            this.shadowFunctionLayout.setVisibility(View.VISIBLE);
            this.bendingFunctionLayout.setVisibility(View.GONE);
        }else if (viewGroup.equals(this.bendingFunctionLayout)) {
            this.textFunctionLayout.setVisibility(View.GONE);
            this.textFormatLayout.setVisibility(View.GONE);
            this.labelFunctionLayout.setVisibility(View.GONE);
            this.strokeFunctionLayout.setVisibility(View.GONE);
            this.shadowFunctionLayout.setVisibility(View.GONE);
            this.bendingFunctionLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each branch first returns all six tabs to normal typeface and summary colour through
     * resetTabStyles. It then bolds the chosen tab and tints it with the poster or default accent
     * colour, depending on isPosterPackage. An id outside the six leaves every tab as it was. This
     * only styles the tabs; callers pair it with showFunctionLayout to switch the visible
     * container.
     */
    public final void selectTab(int n) {
        if (n == R.id.tab_text) {
            this.resetTabStyles();
            this.textTab.setTypeface(Typeface.DEFAULT_BOLD);
            if(PackageChecker.isPosterPackage(mContext.getPackageName())){
                CommonUtils.applyTextColorFromContext(this.mContext,R.color.font_theme_poster_accent_color,this.textTab);
            }else{
                CommonUtils.applyTextColorFromContext(this.mContext,R.color.font_theme_default_accent_color,this.textTab);
            }
        }
        else if (n == R.id.tab_format) {
            this.resetTabStyles();
            this.formatTab.setTypeface(Typeface.DEFAULT_BOLD);
            if(PackageChecker.isPosterPackage(mContext.getPackageName())){
                CommonUtils.applyTextColorFromContext(this.mContext,R.color.font_theme_poster_accent_color,this.formatTab);
            }else{
                CommonUtils.applyTextColorFromContext(this.mContext,R.color.font_theme_default_accent_color,this.formatTab);
            }
        }
        else if (n == R.id.tab_label) {
            this.resetTabStyles();
            this.labelTab.setTypeface(Typeface.DEFAULT_BOLD);
            if(PackageChecker.isPosterPackage(mContext.getPackageName())){
                CommonUtils.applyTextColorFromContext(this.mContext,R.color.font_theme_poster_accent_color,this.labelTab);
            }else{
                CommonUtils.applyTextColorFromContext(this.mContext,R.color.font_theme_default_accent_color,this.labelTab);
            }
        }
        else if (n == R.id.tab_stroke) {
            this.resetTabStyles();
            this.strokeTab.setTypeface(Typeface.DEFAULT_BOLD);
            if(PackageChecker.isPosterPackage(mContext.getPackageName())){
                CommonUtils.applyTextColorFromContext(this.mContext,R.color.font_theme_poster_accent_color,this.strokeTab);
            }else{
                CommonUtils.applyTextColorFromContext(this.mContext,R.color.font_theme_default_accent_color,this.strokeTab);
            }
        }
        else if (n == R.id.tab_shadow) {
            this.resetTabStyles();
            this.shadowTab.setTypeface(Typeface.DEFAULT_BOLD);
            if(PackageChecker.isPosterPackage(mContext.getPackageName())){
                CommonUtils.applyTextColorFromContext(this.mContext,R.color.font_theme_poster_accent_color,this.shadowTab);
            }else{
                CommonUtils.applyTextColorFromContext(this.mContext,R.color.font_theme_default_accent_color,this.shadowTab);
            }
        }
        else if (n == R.id.tab_bending) {
            this.resetTabStyles();
            this.bendingTab.setTypeface(Typeface.DEFAULT_BOLD);
            if(PackageChecker.isPosterPackage(mContext.getPackageName())){
                CommonUtils.applyTextColorFromContext(this.mContext,R.color.font_theme_poster_accent_color,this.bendingTab);
            }else{
                CommonUtils.applyTextColorFromContext(this.mContext,R.color.font_theme_default_accent_color,this.bendingTab);
            }
        }
    }

    /**
     * Returns the sticker last passed to setCurrentTextSticker, which may be null.
     */
    public FontTextSticker getmCurrentTextSticker() {
        return this.currentTextSticker;
    }

    public final void resetTabStyles() {
        this.labelTab.setTypeface(Typeface.DEFAULT);
        this.strokeTab.setTypeface(Typeface.DEFAULT);
        this.textTab.setTypeface(Typeface.DEFAULT);
        this.formatTab.setTypeface(Typeface.DEFAULT);
        this.shadowTab.setTypeface(Typeface.DEFAULT);
        this.bendingTab.setTypeface(Typeface.DEFAULT);
        CommonUtils.applyTextColorFromContext(mContext,R.color.font_theme_default_summary_text_color,this.labelTab);
        CommonUtils.applyTextColorFromContext(mContext,R.color.font_theme_default_summary_text_color,this.strokeTab);
        CommonUtils.applyTextColorFromContext(mContext,R.color.font_theme_default_summary_text_color,this.textTab);
        CommonUtils.applyTextColorFromContext(mContext,R.color.font_theme_default_summary_text_color,this.formatTab);
        CommonUtils.applyTextColorFromContext(mContext,R.color.font_theme_default_summary_text_color,this.shadowTab);
        CommonUtils.applyTextColorFromContext(mContext,R.color.font_theme_default_summary_text_color,this.bendingTab);
    }

    /**
     * Copies the sticker's state into every control, using the inverse of the mappings in
     * onProgressChanged. Because setProgress from code arrives with fromUser false, this updates
     * bars and labels without writing back to the sticker. The whole body is in one try block, so
     * an exception, such as a null sticker or a colour string Color.parseColor rejects, stops the
     * refresh and leaves the later controls at their old values.
     */
    public void refreshFromSticker() {
        try {
            // A positive stroke width or shadow radius counts as enabled, so the next colour pick
            // keeps the existing size instead of applying the default.
            this.strokeEnabled = this.currentTextSticker.strokeWidth > 0.0f;
            this.shadowEnabled = this.currentTextSticker.getShadowRadius() > 0.0f;
            // Italic is shown as selected only when skewX is exactly -0.25f; any other skew,
            // however close, shows as unselected.
            if (this.currentTextSticker.getSkewX() == -0.25f) {
                this.italicItem.setBackgroundResource(R.drawable.font_shape_text_bold_selected);
            }
            else {
                this.italicItem.setBackgroundResource(R.drawable.font_shape_text_bold_unselected);
            }
            if (this.currentTextSticker.bold) {
                this.boldItem.setBackgroundResource(R.drawable.font_shape_text_bold_selected);
            }
            else {
                this.boldItem.setBackgroundResource(R.drawable.font_shape_text_bold_unselected);
            }
            if (this.currentTextSticker.underline) {
                this.underlineItem.setBackgroundResource(R.drawable.font_shape_text_bold_selected);
            }
            else {
                this.underlineItem.setBackgroundResource(R.drawable.font_shape_text_bold_unselected);
            }
            if (this.currentTextSticker.strikeThru) {
                this.strikeThruItem.setBackgroundResource(R.drawable.font_shape_text_bold_selected);
            }
            else {
                this.strikeThruItem.setBackgroundResource(R.drawable.font_shape_text_bold_unselected);
            }
            // Only these three alignments update the images; any other value leaves the icons as
            // they were.
            if (this.currentTextSticker.getAlignment() == Layout.Alignment.ALIGN_NORMAL) {
                this.alignLeftImage.setImageResource(R.drawable.font_ic_align_left_selected);
                this.alignCenterImage.setImageResource(R.drawable.font_ic_align_center);
                this.alignRightImage.setImageResource(R.drawable.font_ic_align_right);
            }
            else if (this.currentTextSticker.getAlignment() == Layout.Alignment.ALIGN_CENTER) {
                this.alignLeftImage.setImageResource(R.drawable.font_ic_align_left);
                this.alignCenterImage.setImageResource(R.drawable.font_ic_align_center_selected);
                this.alignRightImage.setImageResource(R.drawable.font_ic_align_right);
            }
            else if (this.currentTextSticker.getAlignment() == Layout.Alignment.ALIGN_OPPOSITE) {
                this.alignLeftImage.setImageResource(R.drawable.font_ic_align_left);
                this.alignCenterImage.setImageResource(R.drawable.font_ic_align_center);
                this.alignRightImage.setImageResource(R.drawable.font_ic_align_right_selected);
            }
            // The size bar runs 0..40 and holds textSize - 1, so sizes 1..41 fit. For example,
            // textSize 29 gives progress 28, which is the default that onFinishInflate sets.
            this.textSizeSeekBar.setProgress(this.currentTextSticker.textSize - 1);
            // Both spacings are stored at ten times their value. Character spacing 0.5 gives 5 on
            // a bar whose max is 10, and line spacing 1.0 gives 10 on a bar whose max is 100.
            // SeekBar clamps anything beyond those limits.
            this.charSpacingSeekBar.setProgress((int)(this.currentTextSticker.charSpacing * 10.0f));
            this.lineSpacingSeekBar.setProgress((int)(this.currentTextSticker.lineSpacing * 10.0f));
            this.textAlphaSeekBar.setProgress((int)(this.currentTextSticker.getTextAlpha() / 2.55f));
            // The selection is cleared to -1 first, so a colour that is not in the palette shows
            // nothing selected. The loop then compares the sticker colour with each "#"-prefixed
            // hex entry and stops at the first match.
            this.textColorAdapter.selectedPosition = -1;
            this.textColorAdapter.notifyDataSetChanged();
            for (int i = 0; i < this.textColorAdapter.colors.length; ++i) {
                if (this.currentTextSticker.getTextColor() == Color.parseColor("#" + this.textColorAdapter.colors[i])) {
                    this.textColorAdapter.selectedPosition = i;
                    this.textColorAdapter.notifyDataSetChanged();
                    break;
                }
            }
            // This loop and the stroke and shadow loops start at index 1, so entry 0 of those
            // palettes is never matched and shown as selected here.
            this.backgroundColorAdapter.selectedPosition = -1;
            this.backgroundColorAdapter.notifyDataSetChanged();
            for (int j = 1; j < this.backgroundColorAdapter.colorHexes.length; ++j) {
                if (this.currentTextSticker.getBackgroundColor() == Color.parseColor("#" + this.backgroundColorAdapter.colorHexes[j])) {
                    this.backgroundColorAdapter.selectedPosition = j;
                    this.backgroundColorAdapter.notifyDataSetChanged();
                    break;
                }
            }
            // Shows the last stored background alpha, not the current one; this matches what
            // onBackgroundColorClick reapplies.
            this.bgAlphaSeekBar.setProgress((int)(this.currentTextSticker.getLastBackgroundAlpha() / 2.55f));
            // Turns the pixel radius back into a percent of 10 dp; a radius equal to 5 dp in
            // pixels gives 50.
            this.bgCornerSeekBar.setProgress((int)(this.currentTextSticker.getBgCornerRadius() / DensityUtils.dpToPx(10.0f) * 100.0f));
            this.strokeColorAdapter.selectedPosition = -1;
            this.strokeColorAdapter.notifyDataSetChanged();
            for (int k = 1; k < this.strokeColorAdapter.colors.length; ++k) {
                if (this.currentTextSticker.strokeColor == Color.parseColor("#" + this.strokeColorAdapter.colors[k])) {
                    this.strokeColorAdapter.selectedPosition = k;
                    this.strokeColorAdapter.notifyDataSetChanged();
                    break;
                }
            }
            // The stroke bar holds width × 2, so width 12.5 gives 25.
            this.strokeSeekBar.setProgress((int)(this.currentTextSticker.strokeWidth * 2.0f));
            this.shadowColorAdapter.selectedPosition = -1;
            this.shadowColorAdapter.notifyDataSetChanged();
            for (int l = 1; l < this.shadowColorAdapter.colorHexes.length; ++l) {
                if (this.currentTextSticker.shadowColor == Color.parseColor("#" + this.shadowColorAdapter.colorHexes[l])) {
                    this.shadowColorAdapter.selectedPosition = l;
                    this.shadowColorAdapter.notifyDataSetChanged();
                    break;
                }
            }
            // The radius bar holds radius × 10, so 5.0 gives 50. The offset bars hold offset × 10
            // + 100, so shadow X -2.5 gives 75 and 0 gives the centre 100.
            this.shadowRadiusSeekBar.setProgress((int)(this.currentTextSticker.getShadowRadius() * 10.0f));
            this.shadowXSeekBar.setProgress((int)(this.currentTextSticker.getShadowX() * 10.0f + 100.0f));
            this.shadowYSeekBar.setProgress((int)(this.currentTextSticker.getShadowY() * 10.0f + 100.0f));
            // A bending value of 0 shows at the centre 100. Other values are halved with integer
            // division toward zero and shifted by 100: 60 gives 130, and -5 gives -2 + 100 = 98.
            if(currentTextSticker.bendingValue == 0) {
                this.bendingSeekBar.setProgress(100);
            }else {
                this.bendingSeekBar.setProgress(currentTextSticker.bendingValue/2 + 100);
            }
            // The horizontal offset is divided by 6 with integer division, so 120 gives 20. The
            // vertical offset is used unchanged.
            this.bendingOffsetXSeekBar.setProgress(currentTextSticker.bendingOffsetX / 6);
            this.bendingOffsetYSeekBar.setProgress(currentTextSticker.bendingOffsetY);
        }
        catch (Exception ex) {}
    }

    /**
     * Each tab id gets both its tab styling and its matching container; clicks from any other view
     * are ignored.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tab_text) {
            selectTab(view.getId());
            showFunctionLayout(this.textFunctionLayout);
        }
        else if (view.getId() == R.id.tab_format) {
            selectTab(view.getId());
            showFunctionLayout(this.textFormatLayout);
        }
        else if (view.getId() == R.id.tab_label) {
            selectTab(view.getId());
            showFunctionLayout(this.labelFunctionLayout);
        }
        else if (view.getId() == R.id.tab_stroke) {
            selectTab(view.getId());
            showFunctionLayout(this.strokeFunctionLayout);
        }
        else if (view.getId() == R.id.tab_shadow) {
            selectTab(view.getId());
            showFunctionLayout(this.shadowFunctionLayout);
        }
        else if (view.getId() == R.id.tab_bending) {
            selectTab(view.getId());
            showFunctionLayout(this.bendingFunctionLayout);
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();


        // Each of the five adapters is built with the application context and attached to its
        // RecyclerView before the layout managers are set.
        this.styleRecyclerView = (RecyclerView) this.findViewById(R.id.rv_textstyle);
        this.styleAdapter = new FontTextStyleAdapter(this.getContext().getApplicationContext());
        this.styleRecyclerView.setAdapter(this.styleAdapter);
        this.textColorRecyclerView = (RecyclerView) this.findViewById(R.id.rv_textcolor);
        this.textColorAdapter = new FontTextStickerColorAdapter(this.getContext().getApplicationContext());
        this.textColorRecyclerView.setAdapter(this.textColorAdapter);
        this.labelColorRecyclerView = (RecyclerView) this.findViewById(R.id.rv_labelcolor);
        this.backgroundColorAdapter = new FontTextBackgroundColorAdapter(this.getContext().getApplicationContext());
        this.labelColorRecyclerView.setAdapter(this.backgroundColorAdapter);
        this.strokeColorRecyclerView = (RecyclerView) this.findViewById(R.id.rv_strokecolor);
        this.strokeColorAdapter = new FontTextStrokeColorAdapter(this.getContext().getApplicationContext());
        this.strokeColorRecyclerView.setAdapter(this.strokeColorAdapter);
        this.shadowColorRecyclerView = (RecyclerView) this.findViewById(R.id.rv_shadowcolor);
        this.shadowColorAdapter = new FontTextShadowColorAdapter(this.getContext().getApplicationContext());
        this.shadowColorRecyclerView.setAdapter(this.shadowColorAdapter);
        // One decoration object is shared; the same 12 dp start and end spacing applies to every
        // list it is added to.
        this.spacingDecoration = new FontVideoThumbSpacingItemDecoration();
        this.spacingDecoration.startSpacing= DensityUtils.dpToPx(12.0f);
        this.spacingDecoration.endSpacing= DensityUtils.dpToPx(12.0f);
        // Each list gets its own LinearLayoutManager because RecyclerView rejects a layout manager
        // that is already attached to another RecyclerView.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        this.styleRecyclerView.setLayoutManager(layoutManager);
        this.styleRecyclerView.addItemDecoration(this.spacingDecoration);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this.getContext());
        layoutManager2.setOrientation(RecyclerView.HORIZONTAL);
        this.textColorRecyclerView.setLayoutManager(layoutManager2);
        this.textColorRecyclerView.addItemDecoration(this.spacingDecoration);
        LinearLayoutManager layoutManager3 = new LinearLayoutManager(this.getContext());
        layoutManager3.setOrientation(RecyclerView.HORIZONTAL);
        this.labelColorRecyclerView.setLayoutManager(layoutManager3);
        this.labelColorRecyclerView.addItemDecoration(this.spacingDecoration);
        LinearLayoutManager layoutManager4 = new LinearLayoutManager(this.getContext());
        layoutManager4.setOrientation(RecyclerView.HORIZONTAL);
        this.strokeColorRecyclerView.setLayoutManager(layoutManager4);
        this.strokeColorRecyclerView.addItemDecoration(this.spacingDecoration);
        LinearLayoutManager layoutManager5 = new LinearLayoutManager(this.getContext());
        layoutManager5.setOrientation(RecyclerView.HORIZONTAL);
        this.shadowColorRecyclerView.setLayoutManager(layoutManager5);
        this.shadowColorRecyclerView.addItemDecoration(this.spacingDecoration);
        this.textTab = this.findViewById(R.id.tab_text);
        this.formatTab = this.findViewById(R.id.tab_format);
        this.labelTab = this.findViewById(R.id.tab_label);
        this.strokeTab = this.findViewById(R.id.tab_stroke);
        this.shadowTab = this.findViewById(R.id.tab_shadow);
        this.bendingTab = this.findViewById(R.id.tab_bending);
        this.textFunctionLayout = this.findViewById(R.id.text_function_layout);
        this.textFormatLayout = this.findViewById(R.id.text_format_layout);
        this.boldItem = this.findViewById(R.id.text_bold_item);
        this.italicItem = this.findViewById(R.id.text_italic_item);
        this.underlineItem = this.findViewById(R.id.text_underline_item);
        this.strikeThruItem = this.findViewById(R.id.text_strikethru_item);
        this.alignLeftImage = this.findViewById(R.id.text_align_left);
        this.alignCenterImage = this.findViewById(R.id.text_align_center);
        this.alignRightImage = this.findViewById(R.id.text_align_right);
        (this.textSizeSeekBar = this.findViewById(R.id.text_size_seekbar)).setMax(40);
        this.textSizeSeekBar.setProgress(28);
        (this.charSpacingSeekBar = this.findViewById(R.id.text_charspac_seekbar)).setMax(10);
        this.charSpacingSeekBar.setProgress(0);
        (this.lineSpacingSeekBar = this.findViewById(R.id.text_linespac_seekbar)).setMax(100);
        this.lineSpacingSeekBar.setProgress(10);
        this.labelFunctionLayout = this.findViewById(R.id.label_function_layout);
        this.strokeFunctionLayout = this.findViewById(R.id.stroke_function_layout);
        this.shadowFunctionLayout = this.findViewById(R.id.shadow_function_layout);
        (this.textAlphaSeekBar = this.findViewById(R.id.text_alpha_seekbar)).setOnSeekBarChangeListener(this);
        this.textAlphaSeekBar.setMax(100);
        (this.bgAlphaSeekBar = this.findViewById(R.id.text_bg_alpha_seekbar)).setOnSeekBarChangeListener(this);
        this.bgAlphaSeekBar.setMax(100);
        (this.bgCornerSeekBar = this.findViewById(R.id.text_bg_corner_seekbar)).setOnSeekBarChangeListener(this);
        this.bgCornerSeekBar.setMax(100);
        (this.strokeSeekBar = this.findViewById(R.id.text_stroke_seekbar)).setOnSeekBarChangeListener(this);
        this.strokeSeekBar.setMax(100);
        (this.shadowRadiusSeekBar = this.findViewById(R.id.shadow_distance_seekbar)).setOnSeekBarChangeListener(this);
        this.shadowRadiusSeekBar.setMax(100);
        (this.shadowXSeekBar = this.findViewById(R.id.shadow_x_seekbar)).setMax(200);
        this.shadowXSeekBar.setOnSeekBarChangeListener(this);
        (this.shadowYSeekBar = this.findViewById(R.id.shadow_y_seekbar)).setMax(200);
        this.shadowYSeekBar.setOnSeekBarChangeListener(this);
        this.backgroundSeekBarLayout = this.findViewById(R.id.background_seekbar_layout);
        this.strokeSeekBarLayout = this.findViewById(R.id.stroke_seekbar_layout);
        this.shadowSeekBarLayout = this.findViewById(R.id.shadow_seekbar_layout);
        this.textSizePercentText = this.findViewById(R.id.tv_text_size_precent);
        this.textAlphaPercentText = this.findViewById(R.id.tv_text_alpha_precent);
        this.bgCornerPercentText = this.findViewById(R.id.tv_bg_corner_precent);
        this.strokePercentText = this.findViewById(R.id.tv_stroke_precent);
        this.labelAlphaPercentText = this.findViewById(R.id.tv_label_alpha_precent);
        this.shadowPercentText = this.findViewById(R.id.tv_shadow_precent);
        this.shadowXPercentText = this.findViewById(R.id.shadow_x_precent);
        this.shadowYPercentText = this.findViewById(R.id.shadow_y_precent);
        this.bendingFunctionLayout = this.findViewById(R.id.bending_function_layout);
        this.bendingPercentText = this.findViewById(R.id.tv_bending_precent);
        this.bendingOffsetXPercentText = this.findViewById(R.id.tv_bending_offsetx_precent);
        this.bendingOffsetYPercentText = this.findViewById(R.id.tv_bending_offsety_precent);
        (this.bendingSeekBar = this.findViewById(R.id.text_bending_seekbar)).setOnSeekBarChangeListener(this);
        this.bendingSeekBar.setMax(200);
        (this.bendingOffsetXSeekBar = this.findViewById(R.id.text_bending_offsetx_seekbar)).setOnSeekBarChangeListener(this);
        this.bendingOffsetXSeekBar.setMax(100);
        (this.bendingOffsetYSeekBar = this.findViewById(R.id.text_bending_offsety_seekbar)).setOnSeekBarChangeListener(this);
        this.bendingOffsetYSeekBar.setMax(100);
        this.bendingNoneImage = this.findViewById(R.id.bending_none);
        this.bendingDefaultImage = this.findViewById(R.id.bending_default);
        this.bendingNoneSelView = this.findViewById(R.id.bending_none_sel);
        this.bendingDefaultSelView = this.findViewById(R.id.bending_default_sel);
        // All six tabs share onClick, which tells them apart by view id.
        this.textTab.setOnClickListener((View.OnClickListener)this);
        this.formatTab.setOnClickListener((View.OnClickListener)this);
        this.labelTab.setOnClickListener((View.OnClickListener)this);
        this.strokeTab.setOnClickListener((View.OnClickListener)this);
        this.shadowTab.setOnClickListener((View.OnClickListener)this);
        this.bendingTab.setOnClickListener((View.OnClickListener)this);
        // The format items, alignment images and bending images each get a dedicated listener
        // constructed with this panel, so those handlers can reach its fields and sticker.
        this.italicItem.setOnClickListener(new ItalicToggleListener(this));
        this.boldItem.setOnClickListener(new BackgroundPanelListener(this));
        this.underlineItem.setOnClickListener(new ModeLabelTask(this));
        this.strikeThruItem.setOnClickListener(new StrikeThruToggleListener(this));
        this.alignLeftImage.setOnClickListener(new AlignLeftListener(this));
        this.alignCenterImage.setOnClickListener(new AlignCenterListener(this));
        this.alignRightImage.setOnClickListener(new AlignRightListener(this));
        this.textSizeSeekBar.setOnSeekBarChangeListener((SeekBar.OnSeekBarChangeListener)new TextSizeSeekBarListener(this));
        this.charSpacingSeekBar.setOnSeekBarChangeListener((SeekBar.OnSeekBarChangeListener)new CharSpacingSeekBarListener(this));
        this.lineSpacingSeekBar.setOnSeekBarChangeListener((SeekBar.OnSeekBarChangeListener)new LineSpacingListener(this));
        this.bendingNoneImage.setOnClickListener(new BendingResetListener(this));
        this.bendingDefaultImage.setOnClickListener(new BendingCenterListener(this));
        //添加一個監聽方法
        this.styleAdapter.setOnStyleItemClickListener(this);
        // The colour adapters report picks back to the callbacks in this class, and those
        // callbacks write straight to currentTextSticker.
        this.textColorAdapter.setOnColorItemClickListener(this);
        this.backgroundColorAdapter.setOnColorItemClickListener(this);
        this.strokeColorAdapter.setOnColorItemClickListener(this);
        this.shadowColorAdapter.setOnColorItemClickListener(this);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean b2) {
        if (b2) {
            if (this.currentTextSticker != null && seekBar.equals(textAlphaSeekBar)) {
                // Percent to 0..255 alpha, truncated: 50 gives 127 (50 × 2.55 = 127.5).
                this.currentTextSticker.setTextAlpha((int)(progress * 2.55f));
            }else if (this.currentTextSticker != null && seekBar.equals(bgAlphaSeekBar)){
                this.currentTextSticker.setBackgroundAlphaValue((int)(progress * 2.55f), false);
            }else if(this.currentTextSticker !=null && seekBar.equals(bgCornerSeekBar)) {
                // Progress 50 gives half of 10 dp in pixels, truncated to int.
                this.currentTextSticker.setBgCornerRadius((int) ((progress/100f) * DensityUtils.dpToPx(10.0f)));
            }else if(this.currentTextSticker != null && seekBar.equals(shadowRadiusSeekBar)){
                this.currentTextSticker.setShadowRadius(progress / 10.0f);
            }else if(this.currentTextSticker != null && seekBar.equals(shadowXSeekBar)){
                // Progress 75 gives -2.5 and 150 gives 5.0; the centre 100 gives 0.
                this.currentTextSticker.setShadowX((progress - 100) / 10.0f);
            }else if(this.currentTextSticker != null && seekBar.equals(shadowYSeekBar)){
                this.currentTextSticker.setShadowY((progress - 100) / 10.0f);
            }else if(this.currentTextSticker != null && seekBar.equals(strokeSeekBar)){
                // Progress 25 gives stroke width 12.5; the full range is 0.0 to 50.0.
                this.currentTextSticker.setStrokeSize(progress * 1.0f / 2.0f);
            }else if(this.currentTextSticker != null && seekBar.equals(bendingSeekBar)){
                // The sticker receives -100..100. If the path is longer than the text, the
                // horizontal offset is set to half the spare length divided by 6, rounded, minus
                // 1. For example, path 400 and text 280 give round(120 / 2 / 6) - 1 = 9. The bar
                // is capped at 100, while the sticker receives the uncapped value.
                this.currentTextSticker.setBendingValue(progress - 100);
                if(currentTextSticker.pathLength > currentTextSticker.textLength) {
                    int offsetX = Math.round((currentTextSticker.pathLength - currentTextSticker.textLength) / 2.0f / 6.0f) - 1;
                    this.bendingOffsetXSeekBar.setProgress(offsetX > 100 ? 100 : offsetX);
                    this.currentTextSticker.setBendingOffsetXValue(offsetX);
                }
                // Progress 100 means no bend, so the offset is forced to 0 and overrides the value
                // computed just above.
                if(progress == 100) {
                    this.bendingOffsetXSeekBar.setProgress(0);
                    this.currentTextSticker.setBendingOffsetXValue(0);
                }
                // Every bending, offset-X or offset-Y drag moves the selection highlight to the
                // default bending option.
                updateBendingSelection();
            }else if(this.currentTextSticker != null && seekBar.equals(bendingOffsetXSeekBar)){
                this.currentTextSticker.setBendingOffsetXValue(progress);
                updateBendingSelection();
            }else if(this.currentTextSticker !=null && seekBar.equals(bendingOffsetYSeekBar)){
                this.currentTextSticker.setBendingOffsetYValue(progress);
                updateBendingSelection();
            }
        }

        if(textAlphaPercentText !=null && seekBar.equals(textAlphaSeekBar)){
            this.textAlphaPercentText.setText(this.textAlphaSeekBar.getProgress()+"%");
        }else if(labelAlphaPercentText !=null && seekBar.equals(bgAlphaSeekBar)){
            this.labelAlphaPercentText.setText(this.bgAlphaSeekBar.getProgress()+"%");
        }else if(bgCornerPercentText !=null && seekBar.equals(bgCornerSeekBar)){
            this.bgCornerPercentText.setText(this.bgCornerSeekBar.getProgress()+"%");
        }else if(shadowPercentText !=null && seekBar.equals(shadowRadiusSeekBar)){
            this.shadowPercentText.setText(this.shadowRadiusSeekBar.getProgress()+"%");
        }else if(strokePercentText !=null && seekBar.equals(strokeSeekBar)){
            this.strokePercentText.setText(this.strokeSeekBar.getProgress()+"%");
        }else if(shadowXPercentText !=null && seekBar.equals(shadowXSeekBar)){
            // Shows the signed distance from the centre. All three branches amount to progress -
            // 100, so 75 gives "-25%" and 130 gives "30%".
            int m0x = shadowXSeekBar.getProgress();
            if (m0x == 100) {
                this.shadowXPercentText.setText("0%");
            }
            else if (m0x > 100) {
                this.shadowXPercentText.setText((m0x - 100) + "%");
            }
            else if (m0x < 100) {
                this.shadowXPercentText.setText(-(100 - m0x) + "%");
            }
        }else if(shadowYPercentText !=null && seekBar.equals(shadowYSeekBar)){
            int m0y = shadowYSeekBar.getProgress();
            if (m0y == 100) {
                this.shadowYPercentText.setText("0%");
            }
            else if (m0y > 100) {
                this.shadowYPercentText.setText((m0y - 100) + "%");
            }
            else if (m0y < 100) {
                this.shadowYPercentText.setText(-(100 - m0y) + "%");
            }
        }else if(bendingPercentText !=null && seekBar.equals(bendingSeekBar)){
            // The label shows progress - 100, the same value written to the sticker, so the range
            // is -100% to 100%.
            this.bendingPercentText.setText((this.bendingSeekBar.getProgress() - 100)+"%");
        }else if(bendingOffsetXPercentText !=null && seekBar.equals(bendingOffsetXSeekBar)){
            this.bendingOffsetXPercentText.setText(this.bendingOffsetXSeekBar.getProgress()+"%");
        }else if(bendingOffsetYPercentText !=null && seekBar.equals(bendingOffsetYSeekBar)){
            this.bendingOffsetYPercentText.setText(this.bendingOffsetYSeekBar.getProgress()+"%");
        }
    }

    public void setBubbleListAdapter(FontTextBubbleItemAdapter bubbleListAdapter) {
        this.bubbleListAdapter = bubbleListAdapter;
    }

    /**
     * Stores the reference only; the controls keep their old values until refreshFromSticker is
     * called.
     */
    public void setCurrentTextSticker(FontTextSticker fontTextSticker) {
        this.currentTextSticker = fontTextSticker;
    }

    /**
     * Constructor that layout inflation uses; onFinishInflate runs after the XML children have
     * been added.
     */
    public FontTextColorFunctionLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        String string= this.getClass().getName();

        this.mContext = context;
    }

    /**
     * Constructor that also takes a default style attribute; it stores the context the same way as
     * the other two.
     */
    public FontTextColorFunctionLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        String string= this.getClass().getName();

        this.mContext = context;
    }

    /**
     * Nothing happens when a drag starts or ends; all updates happen in onProgressChanged.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

}
