package app.blur.effect;

import androidx.annotation.NonNull;

import com.bramerel.blur.MainS23GalaxyBlurActivity;
import com.google.android.gms.tasks.OnFailureListener;

/**
 * Segmentation failed: no mask is made, and the waiting background task is released.
 */
public class FailureListener implements OnFailureListener {
    public final MainS23GalaxyBlurActivity owner;

    public FailureListener(MainS23GalaxyBlurActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        // The flag is set on failure too, so the waiting task is released. maskBitmap keeps
        // whatever it held before.
        owner.segmentationDone = true;
    }
}
