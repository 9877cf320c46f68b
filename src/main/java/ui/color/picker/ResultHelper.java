/*
 * Builds a colour picker dialog in code. The constructor splits the initial colour into hue,
 * saturation, brightness and alpha and sets each slider from them, and every slider change
 * recolours the preview. getColor reads the sliders back into hsv and alpha, and both the preview
 * and OK use it; OK passes the colour to the listener set through setOnColorChangedListener and
 * then closes the dialog. The alpha slider starts hidden, so until setAlphaSliderVisible(true) the
 * colour keeps the initial colour's alpha.
 */
package ui.color.picker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Colour picker dialog: sliders for hue, saturation, brightness and (when shown) alpha over a
 * preview of the colour; OK hands the colour to the listener.
 */
public class ResultHelper extends Dialog {

    public interface OnColorPickedListener {
        void onColorPicked(int color);
    }

    public final float[] hsv = new float[3];
    public int alpha;
    public OnColorPickedListener listener;
    public final View preview;
    public final SeekBar hueBar;
    public final SeekBar saturationBar;
    public final SeekBar valueBar;
    public final SeekBar alphaBar;
    public final TextView alphaLabel;

    public ResultHelper(Context context, int initialColor) {
        super(context);
        Color.colorToHSV(initialColor, hsv);
        alpha = Color.alpha(initialColor);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFF2B2B2B);
        preview = new View(context);
        root.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 120));
        // Hue runs 0..360 in whole degrees, while saturation and brightness are scaled to 0..100
        // for the integer slider; for example, a saturation of 0.456 becomes 46.
        hueBar = addBar(context, root, "Hue", 360, Math.round(hsv[0]));
        saturationBar = addBar(context, root, "Saturation", 100, Math.round(hsv[1] * 100));
        valueBar = addBar(context, root, "Brightness", 100, Math.round(hsv[2] * 100));
        alphaLabel = new TextView(context);
        // The alpha bar is added without a label, and its label is then inserted just above it, so
        // both can be hidden together.
        alphaBar = addBar(context, root, null, 255, alpha);
        alphaLabel.setText("Alpha");
        alphaLabel.setTextColor(Color.WHITE);
        root.addView(alphaLabel, root.indexOfChild(alphaBar));
        setAlphaSliderVisible(false);
        Button okButton = new Button(context);
        okButton.setText(android.R.string.ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onColorPicked(getColor());
                }
                // The dialog closes even when no listener is set, so OK then discards the colour.
                dismiss();
            }
        });
        root.addView(okButton);
        setContentView(root);
        updatePreview();
    }

    public final SeekBar addBar(Context context, LinearLayout root, String label, int max, int progress) {
        if (label != null) {
            TextView text = new TextView(context);
            text.setText(label);
            text.setTextColor(Color.WHITE);
            root.addView(text);
        }
        SeekBar bar = new SeekBar(context);
        bar.setMax(max);
        bar.setProgress(progress);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
                updatePreview();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        root.addView(bar);
        return bar;
    }

    public int getColor() {
        if (hueBar != null) {
            hsv[0] = hueBar.getProgress();
            hsv[1] = saturationBar.getProgress() / 100.0f;
            hsv[2] = valueBar.getProgress() / 100.0f;
        }
        // A hidden alpha bar is ignored, so alpha stays as last read or as taken from the initial
        // colour.
        if (alphaBar != null && alphaBar.getVisibility() == View.VISIBLE) {
            alpha = alphaBar.getProgress();
        }
        return Color.HSVToColor(alpha, hsv);
    }

    public final void updatePreview() {
        // The preview is recoloured only once the preview and the last-built sliders exist.
        if (preview != null && valueBar != null && alphaBar != null) {
            preview.setBackgroundColor(getColor());
        }
    }

    public void setOnColorChangedListener(OnColorPickedListener listener) {
        this.listener = listener;
    }

    /**
     * GONE also removes the bar and its label from the layout space, not just from view.
     */
    public void setAlphaSliderVisible(boolean visible) {
        alphaBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        alphaLabel.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
