package app.alridex;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.alriDex.MainS23GalaxyBgWebActivity;

/**
 * The keyboard's search key runs the search with the field's text; other editor actions are left
 * to the default handling.
 */
public class WebSearchEditorActionListener implements TextView.OnEditorActionListener {

    private final MainS23GalaxyBgWebActivity activity;

    public WebSearchEditorActionListener(MainS23GalaxyBgWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false leaves other actions, such as Done or Next, to the system.
        if (actionId != EditorInfo.IME_ACTION_SEARCH) {
            return false;
        }
        this.activity.searchImages();
        // true marks the search key as consumed, so no default action follows.
        return true;
    }
}
