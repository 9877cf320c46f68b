package app.ads;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts the user's visits to each feature (prefs "ad_counter", one count per event name); the
 * in-house ads are paced by these counts. This build shows no in-house ad, so showAd only counts.
 */
public class AdCounter {

    private static final String PREFS = "ad_counter";

    /** Adds one to the event's count and returns the new count. */
    public static int record(Context context, String event) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // A missing key reads as 0, so the first record of an event returns 1.
        int count = prefs.getInt(event, 0) + 1;
        prefs.edit().putInt(event, count).apply();
        return count;
    }

    /**
     * Like the aliases below, this adds one before returning. There is no read-only call here.
     */
    public static int count(Context context, String event) {
        return record(context, event);
    }

    public static int recordEvent(Context context, String event) {
        return record(context, event);
    }

    public static int onEvent(Context context, String event) {
        return record(context, event);
    }

    public static int logEvent(Context context, String event) {
        return record(context, event);
    }

    /**
     * scene is used as the event name, so it shares its count with record calls of the same name.
     */
    public static void showAd(Context context, String scene) {
        record(context, scene);
    }
}
