/*
 * Click handler for the Foodie A filter tab: once its shop entry is unlocked and the tab is not
 * pending, it highlights the tab, builds a FoodieAFilterAdapter over the fragment's preview
 * bitmap, gives it the activity's share icon and sticker container, caches it under Foodie_a and
 * shows it in the filter list.
 */
package app.editimage.listeners;

import android.view.View;

import com.camera.iphone11.pro.R;
import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterShop;
import com.brinelin.imageeditlibrary.editimage.adapter.filter.store.FoodieAFilterAdapter;
import com.brinelin.imageeditlibrary.editimage.fragment.FilterListFragment;

import app.common.config.AppConfig;
import app.math.CommonUtils;

public class FoodieAFilterClickListener implements View.OnClickListener {

    public final FilterListFragment fragment;

    public FoodieAFilterClickListener(FilterListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        // Stops unless the shop reports entry 6 of FilterShop.filterItems as unlocked for this
        // activity; nothing is changed before this check.
        if (!FilterShop.isFilterUnlocked(fragment.getActivity(), FilterShop.filterItems.get(6))) return;
        // foodieATabPending is set further down and not cleared in this class, so after one full
        // run later clicks return here.
        if (fragment.foodieATabPending) {
            return;
        }

        if (fragment.filtersBackButton != null) {
            fragment.filtersBackButton.performClick();
        }

        // The first check that passes picks the tab background: a verified package gives the art
        // style, an allowed one the poster style, and anything else the default selected style.
        if (FilterListFragment.checkPackageVerified(fragment)) {
            if (fragment.foodieATabText != null) {
                fragment.foodieATabText.setBackgroundResource(R.drawable.art_item_tab_select_bg);
            }
        } else if (CommonUtils.isPackageAllowed(fragment)) {
            if (fragment.foodieATabText != null) {
                fragment.foodieATabText.setBackgroundResource(R.drawable.poster_item_tab_select_bg);
            }
        } else {
            if (fragment.foodieATabText != null) {
                fragment.foodieATabText.setBackgroundResource(R.drawable.item_tab_select_bg);
            }
        }

        fragment.foodieATabPending = true;

        fragment.prepareFilterSource();

        fragment.foodieAAdapter = new FoodieAFilterAdapter(fragment.getContext(), fragment.previewBitmap, fragment);

        fragment.foodieAAdapter.shareIcon = fragment.activity.shareIcon;

        fragment.foodieAAdapter.stickerContainer = fragment.activity.stickerContainer;

        if (fragment.adapterCache != null) {
            fragment.adapterCache.put(FilterListFragment.FilterMode.Foodie_a, fragment.foodieAAdapter);
        }

        // The saved selectedFilterIndex is copied into the new adapter only when Foodie_a is
        // already the current mode, and the list is then redrawn.
        if (fragment.currentFilterMode == FilterListFragment.FilterMode.Foodie_a) {
            fragment.foodieAAdapter.selectedPosition = fragment.selectedFilterIndex;
            fragment.foodieAAdapter.notifyDataSetChanged();
        }

        fragment.filtersList.setAdapter(fragment.foodieAAdapter);

        fragment.filtersLayout.setVisibility(View.VISIBLE);

        fragment.getContext();
        if (AppConfig.enabled) {

        }
    }
}
