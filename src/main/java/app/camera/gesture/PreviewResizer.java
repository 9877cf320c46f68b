/*
 * Applies a preview width and height to the GL preview view and the canvas overlay of the owner's
 * CameraPreview, each only if it exists. For each view it stores both values and their ratio, sets
 * match-parent width and wrap-content height, and requests layout. For the GL view it also decides
 * whether the preview spreads vertically, and reports the spread amount, or zero, to its spread
 * listener.
 */
package app.camera.gesture;

import android.view.View;
import android.widget.FrameLayout;

import com.camera.iphone11.pro.glessential.GLRootView;
import com.camera.iphone11.pro.ui.CanvasView;
import com.camera.iphone11.pro.ui.MainMainS23GalaxyActivity;
import lib.image.core.util.BitmapUtil;

import java.util.Objects;

public class PreviewResizer implements Runnable {

    public final PreviewBinder owner;
    public final int width;
    public final int height;

    public PreviewResizer(PreviewBinder owner, int width, int height) {
        this.owner = owner;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        GLRootView gLRootView = owner.activity.glView;
        if (gLRootView != null) {
            int i = width;
            int i2 = height;

            // Negative sizes are rejected before any field changes; a zero height is not rejected
            // and gives an infinite ratio.
            if (i < 0 || i2 < 0) {
                throw new IllegalArgumentException("Size cannot be negative.");
            }
            gLRootView.ratioWidth = i;
            gLRootView.ratioHeight = i2;
            gLRootView.aspectRatio = ((double) i) / ((double) i2);
            gLRootView.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
            boolean z = false;
            // A 16:9 preview on a screen taller than 16:9 gets extra height, spread on both sides
            if (Math.abs((1.0d / gLRootView.aspectRatio) - 1.7777777910232544d) < 0.05d) {
                // Example: width 9 and height 16 give ratio 0.5625, whose inverse 1.778 matches.
                // On a 2400 by 1080 screen the screen ratio 2.22 exceeds 1.778 by more than 0.05,
                // so mode is (int)(2400 × 0.5625 − 1080) / 2 = 135.
                int screenWidth = BitmapUtil.screenWidth();
                int screenHeight = BitmapUtil.screenHeight();
                if ((((double) screenWidth) / ((double) screenHeight)) - 1.7777777910232544d > 0.05d) {
                    gLRootView.mode = (int) ((((double) screenWidth) * gLRootView.aspectRatio) - ((double) screenHeight)) / 2;
                    z = true;
                }
            }
            // The listener is called in both branches, so it receives zero whenever no spread
            // applies.
            if (z) {
                gLRootView.heightBased = true;
                if (gLRootView.spreadHeightListener != null) {
                    ((MainMainS23GalaxyActivity.PreviewSpreadListener) gLRootView.spreadHeightListener).onSpreadHeight(gLRootView.mode);
                }
            } else {
                gLRootView.heightBased = false;
                if (gLRootView.spreadHeightListener != null) {
                    ((MainMainS23GalaxyActivity.PreviewSpreadListener) gLRootView.spreadHeightListener).onSpreadHeight(0);
                }
            }
            gLRootView.requestLayout();
        }
        CanvasView canvasView = owner.activity.canvasView;
        if (canvasView != null) {
            if (width < 0 || height < 0) {
                throw new IllegalArgumentException("Size cannot be negative.");
            }
            canvasView.ratioWidth = width;
            canvasView.ratioHeight = height;
            canvasView.aspectRatio = ((double) width) / ((double) height);
            canvasView.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
            canvasView.requestLayout();
            // The canvas is made visible only after its ratio and layout are set.
            owner.activity.canvasView.setVisibility(View.VISIBLE);
        }
        Objects.requireNonNull(owner.activity);
    }
}
