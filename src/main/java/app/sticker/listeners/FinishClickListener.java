/*
 * Closes the sticker store activity on click; calling overridePendingTransition(0, 0) right after
 * finish() replaces the exit animation with none, so the screen disappears at once.
 */
package app.sticker.listeners;

import android.view.View;

import com.brinelin.imageeditlibrary.editimage.MainS23GalaxyStickerStoreActivity;

public class FinishClickListener implements View.OnClickListener {
    public final MainS23GalaxyStickerStoreActivity activity;

    public FinishClickListener(final MainS23GalaxyStickerStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
    	this.activity.finish();
    	this.activity.overridePendingTransition(0, 0);
    }
}
