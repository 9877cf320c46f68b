package com.brinelin.imageeditlibrary.editimage.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The right pane of the two-way mirror: the bitmap sits against its left edge.
 */
public class MirrorRightView extends MirrorLeftView {

    public MirrorRightView(Context context) {
        super(context);
        // Set after super() so these replace any alignment the parent constructor set; 0 and 0.5
        // mean the left edge, centred vertically.
        alignX = 0f;
        alignY = 0.5f;
    }

    public MirrorRightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        alignX = 0f;
        alignY = 0.5f;
    }
}
