/*
 * Serves the activity's chat list to a ListView; it holds that same list, so callers add items to
 * it and then call notifyDataSetChanged.
 */
package app.feedback;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.camera.iphone11.pro.R;

import java.util.List;

/** The feedback chat: one row per message with its time; the user's own (source 0) sit on the right. */
public class FeedbackAdapter extends BaseAdapter {
    public final Context context;
    public final List<FeedbackItem> items;

    public FeedbackAdapter(Context context, List<FeedbackItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so ids shift when items are inserted before a row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused, so content, time and gravity are all reset for each item; the
        // layout's root must be a LinearLayout for the gravity cast.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.feedback_item_message, parent, false);
        FeedbackItem item = items.get(position);
        ((TextView) view.findViewById(R.id.feedback_item_content)).setText(item.content);
        ((TextView) view.findViewById(R.id.feedback_item_time)).setText(item.time);
        ((LinearLayout) view).setGravity(item.source == 0 ? Gravity.END : Gravity.START);
        return view;
    }
}
