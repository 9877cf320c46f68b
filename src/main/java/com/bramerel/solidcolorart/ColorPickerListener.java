/*
 * Routes a picked color to one of three uses: the start or end of the custom gradient preview, or
 * a full solid-color apply on a background thread behind a loading indicator.
 */
package com.bramerel.solidcolorart;

import android.view.View;
import ui.color.picker.ResultHelper;

public class ColorPickerListener implements ResultHelper.OnColorPickedListener {
    public final MainS23GalaxySolidColorArtActivity activity;
    
    public ColorPickerListener(MainS23GalaxySolidColorArtActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onColorPicked(int color) {
        // isRecoloring is checked first, so it wins if isEraseMode is also set; the color becomes
        // the gradient start and is kept in defaultColor, while lastColor stays the end.
        if (activity.isRecoloring) {
            activity.customLeft.setBackgroundColor(color);
            activity.defaultColor = color;
            CustomGradientView gradientView = activity.customGradientView;
            int endColor = activity.lastColor;
            gradientView.startColor = color;
            gradientView.endColor = endColor;
            gradientView.invalidate();
        } else if (activity.isEraseMode) {
            activity.customRight.setBackgroundColor(color);
            activity.lastColor = color;
            CustomGradientView gradientView = activity.customGradientView;
            gradientView.startColor = activity.defaultColor;
            gradientView.endColor = color;
            gradientView.invalidate();
        } else {
            // The loader is shown here on the UI thread; ColorResetRunnable stops and hides it
            // once the background work ends.
            activity.loadingView.setVisibility(View.VISIBLE);
            activity.loadingView.start();
            new Thread(new ColorApplyRunnable(this, color)).start();
        }
    }
}
