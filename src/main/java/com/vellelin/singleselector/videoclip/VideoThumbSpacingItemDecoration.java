/*
 * Adds leftSpacing before the first item and rightSpacing after the last, with no offset
 * elsewhere; with a single item, both margins apply to it.
 */
package com.vellelin.singleselector.videoclip;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Leaves a margin before the first and after the last thumbnail, where the trim handles sit. */
public class VideoThumbSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int leftSpacing;
    private int rightSpacing;

    public void setLeftSpacing(int leftSpacing) {
        this.leftSpacing = leftSpacing;
    }

    public void setRightSpacing(int rightSpacing) {
        this.rightSpacing = rightSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // The item count comes from the layout state, so the last item is judged against the
        // current count.
        int last = state.getItemCount() - 1;
        outRect.set(position == 0 ? leftSpacing : 0, 0, position == last ? rightSpacing : 0, 0);
    }
}
