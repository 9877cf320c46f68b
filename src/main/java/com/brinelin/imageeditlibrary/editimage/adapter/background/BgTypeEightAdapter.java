/*
 * Lists the pictures of background pack folder 6, reusing BgTypeOneAdapter's loading, binding and
 * tap delivery unchanged.
 */
package com.brinelin.imageeditlibrary.editimage.adapter.background;

import android.content.Context;

import com.brinelin.imageeditlibrary.editimage.fragment.BackgroundFragment;

/**
 * Pictures of the downloaded "morandi" background pack.
 */
public class BgTypeEightAdapter extends BgTypeOneAdapter {

    public BgTypeEightAdapter(Context context, BackgroundFragment fragment) {
        super(context, fragment, 6);
    }
}
