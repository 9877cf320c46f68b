package lib.collage.app.common.layout;

import com.telvivo.photolib.FreePath.Json.Direction;

import java.util.ArrayList;

/**
 * A draggable divider: edges holds its two ends (what is drawn and grabbed), leadingEdges and
 * trailingEdges the nodes on its two sides that move with it.
 */
public class CollageBorder {
    /**
     * LEFT_RIGHT moves the nodes along x, any other direction along y; see
     * CollageEdge.prepareMove.
     */
    public Direction direction;
    public ArrayList<CollageEdge> edges = new ArrayList<>();
    public ArrayList<CollageEdge> leadingEdges = new ArrayList<>();
    public ArrayList<CollageEdge> trailingEdges = new ArrayList<>();

    public CollageBorder(Direction direction) {
        this.direction = direction;
    }
}
