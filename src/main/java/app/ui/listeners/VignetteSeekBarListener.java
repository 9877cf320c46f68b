/*
 * Turns a seek bar position into a vignette strength, stores it on the renderer and, when the
 * vignette group is active, swaps a new vignette filter into the filter chain.
 */
package app.ui.listeners;

import android.widget.SeekBar;

import app.filter.adjust.VignetteFilter;
import com.camera.iphone11.pro.filter.helper.FilterType;
import com.camera.iphone11.pro.glessential.GLRender;
import com.camera.iphone11.pro.ui.MainMainS23GalaxyActivity;
import app.common.base.variant.AppVariant;

public class VignetteSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final MainMainS23GalaxyActivity activity;

    public VignetteSeekBarListener(MainMainS23GalaxyActivity context) {
        this.activity = context;
    }

    @Override
    public void onProgressChanged(SeekBar view, int progress, boolean fromUser) {
        GLRender glRender = activity.glRender;
        // Adding 1 keeps position 0 above zero: 0 gives 0.1 and 9 gives 1.0.
        float strength = ((float) (progress + 1)) / 10.0f;

        // A new filter is built on every change instead of changing the current one.
        VignetteFilter filter = (VignetteFilter) AppVariant.createFilter(FilterType.VIGNETTE_FILTER);
        filter.strength = strength;
        glRender.vignetteStrength = strength;

        // The group's index in activeGroups is used as the slot in the filter chain. When the
        // group is absent, only vignetteStrength is updated.
        int index = glRender.activeGroups.indexOf(glRender.vignetteGroup);
        if (index != -1) {
            glRender.filterChain.replaceFilter(filter, index);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // no-op
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // no-op
    }
}
