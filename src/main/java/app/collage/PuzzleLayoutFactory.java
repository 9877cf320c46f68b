package app.collage;

import lib.collage.puzzle.TemplateLibrary;
import lib.collage.puzzle.layout.TemplateInfo;

/**
 * Builds a fresh grid layout from a template name ("<count>-<theme>") and its theme id.
 */
public class PuzzleLayoutFactory {

    public static TemplateInfo createLayout(String name, int id) {
        // "4-2" gives count 4. A name without '-' or with a non-numeric prefix throws.
        int count = Integer.parseInt(name.substring(0, name.indexOf('-')));
        return TemplateLibrary.build(count, id);
    }
}
