/*
 * Lets the user rotate a view in 3D by dragging, around X, Y or both, and snaps each rotated axis
 * to a multiple of 180 on release. The constructor registers the listener on the configured view,
 * so creating it wires everything up. A drag maps pointer positions to angles through
 * toAngleX/toAngleY, adds each change to the view's rotation and caches the result in
 * currentRotationX/Y. When both front and back children exist, updateSideVisibility shows
 * whichever side faces the viewer, during drags and during flip() animations.
 */
package app.ui.listeners;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.util.DisplayMetrics;
import android.util.Property;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import java.util.ArrayList;

public class RotationTouchListener implements View.OnTouchListener {
    /**
     * When false, onTouch returns false and leaves the view untouched, so the event goes on to
     * other handlers.
     */
    public boolean enabled = true;
    /**
     * 3 while the front child is shown and 4 while the back child is shown. It starts at 3, so the
     * front side is assumed visible at creation.
     */
    public int state = 3;
    /**
     * True only when both frontView and backView were found. Each call to updateSideVisibility is
     * guarded by it, because that method touches both views.
     */
    public boolean hasTargets = false;
    public View view;
    public View frontView;
    public View backView;
    /**
     * 0 rotates about both axes, 1 only about X (vertical drags) and 2 only about Y (horizontal
     * drags). Any other value rotates nothing.
     */
    public int axis;
    /**
     * Angle multiplier for a drag across the whole range to the screen edge. -1 means unset, and
     * then raw pixels count as degrees.
     */
    public float ratio;
    /**
     * Rotation last written to or read from the view, in degrees. After a drag, the % 360 in
     * onTouch keeps each value between -360 and 360.
     */
    public float currentRotationX = 0.0F;
    public float currentRotationY = 0.0F;
    /**
     * Previous pointer position in the current drag. It holds raw pixels after ACTION_DOWN and is
     * converted to an angle on the first move, once a range is known.
     */
    public float lastX;
    public float lastY;
    /**
     * Current pointer position converted to an angle. It becomes lastX/lastY after each move.
     */
    public float pointerX;
    public float pointerY;
    /**
     * Pixel distance the current drag may travel. It is set on the drag's first move and reset to
     * -1 on release, so the next gesture measures again.
     */
    public float rangeX = -1.0F;
    public float rangeY = -1.0F;
    /**
     * Display size in pixels, read lazily by readScreenSize the first time a drag heads right or
     * down.
     */
    public int screenWidth = -1;
    public int screenHeight = -1;
    /**
     * Fallback divisor for angle conversion. The constructor sets it to -1, which makes the
     * fallback return its input unchanged.
     */
    public float scale;

    /**
     * A frontViewId or backViewId of -1 skips that lookup and leaves the side null. Registering as
     * the view's touch listener replaces any listener the view already had.
     */
    public RotationTouchListener(RotationConfig rotationConfig, EmptyAnimatorListener animatorListener) {
        this.view = rotationConfig.view;
        this.view.getPivotX();
        this.view.getPivotY();
        if (rotationConfig.frontViewId != -1) {
            this.frontView = this.view.findViewById(rotationConfig.frontViewId);
        }

        if (rotationConfig.backViewId != -1) {
            this.backView = this.view.findViewById(rotationConfig.backViewId);
        }

        this.axis = rotationConfig.axis;
        this.ratio = rotationConfig.ratio;
        this.scale = -1.0F;
        this.hasTargets = this.frontView != null && this.backView != null;
        this.view.setOnTouchListener(this);
    }

    /**
     * Copies the view's live rotation into the cached fields. It runs on each animation frame and
     * when a flip ends, so side checks use current angles.
     */
    public static void readRotation(RotationTouchListener listener, boolean updateView) {
        listener.currentRotationX = listener.view.getRotationX();
        listener.currentRotationY = listener.view.getRotationY();
    }

    /**
     * Reads the default display's metrics; "window" is the window service name.
     */
    public final void readScreenSize() {
        Display clientRect = ((WindowManager) this.view.getContext().getSystemService("window")).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        clientRect.getMetrics(displayMetrics);
        this.screenWidth = displayMetrics.widthPixels;
        this.screenHeight = displayMetrics.heightPixels;
    }

