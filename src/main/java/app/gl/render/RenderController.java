/*
 * Forwards frames to a GLRender: drawFrame remembers the latest frame and enqueues command 2 with
 * it. The constructor does not keep the context it receives.
 */
package app.gl.render;

import android.content.Context;

import com.camera.iphone11.pro.glessential.GLRender;

import app.effect.filter.CameraListener;

public class RenderController {
    public GLRender render;

    public CameraListener currentFrame;

    public RenderController(Context context, GLRender render) {
        this.render = render;
    }

    public void drawFrame(CameraListener renderFrame) {
        this.currentFrame = renderFrame;
        this.render.enqueueCommand(2, renderFrame, null);
    }
}
