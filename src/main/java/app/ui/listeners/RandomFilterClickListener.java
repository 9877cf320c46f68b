/*
 * Picks a random filter type and applies it to the renderer, unless the app version is blocked by
 * the ad policy. Users with neither the remove-ad nor the monthly prime preference get a broadcast
 * for the prime view when the chosen name is on a fixed list, and no filter is applied. On success
 * the same index drives the renderer, the message, the list scroll and the adapter selection, and
 * several panels are shown.
 */
package app.ui.listeners;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import com.camera.iphone11.pro.R;
import com.camera.iphone11.pro.filter.helper.FilterType;
import com.camera.iphone11.pro.ui.MainMainS23GalaxyActivity;
import com.camera.iphone11.pro.ui.VelleLinApplication;

import app.data.AdPolicy;
import app.filter.FilterNames;

import java.util.Random;

/** Applies a random filter; premium filters show the prime view for free users. */
public class RandomFilterClickListener implements View.OnClickListener {
    public final MainMainS23GalaxyActivity activity;

    public RandomFilterClickListener(MainMainS23GalaxyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (AdPolicy.isBlocked(VelleLinApplication.appVersionId)) return;
        activity.beautyEnabled2 = true;
        // rnd lies in 0..94 and serves both as the FilterType.values() index and as the list
        // position; for example, rnd 10 applies values()[10] and highlights list row 10.
        int rnd = new Random().nextInt(95);
        // Both preferences read as false when absent, so only users with neither flag set reach
        // the name check.
        if (!PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_remove_ad", false)
                && !PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_prime_month", false)) {
            FilterType filterType = FilterType.values()[rnd];
            String filterName = FilterNames.getFilterName(filterType);
            if (filterName.equals("Nostalgia") || filterName.equals("Pink") || filterName.equals("Oslo") || filterName.equals("Rococo")
                    || filterName.equals("Rise") || filterName.equals("Rosy") || filterName.equals("Romance") || filterName.equals("Skin Whiten")
                    || filterName.equals("Sweets") || filterName.equals("Sakura") || filterName.equals("Sunset") || filterName.equals("Sunny")
                    || filterName.equals("Sundown") || filterName.equals("Past Time") || filterName.equals("Nature") || filterName.equals("Reminiscence")
                    || filterName.equals("Sketch") || filterName.equals("Refraction") || filterName.equals("Toy") || filterName.equals("Sierra")) {
                // The broadcast is limited to this app's own package, and returning here leaves
                // the renderer, selection and panels unchanged.
                activity.sendBroadcast(new Intent("show_prime_view").setPackage(activity.getPackageName()));
                return;
            }
        }
        activity.glRender.setFilterType(FilterType.values()[rnd]);
        activity.showMessage(FilterNames.getFilterName(FilterType.values()[rnd]));
        activity.effectList.smoothScrollToPosition(rnd);
        activity.filterAdapter.selectedPosition = rnd;
        activity.filterAdapter.notifyDataSetChanged();
        activity.isFilterApplied = true;
        activity.beautyPanel.setVisibility(View.VISIBLE);
        activity.previewContainer.setVisibility(View.INVISIBLE);
        activity.filterButton2.setImageResource(R.drawable.selector_filter_slt);
        activity.beautyClearButton.setVisibility(View.VISIBLE);
        activity.updateHdrSetting();
        // The downloaded filter file and type are cleared so a compare release restores this random
        // filter rather than an earlier downloaded filter.
        activity.selectedCustomFilter = null;
        activity.selectedCustomFilterType = null;
    }
}
