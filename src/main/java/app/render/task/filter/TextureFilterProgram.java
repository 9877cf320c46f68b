/*
 * Shader program for ordinary texture filters, with shader files or source strings chosen by the
 * caller. Its link adds a lookup of the sTexture uniform. Unlike the base attributes, that lookup
 * is not checked, so it stays -1 if the uniform is absent.
 */
package app.render.task.filter;

import android.content.Context;
import android.opengl.GLES20;

import app.ui.listeners.BlurUtil;

public class TextureFilterProgram extends ShaderProgram {
    public int textureLocation;

    public TextureFilterProgram(Context context, String vertexPath, String fragmentPath) {
        super(context, vertexPath, fragmentPath);
    }

    @Override
    public void link() {
        super.link();
        textureLocation = GLES20.glGetUniformLocation(program, "sTexture");
        BlurUtil.clearGlErrors();
    }

    public TextureFilterProgram(String vertexShaderSource, String fragmentShaderSource) {
        super(vertexShaderSource, fragmentShaderSource);
    }
}
