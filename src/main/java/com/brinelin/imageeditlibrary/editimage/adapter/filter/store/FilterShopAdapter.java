/*
 * Binds the rows of a filter store list, one row per filter group, and turns taps on a row into
 * apply, download, prime-view or rate-dialog actions. The constructor loads a per-group unlock
 * flag from default shared preferences and pins the matching groups. bindGroupHolder then picks
 * each row's badge, accent tint and one of three visual states (badge, apply button, running
 * download animation) from that flag, the group's selected and pinned fields, the is_remove_ad and
 * is_prime_month preferences, and AppVariant checks on the package name. Taps either call the
 * FilterShopListener or send package-scoped broadcasts. selectedGroups and each group's selected
 * flag track started downloads; onViewAttachedToWindow restarts their animation and clearSelection
 * resets them.
 */
package com.brinelin.imageeditlibrary.editimage.adapter.filter.store;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.camera.iphone11.pro.R;
import com.brinelin.editlibrary.RecyclingTransitionView;
import com.brinelin.imageeditlibrary.editimage.FilterShop.MainS23GalaxyFilterShMainS23GalaxyOpActivity;
import com.brinelin.imageeditlibrary.editimage.FilterShop.json.JsonFilterData;

import app.math.CommonUtils;
import app.common.rate.RateDialogHelper;
import app.common.base.variant.AppVariant;
import app.sticker.filtershop.FilterGroupInfo;
import app.sticker.filtershop.FilterShopModel;

import java.util.ArrayList;

