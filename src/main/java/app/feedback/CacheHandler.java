/*
 * Turns the upload thread's result message into screen changes: the progress dialog closes, then
 * the sent text joins the chat and the box and saved draft are cleared, or the text is saved as
 * the draft. It reads and writes the activity's fields directly, so these must be set up before a
 * message arrives.
 */
package app.feedback;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.camera.iphone11.pro.R;
import com.dramenia.MainS23GalaxyFeedbackMainActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.fonts.FeedbackUtils;

/**
 * Hears the feedback upload on the main thread: 100 = sent (the message joins the chat, the draft
 * and its cache are cleared), 200 = failed (the draft is kept in the "content_cache" pref, as when
 * offline).
 */
public class CacheHandler extends Handler {
    public final MainS23GalaxyFeedbackMainActivity activity;

    public CacheHandler(MainS23GalaxyFeedbackMainActivity activity) {
        // Bound to the main looper, so messages sent from a background thread are handled where
        // views may be touched.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Closed for every what value; any value other than 100 or 200 does nothing else.
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        if (msg.what == 100) {
            FeedbackItem item = new FeedbackItem();
            item.content = activity.messageContent;
            item.source = 0;
            item.timeMillis = System.currentTimeMillis();
            item.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(item.timeMillis));
            item.read = true;
            activity.chatItems.add(item);
            activity.feedbackAdapter.notifyDataSetChanged();
            activity.messageEdit.setText("");
            activity.cacheEditor.remove("content_cache").commit();
            FeedbackUtils.makeToast(activity, activity.getResources().getString(R.string.feedback_send_success), 0).show();
        } else if (msg.what == 200) {
            activity.cacheEditor.putString("content_cache", activity.messageContent).commit();
            FeedbackUtils.makeToast(activity, activity.getResources().getString(R.string.feedback_send_fail), 0).show();
        }
    }
}
