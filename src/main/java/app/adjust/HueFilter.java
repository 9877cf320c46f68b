package app.adjust;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorMatrixFilter;

/**
 * Hue tool of the adjust screen: a GPU colour matrix made of a hue rotation (radians) and a
 * saturation factor (1 leaves colours unchanged). The screen sets hueAngle/saturation for display
 * and calls updateMatrix with one of the two matrices.
 */
public class HueFilter extends GPUImageColorMatrixFilter {
    /**
     * Luminance weights used by both matrices.
     */
    private static final float LUM_R = 0.213f;
    private static final float LUM_G = 0.715f;
    private static final float LUM_B = 0.072f;

    public float hueAngle;
    public float saturation = 1.0f;
    public final float[] hueMatrix = new float[16];
    public final float[] saturationMatrix = new float[16];

    public HueFilter(float hueAngle) {
        // The shader starts from the identity at full intensity; the constructor then sets the hue
        // rotation.
        super(1.0f, identity());
        this.hueAngle = hueAngle;
        // Both matrices start as identity, so the product in updateMatrix is valid before the
        // other one is ever set.
        System.arraycopy(identity(), 0, hueMatrix, 0, 16);
        System.arraycopy(identity(), 0, saturationMatrix, 0, 16);
        // hueAngle is in degrees, but updateMatrix takes radians.
        updateMatrix(hueMatrix, (float) Math.toRadians(hueAngle));
    }

    /**
     * Rebuilds the given matrix (hueMatrix from an angle in radians, saturationMatrix from a
     * factor) and hands the product of both to the shader.
     */
    public void updateMatrix(float[] matrix, float value) {
        // Matrices are told apart by reference, not contents: any other array falls through both
        // branches and only resends the current product.
        if (matrix == hueMatrix) {
            // At angle 0 (cos 1, sin 0) every row reduces to the identity. For any angle each row
            // sums to 1 (the weights add up to 1.000 and the sin terms cancel), so greys stay
            // grey.
            float cos = (float) Math.cos(value);
            float sin = (float) Math.sin(value);
            set(matrix,
                    LUM_R + cos * (1 - LUM_R) + sin * -LUM_R,
                    LUM_G + cos * -LUM_G + sin * -LUM_G,
                    LUM_B + cos * -LUM_B + sin * (1 - LUM_B),
                    LUM_R + cos * -LUM_R + sin * 0.143f,
                    LUM_G + cos * (1 - LUM_G) + sin * 0.140f,
                    LUM_B + cos * -LUM_B + sin * -0.283f,
                    LUM_R + cos * -LUM_R + sin * -(1 - LUM_R),
                    LUM_G + cos * -LUM_G + sin * LUM_G,
                    LUM_B + cos * (1 - LUM_B) + sin * LUM_B);
        } else if (matrix == saturationMatrix) {
            // Saturation 0 gives every channel the luminance (grey), 1 gives the identity, and
            // above 1 pushes colours away from grey. Each row still sums to 1.
            float inv = 1 - value;
            set(matrix,
                    inv * LUM_R + value, inv * LUM_G, inv * LUM_B,
                    inv * LUM_R, inv * LUM_G + value, inv * LUM_B,
                    inv * LUM_R, inv * LUM_G, inv * LUM_B + value);
        }
        // Saturation is applied after hue, because multiply applies its second argument first.
        setColorMatrix(multiply(saturationMatrix, hueMatrix));
    }

    /**
     * Stores a 3x3 colour transform as the shader's 4x4 matrix, alpha untouched: the shader
     * multiplies the colour as a row vector, so entries 0-3 are the weights of the output red.
     */
    private static void set(float[] m, float rr, float rg, float rb, float gr, float gg, float gb,
                            float br, float bg, float bb) {
        float[] values = {
                rr, rg, rb, 0,
                gr, gg, gb, 0,
                br, bg, bb, 0,
                0, 0, 0, 1};
        System.arraycopy(values, 0, m, 0, 16);
    }

    /**
     * The transform that applies b first and then a (entry out * 4 + in weighs input in).
     */
    public static float[] multiply(float[] a, float[] b) {
        float[] result = new float[16];
        for (int out = 0; out < 4; out++) {
            for (int in = 0; in < 4; in++) {
                float sum = 0;
                for (int k = 0; k < 4; k++) {
                    // Row out of a times column in of b. With both as identity, only k == out ==
                    // in adds 1.
                    sum += a[out * 4 + k] * b[k * 4 + in];
                }
                result[out * 4 + in] = sum;
            }
        }
        return result;
    }

    private static float[] identity() {
        return new float[]{1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};
    }
}
