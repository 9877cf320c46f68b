/*
 * Handles a tap on the Architecture_m filter tab. Unless its pack is unavailable or a build is
 * already pending, it closes the open filter view through the back button and highlights the tab.
 * It then builds an ArchitectureMFilterAdapter over the fragment's preview bitmap, stores it on
 * the fragment, registers it in adapterCache and shows it in filtersList.
 */
package app.editimage.listeners;

import android.view.View;

import com.camera.iphone11.pro.R;
import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterShop;
import com.brinelin.imageeditlibrary.editimage.fragment.FilterListFragment;

import app.common.config.AppConfig;
import app.math.CommonUtils;

public class ArchitectureFilterTabListener implements View.OnClickListener {
    public final FilterListFragment fragment;

    public ArchitectureFilterTabListener(FilterListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Index 8 of FilterShop.filterPacks is the pack behind this tab; when isAvailable returns
        // false the click changes nothing, not even the highlight.
        if (!FilterShop.isAvailable(fragment.getActivity(), FilterShop.filterPacks.get(8))) {
            return;
        }

        // Once architectureMTabPending is set below, any later click stops here, so the adapter is
        // built only once while the flag stays true.
        if (fragment.architectureMTabPending) return;

        // Click back button
        if (fragment.filtersBackButton != null) {
            fragment.filtersBackButton.performClick();
        }

        // Update tab selection background
        if (FilterListFragment.checkPackageVerified(fragment)) {
            // The highlight is picked in priority order: the art style when checkPackageVerified
            // passes, else the poster style when isPackageAllowed passes, else the plain style; a
            // null tab view skips it.
            if (fragment.architectureMTabText != null) {
                fragment.architectureMTabText.setBackgroundResource(R.drawable.art_item_tab_select_bg);
            }
        } else if (CommonUtils.isPackageAllowed(fragment)) {
            if (fragment.architectureMTabText != null) {
                fragment.architectureMTabText.setBackgroundResource(R.drawable.poster_item_tab_select_bg);
            }
        } else {
            if (fragment.architectureMTabText != null) {
                fragment.architectureMTabText.setBackgroundResource(R.drawable.item_tab_select_bg);
            }
        }

        // The flag is set before the adapter is built, so a click that arrives during the build is
        // turned away by the guard above.
        fragment.architectureMTabPending = true;

        // Prepare source image
        fragment.prepareFilterSource();

        // Create adapter
        com.brinelin.imageeditlibrary.editimage.adapter.filter.store.ArchitectureMFilterAdapter adapter = 
                new com.brinelin.imageeditlibrary.editimage.adapter.filter.store.ArchitectureMFilterAdapter(
                        fragment.getContext(), fragment.previewBitmap, fragment);
        fragment.architectureMAdapter = adapter;

        // Copy shared assets
        adapter.shareIcon = fragment.activity.shareIcon;
        adapter.stickerContainer = fragment.activity.stickerContainer;

        // Cache adapter
        if (fragment.adapterCache != null) {
            fragment.adapterCache.put(FilterListFragment.FilterMode.Architecture_m, adapter);
        }

        // Restore selection state
        if (fragment.currentFilterMode == FilterListFragment.FilterMode.Architecture_m) {
            // The saved index is copied only when Architecture_m is already the current mode, and
            // notifyDataSetChanged redraws the rows so that filter shows as chosen.
            fragment.architectureMAdapter.selectedPosition = fragment.selectedFilterIndex;
            fragment.architectureMAdapter.notifyDataSetChanged();
        }

        // Apply to list view
        fragment.filtersList.setAdapter(fragment.architectureMAdapter);
        fragment.filtersLayout.setVisibility(View.VISIBLE);

        fragment.getContext();
        boolean enabled = AppConfig.enabled;
    }
}
