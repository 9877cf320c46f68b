package com.adjust;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Slider that stops on whole numbers only (white balance temperature and tint).
 */
public class StepInRangeSeekBar extends RangeSeekBar {

    public StepInRangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float adjust(float progress) {
        return Math.round(progress);
    }
}
