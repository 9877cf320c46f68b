/*
 * Runnable that makes the sticker store's search field focusable again, by touch as well; it
 * neither requests focus nor shows the keyboard, and as a view change it must run on the UI
 * thread.
 */
package app.sticker.listeners;

import com.brinelin.imageeditlibrary.editimage.MainS23GalaxyStickerStoreActivity;

public class FocusRequestTask implements Runnable {
    public final MainS23GalaxyStickerStoreActivity activity;

    public FocusRequestTask(final MainS23GalaxyStickerStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.searchEditText.setFocusable(true);
        this.activity.searchEditText.setFocusableInTouchMode(true);
    }
}
