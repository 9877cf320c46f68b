package app.clipboard.listeners;

import android.view.View;
import android.widget.Toast;

import com.camera.iphone11.pro.R;
import com.bramerel.clipboard.MainS23GalaxyClipboardActivity;

import app.common.base.toast.ToastUtil;
import app.common.base.variant.AppVariant;

/**
 * Opens the border editing panel and syncs the seekbar to the current
 * sticker's border values. If the border menu is already open, closes it.
 */
public class EditToolClickListener implements View.OnClickListener {
    public final MainS23GalaxyClipboardActivity activity;
    public EditToolClickListener(MainS23GalaxyClipboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            // Toggle border menu: if already open, close it and return
            if (activity.borderContainer != null && activity.borderContainer.getVisibility() == View.VISIBLE) {
                activity.borderContainer.setVisibility(View.GONE);
                MainS23GalaxyClipboardActivity.applyWhiteTint(activity);
                activity.borderMenuClosing = false;
                return;
            }
            // Hide the blend mix panel if open
            if (activity.stickerMixScroll.getVisibility() == View.VISIBLE) {
                activity.stickerMixScroll.setVisibility(View.GONE);
            }
            // Open border tab and set accent colors on icons/text
            activity.borderButton.performClick();
            MainS23GalaxyClipboardActivity.applyWhiteTint(activity);
            if (AppVariant.isArtCamEditor(activity.getPackageName())) {
                activity.borderMenuIcon.setColorFilter(activity.getResources().getColor(R.color.art_cam_editor_accent_color));
                activity.borderMenuText.setTextColor(activity.getResources().getColor(R.color.art_cam_editor_accent_color));
            } else if (AppVariant.isPosterMaker(activity.getPackageName())) {
                activity.borderMenuIcon.setColorFilter(activity.getResources().getColor(R.color.poster_maker_accent_color));
                activity.borderMenuText.setTextColor(activity.getResources().getColor(R.color.poster_maker_accent_color));
            } else {
                activity.borderMenuIcon.setColorFilter(activity.getResources().getColor(R.color.accent_color));
                activity.borderMenuText.setTextColor(activity.getResources().getColor(R.color.accent_color));
            }
            // Sync seekbar values after a 200ms delay
            activity.getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (activity.stickerView != null && activity.stickerView.getCurrentSticker() != null) {
                        // Only runs when a sticker is selected.
                        StickerDrawable data = (StickerDrawable) activity.stickerView.getCurrentSticker().getDrawable();
                        if (data != null) {
                            // Push current border values into seekbars
                            if (activity.borderFragment != null) {
                                activity.borderFragment.setBorderProgress(data.borderWidth);
                                activity.borderFragment.setCornerProgress(data.cornerRadius);
                            }
                            // Hide/show the corner seekbar depending on mask presence
                            if (data.hasMask) {
                                if (activity.borderFragment != null && activity.borderFragment.llCorner != null) {
                                    activity.borderFragment.llCorner.setVisibility(View.GONE);
                                }
                            } else {
                                if (activity.borderFragment != null && activity.borderFragment.llCorner != null) {
                                    activity.borderFragment.llCorner.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                    // Always make the seekbar layout visible
                    if (activity.borderFragment != null && activity.borderFragment.seekbarLayout != null) {
                        activity.borderFragment.seekbarLayout.setVisibility(View.VISIBLE);
                    }
                }
            }, 200L);
        } catch (Exception ignored) {
            ToastUtil.makeText(activity, R.string.error, Toast.LENGTH_SHORT).show();
        }
    }
}
