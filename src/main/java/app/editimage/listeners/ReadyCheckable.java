/*
 * Lets a caller ask whether an object is ready and currently visible.
 */
package app.editimage.listeners;

public interface ReadyCheckable {
    boolean isReady();
    boolean isVisible();
}
