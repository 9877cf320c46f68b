// Stand-in helper for Google Mobile Ads: posts the load failure on the main looper, as the SDK answers there.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public final class AdFailure {
    private AdFailure() {
    }

    /** Runs the failure report on the main looper after the current message. */
    public static void post(Runnable report) {
        new Handler(Looper.getMainLooper()).post(report);
    }

    public static LoadAdError error() {
        return LoadAdError.noFill();
    }
}
