/*
 * Click handler that leaves sticker search mode: it hides the soft keyboard, empties the search
 * field, shows the regular sticker list again and hides both the search results list and the clear
 * button itself.
 */
package app.sticker.listeners;

import android.view.View;

import com.brinelin.imageeditlibrary.editimage.MainS23GalaxyStickerStoreActivity;

import appbase.ui.lib.util.ActivityNavigator;

public class ClearSearchClickListener implements View.OnClickListener {
    public final MainS23GalaxyStickerStoreActivity activity;

    public ClearSearchClickListener(MainS23GalaxyStickerStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // When the search field is null the handler does nothing, and every view's visibility
        // stays as it was.
        if (activity.searchEditText != null) {
            ActivityNavigator.hideSoftInput(activity);
            activity.searchEditText.setText("");
            activity.stickerList.setVisibility(View.VISIBLE);
            activity.searchList.setVisibility(View.GONE);
            activity.clearSearchButton.setVisibility(View.GONE);
        }
    }
}
