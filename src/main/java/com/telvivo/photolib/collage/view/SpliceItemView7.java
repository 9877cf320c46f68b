package com.telvivo.photolib.collage.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Collage cell of the splice layouts with 7 photos; it behaves as SpliceItemView1.
 */
public class SpliceItemView7 extends SpliceItemView1 {

    /**
     * Passes the attributes on, so the view can be inflated from XML.
     */
    public SpliceItemView7(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
