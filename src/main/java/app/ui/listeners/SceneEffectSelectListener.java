/*
 * Handles a pick in the online scenes effect list on the main camera activity by toggling that
 * effect by name. A name different from selectedEffect, or a pick while nothing is selected,
 * applies the item, shows the preview, refreshes moreAdapter and clears the other effect lists.
 * Picking the same name again resets effects instead.
 */
package app.ui.listeners;

import android.view.View;

import app.effect.model.EffectCatalog;

import com.camera.iphone11.pro.R;
import com.camera.iphone11.pro.flyu.OnlineScenesEffectAdapter;
import com.camera.iphone11.pro.ui.MainMainS23GalaxyActivity;
import com.camera.iphone11.pro.ui.VelleLinApplication;

public class SceneEffectSelectListener implements OnlineScenesEffectAdapter.SceneEffectChangeListener {
    public final MainMainS23GalaxyActivity activity;

    public SceneEffectSelectListener(MainMainS23GalaxyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEffectSelected(EffectCatalog.FilterItem item) {
        boolean forceVisible = true;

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
            // Of the effect listeners here, only this one refreshes moreAdapter after applying the
            // effect.
            activity.moreAdapter.notifyDataSetChanged();

            activity.galleryButton.setImageResource(R.drawable.selector_sticker_slt);

            // onlineScenesAdapter is absent from this list, so the scene highlight remains while
            // the others are cleared or reset.
            activity.effectAdapter.clearSelection();
            activity.onlineEffectAdapter.clearSelection();
            activity.onlineGlassesAdapter.clearSelection();
            activity.onlineFrameAdapter.clearSelection();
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
            // After cancelling, the clear button stays visible if a filter or beauty setting is
            // still active.
            if (activity.isFilterApplied || activity.beautyActive) {
                activity.beautyClearButton.setVisibility(View.VISIBLE);
            }
        }
    }
}
