/*
 * Implements StickerAdapter.OnItemClickListener with the main activity and a raw ArrayList of
 * items as its only state. The class body declares no methods.
 */
package app.ui.listeners;

import com.camera.iphone11.pro.ui.MainMainS23GalaxyActivity;
import com.camera.iphone11.pro.ui.StickerAdapter;

import java.util.ArrayList;

// Anonymous StickerAdapter.OnItemClickListener
public class StickerItemListener implements StickerAdapter.OnItemClickListener {
    public final MainMainS23GalaxyActivity activity;
    public final ArrayList list;

    public StickerItemListener(MainMainS23GalaxyActivity activity, ArrayList list) {
        this.activity = activity;
        this.list = list;
    }
}
