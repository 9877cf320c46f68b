/*
 * Switches the web image screen to the popular view: it highlights the popular button, dims the
 * category button, and gives the image list a new layout manager and a popular adapter.
 */
package app.alridex.ui;

import android.view.View;

import com.camera.iphone11.pro.R;
import com.alriDex.BgWebStaggeredGridLayoutManager;
import com.alriDex.MainS23GalaxyBgWebActivity;

import java.util.Objects;

public class WebPopularTabListener implements View.OnClickListener {

    private final MainS23GalaxyBgWebActivity activity;

    public WebPopularTabListener(MainS23GalaxyBgWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Throws a NullPointerException at once if the listener was built without an activity.
        Objects.requireNonNull(this.activity);
        Objects.requireNonNull(this.activity);
        Objects.requireNonNull(this.activity);
        // The mirror of the category tab: the backgrounds swap and the text color stays white on
        // both.
        this.activity.categoryButton.setBackgroundResource(R.drawable.bg_web_search_unselect);
        this.activity.categoryButton.setTextColor(this.activity.getResources().getColor(R.color.white_text_color));
        this.activity.popularButton.setBackgroundResource(R.drawable.bg_web_search);
        this.activity.popularButton.setTextColor(this.activity.getResources().getColor(R.color.white_text_color));
        try {
            // Passes 3 and 1, where the category tab passes 4 and 1.
            this.activity.imageList.setLayoutManager(new BgWebStaggeredGridLayoutManager(3, 1));
            // The adapter is an inner class, so it is created through the activity instance.
            this.activity.imageList.setAdapter(this.activity.new BgSearchPopularAdapter());
        } catch (Exception e) {
        }
    }
}
