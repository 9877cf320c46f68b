/*
 * Handles taps on the background tab of the clipboard editor. A tap while the background panel is
 * already open is turned into a back-button click, so the tab toggles. Otherwise it commits any
 * visible panel, shows only the background container, creates a new background fragment linked to
 * the activity and adds it under the tag "Bg" when the slot is empty. It then marks only the
 * background menu as open and tints this tab with the accent color while the others turn white.
 */
package app.clipboard.listeners;

import android.view.View;
import android.widget.ImageView;

import com.camera.iphone11.pro.R;
import com.bramerel.clipboard.ClipboardBgFragment;
import com.bramerel.clipboard.MainS23GalaxyClipboardActivity;

import app.common.base.variant.AppVariant;

/**
 * 功能中文描述：剪贴簿背景 Tab 点击，显示 ClipboardBgFragment 并重置其它 Tab 为未选中颜色
 */
public class BgTabClickListener implements View.OnClickListener {
    /**
     * Shared host activity; the same fields are rewritten by the other tab listeners, so the last
     * tab clicked decides the visible panel and the flags.
     */
    public final MainS23GalaxyClipboardActivity activity;

    public BgTabClickListener(MainS23GalaxyClipboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            // Second tap on an open background panel: the back button closes it and nothing else
            // in this method runs.
            if (this.activity.bgMenuOpen) {
                this.activity.backButton.performClick();
                return;
            }
            // Commits at most one open panel, checked as scale, background, border, frame, before
            // the layout is switched.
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
            // Old references are cleared before the new background fragment replaces bgFragment
            // just below.
            this.activity.scaleFragment = null;
            this.activity.bgFragment = null;
            this.activity.frameFragment = null;
            this.activity.scaleContainer.setVisibility(View.GONE);
            this.activity.bgContainer.setVisibility(View.VISIBLE);
            this.activity.borderContainer.setVisibility(View.GONE);
            this.activity.frameContainer.setVisibility(View.GONE);
            // hostActivity is set before the transaction is committed, so the fragment already
            // holds it when it is attached.
            this.activity.bgFragment = new ClipboardBgFragment();
            this.activity.bgFragment.hostActivity = this.activity;
            // The add happens only if the layout slot is empty, the new instance is not attached
            // and no fragment carries the "Bg" tag; if an earlier one is still there, the new
            // instance is kept on the activity but never added.
            if (this.activity.getSupportFragmentManager().findFragmentById(R.id.bg_fragment_layout) == null && !this.activity.bgFragment.isAdded() && this.activity.getSupportFragmentManager().findFragmentByTag("Bg") == null) {
                try {
                    // Queued fragment transactions are run first; commitAllowingStateLoss lets the
                    // add go through even after the activity saved its state, at the cost of the
                    // add being lost if that state is restored.
                    this.activity.getSupportFragmentManager().executePendingTransactions();
                    this.activity.getSupportFragmentManager().beginTransaction().add(R.id.bg_fragment_layout, this.activity.bgFragment, "Bg").commitAllowingStateLoss();
                } catch (Exception e) {
                }
            }
            this.activity.scaleMenuOpen = false;
            // Leaving only bgMenuOpen true is what makes the next tap on this tab take the
            // back-button path above.
            this.activity.bgMenuOpen = true;
            this.activity.borderMenuClosing = false;
            this.activity.frameMenuOpen = false;
            this.activity.addIcon.setColorFilter(-1);
            this.activity.addText.setTextColor(this.activity.getResources().getColor(R.color.white_text_color));
            this.activity.scaleIcon.setColorFilter(-1);
            this.activity.scaleText.setTextColor(this.activity.getResources().getColor(R.color.white_text_color));
            // Variant accent color for the selected icon: art-camera, then poster, otherwise the
            // default accent.
            if (AppVariant.isArtCamApp(this.activity.getPackageName())) {
                this.activity.bgIcon.setColorFilter(this.activity.getResources().getColor(R.color.art_cam_editor_accent_color));
            } else if (AppVariant.isPosterApp(this.activity.getPackageName())) {
                this.activity.bgIcon.setColorFilter(this.activity.getResources().getColor(R.color.poster_maker_accent_color));
            } else {
                this.activity.bgIcon.setColorFilter(this.activity.getResources().getColor(R.color.accent_color));
            }
            this.activity.bgText.setTextColor(this.activity.getResources().getColor(R.color.accent_color));
            // Border and frame tabs drop back to the unselected white look.
            this.activity.borderIcon.setColorFilter(-1);
            this.activity.borderText.setTextColor(this.activity.getResources().getColor(R.color.white_text_color));
            this.activity.frameIcon.setColorFilter(-1);
            this.activity.frameText.setTextColor(this.activity.getResources().getColor(R.color.white_text_color));
        } catch (Exception e) {
        }
    }
}
