package com.brinelin.imageeditlibrary.editimage.fragment;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.brinelin.imageeditlibrary.editimage.view.RotateImageView;

/**
 * Rotate page: the editor's commit step captures rotatePanel at its current angle, keeps the
 * imageRect area and turns it by rotateCount / reverseRotateCount quarter turns.
 */
public class RotateFragment extends BaseEditFragment {

    public RotateImageView rotatePanel;
    public SeekBar rotateBar;
    public RectF imageRect = new RectF();
    public int rotateCount;
    public int reverseRotateCount;
    public Bitmap sourceBitmap;
    public boolean applied;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        rotateBar = new SeekBar(inflater.getContext());
        rotateBar.setMax(360);
        root.addView(rotateBar);
        return root;
    }

    /** The menu opens the page: the editor enters rotate mode (4) with the photo in the panel. */
    public void onShow() {
        applied = false;
        rotateCount = 0;
        reverseRotateCount = 0;
        if (activity != null) {
            activity.currentMode = 4;
            sourceBitmap = activity.originalBitmap;
            rotatePanel = activity.rotateImageView;
            if (rotatePanel != null && sourceBitmap != null) {
                rotatePanel.setImageBitmap(sourceBitmap);
                imageRect.set(activity.originalImageTouch.getBitmapRect());
            }
        }
    }
}
