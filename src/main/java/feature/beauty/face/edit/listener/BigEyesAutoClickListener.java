/*
 * On each click, flips the big-eyes fragment between auto and manual mode, passes the new mode to
 * the view and relabels the mode text. The warp is re-run only when auto mode is switched on.
 */
package feature.beauty.face.edit.listener;

import android.view.View;

import com.camera.iphone11.pro.R;

import image.beauty.com.imagebeauty.fragment.BigEyesFragment;

/**
 * Switches big eyes between auto (both found eyes, slider strength) and manual (tap an eye).
 */
public class BigEyesAutoClickListener implements View.OnClickListener {
    public final BigEyesFragment fragment;

    public BigEyesAutoClickListener(BigEyesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.autoMode = !fragment.autoMode;
        fragment.activity.bigEyesView.setAuto(fragment.autoMode);
        // The label may be absent, but the mode switch still takes effect.
        if (fragment.textView != null) {
            fragment.textView.setText(fragment.autoMode ? R.string.beauty_auto : R.string.beauty_manual);
        }
        if (fragment.autoMode) {
            // Switching to manual mode renders nothing here.
            fragment.refreshWarp();
        }
    }
}
