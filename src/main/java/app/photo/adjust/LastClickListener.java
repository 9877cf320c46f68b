package app.photo.adjust;

import android.view.View;

import com.bramerel.adjustbody.AdjustLegActivity;
import com.bramerel.adjustbody.PhotoSurfaceView;

/**
 * Undo inside a tool: the newest mesh state moves to the redo list and the one before it is
 * shown; in the chest tool the circle goes back to where that state was made.
 */
public class LastClickListener implements View.OnClickListener {
    public final AdjustLegActivity activity;

    public LastClickListener(AdjustLegActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PhotoSurfaceView surface = activity.photoSurface;
        // The first state is the picture the tool started from; it cannot be undone.
        if (surface.undoHistory.size() > 1) {
            surface.redoHistory.add(surface.undoHistory.remove(surface.undoHistory.size() - 1));
            // historyIndex follows undoHistory's last index; undo and redo move it together with
            // the lists.
            surface.historyIndex--;
            float[] state = surface.undoHistory.get(surface.undoHistory.size() - 1);
            System.arraycopy(state, 0, surface.mesh, 0, surface.mesh.length);
            surface.copyMeshes();
            surface.drawToSurface();
            // pointHistory and psize mirror the mesh lists for the chest circle's centre;
            // pointIndex stays the last index of pointHistory, and entry 0 is kept as the starting
            // centre.
            if (activity.editStep == 2 && activity.pointIndex > 0) {
                activity.psize.add(activity.pointHistory.remove(activity.pointHistory.size() - 1));
                activity.pointIndex--;
                activity.plumpBreastView.setCentrePoint(activity.pointHistory.get(activity.pointIndex));
            }
        }
        activity.which();
    }
}
