package app.filter.base;

import android.content.Context;
import android.opengl.GLES20;

import app.render.task.filter.TextureFilterProgram;
import app.render.task.geometry.VertexBuffers;
import app.ui.listeners.BlurUtil;

/**
 * Base of the full-screen shader filters: a texture program made of a plain pass-through vertex
 * shader and the fragment shader read from assets, drawn on a full-screen quad of width x height.
 */
public abstract class GlFilterBase {
    /**
     * Positions pass through unchanged and the xy texture coordinates reach the fragment shader as
     * vTextureCoord, which fragment shaders must declare.
     */
    private static final String VERTEX_SHADER = "attribute vec4 aPosition;\n"
            + "attribute vec4 aTextureCoord;\n"
            + "varying vec2 vTextureCoord;\n"
            + "void main() {\n"
            + "    gl_Position = aPosition;\n"
            + "    vTextureCoord = aTextureCoord.xy;\n"
            + "}";

    public final Context context;
    public final TextureFilterProgram shader;
    public final VertexBuffers drawer = new VertexBuffers(false);
    public int width;
    public int height;

    public GlFilterBase(Context context, String fragmentShaderPath) {
        this.context = context;
        // Only the source is read here; compiling and linking wait for useProgram on the GL
        // thread.
        shader = new TextureFilterProgram(VERTEX_SHADER, BlurUtil.readAssetText(context, fragmentShaderPath));
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Links the program on first use (on the GL thread), then binds it with the quad. */
    public void useProgram() {
        // Program 0 means not linked yet.
        if (shader.program == 0) {
            shader.link();
        }
        shader.use();
        drawer.bindVertexCoords(shader.positionLocation);
        drawer.bindTextureCoords(shader.texCoordLocation);
    }

    public static void setFloat(int program, String name, float value) {
        // The location is looked up on every call; a name the shader lacks gives -1, which
        // glUniform ignores.
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, name), value);
    }

    /** Uploads a vec2, vec3 or vec4 uniform from an array of that length. */
    public static void setFloatArray(int program, String name, float[] values) {
        int location = GLES20.glGetUniformLocation(program, name);
        if (values.length == 2) {
            GLES20.glUniform2fv(location, 1, values, 0);
        } else if (values.length == 3) {
            GLES20.glUniform3fv(location, 1, values, 0);
        } else if (values.length == 4) {
            GLES20.glUniform4fv(location, 1, values, 0);
        } else {
            // Any other length is uploaded as a float array uniform with that many elements.
            GLES20.glUniform1fv(location, values.length, values, 0);
        }
    }

    public abstract void render(int textureId);
}
