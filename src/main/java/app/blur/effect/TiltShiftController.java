package app.blur.effect;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

/**
 * The focus area of the tilt-shift panel. Mode 1 is a linear band, mode 2 a circle. The centre
 * and size are kept as fractions of the image, so they hold for the on-screen preview and for the
 * full-size result alike. One finger moves the area, two fingers pinch its size and turn the band.
 */
public class TiltShiftController {
    public final View view;
    public int mode = 2;
    public float centerX = 0.5f;
    public float centerY = 0.5f;
    // Radius of the circle, or half height of the band, as a fraction of the shorter image side.
    public float size = 0.25f;
    /**
     * In degrees, changed by turning two fingers.
     */
    public float angle = 0.0f;
    public float lastX;
    public float lastY;
    public float lastSpan;
    public float lastAngle;

    public TiltShiftController(View view) {
        this.view = view;
    }

    public void setMode(int mode) {
        this.mode = mode;
        // Redraws so the new shape shows at once.
        this.view.invalidate();
    }

    /**
     * Cuts the focus area out of the blurred bitmap with a soft edge: the result is blurred
     * outside the area and transparent inside it, ready to lie over the sharp image.
     */
    public Bitmap applyMask(Bitmap blurred) {
        int width = blurred.getWidth();
        int height = blurred.getHeight();
        // A mutable copy, so the input bitmap is left as it is.
        Bitmap result = blurred.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        float cx = centerX * width;
        float cy = centerY * height;
        // On 1000 x 600 with size 0.25: inner 150 and outer 150 * 1.6 + 1 = 241.
        float inner = size * Math.min(width, height);
        // The +1 keeps outer above zero even at size 0, because a gradient radius must be
        // positive.
        float outer = inner * 1.6f + 1.0f;
        // Opaque up to inner / outer, then fading to clear at outer. Under DST_OUT the blur is
        // erased fully inside and less towards the edge.
        int[] colors = new int[]{0xFF000000, 0xFF000000, 0x00000000};
        float[] stops = new float[]{0.0f, inner / outer, 1.0f};
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        if (mode == 1) {
            // The band runs across the image through the centre; the gradient goes across it.
            // The canvas is turned and moved onto the band, so the gradients are drawn in band
            // coordinates: y 0 is the band's middle line.
            Matrix matrix = new Matrix();
            matrix.setRotate(angle);
            // Rotate first, then move, so the band turns about its own centre.
            matrix.postTranslate(cx, cy);
            Shader shader = new LinearGradient(0.0f, 0.0f, 0.0f, outer, colors, stops, Shader.TileMode.CLAMP);
            // The same gradient is mirrored for the other side of the band.
            Shader mirrored = new LinearGradient(0.0f, 0.0f, 0.0f, -outer, colors, stops, Shader.TileMode.CLAMP);
            paint.setShader(shader);
            canvas.save();
            canvas.concat(matrix);
            // Long enough to cross the whole image at any angle, since width + height exceeds the
            // diagonal.
            float reach = width + height;
            canvas.drawRect(-reach, 0.0f, reach, outer, paint);
            paint.setShader(mirrored);
            canvas.drawRect(-reach, -outer, reach, 0.0f, paint);
            canvas.restore();
        } else {
            // Past outer the gradient clamps to transparent, which erases nothing.
            paint.setShader(new RadialGradient(cx, cy, outer, colors, stops, Shader.TileMode.CLAMP));
            canvas.drawCircle(cx, cy, outer, paint);
        }
        return result;
    }

    /** Moves, scales and turns the area; width and height are the on-screen image size. */
    public boolean onTouch(MotionEvent event, float width, float height) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The finger's place is kept, so each move applies only the change since the last
                // event.
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger starts a pinch; a third one does not reset it.
                if (event.getPointerCount() == 2) {
                    lastSpan = span(event);
                    lastAngle = turn(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    float span = span(event);
                    // A zero starting span would divide by zero, so the size change is skipped.
                    if (lastSpan > 0.0f) {
                        // Clamped to 0.05..1. From 0.25, doubling the finger span gives 0.5.
                        size = Math.max(0.05f, Math.min(1.0f, size * span / lastSpan));
                    }
                    float turn = turn(event);
                    // Adds the change in the angle between the fingers, in degrees.
                    angle += turn - lastAngle;
                    lastSpan = span;
                    lastAngle = turn;
                } else if (width > 0.0f && height > 0.0f) {
                    // 50 px on a 500 px wide image moves the centre by 0.1. The clamp keeps the
                    // centre on the image.
                    centerX = Math.max(0.0f, Math.min(1.0f, centerX + (event.getX() - lastX) / width));
                    centerY = Math.max(0.0f, Math.min(1.0f, centerY + (event.getY() - lastY) / height));
                    lastX = event.getX();
                    lastY = event.getY();
                }
                view.invalidate();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left on the screen continues the move from where it is.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Needs at least two pointers; callers check the count first.
     */
    private static float span(MotionEvent event) {
        return (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
    }

    private static float turn(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }
}
