/*
 * Handles taps on the add-photo tab of the clipboard editor. It first commits whichever of the
 * scale, background, border or frame panels is showing by clicking that panel's commit button,
 * then hides all four panel containers. Depending on the app variant it either opens the system
 * image picker or sends a "clipboard_add_photo" broadcast within its own package. Finally it
 * clears the menu flags shared with the other tab listeners and tints the tab bar so only the add
 * tab looks selected.
 */
package app.clipboard.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.camera.iphone11.pro.R;
import com.bramerel.clipboard.MainS23GalaxyClipboardActivity;

import app.common.base.variant.AppVariant;

/**
 * 功能中文描述：剪贴簿添加照片 Tab 点击，收起当前打开的二级面板，部分应用变体中打开相册选择，否则广播 clipboard_add_photo
 */
public class AddPhotoTabClickListener implements View.OnClickListener {
    /**
     * Host activity whose containers, fragments, flags and tab views this listener reads and
     * rewrites on every click.
     */
    public final MainS23GalaxyClipboardActivity activity;

    public AddPhotoTabClickListener(MainS23GalaxyClipboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            // The else-if chain commits at most one panel, tested in the order scale, background,
            // border, frame; when no container is visible nothing is committed and the code goes
            // straight to hiding.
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
            // The scale, background and frame fragment references are dropped after the commit so
            // the next tab listener starts from a fresh instance.
            this.activity.scaleFragment = null;
            this.activity.bgFragment = null;
            this.activity.frameFragment = null;
            this.activity.scaleContainer.setVisibility(View.GONE);
            this.activity.bgContainer.setVisibility(View.GONE);
            this.activity.borderContainer.setVisibility(View.GONE);
            this.activity.frameContainer.setVisibility(View.GONE);
            // Art-camera, "other" and poster variants pick an image directly; the picker's result
            // comes back to the activity with request code 18.
            if (AppVariant.isArtCamApp(this.activity.getPackageName()) || AppVariant.isOtherApp(this.activity.getPackageName()) || AppVariant.isPosterApp(this.activity.getPackageName())) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.PICK");
                intent.setType("image/*");
                this.activity.startActivityForResult(intent, 18);
            } else {
                // setPackage limits delivery of the broadcast to receivers inside this app.
                Intent intent2 = new Intent("clipboard_add_photo");
                intent2.setPackage(this.activity.getPackageName());
                this.activity.sendBroadcast(intent2);
            }
            // All four flags go false because no panel stays open after this tab, so a later tap
            // on the scale or background tab opens its panel instead of closing it.
            this.activity.scaleMenuOpen = false;
            this.activity.bgMenuOpen = false;
            this.activity.borderMenuClosing = false;
            this.activity.frameMenuOpen = false;
            // Only the icon tint depends on the variant; the label below always uses the default
            // accent color.
            if (AppVariant.isArtCamApp(this.activity.getPackageName())) {
                this.activity.addIcon.setColorFilter(this.activity.getResources().getColor(R.color.art_cam_editor_accent_color));
            } else if (AppVariant.isPosterApp(this.activity.getPackageName())) {
                this.activity.addIcon.setColorFilter(this.activity.getResources().getColor(R.color.poster_maker_accent_color));
            } else {
                this.activity.addIcon.setColorFilter(this.activity.getResources().getColor(R.color.accent_color));
            }
            this.activity.addText.setTextColor(this.activity.getResources().getColor(R.color.accent_color));
            // A color filter of -1 is the ARGB int 0xFFFFFFFF, opaque white, which marks an
            // unselected tab icon.
            this.activity.scaleIcon.setColorFilter(-1);
            this.activity.scaleText.setTextColor(this.activity.getResources().getColor(R.color.white_text_color));
            this.activity.bgIcon.setColorFilter(-1);
            this.activity.bgText.setTextColor(this.activity.getResources().getColor(R.color.white_text_color));
            this.activity.borderIcon.setColorFilter(-1);
            this.activity.borderText.setTextColor(this.activity.getResources().getColor(R.color.white_text_color));
            this.activity.frameIcon.setColorFilter(-1);
            this.activity.frameText.setTextColor(this.activity.getResources().getColor(R.color.white_text_color));
        } catch (Exception e) {
        }
    }
}
