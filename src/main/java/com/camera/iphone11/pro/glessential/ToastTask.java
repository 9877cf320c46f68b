/*
 * Runnable that, when run, starts a fresh thread with a Worker, which hands this task's message
 * and title to AppVariant.saveToGallery.
 */
package com.camera.iphone11.pro.glessential;

public class ToastTask implements Runnable {


    public final GLRender render;
    public final String message, title;


    public ToastTask(GLRender render, String message, String title) {
        this.render = render;
        this.message = message;
        this.title = title;
    }

    @Override
    public void run() {
        new Thread(new Worker(this)).start();
    }
}
