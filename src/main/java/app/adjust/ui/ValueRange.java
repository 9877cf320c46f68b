/*
 * Abstract numeric interval with subclass hooks for applying new bounds and a helper that rescales
 * a value from this interval into another.
 */
package app.adjust.ui;

import app.math.CommonUtils;


public abstract class ValueRange {
    public float min, max;

    /**
     * The parameters min and max are the target interval and shadow the fields. The factor is the
     * target span over this span, e.g. 0..100 into 0..1 gives 0.01.
     */
    public float scale(float value, float min, float max) {
        return CommonUtils.scaleDiffOffset(value, this.min, (max - min) / (this.max - this.min), min);
    }

    public abstract void applyMin(float min);

    public abstract void applyMax(float max);

    public ValueRange(float min, float max) {
        this.min = min;
        this.max = max;
    }
}
