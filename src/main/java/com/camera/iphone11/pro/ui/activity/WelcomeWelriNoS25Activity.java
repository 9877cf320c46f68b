/*
 * Runs a splash screen that shows the current day and time, two asset-hosted loading pages and a
 * native ad, then decides which screen to open next. A background task fetches a remote status
 * record and caches it in preferences, and that status picks between an update dialog, closing the
 * screen, or the normal start-up flow. Online users without a purchase usually move on through an
 * interstitial, which is offered after a native-ad timer, after a native-ad load failure, or on
 * return from a native-ad click. Navigation then runs when the ad is dismissed, or directly when
 * the spacing rule or a missing ad skips it. A time-of-day spacing rule kept in preferences limits
 * how often the interstitial appears. Once checks25galaxyselfieintent is set, goNextScreen and
 * befors25galaxyselfieActivity do nothing, so later timers and ad callbacks cannot open a second
 * screen through them.
 */
package com.camera.iphone11.pro.ui.activity;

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
import com.google.android.gms.ads.nativead.MediaView;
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

public class WelcomeWelriNoS25Activity extends Activity {
    ProgressDialog progressDialog;
    private static final int REQUEST_CODE = 120;
    private static final String PREF_NAME = "s25my_pref";
    /**
     * Remote status code. 0 runs the normal start-up flow, 1 shows the update dialog, 2 and 3
     * close the screen, and any other value does nothing in s25galaxyselfiecheckdataload. It is
     * seeded from the cache in onCreate and overwritten by the background fetch.
     */
    private long booleanCheckStt = 0;
    /**
     * Package id and developer account id used to build the store links in the update dialog. They
     * are filled from the same cache and fetch as booleanCheckStt.
     */
    private String s25galaxyselfieappPackageName;
    private String s25galaxyselfieaccName;
    private String[] requiredPermissions = {
            Manifest.permission.CAMERA
    };
    private static final int PERMISSION_REQUEST_CODE = 100;
    private boolean isNativeAdShown = false; // Co đã hiển thị quảng cáo chưa

    private static final String KEY_OPEN_COUNT = "open_count";
    private static final String KEY_IS_PERMISSION_GRANTED = "is_permission_granted";
    private static final String KEY_IS_ONBOARDING_FINISHED = "is_onboarding_finished";
    private static final String KEY_IS_FIRST_FLOW_FINISHED = "is_first_flow_finished";

    private static final String KEY_IS_LANGUAGE_FINISHED = "is_language_finished1";
    private static final String KEY_IS_FEATURE_FINISHED = "is_feature_finished";
    private TextView mainS23Galaxy_tv_GetStartedBtn;
    private Boolean checkData = false;
    private boolean showAdsInFlight = false;
    private SharedPreferences sharedPreferences;
    private AlertDialog alertDialog;
    private ProgressDialog dialogshowads,dialog2;
    /**
     * Persisted with the ad timing. While it is false, s25galaxyselfieshowInterstitial does not
     * show a loaded interstitial and goes straight to the status handling.
     */
    private Boolean s25galaxyselfiecheckShowAd = true;
    /**
     * Set once an interstitial is shown or when the 9999 ms timer in s25galaxyselfiecheckApp
     * fires. onAdLoaded only takes its ready path while this is still false.
     */
    private Boolean showadscheck = false;
    private InterstitialAd inters25galaxyselfieAd;
    private WebView mainS23Galaxy_webViewLoading, mainS23Galaxy_webViewLoadingLogo;
    /**
     * Interstitial unit id currently in use. mainS23Galaxy_reloadadsmutil swaps it for the second
     * and then the third id after failures.
     */
    private String s25galaxyselfiecodeads = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    /**
     * Minimum gap in seconds between interstitials, compared against seconds since midnight. The
     * first show raises it to s25galaxyselfieAdslimitTime2 (360), so the 50 second gap applies
     * only until this instance has shown an ad.
     */
    private long s25galaxyselfieAdslimitTime = 50;
    /**
     * Time-of-day second of the last interstitial. The start value is replaced from preferences
     * (default 0) before every comparison that uses it.
     */
    private long s25galaxyselfiefbltsInterstitial = -99999;
    private long s25galaxyselfieAdslimitTime2 = 360;

