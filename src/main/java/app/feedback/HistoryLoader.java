package app.feedback;

import com.dramenia.MainS23GalaxyFeedbackMainActivity;

import java.util.List;

import app.fonts.FeedbackUtils;

/**
 * Makes sure CHATDATA.txt exists (the screen rewrites it when it stops), then reads the chat kept
 * in it and shows it.
 */
public class HistoryLoader extends Thread {
    public final MainS23GalaxyFeedbackMainActivity activity;

    public HistoryLoader(MainS23GalaxyFeedbackMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String path = FeedbackUtils.getFeedbackFilePath(activity, MainS23GalaxyFeedbackMainActivity.appPackageName);
        // Created first so the read below always finds a file, even on the first run.
        FeedbackUtils.createFile(path, "CHATDATA.txt");
        String json = FeedbackUtils.readFile(path, "CHATDATA.txt");
        // Nothing kept yet, so the chat stays as it is.
        if (json == null || json.isEmpty()) {
            return;
        }
        final List<FeedbackItem> items = FeedbackUtils.parseMessages(json);
        // The adapter's list may only change on the main thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.chatItems.addAll(items);
                activity.feedbackAdapter.notifyDataSetChanged();
            }
        });
    }
}
