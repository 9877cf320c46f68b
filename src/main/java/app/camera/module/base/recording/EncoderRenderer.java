/*
 * Runs a render thread, started by the constructor, that sleeps on lock until requestSetEgl,
 * requestDraw or released is set. A set-up request builds an EGL display, a recordable GLES 2
 * context that shares sharedContext, and a window surface on surface. A draw request makes that
 * surface current, has frameFilter draw textureId, stamps the frame, swaps it to the codec and
 * wakes the encoder. After release() the loop ends, the EGL objects are destroyed on this same
 * thread, and the waiters are woken.
 */
package app.camera.module.base.recording;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.view.Surface;

/**
 * Render thread of a VideoEncoder. EglSetupTask hands it the GL context of the preview (to share
 * its textures), the texture to draw and the encoder's input surface; after that each
 * requestFrame() draws the texture onto the surface and tells the encoder.
 */
public class EncoderRenderer implements Runnable {
    /**
     * Guards released, requestSetEgl and requestDraw, and is also the monitor that other threads
     * wait on for set-up and shutdown.
     */
    public final Object lock = new Object();
    public final VideoEncoder encoder;
    public boolean released;
    /**
     * sharedContext and surface are read by setupEgl() on the render thread, so they must be
     * assigned before requestSetEgl is raised.
     */
    public EGLContext sharedContext;
    public int textureId;
    public Surface surface;
    public boolean requestSetEgl;
    public boolean requestDraw;
    public FrameFilter frameFilter;
    private EGLDisplay display = EGL14.EGL_NO_DISPLAY;
    private EGLContext context = EGL14.EGL_NO_CONTEXT;
    private EGLSurface windowSurface = EGL14.EGL_NO_SURFACE;

    public EncoderRenderer(VideoEncoder encoder) {
        this.encoder = encoder;
        // The thread starts before any set-up field is filled in; it just waits, because no flag
        // is set yet.
        new Thread(this, "EncoderRenderer").start();
    }

    /** Asks for one more frame to be drawn onto the encoder's surface. */
    public void requestFrame() {
        synchronized (lock) {
            // After release() a request is dropped, so the loop is not woken to draw once it is
            // tearing down.
            if (!released) {
                requestDraw = true;
                lock.notifyAll();
            }
        }
    }

    public void release() {
        synchronized (lock) {
            released = true;
            lock.notifyAll();
        }
    }

    @Override
    public void run() {
        while (true) {
            boolean setEgl;
            boolean draw;
            synchronized (lock) {
                // The wait loops, so a wake-up with no flag set goes back to sleep; an interrupt
                // is handled like release().
                while (!released && !requestSetEgl && !requestDraw) {
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                        released = true;
                    }
                }
                // Release wins over pending requests: a draw asked for in the same wake-up is not
                // done.
                if (released) {
                    break;
                }
                // The flags are copied and cleared under the lock, so new requests can arrive
                // while drawing; three requestFrame() calls before the thread wakes give one draw.
                setEgl = requestSetEgl;
                draw = requestDraw;
                requestSetEgl = false;
                requestDraw = false;
            }
            if (setEgl) {
                setupEgl();
                // EglSetupTask waits on the lock until the context has been taken over.
                synchronized (lock) {
                    lock.notifyAll();
                }
            }
            // The draw is skipped when set-up failed (windowSurface is still EGL_NO_SURFACE) or no
            // filter is set, but the request is still used up.
            if (draw && windowSurface != EGL14.EGL_NO_SURFACE && frameFilter != null) {
                EGL14.eglMakeCurrent(display, windowSurface, windowSurface, context);
                frameFilter.draw(textureId);
                // drain() later replaces the muxed timestamp with its own pause-corrected clock.
                EGLExt.eglPresentationTimeANDROID(display, windowSurface, System.nanoTime());
                EGL14.eglSwapBuffers(display, windowSurface);
                encoder.frameAvailableSoon();
            }
        }
        // Tears down on the thread that owns the context, then wakes anyone waiting for shutdown.
        releaseEgl();
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    private void setupEgl() {
        // A repeated set-up request first drops the previous display, context and surface.
        releaseEgl();
        display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        // On failure the display is reset, so releaseEgl() has nothing to undo.
        if (display == null || !EGL14.eglInitialize(display, version, 0, version, 1)) {
            display = EGL14.EGL_NO_DISPLAY;
            return;
        }
        // 8 bits per RGB channel, GLES 2, and EGL_RECORDABLE_ANDROID for a config that can render
        // into a codec's input surface.
        int[] attributes = {EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGLExt.EGL_RECORDABLE_ANDROID, 1, EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        // Returning here leaves no window surface, so every later draw is skipped.
        if (!EGL14.eglChooseConfig(display, attributes, 0, configs, 0, 1, count, 0) || count[0] == 0) {
            return;
        }
        int[] contextAttributes = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE};
        // Sharing the preview's context is what makes textureId usable in this context.
        context = EGL14.eglCreateContext(display, configs[0],
                sharedContext != null ? sharedContext : EGL14.EGL_NO_CONTEXT, contextAttributes, 0);
        windowSurface = EGL14.eglCreateWindowSurface(display, configs[0], surface, new int[]{EGL14.EGL_NONE}, 0);
    }

    private void releaseEgl() {
        // Nothing to free when set-up never initialised a display or it was already released.
        if (display == EGL14.EGL_NO_DISPLAY) {
            return;
        }
        // Unbinds first, so that the surface and context are not current while they are destroyed.
        EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
        if (windowSurface != EGL14.EGL_NO_SURFACE) {
            EGL14.eglDestroySurface(display, windowSurface);
        }
        if (context != EGL14.EGL_NO_CONTEXT) {
            EGL14.eglDestroyContext(display, context);
        }
        EGL14.eglTerminate(display);
        display = EGL14.EGL_NO_DISPLAY;
        context = EGL14.EGL_NO_CONTEXT;
        windowSurface = EGL14.EGL_NO_SURFACE;
    }
}
