/*
 * Handles a click on the preview with the same slide-and-reset sequence as the touch listener's
 * tap. The horizontal scroll layout slides down by its own height over 300 ms. The ISO, scene,
 * colour, white balance, exposure and focus panels reset, HDR text and the content line hide, and
 * bottomPanel3 shifts by the same distance. Setting isFlashing2 at the end, and checking it first,
 * lets the sequence run once until that flag is cleared.
 */
package app.camera.gesture;

import android.animation.ObjectAnimator;
import android.view.View;

import com.camera.iphone11.pro.ui.MainMainS23GalaxyActivity;

import app.ui.listeners.ActivityCameraCallback;
import app.ui.listeners.ShowViewAnimatorEndListener;

public class PanelToggleClickListener implements View.OnClickListener {

    // trida CameraPreview
    public final CameraPreview owner;

    public PanelToggleClickListener(CameraPreview owner) {
        this.owner = owner;
    }

    /**
     * Handler kliknutí na náhled.
     *
     * Schová horizontalScrollLayout pomocí ObjectAnimator na translationY
     * (300 ms), resetuje panely a posune bottomPanel3.
     */
    @Override
    public void onClick(View v) {
        // Ignorování klika pokud probíhá pinch-to-zoom
        if (this.owner.scaleDetector.isInProgress()) {
            // A click that arrives during a pinch is ignored so zooming does not hide panels.
            return;
        }

        if (this.owner.previewListener != null) {
            ActivityCameraCallback callback = (ActivityCameraCallback) this.owner.previewListener;

            MainMainS23GalaxyActivity act = callback.activity;
            // All three views must exist, and the sequence must not already have run, as recorded
            // by isFlashing2.
            if (act.horizontalScrollLayout == null || act.bottomPanel3 == null
                    || act.focusView == null || act.isFlashing2) {
                return;
            }

            // Výpočet výšky panelu pro animaci přesunu (translationY)
            float slideDistance = callback.activity.horizontalScrollLayout.getHeight();

            // Animace posunu horizontalScrollLayout na translationY
            ObjectAnimator lineAnim0 = ObjectAnimator.ofFloat(
                    callback.activity.horizontalScrollLayout, "translationY", 0,
                    slideDistance);
            lineAnim0.setDuration(300L);
            lineAnim0.start();
            // Added after start; it still receives the end event because the 300 ms animation
            // finishes on a later frame.
            lineAnim0.addListener(new ShowViewAnimatorEndListener(callback));

            // Reset panelů
            callback.activity.resetIsoPanel();
            callback.activity.resetScenePanel();
            callback.activity.resetColorPanel();
            callback.activity.resetWhiteBalanceViews();
            callback.activity.resetExposurePanel();
            callback.activity.resetFocusPanel();

            // Schování hdrText a contentLine
            callback.activity.hdrText.setVisibility(View.INVISIBLE);
            callback.activity.contentLine.setVisibility(View.INVISIBLE);
            MainMainS23GalaxyActivity act7 = callback.activity;
            // Set before the final animation so a second click during it returns early at the
            // guard above.
            act7.isFlashing2 = true;

            // Animace posunu bottomPanel3
            act7.bottomPanel3.animate().translationYBy(slideDistance).alpha(1.0f).setDuration(100L).start();
        }
    }
}
