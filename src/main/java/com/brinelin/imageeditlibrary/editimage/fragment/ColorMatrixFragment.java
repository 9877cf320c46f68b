/*
 * The page itself shows an empty FrameLayout. Its work is done by ApplyColorTask, which redraws a
 * bitmap through a ColorMatrixColorFilter off the main thread. Back on the main thread, the task
 * replaces the editor's photo with the result and closes the page. A matrix given to the task
 * wins; without one, the preview's matrix is read when the task runs, or an identity matrix if the
 * editor has no preview view.
 */
package com.brinelin.imageeditlibrary.editimage.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Colour-matrix page: committing bakes the preview's colour matrix into the photo.
 */
public class ColorMatrixFragment extends BaseEditFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    /** Applies the given matrix, or the preview's when null, to params[0]. */
    public final class ApplyColorTask extends AsyncTask<Bitmap, Void, Bitmap> {
        /**
         * Null means the preview's matrix is read at run time rather than at construction.
         */
        public ColorMatrix colorMatrix;

        public ApplyColorTask(ColorMatrix colorMatrix) {
            this.colorMatrix = colorMatrix;
        }

        @Override
        public Bitmap doInBackground(Bitmap... params) {
            if (params[0] == null) {
                return null;
            }
            ColorMatrix matrix = colorMatrix;
            if (matrix == null) {
                matrix = activity.colorMatrixImageView != null ? activity.colorMatrixImageView.colorMatrix : new ColorMatrix();
            }
            // A fresh ARGB_8888 bitmap of the same size, so the source bitmap is left untouched.
            Bitmap result = Bitmap.createBitmap(params[0].getWidth(), params[0].getHeight(), Bitmap.Config.ARGB_8888);
            Paint paint = new Paint();
            paint.setColorFilter(new ColorMatrixColorFilter(matrix));
            new Canvas(result).drawBitmap(params[0], 0, 0, paint);
            return result;
        }

        @Override
        public void onPostExecute(Bitmap result) {
            // A null input gives a null result, so the photo stays as it was and only the page
            // closes.
            if (result != null) {
                activity.onBitmapLoaded(result);
            }
            // Runs whether or not a result came back.
            backToMain();
        }
    }
}
