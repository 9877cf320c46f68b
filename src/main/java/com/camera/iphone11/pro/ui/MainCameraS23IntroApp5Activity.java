/*
 * Runs the fifth intro screen. It fills the shared intro layout with the "Zoom in x100" title, the
 * third intro image and the fifth step indicator, and starts a native ad load. Tapping next does
 * not navigate straight away: it asks InterstitialAdManager to show an interstitial and passes it
 * a continuation that opens the language selection screen and closes this one. onDestroy hands
 * cleanup back to the same manager singleton.
 */
package com.camera.iphone11.pro.ui;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.camera.iphone11.pro.R;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;

public class MainCameraS23IntroApp5Activity extends Activity {
    private final String TAG = "MainActivity";
    private static final int REQUEST_POST_NOTIFICATIONS = 1;
    private static final int REQUEST_CODE_POST_NOTIFICATIONS = 101;
    private TextView tilte_tv_intro, tv_next_intro, detail_tv_intro;
    private ImageView iv_intro, iv_step_intro;
    private InterstitialAd interaiVideoEditAd;
    private int clickCount = 0;
    private AlarmManager alarmManager;
    private RelativeLayout fl_nativew_view_300, frameNativeAd1;
    private NativeAdManager nativeAdManager;
    private MyApplication app;
    private NativeAd preloadedAd;
    private CardView cv_ad_native_300;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_intro_app);
        // The native ad is requested through the NativeAdManager singleton before any view is
        // bound; nothing in this screen reads the result.
        NativeAdManager.getInstance().loadNativeAd(this, "ca-app-pub-0000000000000000/0000000001");
        tilte_tv_intro=findViewById(R.id.cameraiphone11pro_title_tv_intro);
        tv_next_intro=findViewById(R.id.cameraiphone11pro_tv_next_intro);
        iv_intro=findViewById(R.id.cameraiphone11pro_iv_intro);
        iv_step_intro=findViewById(R.id.cameraiphone11pro_stepnextintro);
        tilte_tv_intro.setText("Zoom in x100");
        // getDrawable(int) without a theme takes the drawable straight from resources; the image
        // and step indicator are set in code because this layout is shared with the first intro
        // screen.
        iv_intro.setImageDrawable(getResources().getDrawable(R.drawable.img_intro3));
        iv_step_intro.setImageDrawable(getResources().getDrawable(R.drawable.linestep5));

        tv_next_intro.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Navigation only happens inside the continuation handed to
                // showInterstitialAdActivity, so this tap alone never leaves the screen.
                showInterstitialAdActivity();

            }
        });
    }
    public void showInterstitialAdActivity() {
        // The lambda runs when InterstitialAdManager calls it back, so when the app moves on
        // depends on that manager and not on this activity.
        InterstitialAdManager.getInstance().showInterstitialAd(this, () -> {
            proceedWithAppLogic();
        });
    }
    private void proceedWithAppLogic() {
        Intent intent = new Intent( this, S23GalaxySelectLanguageActivity.class);
        startActivity(intent);
        // finish() drops this intro from the back stack, so pressing Back on the language screen
        // does not return here.
        finish();
        // The slide transition is set after startActivity and finish so it applies to this switch.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        InterstitialAdManager.getInstance().destroyInterstitialAd(); // giải phóng tài nguyên
    }
}
