/*
 * Adds extra space only at the two ends of a horizontal list, leaving gaps between items to the
 * item layouts.
 */
package com.example.fontlibs;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing for a horizontal list: startSpacing before the first item, endSpacing after the last.
 */
public class FontVideoThumbSpacingItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Both are in pixels and stay 0 until the owner sets them.
     */
    public int startSpacing;
    public int endSpacing;

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == 0) {
            outRect.left = startSpacing;
        }
        // A one‑item list gets both spacings. Mid‑list items get neither.
        if (parent.getAdapter() != null && position == parent.getAdapter().getItemCount() - 1) {
            outRect.right = endSpacing;
        }
    }
}
