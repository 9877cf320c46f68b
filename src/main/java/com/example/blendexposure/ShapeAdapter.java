/*
 * Shows the shape names as plain text rows, highlights the chosen one and, on a tap, builds a Path
 * sized to the exposure view's current width and height before passing it to setShape with true.
 * buildShape is static and depends only on its arguments. It centres a square of 90% of the
 * shorter side and draws each shape inside that square.
 */
package com.example.blendexposure;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row of the shapes that limit where the background blend shows: a tap fits the shape into the
 * exposure view and hands it over.
 */
public class ShapeAdapter extends RecyclerView.Adapter<ShapeAdapter.ShapeHolder> {
    public Context context;
    public MainS23GalaxyExposureChangeActivity activity;
    /**
     * Positions pick the branches in buildShape: 0 circle, 1 square, 2 heart, 3 star and anything
     * else diamond, so this order must match those branches.
     */
    public String[] shapes = {"Circle", "Square", "Heart", "Star", "Diamond"};
    public int selectedPosition = -1;

    public ShapeAdapter(Context context, MainS23GalaxyExposureChangeActivity activity) {
        this.context = context;
        this.activity = activity;
    }

    /** The shape at position, as large as fits a width x height view, centred. */
    public static Path buildShape(int position, int width, int height) {
        // Worked example: a 1000x600 view gives size 540, left 230, top 30 and centre (500, 300).
        float size = Math.min(width, height) * 0.9f;
        float left = (width - size) / 2;
        float top = (height - size) / 2;
        float centerX = width / 2.0f;
        float centerY = height / 2.0f;
        Path path = new Path();
        if (position == 0) {
            // The radius is size / 2, so the circle touches all four sides of the square.
            path.addCircle(centerX, centerY, size / 2, Path.Direction.CW);
        } else if (position == 1) {
            path.addRect(new RectF(left, top, left + size, top + size), Path.Direction.CW);
        } else if (position == 2) {
            // The heart starts at its bottom tip, the middle of the square's bottom edge, and two
            // mirrored cubics run up to the dip at a quarter of the height and back down; their
            // outer control points lie 20% of size outside the square on each side.
            path.moveTo(centerX, top + size);
            path.cubicTo(left - size * 0.2f, top + size * 0.45f, left + size * 0.2f, top - size * 0.1f, centerX, top + size * 0.25f);
            path.cubicTo(left + size * 0.8f, top - size * 0.1f, left + size * 1.2f, top + size * 0.45f, centerX, top + size);
            path.close();
        } else if (position == 3) {
            // Ten points, 36 degrees apart, alternate between the outer radius size / 2 and the
            // inner radius size / 5, starting straight up at -90 degrees; e.g. i = 1 sits at -54
            // degrees on the inner radius.
            for (int i = 0; i < 10; i++) {
                double angle = Math.PI / 5 * i - Math.PI / 2;
                float radius = i % 2 == 0 ? size / 2 : size / 5;
                float x = centerX + (float) Math.cos(angle) * radius;
                float y = centerY + (float) Math.sin(angle) * radius;
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            path.close();
        } else {
            // Any position above 3 comes here; the diamond's corners are the midpoints of the
            // square's edges.
            path.moveTo(centerX, top);
            path.lineTo(left + size, centerY);
            path.lineTo(centerX, top + size);
            path.lineTo(left, centerY);
            path.close();
        }
        return path;
    }

    @Override
    public ShapeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        float density = parent.getResources().getDisplayMetrics().density;
        TextView item = new TextView(context);
        item.setGravity(Gravity.CENTER);
        // Each cell is a fixed 64x56 dp.
        item.setLayoutParams(new RecyclerView.LayoutParams((int) (64 * density), (int) (56 * density)));
        return new ShapeHolder(item);
    }

    @Override
    public void onBindViewHolder(final ShapeHolder holder, int position) {
        TextView item = (TextView) holder.itemView;
        item.setText(shapes[position]);
        item.setTextColor(position == selectedPosition ? 0xFFF7B935 : Color.WHITE);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The holder's current position is read at tap time, and taps on a row that is
                // being removed are ignored.
                int index = holder.getAdapterPosition();
                if (index == RecyclerView.NO_POSITION) {
                    return;
                }
                selectedPosition = index;
                notifyDataSetChanged();
                ExposureView exposureView = activity.exposureView;
                // The path uses the view's size at tap time, so a view that has not been laid out
                // yet (width 0) gives a shape of size 0.
                exposureView.setShape(true, buildShape(index, exposureView.getWidth(), exposureView.getHeight()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return shapes.length;
    }

    public static class ShapeHolder extends RecyclerView.ViewHolder {
        public ShapeHolder(View itemView) {
            super(itemView);
        }
    }
}
