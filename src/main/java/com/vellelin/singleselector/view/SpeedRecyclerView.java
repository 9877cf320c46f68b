package com.vellelin.singleselector.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The viewer's card list: flings run at half speed so that one card passes at a time, and
 * doubleTapEnabled (switched by the "image_double_tab_*" broadcasts) lets the cards zoom on a
 * double tap.
 */
public class SpeedRecyclerView extends RecyclerView {
    public boolean doubleTapEnabled = true;

    public SpeedRecyclerView(Context context) {
        super(context);
    }

    public SpeedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // Both velocities are halved with integer division, so 3001 becomes 1500 and 1 becomes 0.
        return super.fling(velocityX / 2, velocityY / 2);
    }
}
