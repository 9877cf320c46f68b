/*
 * Second language-picker screen. It preselects the radio button whose index arrives in the
 * selected_position extra, starts loading a native ad, and moves on to the main activity when the
 * start button is tapped. checkButton only records the checked button in a field.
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

public class SelectLanguage2Activity extends AppCompatActivity {

    RadioGroup radioGroup;
    RadioButton radioButton;
    private ImageView ivStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.language_two);
        radioGroup = (RadioGroup)findViewById(R.id.SelectLanguage);
        // Loading starts as soon as the screen is created, before any user action; the ad manager
        // is reached through its getInstance singleton.
        MainS23GalaxyNativeAdManager.getInstance().loadNativeAd(this, "ca-app-pub-0000000000000000/0000000000");
        ivStart = findViewById(R.id.start_button);

        ivStart.setOnClickListener(view -> {
            Intent intent = new Intent(SelectLanguage2Activity.this, MainMainS23GalaxyActivity.class);
            startActivity(intent);
            // finish removes this screen, so Back from the main activity does not return here.
            finish();
        });

        Intent intent = getIntent();
        int selectedPosition = intent.getIntExtra("selected_position", -1); // -1 as default if no data is passed

        // The value is a child index in the RadioGroup, so 2 selects the third child. An
        // out-of-range index makes getChildAt return null, which the check below skips.
        if (selectedPosition != -1) {
            RadioButton selectedRadioButton = (RadioButton) radioGroup.getChildAt(selectedPosition); // radioGroup is a RadioGroup containing your radio buttons

            if (selectedRadioButton != null) {
                selectedRadioButton.setChecked(true);
            }
        }
    }
    public void checkButton(View v){
        // Returns -1 when nothing is checked; findViewById then yields null and radioButton is
        // cleared.
        int radioId = radioGroup.getCheckedRadioButtonId();
        radioButton = findViewById(radioId);

    }

}
