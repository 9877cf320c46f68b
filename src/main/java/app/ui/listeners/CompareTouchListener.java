/*
 * Temporarily switches the camera preview to its unprocessed look while the compare button is
 * held. On press it saves the renderer's filter type into the activity and switches to no filter.
 * It also zeroes beauty and tone, installs an empty effect and caps the zoom level. On release or
 * cancel it restores a filter, then the first saved effect it finds, and re-applies any non-zero
 * beauty and tone levels. The activity's isAutoFocus2 flag stays false while the original is shown
 * and is set true only when an effect is restored.
 */
package app.ui.listeners;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.camera.iphone11.pro.R;
import com.camera.iphone11.pro.filter.helper.FilterType;
import com.camera.iphone11.pro.ui.MainMainS23GalaxyActivity;

import app.effect.filter.CameraListener;
import app.effect.model.EffectPaths;

import java.io.File;

/**
 * Shows the unfiltered preview while pressed and restores the current filter
 * and effect when released.
 */
public class CompareTouchListener implements View.OnTouchListener {
    public final MainMainS23GalaxyActivity activity;

    public CompareTouchListener(MainMainS23GalaxyActivity activity) {
        this.activity = activity;
    }

    /**
     * Returning true consumes the whole gesture, so ACTION_UP is delivered here after ACTION_DOWN.
     * ACTION_CANCEL is handled like ACTION_UP, so the current filter and effect are restored if a gesture is cancelled.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Saved before switching to NONE so the release branch can put it back; it is
                // overwritten on every press.
                activity.currentFilter = activity.glRender.filterType;
                activity.glRender.setFilterType(FilterType.NONE);
                // Reset beauty and tone levels
                activity.glRender.setBeautyLevel(activity, 0);
                activity.glRender.setToneLevel(0);

                // Apply an empty effect while the original is shown
                CameraListener noMayFilter = activity.createFilter(-1,
                        EffectPaths.getLocalEffectDir() + File.separator + "none");
                noMayFilter.activity = activity;
                // Without a filter helper the empty effect is built but not installed, and
                // currentEffect keeps its earlier value.
                if (activity.cameraFilterHelper != null) {
                    activity.currentEffect = noMayFilter;
                    noMayFilter.setEffectSource(activity.effectLoader.getEffectSource());
                    activity.cameraFilterHelper.drawFrame(activity.currentEffect);
                }

                // The cap persists after release: a zoom level of 8 becomes 5 and is not put back.
                if (activity.zoomLevel > 5)
                    activity.zoomLevel = 5;
                if (activity.cameraFilterHelper != null && activity.cameraFilterHelper.render != null)
                    activity.cameraFilterHelper.render.updateFilterState(activity.zoomLevel);
                activity.isAutoFocus2 = false;
                activity.showMessage(activity.getResources().getString(R.string.original));
                activity.beautyClearButton.setImageResource(R.drawable.ic_compare_pressed);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float density = MainMainS23GalaxyActivity.aspectRatio;
                TextView textView = activity.findViewById(R.id.show_message);
                // The message view may be absent from the layout, so it is hidden only when found.
                if (textView != null)
                    textView.setVisibility(View.GONE);
                // A downloaded filter (its file and type) takes priority over the filter type saved
                // on press.
                if (activity.selectedCustomFilter != null && activity.selectedCustomFilterType != null)
                    activity.glRender.setFilterFromAsset(activity.selectedCustomFilter, activity.selectedCustomFilterType);
                else
                    activity.glRender.setFilterType(activity.currentFilter);

                // Restore order: activeFilter comes first, with filterSetting applied in its place
                // when set. Otherwise the selected effect pack is used, then the current asset. If
                // none of them is set, the flag stays false.
                if (activity.activeFilter != null) {
                    if (activity.filterSetting != null) {
                        activity.applyEffectItem(activity.filterSetting);
                        activity.isAutoFocus2 = true;
                    } else {
                        activity.applyEffectItem(activity.activeFilter);
                        activity.isAutoFocus2 = true;
                    }
                } else if (activity.selectedFilterItem != null) {
                    activity.applyEffectPack(activity.selectedFilterItem);
                    activity.isAutoFocus2 = true;
                } else if (activity.currentAsset != null) {
                    activity.selectFilter(activity.currentAsset);
                    activity.isAutoFocus2 = true;
                } else {
                    activity.isAutoFocus2 = false;
                }

                // A zero level is skipped because the press already set both levels to zero, so
                // the preview keeps the reset value.
                if (activity.beautyLevel != 0)
                    activity.glRender.setBeautyLevel(activity, activity.beautyLevel);
                if (activity.currentIndex != 0)
                    activity.glRender.setToneLevel(activity.currentIndex);

                activity.beautyClearButton.setImageResource(R.drawable.ic_compare);
                break;
        }

        return true;
    }
}
