// Replacement for OkGo (com.lzy.okgo.callback.Callback): what a request reports back, on the main thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;

import app.net.result.HttpResult;

public interface Callback<T> {
    /** Turns the raw response into the result; runs on the background thread. */
    T convertResponse(okhttp3.Response response) throws Throwable;

    void onSuccess(HttpResult<T> response);

    void onError(HttpResult<T> response);

    void downloadProgress(Progress progress);
}
