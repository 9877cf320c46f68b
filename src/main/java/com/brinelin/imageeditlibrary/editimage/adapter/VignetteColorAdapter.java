/*
 * Shows a fixed palette of colours as circle swatches in a RecyclerView. Each swatch is filled
 * from a six-digit hex entry and gets a ColorClickListener built with this adapter and its
 * position. selectedIndex picks which swatch gets the selection ring. A listener set through
 * setOnColorItemClickListener is stored in colorClickListener.
 */
package com.brinelin.imageeditlibrary.editimage.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.camera.iphone11.pro.R;
import com.example.fontlibs.FontCircleView;

import app.math.CommonUtils;
import lib.editor.core.app.support.ColorClickListener;
import app.fonts.check.PackageChecker;

public class VignetteColorAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * Each entry is six hex digits without '#', and getItemCount follows the array length, so
     * adding an entry adds a swatch.
     */
    public String[] colors = new String[]{
            "ffffff", "000000", "7f7f7f", "cccccc", "a91718",
            "fceff9", "ffe1f1", "ff58a3", "ff9899", "ff6766", "c12534",
            "fe653c", "fe9900", "fdcd0b", "fdd45f", "fedfa6", "fceec9", "ffff01", "fbffc2",
            "c2d1b4", "aaff03", "c6c569", "9bab52", "24c752", "55cfb6", "689902", "688d6c",
            "9bc4ca", "b4d1d7", "84d6fe", "cde9ff", "e4f0ff", "dcd7eb", "b6bbd8", "adaad9",
            "85a0cb", "7f97d7", "414dce", "8e71ff", "c969f7", "8b2d9d", "3f0068",
            "473f34", "56361f", "69311a", "3b1e32", "461519", "223931", "18231d", "172a30"};
    /**
     * Starts at 1, the second palette entry.
     */
    public int selectedIndex = 1;
    public OnColorItemClickListener colorClickListener;

    public VignetteColorAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    //创建具体的ColorViewHolder
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // There is a single view type, so every holder is a ColorViewHolder, which the cast in
        // onBindViewHolder relies on.
        return createColorViewHolder(parent);
    }

    @NonNull
    public ColorViewHolder createColorViewHolder(@NonNull ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.font_adapter_color_item_layout, parent, false);

        return new ColorViewHolder(layout);
    }

    @Override
    //将色值设置到ColorViewHolder上
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindColorValue((ColorViewHolder) holder, position);
    }

    private void bindColorValue(ColorViewHolder colorHolder, int position) {
        // The hex entry gets a '#' prefix, so "ff58a3" becomes "#ff58a3", which Color.parseColor
        // reads as an opaque colour.
        colorHolder.colorView.setColor(Color.parseColor(CommonUtils.newBuilderWith("#").append(colors[position]).toString()));
        // A fresh listener is attached on each bind, so it always carries the current position.
        colorHolder.colorView.setOnClickListener(new ColorClickListener(this, position));
        // The selected swatch's ring drawable depends on whether PackageChecker reports a poster
        // package.
        if (selectedIndex == position) {
            if (PackageChecker.isPosterPackage(context.getPackageName())) {
                colorHolder.selectBackground.setBackgroundResource(R.drawable.font_poster_stroke_color_circle_select);
            } else {
                colorHolder.selectBackground.setBackgroundResource(R.drawable.font_stroke_color_circle_select);
            }
            colorHolder.lineView.setVisibility(View.GONE);
        } else {
            colorHolder.selectBackground.setBackgroundResource(0);
            // The line view shows only on index 1, and only while that swatch is not selected.
            // Selecting it hides the line.
            if (position == 1) {
                colorHolder.lineView.setVisibility(View.VISIBLE);
            } else {
                colorHolder.lineView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    /**
     * Holds the swatch circle, its selection-ring background and the line view of one palette
     * entry.
     */
    public static class ColorViewHolder extends RecyclerView.ViewHolder {
        public FontCircleView colorView;
        public View selectBackground;
        public View lineView;

        public ColorViewHolder(@NonNull View itemView) {
            super(itemView);
            FrameLayout colorLayout = itemView.findViewById(R.id.color_layout);
            colorView = itemView.findViewById(R.id.color_item);
            selectBackground = itemView.findViewById(R.id.color_item_select);
            lineView = itemView.findViewById(R.id.line_view);
        }
    }

    public void setOnColorItemClickListener(OnColorItemClickListener listener) {
        this.colorClickListener = listener;
    }

    /**
     * The callback receives the chosen colour as an int.
     */
    public interface OnColorItemClickListener {
        void onColorItemClick(int color);
    }
}
