package lib.collage.app.common.layout;

import android.graphics.Path;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/**
 * One photo's cell: a polygon through layout nodes, in order.
 */
public class CollageCell {
    public List<CollageNode> nodes = new ArrayList<>();

    /**
     * The polygon in pixels inside rect.
     */
    public Path toPath(Rect rect) {
        // Node fractions scale into rect: node (0.5, 0.25) in rect 100,0,300,400 lands at (200,
        // 100). No nodes gives an empty path.
        Path path = new Path();
        for (int i = 0; i < nodes.size(); i++) {
            float x = rect.left + nodes.get(i).x * rect.width();
            float y = rect.top + nodes.get(i).y * rect.height();
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
        return path;
    }
}
