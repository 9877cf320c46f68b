/*
 * Opens one filter pack tab: if the pack is usable and not already open, it closes any open panel,
 * highlights this tab and builds a new adapter over the fragment's thumbnail. It then shows that
 * adapter in the filter list, with all state kept on the shared fragment.
 */
package app.collage.border;

import android.view.View;

import com.camera.iphone11.pro.R;
import com.telvivo.photolib.collage.fragment.FilterListFragment;
import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterShop;
import com.brinelin.imageeditlibrary.editimage.adapter.filter.store.ArchitectureMFilterAdapter;

import app.common.config.AppConfig;

public class ArchitectureTabListener implements View.OnClickListener {
    public final FilterListFragment fragment;

    public ArchitectureTabListener(FilterListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Returns before any state changes when FilterShop.canUseFilter rejects the pack at index
        // 8.
        if (!FilterShop.canUseFilter(fragment.getActivity(), FilterShop.filterPacks.get(8)))
            return;

        if (fragment.architectureMSelected)
            return;

        if (fragment.backButton != null)
            fragment.backButton.performClick();

        // Highlights are cleared before this label gets the selected background, so the order of
        // these steps matters.
        fragment.resetTabBackgrounds();
        if (fragment.architectureMLabel != null)
            fragment.architectureMLabel.setBackgroundResource(R.drawable.item_tab_select_bg);
        fragment.architectureMSelected = true;

        // Runs before the adapter is built, because the constructor takes fragment.thumbnail.
        fragment.prepareScaledPreview();
        fragment.architectureMAdapter = new ArchitectureMFilterAdapter(fragment.getContext(), fragment.thumbnail, fragment);
        fragment.architectureMAdapter.shareIcon = fragment.activity.shareIcon;
        fragment.architectureMAdapter.stickerContainer = fragment.activity.stickerContainer;
        if (fragment.adapterCache != null)
            fragment.adapterCache.put(FilterListFragment.FilterMode.Architecture_m, fragment.architectureMAdapter);

        // selectedIndex is copied in only when this pack's mode is current, so the applied filter
        // shows as selected.
        if (fragment.currentMode == FilterListFragment.FilterMode.Architecture_m) {
            fragment.architectureMAdapter.selectedPosition = fragment.selectedIndex;
            fragment.architectureMAdapter.notifyDataSetChanged();
        }
        fragment.filtersList.setAdapter(fragment.architectureMAdapter);
        fragment.filtersLayout.setVisibility(View.VISIBLE);

        fragment.getContext();
        boolean enabled = AppConfig.enabled;
    }
}
