/*
 * Connects the video encoder to the GL render path. It gives the encoder a frame filter built from
 * the render's filter source. It then captures the calling thread's current EGL context and the
 * surface filter's texture id, and hands both, with the encoder's input surface, to the encoder
 * renderer under its lock. Finally it registers the encoder as the render's overlay renderer. It
 * must run on the thread whose EGL context should be shared.
 */
package app.camera.gesture;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.camera.iphone11.pro.glessential.GLRender;

import app.camera.module.base.recording.FrameFilter;
import app.camera.module.base.recording.EncoderRenderer;
import app.camera.module.base.recording.VideoEncoder;

public class EglSetupTask implements Runnable {
    public final GLRender render;
    public final VideoEncoder encoder;

    public EglSetupTask(GLRender render, VideoEncoder encoder) {
        this.render = render;
        this.encoder = encoder;
    }

    @Override
    public void run() {
        // With no encoder the task changes nothing, and the overlay renderer is left as it was.
        if (encoder == null) return;
        encoder.renderer.frameFilter = new FrameFilter(render.filterSource);
        // EGL14.eglGetCurrentContext returns the context bound to the calling thread, so calling
        // this anywhere but the GL thread would hand over no usable context.
        EGLContext context = EGL14.eglGetCurrentContext();
        int textureId = render.surfaceFilter.textureId;
        EncoderRenderer renderer = encoder.renderer;
        Surface surface = encoder.inputSurface;
        // Only a null input surface fails all three checks, so a missing surface throws here
        // before anything is handed over.
        if (!(surface instanceof Surface) && !((Object) surface instanceof SurfaceTexture) && !(surface instanceof SurfaceHolder)) {
            throw new RuntimeException("unsupported window type:" + surface);
        }
        // Hand the current EGL context to the encoder's thread and wait until it has picked it up
        synchronized (renderer.lock) {
            if (!renderer.released) {
                renderer.sharedContext = context;
                renderer.textureId = textureId;
                renderer.surface = surface;
                renderer.requestSetEgl = true;
                renderer.requestDraw = true;
                renderer.lock.notifyAll();
                try {
                    // Blocks this thread until another thread calls notify on the same lock; an
                    // interrupt ends the wait quietly.
                    renderer.lock.wait();
                } catch (InterruptedException e) {
                }
            }
        }
        render.overlayRenderer = encoder;
    }
}
