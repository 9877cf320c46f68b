/*
 * Wraps the ToastUtil that one of its factories builds and forwards show, cancel and setView to
 * it, so callers using this name get the same behaviour.
 */
package app.common.widget.toast;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import app.common.base.toast.ToastUtil;

/** The message helper under the name some screens use; it hands the work to ToastUtil. */
public class ToastUtils {

    public static final int LENGTH_SHORT = Toast.LENGTH_SHORT;

    /**
     * Both Toast fields point to the same Toast object, read once from message.toast when the
     * wrapper is constructed.
     */
    private final ToastUtil message;
    public final Toast toast;
    public final Toast baseToast;

    /**
     * The constructor is private, so the only way to get an instance is through makeText or
     * create.
     */
    private ToastUtils(ToastUtil message) {
        this.message = message;
        this.toast = message.toast;
        this.baseToast = message.toast;
    }

    public static ToastUtils makeText(Context context, CharSequence text, int duration) {
        return new ToastUtils(ToastUtil.makeText(context, text, duration));
    }

    public static ToastUtils makeText(Context context, int resId, int duration) {
        return new ToastUtils(ToastUtil.makeText(context, resId, duration));
    }

    /**
     * create is just another name for makeText, with the same two overloads, one for text and one
     * for a string resource id.
     */
    public static ToastUtils create(Context context, CharSequence text, int duration) {
        return makeText(context, text, duration);
    }

    public static ToastUtils create(Context context, int resId, int duration) {
        return makeText(context, resId, duration);
    }

    public void show() {
        message.show();
    }

    public void cancel() {
        message.cancel();
    }

    public void setView(View view) {
        message.setView(view);
    }
}
