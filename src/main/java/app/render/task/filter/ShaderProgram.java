/*
 * Base class for GL shader programs. It holds the vertex and fragment sources, either read from
 * asset paths or passed in directly. link compiles and links them and records the aPosition and
 * aTextureCoord attribute locations. link must run with a GL context current and before use, and
 * subclasses extend it to fetch their own uniforms.
 */
package app.render.task.filter;

import android.content.Context;
import android.opengl.GLES20;

import app.ui.listeners.BlurUtil;

public abstract class ShaderProgram {
    public int program;
    public int positionLocation;
    public int texCoordLocation;
    public String vertexShaderSource;
    public String fragmentShaderSource;

    public ShaderProgram(Context context, String vertexPath, String fragmentPath) {
        // With a null context both sources stay null.
        if (context != null) {
            this.vertexShaderSource = BlurUtil.readAssetText(context, vertexPath);
            this.fragmentShaderSource = BlurUtil.readAssetText(context, fragmentPath);
        }
    }

    public void link() {
        program = BlurUtil.createProgram(vertexShaderSource, fragmentShaderSource);
        // If linking fails and returns 0, the attribute locations keep their default 0 and no
        // exception is thrown.
        if (program == 0) return;
        positionLocation = GLES20.glGetAttribLocation(program, "aPosition");
        BlurUtil.clearGlErrors();
        // A location of -1 means the linked program has no active attribute of that name, so the
        // missing attribute is reported here instead of at draw time.
        if (positionLocation == -1) {
            throw new RuntimeException("Could not get attrib location for aPosition");
        }
        texCoordLocation = GLES20.glGetAttribLocation(program, "aTextureCoord");
        BlurUtil.clearGlErrors();
        if (texCoordLocation == -1) {
            throw new RuntimeException("Could not get attrib location for aTextureCoord");
        }
    }

    public void use() {
        GLES20.glUseProgram(program);
        BlurUtil.clearGlErrors();
    }

    /**
     * Takes shader source text directly instead of reading assets, so no Context is needed.
     */
    public ShaderProgram(String vertexShaderSource, String fragmentShaderSource) {
        this.vertexShaderSource = vertexShaderSource;
        this.fragmentShaderSource = fragmentShaderSource;
    }
}
