/*
 * Language picker that on creation shows an interstitial, starts loading a native ad and another
 * interstitial, then opens MainMainS23GalaxyActivity and finishes when the start image is tapped.
 * checkButton stores the checked radio button, which nothing else in this file reads.
 */
package com.camera.iphone11.pro.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.camera.iphone11.pro.R;

public class MainS23GalaxySelectLanguageActivity extends AppCompatActivity {
    private static final String TAG = "TAGMainS23GalaxySelectLanguageActivity";

    private ImageView ivStart;

    RadioGroup radioGroup;
    RadioButton radioButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_language2);

        radioGroup = findViewById(R.id.mainS23Galaxy_radiogroup);

        // The ad shown here comes from a different manager than the one loaded below.
        s23GalaxyInterstitial2AdManager.getInstance().showInterstitialAd(this);

        MainS23GalaxyNativeAdManager.getInstance().loadNativeAd(this, "ca-app-pub-3940256099942544/6954085222");

        s23GalaxyInterstitialAdManager.getInstance().loadInterstitialAd(this, "ca-app-pub-3940256099942544/3883730685");


        ivStart = findViewById(R.id.mainS23Galaxy_iv_start);
        ivStart.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainS23GalaxySelectLanguageActivity.this, MainMainS23GalaxyActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }


    public void checkButton(View view) {
        // Returns -1 when no button is checked; findViewById then returns null.
        int radioId = radioGroup.getCheckedRadioButtonId();
        radioButton = findViewById(radioId);
    }
}
