/*
 * Maps times to x positions across a centred range of rangeWidth pixels, and draws the trim
 * overlay over the scrolled thumbnails in dispatchDraw. A touch near a handle starts a drag that
 * moves trimStartTime or trimEndTime. The drag keeps them at least MIN_TRIM_TIME apart and inside
 * 0..duration, refreshes the length text, and reports each step to the TrimRangeListener. Other
 * touches fall through to RecyclerView scrolling. Nothing is drawn or dragged until initSomeClip
 * has run and duration is positive.
 */
package com.vellelin.singleselector.videoclip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The strip of video thumbnails with the trim range drawn over it: two handles the user drags
 * over a range of rangeWidth pixels centred in the view (the thumbnails' decoration leaves the
 * same margin on each side), a line at the play position, and the trimmed length as text.
 * Handle positions map linearly onto 0..duration ms.
 */
public class VideoTrimRangeBar extends RecyclerView {
    // Handles closer than this (ms) are not allowed, so the range never becomes empty.
    public static final long MIN_TRIM_TIME = 1000L;

    public TrimRangeListener listener;
    public long duration;
    public long trimStartTime;
    public long trimEndTime;
    public int rangeWidth;
    /**
     * The play position in ms, drawn as a vertical line placed through timeToX.
     */
    public int playProgress;
    public String trimTimeText = "";
    public int handleWidth;
    /**
     * Created by initSomeClip; while it is null, dispatchDraw draws only the thumbnails.
     */
    public Paint handlePaint;
    public Paint shadePaint;
    public Paint progressPaint;
    public Paint textPaint;
    // 0 = no handle held, 1 = start handle, 2 = end handle
    public int draggingHandle;

    public VideoTrimRangeBar(Context context) {
        super(context);
    }

