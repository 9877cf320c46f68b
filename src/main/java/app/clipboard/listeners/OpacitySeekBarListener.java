/*
 * Listens to a seek bar and acts only when the finger is lifted. Unless the transparent-background
 * preference is set, it blurs the activity's original bitmap with a radius of progress divided by
 * four and shows the result in the image view.
 */
package app.clipboard.listeners;

import android.preference.PreferenceManager;
import android.widget.SeekBar;

import com.bramerel.clipboard.MainS23GalaxyClipboardActivity;

/**
 * 功能中文描述：剪贴簿背景模糊强度 SeekBar 滑动监听，手指松开后按进度重新处理原始图并刷新 ImageView（透明背景时不处理）
 */
public class OpacitySeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final MainS23GalaxyClipboardActivity activity;

    public OpacitySeekBarListener(MainS23GalaxyClipboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        try {
            if (!PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_select_transparent_bg", false)) {
                // Integer division: progress 10 gives 2 and progress 3 gives 0. Each pass starts
                // from originalBitmap, so blurs never stack; an exception or OutOfMemoryError
                // leaves the previous image showing.
                this.activity.processedBitmap = this.activity.applyBlur(this.activity.originalBitmap, seekBar.getProgress() / 4);
                this.activity.imageView.setImageBitmap(this.activity.processedBitmap);
            }
        } catch (Exception | OutOfMemoryError e) {
        }
    }
}
