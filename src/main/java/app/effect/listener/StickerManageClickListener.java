/*
 * Opens the sticker management activity from DownloadEffectAdapter's activity when tapped. The
 * intent carries FLAG_ACTIVITY_NEW_TASK. overridePendingTransition is called right after
 * startActivity so that R.anim.activity_in plays on entry, while 0 gives the outgoing screen no
 * exit animation.
 */
package app.effect.listener;

import android.content.Intent;
import android.view.View;

import com.camera.iphone11.pro.R;
import com.camera.iphone11.pro.flyu.DownloadEffectAdapter;
import com.camera.iphone11.pro.ui.MainS23GalaxyManageStickerActivity;

public class StickerManageClickListener implements View.OnClickListener {
    public final DownloadEffectAdapter adapter;

    public StickerManageClickListener(DownloadEffectAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.activity, MainS23GalaxyManageStickerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        adapter.activity.startActivity(intent);
        adapter.activity.overridePendingTransition(R.anim.activity_in, 0);
    }
}
