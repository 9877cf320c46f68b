/*
 * While the button is held, the photo surface shows its base mesh in place of the warped one. On
 * press, a copy of the warped mesh is saved. On release or cancel, it is copied back and the
 * surface is redrawn.
 */
package app.photo.adjust;

import android.view.MotionEvent;
import android.view.View;

import com.bramerel.adjustbody.AdjustLegActivity;
import com.bramerel.adjustbody.PhotoSurfaceView;

/**
 * While held, the open tool shows the picture without its warp.
 */
public class CompareButtonTouchListener implements View.OnTouchListener {
    public final AdjustLegActivity activity;
    /**
     * Non-null only during a press, so an up event without a matching down restores nothing.
     */
    public float[] warpedMesh;

    public CompareButtonTouchListener(AdjustLegActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        PhotoSurfaceView surface = activity.photoSurface;
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            warpedMesh = surface.mesh.clone();
            // Copies into the existing array in place, so the surface keeps the same mesh object.
            System.arraycopy(surface.baseMesh, 0, surface.mesh, 0, surface.mesh.length);
            surface.drawToSurface();
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && warpedMesh != null) {
            System.arraycopy(warpedMesh, 0, surface.mesh, 0, surface.mesh.length);
            warpedMesh = null;
            surface.drawToSurface();
        }
        // Consuming every event keeps the UP and CANCEL events coming to this listener.
        return true;
    }
}
