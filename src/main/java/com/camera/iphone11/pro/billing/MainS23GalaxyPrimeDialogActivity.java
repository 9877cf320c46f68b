/*
 * Shows a dialog-style prompt offering the paid tier, with a checkbox, a later button and a go
 * button. Each checkbox tap flips isChecked and its icon and writes the new value to the
 * is_not_need_show_prime_dialog preference. The go button sends the show_prime_view broadcast to
 * this app's own package before closing. The later button and the back key only close. All three
 * exits use the alpha exit animation.
 */
package com.camera.iphone11.pro.billing;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.camera.iphone11.pro.R;

public class MainS23GalaxyPrimeDialogActivity extends AppCompatActivity {
    public LinearLayout checkLayout;
    public ImageView checkIcon;
    public TextView laterButton;
    public TextView goVipButton;
    /**
     * Starts false on every launch. The stored preference is not read back, so the icon begins in
     * the layout's state.
     */
    public boolean isChecked;
    public TextView detailTitle;
    public TextView detailText;
    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_prime_dialog);
        checkLayout = findViewById(R.id.check);
        checkIcon = findViewById(R.id.check_icon);
        laterButton = findViewById(R.id.later);
        goVipButton = findViewById(R.id.go_vip);
        detailTitle = findViewById(R.id.detail_title);
        detailText = findViewById(R.id.detail_text);
        // If any font fails to load, that view and the ones set after it keep the layout's
        // typeface.
        try {
            detailTitle.setTypeface( Typeface.createFromAsset(getAssets(),"fonts/Roboto-Medium.ttf"));
            detailText.setTypeface( Typeface.createFromAsset(getAssets(),"google_font/Roboto-Regular.ttf"));
            goVipButton.setTypeface( Typeface.createFromAsset(getAssets(),"fonts/Roboto-Medium.ttf"));
            laterButton.setTypeface( Typeface.createFromAsset(getAssets(),"google_font/Roboto-Regular.ttf"));
        }catch (Exception e){

        }
        checkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The preference is written together with the icon, so after each tap the stored
                // value matches what the user sees.
                if(!isChecked){
                    isChecked = true;
                    checkIcon.setImageResource(R.drawable.ic_prime_dialog_check);
                    PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyPrimeDialogActivity.this).edit().putBoolean("is_not_need_show_prime_dialog",true).apply();
                }else {
                    isChecked = false;
                    checkIcon.setImageResource(R.drawable.ic_prime_dialog_uncheck);
                    PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyPrimeDialogActivity.this).edit().putBoolean("is_not_need_show_prime_dialog",false).apply();
                }
            }
        });
        laterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isOpenAd = PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyPrimeDialogActivity.this).getBoolean("other_show_prime_dialog_when_close_ad", false);
                finish();
                overridePendingTransition(0, R.anim.activity_alpha_out);
            }
        });
        goVipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setPackage limits delivery to receivers in this app. The broadcast is sent
                // before finish so it goes out even as the dialog closes.
                sendBroadcast(new Intent("show_prime_view").setPackage(getPackageName()));
                boolean isOpenAd = PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyPrimeDialogActivity.this).getBoolean("other_show_prime_dialog_when_close_ad", false);
                finish();
                overridePendingTransition(0, R.anim.activity_alpha_out);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Key code 4 is KEYCODE_BACK. It closes the dialog like the later button, with the same
        // alpha animation, and returns true to consume the key.
        if (i == 4) {
            boolean isOpenAd = PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyPrimeDialogActivity.this).getBoolean("other_show_prime_dialog_when_close_ad", false);
            finish();
            overridePendingTransition(0, R.anim.activity_alpha_out);
            return true;
        }
        return super.onKeyDown(i, keyEvent);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
