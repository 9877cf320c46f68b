package com.brinelin.imageeditlibrary.editimage.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.brinelin.imageeditlibrary.editimage.view.FrameView;
import com.camera.iphone11.pro.R;

/**
 * Frame page: a frame overlay over the photo; committing draws the overlay (screen coordinates)
 * onto the photo through the inverse of the photo's image matrix.
 */
public class FrameFragment extends BaseEditFragment {

    public FrameView frameView;
    public SaveFrameTask saveTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_edit_image_frame, container, false);
        // Tile i picks frame i; tile 0 is None.
        int[] tiles = {R.id.frame_none, R.id.frame_1, R.id.frame_2, R.id.frame_3, R.id.frame_4};
        // Index-aligned with tiles; 0 stands for no drawable and shows the None frame.
        int[] frames = {0, R.drawable.edit_frame_1, R.drawable.edit_frame_2, R.drawable.edit_frame_3, R.drawable.edit_frame_4};
        for (int i = 0; i < tiles.length; i++) {
            final int index = i;
            final int frame = frames[i];
            root.findViewById(tiles[i]).setOnClickListener(v -> {
                // Both are set only once the page has been shown, so taps before that do nothing.
                if (frameView == null || activity == null) {
                    return;
                }
                frameView.showFrame(index, frame == 0 ? null : ContextCompat.getDrawable(v.getContext(), frame),
                        activity.originalImageTouch.getBitmapRect());
                // shareIcon shows only while a frame other than None is picked.
                activity.shareIcon.setVisibility(index == 0 ? View.GONE : View.VISIBLE);
            });
        }
        return root;
    }

    /** The menu opens the page: the editor enters frame mode (8) over the frame panel. */
    public void onShow() {
        if (activity != null) {
            activity.currentMode = 8;
            frameView = activity.framePanel;
            if (frameView != null) {
                // Every opening starts from None, whatever frame was last picked.
                frameView.showFrame(0, null, null);
                frameView.setVisibility(View.VISIBLE);
            }
            activity.shareIcon.setVisibility(View.GONE);
        }
    }

    /** Leaves the page with the frame panel hidden and cleared. */
    @Override
    public void backToMain() {
        super.backToMain();
        // frameView is still null if the page closes without ever being shown.
        if (frameView != null) {
            frameView.showFrame(0, null, null);
            frameView.setVisibility(View.GONE);
        }
        if (activity != null) {
            activity.shareIcon.setVisibility(View.GONE);
        }
    }

    /** Draws the frame overlay given as params[0] onto the editor's photo. */
    public final class SaveFrameTask extends AsyncTask<Bitmap, Void, Bitmap> {
        public Matrix imageMatrix;

        @Override
        public Bitmap doInBackground(Bitmap... params) {
            // With no photo, the task yields null and the page just closes.
            if (activity == null || activity.originalBitmap == null) {
                return null;
            }
            // A mutable copy, as Canvas needs; originalBitmap stays unchanged until onBitmapLoaded
            // replaces it.
            Bitmap result = activity.originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
            if (params[0] != null) {
                Canvas canvas = new Canvas(result);
                Matrix inverse = new Matrix();
                // With no matrix, or one that cannot be inverted, inverse stays the identity. For
                // a 2000 px photo shown 1000 px wide, the scale is 0.5, and the inverse scales the
                // overlay by 2.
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
