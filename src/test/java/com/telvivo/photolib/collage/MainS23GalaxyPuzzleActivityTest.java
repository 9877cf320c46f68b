package com.telvivo.photolib.collage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;
import android.view.View;

import com.telvivo.photolib.collage.view.SpliceItemView1;
import com.telvivo.photolib.collage.view.SpliceItemView2;
import com.telvivo.photolib.collage.view.SpliceLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainS23GalaxyPuzzleActivityTest {

    @Test
    public void theCanvasTakesTheLargestSizeOfTheChosenRatio() {
        RatioFrameLayout canvas = new RatioFrameLayout(RuntimeEnvironment.getApplication(), null);
        canvas.setRatio(1.0f);
        canvas.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        assertEquals(400, canvas.getMeasuredWidth());
        assertEquals(400, canvas.getMeasuredHeight());

        canvas.setRatio(0.5f);
        canvas.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.AT_MOST));
        assertEquals(300, canvas.getMeasuredWidth());
        assertEquals(600, canvas.getMeasuredHeight());
    }

    @Test
    public void clearingTheSpliceSelectionUnselectsOnlyTheUsedItems() {
        SpliceLayout layout = new SpliceLayout(RuntimeEnvironment.getApplication(), null);
        SpliceItemView1 first = new SpliceItemView1(RuntimeEnvironment.getApplication(), null);
        SpliceItemView2 second = new SpliceItemView2(RuntimeEnvironment.getApplication(), null);
        first.setIsCanDrawBitmap(true);
        second.setIsCanDrawBitmap(true);
        layout.setItemViewSize(1);
        layout.setRectF1(new RectF(0, 0, 10, 10));
        layout.setSpliceItemView1(first);
        layout.setSpliceItemView2(second);
        SpliceLayout.selectionCleared = false;

        layout.clearSelection();

        assertFalse(first.isCanDrawBitmap());
        assertTrue(second.isCanDrawBitmap());
        assertTrue(SpliceLayout.selectionCleared);
    }
}
