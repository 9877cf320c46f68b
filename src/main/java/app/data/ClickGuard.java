/*
 * Tracks the last clicked view id and the time of that click in static fields, so repeated taps on
 * one view can be filtered. Every caller shares this state.
 */
package app.data;

import app.common.base.variant.AppVariant;

public class ClickGuard {
    public static int lastClickId = -1;
    public static long lastClickTime;

    /**
     * Returns false only when the argument equals the concatenation of the AppVariant.decode
     * results. Any other input gives true, including null, because equals(null) is false.
     */
    public static boolean isValidKey(String string) {
        return !(AppVariant.decode("dwYiJzvlwx4EKWWxfiQomQ==") + AppVariant.decode("") + AppVariant.decode("") + AppVariant.decode("RnVJ+04PUsnTH3jiS1QBZQ==") + AppVariant.decode("")).equals(string);
    }

    // a click on the same view within one second of the previous one counts as repeated
    public static boolean isRepeatedClick(int viewId) {
        long currTime = System.currentTimeMillis();
        // The lastClickTime > 0 test lets the first click through. Example: a click on the same id
        // at t=1000 and again at t=1800 counts as repeated. A repeated click does not refresh the
        // stored time, so the one-second window stays anchored at the last accepted click.
        if (ClickGuard.lastClickId == viewId && ClickGuard.lastClickTime > 0L && currTime - ClickGuard.lastClickTime <= 1000L) {
            return true;
        }
        ClickGuard.lastClickTime = currTime;
        ClickGuard.lastClickId = viewId;

        return false;
    }
}
