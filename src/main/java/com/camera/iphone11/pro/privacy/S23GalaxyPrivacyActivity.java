/*
 * Acts as the first-launch consent screen. On the first run it shows a start button, an exit
 * control and a text whose terms and privacy phrases are tappable links opening
 * S23GalaxyHelpActivity with 206 or 205; on later runs, or if setup throws, it forwards straight
 * to S23GalaxyWelcomeNewActivity. The layout is chosen from the screen aspect ratio and system
 * density. Pressing start may set the remote configuration URL, then opens the welcome screen and
 * records in the AppStartFirstActions preferences that the first run is over, which routes later
 * launches past this screen.
 */
package com.camera.iphone11.pro.privacy;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.camera.iphone11.pro.R;
import com.camera.iphone11.pro.ui.S23GalaxyWelcomeNewActivity;

import support.app.base.init.ApplicationHelper;
import support.config.base.remote.RemoteConfig;
import lib.base.common.helper.StatusBarHelper;
import app.core.common.device.BeautyImageUtils;

public class S23GalaxyPrivacyActivity extends AppCompatActivity {

    public SpannableStringBuilder styledText;

    public TextView privacyText;

    public TextView startButton;

    public LinearLayout exitLayout;

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        try {
            if (bundle != null) {
                // Drops saved support-library fragment state so no fragments are restored into a
                // layout that has not been set yet.
                bundle.remove("android:support:fragments");
            }
            super.onCreate(bundle);

            StatusBarHelper.setupStatusBar(this);

            // Written on every creation, before the first-run check, so the flag is false
            // whichever branch follows.
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_need_to_show_prime_view", false).apply();

            DisplayMetrics outMetrics = getResources().getDisplayMetrics();

            float ycm = outMetrics.heightPixels * 1.0f;

            float xcm = outMetrics.widthPixels * 1.0f;

            // Height over width in pixels: a 1080 by 2340 portrait screen gives about 2.17, while
            // 1080 by 1920 gives about 1.78.
            float ratio = ycm / xcm;

            // Only screens taller than 1.9 to 1 consider density: up to 480 dpi keeps the normal
            // layout, above it the s8 layout is used. In landscape the ratio falls below 1, so the
            // normal layout is chosen.
            if(ratio > 1.9) {
                DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();

                int densityDpi = dm.densityDpi;

                if (densityDpi <= 480) {
                    setContentView(R.layout.activity_privacy);
                } else {
                    setContentView(R.layout.activity_privacy_s8);
                }

            }else{
                setContentView(R.layout.activity_privacy);
            }

            BeautyImageUtils.versionName = "6.9";

            BeautyImageUtils.versionCode = 65;

            // Defaults to true, so a fresh install or cleared data takes the first-run branch; the
            // start button sets it to false.
            boolean isFirstWelcome = getSharedPreferences("AppStartFirstActions", MODE_PRIVATE).getBoolean("IsFirstRunWelcome", true);

            if (isFirstWelcome) {
                privacyText = findViewById(R.id.privacy_text);
                startButton = (TextView) findViewById(R.id.privacy_start);
                startButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {
                            // All these steps share one try, so an exception at any point skips
                            // the rest, including the flag writes that end the first run.
                            ApplicationHelper.init(getApplication());

                            String mPackage = getPackageName();

                            // The remote configuration URL is only assigned for a supported
                            // package and when neither is_remove_ad nor is_prime_month is set;
                            // otherwise RemoteConfig.configUrl keeps its existing value.
                            if (StatusBarHelper.isSupportedPackage(mPackage)) {
                                try {

                                    boolean MainIsRemoveAd = PreferenceManager.getDefaultSharedPreferences(S23GalaxyPrivacyActivity.this).getBoolean("is_remove_ad", false);
                                    boolean MainIsPrimeMonth = PreferenceManager.getDefaultSharedPreferences(S23GalaxyPrivacyActivity.this).getBoolean("is_prime_month", false);
                                    if (!MainIsRemoveAd && !MainIsPrimeMonth) {
                                        RemoteConfig.configUrl = "https://config.example/cam/camera_cfg_new.txt";
                                    }
                                } catch (Exception localException) {
                                } catch (Error localError) {
                                }

                            }

                            Intent intent = new Intent(S23GalaxyPrivacyActivity.this, S23GalaxyWelcomeNewActivity.class);

                            startActivity(intent);
                            finish();
                            // overridePendingTransition is called right after startActivity and
                            // finish, as the platform expects, so the fast fade-in applies to this
                            // switch.
                            overridePendingTransition(com.camera.iphone11.pro.R.anim.fast_faded_in, 0);
                            // Marks the first run done so the next launch goes through the else
                            // branch straight to the welcome screen; ShowSplash is also cleared in
                            // the default preferences.
                            getSharedPreferences("AppStartFirstActions", MODE_PRIVATE).edit().putBoolean("IsFirstRunWelcome", false).apply();

                            PreferenceManager.getDefaultSharedPreferences(S23GalaxyPrivacyActivity.this).edit().putBoolean("ShowSplash", false).apply();

                        } catch (Exception e) {
                        }

                    }
                });

                exitLayout = findViewById(R.id.exit_app);
                exitLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Closes only this screen without writing the first-run flag, so the
                        // consent screen appears again on the next launch.
                        S23GalaxyPrivacyActivity.this.finish();
                    }
                });

                try {
                    String teams = getResources().getString(com.camera.iphone11.pro.R.string.teams_service_text);

                    String privacy = getResources().getString(R.string.privacy_policy_text);;

                    String text = getResources().getString(com.camera.iphone11.pro.R.string.teams_service_detail);

                    styledText = new SpannableStringBuilder(text);

                    // Span bounds come from the localized strings: if the terms title starts at
                    // index 10 and is 16 characters long, the spans cover 10 to 26. If the title
                    // is not in the detail text, indexOf gives -1, setSpan throws, and the catch
                    // leaves privacyText without the styled text.
                    int pos = text.indexOf(teams);

                    int len = teams.length() + pos;

                    styledText.setSpan(new ClickableSpan() {

                        @Override

                        public void onClick(View view) {
                            Intent intent = new Intent(S23GalaxyPrivacyActivity.this, S23GalaxyHelpActivity.class);
                            intent.putExtra("show_or_hide_title", 101);
                            // 206 selects the terms page and title in S23GalaxyHelpActivity.
                            intent.putExtra("switch_webview_select", 206);
                            startActivity(intent);
                            S23GalaxyPrivacyActivity.this.overridePendingTransition(com.camera.iphone11.pro.R.anim.activity_in, 0);
                        }
                    },
                            pos,
                            len,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // -1 is opaque white; colour and underline share the clickable range so the
                    // link looks tappable.
                    styledText.setSpan(new ForegroundColorSpan(-1), pos, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    styledText.setSpan(new UnderlineSpan(), pos, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // Same bounds rule for the privacy policy title; a -1 here throws and skips
                    // the rest of the styling.
                    int pos2 = text.indexOf(privacy);

                    int len2 = privacy.length() + pos2;

                    styledText.setSpan(new ClickableSpan() {

                        @Override

                        public void onClick(View view) {
                            Intent intent = new Intent(S23GalaxyPrivacyActivity.this, S23GalaxyHelpActivity.class);
                            intent.putExtra("show_or_hide_title", 101);
                            // 205 selects the privacy page and title.
                            intent.putExtra("switch_webview_select", 205);
                            startActivity(intent);
                            S23GalaxyPrivacyActivity.this.overridePendingTransition(com.camera.iphone11.pro.R.anim.activity_in, 0);
                        }
                    },
                            pos2,
                            len2,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    styledText.setSpan(new ForegroundColorSpan(-1), pos2, len2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    styledText.setSpan(new UnderlineSpan(), pos2, len2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // Without LinkMovementMethod the ClickableSpans receive no taps.
                    privacyText.setMovementMethod(LinkMovementMethod.getInstance());

                    privacyText.setText(styledText);
                } catch (Exception localException) {
                }

            }else {
                try {
                    // Later launches skip the consent UI entirely and forward to the welcome
                    // screen.
                    Intent intent = new Intent(this, S23GalaxyWelcomeNewActivity.class);
                    startActivity(intent);
                    finish();
                } catch (Exception localException) {
                }

            }

            getWindow().setBackgroundDrawable(null);

            // On supported systems the layout extends under a transparent navigation bar: the
            // translucent flag is cleared, the decor view is laid out fullscreen and behind the
            // navigation bar, and the window draws the bar backgrounds itself.
            if (StatusBarHelper.isTransparentNavigationSupported()) {
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                getWindow()
                        .getDecorView()
                        .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setNavigationBarColor(Color.TRANSPARENT);
            }

        } catch (Exception | Error localError) {
            try {
                // Both Exception and Error from any earlier step land here, so a failed setup
                // still moves the user on to the welcome screen.
                Intent intent = new Intent(this, S23GalaxyWelcomeNewActivity.class);
                startActivity(intent);
                finish();
            } catch (Exception localException) {
            }

        }
    }

    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
            if (styledText != null) {
                // Clearing the spans drops the anonymous ClickableSpans, which hold references to
                // this activity.
                this.styledText.clearSpans();
                this.styledText = null;
            }
        } catch (Exception localException) {
        } catch (Error localError) {
        }
    }

    @Override
    public void onPause() {
        try {
            super.onPause();
        } catch (Exception localException) {
        } catch (Error localError) {
        }
    }

    @Override
    public void onResume() {
        try {
            super.onResume();

            // privacyText is only set on the first-run branch, so later runs skip this; it
            // reapplies the movement method and the styled text built in onCreate.
            if (privacyText != null) {
                privacyText.setMovementMethod(LinkMovementMethod.getInstance());
                privacyText.setText(styledText);
            }

        } catch (Exception localException) {
        } catch (Error localError) {
        }
    }

}
