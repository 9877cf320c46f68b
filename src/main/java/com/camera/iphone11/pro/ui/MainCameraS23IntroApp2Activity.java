/*
 * Second intro screen: it starts loading a native ad through the shared NativeAdManager, shows the
 * step-two progress image, and opens the third intro screen when Next is tapped. The screen
 * finishes itself on Next, so Back from the third screen does not return here.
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

public class MainCameraS23IntroApp2Activity extends Activity {

    private TextView tv_next_intro;
    private ImageView iv_step_intro;
    private AlarmManager alarmManager;
    private final String TAG = "MainActivity";
    private static final int REQUEST_POST_NOTIFICATIONS = 1;
    private static final int REQUEST_CODE_POST_NOTIFICATIONS = 101;
    private MyApplication app;
    private InterstitialAd interaiVideoEditAd;
    private TextView tilte_tv_intro, detail_tv_intro;
    private ImageView iv_intro;
    private int clickCount = 0;
    private RelativeLayout frameNativeAd1;
    private NativeAd preloadedAd;
    private NativeAdManager nativeAdManager;
    private RelativeLayout fl_nativew_view_300;
    private CardView cv_ad_native_300;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_intro_app_2);

        // The ad request starts as soon as the screen is created; how a request that is already
        // loading or loaded is handled is up to NativeAdManager.
        NativeAdManager.getInstance().loadNativeAd(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        tv_next_intro = (TextView) findViewById(R.id.cameraiphone11pro_tv_next_intro);
        iv_step_intro = (ImageView) findViewById(R.id.cameraiphone11pro_stepnextintro);
        // This layout is shared with the fourth screen, which differs from this one only in the
        // step image.
        iv_step_intro.setImageDrawable(getResources().getDrawable(R.drawable.linestep2));

        tv_next_intro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainCameraS23IntroApp2Activity.this, MainCameraS23IntroApp3Activity.class));
                // Calling finish right after startActivity removes this screen from the back
                // stack, and the slide animation is applied to that transition.
                finish();
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

    }

}
