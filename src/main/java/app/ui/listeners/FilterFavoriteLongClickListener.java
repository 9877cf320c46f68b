/*
 * Toggles a filter's favorite status on long press. Favorites are kept as display names in a
 * shared static list, mirrored by toString keys in a recent list, and shown as extra entries
 * inserted at index 2 of the adapter's filter list. The adapter's selection, the shared counter,
 * the row's favorite icon and a pair of package broadcasts are kept in step with each toggle.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import com.camera.iphone11.pro.filter.helper.FilterType;
import com.camera.iphone11.pro.ui.FilterAdapter;
import app.math.CommonUtils;
import app.filter.FilterNames;

public class FilterFavoriteLongClickListener implements View.OnLongClickListener {
    private final FilterAdapter adapter;
    private final FilterType filterType;
    private final FilterAdapter.FilterViewHolder holder;
    private final int position;

    public FilterFavoriteLongClickListener(FilterAdapter adapter, FilterType filterType, FilterAdapter.FilterViewHolder holder, int position) {
        this.adapter = adapter;
        this.filterType = filterType;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        // The store entry, the filter named Original and locked filters are left untouched, yet
        // the long press is still consumed by returning true.
        if (filterType != FilterType.STORE && !FilterNames.getFilterName(filterType).equals("Original") && !FilterNames.isLocked(filterType)) {
            String name = FilterNames.getFilterName(filterType);
            if (FilterAdapter.favoriteNames.size() > 0 && FilterAdapter.favoriteNames.contains(name)) {
                // Only the first entry with this display name is removed before the loop stops, so
                // one entry disappears per toggle.
                for (int i = 0; i < adapter.filterTypes.size(); i++) {
                    if (FilterNames.getFilterName(adapter.filterTypes.get(i)).equals(name)) {
                        adapter.filterTypes.remove(i);
                        break;
                    }
                }
                FilterAdapter.favoriteNames.remove(name);
                FilterAdapter.recentNames.remove(filterType.toString());
                // Positions 0 and 1 lie before the insertion point at index 2, so only a selection
                // past them shifts; for example a selection at 5 becomes 6 after an add and
                // returns to 5 after a removal.
                if (adapter.selectedPosition > 1) {
                    adapter.selectedPosition--;
                }
                FilterAdapter.counter--;
                if (holder.favoriteIcon != null) {
                    holder.favoriteIcon.setVisibility(View.GONE);
                }
                if (position < 10) {
                    adapter.notifyDataSetChanged();
                }
            } else {
                adapter.filterTypes.add(2, filterType);
                FilterAdapter.favoriteNames.add(name);
                FilterAdapter.recentNames.add(filterType.toString());
                if (adapter.selectedPosition > 1) {
                    adapter.selectedPosition++;
                }
                FilterAdapter.counter++;
                if (holder.favoriteIcon != null) {
                    holder.favoriteIcon.setVisibility(View.VISIBLE);
                }
                adapter.hasFilters = true;
                CommonUtils.sendPackageBroadcast(adapter.context, new Intent("show_goto_filter_first_item_layout"), adapter.context);
                if (position < 10) {
                    adapter.notifyDataSetChanged();
                }
            }
            CommonUtils.sendPackageBroadcast(adapter.context, new Intent("set_favorite_filter_status"), adapter.context);
        }
        return true;
    }
}
