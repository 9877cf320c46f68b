/*
 * Click handler for one light list item: it marks the item selected, hides the shape view and anti
 * button, then either broadcasts a photo request or applies a preset light in the background.
 */
package com.bramerel.solidcolorart;

import android.content.Intent;
import android.view.View;

public class LightClickListener implements View.OnClickListener {
    public final MainS23GalaxySolidColorArtActivity.LightAdapter adapter;
    public final int index;
    
    public LightClickListener(MainS23GalaxySolidColorArtActivity.LightAdapter adapter, int index) {
        this.adapter = adapter;
        this.index = index;
    }
    
    @Override
    public void onClick(View view) {
        adapter.activity.selectedLightIndex = index;
        adapter.notifyDataSetChanged();
        adapter.activity.shapeView.setVisibility(View.GONE);
        adapter.activity.antiButton.setVisibility(View.GONE);
        // Item 0 only sends a broadcast limited to this app's package, with no loader and no
        // thread, and nothing here clears the other selections.
        if (index == 0) {
            adapter.activity.sendBroadcast(new Intent("solidcolorart_light_photo").setPackage(adapter.activity.getPackageName()));
        } else {
            adapter.activity.loadingView.setVisibility(View.VISIBLE);
            adapter.activity.loadingView.start();
            new Thread(new LightApplyRunnable(this)).start();
        }
    }
}
