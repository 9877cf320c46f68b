package app.common.base.toast;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A short message for the screens: a Toast on the application context (so it still shows when
 * the screen that asked for it closes) with its text kept in messageView, so one message can be
 * shown again with new text. A screen may give it a view of its own instead.
 */
public class ToastUtil {

    /**
     * Toast's own short duration, passed to makeText.
     */
    public static final int LENGTH_SHORT = Toast.LENGTH_SHORT;

    /** Duration and style the screens read before making a message; all are the short default. */
    public static int duration = Toast.LENGTH_SHORT;
    /**
     * All hold Toast.LENGTH_SHORT; this class never reads them, since makeText takes the duration
     * as an argument.
     */
    public static int defaultDuration = Toast.LENGTH_SHORT;
    public static int state = Toast.LENGTH_SHORT;
    public static int mode = Toast.LENGTH_SHORT;
    public static int style = Toast.LENGTH_SHORT;
    public static int defaultStyle = Toast.LENGTH_SHORT;

    public final Toast toast;
    public final Toast baseToast;
    public final TextView messageView;
    private boolean customView;

    private ToastUtil(Context context, CharSequence text, int duration) {
        // The context given is used only for its application context and, in the resource
        // overloads, for the text.
        Context app = context.getApplicationContext();
        toast = Toast.makeText(app, text, duration);
        baseToast = toast;
        // Never attached to the toast. It only holds the text that show() copies in, so setting
        // its text changes the next show.
        messageView = new TextView(app);
        messageView.setText(text);
    }

    public static ToastUtil makeText(Context context, CharSequence text, int duration) {
        return new ToastUtil(context, text, duration);
    }

    public static ToastUtil makeText(Context context, int resId, int duration) {
        // The resource text is read once, at creation.
        return makeText(context, context.getResources().getText(resId), duration);
    }

    public static ToastUtil makeToast(Context context, CharSequence text, int duration) {
        // makeToast, create, createToast, showText and make all equal makeText. None of them shows
        // the message, showText included; only showToast does.
        return makeText(context, text, duration);
    }

    public static ToastUtil makeToast(Context context, int resId, int duration) {
        return makeText(context, resId, duration);
    }

    public static ToastUtil create(Context context, CharSequence text, int duration) {
        return makeText(context, text, duration);
    }

    public static ToastUtil create(Context context, int resId, int duration) {
        return makeText(context, resId, duration);
    }

    public static ToastUtil createToast(Context context, CharSequence text, int duration) {
        return makeText(context, text, duration);
    }

    public static ToastUtil createToast(Context context, int resId, int duration) {
        return makeText(context, resId, duration);
    }

    public static ToastUtil showText(Context context, CharSequence text, int duration) {
        return makeText(context, text, duration);
    }

    public static ToastUtil showText(Context context, int resId, int duration) {
        return makeText(context, resId, duration);
    }

    public static ToastUtil make(Context context, CharSequence text, int duration) {
        return makeText(context, text, duration);
    }

    public static ToastUtil make(Context context, int resId, int duration) {
        return makeText(context, resId, duration);
    }

    /** Makes the message and shows it at once. */
    public static ToastUtil showToast(Context context, CharSequence text, int duration) {
        ToastUtil toast = makeText(context, text, duration);
        toast.show();
        return toast;
    }

    /** Shows the message with messageView's current text, or the view given by setView. */
    public void show() {
        if (!customView) {
            // Copies the text on every show, so a message can be shown again with new text.
            toast.setText(messageView.getText());
        }
        toast.show();
    }

    public void cancel() {
        // Hides the message or drops a pending show.
        toast.cancel();
    }

    public void setView(View view) {
        // Once a view is set there is no way back to the plain text; show() leaves the custom view
        // as it is.
        customView = true;
        toast.setView(view);
    }
}
