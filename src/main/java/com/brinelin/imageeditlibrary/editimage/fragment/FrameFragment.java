package com.brinelin.imageeditlibrary.editimage.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brinelin.imageeditlibrary.editimage.view.FrameView;

/**
 * Frame page: a frame overlay over the photo; committing draws the overlay (screen coordinates)
 * onto the photo through the inverse of the photo's image matrix.
 */
public class FrameFragment extends BaseEditFragment {

    public FrameView frameView;
    public SaveFrameTask saveTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    /** The menu opens the page: the editor enters frame mode (8) over the frame panel. */
    public void onShow() {
        if (activity != null) {
            activity.currentMode = 8;
            frameView = activity.framePanel;
        }
    }

    /** Draws the frame overlay given as params[0] onto the editor's photo. */
    public final class SaveFrameTask extends AsyncTask<Bitmap, Void, Bitmap> {
        public Matrix imageMatrix;

        @Override
        public Bitmap doInBackground(Bitmap... params) {
            if (activity == null || activity.originalBitmap == null) {
                return null;
            }
            Bitmap result = activity.originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
            if (params[0] != null) {
                Canvas canvas = new Canvas(result);
                Matrix inverse = new Matrix();
                if (imageMatrix != null) {
                    imageMatrix.invert(inverse);
                }
                canvas.drawBitmap(params[0], inverse, null);
            }
            return result;
        }

        @Override
        public void onPostExecute(Bitmap result) {
            if (result != null) {
                activity.onBitmapLoaded(result);
            }
            backToMain();
        }
    }
}
