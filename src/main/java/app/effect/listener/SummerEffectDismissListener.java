/*
 * Sends start_sleep_timer through CommonUtils.sendPackageBroadcast, using the summer effect
 * adapter's context, each time the dialog it is registered on is dismissed, just as
 * EffectDismissListener does for the online effect adapter.
 */
package app.effect.listener;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.camera.iphone11.pro.flyu.OnlineSummerEffectAdapter;

import app.math.CommonUtils;

public class SummerEffectDismissListener implements DialogInterface.OnDismissListener {
    private final OnlineSummerEffectAdapter adapter;

    public SummerEffectDismissListener(OnlineSummerEffectAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        Context context = this.adapter.context;
        Intent intent = new Intent("start_sleep_timer");
        CommonUtils.sendPackageBroadcast(this.adapter.context, intent, context);
    }
}
