/*
 * Feeds a RecyclerView with one text row per CollageLayoutModel in models, highlighting the row at
 * selectedPosition. Each bind gives the row a FreePathItemClickListener built from this adapter,
 * the row's position and its model. clearSelection and reset both drop the highlight and rebind
 * every row.
 */
package com.telvivo.photolib.collage;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.photolib.FreePath.model.CollageLayoutModel;

import java.util.ArrayList;
import java.util.List;

import app.collage.events.FreePathItemClickListener;

/**
 * The list of free-path layouts under the collage, one item per layout, named after it. A click
 * applies the layout.
 */
public class FreePathAdapter extends RecyclerView.Adapter<FreePathAdapter.Holder> {

    public interface OnItemClickListener {
    }

    public final Context context;
    public OnItemClickListener listener;
    /**
     * -1 matches no row, so nothing is highlighted until a position is stored.
     */
    public int selectedPosition = -1;
    public boolean showBorder;
    public boolean showSticker;
    public float lookupFilter;
    public List<CollageLayoutModel> models = new ArrayList<>();

    public FreePathAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void clearSelection() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    public void reset() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(context);
        // Padding scales with lookupFilter: a value of 2 gives 24 px on every side, while the
        // default 0 leaves none.
        int padding = Math.round(lookupFilter * 12);
        textView.setPadding(padding, padding, padding, padding);
        return new Holder(textView);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        CollageLayoutModel model = models.get(position);
        holder.textView.setText(model.name);
        // The selected state is set on every bind, since rows are reused and would otherwise keep
        // an old highlight.
        holder.textView.setSelected(position == selectedPosition);
        holder.itemView.setOnClickListener(new FreePathItemClickListener(this, position, model));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is bound.
        return models == null ? 0 : models.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final TextView textView;

        public Holder(TextView itemView) {
            super(itemView);
            textView = itemView;
        }
    }
}
