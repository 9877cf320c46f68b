/*
 * Third intro screen: it uses the base intro layout and fills in a title, main image and
 * step-three progress image. It also starts a native ad load, then opens the fourth intro screen
 * on Next and finishes itself so the intro cannot be walked backward.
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

public class MainCameraS23IntroApp3Activity extends Activity {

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
        setContentView(R.layout.activity_main_intro_app);

        // Same NativeAdManager call, with the same ad unit, as the other intro screens.
        NativeAdManager.getInstance().loadNativeAd(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        tilte_tv_intro = (TextView) findViewById(R.id.cameraiphone11pro_title_tv_intro);
        tv_next_intro = (TextView) findViewById(R.id.cameraiphone11pro_tv_next_intro);
        iv_intro = (ImageView) findViewById(R.id.cameraiphone11pro_iv_intro);
        iv_step_intro = (ImageView) findViewById(R.id.cameraiphone11pro_stepnextintro);

        // Only the title, main image and step image are set here, so detail_tv_intro keeps
        // whatever the layout defines.
        tilte_tv_intro.setText("High quality video");
        iv_intro.setImageDrawable(getResources().getDrawable(R.drawable.img_intro2));
        iv_step_intro.setImageDrawable(getResources().getDrawable(R.drawable.linestep3));

        tv_next_intro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    // Finishing right after starting the next screen keeps only one intro screen
                    // in the back stack, and overridePendingTransition then slides the new screen
                    // in from the right.
                    startActivity(new Intent(MainCameraS23IntroApp3Activity.this, MainCameraS23IntroApp4Activity.class));
                    finish();
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

            }
        });

    }

}
