/*
 * Handles taps on the switch-camera button. After hiding the hint text, it ignores repeated clicks
 * and resets the camera state while recording in mode 4. Otherwise, and only while canCapture is
 * set, it plays a flip animation on the button and calls onCameraReady.
 */
package app.ui.listeners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

import app.data.ClickGuard;
import app.state.ModeState;

import com.camera.iphone11.pro.R;
import com.camera.iphone11.pro.ui.MainMainS23GalaxyActivity;

public class SwitchCameraClickListener implements View.OnClickListener {
    public final MainMainS23GalaxyActivity activity;

    public SwitchCameraClickListener(MainMainS23GalaxyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.hideHintText();
        // hideHintText runs before this check, so even an ignored repeated click hides the hint.
        if (ClickGuard.isRepeatedClick(R.id.switch_camera)) {
            return;
        }
        if (activity.isRecording && ModeState.mode == 4) {
            activity.resetCameraState();
            return;
        }
        if (MainMainS23GalaxyActivity.canCapture) {
            activity.switchCameraButton.setImageResource(R.drawable.switch_camera_icon);
            // rotationX steps from 180 to 0 through 120 and 60 over 300 ms; the static icon shown
            // during the flip is replaced by the selector when it ends.
            ObjectAnimator animator = ObjectAnimator.ofFloat(activity.switchCameraButton, "rotationX", 180.0f, 120.0f, 60.0f, 0.0f);
            animator.setDuration(300L);
            animator.start();
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    activity.switchCameraButton.setImageResource(R.drawable.selector_switch_camera);
                }
            });
            // Exceptions from onCameraReady are swallowed, so a failed switch leaves the click
            // handler without error.
            try {
                MainMainS23GalaxyActivity.onCameraReady(this.activity, 0);
            } catch (Exception e) {
            }
        }
    }
}
