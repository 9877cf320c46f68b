/*
 * Lists the pictures of background pack folder 2, reusing BgTypeOneAdapter's loading, binding and
 * tap delivery unchanged.
 */
package com.brinelin.imageeditlibrary.editimage.adapter.background;

import android.content.Context;

import com.brinelin.imageeditlibrary.editimage.fragment.BackgroundFragment;

/**
 * Pictures of the downloaded "graphic" background pack.
 */
public class BgTypeFourAdapter extends BgTypeOneAdapter {

    public BgTypeFourAdapter(Context context, BackgroundFragment fragment) {
        super(context, fragment, 2);
    }
}
