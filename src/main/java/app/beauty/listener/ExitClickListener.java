/*
 * Confirms leaving the editor from a dialog. The dialog is dismissed first. The
 * AppConfig.openResultOnExit flag then chooses between opening the result at the activity's output
 * path and finishing the activity with an exit animation.
 */
package app.beauty.listener;

import android.app.Dialog;
import android.view.View;

import com.camera.iphone11.pro.R;

import image.beauty.com.imagebeauty.MainS23GalaxyBeautyActivity;
import lib.base.common.RecyclerUtils;
import app.common.config.AppConfig;

public class ExitClickListener implements View.OnClickListener {

    public final MainS23GalaxyBeautyActivity activity;
    public final Dialog dialog;

    public ExitClickListener(MainS23GalaxyBeautyActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        if (AppConfig.openResultOnExit) {
            RecyclerUtils.openResult(activity, activity.outputPath);
        } else {
            activity.finish();
            // 0 means no enter animation, while activity_out animates the closing screen.
            activity.overridePendingTransition(0, R.anim.activity_out);
        }
    }
}
