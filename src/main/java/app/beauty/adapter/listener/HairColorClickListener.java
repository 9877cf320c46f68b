/*
 * On tap, selects a hair colour swatch, redraws the list and sends the fragment a colour sampled
 * from the swatch drawable. Every exception is swallowed, so a failure after the selection step
 * leaves the new selection but sends no colour.
 */
package app.beauty.adapter.listener;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import app.beauty.editor.ui.data.HairColors;
import image.beauty.com.imagebeauty.adapter.HairAdapter;
import app.common.config.AppConfig;

public class HairColorClickListener implements View.OnClickListener {

    public final HairAdapter adapter;
    public final int position;

    public HairColorClickListener(HairAdapter hairAdapter, int i) {
        this.adapter = hairAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        try {
            adapter.selectedPosition = position;
            adapter.notifyDataSetChanged();
            // With no fragment, only the selection changes.
            if (adapter.fragment != null) {
                // drawableIds is indexed by position, so the list and that array must line up.
                Bitmap bitmap = BitmapFactory.decodeResource(adapter.fragment.getActivity().getResources(), HairColors.drawableIds[position]);
                // The colour is sampled from the swatch at its horizontal centre, three quarters down.
                int pixel = bitmap.getPixel(bitmap.getWidth() / 2, (bitmap.getHeight() / 4) * 3);
                adapter.fragment.onColorSelected(pixel);
                adapter.fragment.getContext();
                String.valueOf(position + 1);
                boolean debug = AppConfig.isDebug;
            }
        } catch (Exception ignored) {
        }
    }
}
