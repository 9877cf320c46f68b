/*
 * Handles a failed segmentation task by falling back to the unsegmented scaled source and marking
 * segmentation finished.
 */
package app.alridex.ui;

import androidx.annotation.NonNull;

import com.jalrevik.MainS23GalaxyCutOutEditActivity;
import com.alriDex.MainS23GalaxyMainS23GalaxyAlriDexActivity;
import com.google.android.gms.tasks.OnFailureListener;

public class AlriDexFailureListener implements OnFailureListener {

    private final MainS23GalaxyMainS23GalaxyAlriDexActivity.LoadBgTask owner;

    public AlriDexFailureListener(MainS23GalaxyMainS23GalaxyAlriDexActivity.LoadBgTask owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        // Clears the shared static loaded flag so other screens see that no cut-out was produced.
        MainS23GalaxyCutOutEditActivity.isLoaded = false;
        this.owner.activity.segmentResult = this.owner.activity.scaledSource;
        // Set after the result field so that, once the done flag reads true, the fallback result
        // is already in place.
        this.owner.activity.segmentDone = true;
    }
}
