package lib.collage.puzzle.layout;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid collage template: its name, its theme id and one cell per piece. Cells are fractions of
 * the collage area (0..1 on both axes), so the same template fits any canvas size.
 */
public class TemplateInfo {
    public String name;
    public int templateId;
    public List<RectF> cells = new ArrayList<>();

    public TemplateInfo(String name, int templateId) {
        this.name = name;
        this.templateId = templateId;
    }

    public String getName() {
        return name;
    }

    /**
     * One piece per cell, so this is the number of photos the template takes.
     */
    public int getPieceCount() {
        return cells.size();
    }

    /**
     * Cell i placed in a canvas of the given size, with the spacing taken off every side.
     */
    public RectF getCellRect(int i, float width, float height, float spacing) {
        RectF cell = cells.get(i);
        // Every cell loses spacing on each side, so neighbours end up 2 * spacing apart while the
        // canvas edge gets spacing once. With width 100, a cell of 0..0.5 and spacing 4, the cell
        // spans 4..46.
        return new RectF(cell.left * width + spacing, cell.top * height + spacing,
                cell.right * width - spacing, cell.bottom * height - spacing);
    }
}
