/*
 * Handles a tap on the first tattoo tab. It loads list 0 through setupMuscleList, gives the first
 * tab's label the selected background and gives the other three the plain one. Exceptions are
 * caught and dropped, so a failing tap does not crash the screen.
 */
package app.photo.adjust;

import android.view.View;

import com.camera.iphone11.pro.R;
import com.bramerel.adjustbody.AdjustLegActivity;

public class FirstTabClickListener implements View.OnClickListener {
    public final AdjustLegActivity activity;

    public FirstTabClickListener(AdjustLegActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            AdjustLegActivity.setupMuscleList(activity, 0);
            activity.tattoosSkeletonText.setBackgroundResource(R.drawable.item_tab_select_bg);
            activity.tattoosConstellationText.setBackgroundResource(R.drawable.item_tab_bg);
            activity.tattoosGorgeousText.setBackgroundResource(R.drawable.item_tab_bg);
            activity.tattoosAbsText.setBackgroundResource(R.drawable.item_tab_bg);
        } catch (Exception e) {
        }

    }
}
