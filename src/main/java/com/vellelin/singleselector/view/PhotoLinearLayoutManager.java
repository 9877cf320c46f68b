package com.vellelin.singleselector.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/** The layout of the viewer's card list; the viewer turns it horizontal. */
public class PhotoLinearLayoutManager extends LinearLayoutManager {
    /**
     * Starts vertical, the LinearLayoutManager default, until the caller changes the orientation.
     */
    public PhotoLinearLayoutManager(Context context) {
        super(context);
    }
}
