/*
 * Runs a splash screen that decides, from network state and a time-of-day ad limit, whether to
 * load and show an interstitial ad before opening S23CameraMainActivity. onCreate calls
 * checkInternetConnection. When online, s23WelcomecheckApp reads the last ad time and the limit
 * from the "s23WelcomelastTime" preferences, may create the ad, and after a delay calls
 * s23WelcomeshowInterstitial. When offline, or when no ad is due or ready, befors23WelcomeActivity
 * hands over to s23Welcomecheckdataload, whose booleanCheckStt value picks the next screen. Times
 * are seconds since local midnight, and the last show time is saved so the limit carries across
 * launches.
 */
package com.welrino.toolscam.main.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.camera.iphone11.pro.R;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class Welcome2NewActivity extends Activity implements MaxAdListener {
    private static final int REQUEST_CODE = 120;
    private final String TAG = "s23Welcome";
    public boolean check_isremovead = false;
    /**
     * Selects the outcome in s23Welcomecheckdataload: 0 opens the main screen, 1 shows the store
     * dialog, and 2 or 3 finish. It starts at 0 here and is persisted by doSCs23WelcomeApp.
     */
    private long booleanCheckStt = 0;
    private Boolean checkData = false;
    /**
     * One-shot guard for befors23WelcomeActivity. Several paths (the short elapsed time in
     * checkApp, the no-ad branches in showInterstitial, and onAdHidden) can all reach navigation,
     * and this flag lets only the first one through.
     */
    private Boolean checks23Welcomeintent = checkData;
    private String s23WelcomeaccName;
    private String s23WelcomeappPackageName;
    private Boolean s23WelcomecheckShowAd = true;
    /**
     * Minimum gap in seconds between interstitials, overwritten from preferences.
     * s23WelcomeAdslimitTime2 is the fallback default and the lower bound that showInterstitial
     * restores.
     */
    private long s23WelcomeAdslimitTime = 360L;
    private long s23WelcomeAdslimitTime2 = 360L;
    /**
     * Second of the day when an ad was last shown. s23WelcomecheckApp and
     * s23WelcomeshowInterstitial replace it with the stored value before using it.
     */
    private long s23WelcomefbltsInterstitial = -99999;
    private ProgressDialog dialog2;
    private WebView s23WelcomeWebViewLoading;
    private TextView s23Welcometv_GetStartedBtn;
    private BroadcastReceiver br;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s23welcome_activity_welcome_new);
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        s23Welcometv_GetStartedBtn = findViewById(R.id.s23welcomestartwelcac);
        s23WelcomeWebViewLoading = findViewById(R.id.s23welcomewebViewLoading);

        s23Welcometv_GetStartedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sMain = new Intent(Welcome2NewActivity.this, S23CameraMainActivity.class);
                startActivity(sMain);
                finish();
            }
        });
        s23WelcomeWebViewLoading.loadUrl("file:///android_asset/html/loadinggif.html");
        // Stores the "is_remove_ad" flag as true in the default preferences on every launch.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_remove_ad", true).apply();
        // Starts the decision chain. The layout shows the loading page until an ad path reveals
        // the Get Started button.
        checkInternetConnection();
    }

    /**
     * Finishes the activity when the "pcheck" flag in "packagePreferences" is false or missing.
     * Otherwise it runs the ad check.
     */
    private void procheper() {
        SharedPreferences edatappProcheck = getSharedPreferences("packagePreferences", MODE_PRIVATE);
        if (edatappProcheck != null) {
            Boolean stapc = edatappProcheck.getBoolean("pcheck", false);
            if (stapc.equals(false)) {
                finish();
            } else {
                s23WelcomecheckApp();
            }
        }
    }

    private void checkInternetConnection() {
        Log.e("MyActivity", "manufacturer " + Build.MANUFACTURER
                + " \n model " + Build.MODEL + " \n version " + Build.VERSION.SDK_INT
                + " \n versionRelease " + Build.VERSION.RELEASE);
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getNetworkInfo can return null for a network type the device lacks, for example a
        // Wi-Fi-only tablet, so each result is checked before use.
        NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Counts as online only if a mobile or Wi-Fi network reports CONNECTED. A device with
        // neither network type present takes the offline branch.
        boolean isConnected = (mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED) || (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED);
        if (isConnected) {
            //do something when online
            s23WelcomecheckApp();

        } else {
            //do something when offline
            s23Welcomecheckdataload();
        }
    }

    /**
     * Proceeds to the ad check only when both CAMERA and RECORD_AUDIO are already granted.
     * Otherwise it raises the system request with REQUEST_CODE.
     */
    private void verifys23WelcomePermission() {
        String[] PERMISSIONS = {
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO
        };
        if (ContextCompat.checkSelfPermission(
                getApplicationContext(), PERMISSIONS[0]) ==
                PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(
                getApplicationContext(), PERMISSIONS[1]) ==
                PackageManager.PERMISSION_GRANTED) {
            s23WelcomecheckApp();
        } else {
            ActivityCompat.requestPermissions(Welcome2NewActivity.this,
                    PERMISSIONS, REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // Re-runs the check whatever the result. Granting both permissions continues the flow, and
        // any denial triggers another request.
        verifys23WelcomePermission();
    }

    private void s23Welcomecheckdataload() {
        Log.d("s23Welcome", booleanCheckStt + " booleanCheckStt");
        if (booleanCheckStt == 1) {
            s23WelcomeshowDialogUpdate();

        }
        if (booleanCheckStt == 0) {
            Log.d("s23Welcome", "open APp");
            Intent sMain = new Intent(this, S23CameraMainActivity.class);
            startActivity(sMain);
            // The main screen has already been started. This activity waits 2688 ms before
            // finishing itself.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    finish();
                }
            }, 2688);
        }
        if (booleanCheckStt == 2) {
            finish();
        }
        if (booleanCheckStt == 3) {
            finish();
        }
    }


    public void s23WelcomeshowDialogUpdate() {
        AlertDialog.Builder builder = new AlertDialog.Builder(Welcome2NewActivity.this);
        builder.setMessage("This app is Removed from play store. Please install our new app, thanks");
        builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + s23WelcomeappPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + s23WelcomeappPackageName)));
                }
                finishAffinity();
            }
        });
        builder.setNegativeButton("More App", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://dev?id=" + s23WelcomeaccName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/dev?id=" + s23WelcomeaccName)));
                }
                finishAffinity();
            }
        });
        AlertDialog alert11 = builder.create();
        alert11.show();
    }

    /**
     * Persists booleanCheckStt and the two store identifiers to "s23WelcomeerDataStt". These are
     * different preferences from the ad timing ones.
     */
    public void doSCs23WelcomeApp() {
        SharedPreferences edata = getSharedPreferences("s23WelcomeerDataStt", MODE_PRIVATE);
        SharedPreferences.Editor editors = edata.edit();
        editors.putLong("booleanCheckStt", booleanCheckStt);
        editors.putString("s23WelcomeappPackageName", s23WelcomeappPackageName);
        editors.putString("s23WelcomeaccName", s23WelcomeaccName);
        editors.apply();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back leaves the app: finishAffinity closes the task's activities, moveTaskToBack hides
        // the task, and returning true stops the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAffinity();
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * Writes the ad timing state under the exact keys that s23WelcomecheckApp and
     * s23WelcomeshowInterstitial read, so the limit carries across launches.
     */
    public void s23WelcomedoSTime() {
        SharedPreferences sharedPreferencess = getSharedPreferences("s23WelcomelastTime", MODE_PRIVATE);
        SharedPreferences.Editor editors = sharedPreferencess.edit();
        editors.putLong("s23WelcomefbltsInterstitialApp", s23WelcomefbltsInterstitial);
        editors.putLong("timeAdss23CamerarelimitTime", s23WelcomeAdslimitTime);
        editors.putBoolean("s23WelcomecheckShowAd", s23WelcomecheckShowAd);
        editors.apply();
    }

    private void befors23WelcomeActivity() {
        if (checks23Welcomeintent == false) {
            s23Welcomecheckdataload();
            checks23Welcomeintent = true;
        }
    }

    /**
     * Decides whether an ad is due. For example, with last=50000 and a limit of 360, current=50200
     * gives an elapsed time of 200, so it navigates at once. current=50400 gives 400, so it
     * creates the ad. An elapsed time of exactly 360 does neither. Either way,
     * s23WelcomeshowInterstitial runs 6666 ms later.
     */
    private void s23WelcomecheckApp() {
        long currentTime;


        currentTime = gets23WelcomeCTime();
        SharedPreferences sharedPreferences = getSharedPreferences("s23WelcomelastTime", MODE_PRIVATE);
        if (sharedPreferences != null) {
            // Defaults to 0 when nothing is stored, so on a first launch after 00:06 the elapsed
            // time exceeds 360 and an ad is loaded.
            s23WelcomefbltsInterstitial = sharedPreferences.getLong("s23WelcomefbltsInterstitialApp", 0);
            s23WelcomeAdslimitTime = sharedPreferences.getLong("timeAdss23CamerarelimitTime", s23WelcomeAdslimitTime2);
        }
        if ((currentTime - s23WelcomefbltsInterstitial) < s23WelcomeAdslimitTime) {
            // A negative difference means the stored time is from an earlier day, since the clock
            // wraps at midnight. The stored time is reset to now so later comparisons start fresh.
            if ((currentTime - s23WelcomefbltsInterstitial) < 0) {
                s23WelcomefbltsInterstitial = currentTime;
                s23WelcomedoSTime();
            }
            befors23WelcomeActivity();
        }
        Log.d("s23Welcome", "loadshow" + currentTime + " " + s23WelcomefbltsInterstitial + " " + s23WelcomeAdslimitTime);
        if ((currentTime - s23WelcomefbltsInterstitial) > s23WelcomeAdslimitTime) {
            Log.d("s23Welcome", "loadshow");
            createInterstitialAd();
        }
        new Handler().postDelayed(new Runnable() {
            public void run() {
                s23WelcomeshowInterstitial();
            }
        }, 6666);

    }

    private MaxInterstitialAd s23WelcomeinterstitialAd;

    void createInterstitialAd() {
        // Each call builds a new MaxInterstitialAd with this activity as its listener. The load
        // result arrives in onAdLoaded or onAdLoadFailed.
        s23WelcomeinterstitialAd = new MaxInterstitialAd("YOUR_AD_UNIT_ID", this);
        s23WelcomeinterstitialAd.setListener(this);
        s23WelcomeinterstitialAd.loadAd();
    }


    private int retryAttempt;

    // MAX Ad Listener
    @Override
    public void onAdLoaded(final MaxAd maxAd) {
        // Interstitial ad is ready to be shown

        // Reset retry attempt
        retryAttempt = 0;
    }

    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError error) {
        Log.d("s23Welcome", "The ad was onAdLoadFailed.");
        // Interstitial ad failed to load
        // Retry with exponentially higher delays up to a maximum delay of 64 seconds

        retryAttempt++;
        // Delay is 2^min(6, attempt) seconds: attempt 1 waits 2 s, attempt 3 waits 8 s, and
        // attempt 6 or later waits 64 s. onAdLoaded resets the counter.
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttempt)));

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                s23WelcomeinterstitialAd.loadAd();
            }
        }, delayMillis);

    }

    @Override
    public void onAdDisplayFailed(final MaxAd maxAd, final MaxError error) {
        s23WelcomeinterstitialAd.loadAd();
        Log.d("s23Welcome", "The ad was onAdDisplayFailed.");
    }

    @Override
    public void onAdDisplayed(final MaxAd maxAd) {
        Log.d("s23Welcome", "The ad was onAdDisplayed.");
    }

    @Override
    public void onAdHidden(final MaxAd maxAd) {
        // Closing the ad is the normal route onward from a shown interstitial. The guard keeps
        // this from navigating a second time. A fresh load is then started.
        befors23WelcomeActivity();
        Log.d("s23Welcome", "The ad was onAdHidden.");
        s23WelcomeinterstitialAd.loadAd();
    }

    @Override
    public void onAdClicked(final MaxAd maxAd) {
    }

    /**
     * Returns seconds since local midnight, in the range 0 to 86399. For example, 14:05:30 gives
     * 14*3600 + 5*60 + 30 = 50730.
     */
    private long gets23WelcomeCTime() {
        long result;
        Calendar calendar = Calendar.getInstance();
        result = (calendar.get(Calendar.HOUR_OF_DAY) * 3600) + (calendar.get(Calendar.MINUTE) * 60) + calendar.get(Calendar.SECOND);
        return result;
    }

    ProgressDialog progressDialog;

    private void s23WelcomeshowInterstitial() {
        long currentTimes;
        currentTimes = gets23WelcomeCTime();
        SharedPreferences sharedPreferences = getSharedPreferences("s23WelcomelastTime", MODE_PRIVATE);
        if (sharedPreferences != null) {
            s23WelcomefbltsInterstitial = sharedPreferences.getLong("s23WelcomefbltsInterstitialApp", 0);
            s23WelcomeAdslimitTime = sharedPreferences.getLong("timeAdss23CamerarelimitTime", s23WelcomeAdslimitTime2);
        }
        Log.d("s23Welcome", (currentTimes - s23WelcomefbltsInterstitial) + " x" + s23WelcomeAdslimitTime + "x" + s23WelcomeAdslimitTime);
        // Shows an ad only when the elapsed time reaches the limit, the ad exists and is ready,
        // and s23WelcomecheckShowAd is true. Every other case navigates through the guard.
        if ((currentTimes - s23WelcomefbltsInterstitial) >= s23WelcomeAdslimitTime) {
            // The ad may not have been created if the limit was not yet reached at startup
            if (s23WelcomeinterstitialAd != null && s23WelcomeinterstitialAd.isReady() && s23WelcomecheckShowAd) {
                // The show time is recorded and saved before the ad appears, so the next launch
                // measures its gap from this moment.
                s23WelcomefbltsInterstitial = currentTimes;
                // Keeps the limit within 360 to 3600 seconds. A stored value outside that range
                // resets to 360, for example 100 becomes 360 and 5000 becomes 360.
                if (s23WelcomeAdslimitTime < s23WelcomeAdslimitTime2 || s23WelcomeAdslimitTime > 3600) {
                    s23WelcomeAdslimitTime = s23WelcomeAdslimitTime2;
                }
                s23WelcomedoSTime();

                // The indeterminate dialog covers the 666 ms wait before showAd. Readiness is
                // checked again inside the callback.
                final ProgressDialog dialog = ProgressDialog.show(this, "", "Loading Ads..", true);

                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (s23WelcomeinterstitialAd.isReady()) {
                            s23WelcomeinterstitialAd.showAd();
                            Log.d("s23Welcome", "The ad was interstitialAd Show.");
                        }
                        // The Get Started button is revealed and the loading page hidden even if
                        // the ad was not shown.
                        s23Welcometv_GetStartedBtn.setVisibility(View.VISIBLE);
                        s23WelcomeWebViewLoading.setVisibility(View.GONE);
                        dialog.dismiss();
                    }
                }, 666);


            } else {
                befors23WelcomeActivity();
            }
        } else {
            befors23WelcomeActivity();
        }

    }


}
