/*
 * Handles a click on one shape in the shape list. It stores its index as the selection, refreshes
 * the list and starts the loading spinner. It then starts a thread running LoadPatternRunnable,
 * which leads to ApplyPatternRunnable.
 */
package com.bramerel.solidcolorart;

import android.view.View;

public class PatternClickListener implements View.OnClickListener {
    public final int index;
    public final MainS23GalaxySolidColorArtActivity.ShapeAdapter adapter;

    public PatternClickListener(MainS23GalaxySolidColorArtActivity.ShapeAdapter shapeAdapter, int index) {
        this.adapter = shapeAdapter;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        this.adapter.activity.selectedShapeIndex = this.index;
        this.adapter.notifyDataSetChanged();
        this.adapter.activity.loadingView.setVisibility(View.VISIBLE);
        this.adapter.activity.loadingView.start();
        new Thread(new LoadPatternRunnable(this)).start();
    }
}
