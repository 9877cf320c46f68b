package app.adjust.ui;

import com.adjust.RangeSeekBar;

/**
 * Callbacks of the adjust screen's float sliders.
 */
public interface RangeListener {
    /**
     * Both handle values come in each call. A listener for one handle reads it from min or max.
     */
    void onProgress(RangeSeekBar seekBar, float min, float max, boolean fromUser);

    void onStartTouch(RangeSeekBar seekBar, boolean isLeft);

    void onStopTouch(RangeSeekBar seekBar, boolean isLeft);
}
