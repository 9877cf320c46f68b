/*
 * Handles a tap on the third tattoo tab, which depends on downloaded content. If
 * FeatureUnlockChecker reports the gorgeous content present, list 2 is loaded and only the third
 * label is highlighted. Otherwise the download is started and the tab backgrounds are left
 * unchanged. Exceptions are caught and dropped.
 */
package app.photo.adjust;

import android.view.View;

import com.camera.iphone11.pro.R;
import com.bramerel.adjustbody.AdjustLegActivity;

public class ThirdTabClickListener implements View.OnClickListener {
    public final AdjustLegActivity activity;

    public ThirdTabClickListener(AdjustLegActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            if (FeatureUnlockChecker.isGorgeousDownloaded(activity)) {
                AdjustLegActivity.setupMuscleList(activity, 2);
                activity.tattoosSkeletonText.setBackgroundResource(R.drawable.item_tab_bg);
                activity.tattoosConstellationText.setBackgroundResource(R.drawable.item_tab_bg);
                activity.tattoosGorgeousText.setBackgroundResource(R.drawable.item_tab_select_bg);
                activity.tattoosAbsText.setBackgroundResource(R.drawable.item_tab_bg);
            } else {
                AdjustLegActivity.startGorgeousDownload(activity);
            }
        } catch (Exception e) {
        }
    }
}
