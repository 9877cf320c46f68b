/*
 * Runnable whose only action is to ask the listener's render object to save a screenshot.
 */
package app.camera.gesture;

import com.camera.iphone11.pro.glessential.GLRender.RenderListener;

public class ProcessPhotoTaskE implements Runnable {
    public final RenderListener listener;

    public ProcessPhotoTaskE(RenderListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.render.saveScreenshot();
    }
}
