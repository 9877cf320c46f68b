/*
 * Callbacks a panel owner gets when the panel is shown, hidden or reset.
 */
package app.clipboard.listeners;

public interface PanelStateListener {
    void onPanelShow();

    void onPanelHide();

    void onPanelReset();
}
