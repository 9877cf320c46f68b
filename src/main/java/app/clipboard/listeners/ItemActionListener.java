/*
 * Callbacks for an item's removal or selection, each carrying a position and a string.
 */
package app.clipboard.listeners;

public interface ItemActionListener {
    void onItemRemoved(int index, String selection);

    void onItemSelected(int position, String clipCode);
}
