// Stand-in for Google Mobile Ads (com.google.android.gms.ads.LoadAdError): the error every load reports here.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    /** Code 3 is "no fill" in the ads SDK. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }

    /** The failure handed to every load callback: there is no ad service, so there is no ad. */
    static LoadAdError noFill() {
        return new LoadAdError(ERROR_CODE_NO_FILL, "No ad service in this build", "com.google.android.gms.ads");
    }
}
