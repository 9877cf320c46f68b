package app.filter.adjust;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

/**
 * The camera's vignette: GPUImage's vignette whose dark edge grows with strength (0.1 to 1.0 from
 * the seek bar); the darkening starts at 0.75 of the radius for the weakest and 0.3 for the
 * strongest setting.
 */
public class VignetteFilter extends GPUImageVignetteFilter {
    public float strength = 0.5f;

    @Override
    public void onInitialized() {
        super.onInitialized();
        // Strength 0.1 gives start 0.75 and 1.0 gives 0.3. Strength is read only here, so a later
        // change needs the filter initialized again.
        setVignetteStart(0.8f - strength * 0.5f);
        setVignetteEnd(1.0f);
    }
}
