/*
 * Second intro screen. It starts a native ad load through the ad manager singleton, shows its own
 * layout with the step indicator set to step two, and waits for a tap on the next label. That tap
 * opens the third intro screen, finishes this one and plays a right-to-left slide.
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

public class MainS23GalaxyMainIntroApp2Activity extends Activity {
    private TextView tilte_tv_intro, detail_tv_intro, tv_next_intro;
    private ImageView iv_step_intro, iv_intro;

    private VelleLinApplication app;
    private InterstitialAd interos23galaxycameraAd;
    private MainS23GalaxyNativeAdManager s23galaxynativeAdManager;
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
        setContentView(R.layout.activity_main_intro_app_1);

        // getInstance is static, so this call goes through the class and never dereferences the
        // still-null field. The load runs asynchronously while this screen is shown, and whatever
        // it fetches is kept in the singleton. It returns at once if the is_remove_ads preference
        // is set.
        s23galaxynativeAdManager.getInstance().loadNativeAd(this, "ca-app-pub-3940256099942544/4664847703");

        tv_next_intro = findViewById(R.id.mainS23Galaxy_tv_next_intro);
        iv_step_intro = findViewById(R.id.mainS23Galaxy_stepnextintro);
        iv_step_intro.setImageDrawable(getResources().getDrawable(R.drawable.linestep2));

        tv_next_intro.setOnClickListener(view -> {

            Intent intent = new Intent(MainS23GalaxyMainIntroApp2Activity.this, MainS23GalaxyMainIntroApp3Activity.class);
            startActivity(intent);
            // Finishing after startActivity drops this screen from the back stack, so Back from
            // the next screen does not come here. The transition override follows immediately so
            // the slide applies to this switch.
            finish();
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        });
    }

}
