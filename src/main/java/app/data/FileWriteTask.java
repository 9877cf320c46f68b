/*
 * A Runnable that writes a whole byte array to a file path and reports the outcome through an
 * ErrorCallback: null on success, or the caught exception on failure.
 */
package app.data;

import app.camera.ErrorCallback;

import java.io.FileOutputStream;

public class FileWriteTask implements Runnable {
    public final ErrorCallback callback;
    public final byte[] data;
    public final String path;

    public FileWriteTask(String path, byte[] bytes, ErrorCallback callback) {
        this.path = path;
        this.data = bytes;
        this.callback = callback;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            // FileOutputStream creates the file, or truncates an existing file at this path,
            // before writing.
            FileOutputStream fileOutputStream = new FileOutputStream(this.path);
            fileOutputStream.write(this.data);
            fileOutputStream.flush();
            fileOutputStream.close();
            // The callback is optional; with a null callback, success and failure both go
            // unreported.
            if (this.callback != null) {
                this.callback.onComplete(null);
            }
        } catch (Exception e2) {
            if (this.callback != null) {
                this.callback.onComplete(e2);
            }
        }
    }
}
