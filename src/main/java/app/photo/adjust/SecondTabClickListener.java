/*
 * Handles a tap on the second tattoo tab, which depends on downloaded content. If
 * FeatureUnlockChecker reports the constellation content present, list 1 is loaded and only the
 * second label is highlighted. Otherwise the download is started and the tab backgrounds are left
 * unchanged. Exceptions are caught and dropped.
 */
package app.photo.adjust;

import android.view.View;

import com.camera.iphone11.pro.R;
import com.bramerel.adjustbody.AdjustLegActivity;

public class SecondTabClickListener implements View.OnClickListener {
    public final AdjustLegActivity activity;

    public SecondTabClickListener(AdjustLegActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            if (FeatureUnlockChecker.isConstellationDownloaded(activity)) {
                AdjustLegActivity.setupMuscleList(activity, 1);
                activity.tattoosSkeletonText.setBackgroundResource(R.drawable.item_tab_bg);
                activity.tattoosConstellationText.setBackgroundResource(R.drawable.item_tab_select_bg);
                activity.tattoosGorgeousText.setBackgroundResource(R.drawable.item_tab_bg);
                activity.tattoosAbsText.setBackgroundResource(R.drawable.item_tab_bg);
            } else {
                AdjustLegActivity.startConstellationDownload(activity);
            }
        } catch (Exception e) {
        }

    }
}
