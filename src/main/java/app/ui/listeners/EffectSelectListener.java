/*
 * Handles a choice in the built-in effect list. A null choice clears effects and the list
 * selection. Picking the active effect again resets effects. Any other choice applies the effect:
 * the preview shows, the beauty panel hides and tilt-shift turns off. Every online and downloaded
 * list is then deselected, so only this list keeps a selection.
 */
package app.ui.listeners;

import android.view.View;

import com.camera.iphone11.pro.R;
import com.camera.iphone11.pro.flyu.EffectAdapter;
import com.camera.iphone11.pro.ui.MainMainS23GalaxyActivity;
import com.camera.iphone11.pro.ui.VelleLinApplication;
import app.effect.model.EffectCatalog;
import app.effect.model.EffectCatalog.EffectItem;

public class EffectSelectListener implements EffectAdapter.OnEffectChangeListener {
    public final MainMainS23GalaxyActivity activity;

    public EffectSelectListener(MainMainS23GalaxyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEffectSelected(EffectItem effectItem) {
        /* ====== EFFECT = NULL ====== */
        if (effectItem == null) {
            // resetEffects runs first, and the HDR setting is refreshed only after tilt-shift has
            // been handled, so it reflects the cleared state.
            activity.resetEffects();
            MainMainS23GalaxyActivity.onTiltShiftClicked(activity);
            activity.updateHdrSetting();
            activity.previewContainer.setVisibility(View.INVISIBLE);
            activity.beautyPanel.setVisibility(View.INVISIBLE);
            activity.beautyClearButton.setVisibility(View.INVISIBLE);
            // While tilt-shift is still on, the first list item stays highlighted, so the list is
            // never left with no selection.
            if (activity.isTiltShiftOn() || activity.isTiltLineShift()) {
                activity.effectAdapter.selectedPosition = 0;
                activity.effectAdapter.notifyDataSetChanged();
            } else {
                activity.effectAdapter.clearSelection();          // bỏ tích cũ
            }

            activity.closeMoreMenu();
            return;
        }

        /* ===== CHỌN LẠI CÙNG EFFECT ===== */
        if (activity.activeFilter != null && activity.activeFilter.equals(effectItem)) {
            // The same item counts as reselected only when it equals activeFilter. After the reset
            // the remove button hides, and it comes back only if a filter or beauty survived the
            // reset.
            activity.resetEffects();
            activity.previewContainer.setVisibility(View.INVISIBLE);
            activity.beautyClearButton.setVisibility(View.INVISIBLE);
            /*  Hiện lại nút xoá beauty nếu đang có filter hoặc beauty  */
            if (activity.isFilterApplied || activity.beautyActive) {
                activity.beautyClearButton.setVisibility(View.VISIBLE);
            }
            return;
        }

        /* ===== ÁP DỤNG EFFECT MỚI ===== */
        String symbol  = String.valueOf(EffectCatalog.effects.indexOf(effectItem));
        BlurUtil.makeTypeMap(symbol);
        activity.isAutoFocus2 = true;
        boolean allow  = true;

        if (allow) {
            activity.applyBeautyFromMode(10004);
        }

        /* ——— cập nhật UI ——— */
        activity.previewContainer.setVisibility(View.VISIBLE);
        activity.beautyPanel.setVisibility(View.INVISIBLE);
        /* luôn hiện nút “Remove Beauty” ngay khi click effect */
        activity.beautyClearButton.setVisibility(View.VISIBLE);
        activity.galleryButton.setImageResource(R.drawable.selector_sticker_slt);
        activity.updateHdrSetting();
        activity.disableTiltShift();

        /* Chỉ hiệu ứng đầu tiên giữ lại filterSetting */
        if (!effectItem.equals(EffectCatalog.effects.get(0))) {
            activity.filterSetting = null;
        }

        activity.resetFaceliftAndBigEyes();
        activity.applyEffectItem(effectItem);

        /* —— xoá lựa chọn ở online list —— */
        activity.onlineEffectAdapter.clearSelection();
        activity.onlineGlassesAdapter.clearSelection();
        activity.onlineScenesAdapter.reset();
        activity.onlineFrameAdapter.clearSelection();
        activity.onlineNewAdapter.reset();
        activity.onlineSummerAdapter.reset();
        activity.downloadEffectAdapter.resetDownloads();
        // The application-wide adsLoaded flag is cleared each time a new built-in effect is
        // applied.
        VelleLinApplication.adsLoaded = false;

        effectItem.name.equals("10012_2");
    }
}
