/*
 * Callback for an operation's outcome, each case carrying an int type and a message.
 */
package app.editimage.listeners;

public interface OnResultListener {

    void onSuccess(int type, String message);

    void onFailure(int type, String message);
}
