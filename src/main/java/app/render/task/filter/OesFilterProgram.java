/*
 * Shader program for the external camera texture, loading the oes vertex shader and the
 * pass-through fragment shader from assets. After the base link it looks up the uSTMatrix and
 * sTexture uniforms; a missing uSTMatrix throws, while a missing sTexture is left at -1.
 */
package app.render.task.filter;

import android.content.Context;
import android.opengl.GLES20;

import app.ui.listeners.BlurUtil;

public class OesFilterProgram extends ShaderProgram {
    public int stMatrixLocation;
    public int textureLocation;

    public OesFilterProgram(Context context) {
        super(context, "filter/vsh/base/oes.glsl", "filter/fsh/base/pass_through.glsl");
    }

    @Override
    public void link() {
        super.link();
        stMatrixLocation = GLES20.glGetUniformLocation(program, "uSTMatrix");
        BlurUtil.clearGlErrors();
        if (stMatrixLocation == -1) {
            throw new RuntimeException("Could not get attrib location for uSTMatrix");
        }
        textureLocation = GLES20.glGetUniformLocation(program, "sTexture");
        BlurUtil.clearGlErrors();
    }
}
