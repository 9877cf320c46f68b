// Replacement for OkGo (com.lzy.okgo.callback.AbsCallback): a Callback whose reports do nothing by default.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;

import app.net.result.HttpResult;

public abstract class AbsCallback<T> implements Callback<T> {

    @Override
    public void onError(HttpResult<T> response) {
    }

    @Override
    public void downloadProgress(Progress progress) {
    }
}
