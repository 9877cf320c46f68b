/*
 * Shows each TemplateInfo in layoutList as a square bitmap of its cell outlines, drawn fresh on
 * every bind by drawThumbnail, with the row at selectedPosition drawn in the selected colour. Item
 * size comes from itemSize, and each bind attaches a PuzzleItemClickListener made from this
 * adapter, the position and the template. reset also forgets selectedLayout, which clearSelection
 * keeps.
 */
package com.telvivo.photolib.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.collage.events.PuzzleItemClickListener;
import lib.collage.puzzle.layout.TemplateInfo;

/**
 * The list of grid templates under the collage. Each item shows the template's cells; a click
 * applies the template.
 */
public class PuzzleAdapter extends RecyclerView.Adapter<PuzzleAdapter.Holder> {

    public interface OnItemClickListener {
    }

    public final Context context;
    public OnItemClickListener listener;
    /**
     * -1 matches no row, so every thumbnail starts grey.
     */
    public int selectedPosition = -1;
    public boolean fullWidth;
    public boolean showIndex;
    public float itemSize;
    public List<TemplateInfo> layoutList = new ArrayList<>();
    public TemplateInfo selectedLayout;

    public PuzzleAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void clearSelection() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    public void reset() {
        selectedPosition = -1;
        selectedLayout = null;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(context);
        // Side length is itemSize times 60 px: itemSize 1.5 gives 90 px, with a 9 px margin on
        // each side from size / 10.
        int size = Math.round(itemSize * 60);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        params.setMargins(size / 10, size / 10, size / 10, size / 10);
        imageView.setLayoutParams(params);
        return new Holder(imageView);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        TemplateInfo item = layoutList.get(position);
        // Clamped to at least 1 because Bitmap.createBitmap rejects a zero width or height, which
        // itemSize 0 would give.
        int size = Math.max(1, Math.round(itemSize * 60));
        holder.imageView.setImageBitmap(drawThumbnail(item, size, position == selectedPosition));
        holder.itemView.setOnClickListener(new PuzzleItemClickListener(this, position, item));
    }

    /**
     * The template's cells as outlined boxes; the selected template is drawn in the accent colour.
     */
    public static Bitmap drawThumbnail(TemplateInfo item, int size, boolean selected) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2f);
        paint.setColor(selected ? Color.rgb(0, 150, 255) : Color.GRAY);
        for (int i = 0; i < item.getPieceCount(); i++) {
            // Cells are asked for a size-by-size box with 2 px spacing, the same call PuzzleView
            // makes with its own canvas size, so a thumbnail is laid out by the same rule as the
            // full grid.
            RectF cell = item.getCellRect(i, size, size, 2f);
            canvas.drawRect(cell, paint);
        }
        return bitmap;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return layoutList == null ? 0 : layoutList.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final ImageView imageView;

        public Holder(ImageView itemView) {
            super(itemView);
            imageView = itemView;
        }
    }
}
