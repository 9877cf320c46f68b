/*
 * Stops an in-progress scene download from its dialog's close control. It dismisses
 * adapter.dialog, cancels the OkGo request tagged with position, and puts the row's holder back to
 * its download-icon state. It then writes null for the "scenes_" key of sceneId and redraws the
 * list.
 */
package app.effect.listener;

import com.lzy.okgo.OkGo;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import app.math.CommonUtils;
import com.camera.iphone11.pro.flyu.OnlineScenesEffectAdapter;

public class ScenesDownloadCancelListener implements View.OnClickListener {
    public final OnlineScenesEffectAdapter adapter;
    public final int position;
    public final OnlineScenesEffectAdapter.ViewHolder holder;
    public final int sceneId;

    public ScenesDownloadCancelListener(OnlineScenesEffectAdapter adapter, int position,
                                        OnlineScenesEffectAdapter.ViewHolder holder, int sceneId) {
        super();
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
        this.sceneId = sceneId;
    }

    @Override
    public void onClick(View view) {
        adapter.dialog.dismiss();
        // cancelTag matches only requests tagged with this same int, so the tag used when the
        // download was started must equal position.
        OkGo.getInstance().cancelTag(position);
        holder.loadingView.setVisibility(View.GONE);
        holder.loadingView.stop();
        holder.downloadIcon.setVisibility(View.VISIBLE);
        holder.percentView.setVisibility(View.GONE);
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(adapter.context).edit();
        CommonUtils.appendIndexAndPutString(new StringBuilder().append("scenes_"), sceneId, editor, null);
        adapter.notifyDataSetChanged();
    }
}
