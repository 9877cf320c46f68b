/*
 * Lists the pictures of background pack folder 3, reusing BgTypeOneAdapter's loading, binding and
 * tap delivery unchanged.
 */
package com.brinelin.imageeditlibrary.editimage.adapter.background;

import android.content.Context;

import com.brinelin.imageeditlibrary.editimage.fragment.BackgroundFragment;

/**
 * Pictures of the downloaded "flower" background pack.
 */
public class BgTypeFiveAdapter extends BgTypeOneAdapter {

    public BgTypeFiveAdapter(Context context, BackgroundFragment fragment) {
        super(context, fragment, 3);
    }
}
