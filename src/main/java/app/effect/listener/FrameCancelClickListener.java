/*
 * Handles the cancel button of a frame download dialog. It closes the dialog, returns the row to
 * its not-downloaded look (download icon shown, spinner and red point hidden), stores a null state
 * through CommonUtils under the "frame_" prefix, and refreshes the list.
 */
package app.effect.listener;

import com.lzy.okgo.OkGo;
import android.preference.PreferenceManager;
import android.view.View;

import com.camera.iphone11.pro.flyu.OnlineFrameEffectAdapter;

import app.math.CommonUtils;

public class FrameCancelClickListener implements View.OnClickListener {
    public final OnlineFrameEffectAdapter adapter;
    public final int position;
    public final OnlineFrameEffectAdapter.FrameEffectViewHolder holder;
    public final int frameId;

    public FrameCancelClickListener(OnlineFrameEffectAdapter adapter,
                                     int position, OnlineFrameEffectAdapter.FrameEffectViewHolder holder,
                                     int frameId) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
        this.frameId = frameId;
    }

    @Override
    public void onClick(View view) {
        adapter.dialog.dismiss();
        // OkGo's cancelTag stops only requests whose tag equals this value, so the download must
        // have been started with position as its tag.
        OkGo.getInstance().cancelTag(position);
        holder.progressBar.setVisibility(View.GONE);
        holder.progressBar.stop();
        holder.downloadIcon.setVisibility(View.VISIBLE);
        holder.redPoint.setVisibility(View.GONE);
        // A null state is what the item click treats as not downloaded, so the next tap starts a
        // fresh download.
        CommonUtils.appendIndexAndPutString(CommonUtils.newBuilderWith("frame_"), frameId,
                PreferenceManager.getDefaultSharedPreferences(adapter.context).edit(), null);
        adapter.notifyDataSetChanged();
    }
}
