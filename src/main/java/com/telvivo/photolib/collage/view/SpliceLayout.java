/*
 * Keeps two parallel nine-slot arrays, rects and itemViews, where slot i holds the rect and view
 * of photo i+1; each typed setter fills its slot and also a typed field. itemViewSize tells
 * refresh and clearSelection how many leading slots to visit, so it must be set, and stay at most
 * 9, before either is called. Setting a rect only stores it; nothing is redrawn until refresh.
 */
package com.telvivo.photolib.collage.view;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The long-image (splice) canvas: holds up to nine item views, one per photo, with the rect each
 * one fills. The activity tells it how many slots are used, then hands over each rect and view.
 */
public class SpliceLayout extends FrameLayout {
    // Raised by an item view when a tap clears its selection
    public static boolean selectionCleared = false;
    /**
     * Number of used slots, counted from slot 0; a value above 9 makes refresh and clearSelection
     * index past the arrays.
     */
    public int itemViewSize;
    /**
     * Nine slots, one per possible photo; unset slots stay null.
     */
    public RectF[] rects = new RectF[9];
    public View[] itemViews = new View[9];
    public SpliceItemView1 spliceItemView1;
    public SpliceItemView2 spliceItemView2;
    public SpliceItemView3 spliceItemView3;
    public SpliceItemView4 spliceItemView4;
    public SpliceItemView5 spliceItemView5;
    public SpliceItemView6 spliceItemView6;
    public SpliceItemView7 spliceItemView7;
    public SpliceItemView8 spliceItemView8;
    public SpliceItemView9 spliceItemView9;

    public SpliceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only stores the count; nothing is redrawn.
     */
    public void setItemViewSize(int size) {
        itemViewSize = size;
    }

    public void setRectF1(RectF rectF) {
        // Slot 0 is the first photo; the RectF is stored by reference, so later edits to the same
        // object show up in this slot.
        rects[0] = rectF;
    }

    public void setRectF2(RectF rectF) {
        rects[1] = rectF;
    }

    public void setRectF3(RectF rectF) {
        rects[2] = rectF;
    }

    public void setRectF4(RectF rectF) {
        rects[3] = rectF;
    }

    public void setRectF5(RectF rectF) {
        rects[4] = rectF;
    }

    public void setRectF6(RectF rectF) {
        rects[5] = rectF;
    }

    public void setRectF7(RectF rectF) {
        rects[6] = rectF;
    }

    public void setRectF8(RectF rectF) {
        rects[7] = rectF;
    }

    public void setRectF9(RectF rectF) {
        rects[8] = rectF;
    }

    public void setSpliceItemView1(SpliceItemView1 view) {
        // The typed field and the array slot point at the same view; the array is what refresh and
        // clearSelection walk.
        spliceItemView1 = view;
        itemViews[0] = view;
    }

    public void setSpliceItemView2(SpliceItemView2 view) {
        spliceItemView2 = view;
        itemViews[1] = view;
    }

    public void setSpliceItemView3(SpliceItemView3 view) {
        spliceItemView3 = view;
        itemViews[2] = view;
    }

    public void setSpliceItemView4(SpliceItemView4 view) {
        spliceItemView4 = view;
        itemViews[3] = view;
    }

    public void setSpliceItemView5(SpliceItemView5 view) {
        spliceItemView5 = view;
        itemViews[4] = view;
    }

    public void setSpliceItemView6(SpliceItemView6 view) {
        spliceItemView6 = view;
        itemViews[5] = view;
    }

    public void setSpliceItemView7(SpliceItemView7 view) {
        spliceItemView7 = view;
        itemViews[6] = view;
    }

    public void setSpliceItemView8(SpliceItemView8 view) {
        spliceItemView8 = view;
        itemViews[7] = view;
    }

    public void setSpliceItemView9(SpliceItemView9 view) {
        spliceItemView9 = view;
        itemViews[8] = view;
    }

    public void refresh() {
        // Only the first itemViewSize slots are redrawn; empty ones are skipped.
        for (int i = 0; i < itemViewSize; i++) {
            if (itemViews[i] != null) {
                itemViews[i].invalidate();
            }
        }
        // Then the layout itself is redrawn too.
        invalidate();
    }

    /**
     * Takes the selection highlight off every used item.
     */
    public void hideSelection() {
        // Same effect as clearSelection, including raising selectionCleared.
        clearSelection();
    }

    public void clearSelection() {
        // Each used slot's view is switched to not draw its bitmap, whichever of the nine classes
        // it is; a null slot matches no instanceof test and is passed over.
        for (int i = 0; i < itemViewSize; i++) {
            View view = itemViews[i];
            if (view instanceof SpliceItemView1) {
                ((SpliceItemView1) view).setIsCanDrawBitmap(false);
            } else if (view instanceof SpliceItemView2) {
                ((SpliceItemView2) view).setIsCanDrawBitmap(false);
            } else if (view instanceof SpliceItemView3) {
                ((SpliceItemView3) view).setIsCanDrawBitmap(false);
            } else if (view instanceof SpliceItemView4) {
                ((SpliceItemView4) view).setIsCanDrawBitmap(false);
            } else if (view instanceof SpliceItemView5) {
                ((SpliceItemView5) view).setIsCanDrawBitmap(false);
            } else if (view instanceof SpliceItemView6) {
                ((SpliceItemView6) view).setIsCanDrawBitmap(false);
            } else if (view instanceof SpliceItemView7) {
                ((SpliceItemView7) view).setIsCanDrawBitmap(false);
            } else if (view instanceof SpliceItemView8) {
                ((SpliceItemView8) view).setIsCanDrawBitmap(false);
            } else if (view instanceof SpliceItemView9) {
                ((SpliceItemView9) view).setIsCanDrawBitmap(false);
            }
        }
        // The flag is static, so it is shared by every SpliceLayout; this class only ever sets it
        // to true, and the value stays after this call.
        selectionCleared = true;
    }
}
