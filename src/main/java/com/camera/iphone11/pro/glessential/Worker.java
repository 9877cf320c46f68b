/*
 * Runs on ToastTask's thread. Unlike the camera workers, it passes the render's activity as the
 * context and the task's own title.
 */
package com.camera.iphone11.pro.glessential;

import app.common.base.variant.AppVariant;

public class Worker implements Runnable {


    public final ToastTask task;

    public Worker(ToastTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        AppVariant.saveToGallery(task.render.activity, task.render.tempVideoPath, task.message, task.title);
    }
}
