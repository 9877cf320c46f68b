/*
 * Draws one textured quad through the line_blur shader. On each render call it feeds the
 * Shadertoy-style uniforms iResolution and iGlobalTime, plus center, tiltHeight and ratio.
 * useProgram comes first because glUniform calls apply to the program currently in use.
 */
package app.filter.shader;

import android.content.Context;
import android.opengl.GLES20;

import app.filter.base.GlFilterBase;
import app.data.PermissionChecker;

import java.nio.FloatBuffer;

public class LineBlurFilter extends GlFilterBase {

    public float[] center = new float[]{0.5f, 0.5f};
    public float tiltHeight = 0.4f;
    public final long startTime;

    public LineBlurFilter(Context mContext) {
        super(mContext, "filter/fsh/shadertoy/line_blur.glsl");
        startTime = System.currentTimeMillis();
    }

    @Override
    public void render(int textureID) {
        useProgram();

        int resolutionLocation = GLES20.glGetUniformLocation(this.shader.program, "iResolution");
        GLES20.glUniform3fv(resolutionLocation, 1, FloatBuffer.wrap(new float[]{(float) this.width, (float) this.height, 1.0f}));

        // Seconds since construction as a float, e.g. 2500 ms elapsed gives 2.5; it keeps growing
        // for as long as the filter lives.
        float time = (float) (System.currentTimeMillis() - startTime) / 1000f;
        setFloat(this.shader.program, "iGlobalTime", time);

        setFloatArray(this.shader.program, "center", center);
        setFloat(this.shader.program, "tiltHeight", tiltHeight);
        // Height over width, e.g. 1080 wide by 1920 high gives about 1.78; this is float division,
        // so a zero width yields Infinity or NaN rather than an exception.
        setFloat(this.shader.program, "ratio", (float) this.height / (float) this.width);

        // 33984 is GL_TEXTURE0
        PermissionChecker.bindTexture(textureID, 33984, this.shader.textureLocation, 0);

        GLES20.glViewport(0, 0, this.width, this.height);
        drawer.draw();
    }
}
