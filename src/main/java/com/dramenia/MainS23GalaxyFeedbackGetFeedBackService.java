package com.dramenia;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * The service the feedback screen binds while it is visible. Replies to the user's feedback reach
 * the screen as a broadcast of broadcastAction with the messages' JSON in the extra "data". The
 * tree names no address to fetch replies from, so this service only stays bound.
 */
public class MainS23GalaxyFeedbackGetFeedBackService extends Service {
    public static final String broadcastAction = "feedback.intent.get_feedback";

    @Override
    public IBinder onBind(Intent intent) {
        // A plain Binder with no calls of its own. Binding keeps the service alive but gives the
        // client nothing to call.
        return new Binder();
    }
}
