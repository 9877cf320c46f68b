/*
 * Opens the filter panel on a tap, after a series of guard checks. In gallery mode, when
 * isCollageMode (which the opening runnable sets) is already true, the tap only closes the menu
 * and clears that flag, so the button toggles; a set busyFlag also just closes the menu. Otherwise
 * the panel is shown after a 500 ms delay, cut to zero when a purchase flag is set, and the first
 * opening also shows a one-time tip dialog.
 */
package app.ui.listeners;

import android.app.Dialog;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.camera.iphone11.pro.R;
import com.camera.iphone11.pro.ui.MainMainS23GalaxyActivity;
import com.camera.iphone11.pro.ui.VelleLinApplication;

import app.ads.AdCounter;
import app.data.AdPolicy;
import app.gallery.media.VideoClipUtils;
import app.math.CommonUtils;

public class FilterPanelClickListener implements View.OnClickListener {
    public final MainMainS23GalaxyActivity activity;

    public FilterPanelClickListener(MainMainS23GalaxyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (AdPolicy.isBlocked(VelleLinApplication.appVersionId)) return;

        long delay = 500;

        if (activity.galleryEnabled) {
            activity.closeMoreMenu();
            if (activity.isCollageMode) {
                activity.isCollageMode = false;
                return;
            }
        }

        if (activity.isGalleryButtonSelected()) {
            activity.hideMoreLayout();
        }
        activity.updateCaptureState();

        if (activity.busyFlag) {
            activity.closeMoreMenu();
            return;
        }

        // Without a purchase flag the 500 ms delay stays and an "open_filter" event is recorded
        // through AdCounter; with one the panel opens immediately.
        if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_remove_ad", false) ||
                PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_prime_month", false)) {
            delay = 0;
        } else {
            AdCounter.record(activity, "open_filter");
        }

        // The runnable is posted on the window's decor view, so the panel work runs on the main
        // thread after the delay; while the busyFlag it sets stays true, later taps take the early
        // exit above.
        activity.getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.isCollageMode = true;
                activity.busyFlag = true;

                // Only the filter list (effectList) and the beauty button are made visible; the
                // other lists and panels are hidden, and the three dividers are removed from
                // layout with GONE.
                activity.settingsScroll.setVisibility(View.INVISIBLE);
                activity.effectList2.setVisibility(View.GONE);
                activity.effectRecyclerView.setVisibility(View.INVISIBLE);
                activity.effectList.setVisibility(View.VISIBLE);
                activity.recyclerView.setVisibility(View.INVISIBLE);
                activity.historyRecycler.setVisibility(View.INVISIBLE);
                activity.beautyLayout.setVisibility(View.INVISIBLE);
                activity.beautyButton.setVisibility(View.VISIBLE);

                activity.findViewById(R.id.sticker_tab_divider).setVisibility(View.GONE);
                activity.findViewById(R.id.effect_top_divider).setVisibility(View.GONE);
                activity.findViewById(R.id.effect_bottom_divider).setVisibility(View.GONE);

                activity.openMoreMenu();

                // With a filter applied the beauty panel is reopened; the preview container is
                // hidden in that case and when isAutoFocus2 is set.
                if (activity.isFilterApplied) {
                    activity.beautyPanel.setVisibility(View.VISIBLE);
                    activity.previewContainer.setVisibility(View.INVISIBLE);
                } else if (activity.isAutoFocus2) {
                    activity.previewContainer.setVisibility(View.INVISIBLE);
                }

                // 👇 Показываем подсказку только при первом запуске
                if (PreferenceManager.getDefaultSharedPreferences(activity)
                        .getBoolean("preference_first_open_filter", true)) {

                    View tipView = View.inflate(activity, R.layout.dialog_tip, null);

                    TextView titleView = (TextView) tipView.findViewById(R.id.tip_title);
                    TextView messageView = (TextView) tipView.findViewById(R.id.tip_msg);
                    LinearLayout okButton = (LinearLayout) tipView.findViewById(R.id.tip_ok);

                    titleView.setText(R.string.filter_favorite_title);
                    messageView.setText(R.string.filter_favorite_msg);

                    final Dialog dialog = new Dialog(activity);
                    dialog.setContentView(tipView);
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                    // The platform title divider is looked up by resource name; when the dialog
                    // has one, its colour is set to 0, fully transparent.
                    int dividerId = activity.getResources().getIdentifier("android:id/titleDivider", null, null);
                    View divider = dialog.findViewById(dividerId);
                    if (divider != null) {
                        divider.setBackgroundColor(0);
                    }

                    okButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });

                    // Sizing is applied after show(): width is 305 dp converted to pixels and
                    // height wraps content. Touching outside does not close the tip, but the back
                    // key does.
                    try {
                        dialog.show();
                        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                        lp.width = Math.round(VideoClipUtils.dpToPx(activity, 305));
                        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        lp.gravity = Gravity.CENTER_VERTICAL;
                        dialog.setCancelable(true);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.getWindow().setAttributes(lp);
                    } catch (Exception e) {
                    }

                    // Cleared even if show() threw, so the tip is attempted at most once.
                    CommonUtils.putPrefBooleanFromMain(activity, "preference_first_open_filter", false);
                }
            }
        }, delay);
    }
}
