/*
 * Runs the first intro screen on the shared activity_main_intro_app layout. It looks up the title,
 * next button, intro image and step indicator, leaves their content as the layout defines it, and
 * starts a native ad load. The next button moves directly to MainCameraS23IntroApp2Activity with
 * no interstitial, closing this screen with a slide transition.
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

public class MainCameraS23IntroAppActivity extends Activity {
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
        // This is the same layout the fifth intro screen uses; here the text and images keep the
        // layout's defaults because nothing is set in code.
        setContentView(R.layout.activity_main_intro_app);
        tilte_tv_intro=findViewById(R.id.cameraiphone11pro_title_tv_intro);
        tv_next_intro=findViewById(R.id.cameraiphone11pro_tv_next_intro);
        iv_intro=findViewById(R.id.cameraiphone11pro_iv_intro);
        iv_step_intro=findViewById(R.id.cameraiphone11pro_stepnextintro);

        // This uses its own ad unit id and starts after the views are found; nothing on this
        // screen waits for or shows the loaded ad.
        NativeAdManager.getInstance().loadNativeAd(this, "ca-app-pub-0000000000000000/0000000002");
        tv_next_intro.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Unlike the fifth screen, this step goes to the next intro page directly and no
                // interstitial is involved.
                Intent mainActivityIntent = new Intent(MainCameraS23IntroAppActivity.this, MainCameraS23IntroApp2Activity.class);
                startActivity(mainActivityIntent);
                // finish() keeps each intro page off the back stack, so Back from the second page
                // does not return to this one.
                finish();
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
    }
}
