/*
 * Toggles the bottom tool panel. A visible panel is hidden and collage mode is cleared. Otherwise
 * the More layout and menu are closed first, the panel is shown and preview visibility is updated.
 */
package app.ui.listeners;

import android.view.View;

import com.camera.iphone11.pro.ui.MainMainS23GalaxyActivity;

// Listener bật/tắt panel dưới
public class ToolPanelToggleListener implements View.OnClickListener {
    public final MainMainS23GalaxyActivity activity;

    public ToolPanelToggleListener(MainMainS23GalaxyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A null bottomPanel counts as hidden. The else branch still closes the menus and updates
        // the preview, without showing anything.
        if (activity.bottomPanel != null && activity.bottomPanel.getVisibility() == View.VISIBLE) {
            activity.bottomPanel.setVisibility(View.GONE);
            activity.isCollageMode = false;
        } else {
            // tắt các layout khác trước…
            if (activity.isGalleryButtonSelected()) {
                activity.hideMoreLayout();
            }
            if (activity.galleryEnabled) {
                activity.closeMoreMenu();
            }
            if (activity.bottomPanel != null) {
                activity.bottomPanel.setVisibility(View.VISIBLE);
            }
            MainMainS23GalaxyActivity.updatePreviewVisibility(activity);
        }
    }
}
