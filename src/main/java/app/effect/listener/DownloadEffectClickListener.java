/*
 * Handles a tap on one entry of DownloadEffectAdapter's string list. It marks that entry as the
 * adapter's selected position and redraws the list. It then hands a FilterItem for the entry's
 * folder under EffectPaths.getOnlineEffectDir() to the adapter's listener, cast to
 * StickerSelectionListener. It reads and writes the adapter's public fields directly, so items,
 * selectedPosition and onEffectChangeListener must be usable when the tap arrives.
 */
package app.effect.listener;

import android.view.View;

import app.effect.model.EffectCatalog;
import app.effect.model.EffectPaths;
import app.ui.listeners.StickerSelectionListener;
import com.camera.iphone11.pro.flyu.DownloadEffectAdapter;

import java.io.File;

public class DownloadEffectClickListener implements View.OnClickListener {

    public final DownloadEffectAdapter adapter;
    /**
     * Index into adapter.items fixed when the listener is built; if the list changes later, it can
     * point at another entry or past the end.
     */
    public final int position;

    public DownloadEffectClickListener(DownloadEffectAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Any exception is swallowed, such as an out-of-range position or a listener that is not a
        // StickerSelectionListener; by then selectedPosition may already be updated without the
        // listener being told.
        try {
            // Entries whose name contains "local" pick the FilterItem's second argument by exact
            // name: "local_1" gets 0, "local_3" and "local_4" get 2, and any other name such as
            // "local_2" gets 3, the same value non-local entries get.
            if (adapter.items.get(position).contains("local")) {
                adapter.selectedPosition = position;
                adapter.notifyDataSetChanged();

                // Local entries also resolve under the online effect directory, e.g. <online
                // dir>/local_3.
                String folderPath = EffectPaths.getOnlineEffectDir() + File.separator + adapter.items.get(position);
                if (adapter.items.get(position).equals("local_1")) {
                    EffectCatalog.FilterItem item = new EffectCatalog.FilterItem(adapter.items.get(position), 0, folderPath, adapter.items.get(position), "effect");
                    if (adapter.onEffectChangeListener != null) {
                        ((StickerSelectionListener) adapter.onEffectChangeListener).onStickerSelected(item);
                    }
                } else if (adapter.items.get(position).equals("local_3")
                        || adapter.items.get(position).equals("local_4")) {
                    EffectCatalog.FilterItem item = new EffectCatalog.FilterItem(adapter.items.get(position), 2, folderPath, adapter.items.get(position), "effect");
                    if (adapter.onEffectChangeListener != null) {
                        ((StickerSelectionListener) adapter.onEffectChangeListener).onStickerSelected(item);
                    }
                } else {
                    EffectCatalog.FilterItem item = new EffectCatalog.FilterItem(adapter.items.get(position), 3, folderPath, adapter.items.get(position), "effect");
                    if (adapter.onEffectChangeListener != null) {
                        ((StickerSelectionListener) adapter.onEffectChangeListener).onStickerSelected(item);
                    }
                }
            } else {
                adapter.selectedPosition = position;
                adapter.notifyDataSetChanged();
                String folderPath = EffectPaths.getOnlineEffectDir() + File.separator + adapter.items.get(position);
                EffectCatalog.FilterItem item = new EffectCatalog.FilterItem(adapter.items.get(position), 3, folderPath, adapter.items.get(position), "effect");
                if (adapter.onEffectChangeListener != null) {
                    ((StickerSelectionListener) adapter.onEffectChangeListener).onStickerSelected(item);
                }
            }
        } catch (Exception ignored) {
        }
    }
}
