/*
 * Click handler for the Still-life C filter tab: once its shop entry is unlocked and the tab is
 * not pending, it highlights the tab, builds a StilllifeCFilterAdapter over the fragment's preview
 * bitmap, hands it the activity's share icon and sticker container, caches it under Stilllife_c
 * and displays it in the filter list.
 */
package app.editimage.listeners;

import android.view.View;

import com.camera.iphone11.pro.R;
import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterShop;
import com.brinelin.imageeditlibrary.editimage.adapter.filter.store.StilllifeCFilterAdapter;
import com.brinelin.imageeditlibrary.editimage.fragment.FilterListFragment;

import app.common.config.AppConfig;
import app.math.CommonUtils;

public class StilllifeCFilterClickListener implements View.OnClickListener {

    public final FilterListFragment fragment;

    public StilllifeCFilterClickListener(FilterListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        // Entry 7 of FilterShop.filterItems must be unlocked for this activity, otherwise the
        // method ends here with no state changed.
        if (!FilterShop.isFilterUnlocked(fragment.getActivity(), FilterShop.filterItems.get(7))) return;
        // A pending tab returns early; the flag is raised further down and never lowered in this
        // class, which blocks rebuilding on repeat taps.
        if (fragment.stilllifeCTabPending) {
            return;
        }

        // Runs the back button's click handler first, when that button exists, before this tab's
        // adapter replaces the list.
        if (fragment.filtersBackButton != null) {
            fragment.filtersBackButton.performClick();
        }

        // Three styles, tried in order: verified gives the art background, allowed gives the
        // poster background, otherwise the default; a null tab text view gets no background.
        if (FilterListFragment.checkPackageVerified(fragment)) {
            if (fragment.stilllifeCTabText != null) {
                fragment.stilllifeCTabText.setBackgroundResource(R.drawable.art_item_tab_select_bg);
            }
        } else if (CommonUtils.isPackageAllowed(fragment)) {
            if (fragment.stilllifeCTabText != null) {
                fragment.stilllifeCTabText.setBackgroundResource(R.drawable.poster_item_tab_select_bg);
            }
        } else {
            if (fragment.stilllifeCTabText != null) {
                fragment.stilllifeCTabText.setBackgroundResource(R.drawable.item_tab_select_bg);
            }
        }

        fragment.stilllifeCTabPending = true;

        fragment.prepareFilterSource();

        fragment.stilllifeCAdapter = new StilllifeCFilterAdapter(fragment.getContext(), fragment.previewBitmap, fragment);

        fragment.stilllifeCAdapter.shareIcon = fragment.activity.shareIcon;

        fragment.stilllifeCAdapter.stickerContainer = fragment.activity.stickerContainer;

        if (fragment.adapterCache != null) {
            fragment.adapterCache.put(FilterListFragment.FilterMode.Stilllife_c, fragment.stilllifeCAdapter);
        }

        // Only while Stilllife_c is the current mode does the new adapter inherit
        // selectedFilterIndex, followed by a redraw.
        if (fragment.currentFilterMode == FilterListFragment.FilterMode.Stilllife_c) {
            fragment.stilllifeCAdapter.selectedPosition = fragment.selectedFilterIndex;
            fragment.stilllifeCAdapter.notifyDataSetChanged();
        }

        fragment.filtersList.setAdapter(fragment.stilllifeCAdapter);

        fragment.filtersLayout.setVisibility(View.VISIBLE);

        fragment.getContext();
        if (AppConfig.enabled) {

        }
    }
}
