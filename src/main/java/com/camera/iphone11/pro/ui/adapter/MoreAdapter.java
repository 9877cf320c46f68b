/*
 * Shows a grid of camera quick-setting rows and turns a tap on each row into a change of camera
 * state. Each row is a string key in `items`. The key picks the drawable in `iconResources` and
 * the tint, and the row position picks the title in `titleResIds`. A tap is handled inside the
 * click listener set in `onBindViewHolder`. It switches on the row position, changes the activity
 * held by the `MoreAdapterCallback`, writes the new key into that activity's `settingValues` slot
 * with the same index, often also saves a `SharedPreferences` value, and then asks the activity's
 * `moreAdapter` to redraw. `onCreateViewHolder` must run before any bind, because binding reads
 * the view it inflates.
 */
package com.camera.iphone11.pro.ui.adapter;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.camera.iphone11.pro.R;
import com.camera.iphone11.pro.ui.MainMainS23GalaxyActivity;
import com.camera.iphone11.pro.ui.MainS23GalaxySettingsActivity;
import com.camera.iphone11.pro.ui.MarqueeTextView;

import app.state.ModeState;
import app.ui.listeners.DialogDismissClickListener;
import app.ui.listeners.FocusIndicator;
import app.ui.listeners.MoreAdapterCallback;
import app.camera.main.core.util.CheckUtils;
import app.math.CommonUtils;
import app.gallery.media.VideoClipUtils;
import app.common.base.toast.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class MoreAdapter extends RecyclerView.Adapter {
    /**
     * Used for inflating rows, resolving title strings and tinting icons; held for the adapter's
     * whole life.
     */
    public Context context;
    /**
     * Declared as the empty `OnItemClickListener`, but the click handler casts it to
     * `MoreAdapterCallback`, so any other implementation fails with a `ClassCastException` on the
     * first tap. Rows bound while this is null get no click listener at all.
     */
    public OnItemClickListener itemClickListener;
    /**
     * One icon key per row, such as "hdr_off" or "timer_3s". The key's substrings decide the tint,
     * and the key must exist in `iconResources` for the row to be bound at all.
     */
    public List<String> items;
    /**
     * The row view most recently inflated by `onCreateViewHolder`, which is the only place that
     * assigns it; the loop at the end of `onBindViewHolder` reads it.
     */
    public View inflatedView;
    /**
     * Maps each possible row key to its drawable. There are several keys per feature because the
     * key itself records the on, off or unavailable state.
     */
    public Map<String, Integer> iconResources;
    /**
     * Title strings indexed by row position, in the same order as the cases of the click switch: 0
     * settings, 1 HDR, 2 grid, 3 touch, 4 timer, 5 sound, 6 vignette, 7 tilt shift, 8 reduction, 9
     * collage, 10 straighten, 11 zoom lens, 12 night, 13 speed.
     */
    public int[] titleResIds;

    /**
     * Keeps the caller's list rather than a copy of it, so `items` shows later edits to that list
     * once `notifyDataSetChanged` is called. The icon table and the title table are both built
     * here before any bind can happen.
     */
    public MoreAdapter(Context context, List<String> items) {
        this.listItemViews = new ArrayList<>();
        this.iconResources = new HashMap();
        // There are fourteen entries, so `items` may hold at most fourteen rows; a fifteenth would
        // index past the end of this array when it is bound.
        this.titleResIds = new int[]{R.string.more_setting, R.string.more_hdr, R.string.more_grid, R.string.more_touch, R.string.more_timer, R.string.more_sound, R.string.more_vignette, R.string.more_tilt_shift, R.string.more_reduction, R.string.more_collage, R.string.more_straighten, R.string.more_zoom_lens, R.string.more_night_scene, R.string.more_speed};
        this.context = context;
        this.items = items;
        // Keys here must match, character for character, the strings the click handler writes into
        // `settingValues`, for example "timer_" + "10" + "s" gives "timer_10s". A key that is not
        // here makes `onBindViewHolder` skip that row.
        this.iconResources.put("setting", Integer.valueOf(R.drawable.ic_settings));
        this.iconResources.put("hdr_off", Integer.valueOf(R.drawable.ic_more_hdr_off));
        this.iconResources.put("hdr_on", Integer.valueOf(R.drawable.ic_more_hdr_on));
        this.iconResources.put("hdr_useless", Integer.valueOf(R.drawable.ic_more_hdr_useless));
        this.iconResources.put("grid_none", Integer.valueOf(R.drawable.ic_more_grid_off));
        this.iconResources.put("grid_square", Integer.valueOf(R.drawable.ic_more_grid_square));
        this.iconResources.put("grid_3x3", Integer.valueOf(R.drawable.ic_more_grid_3x3));
        this.iconResources.put("touch_off", Integer.valueOf(R.drawable.ic_more_touch_off));
        this.iconResources.put("touch_on", Integer.valueOf(R.drawable.ic_more_touch_on));
        this.iconResources.put("timer_0s", Integer.valueOf(R.drawable.ic_more_timer_off));
        this.iconResources.put("timer_3s", Integer.valueOf(R.drawable.ic_more_timer_3s));
        this.iconResources.put("timer_5s", Integer.valueOf(R.drawable.ic_more_timer_5s));
        this.iconResources.put("timer_10s", Integer.valueOf(R.drawable.ic_more_timer_10s));
        this.iconResources.put("timer_15s", Integer.valueOf(R.drawable.ic_more_timer_15s));
        this.iconResources.put("sound_off", Integer.valueOf(R.drawable.ic_more_sound_off));
        this.iconResources.put("sound_on", Integer.valueOf(R.drawable.ic_more_sound_on));
        this.iconResources.put("vignette_off", Integer.valueOf(R.drawable.ic_more_vignette_off));
        this.iconResources.put("vignette_on", Integer.valueOf(R.drawable.ic_more_vignette_on));

        // Tilt shift has three keys: off, on, and the line variant "tilt_line_shift". The line
        // variant contains neither "_on" nor "_off", so the tint code names it explicitly.
        this.iconResources.put("tilt_shift_off", Integer.valueOf(R.drawable.ic_more_tilt_shift_off));
        this.iconResources.put("tilt_line_shift", Integer.valueOf(R.drawable.ic_more_linetilt_on));
        this.iconResources.put("tilt_shift_on", Integer.valueOf(R.drawable.ic_more_tilt_shift_on));

        this.iconResources.put("reduction_off", Integer.valueOf(R.drawable.ic_more_reduction_off));
        this.iconResources.put("reduction_on", Integer.valueOf(R.drawable.ic_more_reduction_on));
        this.iconResources.put("food_useless", Integer.valueOf(R.drawable.ic_more_food_useless));
        this.iconResources.put("collage_on", Integer.valueOf(R.drawable.ic_more_collage_on));
        this.iconResources.put("collage_off", Integer.valueOf(R.drawable.ic_more_collage_off));
        this.iconResources.put("collage_useless", Integer.valueOf(R.drawable.ic_more_collage_useless));
        this.iconResources.put("straighten_off", Integer.valueOf(R.drawable.ic_more_straighten_off));
        this.iconResources.put("straighten_on", Integer.valueOf(R.drawable.ic_more_straighten_on));
        this.iconResources.put("zoom_lens_off", Integer.valueOf(R.drawable.ic_more_zoom_lens_off));
        this.iconResources.put("zoom_lens_on", Integer.valueOf(R.drawable.ic_more_zoom_lens_on));
        this.iconResources.put("night_off", Integer.valueOf(R.drawable.ic_more_night_off));
        this.iconResources.put("night_on", Integer.valueOf(R.drawable.ic_more_night_on));
        this.iconResources.put("night_useless", Integer.valueOf(R.drawable.ic_more_night_useless));

        this.iconResources.put("speed_off", Integer.valueOf(R.drawable.ic_more_speed_off));
        this.iconResources.put("speed_on", Integer.valueOf(R.drawable.ic_more_speed_on));
        this.iconResources.put("speed_useless", Integer.valueOf(R.drawable.ic_more_speed_useless));

        PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public int getItemCount() {
        // The row count comes only from `items`; `titleResIds` and `iconResources` are never
        // consulted here, so their limits show up only when a row is bound.
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // The key is read by position from the shared list, so a change to the list takes effect
        // for this row on its next bind.
        String item = this.items.get(position);
        // Nothing is bound for a holder of another type or for an unknown key. Such a row keeps
        // whatever icon, text and click listener the recycled view already had.
        if ((holder instanceof MoreViewHolder) && this.iconResources.get(item) != null) {
            // Checks run in this order, so "tilt_shift_off" is caught by "_off" before the "_on"
            // test. A key that matches none of the three tests, such as "grid_square", leaves the
            // recycled view's existing color filter unchanged.
            if (item.contains("setting") || item.contains("_off") || item.contains("grid_none") || item.contains("timer_0s")) {
                ((MoreViewHolder) holder).iconView.setColorFilter(-1);
            } else if (item.contains("_on") || item.contains("grid_3x3") || item.contains("timer_3s") || item.contains("timer_5s") || item.contains("timer_10s") || item.contains("timer_15s") || item.contains("tilt_line_shift")) {
                // Turned-on keys get the accent color, and this branch also covers grid 3x3, every
                // non-zero timer and the line tilt variant, none of which contains "_on".
                CommonUtils.applyFilterColorFromContext(this.context, R.color.s10_accent_color, ((MoreViewHolder) holder).iconView);
            } else if (item.contains("_useless")) {
                ((MoreViewHolder) holder).iconView.setColorFilter(-6447715);
            }

            ((MoreViewHolder) holder).iconView.setImageResource(this.iconResources.get(item).intValue());
            ((MoreViewHolder) holder).nameView.setText(this.context.getResources().getString(this.titleResIds[position]));
            // The rotation correction below works on the same icon view that was just filled, so a
            // row reused while rotated is turned back upright.
            final View iconView = ((MoreViewHolder) holder).iconView;
            // Turn the icon back to 0 degrees the short way round
            float durationProgress = 0.0f - iconView.getRotation();
            // Keeps the turn within about half a circle. For example, a rotation of 270 gives a
            // delta of -270, which is below -181, so 90 is used and the icon turns forward to 360,
            // which looks the same as 0. A rotation of 90 gives -90, which is used as is.
            float to = durationProgress > 181.0f ? durationProgress - 360.0f : durationProgress < -181.0f ? durationProgress + 360.0f : durationProgress;
            // `rotationBy` adds to the current angle, so the icon can end at 360 rather than 0. On
            // the next bind the delta is then -360, which becomes 0, and the icon does not move.
            iconView.animate().rotationBy(to).setDuration(100).setInterpolator(new AccelerateDecelerateInterpolator()).start();

            // The check happens at bind time, so calling `setOnItemClickListener` after rows are
            // bound has no effect until they are bound again.
            if (this.itemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Every tap first starts a full rebind of all rows. Most branches below
                        // then change their key and rebind again through the activity's
                        // `moreAdapter`.
                        MoreAdapter.this.notifyDataSetChanged();
                        OnItemClickListener listener = MoreAdapter.this.itemClickListener;
                        View view = holder.itemView;
                        // This is the position captured when the row was bound, not looked up at
                        // tap time. It stays correct because every change rebinds the whole set.
                        int clickedPosition = position;
                        MoreAdapterCallback moreAdapterCallback = (MoreAdapterCallback) listener;
                        Objects.requireNonNull(moreAdapterCallback);
                        String newGrid;
                        // Each case index is a row position and must stay in step with the order
                        // of `titleResIds`. Positions above 13 do nothing.
                        switch (clickedPosition) {
                            case 0:
                                MainMainS23GalaxyActivity mainMainS23GalaxyActivity = moreAdapterCallback.activity;
                                // Before leaving for settings, a running timer is reset and any
                                // recording is stopped. Both happen even when the blocked check
                                // below then returns without opening settings.
                                if (mainMainS23GalaxyActivity.isTimerRunning()) {
                                    mainMainS23GalaxyActivity.resetStickerTimer();
                                }
                                mainMainS23GalaxyActivity.stopRecording();
                                if (CheckUtils.isBlocked(mainMainS23GalaxyActivity.currentEffectKey)) {
                                    return;
                                }
                                // The settings screen receives the current camera facing and
                                // collage state as extras. `FLAG_ACTIVITY_CLEAR_TOP` brings an
                                // existing instance forward instead of stacking a new one.
                                Intent intent = new Intent(mainMainS23GalaxyActivity, MainS23GalaxySettingsActivity.class);
                                intent.putExtra("isCameraFacingFront", mainMainS23GalaxyActivity.glRender.frontCamera);
                                intent.putExtra("isCollageMode", mainMainS23GalaxyActivity.collageActive);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                mainMainS23GalaxyActivity.startActivity(intent);
                                mainMainS23GalaxyActivity.overridePendingTransition(R.anim.activity_in, 0);
                                return;
                            case 1:
                                MainMainS23GalaxyActivity mainMainS23GalaxyActivity2 = moreAdapterCallback.activity;
                                // HDR is toggled only when auto focus is off, `canUseFlash()` is
                                // true and the mode is not 0. Otherwise nothing changes, and the
                                // toast appears only when the mode is non-zero and auto focus is
                                // off, which means `canUseFlash()` returned false.
                                if (mainMainS23GalaxyActivity2.autoFocusEnabled || !mainMainS23GalaxyActivity2.canUseFlash() || ModeState.mode == 0) {
                                    if (ModeState.mode != 0 && !mainMainS23GalaxyActivity2.autoFocusEnabled) {
                                        try {
                                            ToastUtil.makeText(mainMainS23GalaxyActivity2, mainMainS23GalaxyActivity2.getResources().getString(R.string.not_support_hdr), 0).show();
                                        } catch (Exception unused) {
                                        }
                                    }
                                } else if (mainMainS23GalaxyActivity2.settingValues.get(1).equals("hdr_off")) {
                                    mainMainS23GalaxyActivity2.resetAllBeauty();
                                    if (mainMainS23GalaxyActivity2.isVignetteOn()) {
                                        mainMainS23GalaxyActivity2.disableVignette();
                                    }
                                    if (mainMainS23GalaxyActivity2.isTiltShiftOn() && ModeState.mode != 0) {
                                        mainMainS23GalaxyActivity2.disableTiltShift();
                                    }
                                    if (mainMainS23GalaxyActivity2.isTiltLineShift() && ModeState.mode != 0) {
                                        mainMainS23GalaxyActivity2.disableTiltShift();
                                    }
                                    if (mainMainS23GalaxyActivity2.isPanelExpanded) {
                                        mainMainS23GalaxyActivity2.resetReductionEffect();
                                    }
                                    if (mainMainS23GalaxyActivity2.isFrontCamera() && ModeState.mode != 0) {
                                        mainMainS23GalaxyActivity2.turnOffFlash();
                                    }
                                    mainMainS23GalaxyActivity2.exitCollageMode();
                                    if (mainMainS23GalaxyActivity2.beautyActive) {
                                        mainMainS23GalaxyActivity2.applyBeautyLevel2(0);
                                    }
                                    if (mainMainS23GalaxyActivity2.currentIndex != 0) {
                                        mainMainS23GalaxyActivity2.glRender.setFilterIndex(0);
                                        mainMainS23GalaxyActivity2.currentIndex = 0;
                                    }
                                    if (mainMainS23GalaxyActivity2.galleryEnabled) {
                                        mainMainS23GalaxyActivity2.closeMoreMenu();
                                    }
                                    // The first-use tip is controlled by a preference that
                                    // defaults to true, so it shows on the first HDR enable and
                                    // then never again for this preference store.
                                    SharedPreferences hdrPrefs = PreferenceManager.getDefaultSharedPreferences(mainMainS23GalaxyActivity2);
                                    if (hdrPrefs.getBoolean("preference_first_use_hdr", true)) {
                                        View dialogView = View.inflate(mainMainS23GalaxyActivity2, R.layout.dialog_tip, null);
                                        TextView titleView = (TextView) dialogView.findViewById(R.id.tip_title);
                                        TextView messageView = (TextView) dialogView.findViewById(R.id.tip_msg);
                                        LinearLayout okButton = (LinearLayout) dialogView.findViewById(R.id.tip_ok);
                                        titleView.setText(R.string.hdr_dialog_title);
                                        messageView.setText(R.string.hdr_dialog_message);
                                        Dialog dialog = new Dialog(mainMainS23GalaxyActivity2);
                                        dialog.setContentView(dialogView);
                                        // A transparent window background lets the `dialog_tip`
                                        // layout draw its own shape. The platform title divider is
                                        // looked up by name and hidden only if it exists.
                                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                                        View titleDivider = dialog.findViewById(mainMainS23GalaxyActivity2.getResources().getIdentifier("android:id/titleDivider", null, null));
                                        if (titleDivider != null) {
                                            titleDivider.setBackgroundColor(0);
                                        }
                                        okButton.setOnClickListener(new DialogDismissClickListener(mainMainS23GalaxyActivity2, dialog));
                                        try {
                                            dialog.show();
                                            // Window attributes are applied after `show()`: width
                                            // 305 dp converted to pixels, height -2
                                            // (`WRAP_CONTENT`) and gravity 16
                                            // (`Gravity.CENTER_VERTICAL`). If showing throws, the
                                            // exception is swallowed and the rest of the HDR
                                            // enable still runs.
                                            WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
                                            attributes.width = Math.round(VideoClipUtils.dpToPx(mainMainS23GalaxyActivity2, 305.0f));
                                            attributes.height = -2;
                                            attributes.gravity = 16;
                                            dialog.setCancelable(true);
                                            dialog.setCanceledOnTouchOutside(false);
                                            dialog.getWindow().setAttributes(attributes);
                                        } catch (Exception unused2) {
                                        }
                                        // The first-use flag is cleared even if `show()` failed,
                                        // so a failed display is not retried.
                                        android.content.SharedPreferences.Editor hdrEditor = hdrPrefs.edit();
                                        hdrEditor.putBoolean("preference_first_use_hdr", false);
                                        hdrEditor.apply();
                                    }
                                    // HDR on is recorded only in memory here; no HDR preference is
                                    // written in this branch.
                                    mainMainS23GalaxyActivity2.settingValues.set(1, "hdr_on");
                                    mainMainS23GalaxyActivity2.moreAdapter.notifyDataSetChanged();
                                } else {
                                    // Any current value other than "hdr_off" is passed to the
                                    // activity's `updateHdrSetting`.
                                    mainMainS23GalaxyActivity2.updateHdrSetting();
                                }

                                return;
                            case 2:
                                float f = MainMainS23GalaxyActivity.aspectRatio;
                                MainMainS23GalaxyActivity mainMainS23GalaxyActivity3 = moreAdapterCallback.activity;
                                Objects.requireNonNull(mainMainS23GalaxyActivity3);
                                SharedPreferences gridPrefs = PreferenceManager.getDefaultSharedPreferences(mainMainS23GalaxyActivity3);
                                android.content.SharedPreferences.Editor gridEditor = gridPrefs.edit();
                                // Taps alternate between none and 3x3, starting from none when
                                // nothing is saved. Any other stored value, such as
                                // "preference_grid_square", is written back unchanged.
                                String oldGrid = gridPrefs.getString("preference_grid", "preference_grid_none");
                                if (oldGrid.equals("preference_grid_none")) {
                                    newGrid = "preference_grid_3x3";
                                } else if (oldGrid.equals("preference_grid_3x3")) {
                                    newGrid = "preference_grid_none";
                                } else {
                                    newGrid = oldGrid;
                                }
                                gridEditor.putString("preference_grid", newGrid);
                                gridEditor.apply();
                                // `substring(11)` strips the 11-character "preference_" prefix, so
                                // "preference_grid_3x3" becomes "grid_3x3", which is a key in
                                // `iconResources`.
                                mainMainS23GalaxyActivity3.settingValues.set(2, newGrid.substring(11, newGrid.length()));
                                mainMainS23GalaxyActivity3.moreAdapter.notifyDataSetChanged();
                                return;
                            case 3:
                                MainMainS23GalaxyActivity mainMainS23GalaxyActivity4 = moreAdapterCallback.activity;
                                // Touch is toggled only in `settingValues`; unlike the other
                                // toggles, it writes no preference.
                                if (mainMainS23GalaxyActivity4.settingValues.get(3).equals("touch_off")) {
                                    mainMainS23GalaxyActivity4.settingValues.set(3, "touch_on");
                                } else {
                                    mainMainS23GalaxyActivity4.settingValues.set(3, "touch_off");
                                }
                                mainMainS23GalaxyActivity4.moreAdapter.notifyDataSetChanged();
                                return;
                            case 4:
                                float f2 = MainMainS23GalaxyActivity.aspectRatio;
                                MainMainS23GalaxyActivity mainMainS23GalaxyActivity5 = moreAdapterCallback.activity;
                                Objects.requireNonNull(mainMainS23GalaxyActivity5);
                                // A static flag on `FocusIndicator` is set on every timer tap,
                                // before the new value is worked out.
                                FocusIndicator.focusFlashEnabled = true;
                                SharedPreferences timerPrefs = PreferenceManager.getDefaultSharedPreferences(mainMainS23GalaxyActivity5);
                                android.content.SharedPreferences.Editor timerEditor = timerPrefs.edit();
                                String newTimer = "15";
                                // The timer is stored as a string of seconds and defaults to "0"
                                // when missing. `newTimer` starts as "15", which is the value
                                // chosen when the current value is "10".
                                String oldTimer = timerPrefs.getString("preference_timer", "0");
                                oldTimer.hashCode();
                                int timerIndex = -1;
                                // The switch compares hash codes first and then uses equals to
                                // guard against collisions. "0" hashes to 48, and "10" hashes to
                                // 49*31+48 = 1567. Any stored value other than the five known ones
                                // leaves timerIndex at -1.
                                switch (oldTimer.hashCode()) {
                                    case 48:
                                        if (!oldTimer.equals("0")) {
                                            break;
                                        } else {
                                            timerIndex = 0;
                                            break;
                                        }
                                    case 51:
                                        if (!oldTimer.equals("3")) {
                                            break;
                                        } else {
                                            timerIndex = 1;
                                            break;
                                        }
                                    case 53:
                                        if (!oldTimer.equals("5")) {
                                            break;
                                        } else {
                                            timerIndex = 2;
                                            break;
                                        }
                                    case 1567:
                                        if (!oldTimer.equals("10")) {
                                            break;
                                        } else {
                                            timerIndex = 3;
                                            break;
                                        }
                                    // "15" hashes to 49*31+53 = 1572. "3" and "5" hash to their
                                    // character codes, 51 and 53.
                                    case 1572:
                                        if (!oldTimer.equals("15")) {
                                            break;
                                        } else {
                                            timerIndex = 4;
                                            break;
                                        }
                                }
                                // Cycle the timer 0 -> 3 -> 5 -> 10 -> 15 -> 0 seconds
                                switch (timerIndex) {
                                    // Each known value removes any pending message 0 before the
                                    // new one is queued at the end, so quick repeated taps do not
                                    // stack messages. An unknown value goes to "0" without that
                                    // removal.
                                    case 0:
                                        mainMainS23GalaxyActivity5.messageHandler.removeMessages(0);
                                        newTimer = "3";
                                        break;
                                    case 1:
                                        mainMainS23GalaxyActivity5.messageHandler.removeMessages(0);
                                        newTimer = "5";
                                        break;
                                    case 2:
                                        mainMainS23GalaxyActivity5.messageHandler.removeMessages(0);
                                        newTimer = "10";
                                        break;
                                    // 10 moves on to the initial "15" of newTimer.
                                    case 3:
                                        mainMainS23GalaxyActivity5.messageHandler.removeMessages(0);
                                        break;
                                    case 4:
                                        mainMainS23GalaxyActivity5.messageHandler.removeMessages(0);
                                        newTimer = "0";
                                        break;
                                    default:
                                        newTimer = "0";
                                        break;
                                }
                                // Only the change to "0" resets a countdown that is already
                                // running; moving between non-zero values leaves it running.
                                if (newTimer.equals("0") && mainMainS23GalaxyActivity5.isTimerRunning()) {
                                    mainMainS23GalaxyActivity5.resetStickerTimer();
                                }
                                timerEditor.putString("preference_timer", newTimer);
                                timerEditor.apply();
                                // Builds the icon key from the seconds; for example, "5" gives
                                // "timer_5s".
                                mainMainS23GalaxyActivity5.settingValues.set(4, "timer_" + newTimer + "s");
                                mainMainS23GalaxyActivity5.moreAdapter.notifyDataSetChanged();
                                // Queues message 0 one second later on the activity's handler,
                                // after the new value has been saved and drawn.
                                mainMainS23GalaxyActivity5.messageHandler.sendEmptyMessageDelayed(0, 1000);
                                return;
                            case 5:
                                float f3 = MainMainS23GalaxyActivity.aspectRatio;
                                MainMainS23GalaxyActivity mainMainS23GalaxyActivity6 = moreAdapterCallback.activity;
                                Objects.requireNonNull(mainMainS23GalaxyActivity6);
                                SharedPreferences soundPrefs = PreferenceManager.getDefaultSharedPreferences(mainMainS23GalaxyActivity6);
                                android.content.SharedPreferences.Editor soundEditor = soundPrefs.edit();
                                // Shutter sound defaults to off when never saved. The row key
                                // shows the new state, which is the opposite of `soundOn`, and
                                // that flipped value is then saved.
                                boolean soundOn = soundPrefs.getBoolean("preference_shutter_sound", false);
                                if (soundOn) {
                                    mainMainS23GalaxyActivity6.settingValues.set(5, "sound_off");
                                } else {
                                    mainMainS23GalaxyActivity6.settingValues.set(5, "sound_on");
                                }
                                mainMainS23GalaxyActivity6.moreAdapter.notifyDataSetChanged();
                                soundEditor.putBoolean("preference_shutter_sound", !soundOn);
                                soundEditor.apply();
                                return;
                            case 6:
                                MainMainS23GalaxyActivity mainMainS23GalaxyActivity7 = moreAdapterCallback.activity;

                                // Turning vignette on first turns HDR off through
                                // `updateHdrSetting`, which mirrors the HDR branch turning
                                // vignette off. The seek bar is optional and is reset to 5 only if
                                // it exists.
                                if (mainMainS23GalaxyActivity7.settingValues.get(6).equals("vignette_off")) {
                                    if (mainMainS23GalaxyActivity7.isHdrOn()) {
                                        mainMainS23GalaxyActivity7.updateHdrSetting();
                                    }
                                    mainMainS23GalaxyActivity7.settingValues.set(6, "vignette_on");
                                    mainMainS23GalaxyActivity7.glRender.setVignetteEnabled(true);
                                    if (mainMainS23GalaxyActivity7.vignetteSeekBar != null) {
                                        mainMainS23GalaxyActivity7.vignetteSeekBar.setVisibility(View.VISIBLE);
                                        mainMainS23GalaxyActivity7.vignetteSeekBar.setProgress(5);
                                    }
                                    mainMainS23GalaxyActivity7.moreAdapter.notifyDataSetChanged();
                                    // The more panel is hidden only when vignette is turned on;
                                    // turning it off is left entirely to `disableVignette`.
                                    mainMainS23GalaxyActivity7.hideMoreLayout();
                                } else {
                                    mainMainS23GalaxyActivity7.disableVignette();
                                }
                                return;
                            case 7:
                                // Tilt shift and night mode are handed to static activity methods,
                                // so no key or preference is written in this file for them.
                                MainMainS23GalaxyActivity.toggleTiltShift(moreAdapterCallback.activity);
                                return;
                            case 8:
                                MainMainS23GalaxyActivity mainMainS23GalaxyActivity8 = moreAdapterCallback.activity;
                                // Reduction is chosen by the current key. The activity methods are
                                // expected to change slot 8, and the redraw below then shows their
                                // result.
                                if (mainMainS23GalaxyActivity8.settingValues.get(8).equals("reduction_off")) {
                                    mainMainS23GalaxyActivity8.applyNoiseReduction();
                                } else {
                                    mainMainS23GalaxyActivity8.resetReductionEffect();
                                }
                                mainMainS23GalaxyActivity8.moreAdapter.notifyDataSetChanged();
                                return;
                            case 9:
                                float f4 = MainMainS23GalaxyActivity.aspectRatio;
                                MainMainS23GalaxyActivity mainMainS23GalaxyActivity9 = moreAdapterCallback.activity;
                                // The hint text is hidden and reduction is reset on every collage
                                // tap, even when the mode check below then leaves collage closed.
                                mainMainS23GalaxyActivity9.hideHintText();
                                mainMainS23GalaxyActivity9.resetReductionEffect();
                                // Collage opens only with auto focus off and mode 2 or 3; every
                                // other case returns after the two resets above.
                                if (!mainMainS23GalaxyActivity9.autoFocusEnabled && (ModeState.mode == 3 || ModeState.mode == 2)) {
                                    ImageButton moreButton = mainMainS23GalaxyActivity9.moreButton;
                                    if (moreButton != null && moreButton.isSelected()) {
                                        mainMainS23GalaxyActivity9.hideMoreLayout();
                                    }
                                    mainMainS23GalaxyActivity9.findViewById(R.id.rl_collage_bg).setVisibility(View.VISIBLE);
                                    if (mainMainS23GalaxyActivity9.collageActive) {
                                        mainMainS23GalaxyActivity9.collageIndicator.setVisibility(View.GONE);
                                    }
                                    Fragment collageFragment = mainMainS23GalaxyActivity9.getFragmentManager().findFragmentById(R.id.fragment_collage);
                                    // Auto focus is already known to be off here, so the choice
                                    // rests on `isPanelExpanded`. When the panel is not expanded,
                                    // only the 1x1 ratio and the six grid layouts are shown; when
                                    // it is expanded, the three ratios are shown and the grids are
                                    // hidden.
                                    if (!mainMainS23GalaxyActivity9.autoFocusEnabled && !mainMainS23GalaxyActivity9.isPanelExpanded) {
                                        if (collageFragment != null) {
                                            View fragmentView = collageFragment.getView();
                                            if (fragmentView != null) {
                                                // All nine buttons are expected in the collage
                                                // fragment's view. A missing fragment or view only
                                                // skips these visibility changes.
                                                View ratio16x9 = fragmentView.findViewById(R.id.ib_ratio_16x9);
                                                View ratio1x1 = fragmentView.findViewById(R.id.ib_ratio_1x1);
                                                View ratio4x3 = fragmentView.findViewById(R.id.ib_ratio_4x3);
                                                View collage1x2 = fragmentView.findViewById(R.id.ib_collage_1x2);
                                                View collage2x1 = fragmentView.findViewById(R.id.ib_collage_2x1);
                                                View collage2x2 = fragmentView.findViewById(R.id.ib_collage_2x2);
                                                View collage1x3 = fragmentView.findViewById(R.id.ib_collage_1x3);
                                                View collage3x1 = fragmentView.findViewById(R.id.ib_collage_3x1);
                                                View collage3x3 = fragmentView.findViewById(R.id.ib_collage_3x3);
                                                ratio16x9.setVisibility(View.GONE);
                                                ratio1x1.setVisibility(View.VISIBLE);
                                                ratio4x3.setVisibility(View.GONE);
                                                collage1x2.setVisibility(View.VISIBLE);
                                                collage2x1.setVisibility(View.VISIBLE);
                                                collage2x2.setVisibility(View.VISIBLE);
                                                collage1x3.setVisibility(View.VISIBLE);
                                                collage3x1.setVisibility(View.VISIBLE);
                                                collage3x3.setVisibility(View.VISIBLE);
                                                return;
                                            }
                                            return;
                                        }
                                        return;
                                    } else if (collageFragment != null) {
                                        View fragmentView = collageFragment.getView();
                                        if (fragmentView != null) {
                                            View ratio16x9 = fragmentView.findViewById(R.id.ib_ratio_16x9);
                                            View ratio1x1 = fragmentView.findViewById(R.id.ib_ratio_1x1);
                                            View ratio4x3 = fragmentView.findViewById(R.id.ib_ratio_4x3);
                                            View collage1x2 = fragmentView.findViewById(R.id.ib_collage_1x2);
                                            View collage2x1 = fragmentView.findViewById(R.id.ib_collage_2x1);
                                            View collage2x2 = fragmentView.findViewById(R.id.ib_collage_2x2);
                                            View collage1x3 = fragmentView.findViewById(R.id.ib_collage_1x3);
                                            View collage3x1 = fragmentView.findViewById(R.id.ib_collage_3x1);
                                            View collage3x3 = fragmentView.findViewById(R.id.ib_collage_3x3);
                                            ratio16x9.setVisibility(View.VISIBLE);
                                            ratio1x1.setVisibility(View.VISIBLE);
                                            ratio4x3.setVisibility(View.VISIBLE);
                                            collage1x2.setVisibility(View.GONE);
                                            collage2x1.setVisibility(View.GONE);
                                            collage2x2.setVisibility(View.GONE);
                                            collage1x3.setVisibility(View.GONE);
                                            collage3x1.setVisibility(View.GONE);
                                            collage3x3.setVisibility(View.GONE);
                                            return;
                                        }
                                        return;
                                    } else {
                                        return;
                                    }
                                }
                                return;
                            case 10:
                                float f5 = MainMainS23GalaxyActivity.aspectRatio;
                                MainMainS23GalaxyActivity mainMainS23GalaxyActivity10 = moreAdapterCallback.activity;
                                Objects.requireNonNull(mainMainS23GalaxyActivity10);
                                SharedPreferences straightenPrefs = PreferenceManager.getDefaultSharedPreferences(mainMainS23GalaxyActivity10);
                                android.content.SharedPreferences.Editor straightenEditor = straightenPrefs.edit();
                                // Straighten defaults to off and is flipped and saved. The key is
                                // written first so the redraw shows the new state even before the
                                // preference is applied.
                                boolean straightenOn = straightenPrefs.getBoolean("preference_straighten", false);
                                if (straightenOn) {
                                    mainMainS23GalaxyActivity10.settingValues.set(10, "straighten_off");
                                } else {
                                    mainMainS23GalaxyActivity10.settingValues.set(10, "straighten_on");
                                }
                                mainMainS23GalaxyActivity10.moreAdapter.notifyDataSetChanged();
                                straightenEditor.putBoolean("preference_straighten", !straightenOn);
                                straightenEditor.apply();
                                return;
                            case 11:
                                float f6 = MainMainS23GalaxyActivity.aspectRatio;
                                MainMainS23GalaxyActivity mainMainS23GalaxyActivity11 = moreAdapterCallback.activity;
                                Objects.requireNonNull(mainMainS23GalaxyActivity11);
                                SharedPreferences zoomLensPrefs = PreferenceManager.getDefaultSharedPreferences(mainMainS23GalaxyActivity11);
                                android.content.SharedPreferences.Editor zoomLensEditor = zoomLensPrefs.edit();
                                // Zoom lens defaults to on, unlike the other toggles. Only
                                // switching it on closes the more menu when `galleryEnabled` is
                                // set.
                                boolean zoomLensOn = zoomLensPrefs.getBoolean("preference_photo_zoom_lens", true);
                                if (zoomLensOn) {
                                    mainMainS23GalaxyActivity11.settingValues.set(11, "zoom_lens_off");
                                } else {
                                    mainMainS23GalaxyActivity11.settingValues.set(11, "zoom_lens_on");
                                    if (mainMainS23GalaxyActivity11.galleryEnabled) {
                                        mainMainS23GalaxyActivity11.closeMoreMenu();
                                    }
                                }
                                mainMainS23GalaxyActivity11.moreAdapter.notifyDataSetChanged();
                                zoomLensEditor.putBoolean("preference_photo_zoom_lens", !zoomLensOn);
                                zoomLensEditor.apply();
                                // `apply()` updates the in-memory preferences at once, so this
                                // layout refresh already reads the new zoom lens value.
                                mainMainS23GalaxyActivity11.updateLayoutVisibility();
                                return;
                            case 12:
                                MainMainS23GalaxyActivity.toggleNightMode(moreAdapterCallback.activity);
                                return;
                            case 13:
                                float f7 = MainMainS23GalaxyActivity.aspectRatio;
                                MainMainS23GalaxyActivity mainMainS23GalaxyActivity12 = moreAdapterCallback.activity;
                                Objects.requireNonNull(mainMainS23GalaxyActivity12);
                                // Speed works only in modes 4 and 5; in any other mode the only
                                // effect is the toast below.
                                if (ModeState.mode == 4 || ModeState.mode == 5) {
                                    SharedPreferences speedPrefs = PreferenceManager.getDefaultSharedPreferences(mainMainS23GalaxyActivity12);
                                    SharedPreferences.Editor speedEditor = speedPrefs.edit();
                                    boolean speedOn = speedPrefs.getBoolean("preference_video_speed_value", false);
                                    if (speedOn) {
                                        mainMainS23GalaxyActivity12.settingValues.set(13, "speed_off");
                                        // Turning speed off also triggers a click on
                                        // `batteryText`, and turning it on triggers a click on the
                                        // more button. Both clicks run whatever listeners the
                                        // activity set on those views.
                                        mainMainS23GalaxyActivity12.batteryText.performClick();
                                    } else {
                                        mainMainS23GalaxyActivity12.settingValues.set(13, "speed_on");
                                    }
                                    mainMainS23GalaxyActivity12.moreAdapter.notifyDataSetChanged();
                                    boolean newSpeedOn = !speedOn;
                                    speedEditor.putBoolean("preference_video_speed_value", newSpeedOn);
                                    speedEditor.apply();
                                    if (newSpeedOn) {
                                        ImageButton moreButton = mainMainS23GalaxyActivity12.moreButton;
                                        if (moreButton != null) {
                                            moreButton.performClick();
                                        }
                                        return;
                                    }
                                    return;
                                }
                                ToastUtil.makeText(mainMainS23GalaxyActivity12, "Only use in video mode", 0).show();
                                return;
                            default:
                                return;
                        }
                    }
                });
            }
        }

        for (int i = 0; i < this.items.size(); i++) {
            // `inflatedView` is assigned only in `onCreateViewHolder`, so this loop relies on at
            // least one holder having been created first, which a `RecyclerView` does before
            // binding.
            this.listItemViews.add(this.inflatedView.findViewById(R.id.li_adapter));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // The tall `item_more_max` layout is used when the ratio is above 1.9. For example, 18:9
        // gives 2.0 and uses the tall layout, while 16:9 gives about 1.78 and uses `item_more`.
        // The static ratio must be set before rows are created.
        if (MainMainS23GalaxyActivity.aspectRatio > 1.9) {
            this.inflatedView = LayoutInflater.from(this.context).inflate(R.layout.item_more_max, parent, false);
        } else {
            this.inflatedView = LayoutInflater.from(this.context).inflate(R.layout.item_more, parent, false);
        }

        // The view is stored in the field as well as passed to the holder, so the field always
        // refers to the last row inflated.
        return new MoreViewHolder(this.inflatedView);
    }

    /**
     * Must receive a `MoreAdapterCallback`, and should be called before rows are bound, because
     * binding is when click listeners are attached.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Created in the constructor and filled only by the loop at the end of `onBindViewHolder`.
     */
    public ArrayList<View> listItemViews;

    public class MoreViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public MarqueeTextView nameView;

        /**
         * Both row layouts must contain `iv_more` and `tv_name`, and `tv_name` must be a
         * `MarqueeTextView`, or the cast here throws.
         */
        public MoreViewHolder(View itemView) {
            super(itemView);
            this.iconView = itemView.findViewById(R.id.iv_more);
            this.nameView = (MarqueeTextView) itemView.findViewById(R.id.tv_name);
        }
    }

    /**
     * Has no methods. The only implementation this adapter accepts is `MoreAdapterCallback`, which
     * the click handler casts to in order to reach its activity.
     */
    public interface OnItemClickListener {
    }
}
