package com.brinelin.imageeditlibrary.editimage.adapter.background;

import android.content.Context;

import com.brinelin.imageeditlibrary.editimage.fragment.BackgroundFragment;

/**
 * Pictures of the downloaded "fruit" background pack.
 */
public class BgTypeSixAdapter extends BgTypeOneAdapter {

    /**
     * Lists the pictures of background pack folder 4, reusing BgTypeOneAdapter's loading, binding
     * and tap delivery unchanged.
     */
    public BgTypeSixAdapter(Context context, BackgroundFragment fragment) {
        super(context, fragment, 4);
    }
}
