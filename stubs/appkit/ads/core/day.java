package appkit.ads.core;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the app's interstitial loader (placement ids such as "cy1"): no ad ever loads, so
 * isLoaded stays false and the callers' no-ad path runs.
 */
public class day {
    private static day instance;

    public static synchronized day getInstance(Context context) {
        if (instance == null) {
            instance = new day();
        }
        return instance;
    }

    public boolean isLoaded(String placement) {
        return false;
    }

    /** A load request; the ad never arrives. */
    public void load(Activity activity, String placement) {
    }
}
