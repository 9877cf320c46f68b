// Stand-in for the base app's in-house interstitial ad SDK (app.ads.manager.AdManagerHelper): no ad is ever available, show() shows nothing.
package app.ads.manager;

import android.app.Activity;
import android.content.Context;

public class AdManagerHelper {
    public static AdManagerHelper instance;
    public static boolean initialized;

    public final Context context;

    public AdManagerHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AdManagerHelper get(Context context) {
        if (instance == null) {
            instance = new AdManagerHelper(context);
        }
        return instance;
    }

    /** Shows the interstitial when one is loaded; none ever is. */
    public void show(Activity activity) {
    }
}
