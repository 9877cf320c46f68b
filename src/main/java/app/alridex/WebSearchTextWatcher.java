/*
 * On every text change, the watcher hides or shows the web screen's clearButton, so the button is
 * there only when the field has something to clear.
 */
package app.alridex;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.alriDex.MainS23GalaxyBgWebActivity;

/**
 * Shows the clear button only while the search field holds text.
 */
public class WebSearchTextWatcher implements TextWatcher {

    private final MainS23GalaxyBgWebActivity activity;

    public WebSearchTextWatcher(MainS23GalaxyBgWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // TextUtils.isEmpty is true for null as well as for zero length, and GONE also frees the
        // button's layout space.
        if (TextUtils.isEmpty(s)) {
            this.activity.clearButton.setVisibility(View.GONE);
        } else {
            this.activity.clearButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
