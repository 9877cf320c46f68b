/*
 * On click, broadcasts the "show_prime_view" action from the filter-shop activity so that a
 * receiver registered for that action can react.
 */
package app.sticker.filtershop;

import android.content.Intent;
import android.view.View;

import com.brinelin.imageeditlibrary.editimage.FilterShop.MainS23GalaxyFilterShMainS23GalaxyOpActivity;

import app.common.config.AppConfig;

public class PrimeViewClickListener implements View.OnClickListener {
    public final MainS23GalaxyFilterShMainS23GalaxyOpActivity activity;

    public PrimeViewClickListener(final MainS23GalaxyFilterShMainS23GalaxyOpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        final Intent intent = new Intent("show_prime_view");
        // setPackage limits delivery to receivers in the app's own package, so other apps do not
        // receive this broadcast.
        intent.setPackage(this.activity.getPackageName());
        this.activity.sendBroadcast(intent);
        boolean fullVersionEnabled = false;
        if(AppConfig.fullVersionEnabled) {
            fullVersionEnabled = true;
        }
    }
}
