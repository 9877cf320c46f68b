/*
 * Stops a summer effect download from the close icon of its dialog. It dismisses
 * adapter.downloadDialog, cancels the OkGo request tagged with position, and restores the row to
 * its download icon. It then writes null for the "summer_<summerId>" state and redraws.
 */
package app.effect.listener;

import com.lzy.okgo.OkGo;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import app.math.CommonUtils;
import com.camera.iphone11.pro.flyu.OnlineSummerEffectAdapter;

public class SummerDownloadCancelListener implements View.OnClickListener {
    public final OnlineSummerEffectAdapter adapter;
    public final int position;
    public final OnlineSummerEffectAdapter.ViewHolder holder;
    public final int summerId;

    public SummerDownloadCancelListener(OnlineSummerEffectAdapter adapter, int position,
                                        OnlineSummerEffectAdapter.ViewHolder holder, int summerId) {
        super();
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
        this.summerId = summerId;
    }

    @Override
    public void onClick(View view) {
        adapter.downloadDialog.dismiss();
        // SummerEffectClickListener builds this with position set to the row used as the request
        // tag and summerId set to the effect number, so both must match what the download used.
        // Clearing the state means a later tap starts a new download.
        OkGo.getInstance().cancelTag(position);
        holder.progressView.setVisibility(View.GONE);
        holder.progressView.stop();
        holder.downloadIcon.setVisibility(View.VISIBLE);
        holder.statusView.setVisibility(View.GONE);
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(adapter.context).edit();
        CommonUtils.appendIndexAndPutString(new StringBuilder().append("summer_"), summerId, editor, null);
        adapter.notifyDataSetChanged();
    }
}
