/*
 * Click handler for the Seaside A filter tab: once its shop entry is unlocked and the tab is not
 * pending, it highlights the tab, makes a SeasideAFilterAdapter from the preview bitmap, gives it
 * the activity's share icon and sticker container, caches it under Seaside_a_1 and puts it in the
 * visible filter list.
 */
package app.editimage.listeners;

import android.view.View;

import com.camera.iphone11.pro.R;
import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterShop;
import com.brinelin.imageeditlibrary.editimage.adapter.filter.store.SeasideAFilterAdapter;
import com.brinelin.imageeditlibrary.editimage.fragment.FilterListFragment;

import app.common.config.AppConfig;
import app.math.CommonUtils;

public class SeasideAFilterClickListener implements View.OnClickListener {

    public final FilterListFragment fragment;

    public SeasideAFilterClickListener(FilterListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        // Checks entry 5 of FilterShop.filterItems with the shop; while it is not unlocked, the
        // click returns before touching the fragment.
        if (!FilterShop.isFilterUnlocked(fragment.getActivity(), FilterShop.filterItems.get(5))) return;
        // seasideATabPending turns true later in this method and is not reset in this class, so
        // only the first unlocked click builds an adapter.
        if (fragment.seasideATabPending) {
            return;
        }

        if (fragment.filtersBackButton != null) {
            fragment.filtersBackButton.performClick();
        }

        // Tab style comes from the first true check: verified gives the art background, allowed
        // gives the poster background, otherwise the default.
        if (FilterListFragment.checkPackageVerified(fragment)) {
            if (fragment.seasideATabText != null) {
                fragment.seasideATabText.setBackgroundResource(R.drawable.art_item_tab_select_bg);
            }
        } else if (CommonUtils.isPackageAllowed(fragment)) {
            if (fragment.seasideATabText != null) {
                fragment.seasideATabText.setBackgroundResource(R.drawable.poster_item_tab_select_bg);
            }
        } else {
            if (fragment.seasideATabText != null) {
                fragment.seasideATabText.setBackgroundResource(R.drawable.item_tab_select_bg);
            }
        }

        fragment.seasideATabPending = true;

        fragment.prepareFilterSource();

        fragment.seasideAAdapter = new SeasideAFilterAdapter(fragment.getContext(), fragment.previewBitmap, fragment);

        fragment.seasideAAdapter.shareIcon = fragment.activity.shareIcon;

        fragment.seasideAAdapter.stickerContainer = fragment.activity.stickerContainer;

        if (fragment.adapterCache != null) {
            fragment.adapterCache.put(FilterListFragment.FilterMode.Seaside_a_1, fragment.seasideAAdapter);
        }

        // Note that the mode compared here is Seaside_a_1; only then is the stored filter index
        // carried into the new adapter and the list refreshed.
        if (fragment.currentFilterMode == FilterListFragment.FilterMode.Seaside_a_1) {
            fragment.seasideAAdapter.selectedPosition = fragment.selectedFilterIndex;
            fragment.seasideAAdapter.notifyDataSetChanged();
        }

        // The list is switched to the new adapter and its layout made visible whether or not a
        // selection was restored.
        fragment.filtersList.setAdapter(fragment.seasideAAdapter);

        fragment.filtersLayout.setVisibility(View.VISIBLE);

        fragment.getContext();
        if (AppConfig.enabled) {

        }
    }
}
