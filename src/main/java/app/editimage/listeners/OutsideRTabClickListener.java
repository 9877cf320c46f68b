/*
 * Click handler for the Outside_r filter tab of FilterListFragment, working on the fragment's
 * public fields. The click is dropped unless FilterShop reports pack 0 available and
 * outsideRTabPending is still unset. It then clicks the back button, sets the tab's selected
 * background, raises the flag and prepares the source image. An OutsideRFilterAdapter is built
 * over fragment.previewBitmap, given the activity's shared views, cached under Outside_r and given
 * the saved selection when Outside_r is current. Finally it is set on the filter list and the list
 * is shown.
 */
package app.editimage.listeners;

import android.view.View;

import com.camera.iphone11.pro.R;
import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterShop;
import com.brinelin.imageeditlibrary.editimage.fragment.FilterListFragment;

import app.common.config.AppConfig;
import app.math.CommonUtils;

/**
 * Opens the filter pack at index 0, building its adapter, caching it and showing it in the list.
 */
public class OutsideRTabClickListener implements View.OnClickListener {
    public final FilterListFragment fragment;

    public OutsideRTabClickListener(FilterListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Does nothing unless pack 0 is available for this activity.
        if (!FilterShop.isAvailable(fragment.getActivity(), FilterShop.filterPacks.get(0))) {
            return;
        }

        // Set once a click passes; from then on clicks end here, as this listener has no path that
        // clears it.
        if (fragment.outsideRTabPending) return;

        // Click back button
        if (fragment.filtersBackButton != null) {
            // Runs the back button's handler immediately, before this tab builds and shows its
            // list.
            fragment.filtersBackButton.performClick();
        }

        // Update tab selection background
        if (FilterListFragment.checkPackageVerified(fragment)) {
            if (fragment.outsideRTabText != null) {
                fragment.outsideRTabText.setBackgroundResource(R.drawable.art_item_tab_select_bg);
            }
        } else if (CommonUtils.isPackageAllowed(fragment)) {
            if (fragment.outsideRTabText != null) {
                fragment.outsideRTabText.setBackgroundResource(R.drawable.poster_item_tab_select_bg);
            }
        } else {
            if (fragment.outsideRTabText != null) {
                fragment.outsideRTabText.setBackgroundResource(R.drawable.item_tab_select_bg);
            }
        }

        fragment.outsideRTabPending = true;

        // Prepare source image
        fragment.prepareFilterSource();

        // Create adapter
        com.brinelin.imageeditlibrary.editimage.adapter.filter.store.OutsideRFilterAdapter adapter = 
                new com.brinelin.imageeditlibrary.editimage.adapter.filter.store.OutsideRFilterAdapter(
                        fragment.getContext(), fragment.previewBitmap, fragment);
        fragment.outsideRAdapter = adapter;

        // Copy shared assets
        adapter.shareIcon = fragment.activity.shareIcon;
        adapter.stickerContainer = fragment.activity.stickerContainer;

        // Cache adapter
        if (fragment.adapterCache != null) {
            // Without a cache nothing is stored, but the adapter is still shown; with one, it
            // overwrites the Outside_r entry.
            fragment.adapterCache.put(FilterListFragment.FilterMode.Outside_r, adapter);
        }

        // Restore selection state
        if (fragment.currentFilterMode == FilterListFragment.FilterMode.Outside_r) {
            // The saved index is restored only when the fragment's current mode is Outside_r,
            // otherwise the new list shows no mark.
            fragment.outsideRAdapter.selectedPosition = fragment.selectedFilterIndex;
            fragment.outsideRAdapter.notifyDataSetChanged();
        }

        // Apply to list view
        fragment.filtersList.setAdapter(fragment.outsideRAdapter);
        fragment.filtersLayout.setVisibility(View.VISIBLE);

        fragment.getContext();
        boolean enabled = AppConfig.enabled;
    }
}
