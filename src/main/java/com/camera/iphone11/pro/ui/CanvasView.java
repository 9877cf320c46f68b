/*
 * A custom view that passes each draw pass to the camera preview's overlay drawing. When both
 * ratio fields are non-zero, it sizes itself to a fixed aspect ratio based on the available width.
 * A self-reposting runnable can drive periodic redraws.
 */
package com.camera.iphone11.pro.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.view.View;

import app.camera.gesture.CameraPreview;

public class CanvasView extends View {
    public final Handler handler = new Handler();
    public double aspectRatio;
    public int ratioHeight;
    public int ratioWidth;
    public final CameraPreview renderer;
    public final Runnable invalidateTask;

    public CanvasView(Context context, CameraPreview cameraPreview) {
        super(context);
        this.renderer = cameraPreview;
        // Redraws the view every 100 ms once posted to the handler.
        this.invalidateTask = new Runnable() {
            @Override
            public void run() {
                CanvasView.this.invalidate();
                CanvasView.this.handler.postDelayed(this, 100L);
            }
        };
    }

    @Override
    public void onDraw(Canvas canvas) {
        try {
            // Any exception from the overlay drawing is swallowed, so a failing draw never
            // propagates out of onDraw.
            this.renderer.drawOverlay(canvas);
        } catch (Exception unused) {
        }
    }

    @Override
    public void onMeasure(int i, int i2) {
        super.onMeasure(i, i2);
        int size = View.MeasureSpec.getSize(i);
        int size2 = View.MeasureSpec.getSize(i2);
        // Zero in either ratio field means no ratio is applied. Otherwise height is width divided
        // by aspectRatio, e.g. 1080 / 0.75 = 1440.
        if (this.ratioWidth == 0 || this.ratioHeight == 0) {
            setMeasuredDimension(size, size2);
        } else {
            setMeasuredDimension(size, (int) (size / this.aspectRatio));
        }
    }
}
