/*
 * Third intro screen. It reuses the shared intro layout, fills in its title, picture and
 * step-three indicator in code, and waits for a tap on the next label. That tap starts the fourth
 * screen, finishes this one and plays a right-to-left slide.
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

public class MainS23GalaxyMainIntroApp3Activity extends Activity {
    private TextView tilte_tv_intro, detail_tv_intro, tv_next_intro;
    private ImageView iv_step_intro, iv_intro;

    private VelleLinApplication app;
    private InterstitialAd interos23galaxycameraAd;
    private MainS23GalaxyNativeAdManagerfull s23galaxynativeAdManager;
    private CardView cv_ad_native_300;
    private RelativeLayout frameNativeAd1;
    private RelativeLayout fl_nativew_view_300;
    private NativeAd preloadedAd;
    private AlarmManager alarmManager;
    private int clickCount = 0;
    private final String TAG = "MainActivity";
    private static final int REQUEST_POST_NOTIFICATIONS = 1;
    private static final int REQUEST_CODE_POST_NOTIFICATIONS = 101;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_intro_app);
        // The first, third and fifth intro screens share this layout. This screen replaces the
        // layout's title and picture with its own, while the first screen keeps the layout's
        // defaults.
        tilte_tv_intro = findViewById(R.id.mainS23Galaxy_title_tv_intro);

        tv_next_intro = findViewById(R.id.mainS23Galaxy_tv_next_intro);
        iv_intro = findViewById(R.id.mainS23Galaxy_iv_intro);
        iv_step_intro = findViewById(R.id.mainS23Galaxy_stepnextintro);

        tilte_tv_intro.setText("High quality video");
        iv_intro.setImageDrawable(getResources().getDrawable(R.drawable.img_intro2));

        // The step indicator is a whole drawable per screen, so linestep3 is what marks this as
        // step three.
        iv_step_intro.setImageDrawable(getResources().getDrawable(R.drawable.linestep3));

        tv_next_intro.setOnClickListener(view -> {

            Intent intent = new Intent(MainS23GalaxyMainIntroApp3Activity.this, MainS23GalaxyMainIntroApp4Activity.class);
            startActivity(intent);
            // Finishing here keeps one intro screen on the back stack at a time, so Back from the
            // fourth screen does not return here.
            finish();
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        });
    }

}
