package com.camera.iphone11.pro.ui.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.camera.iphone11.pro.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows one icon per mode name for the pro-mode lists without an adapter of their own: ISO,
 * colour effect and focus. As in SceneAdapter, the row whose name equals the list's stored
 * preference is tinted with the accent colour and every other row white.
 */
public class ProModeAdapter extends RecyclerView.Adapter<ProModeAdapter.ModeViewHolder> {

    /**
     * Keys must equal the mode strings exactly. A name missing here is shown as a blank row that
     * cannot be tapped.
     */
    public Map<String, Integer> itemMap = new HashMap<>();
    public Context context;
    public List<String> modes;
    // Preference that stores the chosen mode, and the mode shown as chosen while none is stored
    public String preferenceKey;
    public String defaultMode;
    public SharedPreferences preferences;

    // Interface for item click events
    public interface OnModeClickListener {
        void onModeClick(View v, int position);
    }

    public OnModeClickListener listener;

    /**
     * defaultMode must be one of the listed names, or no row is tinted while nothing is stored.
     */
    public ProModeAdapter(Context context, List<String> modes, String preferenceKey, String defaultMode) {
        this.context = context;
        // The list is held, not copied; changes the caller makes show after the next notify.
        this.modes = modes;
        this.preferenceKey = preferenceKey;
        this.defaultMode = defaultMode;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** ISO: "auto" and the values CameraPreview assumes when the camera names none. */
    public static ProModeAdapter isoAdapter(Context context, List<String> isoModes) {
        ProModeAdapter adapter = new ProModeAdapter(context, isoModes, "preference_iso", "auto");
        adapter.itemMap.put("auto", R.drawable.iso_auto);
        adapter.itemMap.put("50", R.drawable.iso_50);
        adapter.itemMap.put("100", R.drawable.iso_100);
        adapter.itemMap.put("200", R.drawable.iso_200);
        adapter.itemMap.put("400", R.drawable.iso_400);
        adapter.itemMap.put("800", R.drawable.iso_800);
        adapter.itemMap.put("1600", R.drawable.iso_1600);
        return adapter;
    }

    /** Colour effects: the ones Camera.Parameters names. */
    public static ProModeAdapter colorAdapter(Context context, List<String> colorEffects) {
        ProModeAdapter adapter = new ProModeAdapter(context, colorEffects, "preference_color", "none");
        adapter.itemMap.put("none", R.drawable.color_effect_none);
        adapter.itemMap.put("mono", R.drawable.color_effect_mono);
        adapter.itemMap.put("negative", R.drawable.color_effect_negative);
        adapter.itemMap.put("solarize", R.drawable.color_effect_solarize);
        adapter.itemMap.put("sepia", R.drawable.color_effect_sepia);
        adapter.itemMap.put("posterize", R.drawable.color_effect_posterize);
        adapter.itemMap.put("whiteboard", R.drawable.color_effect_whiteboard);
        adapter.itemMap.put("blackboard", R.drawable.color_effect_blackboard);
        adapter.itemMap.put("aqua", R.drawable.color_effect_aqua);
        return adapter;
    }

    /** Focus: the keys CameraController.getFocusModeKeys gives. */
    public static ProModeAdapter focusAdapter(Context context, List<String> focusModes) {
        ProModeAdapter adapter = new ProModeAdapter(context, focusModes, "preference_focus_mode", "focus_mode_auto");
        adapter.itemMap.put("focus_mode_auto", R.drawable.focus_mode_auto);
        adapter.itemMap.put("focus_mode_infinity", R.drawable.focus_mode_infinity);
        adapter.itemMap.put("focus_mode_macro", R.drawable.focus_mode_macro);
        adapter.itemMap.put("focus_mode_locked", R.drawable.focus_mode_locked);
        adapter.itemMap.put("focus_mode_fixed", R.drawable.focus_mode_fixed);
        adapter.itemMap.put("focus_mode_edof", R.drawable.focus_mode_edof);
        adapter.itemMap.put("focus_mode_continuous_picture", R.drawable.focus_mode_continuous_picture);
        adapter.itemMap.put("focus_mode_continuous_video", R.drawable.focus_mode_continuous_video);
        return adapter;
    }

    @Override
    public int getItemCount() {
        // modes must not be null.
        return modes.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final ModeViewHolder holder, final int position) {
        String mode = modes.get(position);
        // A mode name with no icon entry gets no image, tint or click listener.
        if (itemMap.get(mode) != null) {
            holder.iconView.setImageResource(itemMap.get(mode));
            // The preference is read on every bind, so the rebind after a tap shows the new mode.
            if (preferences.getString(preferenceKey, defaultMode).equals(mode)) {
                holder.iconView.setColorFilter(ContextCompat.getColor(context, R.color.s10_accent_color));
            } else {
                holder.iconView.setColorFilter(Color.WHITE);
            }
            // Set the listener before the rows are bound. Rows bound earlier get no click handler
            // until they are bound again.
            if (listener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The rows are rebound on a later layout pass, after the listener has
                        // stored the mode.
                        notifyDataSetChanged();
                        // position is the one captured at this bind, and the row view is passed
                        // along with it.
                        listener.onModeClick(holder.itemView, position);
                    }
                });
            }
        } else {
            // Holders are recycled, so the icon, tint and click left by a previous mode are
            // cleared here.
            holder.iconView.setImageDrawable(null);
            holder.iconView.clearColorFilter();
            holder.itemView.setOnClickListener(null);
        }
    }

    @NonNull
    @Override
    public ModeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The scene row is a plain icon cell, so the other pro lists use it too.
        View view = LayoutInflater.from(context).inflate(R.layout.item_scene, parent, false);
        return new ModeViewHolder(view);
    }

    public class ModeViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;

        public ModeViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_scene);
        }
    }

    // Method to set the item click listener
    public void setOnItemClickListener(OnModeClickListener listener) {
        this.listener = listener;
    }
}
