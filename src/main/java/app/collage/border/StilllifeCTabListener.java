package app.collage.border;

import android.view.View;

import com.camera.iphone11.pro.R;
import com.telvivo.photolib.collage.fragment.FilterListFragment;
import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterShop;
import com.brinelin.imageeditlibrary.editimage.adapter.filter.store.StilllifeCFilterAdapter;

import app.common.config.AppConfig;

/**
 * Click handler for the Stilllife C filter tab; shows that pack's filters in the fragment's shared
 * list.
 */
public class StilllifeCTabListener implements View.OnClickListener {
    public final FilterListFragment fragment;

    public StilllifeCTabListener(FilterListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Pack index 7 is the gate for this tab; if the activity may not use it, nothing changes.
        if (!FilterShop.canUseFilter(fragment.getActivity(), FilterShop.filterPacks.get(7)))
            return;

        // A second click on the tab that is already open leaves the current adapter and its
        // selection untouched.
        if (fragment.stillLifeCSelected)
            return;

        // Clicking back first closes any open detail view before the list is swapped.
        if (fragment.backButton != null)
            fragment.backButton.performClick();

        // Clears every tab's highlight so only this label shows the selected background.
        fragment.resetTabBackgrounds();
        if (fragment.stillLifeCLabel != null)
            fragment.stillLifeCLabel.setBackgroundResource(R.drawable.item_tab_select_bg);
        fragment.stillLifeCSelected = true;

        fragment.prepareScaledPreview();
        // A new adapter is built on each opening, from the thumbnail prepared just above.
        fragment.stillLifeCAdapter = new StilllifeCFilterAdapter(fragment.getContext(), fragment.thumbnail, fragment);
        fragment.stillLifeCAdapter.shareIcon = fragment.activity.shareIcon;
        fragment.stillLifeCAdapter.stickerContainer = fragment.activity.stickerContainer;
        // The cache entry is replaced, so the cache always holds the adapter currently shown for
        // this mode.
        if (fragment.adapterCache != null)
            fragment.adapterCache.put(FilterListFragment.FilterMode.Stilllife_c, fragment.stillLifeCAdapter);

        // The previous selection is restored only when the active mode is this pack; otherwise no
        // item is marked.
        if (fragment.currentMode == FilterListFragment.FilterMode.Stilllife_c) {
            fragment.stillLifeCAdapter.selectedPosition = fragment.selectedIndex;
            fragment.stillLifeCAdapter.notifyDataSetChanged();
        }
        fragment.filtersList.setAdapter(fragment.stillLifeCAdapter);
        fragment.filtersLayout.setVisibility(View.VISIBLE);

        fragment.getContext();
        boolean enabled = AppConfig.enabled;
    }
}
