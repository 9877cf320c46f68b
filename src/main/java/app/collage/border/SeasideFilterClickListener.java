/*
 * Opens the seaside A filter tab. Once FilterShop.checkAccess passes for group 5 and
 * seasideASelected is false, it triggers backButton if there is one and re-highlights the tabs. It
 * then builds a new seaside adapter from the scaled thumbnail, registers it in adapterCache under
 * Seaside_a_1, and makes it the adapter of filtersList with filtersLayout shown.
 */
package app.collage.border;

import android.view.View;

import com.camera.iphone11.pro.R;
import com.telvivo.photolib.collage.fragment.FilterListFragment;
import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterShop;
import com.brinelin.imageeditlibrary.editimage.adapter.filter.store.SeasideAFilterAdapter;
import app.common.config.AppConfig;

public class SeasideFilterClickListener implements View.OnClickListener {
    public final FilterListFragment fragment;

    public SeasideFilterClickListener(FilterListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // EN: Stop unless the seaside A filter group is accessible / ZH: 海滨A滤镜不可用时直接返回
        if (!FilterShop.checkAccess(fragment.getActivity(), FilterShop.filterGroups.get(5))) {
            return;
        }
        // This guards against re-entry: while this tab is flagged as selected, further taps leave
        // the current adapter and list untouched.
        if (fragment.seasideASelected){
            return;
        }
        if (fragment.backButton != null)
            fragment.backButton.performClick();
        fragment.resetTabBackgrounds();
        if (fragment.seasideALabel != null) {
            fragment.seasideALabel.setBackgroundResource(R.drawable.item_tab_select_bg);
        }
        // The flag is set before the adapter setup, so it stays set even if a later step throws.
        fragment.seasideASelected = true;

        fragment.prepareScaledPreview();
        // Besides the context, thumbnail and fragment, the adapter is handed the activity's
        // shareIcon and stickerContainer.
        fragment.seasideAAdapter = new SeasideAFilterAdapter(fragment.getContext(), fragment.thumbnail, fragment);
        fragment.seasideAAdapter.shareIcon = fragment.activity.shareIcon;
        fragment.seasideAAdapter.stickerContainer = fragment.activity.stickerContainer;
        if (fragment.adapterCache != null) {
            fragment.adapterCache.put(FilterListFragment.FilterMode.Seaside_a_1, fragment.seasideAAdapter);
        }
        // EN: Sync selection highlight after tab switch / ZH: 切换标签后同步选中高亮
        if (fragment.currentMode == FilterListFragment.FilterMode.Seaside_a_1) {
            fragment.seasideAAdapter.selectedPosition = fragment.selectedIndex;
            fragment.seasideAAdapter.notifyDataSetChanged();
        }

        fragment.filtersList.setAdapter(fragment.seasideAAdapter);

        fragment.filtersLayout.setVisibility(View.VISIBLE);

        fragment.getContext();
        if (AppConfig.debug){

        }
    }

}
