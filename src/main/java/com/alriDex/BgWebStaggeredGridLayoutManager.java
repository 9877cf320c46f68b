package com.alriDex;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Grid of the wallpaper search screen: spanCount columns in the given orientation (1 = vertical).
 */
public class BgWebStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

    public BgWebStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }
}
