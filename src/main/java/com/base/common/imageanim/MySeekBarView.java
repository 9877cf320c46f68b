/*
 * Wraps SeekBar's own change listener so that callers get progress events typed as this view. Only
 * progress changes are forwarded; the start and stop of touch tracking are dropped.
 */
package com.base.common.imageanim;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/** A SeekBar that reports its progress to one listener, with itself as the view. */
public class MySeekBarView extends SeekBar {

    public interface OnProgressChangeListener {
        void onProgressChanged(MySeekBarView seekBar, int progress, boolean fromUser);
    }

    public MySeekBarView(Context context) {
        super(context);
    }

    public MySeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MySeekBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnProgressChangedListener(final OnProgressChangeListener listener) {
        // This goes through SeekBar's single change-listener slot, so it replaces any earlier
        // listener, and null clears it.
        setOnSeekBarChangeListener(listener == null ? null : new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Passes MySeekBarView.this instead of the SeekBar argument, so the listener
                // receives this view's type.
                listener.onProgressChanged(MySeekBarView.this, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }
}
