package app.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.camera.iphone11.pro.R;
import com.camera.iphone11.pro.ui.module.RoundView;

import app.geometry.IntRange;

/**
 * Radial tilt-shift overlay, the counterpart of LineAnimator: keeps the sharp circle (centre offset,
 * radius baseSize) that CameraTouchListener moves and resizes, and draws it into the RoundView.
 * animationMode tells which animation runs: 1 shown or move ended, 2 moving, 4 tapped.
 */
public class PreviewSizeAdjuster {
    public final Context context;
    public final float density;
    public RoundView roundView;
    public Animation animation;
    public Animation moveAnimation;
    public Animation tapAnimation;
    public int animationMode;
    /**
     * IntRange serves here as a point with float x and y.
     */
    public final IntRange offset = new IntRange();
    public float baseSize;
    public final IntRange downPoint = new IntRange();
    public final IntRange movePoint = new IntRange();
    public boolean moved;
    public long downTime;
    public boolean resizing;
    public int resizeCorner;
    public float resizeLastX;
    public float resizeLastY;

    public PreviewSizeAdjuster(Context context) {
        this.context = context;
        density = context.getResources().getDisplayMetrics().density;
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Both coordinates are half the width. On a 1080 px wide screen the centre starts at (540,
        // 540) and the radius at 432.
        offset.x = screenWidth / 2f;
        offset.y = screenWidth / 2f;
        baseSize = screenWidth * 0.4f;
        // -1 marks that no touch has gone down yet.
        downPoint.x = -1f;
        downPoint.y = -1f;
    }

    public void bindRoundView(RoundView roundView) {
        this.roundView = roundView;
        animation = AnimationUtils.loadAnimation(context, R.anim.line_alpha_in);
        moveAnimation = AnimationUtils.loadAnimation(context, R.anim.alpha_in_line);
        // Uses the same resource as animation, but is a separate object that can be started on its
        // own.
        tapAnimation = AnimationUtils.loadAnimation(context, R.anim.line_alpha_in);
        // Shared by all three animations: the circle is redrawn when any of them starts or ends,
        // and the view is shown on start.
        Animation.AnimationListener listener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation a) {
                updateView();
                PreviewSizeAdjuster.this.roundView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation a) {
                updateView();
            }

            @Override
            public void onAnimationRepeat(Animation a) {
            }
        };
        animation.setAnimationListener(listener);
        moveAnimation.setAnimationListener(listener);
        tapAnimation.setAnimationListener(listener);
    }

    /** Makes the view's bitmap for a preview of width x height. */
    public void adjust(int width, int height) {
        // Must run before the circle can be drawn. Until then, updateView only passes the centre
        // on and invalidates.
        roundView.bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        roundView.canvas = new Canvas(roundView.bitmap);
    }

    /**
     * Which corner of the circle's bounding square the touch is within 40 dp of: 1 top left,
     * 2 top right, 3 bottom left, 4 bottom right, 0 none. Dragging a corner resizes the circle.
     */
    public int findResizeCorner(MotionEvent event) {
        // 40 dp in pixels, e.g. 120 px at density 3.
        float reach = density * 40f;
        float[][] corners = {
                {offset.x - baseSize, offset.y - baseSize}, {offset.x + baseSize, offset.y - baseSize},
                {offset.x - baseSize, offset.y + baseSize}, {offset.x + baseSize, offset.y + baseSize}};
        // The first hit wins. When the radius is under 40 dp the corner zones overlap, and the
        // lower number is returned.
        for (int i = 0; i < corners.length; i++) {
            if (Math.abs(event.getX() - corners[i][0]) < reach && Math.abs(event.getY() - corners[i][1]) < reach) {
                return i + 1;
            }
        }
        return 0;
    }

    /** Redraws the circle at the current centre and radius. */
    public void updateView() {
        roundView.setCenter(offset.x, offset.y, baseSize);
        if (roundView.canvas != null) {
            // The whole bitmap is painted with clearPaint first, so each frame starts afresh
            // instead of on top of the last circle.
            roundView.canvas.drawPaint(roundView.clearPaint);
            roundView.canvas.drawCircle(offset.x, offset.y, baseSize, roundView.circlePaint);
            roundView.setImageBitmap(roundView.bitmap);
        }
        roundView.invalidate();
    }
}
