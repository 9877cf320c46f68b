/*
 * Animates one float from one value to another over a fixed duration, 250 ms by default, with
 * accelerate-decelerate easing. start records the endpoints and start time; the caller then polls
 * update, which moves value along and returns false once finished.
 */
package d.l.a.transform;

import android.os.SystemClock;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import app.math.CommonUtils;

public class FloatAnimator {
    public boolean finished = true;
    public float value;
    public float from, to;
    public long duration = 250L;
    public long startTime;
    public final Interpolator interpolator = new AccelerateDecelerateInterpolator();

    public boolean update() {
        if (finished) return false;
        long now = SystemClock.elapsedRealtime();
        long t = now - startTime;
        // When the elapsed time reaches the duration, value snaps exactly to the target; a
        // duration of 0 finishes on the first update, with no division.
        if (t >= duration) {
            value = to;
            finished = true;
            return false;
        }
        // At 125 ms of 250 the fraction is 0.5, and the accelerate-decelerate curve maps 0.5 to
        // 0.5.
        float time = (float) t / duration;
        time = interpolator.getInterpolation(time);
        value = CommonUtils.scaleDiffOffset(this.to, from, time, from);
        return true;
    }

    public void start(float from, float to) {
        finished = false;
        startTime = SystemClock.elapsedRealtime();
        this.from = from;
        this.to = to;
        this.value = from;
    }
}
