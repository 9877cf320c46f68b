/*
 * Handles a tap on a summer effect row. After the same rate-dialog gate as EffectClickListener, it
 * reads the stored "summer_<position>" state and either selects the already-extracted effect,
 * starts a download, or does nothing. A download builds a dialog kept in adapter.downloadDialog
 * and starts an OkGo GET tagged with index, whose result goes to SummerDownloadCallback.
 * SummerDownloadCancelListener sits on the close icon and SummerEffectDismissListener handles
 * dismissal. position is the effect number used in keys, file and folder names; index is the list
 * row, used for selection, logo, URL and tag.
 */
package app.effect.listener;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import app.data.NetworkUtil;
import app.effect.model.EffectCatalog;
import app.math.CommonUtils;
import app.ui.listeners.EffectSelector;
import com.camera.iphone11.pro.R;
import com.camera.iphone11.pro.flyu.OnlineSummerEffectAdapter;
import com.camera.iphone11.pro.ui.MarqueeTextView;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.lzy.okgo.request.GetRequest;
import app.common.base.toast.ToastUtil;
import app.common.rate.RateDialogHelper;
import app.util.DensityUtils;

import java.io.File;

public class SummerEffectClickListener implements View.OnClickListener {
    public final OnlineSummerEffectAdapter adapter;
    public final int position;
    public final int index;
    public final OnlineSummerEffectAdapter.ViewHolder holder;

