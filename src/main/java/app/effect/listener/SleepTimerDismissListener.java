/*
 * Sends the "start_sleep_timer" action through CommonUtils.sendPackageBroadcast, using the
 * adapter's context, each time the dialog this is attached to is dismissed, whatever closed it.
 */
package app.effect.listener;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import app.math.CommonUtils;
import com.camera.iphone11.pro.flyu.OnlineScenesEffectAdapter;

public class SleepTimerDismissListener implements DialogInterface.OnDismissListener {
    public final OnlineScenesEffectAdapter adapter;

    public SleepTimerDismissListener(OnlineScenesEffectAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        Context context = adapter.context;
        Intent intent = new Intent("start_sleep_timer");
        CommonUtils.sendPackageBroadcast(adapter.context, intent, context);
    }
}
