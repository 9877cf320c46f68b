/*
 * Handles a pick in the online glasses effect list on the main camera activity, using the effect
 * name to choose between cancelling and applying. Picking the current selectedEffect again resets
 * effects and returns early. Any other pick applies the item, shows the preview, and clears the
 * picks held by the other effect adapters.
 */
package app.ui.listeners;

import android.view.View;

import app.effect.model.EffectCatalog;

import com.camera.iphone11.pro.R;
import com.camera.iphone11.pro.flyu.OnlineGlassesEffectAdapter;
import com.camera.iphone11.pro.ui.MainMainS23GalaxyActivity;
import com.camera.iphone11.pro.ui.VelleLinApplication;

// ==================== 效果选择监听器 ====================

public class GlassesEffectSelectListener implements OnlineGlassesEffectAdapter.GlassesEffectChangeListener {
    public final MainMainS23GalaxyActivity activity;

    public GlassesEffectSelectListener(MainMainS23GalaxyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEffectSelected(EffectCatalog.FilterItem item) {
        boolean forceVisible = true;

        // Unlike the frame and scene listeners, the cancel case is tested first and leaves with
        // return, so the apply steps below run only for a new name.
        if (activity.selectedEffect != null && activity.selectedEffect.name.equals(item.name)) {
            // 取消选中
            activity.resetEffects();
            activity.previewContainer.setVisibility(View.INVISIBLE);
            // The clear button is hidden, then shown again if a filter or beauty setting is still
            // on.
            activity.beautyClearButton.setVisibility(View.INVISIBLE);
            if (activity.isFilterApplied || activity.beautyActive) {
                activity.beautyClearButton.setVisibility(View.VISIBLE);
            }
            return;
        }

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

        // The glasses adapter is not in this list, so it keeps its own selection.
        activity.effectAdapter.clearSelection();
        activity.onlineEffectAdapter.clearSelection();
        activity.onlineScenesAdapter.reset();
        activity.onlineFrameAdapter.clearSelection();
        activity.onlineNewAdapter.reset();
        activity.onlineSummerAdapter.reset();
        activity.downloadEffectAdapter.resetDownloads();
        activity.resetFaceliftAndBigEyes();

        VelleLinApplication.adsLoaded = false;
    }
}
