/*
 * Builds a colour picker dialog entirely in code: a swatch, three sliders for hue, saturation and
 * brightness, a hidden alpha slider and an OK button. The colour lives in two fields, hsv and
 * alpha, which the constructor fills from the initial colour before any slider is created, so
 * every slider starts at that colour. Each slider's listener writes its own channel back into
 * those fields and repaints the swatch through getColor. OK passes getColor to the listener, if
 * one is set, and then closes the dialog.
 */
package app.clipboard.colorpicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.camera.iphone11.pro.R;

import app.util.DensityUtils;

/**
 * Picks a colour with sliders for hue, saturation and brightness, and, when shown, alpha. A
 * swatch shows the colour; OK hands it to the listener and closes the dialog.
 */
public class ColorPickerDialog extends Dialog {

    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }

    /** The same report under the name one screen uses. */
    public interface ColorChangeListener extends OnColorChangedListener {
    }

    /**
     * Hue is kept in degrees from 0 to 360, while saturation and brightness are kept from 0 to 1,
     * which is the layout Color.colorToHSV and Color.HSVToColor use.
     */
    private final float[] hsv = new float[3];
    /**
     * Alpha from 0 to 255, taken from the initial colour, so a hidden alpha slider still keeps
     * that alpha in the result.
     */
    private int alpha;
    private final View swatch;
    private final LinearLayout alphaRow;
    /**
     * May stay null; OK then only closes the dialog.
     */
    private OnColorChangedListener listener;

    public ColorPickerDialog(Context context, int initialColor) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Must run before the sliders are built, because their starting positions are read from
        // hsv.
        Color.colorToHSV(initialColor, hsv);
        alpha = Color.alpha(initialColor);
        int pad = DensityUtils.dp2px(16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(Color.WHITE);
        swatch = new View(context);
        root.addView(swatch, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(48)));
        root.addView(slider(context, R.string.common_color_hue, 360, Math.round(hsv[0]), 0));
        // Saturation and brightness become whole percents on a 0 to 100 slider, e.g. 0.734 rounds
        // to 73, so the slider can step only by 0.01.
        root.addView(slider(context, R.string.common_color_saturation, 100, Math.round(hsv[1] * 100), 1));
        root.addView(slider(context, R.string.common_color_brightness, 100, Math.round(hsv[2] * 100), 2));
        // Built with the initial alpha and hidden, so getColor keeps, e.g., alpha 128 unless
        // setAlphaSliderVisible shows the row and the user moves it.
        alphaRow = slider(context, R.string.common_color_alpha, 255, alpha, 3);
        alphaRow.setVisibility(View.GONE);
        root.addView(alphaRow);
        Button ok = new Button(context);
        ok.setId(R.id.common_color_ok);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onColorChanged(getColor());
                }
                dismiss();
            }
        });
        root.addView(ok);
        setContentView(root);
        // Paints the swatch once, because the slider listeners only repaint it after a change.
        updateSwatch();
    }

    /** One labelled slider; channel 0..3 = hue, saturation, brightness, alpha. */
    private LinearLayout slider(Context context, int label, int max, int value, final int channel) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(context);
        text.setText(label);
        row.addView(text);
        SeekBar bar = new SeekBar(context);
        bar.setMax(max);
        bar.setProgress(value);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (channel == 3) {
                    alpha = progress;
                } else {
                    // Hue progress is stored as degrees (180 stays 180), while the other two are
                    // divided by 100 (a progress of 75 on saturation stores 0.75).
                    hsv[channel] = channel == 0 ? progress : progress / 100f;
                }
                updateSwatch();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        row.addView(bar);
        return row;
    }

    private void updateSwatch() {
        swatch.setBackgroundColor(getColor());
    }

    public int getColor() {
        // Combines the current alpha with the three HSV values, so the swatch and OK always report
        // the same colour.
        return Color.HSVToColor(alpha, hsv);
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    public void setAlphaSliderVisible(boolean visible) {
        alphaRow.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setAlphaEnabled(boolean enabled) {
        setAlphaSliderVisible(enabled);
    }
}
