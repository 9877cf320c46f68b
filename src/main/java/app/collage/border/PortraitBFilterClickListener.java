/*
 * Handles a tap on the portrait B tab of the filter list fragment. If FilterShop.checkAccess
 * allows group 3 and the tab is not already open, it fires the back button when present, resets
 * the tab backgrounds and highlights this label. It then creates a new adapter on the fragment's
 * thumbnail and shows it in the filter list.
 */
package app.collage.border;

import android.view.View;

import com.camera.iphone11.pro.R;
import com.telvivo.photolib.collage.fragment.FilterListFragment;
import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterShop;
import com.brinelin.imageeditlibrary.editimage.adapter.filter.store.PortraitBFilterAdapter;
import app.common.config.AppConfig;

public class PortraitBFilterClickListener implements View.OnClickListener {
    public final FilterListFragment fragment;

    public PortraitBFilterClickListener(FilterListFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onClick(View view) {
        // EN: Stop unless the portrait B filter group is accessible / ZH: 人物B滤镜不可用时直接返回
        if (!FilterShop.checkAccess(fragment.getActivity(), FilterShop.filterGroups.get(3))) {
            return;
        }
        if (fragment.portraitBSelected){
            return;
        }
        if (fragment.backButton != null)
            fragment.backButton.performClick();

        fragment.resetTabBackgrounds();
        if (fragment.portraitBLabel != null) {
            fragment.portraitBLabel.setBackgroundResource(R.drawable.item_tab_select_bg);
        }
        // The tab is marked selected before the adapter is built, so a second tap returns early at
        // the flag check above.
        fragment.portraitBSelected = true;

        fragment.prepareScaledPreview();
        // A new adapter replaces any earlier one for this mode, both in the field and in
        // adapterCache. It shares the activity's shareIcon and stickerContainer.
        fragment.portraitBAdapter = new PortraitBFilterAdapter(fragment.getContext(), fragment.thumbnail, fragment);
        fragment.portraitBAdapter.shareIcon = fragment.activity.shareIcon;
        fragment.portraitBAdapter.stickerContainer = fragment.activity.stickerContainer;
        if (fragment.adapterCache != null) {
            fragment.adapterCache.put(FilterListFragment.FilterMode.Portrait_b, fragment.portraitBAdapter);
        }
        // EN: Sync selection highlight after tab switch / ZH: 切换标签后同步选中高亮
        if (fragment.currentMode == FilterListFragment.FilterMode.Portrait_b) {
            fragment.portraitBAdapter.selectedPosition = fragment.selectedIndex;
            fragment.portraitBAdapter.notifyDataSetChanged();
        }

        fragment.filtersList.setAdapter(fragment.portraitBAdapter);

        fragment.filtersLayout.setVisibility(View.VISIBLE);

        fragment.getContext();
        if (AppConfig.debug){

        }
    }
}
