package app.photo.adjust;

import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.View;

import com.camera.iphone11.pro.R;
import com.bramerel.adjustbody.AdjustLegActivity;
import com.bramerel.adjustbody.BodySmallWaistView;

import app.util.DensityUtils;

/**
 * Switches the editor into the small-waist mode. It shows the waist layout and the rotatable waist
 * frame, hides the other tools' layouts and overlays and sets editStep to 1. It then re-centres
 * the frame and clears its rotation before which and resetSettings run.
 */
public class SmallWaistClickListener implements View.OnClickListener {
    public final AdjustLegActivity activity;

    public SmallWaistClickListener(AdjustLegActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.topBar.setVisibility(View.GONE);
        activity.lastButton.setVisibility(View.VISIBLE);
        activity.nextButton.setVisibility(View.VISIBLE);
        activity.backButton.setVisibility(View.INVISIBLE);
        activity.saveButton.setVisibility(View.INVISIBLE);
        activity.compareView.setVisibility(View.GONE);
        activity.selectedKindLayout.setVisibility(View.GONE);
        activity.slimerWaistLayout.setVisibility(View.VISIBLE);
        activity.plumpContainer.setVisibility(View.GONE);
        activity.longLegLayout.setVisibility(View.GONE);
        activity.tattooMuscleLayout.setVisibility(View.GONE);
        activity.editStep = 1;
        activity.doneOrCancelLayout.setVisibility(View.VISIBLE);
        activity.selectedKindText.setText(R.string.small_waist);
        activity.slimerWaistView.setVisibility(View.INVISIBLE);
        activity.bodySmallWaistView.setVisibility(View.VISIBLE);
        // place the waist frame around the screen centre and reset its rotation
        BodySmallWaistView waistView = activity.bodySmallWaistView;
        // Display metrics give the full screen size, not the view's size, so the frame is centred
        // on the screen.
        DisplayMetrics displayMetrics = waistView.getContext().getResources().getDisplayMetrics();
        int widthPixels = displayMetrics.widthPixels;
        int heightPixels = displayMetrics.heightPixels;
        // Shifting right by one halves the value, so a 1080×2340 screen gives a centre of (540,
        // 1170).
        int centerX = widthPixels >> 1;
        int centerY = heightPixels >> 1;
        // The frame is 500 by 1000 pixels around the centre, lifted by 60 dp. With that centre and
        // 60 dp as 180 px, it spans 290 to 790 across and 490 to 1490 down.
        waistView.waistRect = new RectF(centerX - 250, centerY - 500 - DensityUtils.dpToPx(60.0F), centerX + 250,
                centerY + 500 - DensityUtils.dpToPx(60.0F));
        // originalRect is a separate copy, so later edits to waistRect leave it unchanged.
        waistView.originalRect = new RectF(waistView.waistRect);
        // The integer division by 4 happens before the 0.9 factor. A 100-pixel icon gives 25 × 0.9
        // = 22.5, which rounds to 23.
        waistView.iconWidth = Math.round(waistView.iconDrawable.getIntrinsicWidth() / 4 * 0.9F);
        waistView.iconHeight = Math.round(waistView.iconDrawable.getIntrinsicHeight() / 4 * 0.9F);
        waistView.rotation = 0.0F;
        // The matrix rotates about the frame's centre: it moves that centre to the origin,
        // rotates, then moves it back. With rotation 0, the result is the identity.
        waistView.matrix.reset();
        waistView.matrix.postTranslate(-waistView.waistRect.centerX(), -waistView.waistRect.centerY());
        waistView.matrix.postRotate(waistView.rotation);
        waistView.matrix.postTranslate(waistView.waistRect.centerX(), waistView.waistRect.centerY());
        activity.plumpBreastView.setVisibility(View.GONE);
        activity.adjustLegView.setVisibility(View.GONE);
        activity.shapeLayout.setVisibility(View.GONE);
        activity.which();
        activity.resetSettings();
    }
}
