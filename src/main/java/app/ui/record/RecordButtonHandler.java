/*
 * A Handler that animates the record button. Each message measures the time since recording began
 * and, after 500 ms, moves the button from state 0 to 1 and fires onRecordStart once. While
 * recording, the progress arc is set, the ring grows over the first tenth of progress, and
 * finishRecording runs once progress passes 1. The loop reschedules itself every intervalMillis
 * only while running is true, and only after a first message has been sent.
 */
package app.ui.record;

import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.camera.iphone11.pro.ui.module.RecordButton;

import java.util.Objects;

public class RecordButtonHandler extends Handler {
    /**
     * Controls whether handleMessage reschedules itself; it starts out false.
     */
    public boolean running;
    /**
     * Delay between ticks. The constructor never sets it, so it is 0 until assigned.
     */
    public long intervalMillis;

    public RecordButtonHandler.TickListener listener;


    public RecordButtonHandler(Looper looper, TickListener listener) {
        super(looper);
        boolean bool = false;
        this.running = bool;
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        if (this.listener != null) {
            // The listener is cast to ProgressTicker, so any other TickListener implementation
            // throws ClassCastException here.
            RecordButton.ProgressTicker r = (RecordButton.ProgressTicker) this.listener;
            Objects.requireNonNull(r);
            long currTime = System.currentTimeMillis();
            long time = currTime - r.button.recordStartTime;
            // Progress counts from 500 ms after the start over 10 seconds. Example: 3500 ms
            // elapsed gives (3500 - 500) / 10000 = 0.3, which is an angle of 108 degrees.
            long time1 = time - 500L;
            float currTime1 = (float) time1 / 10000.0F;
            if (time >= 500L) {
                RecordButton r1 = r.button;
                // Locking on the button makes the 0-to-1 state change and the single onRecordStart
                // call atomic with respect to other code that locks the same button.
                synchronized (r1) {
                    if (r.button.recordState == 0) {
                        r.button.recordState = 1;

                        if (r.button.recordListener != null) {
                            r.button.recordListener.onRecordStart();
                        }
                    }
                }

                if (r.button.recording) {
                    r.button.innerPaint.setColor(r.button.innerColor);
                    r.button.progressPaint.setColor(r.button.progressColor);

                    float currDegree = currTime1 * 360.F;
                    r.button.progressAngle = currDegree;

                    // Progress above 1.0, more than 10.5 s after the start, calls finishRecording
                    // instead of redrawing.
                    if (currTime1 <= 1.0F) {
                        // during the first tenth of the progress the ring grows to its full size
                        if (currTime1 <= 0.1F) {
                            // ratio runs from 0 to 1 over the first second of progress. Example:
                            // progress 0.05 gives ratio 0.5, so half the spread and half the extra
                            // stroke width.
                            float ratio = currTime1 / 0.1F;
                            float spreadMax = r.button.maxSpread * ratio;
                            float actualPadding = r.button.baseStrokeWidth + ratio * r.button.extraStrokeWidth;
                            r.button.ringPaint.setStrokeWidth(actualPadding);
                            r.button.progressPaint.setStrokeWidth(actualPadding);

                            // The ring's middle radius is baseRadius plus the spread; the inner
                            // and outer radii sit half a stroke width on either side of it.
                            float mid = spreadMax + r.button.baseRadius;
                            float innerRadius = mid - actualPadding / 2.0F;
                            float outerRadius = mid + actualPadding / 2.0F;

                            r.button.innerRingRadius = innerRadius;
                            r.button.outerRingRadius = outerRadius;

                            float transformX = r.button.centerX;
                            float transformY = r.button.centerY;
                            // progressRect is a square around the center with half-side baseRadius
                            // plus spread, so the arc follows the ring's middle radius.
                            r.button.progressRect = new RectF(transformX - r.button.baseRadius - spreadMax,
                                    transformY - r.button.baseRadius - spreadMax,
                                    transformX + r.button.baseRadius + spreadMax, transformY + r.button.baseRadius + spreadMax);

                            r.button.currentRadius = (int) (spreadMax + r.button.baseRadius);

                            r.button.innerOffset = ratio * r.button.maxInnerOffset;
                        }

                        r.button.invalidate();
                    } else {
                        r.button.finishRecording();
                    }
                }
            }
        }

        // Rescheduling also happens when the listener is null or the 500 ms delay has not yet
        // passed.
        if (this.running) {
            sendEmptyMessageDelayed(0, intervalMillis);
        }
    }

    /**
     * An empty type; handleMessage expects each instance to be a RecordButton.ProgressTicker.
     */
    public interface TickListener {
    }
}
