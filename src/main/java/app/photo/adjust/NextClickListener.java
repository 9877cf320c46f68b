/*
 * Redo moves the newest state from the redo list to the undo list and advances historyIndex. It
 * copies that state into the live mesh, then redraws the surface. In the chest tool, the circle
 * centre saved with that state returns as well. LastClickListener does the exact reverse.
 */
package app.photo.adjust;

import android.view.View;

import com.bramerel.adjustbody.AdjustLegActivity;
import com.bramerel.adjustbody.PhotoSurfaceView;

/**
 * Redo inside a tool: the newest undone mesh state is shown again.
 */
public class NextClickListener implements View.OnClickListener {
    public final AdjustLegActivity activity;

    public NextClickListener(AdjustLegActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PhotoSurfaceView surface = activity.photoSurface;
        // With an empty redo list, nothing is restored, but which() below still runs.
        if (surface.redoHistory.size() > 0) {
            float[] state = surface.redoHistory.remove(surface.redoHistory.size() - 1);
            surface.undoHistory.add(state);
            surface.historyIndex++;
            // The mesh receives a copy, so later warps leave the stored state untouched.
            System.arraycopy(state, 0, surface.mesh, 0, surface.mesh.length);
            surface.copyMeshes();
            surface.drawToSurface();
            // psize holds the centres that undo removed from pointHistory. One is moved back and
            // pointIndex grows by one, mirroring LastClickListener.
            if (activity.editStep == 2 && activity.psize.size() > 0) {
                activity.pointHistory.add(activity.psize.remove(activity.psize.size() - 1));
                activity.pointIndex++;
                activity.plumpBreastView.setCentrePoint(activity.pointHistory.get(activity.pointIndex));
            }
        }
        activity.which();
    }
}
