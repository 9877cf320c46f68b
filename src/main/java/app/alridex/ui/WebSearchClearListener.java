package app.alridex.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alriDex.MainS23GalaxyBgWebActivity;

import appbase.ui.lib.util.ActivityNavigator;

/**
 * Click handler for the search field's clear control: a first press empties the text, a press on
 * an already empty field closes the soft keyboard.
 */
public class WebSearchClearListener implements View.OnClickListener {

    private final MainS23GalaxyBgWebActivity activity;

    public WebSearchClearListener(MainS23GalaxyBgWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.searchEditText != null) {
            // An empty field only closes the keyboard instead of clearing.
            if (TextUtils.isEmpty(this.activity.searchEditText.getText().toString())) {
                ActivityNavigator.hideSoftInput(this.activity);
                return;
            }
            this.activity.searchEditText.setText("");
            this.activity.searchEditText.requestFocus();
        }
    }
}
