/*
 * Handles a click that, unless activity.effectKey is restricted, closes the tone and gallery
 * panels when they are open and resets the panels. It hides the settings, effect, history and
 * preview views, shows the beauty layout and opens the more menu. It may apply beauty mode 10001
 * once, then refreshes the menu state.
 */
package app.ui.listeners;

import android.view.View;

import app.data.ScreenMetrics;
import com.camera.iphone11.pro.R;
import com.camera.iphone11.pro.ui.MainMainS23GalaxyActivity;

public class ResetUiClickListener implements View.OnClickListener {
    public final MainMainS23GalaxyActivity activity;

    public ResetUiClickListener(MainMainS23GalaxyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        boolean beautyApplied = activity.glRender.beautyApplied;

        // A restricted effect key ends the click before any view changes.
        if (ScreenMetrics.isRestricted(activity.effectKey)) {
            return;
        }

        if (activity.isToneActive()) {
            activity.hideIntensityPanel();
        }

        if (activity.isGalleryButtonSelected()) {
            activity.hideMoreLayout();
        }

        activity.resetPanels();

        activity.settingsScroll.setVisibility(View.INVISIBLE);
        activity.effectList2.setVisibility(View.GONE);
        activity.effectRecyclerView.setVisibility(View.INVISIBLE);
        activity.effectList.setVisibility(View.INVISIBLE);
        activity.recyclerView.setVisibility(View.INVISIBLE);
        activity.historyRecycler.setVisibility(View.INVISIBLE);
        activity.beautyLayout.setVisibility(View.VISIBLE);

        activity.openMoreMenu();

        activity.beautyPanel.setVisibility(View.INVISIBLE);
        activity.previewContainer.setVisibility(View.INVISIBLE);

        activity.findViewById(R.id.sticker_tab_divider).setVisibility(View.GONE);
        activity.findViewById(R.id.effect_top_divider).setVisibility(View.GONE);
        activity.findViewById(R.id.effect_bottom_divider).setVisibility(View.GONE);

        // Checked after the panel calls above. Setting isAutoFocus to false stops later clicks
        // from applying mode 10001 again until the flag is true again.
        if (!activity.glRender.beautyApplied && activity.isAutoFocus && !activity.isAutoFocus2) {
            activity.applyBeautyFromMode(10001);
            activity.isAutoFocus = false;
        }

        activity.updateMenuState();
    }
}
