/*
 * Drives one tag sticker cell while its resource downloads. onStart hides the download icon and
 * shows a running spinner. onSuccess hides both, and if the fragment is still visible it selects
 * the cell at position and adds the tag built for that position. onFailure stops the spinner and
 * shows the download icon again.
 */
package app.editimage.listeners;

import android.content.Context;
import android.view.View;

import com.brinelin.imageeditlibrary.editimage.adapter.tag.TagStickerAdapter;
import com.brinelin.imageeditlibrary.editimage.fragment.AddTagFragment;

import app.editimage.core.ui.resource.download.LoadStateListener;
import app.editimage.core.ui.resource.download.TagBitmapFactory;

public class TagStickerCallback implements LoadStateListener {
    public final AddTagFragment fragment;
    public final TagStickerAdapter.ImageHolder holder;
    public final int position;
    public final Context context;

    public TagStickerCallback(AddTagFragment fragment, TagStickerAdapter.ImageHolder holder, int position, Context context) {
        this.fragment = fragment;
        this.holder = holder;
        this.position = position;
        this.context = context;
    }

    @Override
    public void onStart() {
        holder.downloadIcon.setVisibility(View.GONE);
        holder.loadingView.setVisibility(View.VISIBLE);
        holder.loadingView.start();
    }

    @Override
    public void onSuccess() {
        holder.downloadIcon.setVisibility(View.GONE);
        holder.loadingView.setVisibility(View.GONE);
        holder.loadingView.stop();
        // A hidden fragment only gets the cell reset; the sticker is neither selected nor added.
        if (!fragment.isVisible()) return;
        fragment.stickerAdapter.selectItem(position);
        // Both calls use the same position, so the highlighted cell and the added tag always refer
        // to one sticker.
        fragment.addImageTag(TagBitmapFactory.createTagFile(context, position), position);
    }

    @Override
    public void onFailure() {
        holder.downloadIcon.setVisibility(View.VISIBLE);
        holder.loadingView.setVisibility(View.GONE);
        holder.loadingView.stop();
    }
}
