/*
 * Broadcasts start_sleep_timer when the effect download dialog is dismissed, undoing the
 * stop_sleep_timer broadcast that OnlineEffectClickListener sent when it opened the dialog.
 */
package app.effect.listener;

import android.content.DialogInterface;
import android.content.Intent;

import com.camera.iphone11.pro.flyu.OnlineNewEffectAdapter;

import app.math.CommonUtils;

public class SleepTimerDismissListener2 implements DialogInterface.OnDismissListener {
    private final OnlineNewEffectAdapter adapter;

    public SleepTimerDismissListener2(OnlineNewEffectAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Runs on every dismissal, whether from the close button or from a finished download.
        CommonUtils.sendPackageBroadcast(adapter.context, new Intent("start_sleep_timer"), adapter.context);
    }

}
