/*
 * Runnable that carries capture data, a bitmap and a target file. When run, it passes all three
 * unchanged to the render's takePicture through the listener.
 */
package app.camera.gesture;

import android.graphics.Bitmap;

import com.camera.iphone11.pro.glessential.GLRender.RenderListener;

import java.io.File;

public class ProcessPhotoTaskD implements Runnable {
    public final RenderListener listener;
    public final byte[] data;
    public final Bitmap bitmap;
    public final File file;

    public ProcessPhotoTaskD(RenderListener listener, byte[] data, Bitmap bitmap, File file) {
        this.listener = listener;
        this.data = data;
        this.bitmap = bitmap;
        this.file = file;
    }

    @Override
    public void run() {
        listener.render.takePicture(data, bitmap, file);
    }
}
