/*
 * When the dialog is dismissed, builds an intent with the start_sleep_timer action and passes it
 * to CommonUtils.sendPackageBroadcast, with the tab adapter's context in two argument slots. That
 * context is read at dismiss time, not at construction.
 */
package app.ui.listeners;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.camera.iphone11.pro.ui.StickerTabAdapter;

import app.math.CommonUtils;

/**
 * Sends the start_sleep_timer broadcast when the dialog is dismissed.
 */
public class SleepTimerDismissListener implements DialogInterface.OnDismissListener {
    public final StickerTabAdapter tabAdapter;

    public SleepTimerDismissListener(StickerTabAdapter tabAdapter) {
        this.tabAdapter = tabAdapter;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        Context context = tabAdapter.context;
        Intent intent = new Intent("start_sleep_timer");
        CommonUtils.sendPackageBroadcast(tabAdapter.context, intent, context);
    }
}
