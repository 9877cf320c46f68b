package app.alridex;

import com.alriDex.MainS23GalaxyBgWebActivity;

/**
 * Runs once the web screen has settled: the search field, kept unfocusable while the screen
 * opens so no keyboard pops up, takes input again.
 */
public class WebInitRunnable implements Runnable {

    private final MainS23GalaxyBgWebActivity activity;

    public WebInitRunnable(MainS23GalaxyBgWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Nothing changes if the field doesn't exist.
        if (this.activity.searchEditText != null) {
            this.activity.searchEditText.setFocusable(true);
            // Both flags are needed: without the touch-mode flag a tap can't focus the field.
            this.activity.searchEditText.setFocusableInTouchMode(true);
        }
    }
}
