/*
 * Draws a circular progress indicator as a custom View in one of three styles: a ring of radial
 * ticks, a filled pie sector or an arc outline. Each style starts at twelve o'clock and runs
 * clockwise over a background track. The constructor reads the styleable attributes once into
 * fields and paints. onSizeChanged then fixes the centre, radius and arc bounds and builds the
 * gradient shader from them, so geometry and shader are valid only after the first layout. Setters
 * change a field or paint and invalidate; onDraw paints an optional centre disc and then the
 * progress, and only the progress value is kept across instance-state save and restore.
 */
package com.camera.iphone11.pro.ui.module;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.camera.iphone11.pro.R;
import app.gallery.media.VideoClipUtils;

public class CircleProgressBar extends View {

    /**
     * Bounds for the arc styles: the square around the circle, inset by half the stroke width so a
     * stroked arc stays inside the view.
     */
    public final RectF arcRect = new RectF();

    public final Paint progressPaint;

    public final Paint progressBackgroundPaint;

    public final Paint centerPaint;

    public final Paint textPaint;

    public interface ProgressFormatter {

    }

    /**
     * Applied to both paints. In the sweep shader it also decides whether the gradient start is
     * turned back past twelve o'clock.
     */
    public Paint.Cap cap;

    /**
     * Fill of the disc drawn behind the progress; a transparent value skips that disc.
     */
    public int backgroundColor;

    // 0 = tick lines, 1 = filled sector, 2 = arc outline
    public int style;

    // 0 = linear, 1 = radial, 2 = sweep gradient
    public int shaderType;

    public int startColor;
    public int endColor;

    public int progressBackgroundColor;

    /**
     * Progress is drawn as progress / max with no clamping. In the tick style, values above max
     * light every tick; in the arc styles the sweep goes beyond a full turn.
     */
    public int progress;
    public int max = 100;

    /**
     * Half of the smaller view dimension. Ticks and the centre disc use it directly, while the arc
     * styles use the inset arcRect.
     */
    public float radius;

