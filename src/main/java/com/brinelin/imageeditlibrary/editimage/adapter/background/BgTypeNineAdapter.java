/*
 * Lists the pictures of background pack folder 7, reusing BgTypeOneAdapter's loading, binding and
 * tap delivery unchanged.
 */
package com.brinelin.imageeditlibrary.editimage.adapter.background;

import android.content.Context;

import com.brinelin.imageeditlibrary.editimage.fragment.BackgroundFragment;

/**
 * Pictures of the downloaded "ornamentation" background pack.
 */
public class BgTypeNineAdapter extends BgTypeOneAdapter {

    public BgTypeNineAdapter(Context context, BackgroundFragment fragment) {
        super(context, fragment, 7);
    }
}
