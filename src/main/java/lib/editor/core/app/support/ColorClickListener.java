package lib.editor.core.app.support;

import android.graphics.Color;
import android.view.View;

import com.brinelin.imageeditlibrary.editimage.adapter.VignetteColorAdapter;

/**
 * A vignette colour swatch: it becomes the selected one and its colour goes to the listener.
 */
public class ColorClickListener implements View.OnClickListener {
    public final VignetteColorAdapter adapter;
    public final int position;

    public ColorClickListener(VignetteColorAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // position is fixed when the listener is built, so the listener must be rebuilt when the
        // list changes.
        adapter.selectedIndex = position;
        // A full refresh lets the previously selected swatch redraw as unselected.
        adapter.notifyDataSetChanged();
        if (adapter.colorClickListener != null) {
            // Entries of colors are hex without the leading "#". Color.parseColor throws
            // IllegalArgumentException on a malformed entry.
            adapter.colorClickListener.onColorItemClick(Color.parseColor("#" + adapter.colors[position]));
        }
    }
}
