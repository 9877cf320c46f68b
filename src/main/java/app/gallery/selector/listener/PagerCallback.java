/*
 * Item-click listener for the image pager that only holds a reference to the preview activity.
 */
package app.gallery.selector.listener;

import com.lanbetec.imageselector.MainS23GalaxyPreviewActivity;
import com.lanbetec.imageselector.adapter.ImagePagerAdapter;

public class PagerCallback implements ImagePagerAdapter.OnItemClickListener {

    public final MainS23GalaxyPreviewActivity activity;

    public PagerCallback(MainS23GalaxyPreviewActivity activity) {
        this.activity = activity;
    }
}
