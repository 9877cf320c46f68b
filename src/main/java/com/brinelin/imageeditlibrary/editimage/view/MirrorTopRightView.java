package com.brinelin.imageeditlibrary.editimage.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The top-right pane of the four-way mirror: the bitmap sits in its bottom-left corner.
 */
public class MirrorTopRightView extends MirrorLeftView {

    public MirrorTopRightView(Context context) {
        super(context);
        // Set after super() so these replace any alignment the parent constructor set; 0 and 1
        // mean the bottom-left corner.
        alignX = 0f;
        alignY = 1f;
    }

    public MirrorTopRightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        alignX = 0f;
        alignY = 1f;
    }
}
