package lib.collage.app.common.layout;

import android.graphics.Rect;

import com.telvivo.photolib.FreePath.Json.Direction;

import lib.collage.app.common.geometry.FloatPoint;

/**
 * An end of a divider: the node it moves. A move is done in two steps so that a node listed more
 * than once is moved once: prepareMove works out the new place from the node's current one,
 * applyMove puts it there.
 */
public class CollageEdge {
    public final CollageNode node;
    public float pendingX;
    public float pendingY;

    public CollageEdge(CollageNode node) {
        this.node = node;
    }

    /**
     * The node's place in pixels inside rect.
     */
    public FloatPoint toPoint(Rect rect) {
        return new FloatPoint(rect.left + node.x * rect.width(), rect.top + node.y * rect.height());
    }

    /**
     * A LEFT_RIGHT divider moves its nodes by offset.x, an UP_DOWN one by offset.y (pixels of rect).
     */
    public void prepareMove(Direction direction, FloatPoint offset, Rect rect) {
        // Both pending values start at the node's current place, so the axis that does not move is
        // kept.
        pendingX = node.x;
        pendingY = node.y;
        if (direction == Direction.LEFT_RIGHT) {
            // Pixels become a fraction of rect: 30 px on a 300 px wide rect adds 0.1.
            pendingX = node.x + offset.x / rect.width();
        } else {
            pendingY = node.y + offset.y / rect.height();
        }
    }

    /**
     * The arguments are not used. The node takes the values of the last prepareMove, or 0,0 if
     * none was made.
     */
    public void applyMove(Direction direction, FloatPoint offset, Rect rect) {
        node.x = pendingX;
        node.y = pendingY;
    }
}
