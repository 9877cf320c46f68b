/*
 * Acts as the launch gate. On a first run it shows a consent screen whose text links to the terms
 * and privacy pages; on later runs it forwards straight to MainMainS23GalaxyActivity. The
 * first-run state is IsFirstRunWelcome in the AppStartFirstActions preferences, and only the start
 * button clears it, after launching the main screen. The two links open MainS23GalaxyHelpActivity
 * with switch_webview_select set to 206 or 205. If anything in onCreate throws, the catch falls
 * back to the same forward to the main screen.
 */
package com.camera.iphone11.pro.privacy;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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
import com.camera.iphone11.pro.ui.MainMainS23GalaxyActivity;

import app.common.base.variant.AppVariant;
import app.common.config.AppConfig;
import com.blankj.utilcode.util.Utils;
import lib.config.RemoteConfig;

public class MainS23GalaxyPrivacyActivity extends AppCompatActivity {
    public LinearLayout exitLayout;
    public TextView startButton;
    /**
     * Assigned only on the first-run path, which is why onResume checks it for null.
     */
    public TextView privacyText;
    /**
     * Kept as a field so onResume can re-apply it and onDestroy can clear its spans; it stays null
     * unless the first-run path reaches its creation.
     */
    public SpannableStringBuilder spannableText;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            // Dropping the saved fragment state before super.onCreate stops the support library
            // from recreating fragments when the activity is restored.
            if (savedInstanceState != null) {
                savedInstanceState.remove("android:support:fragments");
            }
            super.onCreate(savedInstanceState);

            AppVariant.prepareActivity(this);

            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
            // Cleared each time this screen is created, before any layout is chosen.
            settings.edit().putBoolean("is_need_to_show_prime_view", false).apply();
            // Despite their names, widthDp and heightDp hold raw pixels, and only their ratio is
            // used. For example, 1440x3040 at 560 dpi gives a ratio of 2.11, above 1.9, with dpi
            // above 480, so it gets activity_privacy_s8. 1080x2340 at 420 dpi stays on
            // activity_privacy, as does any screen with a ratio of 1.9 or lower, such as
            // 1080x1920.
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            float widthDp = displayMetrics.widthPixels * 1.0f;
            float heightDp = displayMetrics.heightPixels * 1.0f;
            if (heightDp / widthDp > 1.9) {
                if (Resources.getSystem().getDisplayMetrics().densityDpi <= 480) {
                    setContentView(R.layout.activity_privacy);
                } else {
                    setContentView(R.layout.activity_privacy_s8);
                }
            } else {
                setContentView(R.layout.activity_privacy);
            }

            // Assigns process-wide static fields on AppConfig every time this activity is created,
            // on both the first-run and returning paths.
            AppConfig.versionName = "7.0";
            AppConfig.versionCode = 66;

            // Mode 0 is Context.MODE_PRIVATE, and a missing key reads as true, so a fresh install
            // takes the consent path.
            SharedPreferences appStartFirstActions = getSharedPreferences("AppStartFirstActions", 0);
            boolean isFirstRunWelcome = appStartFirstActions.getBoolean("IsFirstRunWelcome", true);

