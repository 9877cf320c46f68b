package lib.base.common;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.common.MainS23GalaxyShareActivity;
import com.camera.iphone11.pro.R;

/** List scrolling, and leaving an editor with its result. */
public class RecyclerUtils {

    /** Scrolls the list smoothly so that the item at position comes to the middle. */
    public static void scrollToPosition(RecyclerView recyclerView, int position) {
        // Negative positions are ignored.
        if (recyclerView == null || position < 0) {
            return;
        }
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            LinearLayoutManager linear = (LinearLayoutManager) manager;
            int first = linear.findFirstVisibleItemPosition();
            int last = linear.findLastVisibleItemPosition();
            // Half the number of visible items.
            int half = Math.max(0, (last - first) / 2);
            // Aims past the item by half a screen, because a smooth scroll stops as soon as the
            // target is visible. Example: items 10..16 visible and position 15 give target 18,
            // leaving 12..18 visible with 15 in the middle.
            int target = position > first + half ? position + half : position - half;
            RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
            int count = adapter == null ? 0 : adapter.getItemCount();
            // Clamped to 0..count-1, so an empty adapter scrolls to 0.
            recyclerView.smoothScrollToPosition(Math.max(0, Math.min(target, count - 1)));
        } else {
            recyclerView.smoothScrollToPosition(position);
        }
    }

    public static void scrollTo(RecyclerView recyclerView, int position) {
        scrollToPosition(recyclerView, position);
    }

    /** Redraws the item whose download has finished. */
    public static void markDownloaded(RecyclerView recyclerView, int position) {
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            // position is passed on unchecked.
            recyclerView.getAdapter().notifyItemChanged(position);
        }
    }

    /** Closes the editor, handing the saved file's path back to its opener (extra "extra_output"). */
    public static void finishEdit(Activity activity, String outputPath) {
        // The result must be set before finish() so the opener receives it.
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("extra_output", outputPath));
        activity.finish();
        // Called after finish(), which is when the closing animation is taken.
        activity.overridePendingTransition(0, R.anim.activity_out);
    }

    public static void finishEditing(Activity activity, String outputPath) {
        finishEdit(activity, outputPath);
    }

    public static void returnToSource(Activity activity, String outputPath) {
        finishEdit(activity, outputPath);
    }

    /** Opens the share screen for the saved file. */
    public static void openResult(Activity activity, String outputPath) {
        Intent intent = new Intent(activity, MainS23GalaxyShareActivity.class);
        intent.putExtra("extra_output", outputPath);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_in, 0);
    }
}
