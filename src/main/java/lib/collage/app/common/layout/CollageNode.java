package lib.collage.app.common.layout;

/**
 * A named corner of the free-path layout. x and y are fractions of the canvas (0..1), so the
 * cells that share a node stay joined when a divider moves it.
 */
public class CollageNode {
    public final String name;
    /**
     * Changed in place by CollageEdge.applyMove, so every cell and edge holding this node sees the
     * move.
     */
    public float x;
    public float y;

    public CollageNode(String name, float x, float y) {
        this.name = name;
        this.x = x;
        this.y = y;
    }

    @Override
    public String toString() {
        return name + "(" + x + ", " + y + ")";
    }
}
