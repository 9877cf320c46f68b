/*
 * Scrolls a horizontal list toward a point as far beyond the tapped item as that item is from the
 * middle of the visible range, so the tapped item ends up near the middle.
 */
package app.common;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** Scrolls a horizontal item list so the tapped item moves to the middle of the list. */
public class FilterTabHelper {
    public static void scrollToSelected(RecyclerView list, int position) {
        RecyclerView.LayoutManager layoutManager = list.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linear = (LinearLayoutManager) layoutManager;
            int first = linear.findFirstVisibleItemPosition();
            int last = linear.findLastVisibleItemPosition();
            int middle = (first + last) / 2;
            // First 3 and last 9 give a middle of 6; tapping 8 aims at 10, which is capped at the
            // last item, and tapping 1 aims at -4, which the next line raises to 0.
            int target = Math.min(position + (position - middle), linear.getItemCount() - 1);
            list.smoothScrollToPosition(Math.max(0, target));
        } else {
            // Other layout managers only scroll until the tapped item is visible.
            list.smoothScrollToPosition(position);
        }
    }
}
