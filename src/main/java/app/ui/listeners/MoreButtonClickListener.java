/*
 * Toggles the More menu from its button. Opening resets panels and hides the bottom panel. For
 * users with neither ad removal nor the monthly plan, it also logs an ad count and delays
 * revealing the menu. Shortly after opening it rotates the camera controls. Closing hides the
 * layout and leaves collage mode.
 */
package app.ui.listeners;

import android.preference.PreferenceManager;
import android.view.View;

import com.camera.iphone11.pro.ui.MainMainS23GalaxyActivity;
import app.ads.AdCounter;
import lib.image.core.util.BitmapUtil;

import java.util.Objects;

public class MoreButtonClickListener implements View.OnClickListener {
    public final MainMainS23GalaxyActivity activity;

    public MoreButtonClickListener(MainMainS23GalaxyActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        MainMainS23GalaxyActivity act = activity;
        float currentAspect = MainMainS23GalaxyActivity.aspectRatio;

        Objects.requireNonNull(act);
        activity.hideHintText();
        // When this key check returns true, the click ends here, but the hint text has already
        // been hidden.
        if (BlurUtil.isNotReversedKey(BitmapUtil.getKey())) {
            return;
        }

        if (!activity.moreButton.isSelected()) {
            // Mở menu More
            activity.resetPanels();
            activity.hideBottomPanel();

            MainMainS23GalaxyActivity a = activity;
            Objects.requireNonNull(a);

            // Trì hoãn 500ms và ghi nhận nếu chưa gỡ quảng cáo hoặc chưa mua gói tháng
            long adDelay = 0L;
            // Both preference flags default to false, so a fresh install gets the 500 ms delay and
            // the count.
            if (!PreferenceManager.getDefaultSharedPreferences(a).getBoolean("is_remove_ad", false)
                    && !PreferenceManager.getDefaultSharedPreferences(a).getBoolean("is_prime_month", false)) {
                adDelay = 500L;
                AdCounter.count(a, "open_more");
            }

            // Layout hiệu ứng More Menu sau delay
            a.getWindow().getDecorView().postDelayed(new MoreMenuRevealRunnable(a), adDelay);

            // Sau 100ms, gọi rotateControls nếu đã qua ít nhất 50ms kể từ lần trước
            activity.moreButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    long now = System.currentTimeMillis();
                    // lastFrameTime is updated even when rotateControls is skipped, so calls are
                    // throttled to at most one per 50 ms.
                    if (now - activity.lastFrameTime >= 50L) {
                        // isPhotoMode is raised before rotateControls and cleared after, so a
                        // rotation already in progress is not entered again. A null cameraParams
                        // skips only the rotation.
                        if (!activity.isPhotoMode) {
                            activity.isPhotoMode = true;
                            if (activity.cameraParams != null) {
                                activity.cameraParams.rotateControls();
                            }
                            activity.isPhotoMode = false;
                        }
                        activity.lastFrameTime = System.currentTimeMillis();
                    }
                }
            }, 100L);

        } else {
            // Đóng menu More (khi đang mở)
            activity.hideMoreLayout();
            MainMainS23GalaxyActivity a = activity;
            if (a.isCollageMode) {
                a.isCollageMode = false;
            }
        }

    }
}
