/*
 * Supplies a RecyclerView with one bubble shape icon per entry of bubbleIconResIds: position 0
 * shows a fixed none icon, and every later position is loaded asynchronously through Glide with
 * the shared requestOptions set up in the constructor. Each bind decides whether the prime badge
 * shows, from the package variant, two stored preference flags and the position. It attaches a
 * click listener from app.fonts built from this adapter and the position, and frames the item
 * whose position equals selectedPosition. The view holder gives its background, selection frame
 * and badge container one common size at construction.
 */
package com.example.fontlibs;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.camera.iphone11.pro.R;

import app.math.CommonUtils;
import app.fonts.check.PackageChecker;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import lib.image.core.util.BitmapUtil;
import app.util.DensityUtils;
import app.common.base.variant.AppVariant;

/**
 * Adapter for the speech-bubble shape picker. Position 0 is "none"; later positions load drawables
 * through Glide and may carry a prime badge.
 */
public class FontTextBubbleItemAdapter extends RecyclerView.Adapter {

    /**
     * Flat array read in groups of four ints per shape: the text's left, top, right and bottom
     * padding inside the bubble. For example, the first group is 112, 112, 260, 170. The text
     * panel reads it when a bubble is picked.
     */
    public static final int[] bubblePaddings = {
            112, 112,
            260, 170,
            66, 77,
            306, 200,
            85, 95,
            210, 150,
            20, 64,
            390, 150,
            57, 93,
            280, 140,
            75, 28,
            320, 220,
            24, 28,
            410, 200,
            50, 50,
            340, 160,
            56, 60,
            300, 120,
            35, 45,
            320, 120,
            92, 78,
            250, 130,
            55, 75,
            271, 181,
            26, 70,
            270, 180,
            26, 70,
            270, 180,
            60, 60,
            300, 230,
            42, 46,
            356, 116,
            52, 34,
            356, 116,
            35, 46,
            310, 95,
            41, 36,
            360, 154,
            50, 52,
            315, 175,
            55, 48,
            310, 140,
            70, 54,
            284, 140,
            59, 65,
            330, 130,
            64, 65,
            300, 170,
            16, 70,
            350, 170,
            57, 48,
            300, 160,
            50, 55,
            320, 160,
            65, 72,
            300, 100,
            46, 95,
            350, 110,
            42, 50,
            350, 110,
            42, 53,
            350, 90,
            94, 46,
            300, 84,
            45, 45,
            350, 110,
            35, 46,
            360, 110,
            22, 20,
            310, 80,
            90, 46,
            350, 60,
            82, 68,
            290, 120,
            88, 40,
            280, 120,
            30, 20,
            370, 120,
            66, 125,
            314, 190,
            54, 47,
            320, 188,
            74, 72,
            290, 170,
            70, 93,
            320, 190,
            20, 32,
            390, 160,
            20, 70,
            390, 130,
            34, 42,
            390, 105,
            20, 40,
            390, 110,
            40, 20,
            390, 120,
            38, 8,
            360, 100,
            40, 12,
            360, 80,
            52, 30,
            390, 110,
            18, 35,
            390, 140,
            50, 66,
            330, 160,
            25, 75,
            370, 80,
            28, 80,
            390, 80,
            107, 40,
            280, 66,
            40, 28,
            390, 66,
            47, 34,
            360, 70,
            48, 44,
            380, 70,
            84, 25,
            390, 200,
            30, 60,
            340, 230,
            62, 46,
            390, 210,
            122, 73,
            330, 204,
            60, 20,
            426, 216,
            106, 104,
            236, 260,
            60, 30,
            400, 264,
            95, 40,
            350, 284,
            24, 22,
            410, 200,
            35, 60,
            360, 224,
            88, 22,
            390, 264,
            88, 36,
            380, 250,
            31, 111,
            240, 250,
            95, 40,
            380, 150,
            88, 24,
            390, 264,
            188, 21,
            386, 158,
            200, 20,
            370, 158,
            226, 29,
            300, 146,
            241, 32,
            338, 136,
            115, 30,
            290, 200,
            150, 102,
            312, 84,
            187, 28,
            284, 208,
            155, 64,
            312, 154,
            28, 171,
            396, 278,
            63, 80,
            226, 178,
            45, 82,
            270, 208,
            48, 72,
            350, 234,
            117, 10,
            390, 166,
            90, 28,
            360, 100,
            27, 113,
            330, 134,
            82, 12,
            378, 118,
            30, 16,
            504, 124,
            120, 69,
            405, 50,
            74, 45,
            438, 50,
            78, 45,
            428, 130,
            50, 112,
            440, 92,
            29, 155,
            388, 270,
            96, 72,
            454, 202,
            30, 68,
            308, 150,
            30, 40,
            306, 208,
            60, 68,
            250, 175,
            80, 30,
            284, 200,
            370, 33,
            388, 136,
    };

