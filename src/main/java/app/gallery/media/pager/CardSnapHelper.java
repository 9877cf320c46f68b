package app.gallery.media.pager;

import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The viewer's card pager: each fling or drag comes to rest on one whole card. The viewer keeps
 * the card on show in currentItemPosition; attaching (and snapTo) brings that card into view.
 */
public class CardSnapHelper extends PagerSnapHelper {
    public int currentItemPosition;

    @Override
    public void attachToRecyclerView(RecyclerView recyclerView) {
        super.attachToRecyclerView(recyclerView);
        // A null view detaches the helper, so there is nothing to scroll.
        if (recyclerView != null) {
            recyclerView.scrollToPosition(currentItemPosition);
        }
    }

    public void snapTo(RecyclerView recyclerView) {
        // Jumps to the stored position without animation.
        recyclerView.scrollToPosition(currentItemPosition);
    }
}