    private FrameLayout adContainer;
    private View loadingOverlay;
    private NativeAd nativeAd;

    private int status = 0, s25galaxyselfieh_ads = 0;
    private final String TAG = "s25galaxyselfie";

    private TextView mainS23Galaxy_dayTextView, mainS23Galaxy_timeTextView;
    private TextView monthYearTextView;

    public boolean check_isremovead = false;


    private BroadcastReceiver br;

    /**
     * Native-ad click and interstitial flags. The two 3100 ms timers and onResume each check
     * hasShownInterstitial before calling s25galaxyselfieshowInterstitial and set it afterwards.
     * The timers hold back once the native ad was clicked, which leaves that case to onResume.
     */
    private boolean hasUserClickedNative = false;
    private boolean hasShownInterstitial = false;
    private long returnTimeFromNativeClick = 0;
    private boolean isFirstAd = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_s23camera);

        mainS23Galaxy_tv_GetStartedBtn = findViewById(R.id.mainS23Galaxy_startwelcac);
        mainS23Galaxy_webViewLoading = findViewById(R.id.mainS23Galaxy_webViewLoading);
        mainS23Galaxy_webViewLoadingLogo = findViewById(R.id.mainS23Galaxy_webViewLoadingLogo);
        adContainer = findViewById(R.id.mainS23Galaxy_frameNativeAd);
        // Holds the onboarding progress flags that goNextScreen reads.
        sharedPreferences = getSharedPreferences("s25my_pref", MODE_PRIVATE);

         String nativeid = "YOUR_NATIVE_AD_UNIT_ID";
         // The native-ad load starts before the purchase check, so it runs on every path,
         // including the purchased and offline ones.
         loadNativeAd(nativeid);

        loadingOverlay = findViewById(R.id.loadingOverlay);

        mainS23Galaxy_dayTextView = findViewById(R.id.mainS23Galaxy_splash_day);
        mainS23Galaxy_timeTextView = findViewById(R.id.mainS23Galaxy_splash_time);


        mainS23Galaxy_displayCurrentDateTime();

        mainS23Galaxy_tv_GetStartedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the flag first stops goNextScreen and the ad-dismissal path from opening
                // another screen after this one.
                checks25galaxyselfieintent = true;
                // The button goes straight to the permission screen and skips goNextScreen's
                // preference chain.
                Intent intent = new Intent(WelcomeWelriNoS25Activity.this, PermissionRequestActivity.class);
                startActivity(intent);
                finish();
            }
        });

        // The purchase flag lives in the default preferences, separate from s25my_pref. It chooses
        // between the delayed jump to the main screen and the network and ad path.
        SharedPreferences preferences1 = PreferenceManager.getDefaultSharedPreferences(this);
        boolean isPurchase = preferences1.getBoolean("is_remove_ad", false);
        Log.d("remove_ads", "" + isPurchase);


        // Cached status from the last successful fetch. It gives s25galaxyselfiecheckdataload
        // values to act on when the fetch fails or has not finished yet.
        SharedPreferences sharedPrefs = getSharedPreferences("s25galaxyselfieerDataStt", Context.MODE_PRIVATE);
        if (sharedPrefs != null) {
            s25galaxyselfieappPackageName = sharedPrefs.getString("s25galaxyselfieappPackageName", "");
            s25galaxyselfieaccName = sharedPrefs.getString("s25galaxyselfieaccName", "");
            booleanCheckStt = sharedPrefs.getLong("booleanCheckStt", 0);
        }


        mainS23Galaxy_webViewLoadingLogo.loadUrl("file:///android_asset/html/index.html");
        mainS23Galaxy_webViewLoading.loadUrl("file:///android_asset/html/splash.html");
        // Starts the status fetch on a background thread without waiting for it. Later decisions
        // use whatever value booleanCheckStt holds at the moment they run.
        mainS23Galaxy_runChecks25galaxyselfieApp();

        if (isPurchase) {
            // The flag is set before the 3579 ms timer so that goNextScreen and the
            // interstitial-dismissal path stay inert while the delay runs.
            checks25galaxyselfieintent = true;

            new Handler().postDelayed(() -> {
                Intent intent = new Intent(WelcomeWelriNoS25Activity.this, MainMainS23GalaxyActivity.class);
                startActivity(intent);
                finish();
            }, 3579);
        } else {
            mainS23Galaxy_checkInternetConnection(WelcomeWelriNoS25Activity.this);
        }
    }


    /**
     * Picks the next screen from the progress flags in s25my_pref, checked in a fixed order:
     * permission, onboarding, first flow, then language. The first missing flag wins, and with all
     * flags set the main screen opens. It does nothing once checks25galaxyselfieintent is set and
     * sets that flag before finishing, so the timers and ad callbacks that end here start at most
     * one screen through it.
     */
    private void goNextScreen() {
        if (checks25galaxyselfieintent) {

        } else {
            // Chưa cấp quyền thì vào màn PermissionRequestActivity
            if (!sharedPreferences.getBoolean(KEY_IS_PERMISSION_GRANTED, false)) {
                Intent i = new Intent(this, PermissionRequestActivity.class);
                startActivity(i);
            }
            // Đã cấp quyền nhưng chưa onboarding xong --> vào màn MainIntroCameraS25NewActivity2
            else if (!sharedPreferences.getBoolean(KEY_IS_ONBOARDING_FINISHED, false)) {
                Intent i = new Intent(this, MainIntroCameraS25NewActivity2.class);
                startActivity(i);
            }
            // Đã onboarding nhưng chưa hoàn thành luồng đầu--> Vào TipToUseCameraS25Activity
            else if (!sharedPreferences.getBoolean(KEY_IS_FIRST_FLOW_FINISHED, false)) {
                Intent i = new Intent(this, TipToUseCameraS25Activity.class);
                startActivity(i);
            } else if (!sharedPreferences.getBoolean(KEY_IS_LANGUAGE_FINISHED, false)) {
                Intent i = new Intent(this, Language1Activity.class);
                startActivity(i);
            }
            // Đã hoàn tất tất cả --> vào màn chính MainMainS23GalaxyActivity
            else {
                Intent i = new Intent(this, MainMainS23GalaxyActivity.class);
                startActivity(i);
            }
            checks25galaxyselfieintent = true;
            finish();
        }
    }

    /**
     * Requests one native ad for the splash container. On success the ad view replaces anything
     * already in adContainer, and on failure the interstitial fallback timer starts. A click hides
     * the container and shows the loading page again, so onResume can show the interstitial when
     * the user comes back.
     */
    private void loadNativeAd(String adUnitId) {
        AdLoader adLoader = new AdLoader.Builder(this, adUnitId)
                .forNativeAd(nativeAd -> {
                    // The load can finish after the activity is gone; in that case the ad is
                    // destroyed and no view is touched.
                    if (this.isDestroyed()) {
                        nativeAd.destroy();
                        return;
                    }

                    // Inflated with a null parent because the view is added to adContainer right
                    // after it is filled.
                    NativeAdView adView = (NativeAdView) getLayoutInflater()
                            .inflate(R.layout.layout_native_view_300, null);

                    populateNativeAdView(nativeAd, adView);
                    adContainer.removeAllViews();
                    adContainer.addView(adView);
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        Log.e("NativeAd", "Ad failed to load: " + adError.getMessage());
                       showInterWhenFailNative();
                    }

                    @Override
                    public void onAdClicked() {
                        Log.d("NativeAd", "onAdClicked() called");
                        // Marks the click, so the 3100 ms timer stands down and onResume shows the
                        // interstitial instead.
                        hasUserClickedNative = true;
                        Log.d("Click onAdClicked", hasUserClickedNative + " " + hasShownInterstitial);
                        mainS23Galaxy_webViewLoading.setVisibility(View.VISIBLE);
                        adContainer.setVisibility(View.GONE);

                    }
                })
                .build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Applies the same 3100 ms rule as the success path in populateNativeAdView, so a failed
     * native ad still leads to the interstitial step and then onward navigation.
     */
    private void showInterWhenFailNative() {
        new Handler().postDelayed(() -> {
            if (!hasUserClickedNative && !hasShownInterstitial) {
                s25galaxyselfieshowInterstitial();
                Log.d("Click showInterWhenFailNative", hasUserClickedNative + " " + hasShownInterstitial);
                hasShownInterstitial = true;
            }
                }, 3100); // Sau 3 giây
    }

    /**
     * Binds the ad's assets into the inflated view and hides the loading page. Missing body or
     * call-to-action text is made INVISIBLE, so the layout keeps its space, while a missing icon
     * is made GONE. setNativeAd is called only after every asset view is registered and filled.
     */
    private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        mainS23Galaxy_webViewLoading.setVisibility(View.GONE);
        adView.setHeadlineView(adView.findViewById(R.id.mainS23Galaxy_ad_headline));
        adView.setBodyView(adView.findViewById(R.id.mainS23Galaxy_ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.mainS23Galaxy_ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.mainS23Galaxy_ad_app_icon));
        adView.setMediaView((MediaView) adView.findViewById(R.id.mainS23Galaxy_ad_media));
        adView.getMediaView().setMediaContent(nativeAd.getMediaContent());

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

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

        adView.setNativeAd(nativeAd);

        // After 3100 ms the interstitial step runs unless the user has clicked the native ad or an
        // interstitial was already shown. If no ad can be shown, s25galaxyselfieshowInterstitial
        // moves on to the next screen itself.
        new Handler().postDelayed(() -> {
            if (!hasUserClickedNative && !hasShownInterstitial) {
                s25galaxyselfieshowInterstitial();
                Log.d("Click", hasUserClickedNative + " " + hasShownInterstitial);
                hasShownInterstitial = true;
            }
        }, 3100); // Sau 3 giây
    }

    /**
     * Runs on every resume, including the first one after onCreate, when hasUserClickedNative is
     * still false. Only a return after a native-ad click passes the check, and the interstitial
     * step then runs after 200 ms.
     */
    @Override
    protected void onResume() {
        super.onResume();

        Log.d("Click", hasUserClickedNative + " " + hasShownInterstitial);

        if (hasUserClickedNative && !hasShownInterstitial) {
            // Nếu người dùng đã nhấn vào quảng cáo trực tiếp và quảng cáo interstitial chưa được hiển thị
            adContainer.setVisibility(View.GONE);
            new Handler().postDelayed(() -> {
                s25galaxyselfieshowInterstitial();
                hasShownInterstitial = true;  // Đánh dấu đã hiển thị interstitial
            }, 200);
        }
    }

    /**
     * Dismisses the stored dialogs before the window goes away, so they do not outlive the
     * activity.
     */
    @Override
    protected void onDestroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }

        if (alertDialog != null) {
            Log.d("s25galaxyselfie", "alertDialog.dismiss()");
            alertDialog.dismiss();
        }
        if (dialogshowads != null) {
            Log.d("s25galaxyselfie", "dialogshowads.dismiss()");
            dialogshowads.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Fills the splash date and clock once, using the device's default locale. The date shows the
     * full weekday, the full month name and the day of month, and the clock uses 24-hour time. The
     * text is not refreshed afterwards.
     */
    private void mainS23Galaxy_displayCurrentDateTime() {
        Date currentDate = new Date();

        // Định dạng ngày
        SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE, MMMM d", Locale.getDefault());
        String dayText = dayFormat.format(currentDate);

        // Định dạng giờ và phút
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        String timeText = timeFormat.format(currentDate);

        // Thiết lập nội dung cho các TextView
        mainS23Galaxy_dayTextView.setText(dayText);
        mainS23Galaxy_timeTextView.setText(timeText);
    }

    /**
     * Logs device details, then branches on the active network. A connected network goes to the ad
     * and timing setup. No network, or a null active network, goes to the main screen after 3579
     * ms without the status check.
     */
    private void mainS23Galaxy_checkInternetConnection(Context context) {
        String manufacturer = android.os.Build.MANUFACTURER;
        String model = android.os.Build.MODEL;
        int version = android.os.Build.VERSION.SDK_INT;
        String versionRelease = android.os.Build.VERSION.RELEASE;

        String logMessage = "manufacturer " + manufacturer
                + " \n model " + model
                + " \n version " + version
                + " \n versionRelease " + versionRelease;

        // Log các giá trị này để xác minh
        Log.e("MyActivity", logMessage);

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
            // Kết nối mạng thành công, tiếp tục
            s25galaxyselfiecheckApp();

        } else {
            checks25galaxyselfieintent = true;
            new Handler().postDelayed(() -> {
                Intent intent = new Intent(WelcomeWelriNoS25Activity.this, MainMainS23GalaxyActivity.class);
                startActivity(intent);
                finish();
            }, 3579);
        }
    }

    private boolean checks25galaxyselfieintent = false;

    private void mainS23Galaxy_runChecks25galaxyselfieApp() {
        new s25galaxyselfieloadDataJson().execute();
    }

    /**
     * Acts on booleanCheckStt after the interstitial step. Status 0 counts opens in
     * mainS23Galaxy_app_prefs and always reaches goNextScreen: directly above 999 opens, otherwise
     * through the first-run check. Status 1 shows the update dialog, 2 and 3 finish the activity,
     * and any other value leaves the screen as it is.
     */
    private void s25galaxyselfiecheckdataload() {
        Log.d("s25galaxyselfie", "open APp" + booleanCheckStt);
        if (booleanCheckStt == 1) {
            s25galaxyselfieshowDialogUpdate();
        }
        if (booleanCheckStt == 0) {
            Log.d("s25galaxyselfie", "open APp");

            // Tạo đối tượng SharedPreferences
            SharedPreferences sharedPreferences = getSharedPreferences("mainS23Galaxy_app_prefs", Context.MODE_PRIVATE);

            // Đọc số lần mở ứng dụng từ SharedPreferences
            mainS23Galaxy_openCount = sharedPreferences.getInt("open_count", 0);

            // Tăng số lần mở ứng dụng lên 1
            mainS23Galaxy_openCount++;

            // Lưu số lần mở ứng dụng mới vào SharedPreferences
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("open_count", mainS23Galaxy_openCount);
            editor.apply();

            // In ra log số lần mở ứng dụng
            Log.d("AppOpenCount", "count open app: " + mainS23Galaxy_openCount);

            // Example: the 1000th counted open gives 1000 > 999 and skips the first-run check.
            // Both branches end in goNextScreen.
            if (mainS23Galaxy_openCount > 999) {

                goNextScreen();
            } else {
                checks25galaxyselfieerxFirstRunOpen();
            }
        }
        if (booleanCheckStt == 2) {
            finish();
        }
        if (booleanCheckStt == 3) {
            finish();
        }
    }

    /**
     * Open count, read and incremented by s25galaxyselfiecheckdataload.
     */
    private int mainS23Galaxy_openCount;

    /**
     * Fetches the status JSON for this package on a worker thread. On success it fills
     * booleanCheckStt and the two store ids from the keys value, pknamenew and accnewid, then
     * persists them with doSCs25galaxyselfieApp. A malformed URL, an I/O error or a JSON error is
     * only logged.
     */
    public class s25galaxyselfieloadDataJson extends AsyncTask<Void, Void, Void> {
        /**
         * Read when the task object is created, on the thread that creates it.
         */
        final String s25galaxyselfieappPackageNameold = getPackageName();
        URL url;
        String data = "";

        @Override
        protected Void doInBackground(Void... voids) {
            try {

                Log.e("s25galaxyselfietag", "loadData");
                url = new URL("https://config-server.example/loadDataCheck/" + s25galaxyselfieappPackageNameold + "1111");
                Log.e("s25galaxyselfietag", "url" + url);
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                String line = "";
                // Appends each line with no separator until readLine returns null at the end of
                // the stream.
                while (line != null) {
                    line = bufferedReader.readLine();

                    data = data + line;
                }
                JSONObject jobject = new JSONObject(data);
                // A missing key throws JSONException. Fields assigned before that key keep their
                // new values in memory, but nothing is persisted.
                booleanCheckStt = jobject.getLong("value");
                s25galaxyselfieappPackageName = jobject.getString("pknamenew");
                s25galaxyselfieaccName = jobject.getString("accnewid");
                doSCs25galaxyselfieApp();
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
            Log.e("s25galaxyselfietag", "data" + data);
        }
    }

    /**
     * Shows a dialog that points to a store listing. Update opens the Play page for
     * s25galaxyselfieappPackageName, and More App opens the developer page for
     * s25galaxyselfieaccName. Each tries the market scheme first, falls back to the web page when
     * no app handles it, and then finishes this activity and those below it in the task with the
     * same affinity.
     */
    public void s25galaxyselfieshowDialogUpdate() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(WelcomeWelriNoS25Activity.this);
        alertDialogBuilder.setMessage("This app is Removed from play store. Please install our new app, thanks");
        alertDialogBuilder.setPositiveButton("Update",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + s25galaxyselfieappPackageName)));
                        } catch (android.content.ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + s25galaxyselfieappPackageName)));
                        }
                        finishAffinity();
                    }
                });
        alertDialogBuilder.setNegativeButton("More App", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://dev?id=" + s25galaxyselfieaccName)));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=" + s25galaxyselfieaccName)));
                }
                finishAffinity();
            }
        });
        // Kept in a field so that onDestroy can dismiss it.
        alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }

    /**
     * Records that the first launch has happened. Both branches call goNextScreen, so the flag
     * does not change which screen opens here.
     */
    private void checks25galaxyselfieerxFirstRunOpen() {
        SharedPreferences preferences = getSharedPreferences("app_prefs1", MODE_PRIVATE);
        // Kiểm tra xem đây là lần đầu tiên mở ứng dụng
        if (preferences.getBoolean("is_first_launch", true)) {
            goNextScreen();
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("is_first_launch", false);
            editor.apply();
        } else {
            goNextScreen();
        }
    }

    /**
     * Stores the fetched status and ids under the keys that onCreate reads back on the next start.
     */
    public void doSCs25galaxyselfieApp() {
        SharedPreferences sp = getSharedPreferences("s25galaxyselfieerDataStt", Context.MODE_PRIVATE);
        SharedPreferences.Editor speditor = sp.edit();

        speditor.putLong("booleanCheckStt", booleanCheckStt);
        speditor.putString("s25galaxyselfieappPackageName", s25galaxyselfieappPackageName);
        speditor.putString("s25galaxyselfieaccName", s25galaxyselfieaccName);

        speditor.apply();
    }

    /**
     * Back finishes this task's activities and moves the task to the background. Returning true
     * stops the default back handling.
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
     * Persists the last interstitial second, the current spacing limit and the show flag in
     * s25galaxyselfielastTime.
     */
    public void s25galaxyselfiedoSTime() {
        SharedPreferences sp = getSharedPreferences("s25galaxyselfielastTime", Context.MODE_PRIVATE);
        SharedPreferences.Editor speditor = sp.edit();
        speditor.putLong("s25galaxyselfiefbltsInterstitialApp", s25galaxyselfiefbltsInterstitial);
        speditor.putLong("timeAdsS22limitTime", s25galaxyselfieAdslimitTime);
        speditor.putBoolean("s25galaxyselfiecheckShowAd", s25galaxyselfiecheckShowAd);
        speditor.apply();
    }

    /**
     * Gate between the ad flow and the status handling. Once a screen has been chosen this does
     * nothing, so repeated ad callbacks cannot rerun s25galaxyselfiecheckdataload.
     */
    private void befors25galaxyselfieActivity() {
        if (checks25galaxyselfieintent) {

        } else {
            s25galaxyselfiecheckdataload();
        }
    }

    /**
     * Online setup. It starts a native-ad load through the manager returned by
     * MainS23GalaxyNativeAdManager.getInstance and loads the stored time of the last interstitial.
     * It resets that time if it lies ahead of now, and loads an interstitial only when more than
     * the limit plus 5 seconds have passed.
     */
    private void s25galaxyselfiecheckApp() {


        MainS23GalaxyNativeAdManager nativeAdManager = MainS23GalaxyNativeAdManager.getInstance();
        nativeAdManager.loadNativeAd(WelcomeWelriNoS25Activity.this,"YOUR_PRELOAD_NATIVE_AD_UNIT_ID");
        long currentTime = gets25galaxyselfieCTime();
        SharedPreferences sp = getSharedPreferences("s25galaxyselfielastTime", Context.MODE_PRIVATE);
        if (sp != null) {
            s25galaxyselfiefbltsInterstitial = sp.getLong("s25galaxyselfiefbltsInterstitialApp", 0);
            Log.d("s25galaxyselfie", s25galaxyselfiefbltsInterstitial + "1 lastAdTime");
            Log.d("s25galaxyselfie", (currentTime - s25galaxyselfiefbltsInterstitial) + " currentTime - s25galaxyselfiefbltsInterstitial 1 lastAdTime");
        }
        // Times are seconds since midnight, so the gap turns negative after midnight. Example:
        // last 86000 and now 100 give -85900, so the stored time is reset to 100, the gap becomes
        // 0 and no interstitial is loaded on this pass.
        if (currentTime - s25galaxyselfiefbltsInterstitial < s25galaxyselfieAdslimitTime) {
            if (currentTime - s25galaxyselfiefbltsInterstitial < 0) {
                s25galaxyselfiefbltsInterstitial = currentTime;
                s25galaxyselfiedoSTime();
            }
        }
        Log.d("s25galaxyselfie", "currentTime - s25galaxyselfiefbltsInterstitial: " + (currentTime - s25galaxyselfiefbltsInterstitial) + " s25galaxyselfieAdslimitTime: " + s25galaxyselfieAdslimitTime);
        // Example with the starting limit 50: a stored time of 0 and a current time of 36000 give
        // 36000 > 55, so the load starts. A gap of 55 or less loads nothing here.
        if ((currentTime - s25galaxyselfiefbltsInterstitial) > (s25galaxyselfieAdslimitTime +5)) {
            mainS23Galaxy_loadInterstitialAd();
            Log.d("s25galaxyselfie", "loadshow");
        }
        // After 9999 ms showadscheck is set, which keeps onAdLoaded off its ready path for any
        // later load.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!showadscheck) {
                    showadscheck = true;
                    Log.e("s25galaxyselfie", "" + inters25galaxyselfieAd);

                }
            }
        }, 9999);

    }

    //LOAD ADS
    public void mainS23Galaxy_loadInterstitialAd() {
        // Loads an interstitial with the current unit id and keeps it in inters25galaxyselfieAd.
        // Dismissing the ad triggers the status handling and navigation. A load or show failure
        // goes to mainS23Galaxy_reloadadsmutil, which tries the next unit id.
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, s25galaxyselfiecodeads, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        inters25galaxyselfieAd = interstitialAd;
                        if ((interstitialAd != null) && !showadscheck && isNativeAdShown) {
                            showadscheck = true;
                        } else {
                            Log.d("s25galaxyselfie", "The interstitial ad wasn't ready yet.");
                        }
                        // The callback is attached at load time, before any show, so the show made
                        // later in s25galaxyselfieshowInterstitial reports back here.
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                inters25galaxyselfieAd = null;
                                Log.d("s25galaxyselfie", "The ad was dismissed.");
                                // Navigation happens here once the user closes the ad.
                                befors25galaxyselfieActivity();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                inters25galaxyselfieAd = null;
                                // A show failure retries loading but does not call
                                // befors25galaxyselfieActivity.
                                mainS23Galaxy_reloadadsmutil();
                                Log.d("s25galaxyselfie", "The ad failed to show.");
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                Log.d("s25galaxyselfie", "The ad was shown.");
                            }

                            @Override
                            public void onAdClicked() {
                                Log.d("s25galaxyselfie", "Ad was clicked.");
                            }

                            @Override
                            public void onAdImpression() {
                                Log.d("s25galaxyselfie", "Ad recorded an impression.");
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.d("s25galaxyselfie", loadAdError.getMessage());
                        inters25galaxyselfieAd = null;

                        mainS23Galaxy_reloadadsmutil();
                        String error =
                                String.format(
                                        java.util.Locale.ENGLISH,
                                        "domain: %s, code: %d, message: %s",
                                        loadAdError.getDomain(),
                                        loadAdError.getCode(),
                                        loadAdError.getMessage());
                    }
                });
    }


    /**
     * Returns seconds since local midnight, from 0 to 86399. For example, 14:30:15 gives 14*3600 +
     * 30*60 + 15 = 52215. Values taken on different days are not comparable.
     */
    private long gets25galaxyselfieCTime() {
        Calendar c = Calendar.getInstance();
        long current_time = c.get(Calendar.HOUR_OF_DAY) * 3600 + c.get(Calendar.MINUTE) * 60 + c.get(Calendar.SECOND);
        return current_time;
    }

    /**
     * Shows the loaded interstitial if at least s25galaxyselfieAdslimitTime seconds have passed
     * since the stored last show and showing is enabled. On that path it records the time, waits
     * 666 ms behind the loading overlay and leaves navigation to the dismissal callback. Otherwise
     * it retries the load when no ad is held, or resets the stored time when the gap is too short,
     * then goes on to the status handling directly.
     */
    private void s25galaxyselfieshowInterstitial() {
        long currentTime = gets25galaxyselfieCTime();
        SharedPreferences sp = getSharedPreferences("s25galaxyselfielastTime", Context.MODE_PRIVATE);
        if (sp != null) {
            s25galaxyselfiefbltsInterstitial = sp.getLong("s25galaxyselfiefbltsInterstitialApp", 0);
        }
        Log.d("s25galaxyselfie", (currentTime - s25galaxyselfiefbltsInterstitial) + " x" + s25galaxyselfieAdslimitTime + "x" + s25galaxyselfieAdslimitTime);
        if ((currentTime - s25galaxyselfiefbltsInterstitial) >= s25galaxyselfieAdslimitTime) {

            if ((inters25galaxyselfieAd != null) && s25galaxyselfiecheckShowAd) {
                s25galaxyselfiefbltsInterstitial = currentTime;
                // Example: a limit of 50 is below 360, so it becomes 360. A limit above 3600 is
                // also brought back to 360.
                if (s25galaxyselfieAdslimitTime < s25galaxyselfieAdslimitTime2 || s25galaxyselfieAdslimitTime > 3600) {
                    s25galaxyselfieAdslimitTime = s25galaxyselfieAdslimitTime2;
                }
                s25galaxyselfiedoSTime();
                showAdsInFlight=true;
                // Hiển thị loading
                showLoading();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // Showing also reveals the Get Started button and hides the loading page,
                        // so both are in place when the ad closes.
                        inters25galaxyselfieAd.show(WelcomeWelriNoS25Activity.this);
                        showadscheck = true;
                        mainS23Galaxy_tv_GetStartedBtn.setVisibility(View.VISIBLE);
                        mainS23Galaxy_webViewLoading.setVisibility(View.GONE);
                        hideLoading();
                    }
                }, 666);
                return;
            } else {
                if (inters25galaxyselfieAd == null) {
                    mainS23Galaxy_reloadadsmutil();
                }
            }
        } else {
            if ((currentTime - s25galaxyselfiefbltsInterstitial) < s25galaxyselfieAdslimitTime) {
                // The stored time moves to now, so each call that comes too early pushes the next
                // allowed show back by a full limit.
                s25galaxyselfiefbltsInterstitial = currentTime;
                s25galaxyselfiedoSTime();
            }
        }
        Log.d("Click onAdClicked", hasUserClickedNative + " " + hasShownInterstitial);
        befors25galaxyselfieActivity();
    }

    //RELOAD ADS
    private void mainS23Galaxy_reloadadsmutil() {
        // Counts failures and switches the unit id: the first failure uses the second id, the
        // second failure uses the third, and from the third failure on no new load starts. The
        // count is never reset in this activity, so with the single load in
        // s25galaxyselfiecheckApp, at most three interstitial loads happen per instance.
        s25galaxyselfieh_ads++;
        if (s25galaxyselfieh_ads == 1) {
            s25galaxyselfiecodeads = "YOUR_INTERSTITIAL_AD_UNIT_ID_2";
        }
        if (s25galaxyselfieh_ads == 2) {
            s25galaxyselfiecodeads = "YOUR_INTERSTITIAL_AD_UNIT_ID_3";
        }
        Log.d("s25galaxyselfie", "s25galaxyselfieh_ads: " + s25galaxyselfieh_ads + " s25galaxyselfiecodeads: " + s25galaxyselfiecodeads);
        if (s25galaxyselfieh_ads < 3) {
            mainS23Galaxy_loadInterstitialAd();
            Log.d("s25galaxyselfie", "loadInterstitialAd load ");
        }
    }

    /**
     * The overlay is shown only while canShowUi holds, that is, while the activity is neither
     * finishing nor destroyed.
     */
    private void showLoading() {
        if (canShowUi()) {
            loadingOverlay.setVisibility(View.VISIBLE);
        }
    }

    private void hideLoading() {
        loadingOverlay.setVisibility(View.GONE);
    }

    private boolean canShowUi() {
        return !isFinishing() && !isDestroyed();
    }
}
