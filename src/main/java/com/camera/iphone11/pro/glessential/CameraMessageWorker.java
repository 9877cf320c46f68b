/*
 * Runs on the thread that CameraMessageTask starts. It passes the application instance, the
 * render's tempVideoPath, the task's message and the fixed label "Camera" to
 * AppVariant.saveToGallery.
 */
package com.camera.iphone11.pro.glessential;

import com.camera.iphone11.pro.ui.VelleLinApplication;

import app.common.base.variant.AppVariant;

public class CameraMessageWorker implements Runnable {


    public final CameraMessageTask task;

    public CameraMessageWorker(CameraMessageTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        AppVariant.saveToGallery(VelleLinApplication.instance, task.render.tempVideoPath, task.message, "Camera");
    }
}
