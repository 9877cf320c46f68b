/*
 * Click listener bound to one color list position. Its click handler only asserts that the adapter
 * is non-null, throwing NullPointerException otherwise.
 */
package app.collage.sticker;

import android.view.View;

import com.telvivo.photolib.collage.adapt.ColorListAdapter;

import java.util.Objects;

public class ColorItemClickListener implements View.OnClickListener {
    public final ColorListAdapter adapter;
    public final int position;

    public ColorItemClickListener(ColorListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Objects.requireNonNull(adapter);
    }
}
