/*
 * Handles a tap on the life tab of the filter list. It leaves everything unchanged when access to
 * the group is denied or the tab is already selected. Otherwise it triggers the back button,
 * clears all tab highlights, marks this label and flag, then builds an adapter over the current
 * thumbnail, gives it the activity's share icon and sticker container, and shows it in the filter
 * list.
 */
package lib.collage.core.ui.listener;

import android.view.View;

import com.camera.iphone11.pro.R;
import com.telvivo.photolib.collage.fragment.FilterListFragment;
import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterShop;
import com.brinelin.imageeditlibrary.editimage.adapter.filter.store.LifeFilterAdapter;
import app.common.config.AppConfig;

/**
 * Opens the life filter tab: it checks access to group 2, then builds a fresh adapter, caches
 * it and shows it.
 */
public class LifeFilterClickListener implements View.OnClickListener {
    public final FilterListFragment fragment;

    public LifeFilterClickListener(FilterListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Stop unless the life filter group is accessible
        if (!FilterShop.checkAccess(fragment.getActivity(), FilterShop.filterGroups.get(2))) {
            return;
        }
        // Stops repeat taps on the open tab from rebuilding the adapter.
        if (fragment.lifeSelected){
            return;
        }
        if (fragment.backButton != null)
            fragment.backButton.performClick();
        fragment.resetTabBackgrounds();
        if (fragment.lifeLabel != null) {
            fragment.lifeLabel.setBackgroundResource(R.drawable.item_tab_select_bg);
        }
        fragment.lifeSelected = true;

        // Must come before the adapter is built, because the adapter takes fragment.thumbnail at
        // construction.
        fragment.prepareScaledPreview();
        fragment.lifeAdapter = new LifeFilterAdapter(fragment.getContext(), fragment.thumbnail, fragment);
        fragment.lifeAdapter.shareIcon = fragment.activity.shareIcon;
        fragment.lifeAdapter.stickerContainer = fragment.activity.stickerContainer;
        if (fragment.adapterCache != null) {
            fragment.adapterCache.put(FilterListFragment.FilterMode.Life_1, fragment.lifeAdapter);
        }
        // The previous selectedIndex is restored only if the current mode is this one, keeping the
        // chosen filter highlighted.
        if (fragment.currentMode == FilterListFragment.FilterMode.Life_1) {
            fragment.lifeAdapter.selectedPosition = fragment.selectedIndex;
            fragment.lifeAdapter.notifyDataSetChanged();
        }

        fragment.filtersList.setAdapter(fragment.lifeAdapter);

        fragment.filtersLayout.setVisibility(View.VISIBLE);

        fragment.getContext();
        if (AppConfig.debug){

        }
    }

}
