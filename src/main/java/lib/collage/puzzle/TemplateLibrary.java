package lib.collage.puzzle;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

import lib.collage.puzzle.layout.TemplateInfo;

/**
 * The grid templates offered for a number of pieces. Each count has three themes: side by side
 * columns (id 0), stacked rows (id 1) and a grid filled row by row whose last row stretches over
 * the leftover width (id 2). Template names are "<count>-columns", "<count>-rows", "<count>-grid".
 */
public class TemplateLibrary {
    public static final String[] THEMES = {"columns", "rows", "grid"};

    /**
     * Returns an empty list for a count below 1. Otherwise the list index equals the theme id, so
     * index 2 is always the grid.
     */
    public static List<TemplateInfo> getTemplates(int count) {
        List<TemplateInfo> templates = new ArrayList<>();
        if (count < 1) {
            return templates;
        }
        // One piece has a single layout, the full canvas.
        int themes = count == 1 ? 1 : THEMES.length;
        for (int id = 0; id < themes; id++) {
            templates.add(build(count, id));
        }
        return templates;
    }

    public static TemplateInfo getTemplate(int count, int index) {
        // An index past the list throws IndexOutOfBoundsException. A count of 1 has only index 0.
        return getTemplates(count).get(index);
    }

    public static TemplateInfo build(int count, int id) {
        // id must be 0, 1 or 2. Any other id throws ArrayIndexOutOfBoundsException on THEMES.
        TemplateInfo info = new TemplateInfo(count + "-" + THEMES[id], id);
        if (id == 0) {
            for (int i = 0; i < count; i++) {
                info.cells.add(new RectF((float) i / count, 0f, (float) (i + 1) / count, 1f));
            }
        } else if (id == 1) {
            for (int i = 0; i < count; i++) {
                info.cells.add(new RectF(0f, (float) i / count, 1f, (float) (i + 1) / count));
            }
        } else {
            // For count 5: columns = ceil(sqrt 5) = 3 and rows = ceil(5 / 3) = 2. Row 0 holds 3
            // cells of width 1/3, and the last row holds 5 - 3 = 2 cells of width 1/2.
            int columns = (int) Math.ceil(Math.sqrt(count));
            int rows = (int) Math.ceil((double) count / columns);
            for (int i = 0; i < count; i++) {
                int row = i / columns;
                // Only the last row can be short, and since rows is rounded up it always holds at
                // least one cell.
                int inRow = row == rows - 1 ? count - row * columns : columns;
                int column = i % columns;
                info.cells.add(new RectF((float) column / inRow, (float) row / rows,
                        (float) (column + 1) / inRow, (float) (row + 1) / rows));
            }
        }
        return info;
    }
}
