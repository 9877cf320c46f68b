package com.brinelin.imageeditlibrary.editimage.fragment;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.brinelin.imageeditlibrary.editimage.view.RotateImageView;
import com.camera.iphone11.pro.R;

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
    /**
     * This field hides BaseEditFragment.applied; code using a BaseEditFragment reference reads the
     * base one.
     */
    public boolean applied;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_edit_image_rotate, container, false);
        rotateBar = root.findViewById(R.id.rotate_bar);
        // Each press counts one quarter turn; the commit step turns each count by 1 to 3 quarters.
        root.findViewById(R.id.rotate_right).setOnClickListener(v -> {
            // Kept to 0..3; the fourth press returns the count to 0.
            rotateCount = (rotateCount + 1) % 4;
            showTurn();
        });
        root.findViewById(R.id.rotate_left).setOnClickListener(v -> {
            reverseRotateCount = (reverseRotateCount + 1) % 4;
            showTurn();
        });
        return root;
    }

    /** The panel shows the photo turned by both counts; the tick shows while it is turned. */
    public void showTurn() {
        if (rotatePanel == null || activity == null) {
            return;
        }
        // The + 4 keeps the difference non-negative before %: one right and three left give (1 - 3
        // + 4) % 4 = 2, i.e. 180 degrees.
        int turn = (rotateCount - reverseRotateCount + 4) % 4;
        rotatePanel.setPreviewDegrees(90 * turn);
        // One right and one left press cancel out, which hides the icon again.
        activity.shareIcon.setVisibility(turn == 0 ? View.GONE : View.VISIBLE);
    }

    /** The menu opens the page: the editor enters rotate mode (4) with the photo in the panel. */
    public void onShow() {
        // Each opening starts unturned, with any earlier commit flag cleared.
        applied = false;
        rotateCount = 0;
        reverseRotateCount = 0;
        if (activity != null) {
            activity.currentMode = 4;
            sourceBitmap = activity.originalBitmap;
            rotatePanel = activity.rotateImageView;
            if (rotatePanel != null && sourceBitmap != null) {
                rotatePanel.setImageBitmap(sourceBitmap);
                // set copies the values, so later changes to the photo view's rect do not move
                // imageRect.
                imageRect.set(activity.originalImageTouch.getBitmapRect());
                // The panel takes the photo view's size in pixels, as the commit step lays it out
                // at its layout size, so the photo shows at imageRect in both.
                ViewGroup.LayoutParams params = rotatePanel.getLayoutParams();
                // Sizes in pixels taken from the photo view, so its bitmap rect is valid in the
                // panel too.
                params.width = activity.originalImageTouch.getWidth();
                params.height = activity.originalImageTouch.getHeight();
                rotatePanel.setLayoutParams(params);
                rotatePanel.setPreviewDegrees(0);
                rotatePanel.setVisibility(View.VISIBLE);
                // The photo view stays hidden while the panel is shown; backToMain makes it
                // visible again.
                activity.originalImageTouch.setVisibility(View.GONE);
            }
            activity.shareIcon.setVisibility(View.GONE);
        }
    }

    /** Leaves the page with the panel hidden and the photo view shown again. */
    @Override
    public void backToMain() {
        super.backToMain();
        if (rotatePanel != null) {
            rotatePanel.setVisibility(View.GONE);
        }
        if (activity != null) {
            // Made visible even if onShow never hid it, so closing always restores the photo view.
            activity.originalImageTouch.setVisibility(View.VISIBLE);
            activity.shareIcon.setVisibility(View.GONE);
        }
    }
}
