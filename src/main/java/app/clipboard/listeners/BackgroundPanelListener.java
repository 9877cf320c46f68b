package app.clipboard.listeners;

/** Progress of a background pack download, as the background panels show it. */
public interface BackgroundPanelListener {

    /** The download started: the panel hides its download button. */
    void onPanelShow();

    /** The pack is downloaded and unpacked: the panel lists it. */
    void onPanelHide();

    /** The download failed: the panel shows its download button again. */
    void onPanelReset();
}
