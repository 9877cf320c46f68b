/*
 * First intro screen. It inflates the shared intro layout and binds its views, but leaves the
 * title, picture and step indicator as the layout defines them. Tapping the next label opens the
 * second intro screen, finishes this one so it leaves the back stack, and slides the new screen in
 * from the right.
 */
package com.camera.iphone11.pro.ui;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.camera.iphone11.pro.R;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;

public class MainS23GalaxyMainIntroAppActivity extends Activity {
    private TextView tilte_tv_intro, detail_tv_intro,tv_next_intro;
    private ImageView iv_step_intro,iv_intro;

    private VelleLinApplication app;
    private InterstitialAd interos23galaxycameraAd;
    private MainS23GalaxyNativeAdManagerfull s23galaxynativeAdManager;
    private CardView cv_ad_native_300;
    private RelativeLayout frameNativeAd1;
    private RelativeLayout fl_nativew_view_300;
    private NativeAd preloadedAd;
    private AlarmManager alarmManager;
    private int clickCount = 0;
    private final String TAG="MainActivity";
    private static final int REQUEST_POST_NOTIFICATIONS = 1;
    private static final int REQUEST_CODE_POST_NOTIFICATIONS = 101;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_intro_app);
        tilte_tv_intro = findViewById(R.id.mainS23Galaxy_title_tv_intro);

        tv_next_intro = findViewById(R.id.mainS23Galaxy_tv_next_intro);
        iv_intro = findViewById(R.id.mainS23Galaxy_iv_intro);
        iv_step_intro = findViewById(R.id.mainS23Galaxy_stepnextintro);

        tv_next_intro.setOnClickListener(view -> {

            Intent intent = new Intent(MainS23GalaxyMainIntroAppActivity.this, MainS23GalaxyMainIntroApp2Activity.class);
            startActivity(intent);
            finish();
            // slide_in_right and slide_out_left make the next screen enter from the right while
            // this one leaves to the left. Every step of the intro uses the same pair.
            overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
        });
    }

}
