/*
 * Click handler for the BlackWhite tab of FilterListFragment; it works directly on the fragment's
 * public fields. A click is ignored unless FilterShop reports pack 1 available and the tab is not
 * already pending. It then presses the back button, tints the tab, marks it pending and prepares
 * the source image. Next it builds the adapter over fragment.previewBitmap, gives it the
 * activity's shared views, caches it and restores the saved selection when this mode is current.
 * Only after all of that is the adapter put in the list and the list shown.
 */
package app.editimage.listeners;

import android.view.View;

import com.camera.iphone11.pro.R;
import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterShop;
import com.brinelin.imageeditlibrary.editimage.fragment.FilterListFragment;

import app.common.config.AppConfig;
import app.math.CommonUtils;

/**
 * Opens the filter pack at index 1, building its adapter, caching it and showing it in the list.
 */
public class BlackWhiteTabClickListener implements View.OnClickListener {
    public final FilterListFragment fragment;

    public BlackWhiteTabClickListener(FilterListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Does nothing unless pack 1 is available for this activity.
        if (!FilterShop.isAvailable(fragment.getActivity(), FilterShop.filterPacks.get(1))) {
            return;
        }

        // Once set below, this flag makes every later click stop here; nothing in this class
        // clears it.
        if (fragment.blackWhiteTabPending) return;

        // Click back button
        if (fragment.filtersBackButton != null) {
            // performClick runs the back button's own listener straight away, so its effects
            // happen before this tab's list is shown.
            fragment.filtersBackButton.performClick();
        }

        // Update tab selection background
        if (FilterListFragment.checkPackageVerified(fragment)) {
            if (fragment.blackWhiteTabText != null) {
                fragment.blackWhiteTabText.setBackgroundResource(R.drawable.art_item_tab_select_bg);
            }
        } else if (CommonUtils.isPackageAllowed(fragment)) {
            if (fragment.blackWhiteTabText != null) {
                fragment.blackWhiteTabText.setBackgroundResource(R.drawable.poster_item_tab_select_bg);
            }
        } else {
            if (fragment.blackWhiteTabText != null) {
                fragment.blackWhiteTabText.setBackgroundResource(R.drawable.item_tab_select_bg);
            }
        }

        fragment.blackWhiteTabPending = true;

        // Prepare source image
        fragment.prepareFilterSource();

        // Create adapter
        com.brinelin.imageeditlibrary.editimage.adapter.filter.store.BlackWhiteFilterAdapter adapter = 
                new com.brinelin.imageeditlibrary.editimage.adapter.filter.store.BlackWhiteFilterAdapter(
                        fragment.getContext(), fragment.previewBitmap, fragment);
        fragment.blackWhiteAdapter = adapter;

        // Copy shared assets
        adapter.shareIcon = fragment.activity.shareIcon;
        adapter.stickerContainer = fragment.activity.stickerContainer;

        // Cache adapter
        if (fragment.adapterCache != null) {
            // With no cache the adapter is still used below; otherwise it replaces whatever was
            // stored under this mode.
            fragment.adapterCache.put(FilterListFragment.FilterMode.BlackWhite, adapter);
        }

        // Restore selection state
        if (fragment.currentFilterMode == FilterListFragment.FilterMode.BlackWhite) {
            // The new adapter starts unmarked, so when the fragment was last in this mode the
            // saved index is copied in to keep the same entry marked.
            fragment.blackWhiteAdapter.selectedPosition = fragment.selectedFilterIndex;
            fragment.blackWhiteAdapter.notifyDataSetChanged();
        }

        // Apply to list view
        fragment.filtersList.setAdapter(fragment.blackWhiteAdapter);
        fragment.filtersLayout.setVisibility(View.VISIBLE);

        fragment.getContext();
        boolean enabled = AppConfig.enabled;
    }
}
