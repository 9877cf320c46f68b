/*
 * Backs a RecyclerView of white-balance icons keyed by strings such as "auto" or "daylight",
 * working the same way as the scene list. The key equal to the stored "preference_white_balance"
 * value, defaulting to "auto", gets its selected drawable with the accent tint. The other keys get
 * their plain drawable with a white tint. Binding also turns each icon upright by the shorter way
 * and, if a listener is set, attaches a click that rebinds every row and then reports the clicked
 * position.
 */
package com.camera.iphone11.pro.ui.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.camera.iphone11.pro.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WhiteBalanceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Plain icon for each white-balance key. A list entry absent from this map is bound with
     * nothing set at all: no icon, tint, rotation or click.
     */
    public Map<String, Integer> whiteBalanceIcons = new HashMap<>();
    /**
     * Must cover every key in whiteBalanceIcons, because the selected branch unboxes this lookup
     * and a null entry throws NullPointerException.
     */
    public Map<String, Integer> selectedWhiteBalanceIcons = new HashMap<>();
    public Context context;
    public List<String> whiteBalances;

    // Shared Preferences to store the current white balance
    public SharedPreferences preferences;

    // Interface for item click events
    public interface OnWhiteBalanceClickListener {
        void onWhiteBalanceClick(View v, int position);
    }

    /**
     * Stays null until setOnItemClickListener is called; only rows bound after that get a click
     * handler.
     */
    public OnWhiteBalanceClickListener listener;

    public WhiteBalanceAdapter(Context context, List<String> whiteBalances) {
        this.context = context;
        this.whiteBalances = whiteBalances;

        whiteBalanceIcons.put("auto", R.drawable.wb_auto);
        whiteBalanceIcons.put("cloudy-daylight", R.drawable.wb_cloudy_daylight);
        whiteBalanceIcons.put("daylight", R.drawable.wb_daylight);
        whiteBalanceIcons.put("incandescent", R.drawable.wb_incandescent);
        whiteBalanceIcons.put("manual-cct", R.drawable.wb_manual_cct);
        whiteBalanceIcons.put("shade", R.drawable.wb_shade);
        whiteBalanceIcons.put("twilight", R.drawable.wb_twilight);
        whiteBalanceIcons.put("warm-fluorescent", R.drawable.wb_warm_fluorescent);

        selectedWhiteBalanceIcons.put("auto", R.drawable.wb_auto_slt);
        selectedWhiteBalanceIcons.put("cloudy-daylight", R.drawable.wb_cloudy_daylight_slt);
        selectedWhiteBalanceIcons.put("daylight", R.drawable.wb_daylight_slt);
        selectedWhiteBalanceIcons.put("incandescent", R.drawable.wb_incandescent_slt);
        selectedWhiteBalanceIcons.put("manual-cct", R.drawable.wb_manual_cct_slt);
        selectedWhiteBalanceIcons.put("shade", R.drawable.wb_shade_slt);
        selectedWhiteBalanceIcons.put("twilight", R.drawable.wb_twilight_slt);
        selectedWhiteBalanceIcons.put("warm-fluorescent", R.drawable.wb_warm_fluorescent_slt);

        // The adapter reads the stored white balance from here on each bind but never writes it.
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public int getItemCount() {
        return whiteBalances.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof WhiteBalanceViewHolder) {
            String whiteBalance = whiteBalances.get(position);
            if (whiteBalanceIcons.get(whiteBalance) != null) {
                // A missing preference counts as "auto", so that entry is highlighted by default
                // when it is present in the list.
                if (preferences.getString("preference_white_balance", "auto").equals(whiteBalance)) {
                    ((WhiteBalanceViewHolder) holder).iconView.setImageResource(selectedWhiteBalanceIcons.get(whiteBalance));
                    ((WhiteBalanceViewHolder) holder).iconView.setColorFilter(
                            ContextCompat.getColor(context, R.color.s10_accent_color));
                } else {
                    ((WhiteBalanceViewHolder) holder).iconView.setImageResource(whiteBalanceIcons.get(whiteBalance));
                    ((WhiteBalanceViewHolder) holder).iconView.setColorFilter(Color.WHITE);
                }

                View view = ((WhiteBalanceViewHolder) holder).iconView;  // Rotation logic animation
                // Turns back toward 0 by the shorter way. At rotation -270 the delta is 270, above
                // 181, so it becomes -90 and the view lands on -360, visually upright. At rotation
                // 180 the delta -180 stays as is, because only deltas beyond 181 either way are
                // flipped.
                float original = view.getRotation();
                float toRotation = 0;
                float delta = toRotation - original;
                float originalFlipped;
                if (delta > 180 + 1)
                    originalFlipped = delta - 360;
                else if (delta < -180 - 1)
                    originalFlipped = delta + 360;
                else
                    originalFlipped = delta;

                // The turn is relative to the current rotation and lasts 100 ms, eased at both
                // ends.
                view.animate()
                        .rotationBy(originalFlipped)
                        .setDuration(100)
                        .setInterpolator(new AccelerateDecelerateInterpolator())
                        .start();

                if (listener != null) {
                    // Position is captured when the row is bound; the full rebind on each click
                    // keeps it current for that row.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Only schedules a rebind of all rows. The listener call below
                            // therefore runs first, and the rebound rows read the preference as it
                            // stands after the callback.
                            notifyDataSetChanged();
                            // Notify the listener of the item click
                            listener.onWhiteBalanceClick(holder.itemView, position);
                        }
                    });
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Not attached here; RecyclerView adds the view to its parent itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_white_balance, parent, false);
        return new WhiteBalanceViewHolder(view);
    }

    public class WhiteBalanceViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;

        public WhiteBalanceViewHolder(@NonNull View itemView) {
            super(itemView);
            // The item_white_balance layout must contain iv_white_balance, or iconView stays null
            // and binding throws.
            iconView = itemView.findViewById(R.id.iv_white_balance);
        }
    }

    // Method to set the item click listener
    public void setOnItemClickListener(OnWhiteBalanceClickListener listener) {
        // Rows wired earlier call through this field, so they pick up the new listener. Rows bound
        // while it was null need a rebind.
        this.listener = listener;
    }
}
