/*
 * Click handler for the Life_1 filter tab of FilterListFragment, reading and writing the
 * fragment's public fields. A click continues only if FilterShop says pack 2 is available and
 * lifeTabPending is not yet set. It then performs the back button's click, tints the tab and sets
 * the flag. After preparing the source image it builds a LifeFilterAdapter over
 * fragment.previewBitmap and hands it the activity's shared views. The adapter is cached under
 * Life_1, given the saved selection when that mode is current, and then put in the list, which is
 * made visible.
 */
package app.editimage.listeners;

import android.view.View;

import com.camera.iphone11.pro.R;
import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterShop;
import com.brinelin.imageeditlibrary.editimage.fragment.FilterListFragment;

import app.common.config.AppConfig;
import app.math.CommonUtils;

/**
 * Opens the filter pack at index 2, building its adapter, caching it and showing it in the list.
 */
public class LifeTabClickListener implements View.OnClickListener {
    public final FilterListFragment fragment;

    public LifeTabClickListener(FilterListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Does nothing unless pack 2 is available for this activity.
        if (!FilterShop.isAvailable(fragment.getActivity(), FilterShop.filterPacks.get(2))) {
            return;
        }

        // After the flag is set below, each further click returns here; this class never resets
        // it.
        if (fragment.lifeTabPending) return;

        // Click back button
        if (fragment.filtersBackButton != null) {
            // The back button's listener runs synchronously here, before the list is replaced.
            fragment.filtersBackButton.performClick();
        }

        // Update tab selection background
        if (FilterListFragment.checkPackageVerified(fragment)) {
            if (fragment.lifeTabText != null) {
                fragment.lifeTabText.setBackgroundResource(R.drawable.art_item_tab_select_bg);
            }
        } else if (CommonUtils.isPackageAllowed(fragment)) {
            if (fragment.lifeTabText != null) {
                fragment.lifeTabText.setBackgroundResource(R.drawable.poster_item_tab_select_bg);
            }
        } else {
            if (fragment.lifeTabText != null) {
                fragment.lifeTabText.setBackgroundResource(R.drawable.item_tab_select_bg);
            }
        }

        fragment.lifeTabPending = true;

        // Prepare source image
        fragment.prepareFilterSource();

        // Create adapter
        com.brinelin.imageeditlibrary.editimage.adapter.filter.store.LifeFilterAdapter adapter = 
                new com.brinelin.imageeditlibrary.editimage.adapter.filter.store.LifeFilterAdapter(
                        fragment.getContext(), fragment.previewBitmap, fragment);
        fragment.lifeAdapter = adapter;

        // Copy shared assets
        adapter.shareIcon = fragment.activity.shareIcon;
        adapter.stickerContainer = fragment.activity.stickerContainer;

        // Cache adapter
        if (fragment.adapterCache != null) {
            // Skipped when there is no cache; a later put under Life_1 replaces this one.
            fragment.adapterCache.put(FilterListFragment.FilterMode.Life_1, adapter);
        }

        // Restore selection state
        if (fragment.currentFilterMode == FilterListFragment.FilterMode.Life_1) {
            // Carries the fragment's selected index into the fresh adapter only when Life_1 was
            // the current mode.
            fragment.lifeAdapter.selectedPosition = fragment.selectedFilterIndex;
            fragment.lifeAdapter.notifyDataSetChanged();
        }

        // Apply to list view
        fragment.filtersList.setAdapter(fragment.lifeAdapter);
        fragment.filtersLayout.setVisibility(View.VISIBLE);

        fragment.getContext();
        boolean enabled = AppConfig.enabled;
    }
}
