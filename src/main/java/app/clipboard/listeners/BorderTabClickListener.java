/*
 * Toggles the border panel from the bottom tab row, using the activity's borderMenuClosing flag as
 * the open marker. When the flag is set, a click hides the border container and clears the flag.
 * Otherwise the click hides the scale, background and frame containers and shows the border
 * container. It then attaches the border fragment if it is not already there and sets
 * borderMenuClosing as the only true tab flag. Last, it whitens the other tabs and tints the
 * border tab. Any exception ends the click silently.
 */
package app.clipboard.listeners;

import android.graphics.Color;
import android.view.View;

import com.camera.iphone11.pro.R;
import com.bramerel.clipboard.MainS23GalaxyClipboardActivity;

import app.common.base.variant.AppVariant;

/**
 * Handles clicks on the Border tab button in the bottom options row.
 * Shows the border fragment and highlights the Border tab.
 */
public class BorderTabClickListener implements View.OnClickListener {
    public final MainS23GalaxyClipboardActivity activity;
    public BorderTabClickListener(MainS23GalaxyClipboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            // If border menu is currently open, toggle it closed
            if (activity.borderMenuClosing) {
                // On this close path only the container and the flag change. Icon and text colors
                // keep the tint from the last open.
                activity.borderContainer.setVisibility(View.GONE);
                activity.borderMenuClosing = false;
                return;
            }

            // Show border fragment, hide others
            activity.scaleContainer.setVisibility(View.GONE);
            activity.adContainer.setVisibility(View.GONE);
            activity.borderContainer.setVisibility(View.VISIBLE);
            activity.frameContainer.setVisibility(View.GONE);

            // Add border fragment if not already present
            if (activity.getSupportFragmentManager().findFragmentById(R.id.border_fragment_layout) == null
                    && !activity.borderFragment.isAdded()
                    && activity.getSupportFragmentManager().findFragmentByTag("Border") == null) {
                // The fragment is added only when the container is empty, the fragment object is
                // not attached, and no fragment has the "Border" tag, so repeated clicks do not
                // stack copies. commitAllowingStateLoss lets the add go through even after the
                // activity has saved its state. A failure here is ignored, and the tab update
                // below still runs.
                try {
                    activity.getSupportFragmentManager().executePendingTransactions();
                    activity.getSupportFragmentManager().beginTransaction()
                            .add(R.id.border_fragment_layout, activity.borderFragment, "Border")
                            .commitAllowingStateLoss();
                } catch (Exception ignored) {}
            }

            // Update tab states
            activity.scaleMenuOpen = false;
            activity.bgMenuOpen = false;
            // Setting this flag sends the next click on this tab into the early close branch at
            // the top.
            activity.borderMenuClosing = true;
            activity.frameMenuOpen = false;

            // Reset all icon/text colors to white
            activity.addIcon.setColorFilter(Color.WHITE);
            // Tab text uses the white_text_color resource, while icons use plain Color.WHITE.
            activity.addText.setTextColor(activity.getResources().getColor(R.color.white_text_color));
            activity.scaleIcon.setColorFilter(Color.WHITE);
            activity.scaleText.setTextColor(activity.getResources().getColor(R.color.white_text_color));
            activity.backIcon.setColorFilter(Color.WHITE);
            activity.bgText.setTextColor(activity.getResources().getColor(R.color.white_text_color));

            // Set border tab icon/text to accent color
            if (AppVariant.isArtCamEditor(activity.getPackageName())) {
                activity.borderIcon.setColorFilter(activity.getResources().getColor(R.color.art_cam_editor_accent_color));
            } else if (AppVariant.isPosterMaker(activity.getPackageName())) {
                activity.borderIcon.setColorFilter(activity.getResources().getColor(R.color.poster_maker_accent_color));
            } else {
                activity.borderIcon.setColorFilter(activity.getResources().getColor(R.color.accent_color));
            }
            // The border text always takes the default accent color; only the icon tint depends on
            // the app variant.
            activity.borderText.setTextColor(activity.getResources().getColor(R.color.accent_color));

            // Reset frame tab icon/text to white
            activity.doneIcon.setColorFilter(Color.WHITE);
            activity.frameText.setTextColor(activity.getResources().getColor(R.color.white_text_color));

        } catch (Exception ignored) {}
    }
}
