/*
 * Supplies a RecyclerView with one color swatch per entry of colorHexes: position 0 is a
 * transparent item, and every other position parses its hex string into an opaque color for a
 * FontCircleView. onCreateViewHolder delegates to createItemHolder, which inflates the color item
 * layout into a ColorItemViewHolder. Each bind attaches a BackgroundColorClickListener built from
 * this adapter and the position. It then either draws the selection ring when the position equals
 * selectedPosition, or clears the ring and decides lineView visibility. The adapter never writes
 * selectedPosition after construction, so code that changes it must rebind the items for the ring
 * to move.
 */
package com.example.fontlibs;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.camera.iphone11.pro.R;

import app.math.CommonUtils;
import app.fonts.check.PackageChecker;
import app.fonts.BackgroundColorClickListener;

public class FontTextBackgroundColorAdapter extends RecyclerView.Adapter {

    /**
     * Holds 51 entries: an empty slot 0 for the transparent item and 50 six-digit RGB hex strings
     * without the '#'. For example, position 2 holds '000000', which binds to opaque black.
     */
    public String[] colorHexes = {
            "",
            "ffffff", "000000", "7f7f7f", "cccccc",
            "a91718", "fceff9", "ffe1f1", "ff58a3",
            "ff9899", "ff6766", "c12534", "fe653c",
            "fe9900", "fdcd0b", "fdd45f", "fedfa6",
            "fceec9", "ffff01", "fbffc2", "c2d1b4",
            "aaff03", "c6c569", "9bab52", "24c752",
            "55cfb6", "689902", "688d6c", "9bc4ca",
            "b4d1d7", "84d6fe", "cde9ff", "e4f0ff",
            "dcd7eb", "b6bbd8", "adaad9", "85a0cb",
            "7f97d7", "414dce", "8e71ff", "c969f7",
            "8b2d9d", "3f0068", "473f34", "56361f",
            "69311a", "3b1e32", "461519", "223931",
            "18231d", "172a30"
    };
    public ColorItemClickListener colorClickListener;
    public Context context;
    /**
     * -1 matches no position, so no ring is drawn until a selection is set.
     */
    public int selectedPosition = -1;

    public FontTextBackgroundColorAdapter(Context context) {
        this.context = context;
    }

    public void setOnColorItemClickListener(ColorItemClickListener colorItemClickListener) {
        this.colorClickListener = colorItemClickListener;
    }

    @NonNull
    public ColorItemViewHolder createItemHolder(@NonNull ViewGroup parent) {
        return new ColorItemViewHolder(LayoutInflater.from(context).inflate(R.layout.font_adapter_color_item_layout, parent, false));
    }

    @Override
    public int getItemCount() {
        return colorHexes.length;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ColorItemViewHolder itemViewHolder = (ColorItemViewHolder) viewHolder;
        // Position 0 gets color 0, a fully transparent int, instead of being parsed; its empty
        // string would become '#', which Color.parseColor rejects with IllegalArgumentException.
        if (i == 0) {
            itemViewHolder.colorCircle.setColor(0);
        } else {
            // Prefixes '#' so Color.parseColor reads the entry as #RRGGBB with full alpha, e.g.
            // 'ff58a3' becomes 0xFFFF58A3; any entry that is not valid hex would throw here.
            itemViewHolder.colorCircle.setColor(Color.parseColor(CommonUtils.newBuilderWith("#").append(colorHexes[i]).toString()));
        }
        // Built anew on each bind so the listener holds this holder's current position.
        itemViewHolder.colorCircle.setOnClickListener(new BackgroundColorClickListener(this, i));
        // The selected item shows the ring, with a poster-specific drawable, hides lineView and
        // returns early, skipping the lineView rule below.
        if (selectedPosition == i) {
            if (PackageChecker.isPosterPackage(context.getPackageName())) {
                itemViewHolder.selectRing.setBackgroundResource(R.drawable.font_poster_stroke_color_circle_select);
            } else {
                itemViewHolder.selectRing.setBackgroundResource(R.drawable.font_stroke_color_circle_select);
            }
            itemViewHolder.lineView.setVisibility(View.GONE);
            return;
        }
        // Unselected items clear any ring left by recycling; lineView is shown only at position 2,
        // the '000000' entry, and hidden at every other position.
        itemViewHolder.selectRing.setBackgroundResource(0);
        if (i == 2) {
            itemViewHolder.lineView.setVisibility(View.VISIBLE);
        } else {
            itemViewHolder.lineView.setVisibility(View.GONE);
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createItemHolder(viewGroup);
    }

    public static class ColorItemViewHolder extends RecyclerView.ViewHolder {
        public View lineView;
        public FontCircleView colorCircle;
        public View selectRing;

        public ColorItemViewHolder(View view) {
            // Caches the circle, ring and line views once so that binding does no view lookups.
            super(view);
            FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.color_layout);
            this.colorCircle = (FontCircleView) view.findViewById(R.id.color_item);
            this.selectRing = view.findViewById(R.id.color_item_select);
            this.lineView = view.findViewById(R.id.line_view);
        }
    }

    public interface ColorItemClickListener {
    }
}
