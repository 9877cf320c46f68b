/*
 * Seek bar fixed to 0..100, whose listener turns the generic seek bar callbacks into one progress
 * callback typed to this class.
 */
package com.camera.iphone11.pro.ui.module;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/** Seek bar of the colour temperature, 0..100 with 50 as neutral. */
public class ColorTemperatureSeekBar extends SeekBar {

    /** Seek bar listener that reports only the progress changes. */
    public interface ColorTemperatureChangeListener extends SeekBar.OnSeekBarChangeListener {
        void onColorTemperatureChanged(ColorTemperatureSeekBar seekBar, int progress, boolean fromUser);

        @Override
        default void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // The cast holds only while the listener is set on a ColorTemperatureSeekBar; on
            // another SeekBar it throws ClassCastException.
            onColorTemperatureChanged((ColorTemperatureSeekBar) seekBar, progress, fromUser);
        }

        /**
         * Touch start and stop do nothing by default, so implementers override only
         * onColorTemperatureChanged.
         */
        @Override
        default void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        default void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    public ColorTemperatureSeekBar(Context context) {
        this(context, null);
    }

    public ColorTemperatureSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(100);
    }
}
