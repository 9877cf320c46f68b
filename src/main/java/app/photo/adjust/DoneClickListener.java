package app.photo.adjust;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.View;

import com.base.common.shapeview.ScaleRotateView;
import com.bramerel.adjustbody.AdjustLegActivity;

/**
 * Keeps the open tool's result: the warped mesh (or the tattoo overlays) is drawn into the
 * picture, which becomes the result handed back and the start of the next tool.
 */
public class DoneClickListener implements View.OnClickListener {
    public final AdjustLegActivity activity;

    public DoneClickListener(AdjustLegActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            if (activity.editStep == 4) {
                if (activity.shapeLayout.getChildCount() > 0) {
                    // The chosen overlay's frame and handles are not part of the picture.
                    for (int i = 0; i < activity.shapeLayout.getChildCount(); i++) {
                        ((ScaleRotateView) activity.shapeLayout.getChildAt(i)).selected = false;
                    }
                    // Drawn at the layout's own size and merged with an identity matrix, so no
                    // extra transform is applied here.
                    Bitmap overlay = Bitmap.createBitmap(activity.shapeLayout.getWidth(), activity.shapeLayout.getHeight(), Bitmap.Config.ARGB_8888);
                    activity.shapeLayout.draw(new Canvas(overlay));
                    activity.photoSurface.mergeBitmap(overlay, new Matrix());
                }
                activity.shapeLayout.removeAllViews();
            } else if (activity.editStep >= 1) {
                activity.photoSurface.commitWarp();
            }
            // Assigned last, so a failure anywhere above leaves the previous result in place.
            activity.bitmapResult = activity.photoSurface.getSaveBitmap();
            activity.editBitmap = activity.bitmapResult;
        } catch (Exception | OutOfMemoryError ignored) {
        }
        // Runs even after a failure, including running out of memory, so the tool always closes.
        activity.resetViews();
        activity.photoSurface.resetMesh(true);
        activity.resetSettings();
    }
}
