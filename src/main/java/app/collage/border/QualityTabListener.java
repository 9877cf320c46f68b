/*
 * Opens the quality filter pack tab: if the pack is usable and not already open, it closes any
 * open panel, highlights this tab and builds a new adapter over the fragment's thumbnail. It then
 * shows that adapter in the filter list, with all state kept on the shared fragment.
 */
package app.collage.border;

import android.view.View;

import com.camera.iphone11.pro.R;
import com.telvivo.photolib.collage.fragment.FilterListFragment;
import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterShop;
import com.brinelin.imageeditlibrary.editimage.adapter.filter.store.QualityFilterAdapter;

import app.common.config.AppConfig;

public class QualityTabListener implements View.OnClickListener {
    public final FilterListFragment fragment;

    public QualityTabListener(FilterListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Returns before any state changes when FilterShop.canUseFilter rejects the pack at index
        // 12.
        if (!FilterShop.canUseFilter(fragment.getActivity(), FilterShop.filterPacks.get(12)))
            return;

        if (fragment.qualitySelected)
            return;

        if (fragment.backButton != null)
            fragment.backButton.performClick();

        // Highlights are cleared before this label gets the selected background, so the order
        // matters.
        fragment.resetTabBackgrounds();
        if (fragment.qualityLabel != null)
            fragment.qualityLabel.setBackgroundResource(R.drawable.item_tab_select_bg);
        fragment.qualitySelected = true;

        // Runs before the adapter is built, because the constructor takes fragment.thumbnail.
        fragment.prepareScaledPreview();
        fragment.qualityAdapter = new QualityFilterAdapter(fragment.getContext(), fragment.thumbnail, fragment);
        fragment.qualityAdapter.shareIcon = fragment.activity.shareIcon;
        fragment.qualityAdapter.stickerContainer = fragment.activity.stickerContainer;
        if (fragment.adapterCache != null)
            fragment.adapterCache.put(FilterListFragment.FilterMode.Quality, fragment.qualityAdapter);

        // selectedIndex is copied in only when Quality is the current mode, so the applied filter
        // shows as selected.
        if (fragment.currentMode == FilterListFragment.FilterMode.Quality) {
            fragment.qualityAdapter.selectedPosition = fragment.selectedIndex;
            fragment.qualityAdapter.notifyDataSetChanged();
        }
        fragment.filtersList.setAdapter(fragment.qualityAdapter);
        fragment.filtersLayout.setVisibility(View.VISIBLE);

        fragment.getContext();
        boolean enabled = AppConfig.enabled;
    }
}
