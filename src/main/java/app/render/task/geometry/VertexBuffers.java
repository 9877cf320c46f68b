/*
 * Full-screen quad geometry: clip-space corner positions and matching texture coordinates held in
 * float buffers. The buffers are bound to shader attribute locations and drawn as a four-vertex
 * triangle strip, so both bind calls must come before draw. The mirror flag selects texture
 * coordinates flipped vertically by the library's rotation helper instead of the unrotated set.
 */
package app.render.task.geometry;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.util.Rotation;

import jp.co.cyberagent.android.gpuimage.util.TextureRotationUtil;
import app.ui.listeners.BlurUtil;

import java.nio.FloatBuffer;

public class VertexBuffers {
    /**
     * Four vertices of x, y and z, ordered bottom-left, bottom-right, top-left, top-right, so a
     * strip over them forms two triangles covering -1 to 1 on both axes.
     */
    public final float[] vertexCoords = {-1.0f, -1.0f, 0.0f, 1.0f, -1.0f, 0.0f, -1.0f, 1.0f, 0.0f, 1.0f, 1.0f, 0.0f};
    public FloatBuffer vertexBuffer;
    public FloatBuffer textureBuffer;

    public VertexBuffers(boolean mirror) {
        this.vertexBuffer = BlurUtil.toFloatBuffer(vertexCoords, 0);
        if (mirror) {
            this.textureBuffer = BlurUtil.toFloatBuffer(TextureRotationUtil.getRotation(Rotation.NORMAL, false, true), 0);
        } else {
            this.textureBuffer = BlurUtil.toFloatBuffer(TextureRotationUtil.TEXTURE_NO_ROTATION, 0);
        }
    }

    public void draw() {
        // Draws vertices 0 to 3, which is two triangles, using whatever program and attributes are
        // currently bound.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    public void bindTextureCoords(int attributeLocation) {
        if (textureBuffer == null) return;
        // The pointer reads from the buffer's current position, so it is rewound to the first
        // coordinate.
        textureBuffer.position(0);
        // Two floats per vertex with stride 0, meaning the coordinates are tightly packed.
        GLES20.glVertexAttribPointer(attributeLocation, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        BlurUtil.clearGlErrors();
        GLES20.glEnableVertexAttribArray(attributeLocation);
        BlurUtil.clearGlErrors();
    }

    public void bindVertexCoords(int attributeLocation) {
        if (vertexBuffer == null) return;
        vertexBuffer.position(0);
        // Three floats per vertex, matching the x, y, z layout of vertexCoords.
        GLES20.glVertexAttribPointer(attributeLocation, 3, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        BlurUtil.clearGlErrors();
        GLES20.glEnableVertexAttribArray(attributeLocation);
        BlurUtil.clearGlErrors();
    }
}
