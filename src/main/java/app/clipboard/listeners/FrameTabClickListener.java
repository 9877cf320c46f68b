/*
 * Switches the bottom tool area to the frame panel; a click while frameMenuOpen is set acts as the
 * back button instead. Otherwise it commits whichever sub-panel container is visible, checking
 * scale, background, border and frame in that order. It then drops the scale, background and frame
 * fragment references and shows only the frame container. Next it attaches a newly built frame
 * fragment and sets frameMenuOpen as the only true tab flag. Last, it tints the frame tab with the
 * variant's accent while every other tab turns white.
 */
package app.clipboard.listeners;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.camera.iphone11.pro.R;
import com.bramerel.clipboard.ClipboardFrameFragment;
import com.bramerel.clipboard.MainS23GalaxyClipboardActivity;

import app.common.base.variant.AppVariant;

/**
 * Handles clicks on the Frame tab button in the bottom options row.
 * Closes any active editing session before switching to frames.
 */
public class FrameTabClickListener implements View.OnClickListener {
    public final MainS23GalaxyClipboardActivity activity;
    public FrameTabClickListener(MainS23GalaxyClipboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            // If already in frame mode, treat as back button
            if (activity.frameMenuOpen) {
                // Leaving frame mode is delegated to the back button's handler, and this click
                // ends there.
                activity.backButton.performClick();
                return;
            }

            // Close any active sub-editing layer first
            if (activity.scaleContainer.getVisibility() == View.VISIBLE) {
                // Only the first visible container in this chain gets its commit button clicked,
                // and a null button is skipped.
                ImageView cancelBtn = activity.scaleFragment.commitButton;
                if (cancelBtn != null) cancelBtn.performClick();
            } else if (activity.adContainer.getVisibility() == View.VISIBLE) {
                ImageView cancelBtn = activity.bgFragment.commitButton;
                if (cancelBtn != null) cancelBtn.performClick();
            } else if (activity.borderContainer.getVisibility() == View.VISIBLE) {
                ImageView cancelBtn = activity.borderFragment.btnCommit;
                if (cancelBtn != null) cancelBtn.performClick();
            } else if (activity.frameContainer.getVisibility() == View.VISIBLE) {
                ImageView cancelBtn = activity.frameFragment.commitButton;
                if (cancelBtn != null) cancelBtn.performClick();
            }

            // Release all sub-fragment references
            activity.scaleFragment = null;
            // Of the four sub-fragments, only the border fragment reference is kept; the frame
            // fragment is replaced right below.
            activity.bgFragment = null;
            activity.frameFragment = null;

            // Show frame container, hide others
            activity.scaleContainer.setVisibility(View.GONE);
            activity.adContainer.setVisibility(View.GONE);
            activity.borderContainer.setVisibility(View.GONE);
            activity.frameContainer.setVisibility(View.VISIBLE);

            // Create and add frame fragment
            activity.frameFragment = new ClipboardFrameFragment();
            // Each click builds a fresh frame fragment and hands it the activity before it is
            // attached.
            activity.frameFragment.activity = activity;

            // The add happens only if the frame container is empty and no fragment is tagged
            // "Frame". If either check fails, the new instance stays unattached, yet frameFragment
            // still points to it.
            if (activity.getSupportFragmentManager().findFragmentById(R.id.frame_fragment_layout) == null
                    && !activity.frameFragment.isAdded()
                    && activity.getSupportFragmentManager().findFragmentByTag("Frame") == null) {
                try {
                    activity.getSupportFragmentManager().executePendingTransactions();
                    activity.getSupportFragmentManager().beginTransaction()
                            .add(R.id.frame_fragment_layout, activity.frameFragment, "Frame")
                            .commitAllowingStateLoss();
                } catch (Exception ignored) {}
            }

            // Update tab states
            activity.scaleMenuOpen = false;
            activity.bgMenuOpen = false;
            activity.borderMenuClosing = false;
            // With frameMenuOpen true, the next click on this tab takes the back-button branch at
            // the top.
            activity.frameMenuOpen = true;

            // Reset all icon/text colors to white
            activity.addIcon.setColorFilter(Color.WHITE);
            activity.addText.setTextColor(activity.getResources().getColor(R.color.white_text_color));
            activity.scaleIcon.setColorFilter(Color.WHITE);
            activity.scaleText.setTextColor(activity.getResources().getColor(R.color.white_text_color));
            activity.backIcon.setColorFilter(Color.WHITE);
            activity.bgText.setTextColor(activity.getResources().getColor(R.color.white_text_color));
            // This also whitens the border tab, since switching here leaves border mode.
            activity.borderIcon.setColorFilter(Color.WHITE);
            activity.borderText.setTextColor(activity.getResources().getColor(R.color.white_text_color));

            // Set done/frame tab icon to accent
            if (AppVariant.isArtCamEditor(activity.getPackageName())) {
                activity.doneIcon.setColorFilter(activity.getResources().getColor(R.color.art_cam_editor_accent_color));
            } else if (AppVariant.isPosterMaker(activity.getPackageName())) {
                activity.doneIcon.setColorFilter(activity.getResources().getColor(R.color.poster_maker_accent_color));
            } else {
                activity.doneIcon.setColorFilter(activity.getResources().getColor(R.color.accent_color));
            }
            // The frame text always takes the default accent color; only the done icon follows the
            // app variant.
            activity.frameText.setTextColor(activity.getResources().getColor(R.color.accent_color));

        } catch (Exception ignored) {}
    }
}
