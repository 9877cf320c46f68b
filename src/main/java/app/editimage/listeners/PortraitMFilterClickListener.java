/*
 * Click handler for the Portrait M filter tab: once its shop entry is unlocked and the tab is not
 * pending, it highlights the tab, constructs a PortraitMFilterAdapter over the preview bitmap,
 * wires in the activity's share icon and sticker container, caches it under Portrait_m and shows
 * the filter layout with that adapter.
 */
package app.editimage.listeners;

import android.view.View;

import com.camera.iphone11.pro.R;
import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterShop;
import com.brinelin.imageeditlibrary.editimage.adapter.filter.store.PortraitMFilterAdapter;
import com.brinelin.imageeditlibrary.editimage.fragment.FilterListFragment;

import app.common.config.AppConfig;
import app.math.CommonUtils;

public class PortraitMFilterClickListener implements View.OnClickListener {

    public final FilterListFragment fragment;

    public PortraitMFilterClickListener(FilterListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        // Guard on entry 4 of FilterShop.filterItems: when the shop does not report it unlocked,
        // the click has no effect.
        if (!FilterShop.isFilterUnlocked(fragment.getActivity(), FilterShop.filterItems.get(4))) return;
        // Once portraitMTabPending is true, which this method sets below and never clears,
        // repeated clicks do nothing.
        if (fragment.portraitMTabPending) {
            return;
        }

        if (fragment.filtersBackButton != null) {
            fragment.filtersBackButton.performClick();
        }

        // Highlight order is verified package, then allowed package, then the default; only the
        // first match applies, and a null tab text view is skipped.
        if (FilterListFragment.checkPackageVerified(fragment)) {
            if (fragment.portraitMTabText != null) {
                fragment.portraitMTabText.setBackgroundResource(R.drawable.art_item_tab_select_bg);
            }
        } else if (CommonUtils.isPackageAllowed(fragment)) {
            if (fragment.portraitMTabText != null) {
                fragment.portraitMTabText.setBackgroundResource(R.drawable.poster_item_tab_select_bg);
            }
        } else {
            if (fragment.portraitMTabText != null) {
                fragment.portraitMTabText.setBackgroundResource(R.drawable.item_tab_select_bg);
            }
        }

        fragment.portraitMTabPending = true;

        fragment.prepareFilterSource();

        fragment.portraitMAdapter = new PortraitMFilterAdapter(fragment.getContext(), fragment.previewBitmap, fragment);

        fragment.portraitMAdapter.shareIcon = fragment.activity.shareIcon;

        fragment.portraitMAdapter.stickerContainer = fragment.activity.stickerContainer;

        // The cache entry is written only when adapterCache exists; a null cache still leaves the
        // adapter in portraitMAdapter and in the list.
        if (fragment.adapterCache != null) {
            fragment.adapterCache.put(FilterListFragment.FilterMode.Portrait_m, fragment.portraitMAdapter);
        }

        // With Portrait_m already active, the new adapter takes over selectedFilterIndex so the
        // same row stays selected.
        if (fragment.currentFilterMode == FilterListFragment.FilterMode.Portrait_m) {
            fragment.portraitMAdapter.selectedPosition = fragment.selectedFilterIndex;
            fragment.portraitMAdapter.notifyDataSetChanged();
        }

        fragment.filtersList.setAdapter(fragment.portraitMAdapter);

        fragment.filtersLayout.setVisibility(View.VISIBLE);

        fragment.getContext();
        if (AppConfig.enabled) {

        }
    }
}
