package feature.app.beauty.action;

/**
 * Marks the receiver of a face detection started by the beauty screen; the screen hands the found
 * points to the fragment the listener belongs to.
 */
public interface DecorResultListener {
}
