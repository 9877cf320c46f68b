package app.ui.listeners;

import android.view.View;

import app.effect.model.EffectCatalog;
import com.camera.iphone11.pro.R;
import com.camera.iphone11.pro.flyu.DownloadEffectAdapter;
import com.camera.iphone11.pro.ui.MainMainS23GalaxyActivity;
import com.camera.iphone11.pro.ui.VelleLinApplication;

/**
 * Listener fired when the user selects a sticker/effect from the
 * {@link DownloadEffectAdapter}. Tapping the already selected sticker
 * deselects it; otherwise the sticker is applied and the other effect
 * adapters are reset.
 */
public class StickerSelectionListener implements DownloadEffectAdapter.OnEffectChangeListener {

    private final MainMainS23GalaxyActivity activity;

    public StickerSelectionListener(MainMainS23GalaxyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStickerSelected(EffectCatalog.FilterItem item) {
        // If the same sticker is already selected, toggle it off (deselect)
        if (activity.currentEffect != null && activity.currentEffect.name.equals(item.name)) {
            activity.resetEffects();
            activity.previewContainer.setVisibility(View.INVISIBLE);
            activity.beautyClearButton.setVisibility(View.INVISIBLE);
            // The clear button stays visible after a deselect while a filter or beauty setting is
            // still active.
            if (activity.isFilterApplied || activity.beautyActive) {
                activity.beautyClearButton.setVisibility(View.VISIBLE);
            }
            return;
        }

        BlurUtil.makeTypeMap(item.name);
        // Constant true, so applyBeautyFromMode always runs in this path.
        final boolean stickerCompleted = true; // always true in current flow

        activity.isAutoFocus2 = true;
        if (stickerCompleted) {
            activity.applyBeautyFromMode(10004);
        }
        activity.previewContainer.setVisibility(View.VISIBLE);
        activity.beautyPanel.setVisibility(View.INVISIBLE);
        // The effect pack is applied after the preview container is made visible.
        activity.applyEffectPack(item);

        activity.beautyClearButton.setVisibility(View.VISIBLE);
        activity.updateHdrSetting();
        activity.disableTiltShift();
        activity.galleryButton.setImageResource(R.drawable.selector_sticker_slt);

        // ---- Reset all other effect recycler adapters ----
        activity.effectAdapter.clearSelection();
        activity.onlineEffectAdapter.clearSelection();
        activity.onlineGlassesAdapter.clearSelection();
        activity.onlineScenesAdapter.reset();
        activity.onlineFrameAdapter.clearSelection();
        activity.onlineNewAdapter.reset();
        activity.onlineSummerAdapter.reset();

        activity.resetFaceliftAndBigEyes();

        // Names containing "scenes" or "frame" set adsLoaded.
        boolean isSceneOrFrame = item.name.contains("scenes") || item.name.contains("frame");
        if (isSceneOrFrame) {
            VelleLinApplication.adsLoaded = true;
        }
    }
}