            if (isFirstRunWelcome) {
                privacyText = findViewById(R.id.privacy_text);
                startButton = findViewById(R.id.privacy_start);
                startButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Runs only when the user taps start, so Utils is initialised with the
                            // Application before the main screen opens.
                            Utils.init(getApplication());
                            String packageName = MainS23GalaxyPrivacyActivity.this.getPackageName();
                            // RemoteConfig.configUrl is assigned only for a matching package where
                            // neither is_remove_ad nor is_prime_month is set; both read as false
                            // when absent. Errors as well as exceptions from this block are
                            // swallowed, so navigation still happens.
                            if (AppVariant.isMatchingPackage(packageName)) {
                                try {
                                    if (!PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyPrivacyActivity.this).getBoolean("is_remove_ad", false) &&
                                            !PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyPrivacyActivity.this).getBoolean("is_prime_month", false)) {
                                        RemoteConfig.configUrl = "https://config.example/config/app-config.txt";
                                    }
                                } catch (Error | Exception e1) {}
                            }
                            // Order matters: the main screen is started and this one finished
                            // before the flags are written. If any earlier step throws, the catch
                            // skips the writes, IsFirstRunWelcome stays true and the consent
                            // screen shows again on the next launch.
                            Intent intent = new Intent(MainS23GalaxyPrivacyActivity.this, MainMainS23GalaxyActivity.class);
                            startActivity(intent);
                            finish();
                            overridePendingTransition(R.anim.fast_faded_in, 0);
                            // apply() writes asynchronously. Setting IsFirstRunWelcome to false
                            // sends later launches down the forward path, and ShowSplash is
                            // cleared in the default preferences.
                            MainS23GalaxyPrivacyActivity.this.getSharedPreferences("AppStartFirstActions", 0).edit().putBoolean("IsFirstRunWelcome", false).apply();
                            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyPrivacyActivity.this);
                            defaultSharedPreferences.edit().putBoolean("ShowSplash", false).apply();
                        } catch (Exception ignored) {
                        }
                    }
                });
                // Exiting here finishes without recording consent, so IsFirstRunWelcome stays
                // true.
                exitLayout = findViewById(R.id.exit_app);
                exitLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MainS23GalaxyPrivacyActivity.this.finish();
                    }
                });
                try {
                    String teams_text = getResources().getString(R.string.teams_service_text);
                    String privacy_text = getResources().getString(R.string.privacy_policy_text);
                    String wholeText = getResources().getString(R.string.teams_service_detail);
                    spannableText = new SpannableStringBuilder(wholeText);

                    // Each label gets three spans over the same range: a ClickableSpan, white text
                    // and an underline. For example, with a detail text of "Read our Terms and
                    // Privacy" and the label "Terms", teamPos is 9 and teamPosEnd is 14. If a
                    // label is absent, indexOf returns -1, setSpan throws, and the catch skips the
                    // remaining spans and setText.
                    int teamPos = wholeText.indexOf(teams_text);
                    int teamPosEnd = teamPos + teams_text.length();
                    // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the link
                    // range.
                    spannableText.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View p1) {
                            Intent intent = new Intent(MainS23GalaxyPrivacyActivity.this, MainS23GalaxyHelpActivity.class);
                            intent.putExtra("show_or_hide_title", 101);
                            // 206 selects the terms page and title in MainS23GalaxyHelpActivity;
                            // the second link below uses 205 for the privacy page.
                            intent.putExtra("switch_webview_select", 206);
                            MainS23GalaxyPrivacyActivity.this.startActivity(intent);
                            overridePendingTransition(R.anim.activity_in, 0);
                        }
                    }, teamPos, teamPosEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableText.setSpan(new ForegroundColorSpan(Color.WHITE), teamPos, teamPosEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableText.setSpan(new UnderlineSpan(), teamPos, teamPosEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    int privacyPos = wholeText.indexOf(privacy_text);
                    int privacyPosEnd = privacyPos + privacy_text.length();
                    spannableText.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View p1) {
                            Intent intent = new Intent(MainS23GalaxyPrivacyActivity.this, MainS23GalaxyHelpActivity.class);
                            intent.putExtra("show_or_hide_title", 101);
                            intent.putExtra("switch_webview_select", 205);
                            MainS23GalaxyPrivacyActivity.this.startActivity(intent);
                            overridePendingTransition(R.anim.activity_in, 0);
                        }
                    }, privacyPos, privacyPosEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableText.setSpan(new ForegroundColorSpan(Color.WHITE), privacyPos, privacyPosEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableText.setSpan(new UnderlineSpan(), privacyPos, privacyPosEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // LinkMovementMethod routes taps on the TextView to the ClickableSpans;
                    // without it the links are styled but do nothing.
                    privacyText.setMovementMethod(LinkMovementMethod.getInstance());
                    privacyText.setText(spannableText);
                } catch (Exception ignored) {
                }
            } else {
                try {
                    // Both values of preference_default_open start the same activity and finish
                    // this one, so returning users skip the consent screen.
                    SharedPreferences defaultSettings = PreferenceManager.getDefaultSharedPreferences(this);
                    if (defaultSettings.getString("preference_default_open", "default_open_homepage").equals("default_open_homepage")) {
                        Intent intent = new Intent(this, MainMainS23GalaxyActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(this, MainMainS23GalaxyActivity.class);
                        startActivity(intent);
                        finish();
                    }
                } catch (Exception ignored) {
                }
            }
            getWindow().setBackgroundDrawable(null);
            // Clearing FLAG_TRANSLUCENT_NAVIGATION and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
            // let setNavigationBarColor take effect, and the layout flags let content extend under
            // the navigation bar.
            if (AppVariant.supportsTransparentNavigation()) {
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setNavigationBarColor(Color.TRANSPARENT);
            }
        } catch (Exception | Error ignored) {
            // Any Exception or Error above, including one from super.onCreate or setContentView,
            // lands here and forwards to the main screen the same way a returning run does.
            try {
                SharedPreferences defaultSettings = PreferenceManager.getDefaultSharedPreferences(this);
                if (defaultSettings.getString("preference_default_open", "default_open_homepage").equals("default_open_homepage")) {
                    Intent intent = new Intent(this, MainMainS23GalaxyActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(this, MainMainS23GalaxyActivity.class);
                    startActivity(intent);
                    finish();
                }
            } catch (Exception ignored1) {
            }
        }
    }

    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
            // Clearing the spans drops the anonymous ClickableSpans, which hold a reference to
            // this activity.
            if (spannableText != null) {
                spannableText.clearSpans();
                spannableText = null;
            }
        } catch (Exception | Error ignored) {
        }
    }

    @Override
    public void onPause() {
        try {
            // Exceptions and Errors thrown by the superclass pause are swallowed.
            super.onPause();
        } catch (Exception | Error ignored) {
        }
    }

    @Override
    public void onResume() {
        try {
            super.onResume();
            // Re-attaches the movement method and text on resume; this is skipped on the
            // forwarding path, where privacyText is never assigned.
            if (privacyText != null) {
                privacyText.setMovementMethod(LinkMovementMethod.getInstance());
                privacyText.setText(spannableText);
            }
        } catch (Exception | Error ignored) {
        }
    }
}
