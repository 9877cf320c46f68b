package com.brinelin.imageeditlibrary.editimage.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The bottom-right pane of the four-way mirror: the bitmap sits in its top-left corner.
 */
public class MirrorBottomRightView extends MirrorLeftView {

    public MirrorBottomRightView(Context context) {
        super(context);
        // The bitmap is pushed to the left and top edges, the seams this pane shares with its left
        // and upper neighbours.
        alignX = 0f;
        alignY = 0f;
    }

    public MirrorBottomRightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        alignX = 0f;
        alignY = 0f;
    }
}
