/*
 * Feeds a RecyclerView a row of scene icons, one for each string key in the supplied list. Each
 * key is looked up in two drawable maps. The key equal to the "preference_scene" value in the
 * default shared preferences (falling back to "auto") shows its selected drawable tinted with the
 * accent colour. Every other key shows its plain drawable tinted white. Each bind also turns the
 * icon back upright and, when a listener is set, wires a click that rebinds every row before
 * reporting the position; the adapter itself never writes the preference.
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

public class SceneAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Plain icon for each scene key. For a key missing here, onBindViewHolder leaves that row's
     * icon, tint, animation and click handler untouched.
     */
    public Map<String, Integer> sceneIcons = new HashMap<>();
    /**
     * Highlighted icon for each key. It must hold every key in sceneIcons: the selected branch
     * unboxes this lookup, so a missing entry throws NullPointerException.
     */
    public Map<String, Integer> selectedSceneIcons = new HashMap<>();
    public Context context;
    /**
     * Backing list. Positions index straight into it and its size is the item count, so changes to
     * it show only after a notify call.
     */
    public List<String> scenes;

    // Shared Preferences to store the current scene
    public SharedPreferences preferences;

    // Interface for item click events
    public interface OnSceneClickListener {
        void onSceneClick(View v, int position);
    }

    /**
     * Null until setOnItemClickListener runs. Rows bound while it is null get no click handler, so
     * set it before the list is first laid out, or rebind afterwards.
     */
    public OnSceneClickListener listener;

    public SceneAdapter(Context context, List<String> scenes) {
        this.context = context;
        this.scenes = scenes;

        sceneIcons.put("action", R.drawable.scn_action);
        sceneIcons.put("ar", R.drawable.scn_ar);
        sceneIcons.put("auto", R.drawable.scn_auto);
        sceneIcons.put("backlight", R.drawable.scn_backlight);
        sceneIcons.put("beach", R.drawable.scn_beach);
        sceneIcons.put("candlelight", R.drawable.scn_candlelight);
        sceneIcons.put("fireworks", R.drawable.scn_fireworks);
        sceneIcons.put("flowers", R.drawable.scn_flowers);
        sceneIcons.put("landscape", R.drawable.scn_landscape);
        sceneIcons.put("night", R.drawable.scn_night);
        sceneIcons.put("night-portrait", R.drawable.scn_night_portrait);
        sceneIcons.put("party", R.drawable.scn_party);
        sceneIcons.put("portrait", R.drawable.scn_portrait);
        sceneIcons.put("steadyphoto", R.drawable.scn_steadyphoto);
        sceneIcons.put("snow", R.drawable.scn_snow);
        sceneIcons.put("sports", R.drawable.scn_sports);
        sceneIcons.put("sunset", R.drawable.scn_sunset);
        sceneIcons.put("theatre", R.drawable.scn_theatre);

        selectedSceneIcons.put("action", R.drawable.scn_action_slt);
        selectedSceneIcons.put("ar", R.drawable.scn_ar_slt);
        selectedSceneIcons.put("auto", R.drawable.scn_auto_slt);
        selectedSceneIcons.put("backlight", R.drawable.scn_backlight_slt);
        selectedSceneIcons.put("beach", R.drawable.scn_beach_slt);
        selectedSceneIcons.put("candlelight", R.drawable.scn_candlelight_slt);
        selectedSceneIcons.put("fireworks", R.drawable.scn_fireworks_slt);
        selectedSceneIcons.put("flowers", R.drawable.scn_flowers_slt);
        selectedSceneIcons.put("landscape", R.drawable.scn_landscape_slt);
        selectedSceneIcons.put("night", R.drawable.scn_night_slt);
        selectedSceneIcons.put("night-portrait", R.drawable.scn_night_portrait_slt);
        selectedSceneIcons.put("party", R.drawable.scn_party_slt);
        selectedSceneIcons.put("portrait", R.drawable.scn_portrait_slt);
        selectedSceneIcons.put("steadyphoto", R.drawable.scn_steadyphoto_slt);
        selectedSceneIcons.put("snow", R.drawable.scn_snow_slt);
        selectedSceneIcons.put("sports", R.drawable.scn_sports_slt);
        selectedSceneIcons.put("sunset", R.drawable.scn_sunset_slt);
        selectedSceneIcons.put("theatre", R.drawable.scn_theatre_slt);

        // Read again on every bind, so the highlight reflects whatever value is stored at the
        // moment a row is bound.
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public int getItemCount() {
        return scenes.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        String scene = scenes.get(position);

        if (holder instanceof SceneViewHolder) {
            if (sceneIcons.get(scene) != null) {
                // With nothing stored, the default "auto" means the auto scene is highlighted, if
                // the list contains it.
                if (preferences.getString("preference_scene", "auto").equals(scene)) {
                    ((SceneViewHolder) holder).iconView.setImageResource(selectedSceneIcons.get(scene));
                    ((SceneViewHolder) holder).iconView.setColorFilter(
                            ContextCompat.getColor(context, R.color.s10_accent_color));
                }else {
                    ((SceneViewHolder) holder).iconView.setImageResource(sceneIcons.get(scene));
                    ((SceneViewHolder) holder).iconView.setColorFilter(Color.WHITE);
                }


                // Rotate the icon back to upright the shorter way round
                View view = ((SceneViewHolder) holder).iconView;
                // Picks the shorter turn back to 0. At rotation 270 the delta is -270, below -181,
                // so it becomes +90 and the view ends at 360, which looks the same as 0. At
                // rotation 90 the delta -90 is used as is. Deltas within 181 degrees either way,
                // including exactly 180, keep their sign.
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

                // rotationBy adds to the current value over 100 ms, so the stored rotation may
                // settle on a multiple of 360 rather than on 0 itself.
                view.animate()
                        .rotationBy(originalFlipped)
                        .setDuration(100)
                        .setInterpolator(new AccelerateDecelerateInterpolator())
                        .start();

                if (listener != null) {
                    // The reported position is the one captured at bind time, not read from the
                    // holder when the click happens.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Runs before the listener, but it only schedules a rebind on a later
                            // layout pass. A preference the listener stores during the callback is
                            // therefore what the rebound rows read for their highlight.
                            notifyDataSetChanged();
                            // Notify the listener of the item click
                            listener.onSceneClick(holder.itemView, position);
                        }
                    });
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself; the parent is
        // passed only for layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_scene, parent, false);
        return new SceneViewHolder(view);
    }

    public class SceneViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;

        public SceneViewHolder(@NonNull View itemView) {
            super(itemView);
            // The item layout needs an ImageView with id iv_scene; otherwise iconView is null and
            // binding throws.
            iconView = itemView.findViewById(R.id.iv_scene);

        }
    }

    // Method to set the item click listener
    public void setOnItemClickListener(OnSceneClickListener listener) {
        // The click handlers read this field when clicked, so already wired rows use the new
        // listener. Rows bound while it was null still need a rebind to get a handler.
        this.listener = listener;
    }
}
