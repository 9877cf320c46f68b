package com.lanbetec.imageselector;

import com.lanbetec.imageselector.adapter.ImageAdapter;

/**
 * Zoom callback given to the grid adapter. It holds the activity so it can act on the activity's
 * views.
 */
public class MainS23GalaxyImageSelectorActivity$ImageZoomListener implements ImageAdapter.OnImageZoomListener {
    public final MainS23GalaxyImageSelectorActivity activity;

    public MainS23GalaxyImageSelectorActivity$ImageZoomListener(MainS23GalaxyImageSelectorActivity activity) {
        this.activity = activity;
    }
}
