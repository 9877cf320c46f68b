package feature.beauty.face.edit.listener;

import android.graphics.Bitmap;
import android.view.View;

import com.camera.iphone11.pro.R;

import app.beauty.face.effect.warp.EyeWarpHelper;
import image.beauty.com.imagebeauty.fragment.BigEyesFragment;
import image.beauty.com.imagebeauty.view.BigEyesView;

/**
 * Manual big eyes: each tap enlarges the picture around the tapped point, with a radius of the
 * slider value + 30 pixels at half strength; the step can be undone.
 */
public class BigEyesTouchListener implements BigEyesView.OnBigEyesTouchListener {
    public final BigEyesFragment fragment;

    public BigEyesTouchListener(BigEyesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEyeTouch(BigEyesView view, float bitmapX, float bitmapY) {
        // Each tap builds on the last result. Before the first tap the source bitmap is used.
        Bitmap shown = view.currentBitmap != null ? view.currentBitmap : view.srcBitmap;
        // The helper's static stop flag is reset before every bulge.
        EyeWarpHelper.stopRequested = false;
        // The radius is progress + 30, so progress 20 gives 50 pixels at strength 0.5. The pushed
        // bitmap is the step that can be undone.
        view.pushBitmap(EyeWarpHelper.bulge(shown, bitmapX, bitmapY, fragment.seekBar.getProgress() + 30, 0.5f));
        // After a tap the undo, share and compare controls appear.
        fragment.activity.originalImageView.setVisibility(View.VISIBLE);
        fragment.activity.originalImageView.setImageResource(R.drawable.ic_undo_beauty);
        fragment.activity.originalImageView.setEnabled(true);
        fragment.activity.shareIcon.setVisibility(View.VISIBLE);
        fragment.activity.compareButton.setVisibility(View.VISIBLE);
    }
}