    /**
     * Animates the view's rotation property from its current value to angle. With both sides
     * present, each frame refreshes the cached angles and picks the visible side for the given
     * axis.
     */
    public final Animator createRotationAnimator(Property property, int axis, float angle) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(this.view, property, new float[]{angle});
        if (this.hasTargets) {
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    RotationTouchListener.readRotation(RotationTouchListener.this, false);
                    updateSideVisibility(axis);
                }
            });
        }

        return animator;
    }

    /**
     * Maps a horizontal pixel position to degrees. With ratio and rangeX set, moving rangeX pixels
     * gives 180 * ratio degrees: ratio 1, rangeX 1500 and x 600 give 600 * 180 / 1500 = 72.
     * Otherwise it divides by scale, or returns the input unchanged when scale is -1.
     */
    public final float toAngleX(float degrees) {
        if (this.ratio != -1.0F && this.rangeX != -1.0F) {
            return degrees * this.ratio * 180.0F / this.rangeX;
        } else {
            return this.scale != -1.0F ? 180.0F * degrees / this.scale : degrees;
        }
    }

    /**
     * Same mapping as toAngleX, for vertical positions using rangeY.
     */
    public final float toAngleY(float degrees) {
        if (this.ratio != -1.0F && this.rangeY != -1.0F) {
            return degrees * this.ratio * 180.0F / this.rangeY;
        } else {
            return this.scale != -1.0F ? 180.0F * degrees / this.scale : degrees;
        }
    }

    /**
     * Animates to a fixed angle. The axis choice here (0 both, 1 X, 2 Y) is independent of
     * this.axis. The end listener reads back the final angles, so the next drag starts from them.
     */
    public void flip(int axis, float angle, int duration) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(duration);
        animatorSet.setInterpolator(new FastOutSlowInInterpolator());
        ArrayList<Animator> animators = new ArrayList<>();
        if (axis == 1 || axis == 0) {
            animators.add(this.createRotationAnimator(View.ROTATION_X, axis, angle));
        }

        if (axis == 2 || axis == 0) {
            animators.add(this.createRotationAnimator(View.ROTATION_Y, axis, angle));
        }

        animatorSet.addListener(new RotationAnimEndListener(this));
        animatorSet.playTogether(animators);
        animatorSet.start();
    }

    public final boolean allowsXRotation() {
        return this.axis == 1 || this.axis == 0;
    }

    public final boolean allowsYRotation() {
        return this.axis == 2 || this.axis == 0;
    }

    // Chọn hiện mặt trước hay mặt sau theo góc xoay hiện tại
    public final void updateSideVisibility(int axis) {
        // For a single axis, the front shows when both angles face the same way: both front-facing
        // or both turned away, since a second half turn cancels the first. Example: X 180 and Y
        // 180 give the front.
        boolean bfVisible = false;
        if (axis == 2) {
            bfVisible = isFrontFacing(this.currentRotationY);
            if (!isFrontFacing(this.currentRotationX)) {
                bfVisible = !bfVisible;
            }
        }

        if (axis == 1) {
            bfVisible = isFrontFacing(this.currentRotationX);
            if (!isFrontFacing(this.currentRotationY)) {
                bfVisible = !bfVisible;
            }
        }

        // For both axes, the same rule is written out with open ranges. The front shows when both
        // angles lie in front-facing ranges (|a| < 90 or 270 < |a| < 360), or both lie in
        // back-facing ranges (90 < |a| < 270). An angle exactly on ±90 or ±270 matches no range,
        // so the back shows.
        if (axis == 0 && this.currentRotationX > -90.0F && this.currentRotationX < 90.0F && this.currentRotationY > -90.0F && this.currentRotationY < 90.0F || axis == 0 && this.currentRotationX > -90.0F && this.currentRotationX < 90.0F && this.currentRotationY > -360.0F && this.currentRotationY < -270.0F || axis == 0 && this.currentRotationX > -360.0F && this.currentRotationX < -270.0F && this.currentRotationY > -90.0F && this.currentRotationY < 90.0F || axis == 0 && this.currentRotationX > -90.0F && this.currentRotationX < 90.0F && this.currentRotationY > 270.0F && this.currentRotationY < 360.0F || axis == 0 && this.currentRotationX > 270.0F && this.currentRotationX < 360.0F && this.currentRotationY > -90.0F && this.currentRotationY < 90.0F || axis == 0 && this.currentRotationX > 90.0F && this.currentRotationX < 270.0F && this.currentRotationY > -270.0F && this.currentRotationY < -90.0F || axis == 0 && this.currentRotationX > -270.0F && this.currentRotationX < -90.0F && this.currentRotationY > 90.0F && this.currentRotationY < 270.0F || axis == 0 && this.currentRotationX > 90.0F && this.currentRotationX < 270.0F && this.currentRotationY > 90.0F && this.currentRotationY < 270.0F || axis == 0 && this.currentRotationX > -270.0F && this.currentRotationX < -90.0F && this.currentRotationY > -270.0F && this.currentRotationY < -90.0F || axis == 0 && this.currentRotationX > 270.0F && this.currentRotationX < 360.0F && this.currentRotationY > 270.0F && this.currentRotationY < 360.0F || axis == 0 && this.currentRotationX > 270.0F && this.currentRotationX < 360.0F && this.currentRotationY > -360.0F && this.currentRotationY < -270.0F || axis == 0 && this.currentRotationX > -360.0F && this.currentRotationX < -270.0F && this.currentRotationY > 270.0F && this.currentRotationY < 360.0F || axis == 0 && this.currentRotationX > -360.0F && this.currentRotationX < -270.0F && this.currentRotationY > -360.0F && this.currentRotationY < -270.0F) {
            bfVisible = true;
        }

        // Visibility changes only when the computed side differs from state, so repeated frames on
        // the same side make no view calls.
        if (bfVisible && this.state == 4 || !bfVisible && this.state == 3) {
            this.frontView.setVisibility(bfVisible ? View.VISIBLE : View.GONE);
            this.backView.setVisibility(bfVisible ? View.GONE : View.VISIBLE);
            this.state = bfVisible ? 3 : 4;
        }

    }

    /**
     * Rounds to a multiple of 180 between -360 and 360: -300 → -360, -200 → -180, 45 → 0, 120 →
     * 180, 300 → 360. Exact values -270, -90, 90 and 270 fall through to 360.
     */
    public final float snapAngle(float angle) {
        return angle < -270.0F ? -360.0F : (angle < -90.0F && angle > -270.0F ? -180.0F : (angle > -90.0F && angle < 90.0F ? 0.0F : (angle > 90.0F && angle < 270.0F ? 180.0F : 360.0F)));
    }

    /**
     * True for angles in the closed ranges [-360, -270], [-90, 90] and [270, 360]. For example,
     * 180 and -150 give false.
     */
    public final boolean isFrontFacing(float currentRotation) {
        return currentRotation <= -270.0F && currentRotation >= -360.0F || currentRotation >= -90.0F && currentRotation <= 90.0F || currentRotation >= 270.0F && currentRotation <= 360.0F;
    }

    @Override
    public boolean onTouch(View touchedView, MotionEvent event) {
        // While enabled, every event returns true, so the view consumes the whole gesture.
        if (!this.enabled) {
            return false;
        } else {
            switch (event.getAction()) {
                // ACTION_DOWN stores the start position. The ranges are normally -1 at this point,
                // so with scale -1 the stored values stay in raw pixels until the first move.
                case 0: {
                    if (this.allowsXRotation()) {
                        this.lastY = this.toAngleY(event.getRawY());
                    }

                    if (this.allowsYRotation()) {
                        this.lastX = this.toAngleX(event.getRawX());
                        break;
                    }
                    break;
                }
                // On ACTION_UP and ACTION_CANCEL, each allowed axis animates to its snapAngle over
                // 300 ms.
                case 1:
                case 3: {
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.setDuration(300L);
                    animatorSet.setInterpolator(new FastOutSlowInInterpolator());
                    ArrayList<Animator> animators = new ArrayList<>();
                    if (this.allowsYRotation()) {
                        animators.add(ObjectAnimator.ofFloat(this.view, View.ROTATION_Y, new float[]{this.snapAngle(this.view.getRotationY())}));
                    }

                    if (this.allowsXRotation()) {
                        animators.add(ObjectAnimator.ofFloat(this.view, View.ROTATION_X, new float[]{this.snapAngle(this.view.getRotationX())}));
                    }

                    animatorSet.playTogether(animators);
                    animatorSet.addListener(new AnimationEndListener(this));
                    animatorSet.start();
                    // Clearing the ranges makes the next drag measure its own distance to the
                    // screen edge.
                    this.rangeX = -1.0F;
                    this.rangeY = -1.0F;
                    break;
                }
                case 2: {
                    float range;
                    float rotationY;
                    if (this.allowsXRotation()) {
                        // On the first move with a ratio set, the range is the distance from the
                        // start point to the edge the pointer heads for. Moving up or left uses
                        // the start coordinate itself; moving down or right uses the screen size
                        // minus it. Example: screen height 2000, down at y 500, first move to 600
                        // gives rangeY 1500, lastY 500 * 180 / 1500 = 60 and pointerY 72.
                        if (this.ratio != -1.0F && this.rangeY == -1.0F) {
                            float rawY = event.getRawY();
                            range = this.lastY;
                            if (rawY - range > 0.0F) {
                                if (this.screenHeight == -1) {
                                    this.readScreenSize();
                                }
                                range = this.screenHeight - this.lastY;
                            }
                            this.rangeY = range;
                            this.lastY = this.toAngleY(this.lastY);
                        }

                        this.pointerY = this.toAngleY(event.getRawY());
                    }

                    if (this.allowsYRotation()) {
                        if (this.ratio != -1.0F && this.rangeX == -1.0F) {
                            float rawX = event.getRawX();
                            range = this.lastX;
                            if (rawX - range > 0.0F) {
                                if (this.screenWidth == -1) {
                                    this.readScreenSize();
                                }
                                range = this.screenWidth - this.lastX;
                            }
                            this.rangeX = range;
                            this.lastX = this.toAngleX(this.lastX);
                        }

                        this.pointerX = this.toAngleX(event.getRawX());
                    }
                    float rotationX;
                    if (this.allowsXRotation()) {
                        rotationX = this.view.getRotationX();
                        // A vertical drag changes X by lastY - pointerY, so the example above
                        // turns X by 60 - 72 = -12 degrees.
                        rotationX = (this.lastY - this.pointerY + rotationX) % 360.0F;
                        this.view.setRotationX(rotationX);
                        this.currentRotationX = rotationX;
                        this.lastY = this.pointerY;
                    }

                    if (this.allowsYRotation()) {
                        // While the X angle is not front-facing, the horizontal change is
                        // subtracted instead of added, which reverses the drag direction on the
                        // flipped view.
                        if (this.isFrontFacing(this.currentRotationX)) {
                            rotationY = this.view.getRotationY();
                            rotationY = (this.pointerX - this.lastX + rotationY) % 360.0F;
                        } else {
                            rotationY = this.view.getRotationY();
                            rotationY = (rotationY - (this.pointerX - this.lastX)) % 360.0F;
                        }

                        this.view.setRotationY(rotationY);
                        this.currentRotationY = rotationY;
                        this.lastX = this.pointerX;
                    }

                    // Side visibility is rechecked after each move, using this.axis.
                    if (this.hasTargets) {
                        this.updateSideVisibility(this.axis);
                    }

                    return true;
                }
            }

            return true;
        }
    }

    /**
     * Settings read once by the constructor, where each -1 means unset. With the default axis of
     * -1, neither allowsXRotation nor allowsYRotation passes, so drags are consumed but rotate
     * nothing.
     */
    public static class RotationConfig {
        public int axis = -1;
        public int frontViewId = -1;
        public int backViewId = -1;
        public float ratio = -1.0F;
        public View view;

        public RotationConfig(View view) {
            this.view = view;
        }
    }
}
