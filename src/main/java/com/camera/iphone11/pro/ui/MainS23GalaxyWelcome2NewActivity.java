/*
 * Runs a splash screen that shows the current date and time over a loading page. Meanwhile a
 * background task fetches a status object from a server and saves it. If the stored remove-ads
 * flag is set, or the device is offline, the main screen opens after a fixed delay. Otherwise a
 * native ad is preloaded and an interstitial ad flow starts, paced by seconds since midnight kept
 * in preferences. The ad callbacks, the fallback timer and showInterstitial all end in
 * beforeActivity. It runs checkDataLoad once, which acts on the server status held in
 * booleanCheckStt; that field is shared between the background task and main-thread callbacks.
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
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class MainS23GalaxyWelcome2NewActivity extends Activity {
    private InterstitialAd interstitialAd;
    private MainS23GalaxyNativeAdManager nativeIntroAdManager;
    /**
     * Server status code. It is loaded from preferences in onCreate, overwritten by the background
     * fetch, and read by checkDataLoad.
     */
    private long booleanCheckStt = 0;
    private String accountName;
    private String appPackageName;
    ProgressDialog progressDialog;
    private Boolean checkData = false;
    public boolean check_isremovead = false;
    private int openCount;
    private Boolean checkShowAd = true;
    /**
     * Both this and showAdsCheck copy checkData's value (false) when the object is built; later
     * changes to checkData do not affect them.
     */
    private Boolean intentChecked = checkData;
    /**
     * Seconds since midnight of the last interstitial. The initial value is replaced by the stored
     * value (default 0) in checkApp and showInterstitial before any comparison.
     */
    private long lastInterstitialTime = -99999;
    private Boolean showAdsCheck  = checkData;
    private String adUnitId = "ca-app-pub-3940256099942544/9580248565";
    private TextView dayTextView;
    private TextView timeTextView;
    private BroadcastReceiver br;
    /**
     * Minimum gap in seconds between interstitials; showInterstitial lifts it to adsLimitTime2
     * after an ad is shown.
     */
    private long adsLimitTime = 50;
    private long adsLimitTime2 = 360;
    private int status = 0;
    /**
     * Counts failed ad loads and shows; reloadAds uses it to pick the ad unit and to stop
     * retrying.
     */
    private int adRetryCount = 0;
    private final String TAG = "os23galaxycamera";
    private String[] requiredPermissions = new String[]{Manifest.permission.CAMERA};
    private static final int PERMISSION_REQUEST_CODE = 100;
    private static final int REQUEST_CODE = 120;
    private TextView getStartedButton;
    private WebView loadingWebView;

    private AlertDialog alertDialog;
    private ProgressDialog dialog2, dialogshowads;

    private TextView monthYearTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_new);
        getStartedButton = findViewById(R.id.mainS23Galaxy_startwelcac);
        loadingWebView = findViewById(R.id.mainS23Galaxy_webViewLoading);
        dayTextView = findViewById(R.id.mainS23Galaxy_splash_day);
        timeTextView = findViewById(R.id.mainS23Galaxy_splash_time);
        displayCurrentDateTime();

        getStartedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkFirstRunOpen();
            }
        });

        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        defaultSharedPreferences.edit().putBoolean("is_remove_ad", true).apply();
        FirebaseApp.initializeApp(this);

        //Remove ads check
        Log.d("remove_ads", "" + defaultSharedPreferences.getBoolean("is_remove_ads", false));

        // load saved status data
        SharedPreferences sharedPreferences = getSharedPreferences(TAG + "erDataStt", MODE_PRIVATE);
        if (sharedPreferences != null) {
            // Restores the last saved server values, so checkDataLoad has a status even if the
            // fetch below has not finished or fails; the default 0 means continue.
            appPackageName = sharedPreferences.getString(TAG + "appPackageName", "");
            accountName = sharedPreferences.getString(TAG + "accName", "");
            booleanCheckStt = sharedPreferences.getLong("booleanCheckStt", 0);

        }
        loadingWebView.loadUrl("file:///android_asset/html/loading.html");
        // The fetch runs alongside the ad flow, so whether checkDataLoad sees fresh or stored
        // values depends on which finishes first.
        runCheckApp();
        // When is_remove_ads is true, ads and the status check are skipped and the main screen
        // opens after about 5.6 s; otherwise connectivity decides.
        if (defaultSharedPreferences.getBoolean("is_remove_ads", false)) {
            new Handler().postDelayed(() -> {
                startActivity(new Intent(MainS23GalaxyWelcome2NewActivity.this, MainMainS23GalaxyActivity.class));
                finish();
            }, 5579);
        } else {
            checkInternetConnection(MainS23GalaxyWelcome2NewActivity.this);
        }
    }

    @Override
    protected void onDestroy() {
        if (alertDialog != null) {
            Log.d(TAG, "alertDialog.dismiss()");
            alertDialog.dismiss();
        }
        if (dialogshowads != null) {
            Log.d(TAG, "dialogshowads.dismiss()");
            dialogshowads.dismiss();
        }
        super.onDestroy();
    }

    private void displayCurrentDateTime() {
        Date currentDate = new Date();
        // Full weekday and month names with an unpadded day in the device locale; the time is
        // 24-hour with zero-padded minutes.
        SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE, MMMM d", Locale.getDefault());
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

        String formattedDay = dayFormat.format(currentDate);
        String formattedTime = timeFormat.format(currentDate);

        dayTextView.setText(formattedDay);
        timeTextView.setText(formattedTime);
    }

    private void checkInternetConnection(Context context) {
        Log.e("MyActivity", "manufacturer " + Build.MANUFACTURER
                + " \n model " + Build.MODEL + " \n version " + Build.VERSION.SDK_INT
                + " \n versionRelease " + Build.VERSION.RELEASE);
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A null network means offline, and a network that is still connecting counts as online.
        boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();

        if (isConnected) {
            // When online, a native ad is preloaded through the shared manager for later screens,
            // then checkApp starts the interstitial flow.
            MainS23GalaxyNativeAdManager.getInstance().loadNativeAd(this, "ca-app-pub-3940256099942544/6954085222");
            checkApp();
        } else {
            // When offline, no ads are shown: the main screen opens after 5579 ms and this screen
            // finishes, so Back does not return to it.
            new Handler().postDelayed(() -> {
                startActivity(new Intent(MainS23GalaxyWelcome2NewActivity.this, MainMainS23GalaxyActivity.class));
                finish();
            }, 5579);

        }
    }

    private void runCheckApp() {
        new MainS23GalaxyWelcome2NewActivity.os23galaxycameraloadDataJson().execute();
    }

    private void checkDataLoad() {
        // Status from the server: 0 continue, 1 show the update dialog, 2 and 3 close the app
        Log.d(TAG, "open APp" + booleanCheckStt);
        // The checks are separate ifs; a status outside 0 to 3 matches none and leaves the user on
        // this screen.
        if (booleanCheckStt == 1) {
            showDialogUpdate();
        }
        if (booleanCheckStt == 0) {
            Log.d(TAG, "open APp");
            SharedPreferences sharedPreferences = getSharedPreferences("mainS23Galaxy_app_prefs", Context.MODE_PRIVATE);
            // Increments the persisted open counter. For example, a stored 999 becomes 1000, which
            // is above 999, so the permission screen is skipped and the main screen opens.
            openCount = sharedPreferences.getInt("open_count", 0);
            openCount = openCount + 1;
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("open_count", openCount);
            editor.apply();
            Log.d("AppOpenCount", "count open app: " + openCount);

            if (openCount > 999) {
                startActivity(new Intent(MainS23GalaxyWelcome2NewActivity.this, MainMainS23GalaxyActivity.class));
                finish();
            } else {
                // Repeats the outer condition, so it always holds here.
                if (booleanCheckStt == 0) {
                    checkFirstRunOpen();
                }
            }
        }
        if (booleanCheckStt == 2) {
            finish();
        }
        if (booleanCheckStt == 3) {
            finish();

        }


    }

    public void os23galaxycamerashowDialogUpdate() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainS23GalaxyWelcome2NewActivity.this);
        // Update opens the store page of the package name sent by the server, and More App opens
        // the developer page for the server's account id. Each tries the market scheme first and
        // falls back to the web page when no store app handles it, then finishAffinity closes
        // every activity in the task.
        builder.setMessage("This app is Removed from play store. Please install our new app, thanks");

        builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
                finishAffinity();
            }
        });
        builder.setNegativeButton("More App", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://dev?id=" + accountName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=" + accountName)));
                }
                finishAffinity();
            }
        });
        // The dialog is kept in a field so onDestroy can dismiss it and the window is not leaked.
        alertDialog = builder.create();

        alertDialog.show();
    }

    private void showDialogUpdate() {
        os23galaxycamerashowDialogUpdate();
    }

    private void checkFirstRunOpen() {
        // Khởi tạo SharedPreferences
        SharedPreferences sharedPreferences = getSharedPreferences("app_prefs1", Context.MODE_PRIVATE);

        // Kiểm tra xem đây có phải là lần ra app đầu tiên không
        boolean isFirstLaunch = sharedPreferences.getBoolean("is_first_launch", true);

        // Both branches open the permission screen; the only difference is that the first launch
        // also clears the flag.
        if (isFirstLaunch) {
            // Chuyển hướng đến MainS23GalaxyPermissionRequestActivity
            startActivity(new Intent(this, MainS23GalaxyPermissionRequestActivity.class));

            // Đặt cờ đánh dấu là không phải lần ra app đầu tiên nữa
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("is_first_launch", false);
            editor.apply();
        } else {
            startActivity(new Intent(this, MainS23GalaxyPermissionRequestActivity.class));
        }

        finish(); // Đóng activity hiện tại
    }

    public class os23galaxycameraloadDataJson extends AsyncTask<Void, Void, Void> {
        URL url;
        String data = "";
        /**
         * The package name is captured when the task is created, on the calling thread, before
         * doInBackground runs.
         */
        final String packageNameOld = getPackageName();

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                Log.e("os23galaxycameratag", "loadData");
                url = new URL("https://camera-app.example/loadDataCheck/" + packageNameOld + "1111");
                Log.e("os23galaxycameratag", "url" + url);
                InputStream is = ((HttpURLConnection) url.openConnection()).getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                String line = "";
                // readLine returns null at end of stream, which ends the loop; lines are joined
                // with no separator.
                while (line != null) {
                    line = reader.readLine();
                    data += line;
                }
                JSONObject dataJSON = new JSONObject(data);
                // These fields are written on the background thread. A missing key throws
                // JSONException, which is caught: fields assigned before the failure keep their
                // new values but are not saved. For example, if value is present but pknamenew is
                // absent, booleanCheckStt changes in memory only.
                booleanCheckStt = dataJSON.getLong("value");
                appPackageName = dataJSON.getString("pknamenew");
                accountName = dataJSON.getString("accnewid");
                // Persists only after all three keys have parsed.
                doSCos23galaxycameraApp();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Only logs the raw response; nothing here triggers checkDataLoad.
            Log.e("os23galaxycameratag", "data" + data);
        }
    }

    public void doSCos23galaxycameraApp() {
        SharedPreferences sharedPreferences = getSharedPreferences(TAG + "erDataStt", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit(); // open editor for storage
        // Keys must match the ones read in onCreate or the restore finds defaults.
        editor.putLong("booleanCheckStt", booleanCheckStt);
        editor.putString(TAG + "appPackageName", appPackageName);
        editor.putString(TAG + "accName", accountName);
        editor.apply();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes every activity in the task and moves the task to the background; returning
        // true consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAffinity();
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void os23galaxycameradoSTime() {
        SharedPreferences sharedPreferences = getSharedPreferences(TAG + "lastTime", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit(); // open editor for storage
        // Saves the last show time, the current limit and checkShowAd under the lastTime
        // preferences; checkApp and showInterstitial read only the time back.
        editor.putLong(TAG + "fbltsInterstitialApp", lastInterstitialTime);
        editor.putLong("timeAdsS22limitTime", adsLimitTime);
        editor.putBoolean(TAG + "checkShowAd", checkShowAd);
        editor.apply();
    }

    private void beforeActivity() {
        // Several paths reach here (the checkApp timer, ad dismissal, showInterstitial), and the
        // flag makes checkDataLoad run at most once.
        if (!intentChecked) {
            checkDataLoad();
            intentChecked = true;
        }
    }

    private void checkApp() {
        // Times are seconds since midnight, so they wrap. If the last show was at 86000 and now is
        // 100, the gap is negative and the stored time is reset to now.
        long currentTime = getCurrentTime();
        SharedPreferences sharedPreferences = getSharedPreferences(TAG + "lastTime", MODE_PRIVATE);
        if (sharedPreferences != null)
            lastInterstitialTime = sharedPreferences.getLong(TAG + "fbltsInterstitialApp", 0);
        // A recent show skips ad loading. For example, last 1000, now 1030 and limit 50 give a gap
        // of 30 < 50, so navigation proceeds after 5579 ms.
        if (currentTime - lastInterstitialTime < adsLimitTime) {
            if (currentTime - lastInterstitialTime < 0) {
                lastInterstitialTime = currentTime;
                os23galaxycameradoSTime();
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    beforeActivity();
                }
            }, 5579);
        }
        Log.d(TAG, "currentTime - " + TAG + "fbltsInterstitial: " + (currentTime - lastInterstitialTime) + " " + TAG + "Adslimit" + "Time: " + adsLimitTime);
        // An ad loads only when the gap exceeds limit plus 5. With limit 50, a gap of 50 to 55
        // takes neither branch, so only the timer below moves on. showInterstitial then finds no
        // ad, calls reloadAds, and reaches beforeActivity.
        if (currentTime - lastInterstitialTime > adsLimitTime + 5) {
            mainS23Galaxy_loadInterstitialAd();
            Log.d(TAG, "loadshow");
        }
        // Fallback after 9999 ms: if no ad was shown yet, showInterstitial either shows one or
        // ends in beforeActivity.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!showAdsCheck) {
                    showInterstitial();
                    showAdsCheck = true;
                    Log.e(TAG, "" + interstitialAd);
                }
            }
        },9999);
    }

    public void mainS23Galaxy_loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this, adUnitId, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
                // Shows the ad as soon as it loads unless one was already shown; setting
                // showAdsCheck stops the fallback timer from showing a second one.
                if (interstitialAd != null && !showAdsCheck) {
                    showInterstitial();
                    showAdsCheck = true;
                } else {
                    Log.d("os23galaxycamera", "The interstitial ad wasn't ready yet.");
                }
                ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        interstitialAd = null;
                        Log.d("os23galaxycamera", "The ad was dismissed.");
                        // After the user closes the ad, navigation proceeds through the once-only
                        // gate.
                        beforeActivity();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show.
                        interstitialAd = null;
                        // A failed show triggers another load; navigation then depends on the
                        // fallback timer or later callbacks.
                        reloadAds();
                        Log.d("os23galaxycamera", "The ad failed to show.");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        Log.d("os23galaxycamera", "The ad was shown.");
                    }

                    @Override
                    public void onAdClicked() {
                        // Called when a click is recorded for an ad.
                        Log.d("os23galaxycamera", "Ad was clicked.");
                    }

                    @Override
                    public void onAdImpression() {
                        // Called when an impression is recorded for an ad.
                        Log.d("os23galaxycamera", "Ad recorded an impression.");
                    }
                });

            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Handle the error
                Log.d("os23galaxycamera", loadAdError.getMessage());
                interstitialAd = null;
                // Load failures retry through reloadAds, which caps the attempts.
                reloadAds();
                String error =
                        String.format(
                                Locale.ENGLISH,
                                "domain: %s, code: %d, message: %s",
                                loadAdError.getDomain(),
                                loadAdError.getCode(),
                                loadAdError.getMessage());
            }
        });
    }

    private long getCurrentTime() {
        Calendar calendar = Calendar.getInstance();
        // Gives 0 to 86399; for example 14:05:30 gives 14*3600 + 5*60 + 30 = 50730.
        long currentTime = calendar.get(Calendar.HOUR_OF_DAY) * 3600 + calendar.get(Calendar.MINUTE) * 60 + calendar.get(Calendar.SECOND);
        return currentTime;
    }

    private void showInterstitial() {
        long currentTime = getCurrentTime();
        SharedPreferences sharedPreferences = getSharedPreferences(TAG + "lastTime", MODE_PRIVATE);
        if (sharedPreferences != null)
            lastInterstitialTime = sharedPreferences.getLong(TAG + "fbltsInterstitialApp", 0);
        Log.d(TAG, currentTime - lastInterstitialTime + " x" + adsLimitTime + "x" + adsLimitTime);
        // An ad is shown when the gap reaches the limit, one is loaded and checkShowAd is set. The
        // time is recorded and saved first, then a progress dialog appears and the ad shows 666 ms
        // later; the return leaves navigation to the dismissal callback.
        if (currentTime - lastInterstitialTime >= adsLimitTime) {
            if (interstitialAd != null && checkShowAd) {
                lastInterstitialTime = currentTime;
                // Lifts the limit to adsLimitTime2 when it is below it or above 3600; for example
                // 50 becomes 360.
                if (adsLimitTime < adsLimitTime2 || adsLimitTime > 3600)
                    adsLimitTime = adsLimitTime2;
                os23galaxycameradoSTime();
                dialogshowads = ProgressDialog.show(MainS23GalaxyWelcome2NewActivity.this, "", "Show Ads..", true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        interstitialAd.show(MainS23GalaxyWelcome2NewActivity.this);
                        showAdsCheck = true;
                        // When the ad appears, the start button is revealed and the loading page
                        // hidden.
                        getStartedButton.setVisibility(View.VISIBLE);
                        loadingWebView.setVisibility(View.GONE);
                        dialogshowads.dismiss();
                    }
                }, 666);
                return;
            } else if (interstitialAd == null) {
                reloadAds();
            }
        } else if (currentTime - lastInterstitialTime < adsLimitTime) {
            // Within the limit the stored time is reset to now, which restarts the quiet window.
            lastInterstitialTime = currentTime;
            os23galaxycameradoSTime();
        }
        beforeActivity();
    }

    private void reloadAds() {
        // The first retry switches to a second ad unit and the second retry to a third. From the
        // third failure on, no load is attempted, so at most three loads follow the first.
        adRetryCount = adRetryCount + 1;
        if (adRetryCount == 1) {
            adUnitId = "ca-app-pub-3940256099942544/9994453904";
        }
        if (adRetryCount == 2) {
            adUnitId = "ca-app-pub-3940256099942544/9877273524";
        }
        Log.d(TAG, "" + TAG + "h_ads: " + adRetryCount + " " + TAG + "code" + "ads: " + adUnitId);
        if (adRetryCount < 3) {
            mainS23Galaxy_loadInterstitialAd();
            Log.d(TAG, "loadInterstitialAd load ");
        }
    }
}