public class FilterShopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Row type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    public static final int VIEW_TYPE_BANNER = 0;
    public static final int VIEW_TYPE_FILTER_GROUP = 1;

    /**
     * Broadcast actions this adapter sends. Every send sets the intent's package to the app's own
     * package name, so only components inside this app receive them. The click_filter_* actions
     * map to list positions 0 through 10 in declaration order (retro is 0, season is 10), and each
     * is sent just before the finish action.
     */
    public static final String BROADCAST_FILTERSHOP_ACTIVITY = "finish_filtershop_activity";
    public static final String BROADCAST_PRIME_FILTERSHOP_ACTIVITY = "show_prime_view";
    public static final String BROADCAST_CLICK_FILTER_RETRO = "click_filter_retro";
    public static final String BROADCAST_CLICK_FILTER_CLASSIC = "click_filter_classic";
    public static final String BROADCAST_CLICK_FILTER_FESTIVE = "click_filter_festive";
    public static final String BROADCAST_CLICK_FILTER_BLONDE = "click_filter_blonde";
    public static final String BROADCAST_CLICK_FILTER_MELLOW = "click_filter_mellow";
    public static final String BROADCAST_CLICK_FILTER_SEASIDE = "click_filter_seaside";
    public static final String BROADCAST_CLICK_FILTER_FOODIE = "click_filter_foodie";
    public static final String BROADCAST_CLICK_FILTER_CHROMATIC = "click_filter_chromatic";
    public static final String BROADCAST_CLICK_FILTER_MINIMUMISM = "click_filter_minimumism";
    public static final String BROADCAST_CLICK_FILTER_VIBRANT = "click_filter_vibrant";
    public static final String BROADCAST_CLICK_FILTER_SEASON = "click_filter_season";

    /** The shop screen: applies a downloaded group, or downloads one. */
    public interface FilterShopListener {
        /**
         * Every call from this adapter passes the group's localDirectory as this argument.
         */
        void onApplyFilter(String filterName);

        /**
         * Called after the group has been added to selectedGroups and the row's animation has
         * started; receives that row's RecyclingTransitionView together with the group.
         */
        void onDownloadFilterGroup(RecyclingTransitionView downloadView, FilterGroupInfo filterGroup);
    }

    /**
     * May be null; every call site checks it first, so taps still change the row's visuals when no
     * listener is set.
     */
    public FilterShopListener filterShopListener;
    /**
     * Asset path read once in the constructor into typeface; changing it later does not affect any
     * row.
     */
    public String FONT_PATH = "google_font/Roboto-Regular.ttf";
    /**
     * Row count taken from the model once. It also bounds the constructor's unlock loop, so it
     * must not exceed the size of groups, unlockStates (14 entries) or groupImageRes (14 entries).
     */
    public final int totalCount;
    public Context context;
    /**
     * Holds the model's own list reference, so pinned and selected flags written here are visible
     * to anything else holding the model.
     */
    public ArrayList<FilterGroupInfo> groups;
    public Typeface typeface;
    /**
     * Groups whose download was started by a tap, in tap order. Taps only append to it, and
     * clearSelection empties it. onViewAttachedToWindow uses its emptiness as a quick early exit.
     */
    public ArrayList<FilterGroupInfo> selectedGroups;
    /**
     * Per-position unlock flags read from preferences. A value of 1 means unlocked; any other
     * value, including the missing-key default of 0, means locked.
     */
    public int[] unlockStates;
    /**
     * When false, rows of selected groups are bound in their pinned or download state instead of
     * animating. Background taps still start the animation directly.
     */
    public boolean animationEnabled;

    /**
     * Background image per position, in the same order as the unlockStates preference keys, so
     * index i of both arrays describes the same group.
     */
    public int[] groupImageRes = new int[]{
            R.drawable.filter_store_outside_r,
            R.drawable.filter_store_blackwhite,
            R.drawable.filter_store_life_1,
            R.drawable.filter_store_portrait_b,
            R.drawable.filter_store_portrait_beauty,
            R.drawable.filter_store_seaside_a_1,
            R.drawable.filter_store_foodie_a,
            R.drawable.filter_store_stillife_c,
            R.drawable.filter_store_architecture_m,
            R.drawable.filter_store_outside_v,
            R.drawable.filter_store_outside_season,
            R.drawable.filter_store_nature,
            R.drawable.filter_store_quality,
            R.drawable.filter_store_polaroid,
    };

    public FilterShopAdapter(Context context, FilterShopModel model) {
        unlockStates = new int[14];
        this.animationEnabled = true;
        this.context = context;
        // The typeface must exist before any GroupViewHolder is built, because each holder applies
        // it in its own constructor.
        typeface = Typeface.createFromAsset(context.getAssets(), FONT_PATH);
        ArrayList<JsonFilterData> filterData = model.filterData;
        groups = model.filterGroups;
        totalCount = model.filterGroupTotalAmount;
        selectedGroups = new ArrayList<>();

        // Keys are read in position order. For example, a stored int 1 under the key for index 5
        // makes unlockStates[5] equal 1, and the loop below then pins groups.get(5).
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        unlockStates[0] = preferences.getInt("outside_r", 0);
        unlockStates[1] = preferences.getInt("blackwhite", 0);
        unlockStates[2] = preferences.getInt("life_1", 0);
        unlockStates[3] = preferences.getInt("portrait_b", 0);
        unlockStates[4] = preferences.getInt("portrait_m", 0);
        unlockStates[5] = preferences.getInt("seaside_a_1", 0);
        unlockStates[6] = preferences.getInt("foodie_a", 0);
        unlockStates[7] = preferences.getInt("stilllife_c", 0);
        unlockStates[8] = preferences.getInt("architecture_m", 0);
        unlockStates[9] = preferences.getInt("outside_v", 0);
        unlockStates[10] = preferences.getInt("season", 0);
        unlockStates[11] = preferences.getInt("nature", 0);
        unlockStates[12] = preferences.getInt("quality", 0);
        unlockStates[13] = preferences.getInt("polaroid", 0);

        // Only ever sets pinned to true. A group already pinned in the model stays pinned even
        // when its stored state is 0.
        for (int i = 0; i < totalCount; i++) {
            int state = unlockStates[i];
            if (state == 1) {
                FilterGroupInfo group = groups.get(i);
                group.pinned = true;
            }
        }
    }

    /**
     * Drops every queued download and clears every group's selected flag, then rebinds all rows.
     * Without the selected flags, bindGroupHolder no longer starts animations and shows the pinned
     * or download state instead.
     */
    public void clearSelection() {
        // 待下载集合清空
        selectedGroups.clear();
        // 所有group未选中
        for (FilterGroupInfo g : groups) {
            g.selected = false;
        }
        // A full rebind is needed because any visible row may have been animating, and the state
        // methods called during binding clear the slide animations.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Uses the model's total rather than groups.size(), so groups must hold at least this many
        // entries.
        return totalCount;
    }

    @Override
    public int getItemViewType(int position) {
        return VIEW_TYPE_FILTER_GROUP;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == VIEW_TYPE_BANNER){
            BannerViewHolder viewHolder = (BannerViewHolder) holder;
            // 横幅布局
            bindBannerHolder();
        } else if (viewType == VIEW_TYPE_FILTER_GROUP){
            // 常规布局
            try {
                // 绑定holder
                bindGroupHolder((GroupViewHolder) holder, position);
            } catch (Exception | OutOfMemoryError e) {
            }
        }
    }

    // 横幅布局
    public final void bindBannerHolder() {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == VIEW_TYPE_BANNER){
            View view = CommonUtils.inflateLayout(parent, R.layout.item_filter_shop_banner, parent, false);
            holder = new BannerViewHolder(view);
        } else {
            try {
                // 常规布局
                LayoutInflater f = LayoutInflater.from(parent.getContext());
                // Passes false for attachToRoot because RecyclerView adds the item view to the
                // parent itself.
                View itemView = f.inflate(R.layout.item_filter_shop_group, parent, false);
                holder = new GroupViewHolder(itemView);

            } catch (Exception | OutOfMemoryError e) {
            }
        }
        return holder;
    }

    /**
     * Fills one row in a fixed order: texts and images, badge image, accent tint, visual state,
     * then click listeners. The state is set twice, first from unlockStates and then from the
     * selected and pinned fields. The second pass runs last, so its choice is what shows whenever
     * it calls a state method. position is captured as final by both listeners, so they act on the
     * position the row was bound with.
     */
    public final void bindGroupHolder(final GroupViewHolder holder, final int position) {
        // A null or empty list returns before touching the holder, so a recycled row keeps its old
        // content.
        if (groups == null || groups.size() == 0){
            return;
        }
        // 1. 获取对应组filterGroupInfo
        final FilterGroupInfo groupInfo = groups.get(position);
        // 2. 设置下载视图
        holder.downloadView.setTag(position);

        // 3. 设置背景图 对应组
        holder.background.setImageResource(groupImageRes[position]);
        // 4. 逻辑分组名 对应组
        holder.groupClass.setText(groupInfo.filterClass);
        // 5. 组子类名 对应组
        holder.groupName.setText(groupInfo.filterGroupSubclass);
        // 6. 组大小 对应组
        holder.groupSize.setText(CommonUtils.newBuilderWith("(").append(groupInfo.size).append(")").toString());

        // 7. 判断是否显示new字眼
        if (position < 3) {
            // Positions 0 to 2 show the new marker, except in the S10, Hw and S20 variants. Every
            // other row hides it explicitly, which also clears it from a recycled view.
            if (!AppVariant.isS10Variant(context.getPackageName()) && !AppVariant.isHwVariant(context.getPackageName()) &&
                    !AppVariant.isS20Variant(context.getPackageName())) {
                holder.newIcon.setVisibility(View.VISIBLE);
            } else {
                holder.newIcon.setVisibility(View.GONE);
            }
        } else {
            holder.newIcon.setVisibility(View.GONE);
        }

        // Badge image. When neither is_remove_ad nor is_prime_month is set, the row's
        // unlock_filter_N flag (N is position + 1, so row 0 reads unlock_filter_1) gives the free
        // badge; otherwise the variant picks the image. With either preference set, every row gets
        // the free badge.
        if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_remove_ad", false)
                && !PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_prime_month", false)) {
            if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("unlock_filter_" + (position + 1), false)){
                holder.freeIcon.setImageResource(R.drawable.filter_store_free);
            } else {
                // Variant groups are tested in order and the first match wins. A package matching
                // none of them leaves the badge image that the recycled view already had.
                if (AppVariant.isMixVariant(context.getPackageName()) || AppVariant.isFreeToUseVariant(context.getPackageName()) || AppVariant.isS2Variant(context.getPackageName())){
                    holder.freeIcon.setImageResource(R.drawable.filter_store_free_to_use);
                } else if (AppVariant.isOs13Variant(context.getPackageName()) || AppVariant.isCoolMiVariant(context.getPackageName()) || AppVariant.isHwVariant(context.getPackageName())
                        || AppVariant.isS10Variant(context.getPackageName()) || AppVariant.isCoolS20Variant(context.getPackageName()) || AppVariant.isS20Variant(context.getPackageName())) {
                    // These six variants show the prime badge on a group whose unlock_filter_N
                    // flag is not set.
                    holder.freeIcon.setImageResource(R.drawable.filter_store_prime);
                } else if (AppVariant.isPhotoEditorVariant(context.getPackageName()) || AppVariant.isPosterMakerVariant(context.getPackageName()) || AppVariant.isOs14Variant(context.getPackageName())
                        || AppVariant.isFreeFiltersVariant(context.getPackageName()) || AppVariant.isUnlockedFiltersVariant(context.getPackageName())){
                    holder.freeIcon.setImageResource(R.drawable.filter_store_free);
                    // The poster maker variant tints both icons here, because the general tint
                    // chain below has no poster maker case.
                    if (AppVariant.isPosterMakerVariant(context.getPackageName())){
                        CommonUtils.applyFilterColorFromContext(context, R.color.poster_maker_accent_color, holder.freeIcon);
                        CommonUtils.applyFilterColorFromContext(context, R.color.poster_maker_accent_color, holder.applyIcon);
                    }
                    if (AppVariant.isPhotoEditorVariant(context.getPackageName())){
                        holder.applyIcon.setImageResource(R.drawable.filter_store_apply_for_photoeditor);
                        if (position >= 0){
                            holder.freeIcon.setImageResource(R.drawable.filter_store_pro_for_photoeditor);
                        } else {
                            holder.freeIcon.setImageResource(R.drawable.filter_store_free_for_photoeditor);
                        }
                    }
                }
            }
        } else {
            // With is_remove_ad or is_prime_month set, the variant is not consulted for the badge
            // image.
            holder.freeIcon.setImageResource(R.drawable.filter_store_free);
        }

        // Accent tint for both icons, chosen by the first matching variant in this chain. A
        // package matching none of them keeps the icons' existing tint.
        if (AppVariant.isCoolMiVariant(context.getPackageName())){
            CommonUtils.applyFilterColorFromContext(context, R.color.cool_mi_accent_color, holder.freeIcon);
            CommonUtils.applyFilterColorFromContext(context, R.color.cool_mi_accent_color, holder.applyIcon);
        } else if (AppVariant.isCoolS20Variant(context.getPackageName())){
            CommonUtils.applyFilterColorFromContext(context, R.color.cool_s20_accent_color, holder.freeIcon);
            CommonUtils.applyFilterColorFromContext(context, R.color.cool_s20_accent_color, holder.applyIcon);
        } else if (AppVariant.isOs13Variant(context.getPackageName())){
            CommonUtils.applyFilterColorFromContext(context, R.color.os13_accent_color, holder.freeIcon);
            CommonUtils.applyFilterColorFromContext(context, R.color.os13_accent_color, holder.applyIcon);
        } else if (AppVariant.isHwVariant(context.getPackageName())){
            CommonUtils.applyFilterColorFromContext(context, R.color.hw_accent_color, holder.freeIcon);
            CommonUtils.applyFilterColorFromContext(context, R.color.hw_accent_color, holder.applyIcon);
        } else if (AppVariant.isS10Variant(context.getPackageName())){
            CommonUtils.applyFilterColorFromContext(context, R.color.s10_accent_color, holder.freeIcon);
            CommonUtils.applyFilterColorFromContext(context, R.color.s10_accent_color, holder.applyIcon);
        } else if (AppVariant.isS20Variant(context.getPackageName())){
            CommonUtils.applyFilterColorFromContext(context, R.color.s20_accent_color, holder.freeIcon);
            CommonUtils.applyFilterColorFromContext(context, R.color.s20_accent_color, holder.applyIcon);
        } else if (AppVariant.isS2Variant(context.getPackageName())){
            CommonUtils.applyFilterColorFromContext(context, R.color.s2_accent_color, holder.freeIcon);
            CommonUtils.applyFilterColorFromContext(context, R.color.s2_accent_color, holder.applyIcon);
        } else if (AppVariant.isMixVariant(context.getPackageName())){
            CommonUtils.applyFilterColorFromContext(context, R.color.mix_accent_color, holder.freeIcon);
            CommonUtils.applyFilterColorFromContext(context, R.color.mix_accent_color, holder.applyIcon);
        } else if (AppVariant.isOs14Variant(context.getPackageName())){
            CommonUtils.applyFilterColorFromContext(context, R.color.os14_accent_color, holder.freeIcon);
            CommonUtils.applyFilterColorFromContext(context, R.color.os14_accent_color, holder.applyIcon);
        }

        // First state pass, from the stored unlock flag. Unlocked rows get the apply state
        // whenever a preference or variant branch matches, and locked rows get the download state.
        if (unlockStates[position] == 1){
            if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_remove_ad", false)
                    && !PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_prime_month", false)) {
                if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("unlock_filter_" + (position + 1), false)){
                    showApplyState(holder);
                } else {
                    if (AppVariant.isMixVariant(context.getPackageName()) || AppVariant.isFreeToUseVariant(context.getPackageName()) || AppVariant.isS2Variant(context.getPackageName())){
                        showApplyState(holder);
                    } else if (AppVariant.isOs13Variant(context.getPackageName()) || AppVariant.isCoolMiVariant(context.getPackageName()) || AppVariant.isHwVariant(context.getPackageName())
                            || AppVariant.isS10Variant(context.getPackageName()) || AppVariant.isCoolS20Variant(context.getPackageName()) || AppVariant.isS20Variant(context.getPackageName())) {
                        showApplyState(holder);
                    } else if (AppVariant.isPhotoEditorVariant(context.getPackageName()) || AppVariant.isPosterMakerVariant(context.getPackageName()) || AppVariant.isOs14Variant(context.getPackageName())
                            || AppVariant.isFreeFiltersVariant(context.getPackageName()) || AppVariant.isUnlockedFiltersVariant(context.getPackageName())){
                        showApplyState(holder);
                    }
                }
            } else {
                showApplyState(holder);
            }
        } else {
            // 否则展示下载按钮
            showDownloadState(holder);
        }
        // 正在下载
        if (groupInfo.selected && animationEnabled) {
            // Runs on every bind of a selected group while animationEnabled holds, so a rebound
            // row keeps animating until the group is no longer selected.
            startDownloadAnimation(holder);
        } else {
            // When the row is not animating, pinned groups go through the same preference and
            // variant tests as the first pass. If none of them matches, no state method runs here
            // and the row keeps the state set by the first pass.
            if (groupInfo.pinned) {
                if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_remove_ad", false)
                        && !PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_prime_month", false)) {
                    if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("unlock_filter_" + (position + 1), false)){
                        showApplyState(holder);
                    } else {
                        if (AppVariant.isMixVariant(context.getPackageName()) || AppVariant.isFreeToUseVariant(context.getPackageName()) || AppVariant.isS2Variant(context.getPackageName())){
                            showApplyState(holder);
                        } else if (AppVariant.isOs13Variant(context.getPackageName()) || AppVariant.isCoolMiVariant(context.getPackageName()) || AppVariant.isHwVariant(context.getPackageName())
                                || AppVariant.isS10Variant(context.getPackageName()) || AppVariant.isCoolS20Variant(context.getPackageName()) || AppVariant.isS20Variant(context.getPackageName())) {
                            showApplyState(holder);
                        } else if (AppVariant.isPhotoEditorVariant(context.getPackageName()) || AppVariant.isPosterMakerVariant(context.getPackageName()) || AppVariant.isOs14Variant(context.getPackageName())
                                || AppVariant.isFreeFiltersVariant(context.getPackageName()) || AppVariant.isUnlockedFiltersVariant(context.getPackageName())){
                            showApplyState(holder);
                        }
                    }
                }  else {
                    showApplyState(holder);
                }


            } else {
                showDownloadState(holder);
            }
        }

        // 应用按钮 使用时应用
        holder.applyIcon.setOnClickListener(new View.OnClickListener() {
            // The apply tap takes one of four routes. With main_filter_more set, it broadcasts the
            // chosen group and closes the store. Otherwise, packages other than Mix, FreeToUse and
            // S2 apply at once. Those three variants, when neither is_remove_ad nor is_prime_month
            // is set, pass through the rate-dialog counter. Any remaining case applies at once.
            @Override
            public void onClick(View v) {
                // 主页进入点击，则直接返回
                if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("main_filter_more", false)){
                    // Positions 0 to 10 each send their own click action. Positions 11 to 13 have
                    // no case, so only the close broadcast below is sent for them.
                    switch (position) {
                        case 0:
                        {
                            Intent intent = new Intent(BROADCAST_CLICK_FILTER_RETRO);
                            intent.setPackage(context.getPackageName());
                            context.sendBroadcast(intent);
                            break;
                        }
                        case 1:
                        {
                            Intent intent = new Intent(BROADCAST_CLICK_FILTER_CLASSIC);
                            intent.setPackage(context.getPackageName());
                            context.sendBroadcast(intent);
                            break;
                        }
                        case 2:
                        {
                            Intent intent = new Intent(BROADCAST_CLICK_FILTER_FESTIVE);
                            intent.setPackage(context.getPackageName());
                            context.sendBroadcast(intent);
                            break;
                        }
                        case 3:
                        {
                            Intent intent = new Intent(BROADCAST_CLICK_FILTER_BLONDE);
                            intent.setPackage(context.getPackageName());
                            context.sendBroadcast(intent);
                            break;
                        }
                        case 4:
                        {
                            Intent intent = new Intent(BROADCAST_CLICK_FILTER_MELLOW);
                            intent.setPackage(context.getPackageName());
                            context.sendBroadcast(intent);
                            break;
                        }
                        case 5:
                        {
                            Intent intent = new Intent(BROADCAST_CLICK_FILTER_SEASIDE);
                            intent.setPackage(context.getPackageName());
                            context.sendBroadcast(intent);
                            break;
                        }
                        case 6:
                        {
                            Intent intent = new Intent(BROADCAST_CLICK_FILTER_FOODIE);
                            intent.setPackage(context.getPackageName());
                            context.sendBroadcast(intent);
                            break;
                        }
                        case 7:
                        {
                            Intent intent = new Intent(BROADCAST_CLICK_FILTER_CHROMATIC);
                            intent.setPackage(context.getPackageName());
                            context.sendBroadcast(intent);
                            break;
                        }
                        case 8:
                        {
                            Intent intent = new Intent(BROADCAST_CLICK_FILTER_MINIMUMISM);
                            intent.setPackage(context.getPackageName());
                            context.sendBroadcast(intent);
                            break;
                        }
                        case 9:
                        {
                            Intent intent = new Intent(BROADCAST_CLICK_FILTER_VIBRANT);
                            intent.setPackage(context.getPackageName());
                            context.sendBroadcast(intent);
                            break;
                        }
                        case 10:
                        {
                            Intent intent = new Intent(BROADCAST_CLICK_FILTER_SEASON);
                            intent.setPackage(context.getPackageName());
                            context.sendBroadcast(intent);
                            break;
                        }
                    }

                    // 关闭滤镜商店
                    Intent finish = new Intent(BROADCAST_FILTERSHOP_ACTIVITY);
                    // The close request is always sent after the click action.
                    finish.setPackage(context.getPackageName());
                    context.sendBroadcast(finish);
                } else if (!AppVariant.isMixVariant(context.getPackageName()) && !AppVariant.isFreeToUseVariant(context.getPackageName())
                        && !AppVariant.isS2Variant(context.getPackageName())) {
                    // Without a listener, the tap does nothing on this route.
                    if (filterShopListener != null) {
                        String localDirectory = groupInfo.localDirectory;
                        filterShopListener.onApplyFilter(localDirectory);
                    }
                } else if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_remove_ad", false)
                        && !PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_prime_month", false)) {
                    // rate dialog
                    if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("prime_is_need_to_show_rate_dialog", true)){
                        // RateDialogHelper.clickCount is a static counter shared by every row and
                        // both tap handlers. On the fifth counted tap, the stored show time is
                        // checked. If more than 600 seconds have passed (for example, last shown
                        // 700 s ago), the dialog is shown instead of applying the filter, and the
                        // time is saved. Otherwise (for example, 300 s ago), the counter resets
                        // and the filter is applied. Taps one to four apply normally.
                        RateDialogHelper.clickCount++;
                        if (RateDialogHelper.clickCount == 5){
                            long currentMs = System.currentTimeMillis();
                            long lastShowMs = PreferenceManager.getDefaultSharedPreferences(context).getLong("show_prime_rate_dialog_time", 0L);
                            // Divides by 1000 to compare whole seconds. A missing time defaults to
                            // 0, so with a real clock the first fifth tap always finds a gap above
                            // 600.
                            long diff = (currentMs - lastShowMs) / 1000L;
                            if (diff > 600L){
                                RateDialogHelper.clickCount = 0;
                                RateDialogHelper.show(context);
                                // Records that the dialog was shown from this path, then passes an
                                // editor and the show_prime_rate_dialog_time key (the key read
                                // above) to putCurrentTime for the next check.
                                CommonUtils.putPrefBooleanDefault(context, "prime_other_show_mix_rate_dialog", true);
                                CommonUtils.putCurrentTime(PreferenceManager.getDefaultSharedPreferences(context).edit(), "show_prime_rate_dialog_time");
                            } else {
                                // The counter resets even when the dialog is not shown, so the
                                // next check needs five more taps.
                                RateDialogHelper.clickCount = 0;
                                if (filterShopListener != null) {
                                    String localDirectory = groupInfo.localDirectory;
                                    filterShopListener.onApplyFilter(localDirectory);
                                }
                            }
                        } else {
                            if (filterShopListener != null) {
                                String localDirectory = groupInfo.localDirectory;
                                filterShopListener.onApplyFilter(localDirectory);
                            }
                        }
                    } else {
                        if (filterShopListener != null) {
                            String localDirectory = groupInfo.localDirectory;
                            filterShopListener.onApplyFilter(localDirectory);
                        }
                    }
                } else {
                    if (filterShopListener != null) {
                        String localDirectory = groupInfo.localDirectory;
                        filterShopListener.onApplyFilter(localDirectory);
                    }
                }

            }
        });

        // 设置背景点击后的，事件处理
        holder.background.setOnClickListener(new View.OnClickListener() {
            // A pinned group follows the same routes as the apply button, with the same
            // position-to-action mapping. An unpinned group goes through the download decision in
            // the else branch.
            @Override
            public void onClick(View v) {
                // 如果group组为pinned，则进入应用该图片，否则进行下载过程
                if (groupInfo.pinned) {
                    // 主页进入点击，则直接返回
                    if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("main_filter_more", false)){
                        switch (position) {
                            case 0:
                            {
                                Intent intent = new Intent(BROADCAST_CLICK_FILTER_RETRO);
                                intent.setPackage(context.getPackageName());
                                context.sendBroadcast(intent);
                                break;
                            }
                            case 1:
                            {
                                Intent intent = new Intent(BROADCAST_CLICK_FILTER_CLASSIC);
                                intent.setPackage(context.getPackageName());
                                context.sendBroadcast(intent);
                                break;
                            }
                            case 2:
                            {
                                Intent intent = new Intent(BROADCAST_CLICK_FILTER_FESTIVE);
                                intent.setPackage(context.getPackageName());
                                context.sendBroadcast(intent);
                                break;
                            }
                            case 3:
                            {
                                Intent intent = new Intent(BROADCAST_CLICK_FILTER_BLONDE);
                                intent.setPackage(context.getPackageName());
                                context.sendBroadcast(intent);
                                break;
                            }
                            case 4:
                            {
                                Intent intent = new Intent(BROADCAST_CLICK_FILTER_MELLOW);
                                intent.setPackage(context.getPackageName());
                                context.sendBroadcast(intent);
                                break;
                            }
                            case 5:
                            {
                                Intent intent = new Intent(BROADCAST_CLICK_FILTER_SEASIDE);
                                intent.setPackage(context.getPackageName());
                                context.sendBroadcast(intent);
                                break;
                            }
                            case 6:
                            {
                                Intent intent = new Intent(BROADCAST_CLICK_FILTER_FOODIE);
                                intent.setPackage(context.getPackageName());
                                context.sendBroadcast(intent);
                                break;
                            }
                            case 7:
                            {
                                Intent intent = new Intent(BROADCAST_CLICK_FILTER_CHROMATIC);
                                intent.setPackage(context.getPackageName());
                                context.sendBroadcast(intent);
                                break;
                            }
                            case 8:
                            {
                                Intent intent = new Intent(BROADCAST_CLICK_FILTER_MINIMUMISM);
                                intent.setPackage(context.getPackageName());
                                context.sendBroadcast(intent);
                                break;
                            }
                            case 9:
                            {
                                Intent intent = new Intent(BROADCAST_CLICK_FILTER_VIBRANT);
                                intent.setPackage(context.getPackageName());
                                context.sendBroadcast(intent);
                                break;
                            }
                            case 10:
                            {
                                Intent intent = new Intent(BROADCAST_CLICK_FILTER_SEASON);
                                intent.setPackage(context.getPackageName());
                                context.sendBroadcast(intent);
                                break;
                            }
                        }

                        // 关闭滤镜商店
                        Intent finish = new Intent(BROADCAST_FILTERSHOP_ACTIVITY);
                        finish.setPackage(context.getPackageName());
                        context.sendBroadcast(finish);
                    } else if (!AppVariant.isMixVariant(context.getPackageName()) && !AppVariant.isFreeToUseVariant(context.getPackageName())
                            && !AppVariant.isS2Variant(context.getPackageName())) {
                        if (filterShopListener != null) {
                            String localDirectory = groupInfo.localDirectory;
                            filterShopListener.onApplyFilter(localDirectory);
                        }
                    } else if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_remove_ad", false)
                            && !PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_prime_month", false)) {
                        // rate dialog
                        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("prime_is_need_to_show_rate_dialog", true)){
                            // Shares the static counter with the apply handler, so taps on either
                            // control count toward the fifth.
                            RateDialogHelper.clickCount++;
                            if (RateDialogHelper.clickCount == 5){
                                long currentMs = System.currentTimeMillis();
                                long lastShowMs = PreferenceManager.getDefaultSharedPreferences(context).getLong("show_prime_rate_dialog_time", 0L);
                                long diff = (currentMs - lastShowMs) / 1000L;
                                if (diff > 600L){
                                    RateDialogHelper.clickCount = 0;
                                    RateDialogHelper.show(context);
                                    CommonUtils.putPrefBooleanDefault(context, "prime_other_show_mix_rate_dialog", true);
                                    CommonUtils.putCurrentTime(PreferenceManager.getDefaultSharedPreferences(context).edit(), "show_prime_rate_dialog_time");
                                } else {
                                    RateDialogHelper.clickCount = 0;
                                    if (filterShopListener != null) {
                                        String localDirectory = groupInfo.localDirectory;
                                        filterShopListener.onApplyFilter(localDirectory);
                                    }
                                }
                            } else {
                                if (filterShopListener != null) {
                                    String localDirectory = groupInfo.localDirectory;
                                    filterShopListener.onApplyFilter(localDirectory);
                                }
                            }
                        } else {
                            if (filterShopListener != null) {
                                String localDirectory = groupInfo.localDirectory;
                                filterShopListener.onApplyFilter(localDirectory);
                            }
                        }
                    } else {
                        if (filterShopListener != null) {
                            String localDirectory = groupInfo.localDirectory;
                            filterShopListener.onApplyFilter(localDirectory);
                        }
                    }

                } else {
                    // Unpinned group. Packages matching none of the eleven listed variants (Mix,
                    // FreeToUse and S2 among them) take this branch; the listed variants fall
                    // through to the checks further down.
                    if (!AppVariant.isOs13Variant(context.getPackageName()) && !AppVariant.isCoolMiVariant(context.getPackageName()) && !AppVariant.isHwVariant(context.getPackageName())
                            && !AppVariant.isS10Variant(context.getPackageName()) && !AppVariant.isCoolS20Variant(context.getPackageName()) && !AppVariant.isS20Variant(context.getPackageName())
                            && !AppVariant.isPhotoEditorVariant(context.getPackageName()) && !AppVariant.isPosterMakerVariant(context.getPackageName())
                            && !AppVariant.isOs14Variant(context.getPackageName()) && !AppVariant.isFreeFiltersVariant(context.getPackageName()) && !AppVariant.isUnlockedFiltersVariant(context.getPackageName())) {
                        // When neither is_remove_ad nor is_prime_month is set, the row's
                        // unlock_filter_N flag allows the download. Otherwise, packages other than
                        // Mix, FreeToUse and S2 get the prime broadcast, and those three variants
                        // go through the rate dialog. With either preference set, the download
                        // starts directly.
                        if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_remove_ad", false)
                                && !PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_prime_month", false)) {
                            if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("unlock_filter_" + (position + 1), false)){
                                // 设置状态选中和添加进去
                                if (groupInfo.selected) {
                                    // A group already marked selected is ignored, so a repeated
                                    // tap neither queues it again nor restarts its animation.
                                    return;
                                }
                                // Queue first, then animate, then notify: the listener is called
                                // with the row already animating and the group already in
                                // selectedGroups.
                                selectedGroups.add(groupInfo);
                                // 该holder开始下载动画
                                startDownloadAnimation(holder);
                                if (filterShopListener != null){
                                    filterShopListener.onDownloadFilterGroup(holder.downloadView, groupInfo);
                                }
                            } else if (!AppVariant.isMixVariant(context.getPackageName()) && !AppVariant.isFreeToUseVariant(context.getPackageName())
                                    && !AppVariant.isS2Variant(context.getPackageName())) {
                                // 跳转付费相关
                                Intent newShow = new Intent(BROADCAST_PRIME_FILTERSHOP_ACTIVITY);
                                // Asks for the prime view instead of downloading; nothing is
                                // queued and no animation starts.
                                newShow.setPackage(context.getPackageName());
                                context.sendBroadcast(newShow);
                            } else if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_remove_ad", false)
                                    && !PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_prime_month", false)) {
                                // apply_rate_dialog
                                if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("prime_is_need_to_show_rate_dialog", true)){
                                    // While the first-show flag is unset, the tap shows the dialog
                                    // and does not download. Later taps follow the five-tap and
                                    // 600-second rule, and every tap that does not show the dialog
                                    // downloads.
                                    if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("prime_first_show_mix_rate_dialog", false)){
                                        // 首次出现
                                        RateDialogHelper.show(context);
                                        // Sets the first-show flag and the show time, so the next
                                        // five-tap check measures from this showing.
                                        CommonUtils.putPrefBooleanDefault(context, "prime_first_show_mix_rate_dialog", true);
                                        CommonUtils.putCurrentTime(PreferenceManager.getDefaultSharedPreferences(context).edit(), "show_prime_rate_dialog_time");
                                    } else {
                                        // 已经出现过
                                        RateDialogHelper.clickCount++;
                                        if (RateDialogHelper.clickCount == 5){
                                            long currentMs = System.currentTimeMillis();
                                            long lastShowMs = PreferenceManager.getDefaultSharedPreferences(context).getLong("show_prime_rate_dialog_time", 0L);
                                            long diff = (currentMs - lastShowMs) / 1000L;
                                            if (diff > 600L){
                                                RateDialogHelper.clickCount = 0;
                                                RateDialogHelper.show(context);
                                                CommonUtils.putPrefBooleanDefault(context, "prime_other_show_mix_rate_dialog", true);
                                                CommonUtils.putCurrentTime(PreferenceManager.getDefaultSharedPreferences(context).edit(), "show_prime_rate_dialog_time");
                                            } else {
                                                RateDialogHelper.clickCount = 0;
                                                // 设置状态选中和添加进去
                                                if (groupInfo.selected) {
                                                    return;
                                                }
                                                selectedGroups.add(groupInfo);
                                                // 该holder开始下载动画
                                                startDownloadAnimation(holder);
                                                if (filterShopListener != null){
                                                    filterShopListener.onDownloadFilterGroup(holder.downloadView, groupInfo);
                                                }
                                            }
                                        } else {
                                            // 设置状态选中和添加进去
                                            if (groupInfo.selected) {
                                                return;
                                            }
                                            selectedGroups.add(groupInfo);
                                            // 该holder开始下载动画
                                            startDownloadAnimation(holder);
                                            if (filterShopListener != null){
                                                filterShopListener.onDownloadFilterGroup(holder.downloadView, groupInfo);
                                            }
                                        }
                                    }
                                } else {
                                    // 设置状态选中和添加进去
                                    if (groupInfo.selected) {
                                        return;
                                    }
                                    selectedGroups.add(groupInfo);
                                    // 该holder开始下载动画
                                    startDownloadAnimation(holder);
                                    if (filterShopListener != null){
                                        filterShopListener.onDownloadFilterGroup(holder.downloadView, groupInfo);
                                    }
                                }
                            } else {
                                // 设置状态选中和添加进去
                                if (groupInfo.selected) {
                                    return;
                                }
                                selectedGroups.add(groupInfo);
                                // 该holder开始下载动画
                                startDownloadAnimation(holder);
                                if (filterShopListener != null){
                                    filterShopListener.onDownloadFilterGroup(holder.downloadView, groupInfo);
                                }
                            }
                        } else {
                            // 设置状态选中和添加进去
                            if (groupInfo.selected) {
                                return;
                            }
                            selectedGroups.add(groupInfo);
                            // 该holder开始下载动画
                            startDownloadAnimation(holder);
                            if (filterShopListener != null){
                                filterShopListener.onDownloadFilterGroup(holder.downloadView, groupInfo);
                            }
                        }
                    } else if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_remove_ad", false)
                            && !PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_prime_month", false)) {
                        // Listed variants when neither preference is set. Os13, CoolMi, Hw, S10,
                        // CoolS20 and S20 get the prime broadcast; PhotoEditor, PosterMaker, Os14,
                        // FreeFilters and UnlockedFilters download.
                        if (!AppVariant.isPhotoEditorVariant(context.getPackageName()) && !AppVariant.isPosterMakerVariant(context.getPackageName())
                                && !AppVariant.isOs14Variant(context.getPackageName()) && !AppVariant.isFreeFiltersVariant(context.getPackageName())
                                && !AppVariant.isUnlockedFiltersVariant(context.getPackageName())) {
                            // 跳转付费相关
                            Intent newShow = new Intent(BROADCAST_PRIME_FILTERSHOP_ACTIVITY);
                            newShow.setPackage(context.getPackageName());
                            context.sendBroadcast(newShow);
                        } else {
                            // 设置状态选中和添加进去
                            if (groupInfo.selected) {
                                return;
                            }
                            selectedGroups.add(groupInfo);
                            // 该holder开始下载动画
                            startDownloadAnimation(holder);
                            if (filterShopListener != null){
                                filterShopListener.onDownloadFilterGroup(holder.downloadView, groupInfo);
                            }
                        }
                    } else {
                        // 设置状态选中和添加进去
                        if (groupInfo.selected) {
                            return;
                        }
                        // With is_remove_ad or is_prime_month set, every listed variant queues and
                        // starts the download directly, after the same selected check.
                        selectedGroups.add(groupInfo);
                        // 该holder开始下载动画
                        startDownloadAnimation(holder);
                        if (filterShopListener != null){
                            filterShopListener.onDownloadFilterGroup(holder.downloadView, groupInfo);
                        }
                    }

                }
            }
        });


    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // Restarts the slide animation for a reattached row whose group is still selected while
        // animationEnabled holds, without waiting for a rebind.
        super.onViewAttachedToWindow(holder);
        // 未开始动画，未开始下载.
        if (selectedGroups.size() == 0){
            return;
        }
        // 获取该holder的组Group
        final int position = holder.getAdapterPosition();
        final FilterGroupInfo groupInfo = groups.get(position);
        if (groupInfo == null) {
            return;
        }
        // The cast matches the holders created in onCreateViewHolder, because getItemViewType
        // reports VIEW_TYPE_FILTER_GROUP for every position.
        final GroupViewHolder groupHolder = (GroupViewHolder) holder;

        if (groupInfo.selected && animationEnabled) {
            // 该holder开始下载动画
            startDownloadAnimation(groupHolder);
        }

    }

    // startDownloadAnimation
    public final void startDownloadAnimation(GroupViewHolder holder) {
        // Download-in-progress state: the badge and apply button are hidden, and the download view
        // is shown with its in-image sliding up and its out-image sliding down. It uses the view's
        // own prepared animations and changes neither selectedGroups nor any group flag.
        holder.freeIcon.setVisibility(View.GONE);
        holder.downloadView.setVisibility(View.VISIBLE);
        RecyclingTransitionView downloadView = holder.downloadView;
        downloadView.inImageView.startAnimation(downloadView.slideUpAnimation);
        downloadView.outImageView.startAnimation(downloadView.slideDownAnimation);
        holder.applyIcon.setVisibility(View.GONE);
    }

    // showApplyState
    public final void showApplyState(GroupViewHolder holder) {
        // Apply state: only the apply button is visible. Clearing both animations first stops any
        // download animation left running on a recycled view.
        holder.freeIcon.setVisibility(View.GONE);
        RecyclingTransitionView downloadView = holder.downloadView;
        downloadView.inImageView.clearAnimation();
        downloadView.outImageView.clearAnimation();
        holder.applyIcon.setVisibility(View.VISIBLE);
        holder.downloadView.setVisibility(View.GONE);
    }

    // showDownloadState
    public final void showDownloadState(GroupViewHolder holder) {
        // Download-offer state: only the badge is visible, with animations cleared as in
        // showApplyState. After any of these three methods, exactly one of the badge, apply button
        // and download view is visible.
        holder.freeIcon.setVisibility(View.VISIBLE);
        RecyclingTransitionView downloadView = holder.downloadView;
        downloadView.inImageView.clearAnimation();
        downloadView.outImageView.clearAnimation();
        holder.applyIcon.setVisibility(View.GONE);
        holder.downloadView.setVisibility(View.GONE);
    }

    public interface FilterClickListener {

    }


    /*
     * 常规布局 显示Holder类
     * */
    public class GroupViewHolder extends RecyclerView.ViewHolder {

        public ImageView background;
        public TextView groupClass;
        public TextView groupName;
        public TextView groupSize;
        public RecyclingTransitionView downloadView;
        public ImageView freeIcon;
        public ImageView applyIcon;
        public ImageView newIcon;

        /**
         * An inner, non-static class, so it can read the adapter's typeface, which the adapter
         * constructor has already loaded. The three text views get the typeface once here rather
         * than on every bind.
         */
        public GroupViewHolder(View itemView) {
            super(itemView);
            background = itemView.findViewById(R.id.background);
            groupClass = itemView.findViewById(R.id.tv_filter_group_class);
            groupName = itemView.findViewById(R.id.tv_filter_group_name);
            groupSize = itemView.findViewById(R.id.tv_filter_group_size);
            // Must be a RecyclingTransitionView carrying inImageView, outImageView and their slide
            // animations, which the three state methods use.
            downloadView = itemView.findViewById(R.id.download);
            freeIcon = itemView.findViewById(R.id.free);
            applyIcon = itemView.findViewById(R.id.apply);
            newIcon = itemView.findViewById(R.id.filter_new);

            groupClass.setTypeface(typeface);
            groupName.setTypeface(typeface);
            groupSize.setTypeface(typeface);
        }
    }

    /*
     * 横幅布局 占坑类
     * */
    public class BannerViewHolder extends RecyclerView.ViewHolder {

        public BannerViewHolder(View itemView) {
            super(itemView);
            ImageView banner = itemView.findViewById(R.id.banner);
            TextView group_class = itemView.findViewById(R.id.group_class);
        }

    }

}
