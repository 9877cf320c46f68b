/*
 * A Runnable that passes its stored string, together with the owning ResponseRunnable's context,
 * to AppVariant.openMarket; it has no other effect.
 */
package app.data;

import app.common.base.variant.AppVariant;

public class ShowMessageTask implements Runnable {
    public final ResponseRunnable responseRunnable;
    public final String message;

    public ShowMessageTask(ResponseRunnable responseRunnable, String str) {
        this.responseRunnable = responseRunnable;
        this.message = str;
    }

    @Override
    public void run() {
        AppVariant.openMarket(this.responseRunnable.owner.context, this.message);
    }
}
