/*
 * Click handler on the main camera screen for the pro mode control. After stopping any recording
 * it takes one branch only. It leaves pro mode if that is showing, toggles the night scene if
 * setting 12 is night_on, or, with the front camera active, turns the flash off and, in mode 1,
 * hides the beauty, filter and gallery buttons and reveals the pro_mode panel with an animation.
 */
package app.ui.listeners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.RelativeLayout;

import com.camera.iphone11.pro.R;
import com.camera.iphone11.pro.ui.MainMainS23GalaxyActivity;
import app.state.ModeState;

public class ProModeClickListener implements View.OnClickListener {
    public final MainMainS23GalaxyActivity activity;

    public ProModeClickListener(MainMainS23GalaxyActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        float ratio = MainMainS23GalaxyActivity.aspectRatio;
        // Recording is stopped before any branch is chosen, so each click ends a recording in
        // progress.
        activity.stopRecording();
        if (activity.isProModeVisible()) {
            activity.switchToAutoMode();
        } else if (activity.settingValues.get(12).equals("night_on")) {
            MainMainS23GalaxyActivity.toggleNightScene(activity);
        } else if (activity.isFrontCamera()) {
            activity.turnOffFlash();
            if (1 == ModeState.mode) {
                activity.beautyButton2.setVisibility(View.INVISIBLE);
                activity.filterButton2.setVisibility(View.GONE);
                activity.galleryButton.setVisibility(View.INVISIBLE);
                MainMainS23GalaxyActivity.restoreState(activity);
                ((RelativeLayout) activity.findViewById(R.id.pro_mode)).setVisibility(View.VISIBLE);
                float slideOffset = (float) activity.horizontalScrollLayout.getHeight();
                // When isFlashing2 is false, the scroll layout slides up from its own height to 0
                // over 600 ms and the focus view is hidden at once; otherwise bottomPanel3 fades
                // in over 400 ms and the focus view is shown only after the fade ends.
                if (!activity.isFlashing2) {
                    ObjectAnimator panelAnim = ObjectAnimator.ofFloat(
                            activity.horizontalScrollLayout, "translationY",
                            slideOffset, 0.0f);
                    panelAnim.setDuration(600L);
                    panelAnim.start();
                    activity.focusView.setVisibility(View.GONE);
                    return;
                }
                ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(
                        activity.bottomPanel3, "alpha", 0.0f, 1.0f);
                fadeAnim.setDuration(400L);
                fadeAnim.start();
                fadeAnim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        activity.focusView.setVisibility(View.VISIBLE);
                    }
                });
            }
        }
    }
}
