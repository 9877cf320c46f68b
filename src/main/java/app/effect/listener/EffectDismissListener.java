/*
 * Sends the start_sleep_timer broadcast through CommonUtils.sendPackageBroadcast whenever the
 * dialog this listener is registered on is dismissed, the counterpart of the stop_sleep_timer
 * broadcast the click listeners send when a download dialog opens.
 */
package app.effect.listener;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.camera.iphone11.pro.flyu.OnlineEffectAdapter;

import app.math.CommonUtils;

public class EffectDismissListener implements DialogInterface.OnDismissListener {
    private final OnlineEffectAdapter adapter;

    public EffectDismissListener(OnlineEffectAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        Context context = this.adapter.context;
        Intent intent = new Intent("start_sleep_timer");
        CommonUtils.sendPackageBroadcast(this.adapter.context, intent, context);
    }
}
