/*
 * Runnable that only asks the listener's render object to save a screenshot when it runs.
 */
package app.camera.gesture;

import com.camera.iphone11.pro.glessential.GLRender.RenderListener;

public class ProcessPhotoTask implements Runnable {
    public final RenderListener listener;

    public ProcessPhotoTask(RenderListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.render.saveScreenshot();
    }
}
