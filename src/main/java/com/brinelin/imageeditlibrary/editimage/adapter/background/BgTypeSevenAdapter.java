package com.brinelin.imageeditlibrary.editimage.adapter.background;

import android.content.Context;

import com.brinelin.imageeditlibrary.editimage.fragment.BackgroundFragment;

/**
 * Pictures of the downloaded "geometry" background pack.
 */
public class BgTypeSevenAdapter extends BgTypeOneAdapter {

    /**
     * Lists the pictures of background pack folder 5, reusing BgTypeOneAdapter's loading, binding
     * and tap delivery unchanged.
     */
    public BgTypeSevenAdapter(Context context, BackgroundFragment fragment) {
        super(context, fragment, 5);
    }
}
