// Replacement for androidx.renderscript.ScriptIntrinsicBlur as plain Java pixel math: a Gaussian
// blur of each ARGB channel, run as a horizontal then a vertical pass, with sigma = 0.4 * radius + 0.6
// over radius pixels each side; edge pixels repeat outward.
package androidx.renderscript;

public class ScriptIntrinsicBlur {
    private Allocation input;
    private float radius = 5f;

    private ScriptIntrinsicBlur() {
    }

    public static ScriptIntrinsicBlur create(RenderScript rs, Element element) {
        return new ScriptIntrinsicBlur();
    }

    public void setInput(Allocation input) {
        this.input = input;
    }

    /** The radius must lie in (0, 25], as for the RenderScript intrinsic. */
    public void setRadius(float radius) {
        if (radius <= 0f || radius > 25f) {
            throw new IllegalArgumentException("Radius out of range (0 < r <= 25).");
        }
        this.radius = radius;
    }

    public void forEach(Allocation output) {
        int width = input.type.x;
        int height = input.type.y;
        float[] kernel = kernel();
        int[] temp = new int[width * height];
        pass(input.pixels, temp, width, height, kernel, true);
        pass(temp, output.pixels, width, height, kernel, false);
    }

    private float[] kernel() {
        int size = (int) Math.ceil(radius);
        float sigma = 0.4f * radius + 0.6f;
        float[] kernel = new float[2 * size + 1];
        float sum = 0f;
        for (int i = -size; i <= size; i++) {
            kernel[i + size] = (float) Math.exp(-(i * i) / (2f * sigma * sigma));
            sum += kernel[i + size];
        }
        for (int i = 0; i < kernel.length; i++) {
            kernel[i] /= sum;
        }
        return kernel;
    }

    private static void pass(int[] in, int[] out, int width, int height, float[] kernel, boolean horizontal) {
        int size = kernel.length / 2;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                float a = 0f;
                float r = 0f;
                float g = 0f;
                float b = 0f;
                for (int k = -size; k <= size; k++) {
                    int sx = horizontal ? Math.min(width - 1, Math.max(0, x + k)) : x;
                    int sy = horizontal ? y : Math.min(height - 1, Math.max(0, y + k));
                    int color = in[sy * width + sx];
                    float weight = kernel[k + size];
                    a += ((color >>> 24) & 0xFF) * weight;
                    r += ((color >> 16) & 0xFF) * weight;
                    g += ((color >> 8) & 0xFF) * weight;
                    b += (color & 0xFF) * weight;
                }
                out[y * width + x] = (Math.round(a) << 24) | (Math.round(r) << 16) | (Math.round(g) << 8) | Math.round(b);
            }
        }
    }
}
