/*
 * Splash activity that decides, at each app launch, whether to show ads and where to send the user
 * next. onCreate starts a background fetch of a remote status object, then picks a path. If the
 * ad-removal preference is set or there is no network, it goes straight to the main screen after a
 * delay. Otherwise it loads a native ad and, through checkApp, maybe an interstitial. The
 * native-ad callbacks, onResume and the interstitial callbacks all end in showInterstitial or
 * beforeActivity, and the hasNavigated flag lets only the first of these navigate.
 */
package com.camera.iphone11.pro.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.camera.iphone11.pro.R;
import com.camera.iphone11.pro.ui.MainMainS23GalaxyActivity;
import com.camera.iphone11.pro.ui.MainS23GalaxyNativeAdManager;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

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

public class Welcome2CameraNewActivity extends Activity {
    /**
     * Key names for the onboarding flags in PREF_NAME; goNextScreen reads the same keys as string
     * literals.
     */
    private static final String PREF_NAME = "s25my_pref";
    private static final String KEY_IS_PERMISSION_GRANTED = "is_permission_granted";
    private static final String KEY_IS_LANGUAGE_FINISHED = "is_language_finished1";
    private static final String KEY_IS_ONBOARDING_FINISHED = "is_onboarding_finished";
    private static final String KEY_IS_FIRST_FLOW_FINISHED = "is_first_flow_finished";
    private static final String KEY_IS_FEATURE_FINISHED = "is_feature_finished";
    private static final String KEY_OPEN_COUNT = "open_count";
    /**
     * Launch counter read and stored under KEY_OPEN_COUNT in "mainS23Galaxy_app_prefs", a
     * different file from PREF_NAME.
     */
    private int openCount;

