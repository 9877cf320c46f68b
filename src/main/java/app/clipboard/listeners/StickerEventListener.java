/*
 * Links sticker view events to the activity's tool panels; only the drag-finished and selected
 * events do work. On selection it shows the sticker's border and icons and re-clicks the tab whose
 * flag is set. It then shows the border menu row. When the border or blend panel is visible, it
 * loads the sticker's border width, corner radius, mask flag or blend mode into those controls.
 * Exceptions in either handler are swallowed.
 */
package app.clipboard.listeners;

import android.view.View;

import androidx.annotation.NonNull;

import com.bramerel.clipboard.MainS23GalaxyClipboardActivity;
import com.bramerel.sticker.StickerView;

import com.bramerel.sticker.StickerHolder;

/**
 * Callback listener for StickerView events.
 * Controls border editing state and syncs seekbar values.
 */
public class StickerEventListener implements StickerView.OnStickerOperationListener {
    public final MainS23GalaxyClipboardActivity activity;
    public StickerEventListener(MainS23GalaxyClipboardActivity activity) {
        this.activity = activity;
    }

    /**
     * Empty handlers here and below satisfy the interface and leave every panel unchanged.
     */
    @Override
    public void onStickerAdded(@NonNull StickerHolder sticker) {
    }

    @Override
    public void onStickerClicked(@NonNull StickerHolder sticker) {
    }

    @Override
    public void onStickerDeleted(@NonNull StickerHolder sticker) {
    }

    @Override
    public void onStickerDragFinished(@NonNull StickerHolder sticker) {
        try {
            // The flag is set before the click, so the button's handler sees borderMenuClosing as
            // true.
            if (activity.borderMenuScroll.getVisibility() == View.VISIBLE) {
                activity.borderMenuClosing = true;
                activity.borderMenuButton.performClick();
            }
        } catch (Exception ignored) {}
    }

    @Override
    public void onStickerDoubleTapped(@NonNull StickerHolder sticker) {
    }

    @Override
    public void onStickerFlipped(@NonNull StickerHolder sticker) {
    }

    @Override
    public void onStickerZoomFinished(@NonNull StickerHolder sticker) {
    }

    @Override
    public void onStickerTouchedDown(@NonNull StickerHolder sticker) {
    }

    @Override
    public void onStickersCleared() {
    }

    @Override
    public void onStickerSelected(@NonNull StickerHolder sticker) {
        try {
            activity.stickerView.setShowBorder(true);
            activity.stickerView.setShowIcons(true);

            // Reopen the tool tab that is currently active
            if (activity.scaleMenuOpen) {
                // Only the first set flag is acted on. The scale flag clicks borderLayout, the
                // same view the touch listener clicks to close the scale container.
                activity.borderLayout.performClick();
            } else if (activity.bgMenuOpen) {
                activity.bgButton.performClick();
            } else if (activity.frameMenuOpen) {
                activity.frameButton.performClick();
            }

            // The border menu row is shown for every selected sticker, whichever tab was reopened.
            activity.borderMenuScroll.setVisibility(View.VISIBLE);

            // If border menu is showing, sync current sticker border values
            if (activity.borderContainer.getVisibility() == View.VISIBLE) {
                // The cast assumes every sticker stores StickerDrawable; any other type throws and is
                // swallowed by the outer catch.
                StickerDrawable data = (StickerDrawable) sticker.getDrawable();
                // Seekbars take the sticker's stored width and radius. The corner row is hidden
                // for a masked sticker and shown otherwise, so masked stickers offer no corner
                // control.
                if (data != null) {
                    if (activity.borderFragment != null) {
                        activity.borderFragment.setBorderProgress(data.borderWidth);
                        activity.borderFragment.setCornerProgress(data.cornerRadius);
                    }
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

            // If blend mix panel is open, highlight the current filter mode
            if (activity.stickerMixScroll.getVisibility() == View.VISIBLE) {
                // Reads the view's current sticker rather than the event argument; with no current
                // sticker this throws and the catch ends the handler.
                StickerDrawable data = (StickerDrawable) activity.stickerView.getCurrentSticker().getDrawable();
                // Values 0 to 6 each click one mix button to mark the active mode; any other value
                // selects none.
                switch (data.filterMode) {
                    case 0: activity.mixNormalFrame.performClick(); break;
                    case 1: activity.mixLightenFrame.performClick(); break;
                    case 2: activity.mixDarkenFrame.performClick(); break;
                    case 3: activity.mixAddFrame.performClick(); break;
                    case 4: activity.mixMultiplyFrame.performClick(); break;
                    case 5: activity.mixOverlayFrame.performClick(); break;
                    case 6: activity.mixScreenFrame.performClick(); break;
                }
            }
        } catch (Exception ignored) {}
    }
}
