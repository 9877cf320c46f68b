/*
 * On click, hides the filter-shop activity's prime banner with GONE, which also drops it from
 * layout so neighbouring views take its space, unlike INVISIBLE.
 */
package app.sticker.filtershop;

import android.view.View;

import com.brinelin.imageeditlibrary.editimage.FilterShop.MainS23GalaxyFilterShMainS23GalaxyOpActivity;

public class HideViewClickListener implements View.OnClickListener {
    public final MainS23GalaxyFilterShMainS23GalaxyOpActivity activity;

    public HideViewClickListener(final MainS23GalaxyFilterShMainS23GalaxyOpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        this.activity.primeBannerLayout.setVisibility(View.GONE);
    }
}
