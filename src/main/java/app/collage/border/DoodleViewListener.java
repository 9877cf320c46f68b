/*
 * Fades the doodle options layout back in over 50 ms when the doodle view reports that a touch has
 * ended.
 */
package app.collage.border;

import android.view.View;
import android.view.animation.AlphaAnimation;

import com.telvivo.photolib.collage.fragment.DoodleFragment;
import com.brinelin.imageeditlibrary.editimage.view.DoodleView;

public class DoodleViewListener implements DoodleView.OnTouchUpListener {
    public final DoodleFragment fragment;

    public DoodleViewListener(DoodleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTouchUp() {
        AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
        alpha.setDuration(50);

        fragment.optionsLayout.startAnimation(alpha);
        fragment.optionsLayout.setVisibility(View.VISIBLE);
    }
}
