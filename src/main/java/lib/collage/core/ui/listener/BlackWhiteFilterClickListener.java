/*
 * Handles a tap on the black and white tab of the filter list. Two guards come first: denied
 * access to the group, or a tab already marked selected, ends the tap with nothing changed.
 * Otherwise the back button's handler runs, every tab loses its highlight and this one gains it,
 * then a new adapter over the fragment's thumbnail is wired to the activity's share icon and
 * sticker container and put on the filter list.
 */
package lib.collage.core.ui.listener;

import android.view.View;

import com.camera.iphone11.pro.R;
import com.telvivo.photolib.collage.fragment.FilterListFragment;
import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterShop;
import com.brinelin.imageeditlibrary.editimage.adapter.filter.store.BlackWhiteFilterAdapter;
import app.common.config.AppConfig;

/**
 * Opens the black and white filter tab: it checks access to group 1, then builds a fresh adapter, caches
 * it and shows it.
 */
public class BlackWhiteFilterClickListener implements View.OnClickListener {
    public final FilterListFragment fragment;

    public BlackWhiteFilterClickListener(FilterListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Stop unless the black and white filter group is accessible
        if (!FilterShop.checkAccess(fragment.getActivity(), FilterShop.filterGroups.get(1))) {
            return;
        }
        // A second tap on the open tab returns here, so the adapter is not rebuilt.
        if (fragment.blackWhiteSelected){
            return;
        }
        if (fragment.backButton != null)
            fragment.backButton.performClick();
        fragment.resetTabBackgrounds();
        if (fragment.blackWhiteLabel != null) {
            fragment.blackWhiteLabel.setBackgroundResource(R.drawable.item_tab_select_bg);
        }
        fragment.blackWhiteSelected = true;

        // Runs before the adapter is made, since the adapter receives fragment.thumbnail as it
        // stands at construction.
        fragment.prepareScaledPreview();
        fragment.blackWhiteAdapter = new BlackWhiteFilterAdapter(fragment.getContext(), fragment.thumbnail, fragment);
        fragment.blackWhiteAdapter.shareIcon = fragment.activity.shareIcon;
        fragment.blackWhiteAdapter.stickerContainer = fragment.activity.stickerContainer;
        if (fragment.adapterCache != null) {
            fragment.adapterCache.put(FilterListFragment.FilterMode.BlackWhite, fragment.blackWhiteAdapter);
        }
        // Only when the fragment is already in this mode is the earlier selected index carried
        // over, so the highlighted filter survives the rebuild.
        if (fragment.currentMode == FilterListFragment.FilterMode.BlackWhite) {
            fragment.blackWhiteAdapter.selectedPosition = fragment.selectedIndex;
            fragment.blackWhiteAdapter.notifyDataSetChanged();
        }

        fragment.filtersList.setAdapter(fragment.blackWhiteAdapter);

        fragment.filtersLayout.setVisibility(View.VISIBLE);

        fragment.getContext();
        if (AppConfig.debug){

        }
    }

}
