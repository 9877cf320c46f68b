/*
 * Tests for the free-path collage layouts loaded from the app's assets by LayoutTemplateLoader.
 * Cells are polygons of shared CollageNode objects in unit coordinates, and a CollageBorder
 * divider holds CollageEdge objects on each side. area and totalArea use the shoelace formula to
 * check that each photo count from 2 to 9 has layouts whose cells add up to the whole unit canvas.
 * A second test drags the divider of layout "2-1" with the two-phase prepareMove/applyMove calls.
 * It then checks that the shared nodes move once and the cells stay joined.
 */
package com.telvivo.photolib.FreePath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;

import com.telvivo.photolib.FreePath.Json.Direction;
import com.telvivo.photolib.FreePath.model.CollageLayoutModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import lib.collage.app.common.geometry.FloatPoint;
import lib.collage.app.common.layout.CollageBorder;
import lib.collage.app.common.layout.CollageCell;
import lib.collage.app.common.layout.CollageEdge;
import lib.collage.app.common.layout.CollageNode;
import lib.layout.core.data.LayoutTemplateLoader;

/**
 * The free-path layouts the collage screen loads from its assets, and the divider move they rest
 * on.
 */
@RunWith(RobolectricTestRunner.class)
public class MainS23GalaxyPuzzleActivityFreePathTest {

    /**
     * Shoelace formula: sums the cross product of each node with the next, and the modulo wraps
     * the last node back to the first. Taking half the absolute value makes winding order
     * irrelevant. Example: (0,0),(1,0),(1,1),(0,1) gives terms 0, 1, 1, 0, a sum of 2 and an area
     * of 1. The nodes must be listed in order around the polygon.
     */
    static float area(CollageCell cell) {
        float sum = 0;
        for (int i = 0; i < cell.nodes.size(); i++) {
            CollageNode a = cell.nodes.get(i);
            CollageNode b = cell.nodes.get((i + 1) % cell.nodes.size());
            sum += a.x * b.y - b.x * a.y;
        }
        return Math.abs(sum) / 2f;
    }

    /**
     * In unit coordinates, a total of 1 means the cells' areas add up exactly to the canvas.
     */
    static float totalArea(CollageLayoutModel model) {
        float total = 0;
        for (CollageCell cell : model.pieces) {
            total += area(cell);
        }
        return total;
    }

    @Test
    public void everyPhotoCountHasALayoutWhoseCellsFillTheCanvas() throws Exception {
        List<CollageLayoutModel> layouts = new LayoutTemplateLoader().loadLayouts(RuntimeEnvironment.getApplication());
        for (int count = 2; count <= 9; count++) {
            boolean found = false;
            for (CollageLayoutModel model : layouts) {
                // Layouts are matched to a photo count by their name prefix, so "2-1" counts
                // toward 2.
                if (model.name.startsWith(count + "-")) {
                    found = true;
                    assertEquals(model.name, count, model.getPieceCount());
                    assertEquals(model.name, 1f, totalArea(model), 1e-4f);
                    // model.images holds the dividers (CollageBorder, as the next test shows), and
                    // n cells need n - 1 of them.
                    assertEquals(model.name, count - 1, model.images.size());
                }
            }
            assertTrue("no layout for " + count, found);
        }
    }

    @Test
    public void draggingADividerMovesTheNodesItSharesWithBothCells() throws Exception {
        CollageLayoutModel model = null;
        // Keeps the last layout named exactly "2-1".
        for (CollageLayoutModel layout : new LayoutTemplateLoader().loadLayouts(RuntimeEnvironment.getApplication())) {
            if (layout.name.equals("2-1")) {
                model = layout;
            }
        }
        CollageBorder divider = model.images.get(0);
        assertEquals(Direction.LEFT_RIGHT, divider.direction);
        Rect canvas = new Rect(0, 0, 200, 100);
        // toPoint maps the first edge's unit node onto the 200 x 100 pixel canvas, giving the
        // reference position before the drag.
        FloatPoint top = divider.edges.get(0).toPoint(canvas);
        // Both ends listed again on a side must still move once.
        divider.trailingEdges.add(new CollageEdge(divider.edges.get(0).node));

        // On a LEFT_RIGHT divider only the x part of the offset counts: the 35 px of y must leave
        // y unchanged.
        FloatPoint offset = new FloatPoint(20, 35);
        // Every edge is prepared before any edge is applied, so all targets are computed from the
        // positions before the drag.
        for (CollageEdge edge : divider.leadingEdges) {
            edge.prepareMove(divider.direction, offset, canvas);
        }
        for (CollageEdge edge : divider.trailingEdges) {
            edge.prepareMove(divider.direction, offset, canvas);
        }
        for (CollageEdge edge : divider.leadingEdges) {
            edge.applyMove(divider.direction, offset, canvas);
        }
        for (CollageEdge edge : divider.trailingEdges) {
            edge.applyMove(divider.direction, offset, canvas);
        }

        FloatPoint moved = divider.edges.get(0).toPoint(canvas);
        // 20 px of x movement, not 40, even though the same node appears on both sides.
        assertEquals(top.x + 20, moved.x, 1e-3f);
        assertEquals(top.y, moved.y, 1e-3f);
        // The cells hold the same node objects, so they stay joined and still fill the canvas.
        assertSame(model.pieces.get(0).nodes.get(1), model.pieces.get(1).nodes.get(0));
        // Both cells still cover the whole canvas after the drag.
        assertEquals(1f, totalArea(model), 1e-4f);
    }
}
