/*
 * Staggered grid layout manager that refuses vertical scrolling, so a vertical grid cannot scroll.
 * The activity argument is not used.
 */
package app.ui.listeners;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import com.camera.iphone11.pro.ui.MainMainS23GalaxyActivity;

public class NonScrollableGridLayoutManager extends StaggeredGridLayoutManager {

    public NonScrollableGridLayoutManager(MainMainS23GalaxyActivity context, int spanCount, int orientation) {
        super(spanCount, orientation);
    }
    @Override
    public boolean canScrollVertically() {
        return false;
    }

}
