/*
 * Fourth intro screen. It shows its own layout, sets the step indicator to step four, and when the
 * next label is tapped opens the fifth screen, closes itself and slides left.
 */
package com.camera.iphone11.pro.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.camera.iphone11.pro.R;

public class MainS23GalaxyMainIntroApp4Activity extends Activity {
    private TextView tv_next_intro;
    private ImageView iv_step_intro;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_intro_app_2);

        tv_next_intro = findViewById(R.id.mainS23Galaxy_tv_next_intro);
        iv_step_intro = findViewById(R.id.mainS23Galaxy_stepnextintro);
        iv_step_intro.setImageDrawable(getResources().getDrawable(R.drawable.linestep4));

        tv_next_intro.setOnClickListener(view -> {

            Intent intent = new Intent(MainS23GalaxyMainIntroApp4Activity.this, MainS23GalaxyMainIntroApp5Activity.class);
            startActivity(intent);
            // finish removes this screen before the next one shows, so Back never returns to it.
            finish();
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        });
    }

}
