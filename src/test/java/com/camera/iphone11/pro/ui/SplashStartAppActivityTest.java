/*
 * Checks the launch path. The app's launcher intent resolves to the splash screen, which shows a
 * loading view and a clock and then moves on depending on the network. When online, a failed
 * interstitial sends the user to the permission screen at once, unless an ad was shown within the
 * last minute, in which case the splash waits for its timer. When offline, it goes straight to the
 * camera screen. The tests steer this through the last_ad_time preference, the shadow connectivity
 * manager and the main looper clock.
 */
package com.camera.iphone11.pro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.camera.iphone11.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SplashStartAppActivityTest {

    private static Intent launcher() {
        Context context = RuntimeEnvironment.getApplication();
        // The launcher intent comes from the manifest, so this also checks which activity is the
        // entry point.
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    @Test
    public void appStartsOnTheSplashUnderTheApplication() {
        // Robolectric builds the application class the manifest declares, so this checks the app
        // is declared with it.
        assertTrue(RuntimeEnvironment.getApplication() instanceof VelleLinApplication);
        Intent launch = launcher();
        assertEquals(SplashStartAppActivity.class.getName(), launch.getComponent().getClassName());

        SplashStartAppActivity splash = Robolectric.buildActivity(SplashStartAppActivity.class, launch).setup().get();

        assertNotNull(splash.findViewById(R.id.mainS23Galaxy_webViewLoading));
        // The clock text must be two digits, a colon and two digits, such as 09:41.
        assertTrue(((TextView) splash.findViewById(R.id.mainS23Galaxy_splash_time)).getText().toString().matches("\\d\\d:\\d\\d"));
    }

    @Test
    public void onlineTheFailedInterstitialLeadsToThePermissionScreen() {
        SplashStartAppActivity splash = Robolectric.buildActivity(SplashStartAppActivity.class, launcher()).setup().get();
        // One idle pass is enough: with the interstitial failing, the splash moves on without
        // waiting for a timer.
        ShadowLooper.idleMainLooper();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainS23GalaxyPermissionRequestActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void onlineWithinAMinuteOfTheLastAdWaitsForTheTimer() {
        // A last ad time of now puts the launch inside the one-minute gap.
        RuntimeEnvironment.getApplication().getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
                .edit().putLong("last_ad_time", System.currentTimeMillis()).commit();
        SplashStartAppActivity splash = Robolectric.buildActivity(SplashStartAppActivity.class, launcher()).setup().get();

        // After 5,500 ms nothing has started yet, and 100 ms more passes the timer, so it fires
        // somewhere between the two.
        ShadowLooper.idleMainLooper(5500, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(MainS23GalaxyPermissionRequestActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineGoesStraightToTheCameraScreen() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the splash sees the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SplashStartAppActivity splash = Robolectric.buildActivity(SplashStartAppActivity.class, launcher()).setup().get();

        // 3,579 ms of clock time is enough for the offline path to start the camera screen.
        ShadowLooper.idleMainLooper(3579, TimeUnit.MILLISECONDS);
        assertEquals(MainMainS23GalaxyActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
