/*
 * Handles a tap on one filter tile. If neither purchase flag is set in default shared preferences,
 * taps on a fixed set of premium filter names are turned into a broadcast asking for the upgrade
 * view, and some taps are swallowed to schedule or show a rate dialog. Otherwise the tile is
 * highlighted, and through the adapter's change listener the tap opens the filter store or applies
 * a built-in or downloaded filter and updates the activity's flags and panels. It ends by
 * scrolling the effect list to the tapped position.
 */
package app.ui.listeners;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import com.camera.iphone11.pro.R;
import com.camera.iphone11.pro.filter.helper.FilterType;
import com.camera.iphone11.pro.glessential.GLRender;
import com.camera.iphone11.pro.ui.FilterAdapter;
import com.camera.iphone11.pro.ui.MainMainS23GalaxyActivity;
import com.brinelin.imageeditlibrary.editimage.FilterShop.MainS23GalaxyFilterShMainS23GalaxyOpActivity;

import java.util.Arrays;

import app.common.FilterTabHelper;
import app.common.rate.RateDialogHelper;
import app.filter.FilterNames;
import app.math.CommonUtils;

public class FilterItemClickListener implements View.OnClickListener {
    public final FilterAdapter adapter;
    public final FilterType filterType;
    public final int position;

    public FilterItemClickListener(FilterAdapter adapter, FilterType filterType, int position) {
        this.adapter = adapter;
        this.filterType = filterType;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Both preference flags default to false, so a fresh install goes through the premium and
        // rate-dialog checks below.
        if (!PreferenceManager.getDefaultSharedPreferences(adapter.context).getBoolean("is_remove_ad", false) &&
                !PreferenceManager.getDefaultSharedPreferences(adapter.context).getBoolean("is_prime_month", false)) {

            String name = FilterNames.getFilterName(filterType);
            String[] filterGroup = {
                    "Nostalgia", "Pink", "Oslo", "Rococo", "Rise", "Rosy", "Romance",
                    "Skin Whiten", "Sweets", "Sakura", "Sunset", "Sunny", "Sundown",
                    "Past Time", "Nature", "Reminiscence", "Sketch", "Refraction", "Toy", "Sierra"
            };

            // Matching is by display name from FilterNames, so a filter renamed there drops out of
            // this group; a matching tap only sends the broadcast and applies no filter.
            if (Arrays.asList(filterGroup).contains(name)) {
                Context context = adapter.context;
                Intent intent = new Intent("show_prime_view");
                CommonUtils.sendPackageBroadcast(adapter.context, intent, context);
                return;
            }

            // The Store and Original tiles never count toward the rate dialog, and the whole check
            // stops once prime_is_need_to_show_rate_dialog is false.
            if (!name.equals("Store") &&
                    !name.equals("Original") &&
                    PreferenceManager.getDefaultSharedPreferences(adapter.context)
                            .getBoolean("prime_is_need_to_show_rate_dialog", true)) {

                // The first counted tap only sets the first-show flag and stores the current time
                // as the rate-dialog timestamp; it returns, so that tap applies no filter.
                if (!PreferenceManager.getDefaultSharedPreferences(adapter.context)
                        .getBoolean("prime_first_show_mix_rate_dialog", false)) {

                    CommonUtils.putPrefBooleanDefault(adapter.context, "prime_first_show_mix_rate_dialog", true);
                    CommonUtils.putCurrentTime(PreferenceManager.getDefaultSharedPreferences(adapter.context).edit(), "show_prime_rate_dialog_time");
                    return;
                } else if (++RateDialogHelper.clickCount == 2) {
                    long now = System.currentTimeMillis();
                    long lastShown = PreferenceManager.getDefaultSharedPreferences(adapter.context)
                            .getLong("show_prime_rate_dialog_time", 0L);

                    // 28800 seconds is eight hours. Example: timestamp stored at T and second
                    // counted tap at T plus nine hours gives 32400 > 28800, so the dialog shows
                    // and the tap is consumed; at T plus one hour 3600 fails, the count resets and
                    // the filter is applied normally.
                    if ((now - lastShown) / 1000L > 28800L) {
                        RateDialogHelper.clickCount = 0;
                        RateDialogHelper.showRateDialog(adapter.context);
                        CommonUtils.putPrefBooleanDefault(adapter.context, "prime_other_show_mix_rate_dialog", true);
                        CommonUtils.putCurrentTime(PreferenceManager.getDefaultSharedPreferences(adapter.context).edit(), "show_prime_rate_dialog_time");
                        return;
                    }
                    RateDialogHelper.clickCount = 0;
                }
            }
        }

        // Position 0 is never recorded as the selected tile; other positions are stored and the
        // whole list is redrawn.
        if (position != 0) {
            adapter.selectedPosition = position;
            adapter.notifyDataSetChanged();
        }

        FilterAdapter.OnFilterChangeListener listener = adapter.filterChangeListener;
        if (listener != null) {
            int index = position;
            FilterType type = adapter.filterTypes.get(index);
            // Requires the adapter's listener to be a MainFilterChangeListener; any other
            // implementation throws ClassCastException here.
            MainFilterChangeListener changeListener = (MainFilterChangeListener) listener;
            if (type == FilterType.STORE) {
                MainMainS23GalaxyActivity activity = changeListener.activity;
                activity.startActivityForResult(new Intent(activity, MainS23GalaxyFilterShMainS23GalaxyOpActivity.class), 3);
                activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_stay_alpha_out);
            } else {
                FilterNames.getFilterName(type).equals("Oslo");
                FilterSelection.onFilterSelected(FilterNames.getFilterName(type));
                changeListener.activity.showMessage(FilterNames.getFilterName(type));
                // Downloaded filters are taken from the adapter's custom filter list rather than
                // passed to setFilter; the renderer and the activity's selected custom filter
                // field get the same entry.
                if (FilterNames.isDownloadedFilter(type)) {
                    // custom filters are indexed after the first 95 adapter entries
                    if (FilterAdapter.favoriteNames.size() > 0) {
                        MainMainS23GalaxyActivity activity = changeListener.activity;
                        GLRender render = activity.glRender;
                        FilterAdapter filterAdapter = activity.filterAdapter;
                        // Example: position 100 with two favourite names gives 100 - 95 - 2 = 3 as
                        // the custom filter index; with no favourites the other branch gives 5.
                        index -= 95;
                        render.setCustomFilter(filterAdapter.getCustomFilter(index - FilterAdapter.favoriteNames.size()), type);
                        MainMainS23GalaxyActivity target = changeListener.activity;
                        target.selectedCustomFilter = target.filterAdapter.getCustomFilter(index - FilterAdapter.favoriteNames.size());
                        changeListener.activity.selectedCustomFilterType = type;
                    } else {
                        MainMainS23GalaxyActivity activity = changeListener.activity;
                        GLRender render = activity.glRender;
                        FilterAdapter filterAdapter = activity.filterAdapter;
                        index -= 95;
                        render.setCustomFilter(filterAdapter.getCustomFilter(index), type);
                        MainMainS23GalaxyActivity target = changeListener.activity;
                        target.selectedCustomFilter = target.filterAdapter.getCustomFilter(index);
                        changeListener.activity.selectedCustomFilterType = type;
                    }
                } else {
                    changeListener.activity.glRender.setFilter(type);
                    MainMainS23GalaxyActivity activity = changeListener.activity;
                    activity.selectedCustomFilter = null;
                    activity.selectedCustomFilterType = null;
                }
                // NONE clears isFilterApplied and resets the filter button icon; the adjust
                // indicator is hidden only when neither isAutoFocus2 nor isEffectApplied is set.
                if (type.equals(FilterType.NONE)) {
                    MainMainS23GalaxyActivity activity = changeListener.activity;
                    activity.isFilterApplied = false;
                    if (!activity.isAutoFocus2 && !activity.isEffectApplied) {
                        activity.adjustIndicator.setVisibility(View.INVISIBLE);
                    }
                    changeListener.activity.beautyPanel.setVisibility(View.INVISIBLE);
                    changeListener.activity.previewContainer.setVisibility(View.INVISIBLE);
                    changeListener.activity.filterButton2.setImageResource(R.drawable.selector_filter);
                    MainMainS23GalaxyActivity target = changeListener.activity;
                    target.selectedCustomFilter = null;
                    target.selectedCustomFilterType = null;
                } else {
                    MainMainS23GalaxyActivity activity = changeListener.activity;
                    activity.isFilterApplied = true;
                    activity.beautyPanel.setVisibility(View.VISIBLE);
                    changeListener.activity.previewContainer.setVisibility(View.INVISIBLE);
                    changeListener.activity.filterButton2.setImageResource(R.drawable.selector_filter_slt);
                    changeListener.activity.adjustIndicator.setVisibility(View.VISIBLE);
                    changeListener.activity.updateFilterBar();
                }
            }
        }

        // Reached on every path past the early returns, including the Store tile, and again relies
        // on the listener being a MainFilterChangeListener.
        FilterTabHelper.scrollToSelected(((MainFilterChangeListener) adapter.filterChangeListener).activity.effectList, position);
    }
}
