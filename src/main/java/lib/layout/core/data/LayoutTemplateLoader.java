/*
 * Parses the JSON asset into CollageLayoutModel objects. readAsset loads the whole file as text,
 * and loadLayouts builds each layout in order: nodes, then cells, then borders. Cells and borders
 * name their nodes, and addEdges resolves those names through model.cells, so the nodes must be
 * read first.
 */
package lib.layout.core.data;

import android.content.Context;

import com.telvivo.photolib.FreePath.Json.Direction;
import com.telvivo.photolib.FreePath.model.CollageLayoutModel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

import lib.collage.app.common.layout.CollageBorder;
import lib.collage.app.common.layout.CollageCell;
import lib.collage.app.common.layout.CollageEdge;
import lib.collage.app.common.layout.CollageNode;

/**
 * Reads the free-path layouts from assets/collage/free_path_layouts.json. Each layout has a name
 * "<count>-<id>", named nodes (x, y as fractions of the canvas), cells (node names in order) and
 * dividers (direction, the two end nodes, and the nodes on each side that move with it).
 */
public class LayoutTemplateLoader {
    public static final String ASSET = "collage/free_path_layouts.json";

    /**
     * Uses the throwing org.json getters, so a missing key or a wrong type in any one layout fails
     * the whole load.
     */
    public ArrayList<CollageLayoutModel> loadLayouts(Context context) throws Exception {
        JSONArray layouts = new JSONArray(readAsset(context, ASSET));
        ArrayList<CollageLayoutModel> models = new ArrayList<>();
        for (int i = 0; i < layouts.length(); i++) {
            JSONObject layout = layouts.getJSONObject(i);
            CollageLayoutModel model = new CollageLayoutModel(CollageLayoutModel.CollageLayoutType.FREE, layout.getString("name"));
            JSONObject nodes = layout.getJSONObject("nodes");
            Iterator<String> names = nodes.keys();
            while (names.hasNext()) {
                String name = names.next();
                JSONArray xy = nodes.getJSONArray(name);
                // Nodes are keyed by name so cells and borders can find them. The two numbers are
                // fractions of the canvas, so [0.5, 0.5] is its centre.
                model.cells.put(name, new CollageNode(name, (float) xy.getDouble(0), (float) xy.getDouble(1)));
            }
            JSONArray cells = layout.getJSONArray("cells");
            for (int c = 0; c < cells.length(); c++) {
                CollageCell cell = new CollageCell();
                JSONArray corners = cells.getJSONArray(c);
                for (int n = 0; n < corners.length(); n++) {
                    cell.nodes.add(model.cells.get(corners.getString(n)));
                }
                model.pieces.add(cell);
            }
            // Borders are kept in model.images, which gets a fresh list for each model.
            model.images = new ArrayList<>();
            JSONArray borders = layout.getJSONArray("borders");
            for (int b = 0; b < borders.length(); b++) {
                JSONObject border = borders.getJSONObject(b);
                // valueOf throws when the text doesn't exactly match a Direction constant.
                CollageBorder collageBorder = new CollageBorder(Direction.valueOf(border.getString("direction")));
                addEdges(model, border.getJSONArray("edges"), collageBorder.edges);
                addEdges(model, border.getJSONArray("leading"), collageBorder.leadingEdges);
                addEdges(model, border.getJSONArray("trailing"), collageBorder.trailingEdges);
                model.images.add(collageBorder);
            }
            models.add(model);
        }
        return models;
    }

    /**
     * Each edge wraps the node object already stored in model.cells, so edges and cells share the
     * same nodes.
     */
    public static void addEdges(CollageLayoutModel model, JSONArray names, ArrayList<CollageEdge> out) throws Exception {
        for (int i = 0; i < names.length(); i++) {
            out.add(new CollageEdge(model.cells.get(names.getString(i))));
        }
    }

    /**
     * Reads the asset in 4096-byte chunks and decodes it as UTF-8. try-with-resources closes the
     * stream even when reading fails.
     */
    public static String readAsset(Context context, String path) throws IOException {
        try (InputStream in = context.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        }
    }
}
