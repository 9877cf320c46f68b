/*
 * Reacts to a pick in the online frame effect list by toggling that effect on the main camera
 * activity. A name that differs from the activity's selectedEffect, or any pick while nothing is
 * selected, applies the item, shows the preview container and clears the picks held by the other
 * effect adapters, so only one list shows a selection. Picking the item that is already selected
 * undoes it through resetEffects.
 */
package app.ui.listeners;

import android.view.View;

import app.effect.model.EffectCatalog;

import com.camera.iphone11.pro.R;
import com.camera.iphone11.pro.flyu.OnlineFrameEffectAdapter;
import com.camera.iphone11.pro.ui.MainMainS23GalaxyActivity;
import com.camera.iphone11.pro.ui.VelleLinApplication;

public class FrameEffectSelectListener implements OnlineFrameEffectAdapter.FrameEffectChangeListener {
    public final MainMainS23GalaxyActivity activity;

    public FrameEffectSelectListener(MainMainS23GalaxyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEffectSelected(EffectCatalog.FilterItem item) {
        boolean forceVisible = true;

        // Names are the identity test: picking frame A while A is selected takes the else branch
        // and cancels, while picking B replaces A.
        if (activity.selectedEffect == null || !activity.selectedEffect.name.equals(item.name)) {
            // 选中新效果
            BlurUtil.makeTypeMap(item.name);
            activity.isAutoFocus2 = true;

            if (forceVisible) {
                activity.applyBeautyFromMode(10004);
            }

            activity.previewContainer.setVisibility(View.VISIBLE);
            activity.beautyPanel.setVisibility(View.INVISIBLE);
            activity.applyEffectPack(item);
            activity.beautyClearButton.setVisibility(View.VISIBLE);
            activity.updateHdrSetting();
            activity.disableTiltShift();

            activity.galleryButton.setImageResource(R.drawable.selector_sticker_slt);

            // The frame adapter itself is not in this clearing list, so its own highlight stays.
            activity.effectAdapter.clearSelection();
            activity.onlineEffectAdapter.clearSelection();
            activity.onlineGlassesAdapter.clearSelection();
            activity.onlineScenesAdapter.reset();
            activity.onlineNewAdapter.reset();
            activity.onlineSummerAdapter.reset();
            activity.downloadEffectAdapter.resetDownloads();
            activity.resetFaceliftAndBigEyes();

            VelleLinApplication.adsLoaded = true;
        } else {
            // 取消选中
            activity.resetEffects();
            activity.previewContainer.setVisibility(View.INVISIBLE);
            activity.beautyClearButton.setVisibility(View.INVISIBLE);
            // The clear button is hidden first and shown again only while a filter or beauty
            // setting is still active, so it stays reachable for those.
            if (activity.isFilterApplied || activity.beautyActive) {
                activity.beautyClearButton.setVisibility(View.VISIBLE);
            }
        }
    }
}