    /**
     * One entry per list item, 103 in all. Slot 0 is 0 and never loaded, since position 0 binds
     * font_ic_text_art_none; positions 1 to 102 map to font_shape_1 through font_shape_102.
     */
    public int[] bubbleIconResIds = {
            0,
            R.drawable.font_shape_1,
            R.drawable.font_shape_2,
            R.drawable.font_shape_3,
            R.drawable.font_shape_4,
            R.drawable.font_shape_5,
            R.drawable.font_shape_6,
            R.drawable.font_shape_7,
            R.drawable.font_shape_8,
            R.drawable.font_shape_9,
            R.drawable.font_shape_10,
            R.drawable.font_shape_11,
            R.drawable.font_shape_12,
            R.drawable.font_shape_13,
            R.drawable.font_shape_14,
            R.drawable.font_shape_15,
            R.drawable.font_shape_16,
            R.drawable.font_shape_17,
            R.drawable.font_shape_18,
            R.drawable.font_shape_19,
            R.drawable.font_shape_20,
            R.drawable.font_shape_21,
            R.drawable.font_shape_22,
            R.drawable.font_shape_23,
            R.drawable.font_shape_24,
            R.drawable.font_shape_25,
            R.drawable.font_shape_26,
            R.drawable.font_shape_27,
            R.drawable.font_shape_28,
            R.drawable.font_shape_29,
            R.drawable.font_shape_30,
            R.drawable.font_shape_31,
            R.drawable.font_shape_32,
            R.drawable.font_shape_33,
            R.drawable.font_shape_34,
            R.drawable.font_shape_35,
            R.drawable.font_shape_36,
            R.drawable.font_shape_37,
            R.drawable.font_shape_38,
            R.drawable.font_shape_39,
            R.drawable.font_shape_40,
            R.drawable.font_shape_41,
            R.drawable.font_shape_42,
            R.drawable.font_shape_43,
            R.drawable.font_shape_44,
            R.drawable.font_shape_45,
            R.drawable.font_shape_46,
            R.drawable.font_shape_47,
            R.drawable.font_shape_48,
            R.drawable.font_shape_49,
            R.drawable.font_shape_50,
            R.drawable.font_shape_51,
            R.drawable.font_shape_52,
            R.drawable.font_shape_53,
            R.drawable.font_shape_54,
            R.drawable.font_shape_55,
            R.drawable.font_shape_56,
            R.drawable.font_shape_57,
            R.drawable.font_shape_58,
            R.drawable.font_shape_59,
            R.drawable.font_shape_60,
            R.drawable.font_shape_61,
            R.drawable.font_shape_62,
            R.drawable.font_shape_63,
            R.drawable.font_shape_64,
            R.drawable.font_shape_65,
            R.drawable.font_shape_66,
            R.drawable.font_shape_67,
            R.drawable.font_shape_68,
            R.drawable.font_shape_69,
            R.drawable.font_shape_70,
            R.drawable.font_shape_71,
            R.drawable.font_shape_72,
            R.drawable.font_shape_73,
            R.drawable.font_shape_74,
            R.drawable.font_shape_75,
            R.drawable.font_shape_76,
            R.drawable.font_shape_77,
            R.drawable.font_shape_78,
            R.drawable.font_shape_79,
            R.drawable.font_shape_80,
            R.drawable.font_shape_81,
            R.drawable.font_shape_82,
            R.drawable.font_shape_83,
            R.drawable.font_shape_84,
            R.drawable.font_shape_85,
            R.drawable.font_shape_86,
            R.drawable.font_shape_87,
            R.drawable.font_shape_88,
            R.drawable.font_shape_89,
            R.drawable.font_shape_90,
            R.drawable.font_shape_91,
            R.drawable.font_shape_92,
            R.drawable.font_shape_93,
            R.drawable.font_shape_94,
            R.drawable.font_shape_95,
            R.drawable.font_shape_96,
            R.drawable.font_shape_97,
            R.drawable.font_shape_98,
            R.drawable.font_shape_99,
            R.drawable.font_shape_100,
            R.drawable.font_shape_101,
            R.drawable.font_shape_102,
    };

    public BubbleItemClickListener bubbleClickListener;
    /**
     * Built once in the constructor and set as the default options on every Glide load in
     * onBindViewHolder.
     */
    public RequestOptions requestOptions = new RequestOptions();
    public Context context;
    /**
     * Starts at 0, so the none item is framed as selected until another value is set; the adapter
     * never changes it itself.
     */
    public int selectedPosition = 0;

    public FontTextBubbleItemAdapter(Context context) {
        this.context = context;
        // These Glide calls modify this new, unlocked RequestOptions in place and return it, so
        // discarding the result still keeps the settings: cache both source and decoded data on
        // disk, show the image without a transition, and apply no transformation.
        this.requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .dontTransform();
    }

    public void setOnBubbleItemClickListener(BubbleItemClickListener bubbleItemClickListener) {
        this.bubbleClickListener = bubbleItemClickListener;
    }

    @NonNull
    public BubbleItemViewHolder createItemHolder(@NonNull ViewGroup parent) {
        // Uses the same bubble item layout as the art adapter; attachToRoot is false because
        // RecyclerView attaches the view itself.
        return new BubbleItemViewHolder(LayoutInflater.from(context).inflate(R.layout.font_adapter_bubble_item_layout, parent, false));
    }