    public VideoTrimRangeBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoTrimRangeBar(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Prepares the paints and handle size; called once after the layout manager and adapter are
     * set.
     */
    public void initSomeClip() {
        float density = getResources().getDisplayMetrics().density;
        // Example: on a density-2 screen the handles are 24 px wide.
        handleWidth = Math.round(12 * density);
        handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        handlePaint.setColor(Color.WHITE);
        shadePaint = new Paint();
        shadePaint.setColor(0x99000000);
        progressPaint = new Paint();
        progressPaint.setColor(Color.WHITE);
        progressPaint.setStrokeWidth(2 * density);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Clears the will-not-draw flag so the view's own drawing runs.
        setWillNotDraw(false);
    }

    public void setVideoTrimRangeBarListener(TrimRangeListener listener) {
        this.listener = listener;
    }

    public void setRangeWidth(int rangeWidth) {
        this.rangeWidth = rangeWidth;
        invalidate();
    }

    public void setDuration(long duration) {
        this.duration = duration;
        invalidate();
    }

    public void setTrimStartTime(long trimStartTime) {
        this.trimStartTime = trimStartTime;
        invalidate();
    }

    public void setTrimEndTime(long trimEndTime) {
        this.trimEndTime = trimEndTime;
        invalidate();
    }

    public void setTrimTimeText(String text) {
        this.trimTimeText = text;
        invalidate();
    }

    public void setPlayProgress(int progress) {
        this.playProgress = progress;
        invalidate();
    }

    public float rangeLeft() {
        // Example: a width of 1080 and a rangeWidth of 900 leave 90 px on each side, so the range
        // starts at x 90.
        return (getWidth() - rangeWidth) / 2f;
    }

    public float timeToX(long time) {
        if (duration <= 0) {
            return rangeLeft();
        }
        // Linear map: with rangeLeft 90, rangeWidth 900 and duration 10000 ms, time 2500 lands at
        // 90 + 225 = 315.
        return rangeLeft() + rangeWidth * (float) time / duration;
    }

    public long xToTime(float x) {
        float fraction = (x - rangeLeft()) / rangeWidth;
        // Touches left or right of the range clamp to 0 or to duration, so a drag past either edge
        // sticks at that end.
        fraction = Math.max(0f, Math.min(1f, fraction));
        // Rounded in double precision to whole milliseconds.
        return Math.round(duration * (double) fraction);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // The thumbnails draw first so the overlay lands on top of them.
        super.dispatchDraw(canvas);
        if (handlePaint == null || duration <= 0) {
            return;
        }
        float startX = timeToX(trimStartTime);
        float endX = timeToX(trimEndTime);
        float height = getHeight();
        // Shade what is cut off on either side
        canvas.drawRect(rangeLeft(), 0, startX, height, shadePaint);
        canvas.drawRect(endX, 0, rangeLeft() + rangeWidth, height, shadePaint);
        // Handles, and the frame between them
        canvas.drawRect(startX - handleWidth, 0, startX, height, handlePaint);
        canvas.drawRect(endX, 0, endX + handleWidth, height, handlePaint);
        canvas.drawLine(startX, 1, endX, 1, progressPaint);
        canvas.drawLine(startX, height - 1, endX, height - 1, progressPaint);
        // The play line uses the same time map as the handles, so it stays in scale with them.
        float progressX = timeToX(playProgress);
        canvas.drawLine(progressX, 0, progressX, height, progressPaint);
        // The text is centred between the handles; adding a third of the text size to the middle
        // roughly centres it vertically on its baseline.
        canvas.drawText(trimTimeText, (startX + endX) / 2f, height / 2f + textPaint.getTextSize() / 3f, textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a duration, the bar behaves as a plain scrolling list.
        if (duration <= 0) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float startX = timeToX(trimStartTime);
                float endX = timeToX(trimEndTime);
                // The start handle is drawn left of startX, so its centre is startX minus half a
                // handle width. A touch within two handle widths of that centre grabs it; with
                // handleWidth 24, that is 48 px either side. The start handle is tested first, so
                // it wins when both are in reach.
                if (Math.abs(x - (startX - handleWidth / 2f)) <= handleWidth * 2) {
                    draggingHandle = 1;
                } else if (Math.abs(x - (endX + handleWidth / 2f)) <= handleWidth * 2) {
                    draggingHandle = 2;
                } else {
                    draggingHandle = 0;
                    // A touch away from the handles goes to RecyclerView so the strip can scroll.
                    return super.onTouchEvent(event);
                }
                if (listener != null) {
                    listener.onTrimStarted();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (draggingHandle == 0) {
                    return super.onTouchEvent(event);
                }
                long time = xToTime(x);
                if (draggingHandle == 1) {
                    // The clamp order matters: the start first stays MIN_TRIM_TIME before the end,
                    // then is kept from going below 0. Example: with the end at 3000 ms, a drag to
                    // 2500 ms gives a start of 2000 ms.
                    trimStartTime = Math.min(time, trimEndTime - MIN_TRIM_TIME);
                    trimStartTime = Math.max(0, trimStartTime);
                } else {
                    // Mirrors the start case: the end stays at least MIN_TRIM_TIME after the
                    // start, then is capped at duration.
                    trimEndTime = Math.max(time, trimStartTime + MIN_TRIM_TIME);
                    trimEndTime = Math.min(duration, trimEndTime);
                }
                // Same one-decimal seconds text the screen sets at the start
                String value = (trimEndTime - trimStartTime) * 1f / 1000 + "";
                // Cuts the decimal text to one digit after the point: 12345 ms gives 12.345, shown
                // as 12.3s.
                trimTimeText = value.substring(0, value.lastIndexOf(".") + 2) + "s";
                invalidate();
                if (listener != null) {
                    listener.onTrimTimeChanged(trimStartTime, trimEndTime);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (draggingHandle == 0) {
                    return super.onTouchEvent(event);
                }
                // Release ends the drag, and the listener gets the final range once.
                draggingHandle = 0;
                if (listener != null) {
                    listener.onTrimStopped(trimStartTime, trimEndTime);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Called from touch handling: once as a drag starts, on every move, and once as it ends.
     */
    public interface TrimRangeListener {
        void onTrimStarted();

        void onTrimTimeChanged(long trimStartTime, long trimEndTime);

        void onTrimStopped(long trimStartTime, long trimEndTime);
    }
}
