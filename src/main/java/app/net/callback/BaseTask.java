package app.net.callback;

import com.lzy.okgo.callback.StringCallback;

/** Fetch of a text resource (a JSON config); the caller handles the body in onSuccess. */
public abstract class BaseTask extends StringCallback {
}
