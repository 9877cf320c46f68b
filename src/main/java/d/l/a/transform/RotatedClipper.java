/*
 * Clips a canvas to a rectangle that may be rotated about its own centre. clip does nothing unless
 * clipEnabled is set, and it reads clipRect and rotation as set by the caller.
 */
package d.l.a.transform;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;

import androidx.annotation.NonNull;

import app.gestures.core.ViewState;
import d.l.a.clip.Clippable;

public class RotatedClipper implements Clippable {
    public static final Matrix tmpMatrix = new Matrix();

    public final View view;
    public final RectF clipRect = new RectF();

    public boolean clipEnabled;
    public float rotation;
    public final RectF rotatedRect = new RectF();
    public final RectF tmpRect = new RectF();

    public RotatedClipper(@NonNull View view) {
        this.view = view;
    }

    public void clip(@NonNull Canvas canvas) {
        if (!clipEnabled) return;
        canvas.save();
        // A rotation equal to 0 by ViewState.isEqual takes the plain clipRect path.
        if (!ViewState.isEqual(rotation, 0.0F)) {
            // Rotating, clipping and rotating back leaves the clip rotated while later drawing
            // uses the unrotated canvas. For example, a rotation of 90 turns a 200×100 rect into a
            // 100×200 clip with the same centre.
            canvas.rotate(rotation, clipRect.centerX(), clipRect.centerY());
            canvas.clipRect(clipRect);
            canvas.rotate(-rotation, clipRect.centerX(), clipRect.centerY());
        } else {
            canvas.clipRect(clipRect);
        }
    }

}
