package com.brinelin.imageeditlibrary.editimage.adapter.background;

import android.content.Context;

import com.brinelin.imageeditlibrary.editimage.fragment.BackgroundFragment;

/**
 * Pictures of the downloaded "light" background pack.
 */
public class BgTypeThreeAdapter extends BgTypeOneAdapter {

    /**
     * Lists the pictures of background pack folder 1, reusing BgTypeOneAdapter's loading, binding
     * and tap delivery unchanged.
     */
    public BgTypeThreeAdapter(Context context, BackgroundFragment fragment) {
        super(context, fragment, 1);
    }
}
