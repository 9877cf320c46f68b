package com.brinelin.imageeditlibrary.editimage.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The top-left pane of the four-way mirror: the bitmap sits in its bottom-right corner.
 */
public class MirrorTopLeftView extends MirrorLeftView {

    public MirrorTopLeftView(Context context) {
        super(context);
        // Set after super() so these replace any alignment the parent constructor set; 1 and 1
        // mean the bottom-right corner.
        alignX = 1f;
        alignY = 1f;
    }

    public MirrorTopLeftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        alignX = 1f;
        alignY = 1f;
    }
}
