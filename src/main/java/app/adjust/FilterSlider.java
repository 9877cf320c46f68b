package app.adjust;

import app.adjust.ui.ValueRange;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter;

/**
 * Highlight/shadow sliders: the min handle darkens highlights (1 = unchanged, 0 = darkest), the
 * max handle lightens shadows (0 = unchanged, 1 = lightest).
 */
public class FilterSlider extends ValueRange {
    public GPUImageHighlightShadowFilter effect;

    public FilterSlider(GPUImageHighlightShadowFilter effect, float min, float max) {
        super(min, max);
        this.effect = effect;
    }

    @Override
    public void applyMin(float value) {
        // Highlights run from 1 at the min end to 0 at the max end, the opposite way to shadows
        // below.
        effect.setHighlights(scale(value, 1.0f, 0.0f));
    }

    @Override
    public void applyMax(float value) {
        // Shadows run the other way from highlights: 0 is the untouched end here.
        effect.setShadows(scale(value, 0.0f, 1.0f));
    }
}
