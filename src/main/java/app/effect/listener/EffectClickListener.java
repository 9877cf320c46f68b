/*
 * Handles a tap on an EffectAdapter row, first running a gate for users whose preferences set
 * neither "is_remove_ad" nor "is_prime_month". For those users, rows 0 to 9 send a
 * "show_prime_view" broadcast instead of selecting, and other rows may be consumed by the
 * rate-dialog counter. That counter, RateDialogHelper.clickCount, is static and shared with
 * SummerEffectClickListener. A tap that passes the gate sets the adapter's selection, redraws, and
 * reports the chosen EffectItem, or null for row 0, to the listener cast to EffectSelectListener.
 */
package app.effect.listener;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import app.effect.model.EffectCatalog;
import app.math.CommonUtils;
import app.ui.listeners.EffectSelectListener;
import com.camera.iphone11.pro.flyu.EffectAdapter;
import app.common.rate.RateDialogHelper;

public class EffectClickListener implements View.OnClickListener {
    public final EffectAdapter adapter;
    public final int position;

    public EffectClickListener(EffectAdapter adapter, int position) {
        super();
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (PreferenceManager.getDefaultSharedPreferences(adapter.context).getBoolean("is_remove_ad", false)
                || PreferenceManager.getDefaultSharedPreferences(adapter.context).getBoolean("is_prime_month", false)) {
            // no ads
        } else {
            if (position <= 9) {
                Context context = adapter.context;
                Intent intent = new Intent("show_prime_view");
                CommonUtils.sendPackageBroadcast(adapter.context, intent, context);
                return;
            }
            // The first gated tap after install only stores the current time under
            // "show_prime_rate_dialog_time" and returns without selecting anything.
            if (PreferenceManager.getDefaultSharedPreferences(adapter.context).getBoolean("prime_is_need_to_show_rate_dialog", true)) {
                if (!PreferenceManager.getDefaultSharedPreferences(adapter.context)
                        .getBoolean("prime_first_show_mix_rate_dialog", false)) {
                    CommonUtils.putPrefBooleanDefault(adapter.context, "prime_first_show_mix_rate_dialog", true);
                    CommonUtils.putCurrentTime
                            (PreferenceManager.getDefaultSharedPreferences(adapter.context).edit(), "show_prime_rate_dialog_time");
                    return;
                }

                RateDialogHelper.clickCount++;
                // Every second counted tap checks the elapsed time. It shows the rate dialog only
                // when more than 28800 seconds (8 hours) have passed since the stored time; e.g. 9
                // hours gives 32400 > 28800, so the dialog opens and the tap is swallowed.
                // Otherwise the counter resets and the tap goes on to select.
                if (RateDialogHelper.clickCount == 2) {
                    if ((System.currentTimeMillis() - PreferenceManager.getDefaultSharedPreferences(adapter.context).getLong("show_prime_rate_dialog_time", 0))
                            / 1000 > (60 * 60 * 8)) {
                        RateDialogHelper.clickCount = 0;
                        RateDialogHelper.show(adapter.context);
                        CommonUtils.putPrefBooleanDefault(adapter.context, "prime_other_show_mix_rate_dialog", true);
                        CommonUtils.putCurrentTime
                                (PreferenceManager.getDefaultSharedPreferences(adapter.context).edit(), "show_prime_rate_dialog_time");
                        return;
                    } else {
                        RateDialogHelper.clickCount = 0;
                    }
                }
            }
        }

        adapter.selectedPosition = position;
        adapter.notifyDataSetChanged();
        // Row 0 reports null rather than items.get(0).
        if (position == 0) {
            if (adapter.onEffectChangeListener != null) {
                ((EffectSelectListener) adapter.onEffectChangeListener).onEffectSelected(null);
            }
        } else {
            if (adapter.onEffectChangeListener != null) {
                EffectCatalog.EffectItem item = adapter.items.get(position);
                ((EffectSelectListener) adapter.onEffectChangeListener).onEffectSelected(item);
            }
        }
    }
}
