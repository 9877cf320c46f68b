package app.camera.gesture;

import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Long-click on the preview: always consumed, with no action in either branch.
 */
public class PreviewLongClickListener implements View.OnLongClickListener {

    // trida CameraPreview
    public final CameraPreview owner;

    public PreviewLongClickListener(CameraPreview owner) {
        this.owner = owner;
    }

    /**
     * Handler dlouhého kliknutí na náhled.
     *
     * Dlouhé kliknutí se vždy spotřebuje; listener náhledu na něj nereaguje.
     */
    @Override
    public boolean onLongClick(View v) {
        // Ignorování dlouhého kliknutí pokud probíhá pinch-to-zoom
        ScaleGestureDetector sd = this.owner.scaleDetector;
        // Both paths return true, so a long press never falls through to a click.
        if (sd.isInProgress()) {
            return true;
        }

        return true;
    }
}
