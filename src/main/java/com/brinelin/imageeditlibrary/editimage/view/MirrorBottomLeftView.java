package com.brinelin.imageeditlibrary.editimage.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The bottom-left pane of the four-way mirror: the bitmap sits in its top-right corner.
 */
public class MirrorBottomLeftView extends MirrorLeftView {

    public MirrorBottomLeftView(Context context) {
        super(context);
        // The bitmap is pushed to the right and top edges, the seams this pane shares with its
        // right and upper neighbours.
        alignX = 1f;
        alignY = 0f;
    }

    public MirrorBottomLeftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        alignX = 1f;
        alignY = 0f;
    }
}