    /**
     * Radial length of each tick, not its thickness; thickness comes from strokeWidth on the
     * paints.
     */
    public float lineWidth;
    public float textSize;
    /**
     * Set only in onSizeChanged from integer halves of the size, so an odd size rounds down: a
     * width of 101 gives 50.
     */
    public float centerX;
    public float centerY;
    public float strokeWidth;
    /**
     * Number of ticks spread evenly around the circle in the tick style.
     */
    public int lineCount;



    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        final Rect bounds = new Rect();
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        // Each index is a position in R.styleable.CircleProgressBar and must follow that
        // array's order.
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar);
        backgroundColor = typedArray.getColor(0, 0);
        // When the attributes are absent: 45 ticks, style 0 (ticks), shader type 0 (linear), and
        // later a BUTT cap.
        lineCount = typedArray.getInt(1, 45);
        style = typedArray.getInt(9, 0);
        shaderType = typedArray.getInt(5, 0);
        // The integer indexes Paint.Cap.values(), whose order is BUTT, ROUND, SQUARE; a value
        // outside 0 to 2 throws ArrayIndexOutOfBoundsException.
        cap = typedArray.hasValue(7)
                ? Paint.Cap.values()[typedArray.getInt(7, 0)] : Paint.Cap.BUTT;
        lineWidth = typedArray.getDimensionPixelSize(2, Math.round(VideoClipUtils.dpToPx(getContext(), 4)));
        // Fixed at 11 dp rather than read from the attributes.
        textSize = Math.round(VideoClipUtils.dpToPx(getContext(), 11));
        strokeWidth = typedArray.getDimensionPixelSize(8, Math.round(VideoClipUtils.dpToPx(getContext(), 1)));
        startColor = typedArray.getColor(6, Color.parseColor("#fff2a670"));
        endColor = typedArray.getColor(4, Color.parseColor("#fff2a670"));
        progressBackgroundColor = typedArray.getColor(3, Color.parseColor("#ffe3e3e5"));
        // Every attribute value has been copied out by now, so the TypedArray can go back to the
        // pool.
        typedArray.recycle();

        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize);

        // Only the sector style fills; the tick and arc styles stroke with strokeWidth.
        progressPaint.setStyle(style == 1 ? Paint.Style.FILL : Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setColor(startColor);
        progressPaint.setStrokeCap(cap);

        progressBackgroundPaint.setStyle(style == 1 ? Paint.Style.FILL : Paint.Style.STROKE);
        progressBackgroundPaint.setStrokeWidth(strokeWidth);
        progressBackgroundPaint.setColor(progressBackgroundColor);
        progressBackgroundPaint.setStrokeCap(cap);

        centerPaint.setStyle(Paint.Style.FILL);
        centerPaint.setColor(backgroundColor);

    }

    /**
     * Renders the track and the progress with the current paints. The arc styles rely on arcRect,
     * and the tick style on centerX, centerY and radius; all of these are zero until onSizeChanged
     * runs.
     */
    public final void drawProgress(final Canvas canvas) {
        switch (style) {



            case 1:
                // A full-circle track in the background paint, drawn first so the progress covers
                // it.
                canvas.drawArc(arcRect, -90, 360, false, progressBackgroundPaint);
                // useCenter true turns the sweep into a pie wedge from the centre. For example,
                // progress 25 of 100 gives a 90 degree wedge from twelve to three o'clock.
                canvas.drawArc(arcRect, -90, progress * 360f / max, true, progressPaint);
                break;
            case 2:
                canvas.drawArc(arcRect, -90, 360, false, progressBackgroundPaint);
                // useCenter false draws only the outline arc, so with a stroke paint the progress
                // is a curved band over the track.
                canvas.drawArc(arcRect, -90, progress * 360f / max, false, progressPaint);
                break;
            default:
                final float step = (float) (2 * Math.PI / lineCount);
                // Each tick runs from radius - lineWidth out to radius. With radius 60 and a width
                // of 4 it spans 56 to 60.
                final float tenthSize = lineWidth ;
                final float firstRadius = radius - tenthSize;

                // Truncated to whole ticks: progress 50 of 100 with 45 lines gives 22.5, so 22
                // ticks use the progress paint and the other 23 the track paint.
                final int stepCount = (int) ((float) progress / max * lineCount);
                for (int i = 0; i < lineCount; i++) {
                    // Angle 0 is straight up and angles grow clockwise: x uses sin and y subtracts
                    // cos because screen y points down. With 45 lines each step is 8 degrees.
                    final float startX = centerX + (float) Math.sin(i * step) * firstRadius;
                    final float startY = centerY - (float) Math.cos(i * step) * firstRadius;
                    final float stopX = centerX + (float) Math.sin(i * step) * radius;
                    final float stopY = centerY - (float) Math.cos(i * step) * radius;
                    if (i < stepCount) {
                        canvas.drawLine(startX, startY, stopX, stopY, progressPaint);
                    } else {
                        canvas.drawLine(startX, startY, stopX, stopY, progressBackgroundPaint);
                    }
                }
        }

    }

    /**
     * Builds the progress gradient from the current geometry, so it must run again after a size
     * change or a colour or shader-type change.
     */
    public final void updateShader() {

        if (startColor != endColor) {
            Shader shader = null;
            switch (shaderType) {
                case 0:
                    // A vertical gradient from the top to the bottom of arcRect.
                    shader = new LinearGradient(arcRect.left, arcRect.top, arcRect.left, arcRect.bottom,
                            startColor, endColor, Shader.TileMode.CLAMP);
                    break;
                case 1:
                    // Colour changes with distance from the centre, from startColor at the centre
                    // to endColor at radius.
                    shader = new RadialGradient(centerX, centerY, radius, startColor, endColor, Shader.TileMode.CLAMP);
                    break;
                case 2:
                    // A sweep gradient starts at three o'clock, so it is rotated -90 to begin at
                    // twelve. For round or square caps, or styles other than 2, it is turned back
                    // a further angle: with strokeWidth 4 and radius 100, start is 8/π/100, about
                    // 0.0255 rad or 1.46 degrees, giving a rotation of about -91.46.
                    final float start = (float) ((strokeWidth / Math.PI * 2) / radius);
                    final float rotation = (float) (-90 - (cap == Paint.Cap.BUTT && style == 2 ? 0 : Math.toDegrees(start)));
                    shader = new SweepGradient(centerX, centerY, new int[]{startColor, endColor}, new float[]{0f, 1f});
                    final Matrix matrix = new Matrix();
                    matrix.postRotate(rotation, centerX, centerY);
                    shader.setLocalMatrix(matrix);
                    break;
            }
            // Any other shaderType leaves shader null, so the paint falls back to its plain
            // colour.
            progressPaint.setShader(shader);
        } else {
            // Equal colours need no gradient; the paint draws the single colour.
            progressPaint.setShader(null);
            progressPaint.setColor(startColor);
        }

    }

    public int getMax() {
        return max;
    }

    public int getProgress() {
        return progress;
    }

    @Override
    public synchronized void onDraw(final Canvas canvas) {
        // The disc uses the full radius, not the inset arcRect, and is drawn before the progress
        // so it sits underneath.
        if (backgroundColor != Color.TRANSPARENT) {
            canvas.drawCircle(centerX, centerY, radius, centerPaint);
        }

        drawProgress(canvas);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // If state is not a SavedState, the cast throws and the catch leaves progress as it was.
        try {
            final SavedState savedState = (SavedState) state;
            super.onRestoreInstanceState(savedState.getSuperState());
            setProgress(savedState.progress);
        }catch (Exception e){

        }

    }

    @Override
    public Parcelable onSaveInstanceState() {
      // Any exception makes this return null instead of a saved state.
      try {
          final Parcelable superState = super.onSaveInstanceState();
          final SavedState savedState = new SavedState(superState);
          savedState.progress = progress;
          return savedState;
      }catch (Exception e){
      return null;
      }
    }


    @Override
    public void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // For example, 200 by 120 gives centre (100, 60) and radius 60, so arcRect is 40,0 to
        // 160,120. With a stroke of 4 it is then inset to 42,2 to 158,118.
        centerX = w / 2;
        centerY = h / 2;
        radius = Math.min(centerX, centerY);
        arcRect.top = centerY - radius;
        arcRect.bottom = centerY + radius;
        arcRect.left = centerX - radius;
        arcRect.right = centerX + radius;
        // Called before the inset, so the linear gradient spans the full square rather than the
        // stroked arc's bounds.
        updateShader();

        arcRect.inset(strokeWidth / 2, strokeWidth / 2);
    }

    @Override
    public void setBackgroundColor(final int backgroundColor) {
        this.backgroundColor = backgroundColor;
        centerPaint.setColor(backgroundColor);
        invalidate();
    }

    public void setCap(final Paint.Cap cap) {
        this.cap = cap;
        progressPaint.setStrokeCap(cap);
        progressBackgroundPaint.setStrokeCap(cap);
        invalidate();
    }



    public void setLineCount(final int lineCount) {
        this.lineCount = lineCount;
        invalidate();
    }

    public void setLineWidth(final float lineWidth) {
        this.lineWidth = lineWidth;
        invalidate();
    }

    /**
     * A max of 0 makes the progress ratios divide by zero in drawProgress.
     */
    public void setMax(final int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(final int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setProgressBackgroundColor(final int progressBackgroundColor) {
        this.progressBackgroundColor = progressBackgroundColor;
        progressBackgroundPaint.setColor(progressBackgroundColor);
        invalidate();
    }

    /**
     * Rebuilds the shader. Setting endColor equal to startColor drops the gradient and returns to
     * a solid colour.
     */
    public void setProgressEndColor(final int endColor) {
        this.endColor = endColor;
        updateShader();
        invalidate();
    }

    public void setProgressFormatter(final ProgressFormatter progressFormatter) {
        invalidate();
    }

    public void setProgressStartColor(final int startColor) {
        this.startColor = startColor;
        updateShader();
        invalidate();
    }

    /**
     * Rebuilds arcRect from the current centre and radius with the same half-stroke inset as
     * onSizeChanged, so the arcs stay inside the view.
     */
    public void setProgressStrokeWidth(final float strokeWidth) {
        this.strokeWidth = strokeWidth;
        progressPaint.setStrokeWidth(strokeWidth);
        progressBackgroundPaint.setStrokeWidth(strokeWidth);
        arcRect.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        arcRect.inset(strokeWidth / 2, strokeWidth / 2);
        invalidate();
    }

    public void setProgressTextColor(final int textColor) {

        invalidate();
    }

    public void setProgressTextSize(final float textSize) {
        this.textSize = textSize;
        invalidate();
    }

    /**
     * The argument is a shader type, 0 for linear, 1 for radial and 2 for sweep, not a Shader
     * object.
     */
    public void setShader(final int shaderType) {
        this.shaderType = shaderType;
        updateShader();
        invalidate();
    }

    /**
     * Only the sector style (1) fills; every other value strokes both paints.
     */
    public void setStyle(final int style) {
        this.style = style;
        progressPaint.setStyle(this.style == 1 ? Paint.Style.FILL : Paint.Style.STROKE);
        progressBackgroundPaint.setStyle(this.style == 1 ? Paint.Style.FILL : Paint.Style.STROKE);
        invalidate();
    }

    /**
     * Holds only the progress on top of the View's own state. The parcel is written and read in
     * the same order: superclass state first, then one int.
     */
    public static final class SavedState extends BaseSavedState {

        /**
         * Parcelable implementations must expose this static CREATOR field so the framework can
         * rebuild the state from a parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {

            @Override
            public SavedState createFromParcel(final Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(final int size) {
                return new SavedState[size];
            }

        };

        public int progress;

        public SavedState(final Parcel in) {
            super(in);
            // Must be read after super(in) has consumed the superclass fields, matching the order
            // in writeToParcel.
            progress = in.readInt();
        }

        public SavedState(final Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(final Parcel destination, final int flags) {
            super.writeToParcel(destination, flags);
            destination.writeInt(progress);
        }

    }
}
