package app.adjust.ui;

/**
 * Slider whose min handle sets the effect's intensity; the max handle does nothing.
 */
public class SliderLevel extends ValueRange
{
    // the effect
    public i.a.a.a.a.h.c_2 effect;

    // construct a slider level
    public SliderLevel(i.a.a.a.a.h.c_2 e, float min, float max)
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
        effect.j = value;
        // Passes both fields so the effect sees the new j together with the unchanged i.
        effect.g(effect.i, effect.j);
    }

    // apply the current max level
    @Override
    public void applyMax(float value) { }
}
