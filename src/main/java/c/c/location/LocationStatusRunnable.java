/*
 * Carries one provider status change (provider name, status code and extras, all fixed at
 * construction) and, when run, passes it to onStatusChanged of the listener held by the
 * transport's key. The key is read only when run executes, so if it is null at that point the
 * status is dropped.
 */
package c.c.location;

import android.os.Bundle;

import androidx.core.location.LocationManagerCompat;

public final class LocationStatusRunnable implements Runnable {
    public final int status;

    public LocationStatusRunnable(LocationManagerCompat.LocationListenerTransport locationListenerTransport, String str, int i, Bundle bundle) {
        this.transport = locationListenerTransport;
        this.provider = str;
        this.status = i;
        this.extras = bundle;
    }

    public final LocationManagerCompat.LocationListenerTransport transport;
    public final String provider;
    public final Bundle extras;

    @Override
    // java.lang.Runnable
    public final void run() {
        LocationManagerCompat.LocationListenerKey key = this.transport.mKey;
        if (key != null) {
            key.mListener.onStatusChanged(this.provider, this.status, this.extras);
        }
    }
}
