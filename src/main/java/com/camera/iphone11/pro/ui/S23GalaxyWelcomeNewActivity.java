/*
 * Runs a splash screen that uses a remotely fetched status code to decide whether to continue into
 * the app, show a move-to-new-app dialog or close, and it may show one interstitial ad before
 * continuing. onCreate reads the cached status and starts the background JSON fetch. It then goes
 * straight to s23Galaxyadscheckdataload, or, when the "is_remove_ads" flag is false and a network
 * is up, to s23GalaxyadscheckApp. That method loads an ad and shows it at most once per
 * s23GalaxyadsAdslimitTime seconds. Ad dismissal, a skipped show and the 9999 ms timeout all pass
 * through befors23GalaxyadsActivity, which lets s23Galaxyadscheckdataload run only once per
 * activity instance. Ad timing is kept as seconds since midnight in the "s23GalaxyadslastTime"
 * preferences.
 */
package com.camera.iphone11.pro.ui;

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
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.camera.iphone11.pro.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.FirebaseApp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class S23GalaxyWelcomeNewActivity extends Activity {
    /**
     * Request code used only by verifys23GalaxyadsPermission. onRequestPermissionsResult matches
     * PERMISSION_REQUEST_CODE (100) instead.
     */
    private static final int REQUEST_CODE = 120;
    private InterstitialAd inters23GalaxyadsAd;
    private ProgressDialog dialogshowads;
    private ProgressDialog dialog2;
    /**
     * Remote status code read by s23Galaxyadscheckdataload: 0 continues to the permission screen,
     * 1 shows the update dialog, 2 or 3 finish, and any other value does nothing.
     */
    private long booleanCheckStt = 0;
    /**
     * Still false when the next field initializers run, because Java runs field initializers in
     * declaration order. That makes showadscheck and checks23Galaxyadsintent start as false.
     */
    private Boolean checkData = false;
    private AlertDialog alertDialog;
    private TextView tv_GetStartedBtn;
    private WebView webViewLoading;

    private Boolean s23GalaxyadscheckShowAd = true;
    /**
     * Becomes true once an ad has been shown or navigation has been chosen. It stops both
     * onAdLoaded and the 9999 ms timer from showing a second ad.
     */
    private Boolean showadscheck = checkData;
    private String s23Galaxyadscodeads = "YOUR_INTERSTITIAL_AD_UNIT_ID";

    /**
     * Minimum gap in seconds between two interstitials, compared against differences of
     * seconds-since-midnight values. s23GalaxyadsAdslimitTime2 is the value it is reset to when it
     * falls below that or exceeds 3600.
     */
    private long s23GalaxyadsAdslimitTime = 360;
    private long s23GalaxyadsAdslimitTime2 = 360;
    private BroadcastReceiver br;
    private int status = 0;
    /**
     * Count of failed load or show attempts. reloadadsmutil uses it to pick the next ad unit id
     * and to stop retrying after the third failure.
     */
    private int s23Galaxyadsh_ads = 0;
    private String s23GalaxyadsappPackageName;
    private String s23GalaxyadsaccName;
    private static final int PERMISSION_REQUEST_CODE = 100;

    /**
     * Once-only guard for befors23GalaxyadsActivity, so the ad-dismiss path and the timeout path
     * cannot both navigate.
     */
    private Boolean checks23Galaxyadsintent = checkData;
    /**
     * Time of the last shown interstitial, in seconds since midnight. The initial value is always
     * replaced from preferences, which default to 0, before it is compared.
     */
    private long s23GalaxyadsfbltsInterstitial = -99999;
    private String[] requiredPermissions = new String[]{
            Manifest.permission.CAMERA};
    public boolean check_isremovead=false;
    private final String TAG = "s23Galaxyads";
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        NativeAdManager.getInstance().loadNativeAd(this,"YOUR_NATIVE_AD_UNIT_ID");
        setContentView(R.layout.activity_welcome_new);
        tv_GetStartedBtn = findViewById(R.id.startwelcac);
        webViewLoading= findViewById(R.id.webViewLoading);
        tv_GetStartedBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                checks23GalaxyadserxFirstRunOpen();
            }
        });

        // Writes the key "is_remove_ad". The branch below reads "is_remove_ads" with a default of
        // false.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_remove_ad", true).apply();
        FirebaseApp.initializeApp(this);
        Log.d("remove_ads",PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ads",false)+"");
        // Loads the status code and redirect names that doSCs23GalaxyadsApp stored on an earlier
        // launch. This lets the routing decision run without waiting for the new fetch to finish.
        SharedPreferences s23GalaxyadserDataStts1 = getSharedPreferences("s23GalaxyadserDataStt", 0);
        if (s23GalaxyadserDataStts1 != null) {
            s23GalaxyadsappPackageName = s23GalaxyadserDataStts1.getString("s23GalaxyadsappPackageName","");
            s23GalaxyadsaccName = s23GalaxyadserDataStts1.getString("s23GalaxyadsaccName","");

            booleanCheckStt = s23GalaxyadserDataStts1.getLong("booleanCheckStt", 0);

        }
        webViewLoading.loadUrl("file:///android_asset/html/loadinggif.html");

        // The fetch runs on a background thread. Its results reach this launch only if they arrive
        // before s23Galaxyadscheckdataload reads booleanCheckStt; otherwise they are saved for the
        // next launch.
        runChecks23GalaxyadsApp();

        if(PreferenceManager.getDefaultSharedPreferences(S23GalaxyWelcomeNewActivity.this).getBoolean("is_remove_ads",false))
        {
            s23Galaxyadscheckdataload();
        }
        else {
            checkInternetConnection(this);
        }

    }

    @Override
    protected void onDestroy() {
        // Dismissing the dialogs before the window is destroyed avoids Android's leaked-window
        // error when the activity finishes while a dialog is still up.
        if (alertDialog != null) {
            Log.d("s23Galaxyads", "alertDialog.dismiss()");
            alertDialog.dismiss();
        }
        if (dialogshowads != null) {
            Log.d("s23Galaxyads", "dialogshowads.dismiss()");
            dialogshowads.dismiss();
        }
        super.onDestroy();
    }


    /**
     * Continues into the ad flow only when "pcheck" in "packagePreferences" is true. A missing or
     * false value closes the activity.
     */
    private void procheper() {
        SharedPreferences sharedPre = getSharedPreferences("packagePreferences", 0);
        if (sharedPre != null) {
            if (!Boolean.valueOf(sharedPre.getBoolean("pcheck", false)).booleanValue()) {
                finish();
                return;
            } else {
                s23GalaxyadscheckApp();
                return;
            }
        }
        return;
    }

    private void checkInternetConnection(Context context) {
        // get Connectivity Manager object to check connection
        Log.e("MyActivity", "manufacturer " + Build.MANUFACTURER
                + " \n model " + Build.MODEL + " \n version " + Build.VERSION.SDK_INT+ " \n versionRelease " + Build.VERSION.RELEASE);

        // "Connected or connecting" counts as online, so a network that is still coming up still
        // enters the ad flow. Having no active network skips ads and routes at once.
        ConnectivityManager connec = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connec.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
            s23GalaxyadscheckApp();
        } else {
            s23Galaxyadscheckdataload();
        }
    }

    private void verifys23GalaxyadsPermission() {
        // Both CAMERA and RECORD_AUDIO must be granted to enter the ad flow. If either is missing,
        // the system dialog is requested with REQUEST_CODE and the flow does not continue from
        // here.
        String[] PERMISSIONS = {"android.permission.CAMERA", "android.permission.RECORD_AUDIO"};

        if (ContextCompat.checkSelfPermission(getApplicationContext(), PERMISSIONS[0]) ==
                PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getApplicationContext(), PERMISSIONS[1]) ==
                        PackageManager.PERMISSION_GRANTED) {
            s23GalaxyadscheckApp();
        } else {
            ActivityCompat.requestPermissions(

                    this,

                    PERMISSIONS,
                    REQUEST_CODE
            );
        }
    }

    private void s23GalaxyadscheckApp() {
        // Seconds since midnight, 0 to 86399; see gets23GalaxyadsCTime.
        long currentTime = gets23GalaxyadsCTime();

        SharedPreferences sharedPre = getSharedPreferences("s23GalaxyadslastTime", 0);
        if (sharedPre != null) {
            s23GalaxyadsfbltsInterstitial = sharedPre.getLong("s23GalaxyadsfbltsInterstitialApp", 0);
        }
        // Too soon since the last ad, so the method navigates at once through
        // befors23GalaxyadsActivity. The later load and timer still run, but they find
        // showadscheck true or the guard already set.
        if (currentTime - s23GalaxyadsfbltsInterstitial < s23GalaxyadsAdslimitTime) {
            // A negative difference means the stored time is from before midnight, for example
            // stored 86000 and current 100 give -85900. The stored time is then reset to now and
            // saved, so the next gap is measured from today.
            if (currentTime - s23GalaxyadsfbltsInterstitial < 0) {
                s23GalaxyadsfbltsInterstitial = currentTime;
                s23GalaxyadsdoSTime();
            }
            befors23GalaxyadsActivity();

        }

        Log.d("s23Galaxyads", "currentTime - s23GalaxyadsfbltsInterstitial: " + (currentTime - s23GalaxyadsfbltsInterstitial) + " s23GalaxyadsAdslimitTime: " + s23GalaxyadsAdslimitTime);
        // Loads only when at least 366 seconds have passed with the default limit of 360. For
        // example, stored 0 and current 36000 at 10:00 load an ad. A difference of 360 to 365
        // neither loads nor navigates here and waits for the timer.
        if (currentTime - s23GalaxyadsfbltsInterstitial > 5 + s23GalaxyadsAdslimitTime) {
            loadInterstitialAd();
            Log.d("s23Galaxyads", "loadshow");
        }
        // Fallback after about 10 seconds: if nothing has been shown yet,
        // s23GalaxyadsshowInterstitial runs. With no ad loaded, it ends by navigating through
        // befors23GalaxyadsActivity.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (!showadscheck) {
                    s23GalaxyadsshowInterstitial();
                    showadscheck = true;
                    Log.e("s23Galaxyads", "" + String.valueOf(inters23GalaxyadsAd));
                }
            }
        }, 9999);

    }

    public void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // Uses the current s23Galaxyadscodeads. reloadadsmutil changes it before calling again, so
        // each retry asks for a different unit.
        InterstitialAd.load(this, s23Galaxyadscodeads, adRequest, new InterstitialAdLoadCallback() {

            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                inters23GalaxyadsAd = interstitialAd;

                // Shows immediately only if neither the timer nor an earlier load has already
                // claimed the show. The actual show is posted 666 ms later, so the callback
                // attached below is in place first.
                if (inters23GalaxyadsAd != null && !showadscheck) {
                    s23GalaxyadsshowInterstitial();
                    showadscheck = true;
                } else {
                    Log.d("s23Galaxyads", "The interstitial ad wasn't ready yet.");
                }
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        inters23GalaxyadsAd = null;
                        Log.d("s23Galaxyads", "The ad was dismissed.");
                        // Continuing into the app only after the user closes the ad keeps the ad
                        // on top of this screen rather than the next one.
                        befors23GalaxyadsActivity();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show.
                        inters23GalaxyadsAd = null;
                        reloadadsmutil();
                        Log.d("s23Galaxyads", "The ad failed to show.");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        Log.d("s23Galaxyads", "The ad was shown.");
                    }

                    @Override
                    public void onAdClicked() {
                        Log.d("s23Galaxyads", "Ad was clicked.");
                    }

                    @Override
                    public void onAdImpression() {
                        Log.d("s23Galaxyads", "Ad recorded an impression.");

                    }
                });

            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                Log.d("s23Galaxyads", loadAdError.getMessage());
                inters23GalaxyadsAd = null;
                reloadadsmutil();
                // The formatted error is built but not logged or used.
                String error = String.format(Locale.ENGLISH, "domain: %s, code: %d, message: %s", loadAdError.getDomain(), loadAdError.getCode(), loadAdError.getMessage());
            }
        });
    }

    private void befors23GalaxyadsActivity() {
        // The first caller wins, and later calls from the timer or from ad callbacks do nothing.
        if (!checks23Galaxyadsintent) {
            s23Galaxyadscheckdataload();
            checks23Galaxyadsintent = true;
        }
    }

    // Seconds elapsed since midnight
    private long gets23GalaxyadsCTime() {
        Calendar cal = Calendar.getInstance();
        int hh = cal.get(Calendar.HOUR_OF_DAY);
        int mm = cal.get(Calendar.MINUTE);
        int sc = cal.get(Calendar.SECOND);
        // For example, 14:05:30 gives 14*3600 + 5*60 + 30 = 50730. The value resets to 0 at
        // midnight, which is why callers handle negative differences.
        int time1 = hh * 60 * 60 + mm * 60 + sc;

        return time1;
    }


    private void s23GalaxyadsshowInterstitial() {
        long currentTime = gets23GalaxyadsCTime();

        SharedPreferences sharedPre = getSharedPreferences("s23GalaxyadslastTime", 0);
        if (sharedPre != null) {
            s23GalaxyadsfbltsInterstitial = sharedPre.getLong("s23GalaxyadsfbltsInterstitialApp", 0);
        }


        Log.d("s23Galaxyads", (currentTime - s23GalaxyadsfbltsInterstitial) + " x" + s23GalaxyadsAdslimitTime + "x" + s23GalaxyadsAdslimitTime);
        // The stored time is re-read from preferences so this check uses the value saved by
        // s23GalaxyadscheckApp or an earlier launch, not a stale field.
        if (currentTime - s23GalaxyadsfbltsInterstitial >= s23GalaxyadsAdslimitTime) {
            if (inters23GalaxyadsAd != null && s23GalaxyadscheckShowAd) {
                // Recording the show time before displaying starts the next
                // s23GalaxyadsAdslimitTime window even if the show later fails.
                s23GalaxyadsfbltsInterstitial = currentTime;
                // Keeps the limit between s23GalaxyadsAdslimitTime2 and 3600 seconds. With both at
                // 360, it stays 360.
                if (s23GalaxyadsAdslimitTime < s23GalaxyadsAdslimitTime2 || s23GalaxyadsAdslimitTime > 3600) {
                    s23GalaxyadsAdslimitTime = s23GalaxyadsAdslimitTime2;
                }
                s23GalaxyadsdoSTime();
                // The short progress dialog covers the 666 ms delay before the ad appears. It is
                // dismissed in the posted runnable after show is called.
                dialogshowads = ProgressDialog.show(this, "", "Show Ads..", true);
                new Handler().postDelayed(new Runnable() {
                    public void run() {

                        inters23GalaxyadsAd.show(S23GalaxyWelcomeNewActivity.this);
                        showadscheck = true;
                        tv_GetStartedBtn.setVisibility(View.VISIBLE);
    webViewLoading.setVisibility(View.GONE);
                        dialogshowads.dismiss();

                    }
                }, 666);
                // Returning skips befors23GalaxyadsActivity. Navigation then happens only from
                // onAdDismissedFullScreenContent.
                return;

            } else if (inters23GalaxyadsAd == null) {
                // With no ad, a retry is started, but the method still falls through and navigates
                // below. A later load then finds showadscheck as set by the caller or the guard
                // already used.
                reloadadsmutil();
            }

        } else if (currentTime - s23GalaxyadsfbltsInterstitial < s23GalaxyadsAdslimitTime) {
            // Inside the limit window, the stored time is moved to now and saved, so each early
            // visit pushes the next ad further out.
            s23GalaxyadsfbltsInterstitial = currentTime;
            s23GalaxyadsdoSTime();
        }
        befors23GalaxyadsActivity();
    }

    private boolean allPermissionsGranted() {
        // Checks only CAMERA. An empty array would make this return true.
        for (String permission : requiredPermissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private void runChecks23GalaxyadsApp() {
        new S23GalaxyWelcomeNewActivity.s23GalaxyadsloadDataJson().execute(new Void[0]);
    }

    private void s23Galaxyadscheckdataload() {
        Log.d("s23Galaxyads", "open APp" + booleanCheckStt);
        // These are separate ifs, not else-ifs, but the values are exclusive, so at most one
        // branch runs. A code outside 0 to 3 leaves the user on this screen with the button as the
        // only way on.
        if (booleanCheckStt == 1) {
            s23GalaxyadsshowDialogUpdate();
        }
        if (booleanCheckStt == 0) {
            Log.d("s23Galaxyads", "open APp");
            checks23GalaxyadserxFirstRunOpen();
        }
        if (booleanCheckStt == 2) {
            finish();
        }
        if (booleanCheckStt == 3) {
            finish();
        }
    }

    public void s23GalaxyadsshowDialogUpdate() {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setMessage("This app is Removed from play store. Please install our new app, thanks");
        builder1.setPositiveButton("Update", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                try {
                    // Tries the Play Store app first. If no activity handles the market scheme, it
                    // falls back to the web page for the same package.
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + s23GalaxyadsappPackageName)));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + s23GalaxyadsappPackageName)));
                }
                // Closes every activity in this task after redirecting, so the user cannot go back
                // into this app.
                finishAffinity();
            }
        });
        builder1.setNegativeButton("More App", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://dev?id=" + s23GalaxyadsaccName)));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/dev?id=" + s23GalaxyadsaccName)));
                }
                finishAffinity();
            }
        });
        alertDialog = builder1.create();
        alertDialog.show();
    }

    private void reloadadsmutil() {
        s23Galaxyadsh_ads += 1;
        // The first failure switches to unit 2 and the second to unit 3. From the third failure
        // on, the counter is 3 or more and no further load starts.
        if (s23Galaxyadsh_ads == 1) {
            s23Galaxyadscodeads = "YOUR_INTERSTITIAL_AD_UNIT_ID_2";
        }
        if (s23Galaxyadsh_ads == 2) {
            s23Galaxyadscodeads = "YOUR_INTERSTITIAL_AD_UNIT_ID_3";
        }

        Log.d("s23Galaxyads", "s23Galaxyadsh_ads: " + s23Galaxyadsh_ads + " s23Galaxyadscodeads: " + s23Galaxyadscodeads);
        if (s23Galaxyadsh_ads < 3) {
            loadInterstitialAd();
            Log.d("s23Galaxyads", "loadInterstitialAd load ");
        }
    }
    /**
     * Saves the last-show time, the current limit and the show flag together. s23GalaxyadscheckApp
     * and s23GalaxyadsshowInterstitial read the time back.
     */
    public void s23GalaxyadsdoSTime() {
        SharedPreferences s22GALtLS = getSharedPreferences("s23GalaxyadslastTime", 0);
        SharedPreferences.Editor s22GALtes = s22GALtLS.edit();
        s22GALtes.putLong("s23GalaxyadsfbltsInterstitialApp", s23GalaxyadsfbltsInterstitial);
        s22GALtes.putLong("timeAdsS22limitTime", s23GalaxyadsAdslimitTime);
        s22GALtes.putBoolean("s23GalaxyadscheckShowAd", s23GalaxyadscheckShowAd);
        s22GALtes.apply();
    }

    public class s23GalaxyadsloadDataJson extends AsyncTask<Void, Void, Void> {
        URL url;
        String data = "";

        /**
         * Captured on the main thread when the task is constructed. The background thread then
         * only builds the request URL from it.
         */
        final String s23GalaxyadsappPackageNameold = getPackageName();

        protected Void doInBackground(Void... voids) {
            try {
                Log.e("s23Galaxyadstag", "loadData");

                URL url = new URL("https://app-config.example/loadDataCheck/" + s23GalaxyadsappPackageNameold + "1111");
                this.url = url;

                Log.e("s23Galaxyadstag", "url" + this.url);
                BufferedReader br = new BufferedReader(new InputStreamReader(
                        ((HttpURLConnection) this.url.openConnection()).getInputStream()));
                String result = "";
                // readLine returns null at end of stream. That null is still appended once before
                // the loop condition ends it.
                while (result != null) {
                    result = br.readLine();
                    this.data += result;
                }
                JSONObject json = new JSONObject(this.data);
                // The response must contain "value", "pknamenew" and "accnewid". A missing key
                // throws JSONException after any earlier assignment, so memory can be partly
                // updated while nothing is saved.
                booleanCheckStt = json.getLong("value");
                s23GalaxyadsappPackageName = json.getString("pknamenew");
                s23GalaxyadsaccName = json.getString("accnewid");
                // Saving only after all three values parse keeps the stored copy consistent for
                // the next launch's onCreate.
                doSCs23GalaxyadsApp();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e2) {
                e2.printStackTrace();
            } catch (JSONException e3) {
                e3.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Log.e("s23Galaxyadstag", "data" + this.data);
        }
    }

    private void checks23GalaxyadserxFirstRun() {
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefss23Galaxyadsers5", 0);
        // The stored value under key "1" selects the route, and -1 means nothing has been stored
        // yet.
        int StatusRun = sharedPreferences.getInt("1", -1);
        if (1 == StatusRun) {
            showadscheck = true;
            if (!allPermissionsGranted()) {
                startActivity(new Intent(this, PermissionCamera12Activity.class));
            } else {
                startActivity(new Intent(this, PermissionCamera12Activity.class));
            }

            // The 1200 ms delay keeps this screen alive while the next activity starts, then
            // closes it so back does not return here.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    finish();
                }
            }, 1200);

        } else if (StatusRun == -1) {
            showadscheck = true;
            sharedPreferences.edit().putBoolean("firstrun", false).commit();
            startActivity(
                    new Intent(this, SelectLanguageActivity.class));
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    finish();
                }
            }, 1200);
        } else if (1 > StatusRun) {
            showadscheck = true;
            if (!allPermissionsGranted()) {
                startActivity(
                        new Intent(this, PermissionCamera12Activity.class));
            } else {
                startActivity(
                        new Intent(this,MainIntroCameraActivity.class));
            }
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    finish();
                }
            }, 1200);
        } else {
            // Reached only for values above 1. It stores 1 and does not navigate.
            sharedPreferences.edit().putInt("1", 1).apply();
        }

    }




    private void checks23GalaxyadserxFirstRunOpen() {
        SharedPreferences preferences = getSharedPreferences("app_prefs1", 0);
        // Both branches open the same screen. The first launch only differs in clearing
        // "is_first_launch".
        if (preferences.getBoolean("is_first_launch", true)) {
            // Open the permission screen
            Intent intent = new Intent(this, S23GalaxyPermissionRequestActivity.class);
            startActivity(intent);

            // Set the flag to false after the first launch
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("is_first_launch", false);
            editor.apply();
        } else {
            Intent intent = new Intent(this, S23GalaxyPermissionRequestActivity.class);
            startActivity(intent);
        }
        // Finish current activity
        this.finish();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            // Only results for request code 100 are looked at. The loop stops at the first denied
            // permission and takes no further action.
            case PERMISSION_REQUEST_CODE: {
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        break;
                    }
                }
            }
        }
    }

    public void doSCs23GalaxyadsApp() {
        // Written to the same preferences file and keys that onCreate reads at startup.
        SharedPreferences s22GALtLS = getSharedPreferences("s23GalaxyadserDataStt", 0);
        SharedPreferences.Editor s22GALtes = s22GALtLS.edit();

        s22GALtes.putLong("booleanCheckStt", booleanCheckStt);
        s22GALtes.putString("s23GalaxyadsappPackageName", s23GalaxyadsappPackageName);
        s22GALtes.putString("s23GalaxyadsaccName", s23GalaxyadsaccName);
        s22GALtes.apply();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // Back closes all activities in the task and moves it to the background. Returning
            // true stops the default handling from just popping this screen.
            finishAffinity();
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
