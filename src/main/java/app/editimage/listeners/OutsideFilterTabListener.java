/*
 * Handles a tap on the Outside_v filter tab. Unless its pack is unavailable or a build is already
 * pending, it closes the open filter view through the back button and highlights the tab. It then
 * builds an OutsideVFilterAdapter over the fragment's preview bitmap, stores it on the fragment,
 * registers it in adapterCache and shows it in filtersList.
 */
package app.editimage.listeners;

import android.view.View;

import com.camera.iphone11.pro.R;
import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterShop;
import com.brinelin.imageeditlibrary.editimage.fragment.FilterListFragment;

import app.common.config.AppConfig;
import app.math.CommonUtils;

public class OutsideFilterTabListener implements View.OnClickListener {
    public final FilterListFragment fragment;

    public OutsideFilterTabListener(FilterListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Index 9 of FilterShop.filterPacks is the pack behind this tab; when isAvailable returns
        // false the click changes nothing, not even the highlight.
        if (!FilterShop.isAvailable(fragment.getActivity(), FilterShop.filterPacks.get(9))) {
            return;
        }

        // Once outsideVTabPending is set below, any later click stops here, so the adapter is
        // built only once while the flag stays true.
        if (fragment.outsideVTabPending) return;

        // Click back button
        if (fragment.filtersBackButton != null) {
            fragment.filtersBackButton.performClick();
        }

        // Update tab selection background
        if (FilterListFragment.checkPackageVerified(fragment)) {
            // The highlight is picked in priority order: the art style when checkPackageVerified
            // passes, else the poster style when isPackageAllowed passes, else the plain style; a
            // null tab view skips it.
            if (fragment.outsideVTabText != null) {
                fragment.outsideVTabText.setBackgroundResource(R.drawable.art_item_tab_select_bg);
            }
        } else if (CommonUtils.isPackageAllowed(fragment)) {
            if (fragment.outsideVTabText != null) {
                fragment.outsideVTabText.setBackgroundResource(R.drawable.poster_item_tab_select_bg);
            }
        } else {
            if (fragment.outsideVTabText != null) {
                fragment.outsideVTabText.setBackgroundResource(R.drawable.item_tab_select_bg);
            }
        }

        // The flag is set before the adapter is built, so a click that arrives during the build is
        // turned away by the guard above.
        fragment.outsideVTabPending = true;

        // Prepare source image
        fragment.prepareFilterSource();

        // Create adapter
        com.brinelin.imageeditlibrary.editimage.adapter.filter.store.OutsideVFilterAdapter adapter = 
                new com.brinelin.imageeditlibrary.editimage.adapter.filter.store.OutsideVFilterAdapter(
                        fragment.getContext(), fragment.previewBitmap, fragment);
        fragment.outsideVAdapter = adapter;

        // Copy shared assets
        adapter.shareIcon = fragment.activity.shareIcon;
        adapter.stickerContainer = fragment.activity.stickerContainer;

        // Cache adapter
        if (fragment.adapterCache != null) {
            fragment.adapterCache.put(FilterListFragment.FilterMode.Outside_v, adapter);
        }

        // Restore selection state
        if (fragment.currentFilterMode == FilterListFragment.FilterMode.Outside_v) {
            // The saved index is copied only when Outside_v is already the current mode, and
            // notifyDataSetChanged redraws the rows so that filter shows as chosen.
            fragment.outsideVAdapter.selectedPosition = fragment.selectedFilterIndex;
            fragment.outsideVAdapter.notifyDataSetChanged();
        }

        // Apply to list view
        fragment.filtersList.setAdapter(fragment.outsideVAdapter);
        fragment.filtersLayout.setVisibility(View.VISIBLE);

        fragment.getContext();
        boolean enabled = AppConfig.enabled;
    }
}
