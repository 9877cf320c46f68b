package com.telvivo.photolib.collage.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Collage cell of the splice layouts with 4 photos; it behaves as SpliceItemView1.
 */
public class SpliceItemView4 extends SpliceItemView1 {

    /**
     * Passes the attributes on, so the view can be inflated from XML.
     */
    public SpliceItemView4(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
