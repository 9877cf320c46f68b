/*
 * Handles a back tap on the clipboard editor by closing whichever overlay is on top. It checks in
 * a fixed order: the colour picker, then the border menu, then the scale, background, border and
 * frame panels. Each open overlay is closed by tapping its own cancel or commit button. When none
 * is open, it either finishes the screen (if the static fromEditor flag is set) or asks the
 * activity to show its exit dialog. Afterwards it clears the activity's menu flags and fragment
 * references.
 */
package app.clipboard.listeners;

import android.preference.PreferenceManager;
import android.view.View;

import com.camera.iphone11.pro.R;
import com.bramerel.clipboard.MainS23GalaxyClipboardActivity;

import app.common.config.AppConfig;

public class BackPressClickListener implements View.OnClickListener {
    public final MainS23GalaxyClipboardActivity activity;

    public BackPressClickListener(MainS23GalaxyClipboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            // The first visible view in this chain wins, so a colour picker lying over a panel is
            // closed before that panel.
            if (activity.pickColorLayout.getVisibility() == View.VISIBLE) {
                activity.pickColorCancel.performClick();
            } else if (activity.borderMenuScroll.getVisibility() == View.VISIBLE) {
                // Set before the simulated tap so the menu's back handler can tell the close came
                // from a back press; it is cleared again below.
                activity.borderMenuClosing = true;
                activity.menuBackButton.performClick();
            } else if (activity.scaleContainer.getVisibility() == View.VISIBLE) {
                // The commit tap is skipped while the fragment has not yet created its button.
                if (activity.scaleFragment.commitButton != null) {
                    activity.scaleFragment.commitButton.performClick();
                }
            } else if (activity.adContainer.getVisibility() == View.VISIBLE) {
                if (activity.bgFragment.commitButton != null) {
                    activity.bgFragment.commitButton.performClick();
                }
            } else if (activity.borderContainer.getVisibility() == View.VISIBLE) {
                if (activity.borderFragment.btnCommit != null) {
                    activity.borderFragment.btnCommit.performClick();
                }
            } else if (activity.frameContainer.getVisibility() == View.VISIBLE) {
                if (activity.frameFragment.commitButton != null) {
                    activity.frameFragment.commitButton.performClick();
                }
            } else if (MainS23GalaxyClipboardActivity.fromEditor) {
                // Saves a preference flag for the next screen, then finishes with no enter
                // animation and a scale-out exit animation.
                PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("from_homepage_edit", true).apply();
                activity.finish();
                activity.overridePendingTransition(0, R.anim.clipboard_scale_out);
            } else {
                boolean enabled = AppConfig.isEnabled;
                activity.showExitDialog();
            }

            // Reached after every branch that returns normally; an exception skips this reset
            // because the catch block does nothing.
            activity.scaleMenuOpen = false;
            activity.bgMenuOpen = false;
            activity.borderMenuClosing = false;
            activity.frameMenuOpen = false;

            // The border fragment reference is kept; only these three are dropped.
            activity.scaleFragment = null;
            activity.bgFragment = null;
            activity.frameFragment = null;
        } catch (Exception e) {
        }
    }
}
