/*
 * Runnable that, when run, starts a fresh thread with a CameraNotifyWorker, so its
 * AppVariant.saveToGallery call runs off the caller's thread.
 */
package com.camera.iphone11.pro.glessential;

public class CameraNotifyTask implements Runnable {


    public final GLRender render;
    public final String message;


    public CameraNotifyTask(GLRender render, String message, String title) {
        this.render = render;
        this.message = message;
    }

    @Override
    public void run() {
        new Thread(new CameraNotifyWorker(this)).start();
    }
}