    private TextView monthYearTextView, dayTextView, timeTextView, getStartedButton;
    private android.webkit.WebView loadingWebView, loadingLogoWebView;
    /**
     * Remote status code that checkDataLoad branches on: 0 continues normally, 1 shows the
     * replacement-app dialog, 2 and 3 finish the activity. It starts as the value cached from the
     * last successful fetch and may be overwritten by the background task.
     */
    private long booleanCheckStt = 0;
    private SharedPreferences sharedPreferences;
    private String appPackageName, accName;
    private InterstitialAd interstitialAd;
    private FrameLayout adContainer;
    private ProgressDialog dialogshowads;
    /**
     * Set when a shown interstitial takes over, or by the ten-second timer in checkApp; onAdLoaded
     * checks it before marking an ad as shown.
     */
    private Boolean checkData = false;
    private Boolean checkShowAd = true;
    private Boolean showadscheck = false;
    private String adUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID_1";
    /**
     * Minimum gap in seconds between interstitials. showInterstitial raises the first value to the
     * second (360 s) once an ad has been shown.
     */
    private long adsLimitTime = 50, adsLimitTime2 = 360;
    private int status = 0;
    /**
     * Count of interstitial reloads; reloadAds switches unit ids from it and stops at three.
     */
    private int adReloadCount = 0;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_qrscan_new);

        getStartedButton = findViewById(R.id.mainS23Galaxy_startwelcac);
        loadingWebView = findViewById(R.id.mainS23Galaxy_webViewLoading);
        loadingLogoWebView = findViewById(R.id.mainS23Galaxy_webViewLoadingLogo);
        adContainer = findViewById(R.id.mainS23Galaxy_frameNativeAd);
        sharedPreferences = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        // The native ad is skipped entirely when the ad-removal preference is set.
        if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ads", false)) {
            loadNativeAd("YOUR_NATIVE_AD_UNIT_ID_1");
        }
        // Setting hasNavigated first stops any pending ad callback from starting a second screen
        // after this tap.
        getStartedButton.setOnClickListener(v -> {
            hasNavigated = true;
            Intent intent = new Intent(this, PermissionRequestActivity.class);
            startActivity(intent);
            finish();
        });

        Log.d("remove_ads", PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false) + "");
        // These are the values persisted by doSCs25newCameraApp on an earlier launch. They are
        // used until, and unless, this launch's fetch replaces them.
        SharedPreferences sharedd = this.getSharedPreferences("s25newCameraerDataStt", Context.MODE_PRIVATE);
        if (sharedd != null) {
            appPackageName = sharedd.getString("s25newCameraappPackageName", "");
            accName = sharedd.getString("s25newCameraaccName", "");
            booleanCheckStt = sharedd.getLong("booleanCheckStt", 0);
        }
        loadingLogoWebView.loadUrl("file:///android_asset/html/index.html");
        loadingWebView.loadUrl("file:///android_asset/html/splash.html");
        // The fetch runs on a background thread, so checkDataLoad sees its result only if the
        // fetch ends before an ad path reaches beforeActivity.
        runChecks();
        // With ads removed, hasNavigated blocks the ad-driven navigation, and this delayed start
        // of the main screen is the only exit.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ads", false)) {
            hasNavigated = true;
            new Handler().postDelayed(() -> {
                Intent intent = new Intent(this, MainMainS23GalaxyActivity.class);
                startActivity(intent);
                finish();
            }, 3579);
        } else {
            // Reached only when ads are enabled; the network check decides between the ad path and
            // a direct jump to the main screen.
            checkInternetConnection(this);
        }


    }

    /**
     * One-shot navigation guard shared by goNextScreen, beforeActivity, the start button and the
     * delayed direct jumps. Whichever sets it first wins.
     */
    private Boolean hasNavigated = false;

    /**
     * Sends the user to the first onboarding step whose flag is still false, in this order:
     * permission, onboarding, first flow, language, then the main screen. For example, with
     * permission granted but onboarding unfinished, it opens the intro screen.
     */
    private void goNextScreen() {
        if (hasNavigated) return;
        if (!sharedPreferences.getBoolean("is_permission_granted", false)) {
            startActivity(new Intent(this, PermissionRequestActivity.class));
        } else if (!sharedPreferences.getBoolean("is_onboarding_finished", false)) {
            startActivity(new Intent(this, MainIntroCameraS25NewActivity.class));
        } else if (!sharedPreferences.getBoolean("is_first_flow_finished", false)) {
            startActivity(new Intent(this, TipToUseCameraS25Activity.class));
        } else if (!sharedPreferences.getBoolean("is_language_finished1", false)) {
            startActivity(new Intent(this, LanguageCameraS25NewActivity.class));
        } else {
            startActivity(new Intent(this, MainMainS23GalaxyActivity.class));
        }
        // The flag is set before finish so that later delayed callbacks return early instead of
        // starting another activity.
        hasNavigated = true;
        finish();
    }


    private NativeAd nativeAd;


    /**
     * Requests one native ad. On success the ad is inflated into adContainer. On failure the
     * interstitial is scheduled, and a click records hasUserClickedNative so that onResume can
     * show an interstitial when the user returns.
     */
    private void loadNativeAd(String adUnitId) {
        AdLoader adLoader = new AdLoader.Builder(this, adUnitId)
                .forNativeAd(nativeAd -> {
                    // The load can finish after the activity is gone; the ad is then released
                    // rather than attached to a dead view tree.
                    if (isDestroyed()) {
                        nativeAd.destroy();
                        return;
                    }
                    this.nativeAd = nativeAd;
                    NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.layout_native_view_300, null);
                    populateNativeAdView(nativeAd, adView);
                    // Replaces any earlier ad view so the container holds a single ad.
                    adContainer.removeAllViews();
                    adContainer.addView(adView);
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        Log.e("NativeAd", "Ad failed to load: " + adError.getMessage());
                        // The failure path still gets its interstitial, on the same 3.1-second
                        // delay used after a successful native load.
                        showInterWhenFailNative();
                    }

                    @Override
                    public void onAdClicked() {
                        Log.d("NativeAd", "onAdClicked() called");
                        // The click takes the user out of the app; hiding the ad and restoring the
                        // loading animation prepares the screen that onResume finds on return.
                        hasUserClickedNative = true;
                        Log.d("Click onAdClicked", hasUserClickedNative + " " + hasShownInterstitial);
                        loadingWebView.setVisibility(View.VISIBLE);
                        adContainer.setVisibility(View.GONE);
                    }
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }
    /**
     * Both this delay and the one in populateNativeAdView check the same two flags, so at most one
     * of them calls showInterstitial, and none does after a native click.
     */
    private void showInterWhenFailNative() {
        // Trì hoãn kiểm tra hiển thị Interstitial
        new Handler().postDelayed(() -> {
            if (!hasUserClickedNative && !hasShownInterstitial) {
                showInterstitial(); // Hiển thị Interstitial
                Log.d("Click showInterWhenFailNative", hasUserClickedNative + " " + hasShownInterstitial);
                hasShownInterstitial = true; // Đánh dấu đã hiển thị Interstitial
            }
        }, 3100);

    }

    /**
     * hasUserClickedNative is set only by the native click callback. hasShownInterstitial is set
     * by whichever path first calls showInterstitial, so later paths skip it.
     */
    private boolean isNativeAdShown = false;
    private boolean hasUserClickedNative = false;
    private boolean hasShownInterstitial = false;

    /**
     * Binds the ad's assets to the inflated layout, then schedules the interstitial 3.1 seconds
     * later unless the user has clicked the native ad by then.
     */
    private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        loadingWebView.setVisibility(View.GONE);
        adView.setHeadlineView(adView.findViewById(R.id.mainS23Galaxy_ad_headline));
        adView.setBodyView(adView.findViewById(R.id.mainS23Galaxy_ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.mainS23Galaxy_ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.mainS23Galaxy_ad_app_icon));
        adView.setMediaView(adView.findViewById(R.id.mainS23Galaxy_ad_media));

        adView.getMediaView().setMediaContent(nativeAd.getMediaContent());
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        // Missing body or call-to-action text is hidden with INVISIBLE, which keeps its space in
        // the layout; a missing icon uses GONE, which removes it.
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        // Registering the ad with the view is what lets the SDK track impressions and clicks on
        // the bound views.
        adView.setNativeAd(nativeAd);
        new Handler().postDelayed(() -> {
            if (!hasUserClickedNative && !hasShownInterstitial) {
                showInterstitial();
                Log.d("Click", hasUserClickedNative + " " + hasShownInterstitial);
                hasShownInterstitial = true; // Đánh dấu đã hiển thị Interstitial
            }
        }, 3100);
    }
    /**
     * onResume runs on first start too, but hasUserClickedNative is still false then; the branch
     * applies only when returning from a native-ad click.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.d("Click", hasUserClickedNative + " " + hasShownInterstitial);
        // hasShownInterstitial is set right away in the posted task, so repeated resumes schedule
        // no new interstitial once it has run.
        if (hasUserClickedNative && !hasShownInterstitial) {
            adContainer.setVisibility(View.GONE);  // Ẩn Native Ad
            new Handler().postDelayed(() -> {
                showInterstitial(); // Hiển thị Interstitial
                hasShownInterstitial = true; // Đánh dấu đã hiển thị
            }, 200);
        }
    }
    /**
     * Releases the native ad and dismisses both dialogs before the window goes away, so no dialog
     * outlives the activity.
     */
    @Override
    protected void onDestroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        if (alertDialog != null ) {
            Log.d("s25newCamera", "alertDialog.dismiss()");
            alertDialog.dismiss();
        }
        if (dialogshowads != null ) {
            Log.d("s25newCamera", "dialogshowads.dismiss()");
            dialogshowads.dismiss();
        }
        super.onDestroy();

    }

    /**
     * Formats the current moment in the device locale as weekday, month name and day of month,
     * plus 24-hour hours:minutes, and writes them to dayTextView and timeTextView.
     */
    private void displayCurrentDateTime() {
        Date currentDate = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE, MMMM d", Locale.getDefault());
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

        String formattedDate = dateFormat.format(currentDate);
        String formattedTime = timeFormat.format(currentDate);

        dayTextView.setText(formattedDate);
        timeTextView.setText(formattedTime);
    }

    /**
     * Logs the device make, model and SDK level. With an active or connecting network it continues
     * to the ad checks; otherwise it claims navigation and opens the main screen after 3579 ms.
     */
    private void checkInternetConnection(Context context) {
        Log.e("MyActivity", "manufacturer " + Build.MANUFACTURER
                + " \n model " + Build.MODEL + " \n version " + Build.VERSION.SDK_INT
                + " \n versionRelease " + Build.VERSION.RELEASE);

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        // getActiveNetworkInfo returns null when no network is active, so the null test must come
        // first.
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            checkApp();
        } else {
            hasNavigated = true;
            // Không có mạng: chuyển thẳng sang màn hình chính
            new Handler().postDelayed(() -> {
                Intent intent = new Intent(this, MainMainS23GalaxyActivity.class);
                startActivity(intent);
                finish();
            }, 3579);

        }
    }



    /**
     * Starts the remote status fetch; the task writes its results into this activity's fields and
     * preferences.
     */
    private void runChecks() {
        new s25newCameraloadDataJson().execute();
    }

    /**
     * Dispatches on the remote status code. A code outside 0 to 3 does nothing, which leaves the
     * user on the splash screen.
     */
    private void checkDataLoad() {
        Log.d("s25newCamera", "open APp" + booleanCheckStt);

        if (booleanCheckStt == 1) {
            s25newCamerashowDialogUpdate();

        }

        // Normal path: the launch counter is raised and saved before routing. For example, a
        // stored 4 becomes 5, which is not above 999, so checkFirstRunOpen runs.
        if (booleanCheckStt == 0) {
            Log.d("s25newCamera", "open APp");
            SharedPreferences sharedPref1 = getSharedPreferences("mainS23Galaxy_app_prefs", MODE_PRIVATE);
            openCount = sharedPref1.getInt(KEY_OPEN_COUNT, 0);
            openCount++;
            SharedPreferences.Editor editor = sharedPref1.edit();
            editor.putInt(KEY_OPEN_COUNT, openCount);
            editor.apply();

            Log.d("AppOpenCount", "count open app: " + openCount);
            // Both branches end in goNextScreen; checkFirstRunOpen additionally records that the
            // first launch has happened.
            if (openCount > 999) {
                goNextScreen();
            } else {
                checkFirstRunOpen();
            }
        }

        // Codes 2 and 3 close only this activity, with no navigation.
        if (booleanCheckStt == 2) {
            finish();
        }
        if (booleanCheckStt == 3) {
            finish();
        }
    }

    private AlertDialog alertDialog;

    /**
     * Shows a dialog whose two buttons open the store page of the replacement app or the developer
     * page, using the fetched or cached names. Either button then closes every activity in the
     * task.
     */
    public void s25newCamerashowDialogUpdate() {

        AlertDialog.Builder builder = new AlertDialog.Builder(Welcome2CameraNewActivity.this);
        builder.setMessage("This app is Removed from play store. Please install our new app, thanks");
        builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The market: scheme needs a store app; if none handles it,
                // ActivityNotFoundException triggers the web URL instead.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
                finishAffinity();
            }
        });

        builder.setNegativeButton("More App", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://dev?id=" + accName)));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=" + accName)));
                }
                finishAffinity();
            }
        });
        alertDialog = builder.create();
        alertDialog.show();


    }

    /**
     * Reads "is_first_launch" (default true) from "app_prefs1" and routes to the next screen. On
     * the first launch it also writes false, which still runs even though goNextScreen has called
     * finish, because finish does not end this method.
     */
    private void checkFirstRunOpen() {
        SharedPreferences sharedPref = getSharedPreferences("app_prefs1", MODE_PRIVATE);
        boolean isFirstOpen = sharedPref.getBoolean("is_first_launch", true);

        // Kiểm tra xem có phải lần đầu không và lưu lại nếu cần
        if (isFirstOpen) {
            goNextScreen();
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putBoolean("is_first_launch", false);
            editor.apply(); // Lưu lại giá trị isFirstOpen
        } else {
            goNextScreen();
        }
    }

    /**
     * Fetches the status object over HTTP on a background thread and copies its fields into the
     * activity. Any I/O or JSON error is only printed, which leaves the cached values in place.
     */
    public class s25newCameraloadDataJson extends AsyncTask<Void, Void, Void> {
        URL url;
        String data = "";
        /**
         * The package name is read when the task is created, on the creating thread, and then used
         * to build the request path.
         */
        final String packageNameOld = getPackageName();

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                Log.e("s25newCameratag", "loadData");
                // The request path is the app's package name followed by the suffix "1111".
                url = new URL("https://config.example/loadDataCheck/" + packageNameOld + "1111");
                Log.e("s25newCameratag", "url" + url);
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                String line = "";
                while (line != null) {
                    line = bufferedReader.readLine();
                    data = data + line;

                }
                // The three reads happen in order. If "pknamenew" or "accnewid" is missing,
                // booleanCheckStt has already changed in memory, but nothing is persisted because
                // doSCs25newCameraApp is skipped.
                JSONObject jsonObject = new JSONObject(data);
                booleanCheckStt = jsonObject.getLong("value");
                appPackageName = jsonObject.getString("pknamenew");
                accName = jsonObject.getString("accnewid");
                doSCs25newCameraApp();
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
            Log.e("s25newCameratag", "data" + data);
        }

    }

    /**
     * Persists the fetched status and names to "s25newCameraerDataStt", the file onCreate reads on
     * the next launch.
     */
    public void doSCs25newCameraApp() {
        SharedPreferences shared = getSharedPreferences("s25newCameraerDataStt", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putLong("booleanCheckStt", booleanCheckStt);
        editor.putString("s25newCameraappPackageName", appPackageName);
        editor.putString("s25newCameraaccName", accName);
        editor.apply();
    }

    /**
     * Back does not return to an earlier screen; it closes all activities of the task and sends
     * the task to the background, and returning true consumes the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAffinity();
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Saves the interstitial state to "s25newCameralastTime". Within this activity only the
     * timestamp key is read back, by checkApp and showInterstitial.
     */
    public void s25newCameradoSTime() {

        SharedPreferences shared = getSharedPreferences("s25newCameralastTime", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putLong("s25newCamerafbltsInterstitialApp", lastInterstitialTime);
        editor.putLong("timeAdsS22limitTime", adsLimitTime);
        editor.putBoolean("s25newCameracheckShowAd", checkShowAd);
        editor.apply();

    }

    /**
     * Runs the status dispatch at most once: after any navigation has claimed hasNavigated, it
     * does nothing.
     */
    private void beforeActivity() {
        if (hasNavigated) return;
        checkDataLoad();
    }

    public boolean check_isremovead = false;
    private boolean isFirstAd = true;

    /**
     * Seconds since local midnight of the last interstitial, replaced from preferences (default 0)
     * before each use.
     */
    private long lastInterstitialTime = -99999;
    private long returnTimeFromNativeClick = 0;

    /**
     * Runs only when a network is present. It loads a second native ad through the shared manager
     * and adjusts the stored timestamp for midnight rollover. It then loads an interstitial if
     * more than adsLimitTime + 5 seconds have passed since the last one.
     */
    private void checkApp() {
        // Tải Native Ad
        MainS23GalaxyNativeAdManager.getInstance().loadNativeAd(this, "YOUR_NATIVE_AD_UNIT_ID_2");
        // The time of day in seconds wraps at midnight, so differences against the stored stamp
        // can be negative.
        long currentTime = getCurrentTime();
        SharedPreferences shared2 = this.getSharedPreferences("s25newCameralastTime", Context.MODE_PRIVATE);
        if (shared2 != null) {
            // Thời điểm hiển thị quảng cáo gần nhất
            lastInterstitialTime = shared2.getLong("s25newCamerafbltsInterstitialApp", 0);
            Log.d("s25newCamera", lastInterstitialTime + "1 lastAdTime");
            Log.d("s25newCamera", currentTime - lastInterstitialTime + " currentTime - s25newCamerafbltsInterstitial 1 lastAdTime");
        }

        // Thời điểm đã lưu lớn hơn hiện tại (đã sang ngày mới): đặt lại
        if ((currentTime - lastInterstitialTime < adsLimitTime) && (currentTime - lastInterstitialTime < 0)) {

            // A negative gap resets the stamp. For example, a stored 86000 and a current 100 give
            // -85900, so the stamp becomes 100; the gap is then 0 and no interstitial is loaded
            // this time.
            lastInterstitialTime = currentTime;
            s25newCameradoSTime();  // Lưu lại thời gian hiện tại
        }

        // Kiểm tra xem có tải quảng cáo hay không
        Log.d("s25newCamera", "currentTime - s25newCamerafbltsInterstitial: " + (currentTime - lastInterstitialTime) + " s25newCameraAdslimitTime: " + adsLimitTime);
        // With the initial limit of 50, a gap above 55 seconds loads an ad. For example, a stamp
        // of 36000 and a current time of 36100 give 100, so the ad loads.
        if (currentTime - lastInterstitialTime > adsLimitTime + 5) {
            mainS23Galaxy_loadInterstitialAd();
            Log.d("s25newCamera", "loadshow");

        }
        // After roughly ten seconds, showadscheck is forced true if nothing else has set it,
        // closing the window in which onAdLoaded checks it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!showadscheck) {
                    showadscheck = true;
                    Log.e("s25newCamera",""+interstitialAd);
                }
            }
        },9999);

    }

    /**
     * Loads an interstitial with the current adUnitId, which reloadAds may have switched. Load or
     * show failures feed back into reloadAds, and dismissing the ad resumes navigation.
     */
    public void mainS23Galaxy_loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this, adUnitId, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
                // isNativeAdShown is never set to true in this class, so only the else branch's
                // log runs.
                if (interstitialAd != null && !showadscheck && isNativeAdShown) {
                    showadscheck = true;
                } else {
                    Log.d("s25newCamera", "The interstitial ad wasn't ready yet.");
                }

                // Thiết lập callback khi quảng cáo toàn màn hình hiển thị
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Được gọi khi quảng cáo được đóng
                        interstitialAd = null;
                        Log.d("s25newCamera", "The ad was dismissed.");
                        // When the ad closes, navigation continues through the status dispatch;
                        // this is the exit for the path where showInterstitial returned early.
                        beforeActivity();


                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Được gọi khi quảng cáo không thể hiển thị
                        interstitialAd = null;
                        // A failed show clears the ad and retries with the next unit id, within
                        // reloadAds' limit.
                        reloadAds();
                        Log.d("s25newCamera", "The ad failed to show.");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Được gọi khi quảng cáo được hiển thị
                        Log.d("s25newCamera", "The ad was shown.");
                    }

                    @Override
                    public void onAdClicked() {
                        // Được gọi khi quảng cáo bị nhấn vào
                        Log.d("s25newCamera", "Ad was clicked.");
                    }

                    @Override
                    public void onAdImpression() {
                        // Được gọi khi quảng cáo được ghi nhận hiển thị
                        Log.d("s25newCamera", "Ad recorded an impression.");
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.d("s25newCamera", loadAdError.getMessage());
                // Clearing the field makes showInterstitial see no ad and move on to navigation
                // instead of waiting.
                interstitialAd = null;
                reloadAds();
                String error = String.format(Locale.ENGLISH, "domain: %s, code: %d, message: %s",
                        loadAdError.getDomain(), loadAdError.getCode(), loadAdError.getMessage());
            }
        });
    }



    /**
     * Returns seconds since local midnight, from 0 to 86399. For example, 14:05:30 gives 14*3600 +
     * 5*60 + 30 = 50730.
     */
    private long getCurrentTime() {
        Calendar cal = Calendar.getInstance();
        return (cal.get(Calendar.HOUR_OF_DAY) * 3600) + (cal.get(Calendar.MINUTE) * 60) + cal.get(Calendar.SECOND);
    }


    /**
     * Compares the time since the last interstitial with adsLimitTime. If an ad is ready, it shows
     * the ad and returns, leaving navigation to the dismiss callback. In every other case it ends
     * in beforeActivity.
     */
    private void showInterstitial() {
        long currentTime = getCurrentTime();
        SharedPreferences shared2 = getSharedPreferences("s25newCameralastTime", Context.MODE_PRIVATE);

        if (shared2 != null) {
            lastInterstitialTime = shared2.getLong("s25newCamerafbltsInterstitialApp", 0);
        }

        Log.d("s25newCamera", (currentTime - lastInterstitialTime) + " x" + adsLimitTime + "x" + adsLimitTime);

        // Kiểm tra khoảng cách giữa thời gian hiện tại và lần hiển thị gần nhất so với `adsLimitTime`
        if ((currentTime - lastInterstitialTime) < adsLimitTime) {
            // A gap under the limit, including a negative one, shows no ad and moves the stamp to
            // now. Launches less than 50 seconds apart therefore keep pushing the next allowed ad
            // back.
            lastInterstitialTime = currentTime;
            s25newCameradoSTime();
        } else if ((currentTime - lastInterstitialTime) >= adsLimitTime) {
            // checkShowAd stays true in this class, so a loaded ad decides the branch.
            if (interstitialAd != null && checkShowAd) {
                lastInterstitialTime = currentTime;

                // After the first show, the limit becomes 360 seconds; a limit above 3600 is also
                // pulled back to 360.
                if (adsLimitTime < adsLimitTime2 || adsLimitTime > 3600) {
                    adsLimitTime = adsLimitTime2;
                }

                s25newCameradoSTime();
                // The progress dialog covers the 666 ms before the ad is shown; the dialog is kept
                // in a field so onDestroy can dismiss it.
                dialogshowads = ProgressDialog.show(Welcome2CameraNewActivity.this, "", "Show Ads..", true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        interstitialAd.show(Welcome2CameraNewActivity.this);
                        showadscheck = true;
                        getStartedButton.setVisibility(View.VISIBLE);
                        loadingWebView.setVisibility(View.GONE);

                        dialogshowads.dismiss();
                    }
                }, 666);
                // Returning here skips beforeActivity, so the screen stays until the ad's dismiss
                // callback navigates.
                return;

            } else if (interstitialAd == null) {
                // With no ad loaded, a reload starts, but navigation below proceeds without
                // waiting for it.
                reloadAds();
            }
        }

        Log.d("Click onAdClicked", hasUserClickedNative + " " + hasShownInterstitial);
        // Reached when no ad is shown; the user moves on right away.
        beforeActivity();
    }


    /**
     * Advances through the interstitial unit ids: the first reload uses the second id, the second
     * reload the third. A third call stops loading, so one activity makes at most three load
     * attempts.
     */
    private void reloadAds() {
        adReloadCount += 1;
        if (adReloadCount == 1) adUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID_2";
        if (adReloadCount == 2) adUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID_3";
        Log.d("s25newCamera","s25newCamerah_ads: " + adReloadCount +" s25newCameracodeads: " + adUnitId);
        // The counter never resets here, so reloads triggered by showInterstitial also use up the
        // attempts.
        if (adReloadCount < 3) {
            mainS23Galaxy_loadInterstitialAd();
            Log.d("s25newCamera", "loadInterstitialAd load ");
        }
    }
}
