/*
 * Opens the foodie filter tab in the filter list fragment. After an access check and a guard
 * against re-selecting the open tab, it clicks the back button when one exists and moves the tab
 * highlight to this label. It then builds a fresh adapter over the scaled preview, caches it by
 * mode, and restores the selected filter when this mode is the active one. Finally it shows the
 * list.
 */
package app.collage.border;

import android.view.View;

import com.camera.iphone11.pro.R;
import com.telvivo.photolib.collage.fragment.FilterListFragment;
import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterShop;
import com.brinelin.imageeditlibrary.editimage.adapter.filter.store.FoodieAFilterAdapter;
import app.common.config.AppConfig;

public class FoodieFilterClickListener implements View.OnClickListener {
    public final FilterListFragment fragment;

    public FoodieFilterClickListener(FilterListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // EN: Stop unless the foodie filter group is accessible / ZH: 美食滤镜不可用时直接返回
        if (!FilterShop.checkAccess(fragment.getActivity(), FilterShop.filterGroups.get(6))) {
            return;
        }
        // The selected flag makes repeat taps on an already open tab do nothing, so the adapter is
        // not rebuilt.
        if (fragment.foodieASelected){
            return;
        }
        if (fragment.backButton != null)
            fragment.backButton.performClick();
        fragment.resetTabBackgrounds();
        if (fragment.foodieALabel != null) {
            fragment.foodieALabel.setBackgroundResource(R.drawable.item_tab_select_bg);
        }
        fragment.foodieASelected = true;

        // The preview is prepared before the adapter is built, since the adapter receives
        // fragment.thumbnail in its constructor.
        fragment.prepareScaledPreview();
        fragment.foodieAAdapter = new FoodieAFilterAdapter(fragment.getContext(), fragment.thumbnail, fragment);
        fragment.foodieAAdapter.shareIcon = fragment.activity.shareIcon;
        fragment.foodieAAdapter.stickerContainer = fragment.activity.stickerContainer;
        if (fragment.adapterCache != null) {
            fragment.adapterCache.put(FilterListFragment.FilterMode.Foodie_a, fragment.foodieAAdapter);
        }
        if (fragment.currentMode == FilterListFragment.FilterMode.Foodie_a) {
            fragment.foodieAAdapter.selectedPosition = fragment.selectedIndex;
            fragment.foodieAAdapter.notifyDataSetChanged();
        }

        fragment.filtersList.setAdapter(fragment.foodieAAdapter);

        fragment.filtersLayout.setVisibility(View.VISIBLE);

        fragment.getContext();
        if (AppConfig.debug){

        }
    }

}
