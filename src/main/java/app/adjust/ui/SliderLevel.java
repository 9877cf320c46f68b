package app.adjust.ui;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;

/**
 * Slider whose min handle sets the effect's intensity; the max handle does nothing.
 */
public class SliderLevel extends ValueRange
{
    // the effect
    public GPUImageSharpenFilter effect;

    // construct a slider level
    public SliderLevel(GPUImageSharpenFilter e, float min, float max)
    {
        super(min, max);

        // save the effect
        effect = e;
    }

    // apply the current min level
    @Override
    public void applyMin(float value)
    {
        // scale the value
        value = scale(value, 0.0f, 4.0f);

        // apply new intensity level
        effect.setSharpness(value);
    }

    // apply the current max level
    @Override
    public void applyMax(float value) { }
}
