/*
 * Handles a tap on the outside R tab of the filter list. Nothing changes when access to the group
 * is denied or the tab is already open. Otherwise the back button is clicked, tab highlights are
 * reset and this label is highlighted, and a new adapter over the fragment's thumbnail gets the
 * activity's share icon and sticker container before being cached and set on the filter list.
 */
package lib.collage.core.ui.listener;

import android.view.View;

import com.camera.iphone11.pro.R;
import com.telvivo.photolib.collage.fragment.FilterListFragment;
import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterShop;
import com.brinelin.imageeditlibrary.editimage.adapter.filter.store.OutsideRFilterAdapter;
import app.common.config.AppConfig;

/**
 * Opens the outside R filter tab: it checks access to group 0, then builds a fresh adapter, caches
 * it and shows it.
 */
public class OutsideRFilterClickListener implements View.OnClickListener {
    public final FilterListFragment fragment;

    public OutsideRFilterClickListener(FilterListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Stop unless the outside R filter group is accessible
        if (!FilterShop.checkAccess(fragment.getActivity(), FilterShop.filterGroups.get(0))) {
            return;
        }
        // Repeat taps on the tab already open end here, so the adapter is not rebuilt.
        if (fragment.outsideRSelected){
            return;
        }
        if (fragment.backButton != null)
            fragment.backButton.performClick();
        fragment.resetTabBackgrounds();
        if (fragment.outsideRLabel != null) {
            fragment.outsideRLabel.setBackgroundResource(R.drawable.item_tab_select_bg);
        }
        fragment.outsideRSelected = true;

        // Prepared first, since the adapter gets fragment.thumbnail as it is at construction.
        fragment.prepareScaledPreview();
        fragment.outsideRAdapter = new OutsideRFilterAdapter(fragment.getContext(), fragment.thumbnail, fragment);
        fragment.outsideRAdapter.shareIcon = fragment.activity.shareIcon;
        fragment.outsideRAdapter.stickerContainer = fragment.activity.stickerContainer;
        if (fragment.adapterCache != null) {
            fragment.adapterCache.put(FilterListFragment.FilterMode.Outside_r, fragment.outsideRAdapter);
        }
        // When the fragment is already in this mode, the earlier selectedIndex is reapplied so the
        // highlighted filter stays marked.
        if (fragment.currentMode == FilterListFragment.FilterMode.Outside_r) {
            fragment.outsideRAdapter.selectedPosition = fragment.selectedIndex;
            fragment.outsideRAdapter.notifyDataSetChanged();
        }

        fragment.filtersList.setAdapter(fragment.outsideRAdapter);

        fragment.filtersLayout.setVisibility(View.VISIBLE);

        fragment.getContext();
        if (AppConfig.debug){

        }
    }

}
