package app.ui.listeners;

import android.view.View;

import com.camera.iphone11.pro.R;
import com.camera.iphone11.pro.flyu.OnlineEffectAdapter;
import com.camera.iphone11.pro.flyu.OnlineNewEffectAdapter;
import com.camera.iphone11.pro.ui.MainMainS23GalaxyActivity;
import com.camera.iphone11.pro.ui.VelleLinApplication;
import app.effect.model.EffectCatalog.FilterItem;

/**
 * Applies an online FilterItem (from the online, "new" and "summer" effect lists), or turns effects
 * off when the active one is tapped again.
 */
public class EffectSelector implements OnlineEffectAdapter.EffectChangeListener, OnlineNewEffectAdapter.OnFilterSelectedListener {
    public final MainMainS23GalaxyActivity activity;

    public EffectSelector(MainMainS23GalaxyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOnlineEffectSelected(FilterItem filterItem) {
        // chọn lại cùng filter → reset toàn bộ effect
        final boolean isSameFilter =
                (activity.activeOnlineFilter != null)
                        && activity.activeOnlineFilter.name.equals(filterItem.name);

        // Sameness is by name only. There is no null case, so a null item throws
        // NullPointerException.
        if (isSameFilter) {
            activity.resetEffects();
            activity.previewContainer.setVisibility(View.INVISIBLE);
            activity.beautyClearButton.setVisibility(View.INVISIBLE);
            /* Hiện lại nút xoá beauty nếu đang có filter hoặc beauty  */
            if (activity.isFilterApplied || activity.beautyActive) {
                activity.beautyClearButton.setVisibility(View.VISIBLE);
            }
            return;
        }

        // áp dụng effect mới
        BlurUtil.makeTypeMap(filterItem.name);
        activity.isAutoFocus2 = true;
        boolean allowAutoFocus = true;

        if (allowAutoFocus) {
            activity.applyBeautyFromMode(10004);
        }

        // hiện previewContainer
        activity.previewContainer.setVisibility(View.VISIBLE);

        /* ẩn panel Face-Beauty khi áp dụng hiệu ứng */
        activity.beautyPanel.setVisibility(View.INVISIBLE);
        activity.applyEffectPack(filterItem);
        /* luôn hiện nút “Remove Beauty” ngay khi người dùng bấm effect */
        activity.beautyClearButton.setVisibility(View.VISIBLE);

        activity.updateHdrSetting();
        activity.disableTiltShift();        // tắt hiệu ứng Tilt-Shift

        activity.galleryButton.setImageResource(R.drawable.selector_sticker_slt);

        // bỏ lựa chọn ở các danh sách khác
        activity.effectAdapter.clearSelection();

        // Every other list is cleared, the built-in effectAdapter included, so only this list
        // shows a pick.
        activity.onlineGlassesAdapter.clearSelection();
        activity.onlineScenesAdapter.reset();
        activity.onlineFrameAdapter.clearSelection();
        activity.onlineNewAdapter.reset();
        activity.onlineSummerAdapter.reset();
        activity.downloadEffectAdapter.resetDownloads();

        // Unlike the built-in listener, face-lift and big-eyes are reset after the effect is
        // applied, and filterSetting is left untouched.
        activity.resetFaceliftAndBigEyes();

        VelleLinApplication.adsLoaded = false;
    }
}
