/*
 * Once a scroll step moves the filter list more than 5 pixels sideways (dx of -6 counts, 5 does
 * not), clears the adapter's hasFilters flag and redraws the list, but only if the flag was set.
 */
package app.ui.listeners;

import androidx.recyclerview.widget.RecyclerView;

import com.camera.iphone11.pro.ui.FilterAdapter;
import com.camera.iphone11.pro.ui.MainMainS23GalaxyActivity;

public class FilterScrollListener  extends RecyclerView.OnScrollListener {
    public final MainMainS23GalaxyActivity activity;
    public FilterScrollListener(MainMainS23GalaxyActivity activity) {
        this.activity = activity;
    }

    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Any exception, such as from a null adapter, is swallowed.
        try {
            if (Math.abs(dx) > 5) {
                FilterAdapter filterAdapter = this.activity.filterAdapter;
                if (filterAdapter.hasFilters) {
                    filterAdapter.hasFilters = false;
                    filterAdapter.notifyDataSetChanged();
                }
            }

        } catch (Exception e) {
        }
    }
}
