/*
 * Closes the soft keyboard whenever the chat list is touched, using the message box's window
 * token.
 */
package app.feedback;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dramenia.MainS23GalaxyFeedbackMainActivity;

/** Touching the chat list hides the keyboard; the list still scrolls. */
public class ListTouchListener implements View.OnTouchListener {
    public final MainS23GalaxyFeedbackMainActivity activity;

    public ListTouchListener(MainS23GalaxyFeedbackMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(activity.messageEdit.getWindowToken(), 0);
        // Not consuming the event lets the list's own touch handling run after the keyboard is
        // hidden; this runs for every touch event, down and move alike.
        return false;
    }
}
