package app.collage.core.base.view;

/**
 * Index of the selected item; -1 for none.
 */
public class SelectionState {
    /**
     * Static and shared. Readers must check for -1 before indexing.
     */
    public static int selectedIndex = -1;
}
