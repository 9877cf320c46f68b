/*
 * Handles a failed segmentation in the edit activity by clearing the static isLoaded flag, using
 * the static sourceBitmap as the result bitmap and marking segmentationDone true.
 */
package app.cutout.helper;

import androidx.annotation.NonNull;

import com.jalrevik.MainS23GalaxyCutOutEditActivity;
import com.google.android.gms.tasks.OnFailureListener;

public class EditFailureListener implements OnFailureListener {
    public final MainS23GalaxyCutOutEditActivity.SegmentationTask.ResultHandler owner;

    public EditFailureListener(MainS23GalaxyCutOutEditActivity.SegmentationTask.ResultHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        MainS23GalaxyCutOutEditActivity.isLoaded = false;
        owner.parent.activity.resultBitmap = MainS23GalaxyCutOutEditActivity.sourceBitmap;
        owner.parent.activity.segmentationDone = true;
    }
}