    @Override
    public int getItemCount() {
        // Includes slot 0, giving 103 items.
        return bubbleIconResIds.length;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        // The cast holds because onCreateViewHolder only ever returns BubbleItemViewHolder.
        BubbleItemViewHolder itemViewHolder = (BubbleItemViewHolder) viewHolder;
        // Position 0 uses setImageResource directly, without going through Glide.
        if (position == 0) {
            itemViewHolder.icon.setImageResource(R.drawable.font_ic_text_art_none);
        } else {
            // Glide.with(context) returns the request manager for this context, and
            // setDefaultRequestOptions sets that manager's defaults, so other loads through the
            // same manager also get these options.
            RequestManager with = Glide.with(context);
            with.setDefaultRequestOptions(requestOptions);
            // Loads by the resource id at the same position, e.g. position 5 loads font_shape_5.
            RequestBuilder<Drawable> load = with.load(bubbleIconResIds[position]);
            // thumbnail(0.1f) first shows a copy at 10% of the target size while the full image
            // decodes; the builder stores it, so the following into call includes it.
            load.thumbnail(0.1f);
            // into starts the load and cancels any earlier Glide request still pending on this
            // recycled ImageView.
            load.into(itemViewHolder.icon);
        }
        // The prime badge can appear only in trial or pro packages; every branch sets visibility,
        // so a recycled holder never keeps a stale badge.
        if (AppVariant.isTrialPackage(context.getPackageName()) || AppVariant.isProPackage(context.getPackageName())) {
            // Either stored flag hides every badge, and missing keys read as false; the second
            // preference read runs only when the first flag is false.
            if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_remove_ad", false) || PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_prime_month", false)) {
                itemViewHolder.primeIcon.setVisibility(View.GONE);
            } else if (position < 36 || position > 55) {
                itemViewHolder.primeIcon.setVisibility(View.GONE);
            } else {
                itemViewHolder.primeIcon.setVisibility(View.VISIBLE);
            }
        } else {
            // Any other package never shows the badge.
            itemViewHolder.primeIcon.setVisibility(View.GONE);
        }
        // A new listener per bind carries the current position, not the one a recycled holder
        // first had.
        itemViewHolder.icon.setOnClickListener(new app.fonts.BubbleItemClickListener(this, position));

        // Frames only the selected position, with a separate drawable for poster packages; the
        // else branch clears frames left on recycled holders.
        if (selectedPosition == position) {
            if (PackageChecker.isPosterPackage(context.getPackageName())) {
                itemViewHolder.selectedFrame.setBackgroundResource(R.drawable.font_poster_background_color_select);
            } else {
                itemViewHolder.selectedFrame.setBackgroundResource(R.drawable.font_background_color_select);
            }
        } else {
            itemViewHolder.selectedFrame.setBackgroundResource(0);
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createItemHolder(viewGroup);
    }

    public static class BubbleItemViewHolder extends RecyclerView.ViewHolder {
        public View background;
        public ImageView icon;
        public View selectedFrame;
        public FrameLayout primeIconLayout;
        public ImageView primeIcon;

        /**
         * Looks up the five views once and sizes three of them here, since the sizes depend only
         * on the screen width; each cast requires the view to sit in a FrameLayout.
         */
        public BubbleItemViewHolder(View view) {
            super(view);
            this.background = view.findViewById(R.id.bubble_item_bg);
            this.icon = (ImageView) view.findViewById(R.id.bubble_item);
            this.selectedFrame = view.findViewById(R.id.bubble_item_select);
            this.primeIconLayout = (FrameLayout) view.findViewById(R.id.prime_icon_layout);
            this.primeIcon = (ImageView) view.findViewById(R.id.prime_icon);

            FrameLayout.LayoutParams bgParams = (FrameLayout.LayoutParams) this.background.getLayoutParams();
            // Width uses CommonUtils.computeDpIndex with 50, the screen width and 4, while height
            // is a direct 50 dp conversion.
            bgParams.width = CommonUtils.computeDpIndex(50.0f, BitmapUtil.getScreenWidth(), 4);
            bgParams.height = DensityUtils.dpToPx(50.0f);
            this.background.setLayoutParams(bgParams);

            FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) this.selectedFrame.getLayoutParams();
            // Matching the background's size keeps the selection frame aligned over it.
            frameParams.width = CommonUtils.computeDpIndex(50.0f, BitmapUtil.getScreenWidth(), 4);
            frameParams.height = DensityUtils.dpToPx(50.0f);
            this.selectedFrame.setLayoutParams(frameParams);

            FrameLayout.LayoutParams textModeParams = (FrameLayout.LayoutParams) this.primeIconLayout.getLayoutParams();
            // The badge container gets the same size, so it covers the same area as the
            // background.
            textModeParams.width = CommonUtils.computeDpIndex(50.0f, BitmapUtil.getScreenWidth(), 4);
            textModeParams.height = DensityUtils.dpToPx(50.0f);
            this.primeIconLayout.setLayoutParams(textModeParams);
        }
    }

    public interface BubbleItemClickListener {
        void onBubbleItemClick(int position, int id);
    }
}
