/*
 * Click handler on the splash prime screen that records a preference flag and then opens the
 * billing prime activity with flag 268435456 and the activity_in enter animation.
 */
package app.ui.listeners;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import com.camera.iphone11.pro.R;
import com.camera.iphone11.pro.billing.MainS23GalaxyPrimeActivity;
import com.camera.iphone11.pro.ui.SplashMainS23GalaxyPrimeActivity;

public class PrimeUpgradeClickListener implements View.OnClickListener {
    public final SplashMainS23GalaxyPrimeActivity activity;

    public PrimeUpgradeClickListener(SplashMainS23GalaxyPrimeActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        try {
            boolean skipSplash = activity.enteredFromStartup;
            // The flag is written before the launch, so it is saved even when no activity resolves
            // and nothing starts.
            PreferenceManager.getDefaultSharedPreferences(activity)
                    .edit().putBoolean("is_splashprime_to_prime", true).apply();

            Intent subIntent = new Intent(activity, MainS23GalaxyPrimeActivity.class);
            subIntent.setFlags(268435456);
            // resolveActivity guards the launch: when it returns null, the click does nothing
            // further.
            if (activity.getPackageManager().resolveActivity(subIntent, 0) != null) {
                activity.startActivity(subIntent);
                activity.overridePendingTransition(R.anim.activity_in, 0);
            }
        } catch (Exception e) {
        }
    }
}
