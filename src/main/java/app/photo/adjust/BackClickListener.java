package app.photo.adjust;

import android.view.KeyEvent;
import android.view.View;

import com.bramerel.adjustbody.AdjustLegActivity;

/**
 * The top bar's back arrow: the same as the back key on the tool choice, which hands the result
 * back to the beauty screen and closes.
 */
public class BackClickListener implements View.OnClickListener {
    public final AdjustLegActivity activity;

    public BackClickListener(AdjustLegActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only a down event is sent; onKeyDown does the back handling, so the arrow and the back
        // key act the same.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }
}
