/*
 * Acts on each finger lift over the view. If a sticker's border is showing, it hides the border
 * and icons, clicks the border tab when borderMenuClosing is set, and hides the border menu row.
 * Otherwise it clicks the tab of the first visible tool container, checking scale, background,
 * border and frame in that order.
 */
package app.clipboard.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.bramerel.clipboard.MainS23GalaxyClipboardActivity;

/**
 * Touch handler: on touch release, hides the sticker's border and icons,
 * or closes the tool panel that is currently open.
 */
public class StickerTouchListener implements View.OnTouchListener {
    public final MainS23GalaxyClipboardActivity activity;
    public StickerTouchListener(MainS23GalaxyClipboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP && activity.stickerView != null) {
            // A visible selection border is cleared first, so a lift that deselects a sticker
            // leaves the tool containers alone.
            if (activity.stickerView.getIsShowBorder()) {
                activity.stickerView.setShowBorder(false);
                activity.stickerView.setShowIcons(false);
                if (activity.borderMenuClosing) {
                    activity.borderButton.performClick();
                }
                activity.borderMenuScroll.setVisibility(View.GONE);
            } else {
                if (activity.scaleContainer.getVisibility() == View.VISIBLE) {
                    activity.borderLayout.performClick();
                } else if (activity.adContainer.getVisibility() == View.VISIBLE) {
                    activity.bgButton.performClick();
                } else if (activity.borderContainer.getVisibility() == View.VISIBLE) {
                    activity.borderButton.performClick();
                } else if (activity.frameContainer.getVisibility() == View.VISIBLE) {
                    activity.frameButton.performClick();
                }
            }
        }
        // Returning true consumes every event, including down and move, so the view's own touch
        // handling never runs.
        return true;
    }
}
