/*
 * Tests for the grid collage. TemplateLibrary supplies rectangular templates for each photo count,
 * each with cells in unit coordinates. PuzzleLayoutFactory rebuilds a template from its name and
 * id. PuzzleView places one bitmap per cell, insets each cell by half the border spacing, draws
 * it, and reports the cell under a touch to its listener. Native graphics mode is needed so the
 * drawn pixels can be read back.
 */
package com.telvivo.photolib.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import app.collage.PuzzleLayoutFactory;
import app.collage.puzzle.PuzzleInfo;
import lib.collage.puzzle.TemplateLibrary;
import lib.collage.puzzle.layout.TemplateInfo;

/**
 * The grid collage's rules: the templates offered for each photo count, and the view that places
 * one photo per template cell.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainS23GalaxyPuzzleActivityGridTest {

    /**
     * A 40 x 20 bitmap filled with one colour, so the pixel read at a cell's centre shows which
     * photo was drawn there.
     */
    static Bitmap solid(int color) {
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    @Test
    public void everyTemplateTilesTheCanvasWithOneCellPerPhoto() {
        for (int count = 1; count <= 9; count++) {
            List<TemplateInfo> templates = TemplateLibrary.getTemplates(count);
            // One template for a single photo, three for any count from 2 to 9.
            assertEquals(count == 1 ? 1 : 3, templates.size());
            for (TemplateInfo template : templates) {
                assertEquals(template.getName(), count, template.getPieceCount());
                float area = 0;
                for (int i = 0; i < count; i++) {
                    RectF a = template.cells.get(i);
                    area += a.width() * a.height();
                    for (int j = i + 1; j < count; j++) {
                        // The copy is needed because RectF.intersect overwrites the rectangle it
                        // is called on.
                        RectF b = new RectF(template.cells.get(j));
                        // Neighbours share an edge at most, never an area.
                        assertFalse(template.getName() + " " + i + "/" + j,
                                b.intersect(a) && b.width() > 1e-5f && b.height() > 1e-5f);
                    }
                }
                // Non-overlapping cells whose areas sum to 1 tile the unit canvas without gaps.
                assertEquals(template.getName(), 1f, area, 1e-4f);
            }
        }
        // Five photos on a grid: three on the first row, the last two share the second row.
        TemplateInfo grid = TemplateLibrary.getTemplate(5, 2);
        // The first row splits into thirds, so cell 0 spans x from 0 to 1/3.
        assertEquals(new RectF(0f, 0f, 1f / 3, 0.5f), grid.cells.get(0));
        // The bottom row splits into halves, so the fifth cell (index 4) is the right half of it.
        assertEquals(new RectF(0.5f, 0.5f, 1f, 1f), grid.cells.get(4));
    }

    @Test
    public void aTappedTemplateIsRebuiltFromItsNameAndId() {
        TemplateInfo offered = TemplateLibrary.getTemplates(4).get(1);
        // Rebuilding from name and id must give the same cell rectangles the picker showed.
        TemplateInfo built = PuzzleLayoutFactory.createLayout(offered.getName(), offered.templateId);
        assertEquals("4-rows", built.getName());
        assertEquals(offered.cells, built.cells);
    }

    @Test
    public void photosFillTheirCellsAndATapSelectsTheCellUnderTheFinger() {
        PuzzleView view = new PuzzleView(RuntimeEnvironment.getApplication());
        final PuzzleInfo[] picked = new PuzzleInfo[1];
        view.setOnPieceSelectedlistener(new PuzzleView.OnPieceSelectedListener() {
            @Override
            public void onPieceSelected(PuzzleInfo puzzleInfo) {
                picked[0] = puzzleInfo;
            }
        });
        // Template (2, 0) is two side-by-side halves, as the areas checked below confirm.
        view.setPuzzleLayout(TemplateLibrary.getTemplate(2, 0));
        view.addPiece(solid(Color.RED), 0);
        view.addPiece(solid(Color.BLUE), 1);
        view.setBorderWidthAnHeight(10);
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 100);

        // Half the spacing on each side of every cell: 5 px.
        assertEquals(new RectF(5, 5, 95, 95), view.puzzleInfos.get(0).area);
        // Cell 1 covers x from 100 to 200, so it becomes 105 to 195; y becomes 5 to 95 as for cell
        // 0.
        assertEquals(new RectF(105, 5, 195, 95), view.puzzleInfos.get(1).area);

        Bitmap shot = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        assertEquals(Color.RED, shot.getPixel(50, 50));
        assertEquals(Color.BLUE, shot.getPixel(150, 50));
        // x = 100 lies in the 10 px gap between the cells, where nothing is drawn and the pixel
        // stays transparent 0.
        assertEquals(0, shot.getPixel(100, 50));

        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at (150, 50), inside cell 1, is enough to select it.
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 150, 50, 0));
        assertSame(view.puzzleInfos.get(1), picked[0]);
        // The selected cell is both handed to the listener and kept in selectedInfo.
        assertSame(picked[0], view.selectedInfo);
    }
}
