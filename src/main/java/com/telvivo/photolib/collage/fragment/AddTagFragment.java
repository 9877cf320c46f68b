/*
 * Switches the shared editor activity into and out of tag-sticker editing by changing its mode
 * field and the height of its pager. showTagEditor sets the mode to 7, shows the tag sticker view
 * and raises the pager to 70dp. resetImageView sets the mode back to 0 and lowers the pager to
 * 50dp; resetLayoutHeight lowers the pager without changing the mode. isReady depends on that mode
 * having been reset.
 */
package com.telvivo.photolib.collage.fragment;

import android.view.View;
import android.widget.LinearLayout;

import app.common.config.AppConfig;
import app.util.DensityUtils;

public class AddTagFragment extends com.brinelin.imageeditlibrary.editimage.fragment.AddTagFragment {

    public AddTagFragment() {
        getClass().getSimpleName();
    }

    @Override
    public void showTagEditor() {
        // Mode 7 stays set until resetImageView puts it back to 0, and isReady returns false while
        // it is set.
        activity.currentMode = 7;
        activity.tagStickerView.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) activity.viewPager.getLayoutParams();
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        params.height = DensityUtils.dpToPx(70.0F);
        activity.viewPager.setLayoutParams(params);
    }

    public void resetLayoutHeight(){
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) activity.viewPager.getLayoutParams();
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        params.height = DensityUtils.dpToPx(50.0F);
        activity.viewPager.setLayoutParams(params);
    }

    @Override
    public void resetImageView() {
        activity.currentMode = 0;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) activity.viewPager.getLayoutParams();
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        params.height = DensityUtils.dpToPx(50.0F);
        activity.viewPager.setLayoutParams(params);
    }

    @Override
    public boolean isReady(){
        boolean isReady = false;
        try{
            // This is true only when the fragment is hidden and the mode is 0. Any exception, such
            // as activity still being null, leaves the result false.
            if (!isVisible() && activity.currentMode == 0){
                isReady = true;
            }
        }catch (Exception e){
        }
        return isReady;
    }

    @Override
    public void onStickerAdded(int currentImageIndex) {
        getContext();
        boolean isEnabled = AppConfig.enabled;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
