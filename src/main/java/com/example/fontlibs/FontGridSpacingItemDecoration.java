/*
 * Adds spacing around grid items in a RecyclerView by filling outRect for each item from its
 * column, which is its adapter position modulo spanCount. With includeEdge, spacing is shared so
 * every column gets the same total horizontal offset and the outer edges get padding as well.
 * Without it, fixed patterns are used, and only for 3, 4 or 5 columns.
 */
package com.example.fontlibs;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.util.DensityUtils;

public class FontGridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    public int spanCount;
    public int spacing;
    public boolean includeEdge;

    public FontGridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect,  View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        int column = position % spanCount; // item column

        if (includeEdge) {
            // Example with spanCount 3 and spacing 30: columns 0, 1, 2 get left 30, 20, 10 and
            // right 10, 20, 30, so each gap between items adds up to 30 and every column totals
            // 40.
            outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
            outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

            // Only the first row gets a top offset; every row gets a bottom offset, which keeps
            // the gap between rows at spacing.
            if (position < spanCount) { // top edge
                outRect.top = spacing;
            }
            outRect.bottom = spacing; // item bottom
        } else {

            // Any other spanCount matches no branch and sets nothing, leaving outRect as
            // RecyclerView passed it.
            if (spanCount == 3) {
                if (column == 0) {
                    outRect.left = 0;
                    outRect.top = spacing / 2;
                    outRect.right = 0;
                    outRect.bottom = 0;
                } else if (column == 1) {
                    // Only the middle column gets side offsets, half the spacing minus 2.5 from
                    // DensityUtils.dpToPx on each side; the outer columns sit flush.
                    outRect.left = spacing / 2 - DensityUtils.dpToPx(2.5f);
                    outRect.top = spacing / 2;
                    outRect.right = spacing / 2 - DensityUtils.dpToPx(2.5f);
                    outRect.bottom = 0;
                } else if (column == 2) {
                    outRect.left = 0;
                    outRect.top = spacing / 2;
                    outRect.right = 0;
                    outRect.bottom = 0;
                }
            } else if (spanCount == 4) {
                if (column == 0) {
                    outRect.left = spacing / 2;
                    outRect.top = spacing;
                    outRect.right = 0;
                    outRect.bottom = 0;
                } else if (column == 1) {
                    outRect.left = spacing / 2;
                    outRect.top = spacing;
                    outRect.right = 0;
                    outRect.bottom = 0;
                } else if (column == 2) {
                    outRect.left = spacing / 2;
                    outRect.top = spacing;
                    outRect.right = 0;
                    outRect.bottom = 0;
                } else if (column == 3) {
                    // The last column also gets a right offset so the row ends with the same half
                    // spacing it began with.
                    outRect.left = spacing / 2;
                    outRect.top = spacing;
                    outRect.right = spacing / 2;
                    outRect.bottom = 0;
                }
            } else if (spanCount == 5) {
                if (column == 0) {
                    outRect.left = spacing / 2;
                    outRect.top = spacing;
                    outRect.right = 0;
                    outRect.bottom = 0;
                } else if (column == 1) {
                    outRect.left = spacing / 2;
                    outRect.top = spacing;
                    outRect.right = 0;
                    outRect.bottom = 0;
                } else if (column == 2) {
                    outRect.left = spacing / 2;
                    outRect.top =  spacing;
                    outRect.right = 0;
                    outRect.bottom = 0;
                } else if (column == 3) {
                    outRect.left = spacing / 2;
                    outRect.top = spacing;
                    outRect.right = 0;
                    outRect.bottom = 0;
                } else if (column == 4) {
                    // As with four columns, only the last of the five columns adds a right offset.
                    outRect.left = spacing / 2;
                    outRect.top = spacing;
                    outRect.right = spacing / 2;
                    outRect.bottom = 0;
                }
            }

        }
    }
}
