package app.adjust.ui;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;

// a slider for levels
public class ColorSlider extends ValueRange
{
    // the effect
    public GPUImageWhiteBalanceFilter effect;

    // construct a color slider
    public ColorSlider(GPUImageWhiteBalanceFilter e, float min, float max)
    {
        // Min handle maps onto 2000..8000, max handle onto -100..100.
        super(min, max);

        // save the effect
        effect = e;
    }

    // apply the current min level
    @Override
    public void applyMin(float value)
    {
        // scale the value
        value = scale(value, 2000.0f, 8000.0f);

        // apply new level
        effect.setTemperature(value);
    }

    // apply the current max level
    @Override
    public void applyMax(float value)
    {
        // scale the value
        value = scale(value, -100.0f, 100.0f);

        // apply new level
        // The filter keeps the -100..100 range and hands the shader the value divided by 100,
        // so 50 becomes 0.5.
        effect.setTint(value);
    }
}
