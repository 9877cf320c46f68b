/*
 * Holds the state of a rotation gesture: whether it is rotating, the angle, a lock flag, and the
 * down and current touch points. stopRotation ends a rotation and, when it was locked, resets the
 * owning controller's rotation flags. angleOf measures the angle of the line through the first two
 * pointers.
 */
package d.l.a.gesture;

import android.view.MotionEvent;

import com.doodle.gesture.GestureController;

/**
 * Rotation gesture state, works together with {@link GestureController}
 */
public class RotationGesture {
    public final RotationHost host;
    public boolean rotating;
    public float angle;
    public boolean rotationLocked;
    public float downX, downY;
    public float currentX, currentY;

    public RotationGesture(RotationHost host) {
        this.host = host;
    }

    public final void stopRotation() {
        if (!rotating) return;

        rotating = false;

        if (rotationLocked) {
            // host must be a GestureController.GestureListener here, or the cast throws
            // ClassCastException; its outer field gives the controller.
            GestureController controller = ((GestureController.GestureListener) host).outer;
            if (controller.isRotationDetected) {
                controller.stateController.rotationActive = false;
            }
            controller.isRotationDetected = false;
            controller.rotationFinished = true;
            rotationLocked = false;
        }
    }

    public final float angleOf(MotionEvent event) {
        float dx = event.getX(1) - event.getX(0);
        float dy = event.getY(1) - event.getY(0);
        // The event needs at least two pointers. atan2 returns -180 to 180 degrees, and with
        // screen y pointing down, pointer 1 straight below pointer 0 gives 90.
        return (float) Math.toDegrees(Math.atan2(dy, dx));
    }

    public interface RotationHost {

    }
}
