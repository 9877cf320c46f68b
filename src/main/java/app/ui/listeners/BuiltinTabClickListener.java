package app.ui.listeners;

import android.preference.PreferenceManager;
import android.view.View;

import com.camera.iphone11.pro.ui.StickerTabAdapter;

/**
 * Tap on one of the sticker panel's built-in tabs (0 to 7: downloaded, online lists, asset
 * stickers): nothing to download, the tab is selected and its list shown.
 */
public class BuiltinTabClickListener implements View.OnClickListener {
    public final StickerTabAdapter adapter;
    public final int position;
    public final StickerTabAdapter.TabViewHolder holder;

    public BuiltinTabClickListener(StickerTabAdapter adapter, int position, StickerTabAdapter.TabViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Selection is set before notifyDataSetChanged so the redraw highlights this tab.
        adapter.selectedIndex = position;
        adapter.notifyDataSetChanged();
        if (adapter.itemClickListener != null) {
            // Built-in tabs pass a null folder path; the wave tab passes its folder.
            adapter.itemClickListener.onTabSelected(holder.itemView, position, null);
        }
        // Holds 0 to 7 here; the wave tab writes 8 under the same key.
        PreferenceManager.getDefaultSharedPreferences(adapter.context).edit().putInt("sticker_tab_click_index", position).apply();
    }
}
