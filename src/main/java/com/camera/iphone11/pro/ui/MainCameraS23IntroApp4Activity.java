/*
 * Fourth intro screen: it reuses the second screen's layout with the step-four image, starts a
 * native ad load, and on Next opens the fifth intro screen and finishes itself.
 */
package com.camera.iphone11.pro.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.camera.iphone11.pro.R;

public class MainCameraS23IntroApp4Activity extends Activity {

    private TextView tv_next_intro;
    private ImageView iv_step_intro;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_intro_app_2);

        NativeAdManager.getInstance().loadNativeAd(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        tv_next_intro = (TextView) findViewById(R.id.cameraiphone11pro_tv_next_intro);
        iv_step_intro = (ImageView) findViewById(R.id.cameraiphone11pro_stepnextintro);
        iv_step_intro.setImageDrawable(getResources().getDrawable(R.drawable.linestep4));

        tv_next_intro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because this screen finishes here, Back from the fifth screen does not return to
                // this step.
                startActivity(new Intent(MainCameraS23IntroApp4Activity.this, MainCameraS23IntroApp5Activity.class));
                finish();
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

    }

}