    public SummerEffectClickListener(OnlineSummerEffectAdapter adapter, int position, int index,
                                     OnlineSummerEffectAdapter.ViewHolder holder) {
        super();
        this.adapter = adapter;
        this.position = position;
        this.index = index;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // Users with "is_remove_ad" or "is_prime_month" skip the gate. For others, the first gated
        // tap only stores the time and returns. After that, every second tap shows the rate dialog
        // and is swallowed if more than 8 hours have passed; otherwise the counter resets.
        // RateDialogHelper.clickCount is static, so taps counted in EffectClickListener add to the
        // same count.
        if (!PreferenceManager.getDefaultSharedPreferences(adapter.context).getBoolean("is_remove_ad", false)
                && !PreferenceManager.getDefaultSharedPreferences(adapter.context).getBoolean("is_prime_month", false)) {
            if (PreferenceManager.getDefaultSharedPreferences(adapter.context).getBoolean("prime_is_need_to_show_rate_dialog", true)) {
                if (!PreferenceManager.getDefaultSharedPreferences(adapter.context)
                        .getBoolean("prime_first_show_mix_rate_dialog", false)) {
                    CommonUtils.putPrefBooleanDefault(adapter.context, "prime_first_show_mix_rate_dialog", true);
                    CommonUtils.putCurrentTime
                            (PreferenceManager.getDefaultSharedPreferences(adapter.context).edit(), "show_prime_rate_dialog_time");
                    return;
                }
                RateDialogHelper.clickCount++;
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
        String state = PreferenceManager.getDefaultSharedPreferences(adapter.context)
                .getString("summer_" + position, null);
        File dir = new File(adapter.effectDir +
                File.separator + "summer_" + position);
        // A "downloaded" state is acted on only if the folder still exists. If the folder is gone,
        // adapter.handleMissingEffect runs and the state is cleared so the next tap downloads
        // again.
        if (state != null && state.equals("downloaded")) {
            if (dir.exists() && dir.isDirectory()) {
                adapter.selectedPosition = index;
                EffectCatalog.FilterItem item = new EffectCatalog.FilterItem("summer_" + position, 3, dir.getPath(), "summer_" + position, "effect");
                if (adapter.onEffectChangeListener != null) {
                    ((EffectSelector) adapter.onEffectChangeListener).onOnlineEffectSelected(item);
                }
                adapter.notifyDataSetChanged();
            } else {
                adapter.handleMissingEffect();
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(adapter.context).edit();
                CommonUtils.appendIndexAndPutString(new StringBuilder().append("summer_"), position, editor, null);
            }
        } else {
            if (NetworkUtil.isNetworkAvailable(adapter.context)) {
                // Only a null state starts a download; "downloading" or any other value makes the
                // tap do nothing, so a second tap cannot launch a duplicate request.
                if (state == null) {
                    holder.progressView.setVisibility(View.VISIBLE);
                    holder.progressView.start();
                    holder.downloadIcon.setVisibility(View.GONE);
                    holder.statusView.setVisibility(View.GONE);
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(adapter.context).edit();
                    CommonUtils.appendIndexAndPutString(new StringBuilder().append("summer_"), position, editor, "downloading");

                    long startTime = System.currentTimeMillis();
                    View dialogView = View.inflate(adapter.context, R.layout.dialog_download, null);
                    ImageView logo = (ImageView) dialogView.findViewById(R.id.logo);
                    ImageView close = (ImageView) dialogView.findViewById(R.id.close);
                    MarqueeTextView content = (MarqueeTextView) dialogView.findViewById(R.id.content);
                    NumberProgressBar progressBar = (NumberProgressBar) dialogView.findViewById(R.id.number_bar);
                    progressBar.setReachedBarColor(adapter.context.getResources().getColor(R.color.s10_accent_color));
                    progressBar.setProgressTextColor(adapter.context.getResources().getColor(R.color.s10_accent_color));
                    logo.setImageResource(adapter.logoRes[index]);
                    adapter.downloadDialog = new Dialog(adapter.context);
                    adapter.downloadDialog.setContentView(dialogView);
                    adapter.downloadDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    // The title divider is looked up by its platform resource name; when nothing
                    // is found, divider is null and the recolouring is skipped.
                    int dividerId = adapter.context.getResources().getIdentifier("android:id/titleDivider", null, null);
                    View divider = adapter.downloadDialog.findViewById(dividerId);
                    if (divider != null) {
                        divider.setBackgroundColor(Color.TRANSPARENT);
                    }
                    // The URL list is indexed by row, e.g. row 3 needs at least 4 URLs; with
                    // fewer, the dialog shows the busy message and no request is made.
                    if (adapter.downloadUrls.size() > 0 && adapter.downloadUrls.size() > index) {
                        // The arguments cross over: the callback's index receives this listener's
                        // position (effect number) and its position receives index (row and tag),
                        // so the callback's cancelTag matches the tag set here. The zip is saved
                        // as filesDir/camera/summer_<position>.zip.
                        String url = adapter.downloadUrls.get(index);
                        ((GetRequest) new GetRequest<>(url).tag(index))
                                .execute(new SummerDownloadCallback(adapter,
                                        adapter.context.getFilesDir().getAbsolutePath() + File.separator + "camera",
                                        CommonUtils.concatStringIntString("summer_", position, ".zip"), holder, position, index,
                                        content, progressBar, startTime));
                    } else {
                        content.setText("The server is busy, please try later");
                    }
                    // Likewise the cancel listener gets index as its tag position and position as
                    // its summerId.
                    close.setOnClickListener(new SummerDownloadCancelListener(adapter, index, holder, position));
                    adapter.downloadDialog.setOnDismissListener(new SummerEffectDismissListener(adapter));
                    // show() runs before the window attributes are read and changed: width is 305
                    // dp converted to pixels, height wraps content, and the dialog is centred
                    // vertically. Being non-cancelable, the dialog is not closed by back presses
                    // or outside touches. Any exception here is ignored.
                    try {
                        adapter.downloadDialog.show();
                        WindowManager.LayoutParams attributes = adapter.downloadDialog.getWindow().getAttributes();
                        attributes.width = Math.round(DensityUtils.dpToPx(305.0F));
                        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        attributes.gravity = Gravity.CENTER_VERTICAL;
                        adapter.downloadDialog.setCancelable(false);
                        adapter.downloadDialog.setCanceledOnTouchOutside(false);
                        adapter.downloadDialog.getWindow().setAttributes(attributes);
                    } catch (Exception ignored) {
                    }

                    Context context = adapter.context;
                    Intent intent = new Intent("stop_sleep_timer");
                    CommonUtils.sendPackageBroadcast(adapter.context, intent, context);
                    // The "summer_red_point_<position>" key is set to "clear" only for effect
                    // numbers above 20, e.g. effect 21 writes it and effect 20 does not.
                    if (position > 20) {
                        SharedPreferences.Editor editor1 = PreferenceManager.getDefaultSharedPreferences(adapter.context).edit();
                        CommonUtils.appendIndexAndPutString(new StringBuilder().append("summer_red_point_"), position, editor1, "clear");
                    }
                }
            } else {
                try {
                    // Without a network the tap only shows a "No network" toast, and a failure to
                    // show it is ignored.
                    ToastUtil.makeText(adapter.context, "No network", 0).show();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
