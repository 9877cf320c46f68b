/*
 * Click handler on the splash prime screen that opens the main camera activity, finishes the
 * splash screen so back does not return to it, and applies the fast_faded_in transition.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import com.camera.iphone11.pro.R;
import com.camera.iphone11.pro.ui.MainMainS23GalaxyActivity;
import com.camera.iphone11.pro.ui.SplashMainS23GalaxyPrimeActivity;

public class SplashStartClickListener implements View.OnClickListener {
    public final SplashMainS23GalaxyPrimeActivity activity;

    public SplashStartClickListener(SplashMainS23GalaxyPrimeActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        // Any exception while starting or finishing is caught, and the click then does nothing
        // more.
        try {
            Intent mainIntent = new Intent(activity, MainMainS23GalaxyActivity.class);
            activity.startActivity(mainIntent);
            activity.finish();
            activity.overridePendingTransition(R.anim.fast_faded_in, 0);
        } catch (Exception e) {
        }
    }
}
