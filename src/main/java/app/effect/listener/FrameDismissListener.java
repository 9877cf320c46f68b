/*
 * When the frame download dialog is dismissed, for any reason, this broadcasts
 * "start_sleep_timer". That answers the "stop_sleep_timer" broadcast the item click sends when a
 * download begins.
 */
package app.effect.listener;

import android.content.DialogInterface;
import android.content.Intent;

import com.camera.iphone11.pro.flyu.OnlineFrameEffectAdapter;

import app.math.CommonUtils;

public class FrameDismissListener implements DialogInterface.OnDismissListener {
    public final OnlineFrameEffectAdapter adapter;

    public FrameDismissListener(OnlineFrameEffectAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        CommonUtils.sendPackageBroadcast(adapter.context, new Intent("start_sleep_timer"), adapter.context);
    }
}
