package lib.exposure.core;

import com.example.blendexposure.ColorMatrixFragment;

/**
 * Posted when the adjust tab opens: shows the adjust buttons unselected again.
 */
public class ColorMatrixRunnable implements Runnable {
    public ColorMatrixFragment fragment;

    public ColorMatrixRunnable(ColorMatrixFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.resetAdjustButtons();
    }
}
