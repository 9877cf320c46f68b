/*
 * Tracks the download of one decor item and keeps that item's row in the adapter in step with it.
 * onStart hides the download icon, starts the spinner and records the position in the adapter's
 * downloading set. onSuccess and onFailure both undo those changes. On success, the adapter's type
 * (4 to 8) picks which DecorResources path builder finds the saved file, and that file is applied
 * as the chosen decor.
 */
package app.beauty.adapter.listener;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.camera.iphone11.pro.R;

import app.beauty.editor.ui.data.DecorResources;
import image.beauty.com.imagebeauty.adapter.BeautyDecorAdapter;
import app.editimage.core.ui.resource.download.LoadStateListener;

public class DecorDownloadCallback implements LoadStateListener {

    public final Context context;
    public final BeautyDecorAdapter adapter;
    public final BeautyDecorAdapter.DecorViewHolder holder;
    /**
     * Used both as the adapter row to refresh and as the index handed to the DecorResources path
     * builders.
     */
    public final int position;

    public DecorDownloadCallback(BeautyDecorAdapter beautyDecorAdapter, BeautyDecorAdapter.DecorViewHolder holder, int i, Context context) {
        this.adapter = beautyDecorAdapter;
        this.holder = holder;
        this.position = i;
        this.context = context;
    }

    @Override
    public void onStart() {
        holder.downloadIcon.setVisibility(View.GONE);
        holder.loadingView.start();
        adapter.downloadingPositions.add(position);
    }

    @Override
    public void onSuccess() {
        String filePath = null;
        adapter.downloadingPositions.remove(position);
        holder.downloadIcon.setVisibility(View.GONE);
        holder.loadingView.stop();
        // Setting the background is wrapped so that a failure there cannot stop the decor from
        // being applied below.
        try {
            holder.contentView.setBackgroundResource(R.drawable.shape_fliter_item_bg);
        } catch (Exception ignored) {
        }
        Fragment fragment = adapter.fragment;
        // When the fragment exists but is not visible, only the row is reset; nothing is applied
        // and the selection does not move.
        if (fragment == null || fragment.isVisible()) {
            switch (adapter.type) {
                case 4:
                    filePath = DecorResources.eyeLashPath(context, position);
                    break;
                case 5:
                    filePath = DecorResources.eyeShadowPath(context, position);
                    break;
                case 6:
                    filePath = DecorResources.contactsPath(context, position);
                    break;
                case 7:
                    filePath = DecorResources.eyeBrowPath(context, position);
                    break;
                case 8:
                    filePath = DecorResources.blushPath(context, position);
                    break;
            }
            BeautyDecorAdapter.applyDecor(adapter, position, BitmapFactory.decodeFile(filePath), filePath);
            // The old selected row is notified before selectedPosition is reassigned, so both rows
            // redraw. Example: selection 2 and download at 5 refresh rows 2 and 5, leaving the
            // selection at 5.
            adapter.notifyItemChanged(adapter.selectedPosition);
            adapter.notifyItemChanged(adapter.selectedPosition = position);
        }
    }

    @Override
    public void onFailure() {
        adapter.downloadingPositions.remove(position);
        // Showing the icon again leaves the row ready for another tap to retry.
        holder.downloadIcon.setVisibility(View.VISIBLE);
        holder.loadingView.stop();
        try {
            holder.contentView.setBackgroundResource(0);
        } catch (Exception ignored) {
        }
    }
}
