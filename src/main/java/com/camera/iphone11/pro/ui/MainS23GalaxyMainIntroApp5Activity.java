/*
 * Last intro screen. It starts a native ad load, fills the shared intro layout with its own title,
 * picture and step-five indicator, and sends a tap on the next label to proceedWithAppLogic. That
 * method leaves the intro sequence for language selection, finishes this screen and plays the same
 * slide as the earlier steps.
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

public class MainS23GalaxyMainIntroApp5Activity extends Activity {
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

        // The load is started before any view is bound, with this activity as the context and the
        // ad unit given here.
        s23galaxynativeAdManager.getInstance().loadNativeAd(this, "ca-app-pub-3940256099942544/2213944189");

        tilte_tv_intro = findViewById(R.id.mainS23Galaxy_title_tv_intro);

        tv_next_intro = findViewById(R.id.mainS23Galaxy_tv_next_intro);
        iv_intro = findViewById(R.id.mainS23Galaxy_iv_intro);
        iv_step_intro = findViewById(R.id.mainS23Galaxy_stepnextintro);

        tilte_tv_intro.setText("Zoom in x100");
        iv_intro.setImageDrawable(getResources().getDrawable(R.drawable.img_intro3));

        iv_step_intro.setImageDrawable(getResources().getDrawable(R.drawable.linestep5));

        // Unlike the earlier screens, this tap leads out of the intro sequence rather than to
        // another intro step.
        tv_next_intro.setOnClickListener(view -> proceedWithAppLogic());
    }

    /**
     * Opens language selection and then finishes, so Back from the language screen does not return
     * to the intro. The slide is applied right after the switch.
     */
    private void proceedWithAppLogic() {
        Intent intent = new Intent(this, MainS23GalaxySelectLanguageActivity.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

}
