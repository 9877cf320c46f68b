package com.example.effectlibrary;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import libs.effect.core.EffectItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the photo effects: thumbnail and name, with a frame on the selected item while viewShow
 * is set. selectedStates holds one flag per item. A tap selects the item and hands its index and
 * name to the listener.
 */
public class EffectAdapter extends RecyclerView.Adapter<EffectAdapter.EffectHolder> {

    public interface OnRecyclerItemClickListener {
        void onItemClick(View itemView, int itemIndex, String text);
    }

    public Context context;
    public List<EffectItem> itemList;
    public List<Boolean> selectedStates = new ArrayList<>();
    public boolean viewShow = true;
    public OnRecyclerItemClickListener listener;

    public EffectAdapter(Context context, List<EffectItem> itemList) {
        this.context = context;
        this.itemList = itemList;
        for (int i = 0; i < itemList.size(); i++) {
            selectedStates.add(Boolean.FALSE);
        }
    }

    public void setOnRecyclerItemClickListener(OnRecyclerItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public EffectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        float density = parent.getResources().getDisplayMetrics().density;
        LinearLayout item = new LinearLayout(context);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER_HORIZONTAL);
        item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (70 * density)));
        FrameLayout frame = new FrameLayout(context);
        int size = (int) (48 * density);
        item.addView(frame, new LinearLayout.LayoutParams(size, size));
        ImageView icon = new ImageView(context);
        icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame.addView(icon, new FrameLayout.LayoutParams(size, size));
        View mark = new View(context);
        mark.setBackgroundColor(0x66FFFFFF);
        frame.addView(mark, new FrameLayout.LayoutParams(size, size));
        TextView title = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setTextSize(10);
        title.setGravity(Gravity.CENTER);
        item.addView(title);
        return new EffectHolder(item, icon, mark, title);
    }

    @Override
    public void onBindViewHolder(final EffectHolder holder, int position) {
        EffectItem effectItem = itemList.get(position);
        holder.title.setText(effectItem.name);
        // A store item has no drawable: its thumbnail is the file the store sent.
        if (effectItem.iconRes == -1) {
            holder.icon.setImageBitmap(BitmapFactory.decodeFile(MainS23GalaxyEffectActivity.storeThumbPath));
        } else {
            holder.icon.setImageResource(effectItem.iconRes);
        }
        boolean selected = position < selectedStates.size() && selectedStates.get(position);
        holder.mark.setVisibility(selected && viewShow ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int index = holder.getAdapterPosition();
                if (index == RecyclerView.NO_POSITION) {
                    return;
                }
                selectedStates.clear();
                for (int i = 0; i < itemList.size(); i++) {
                    selectedStates.add(i == index);
                }
                viewShow = true;
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onItemClick(view, index, itemList.get(index).name);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public static class EffectHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public View mark;
        public TextView title;

        public EffectHolder(View itemView, ImageView icon, View mark, TextView title) {
            super(itemView);
            this.icon = icon;
            this.mark = mark;
            this.title = title;
        }
    }
}
