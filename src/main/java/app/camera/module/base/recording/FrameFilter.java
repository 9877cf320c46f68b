/*
 * Compiles a pass-through shader program lazily on the first draw(), so draw() needs a current GL
 * context on the calling thread, and the program belongs to that context. Each draw points the
 * attributes at a full-screen quad and matching texture coordinates, samples the texture through
 * unit 0, draws four vertices as a triangle strip, then unbinds attributes and texture.
 */
package app.camera.module.base.recording;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/** Draws a 2D texture over the whole current surface; the recorder uses it to copy frames. */
public class FrameFilter {
    private static final String VERTEX_SHADER = "attribute vec4 position;\n"
            + "attribute vec2 inputTextureCoordinate;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main() {\n"
            + "    gl_Position = position;\n"
            + "    textureCoordinate = inputTextureCoordinate;\n"
            + "}";
    private static final String FRAGMENT_SHADER = "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"
            + "}";
    /**
     * Clip-space corners ordered bottom-left, bottom-right, top-left, top-right, so a four-vertex
     * triangle strip covers the viewport.
     */
    private static final float[] CUBE = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    /**
     * Texture coordinates in the same corner order, mapping the whole texture without a flip.
     */
    private static final float[] TEXTURE = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};

    // Texture drawn when draw() is given none.
    public final int sourceTexture;
    private int program;
    /**
     * Direct buffers in native order, because GL reads client-side vertex arrays from native
     * memory.
     */
    private final FloatBuffer cubeBuffer = floatBuffer(CUBE);
    private final FloatBuffer textureBuffer = floatBuffer(TEXTURE);

    public FrameFilter(int sourceTexture) {
        this.sourceTexture = sourceTexture;
    }

    private static FloatBuffer floatBuffer(float[] values) {
        // 4 bytes per float; the position is reset so that GL reads from the first value.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    public void draw(int textureId) {
        // A program of 0 means it has not been built yet.
        if (program == 0) {
            program = GLES20.glCreateProgram();
            GLES20.glAttachShader(program, loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
            GLES20.glAttachShader(program, loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
            GLES20.glLinkProgram(program);
        }
        // A texture id of 0 or less falls back to sourceTexture.
        int texture = textureId > 0 ? textureId : sourceTexture;
        GLES20.glUseProgram(program);
        int position = GLES20.glGetAttribLocation(program, "position");
        int coordinate = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(coordinate, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(coordinate);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        // Points the sampler at unit 0, which matches glActiveTexture above.
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "inputImageTexture"), 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(coordinate);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }
}
