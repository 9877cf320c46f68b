/*
 * Handles taps on the scale tab of the clipboard editor and mirrors the background tab. A tap
 * while the scale panel is open clicks the back button instead. Otherwise it commits any visible
 * panel, shows only the scale container, creates a new scale fragment linked to the activity and
 * adds it under the tag "Scale" when the slot is empty. It then sets scaleMenuOpen as the only
 * open flag, tints the scale tab with the variant accent and turns the other tabs white.
 */
package app.clipboard.listeners;

import android.view.View;
import android.widget.ImageView;

import com.camera.iphone11.pro.R;
import com.bramerel.clipboard.ClipboardScaleFragment;
import com.bramerel.clipboard.MainS23GalaxyClipboardActivity;

import app.common.base.variant.AppVariant;

/**
 * 功能中文描述：剪贴簿缩放 Tab 点击，显示 ClipboardScaleFragment 并重置其它 Tab 为未选中颜色
 */
public class ScaleTabClickListener implements View.OnClickListener {
    /**
     * Shared host activity; the scale, background and add listeners all overwrite the same panel
     * state, so the last tab tapped wins.
     */
    public final MainS23GalaxyClipboardActivity activity;

    public ScaleTabClickListener(MainS23GalaxyClipboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            // Toggle: when the scale panel is already open, the back button closes it and this
            // method returns early.
            if (this.activity.scaleMenuOpen) {
                this.activity.backButton.performClick();
                return;
            }
            // Before switching, the open panel (scale, background, border or frame, in that order)
            // is committed through its own commit button.
            if (this.activity.scaleContainer.getVisibility() == View.VISIBLE) {
                ImageView imageView = this.activity.scaleFragment.commitButton;
                if (imageView != null) {
                    imageView.performClick();
                }
            } else if (this.activity.bgContainer.getVisibility() == View.VISIBLE) {
                ImageView imageView2 = this.activity.bgFragment.commitButton;
                if (imageView2 != null) {
                    imageView2.performClick();
                }
            } else if (this.activity.borderContainer.getVisibility() == View.VISIBLE) {
                ImageView imageView3 = this.activity.borderFragment.btnCommit;
                if (imageView3 != null) {
                    imageView3.performClick();
                }
            } else if (this.activity.frameContainer.getVisibility() == View.VISIBLE) {
                ImageView imageView4 = this.activity.frameFragment.commitButton;
                if (imageView4 != null) {
                    imageView4.performClick();
                }
            }
            // References are cleared so the scale fragment created below is the only one the
            // activity points to.
            this.activity.scaleFragment = null;
            this.activity.bgFragment = null;
            this.activity.frameFragment = null;
            this.activity.scaleContainer.setVisibility(View.VISIBLE);
            this.activity.bgContainer.setVisibility(View.GONE);
            this.activity.borderContainer.setVisibility(View.GONE);
            this.activity.frameContainer.setVisibility(View.GONE);
            // hostActivity is assigned before the add transaction, so the fragment already holds
            // it when it is attached.
            this.activity.scaleFragment = new ClipboardScaleFragment();
            this.activity.scaleFragment.hostActivity = this.activity;
            // The add is skipped when the layout slot is occupied, the instance is attached or a
            // "Scale"-tagged fragment exists; in that case scaleFragment still points to the new,
            // unattached instance.
            if (this.activity.getSupportFragmentManager().findFragmentById(R.id.scale_fragment_layout) == null && !this.activity.scaleFragment.isAdded() && this.activity.getSupportFragmentManager().findFragmentByTag("Scale") == null) {
                try {
                    // Pending fragment transactions are run first; commitAllowingStateLoss permits
                    // the add after state was saved, accepting that it may be lost on restore.
                    this.activity.getSupportFragmentManager().executePendingTransactions();
                    this.activity.getSupportFragmentManager().beginTransaction().add(R.id.scale_fragment_layout, this.activity.scaleFragment, "Scale").commitAllowingStateLoss();
                } catch (Exception e) {
                }
            }
            // Only scaleMenuOpen is true afterwards, which routes the next tap on this tab to the
            // back button.
            this.activity.scaleMenuOpen = true;
            this.activity.bgMenuOpen = false;
            this.activity.borderMenuClosing = false;
            this.activity.frameMenuOpen = false;
            this.activity.addIcon.setColorFilter(-1);
            this.activity.addText.setTextColor(this.activity.getResources().getColor(R.color.white_text_color));
            // Selected-icon tint: art-camera accent, else poster accent, else the default accent
            // color.
            if (AppVariant.isArtCamApp(this.activity.getPackageName())) {
                this.activity.scaleIcon.setColorFilter(this.activity.getResources().getColor(R.color.art_cam_editor_accent_color));
            } else if (AppVariant.isPosterApp(this.activity.getPackageName())) {
                this.activity.scaleIcon.setColorFilter(this.activity.getResources().getColor(R.color.poster_maker_accent_color));
            } else {
                this.activity.scaleIcon.setColorFilter(this.activity.getResources().getColor(R.color.accent_color));
            }
            this.activity.scaleText.setTextColor(this.activity.getResources().getColor(R.color.accent_color));
            // Background, border and frame tabs return to the unselected white icon and label.
            this.activity.bgIcon.setColorFilter(-1);
            this.activity.bgText.setTextColor(this.activity.getResources().getColor(R.color.white_text_color));
            this.activity.borderIcon.setColorFilter(-1);
            this.activity.borderText.setTextColor(this.activity.getResources().getColor(R.color.white_text_color));
            this.activity.frameIcon.setColorFilter(-1);
            this.activity.frameText.setTextColor(this.activity.getResources().getColor(R.color.white_text_color));
        } catch (Exception e2) {
        }
    }
}
