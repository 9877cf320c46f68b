/*
 * Handles a failed segmentation task by falling back to the original image. It clears the static
 * useAlternateBitmap flag, takes the static useBitmap as the activity's result, and sets
 * segmentationDone to true.
 */
package app.cutout.helper;

import androidx.annotation.NonNull;

import com.jalrevik.MainS23GalaxyCutOutActivity;
import com.google.android.gms.tasks.OnFailureListener;

public class CutoutFailureListener implements OnFailureListener {
    public final MainS23GalaxyCutOutActivity.SegmentationTask.ResultHandler owner;

    public CutoutFailureListener(MainS23GalaxyCutOutActivity.SegmentationTask.ResultHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        MainS23GalaxyCutOutActivity.useAlternateBitmap = false;
        owner.parent.activity.resultBitmap = MainS23GalaxyCutOutActivity.useBitmap;
        owner.parent.activity.segmentationDone = true;
    }
}
