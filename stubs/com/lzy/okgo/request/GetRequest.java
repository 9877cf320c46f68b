// Replacement for OkGo (com.lzy.okgo.request.GetRequest): a GET with tag, query params and headers,
// run on a background thread with OkGo's client and retry count; the callback hears on the main thread.
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import app.net.result.HttpResult;
import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

public class GetRequest<T> {
    private final String url;
    private Object tag;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, String> headers = new LinkedHashMap<>();

    public GetRequest(String url) {
        this.url = url;
    }

    public GetRequest<T> tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public GetRequest<T> params(String key, String value) {
        params.put(key, value);
        return this;
    }

    public GetRequest<T> headers(String key, String value) {
        headers.put(key, value);
        return this;
    }

    /** The callback decides the result type, so a request built with a diamond works with any callback. */
    public <R> void execute(final Callback<R> callback) {
        final OkGo okGo = OkGo.getInstance();
        okGo.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final HttpResult<R> result = fetch(okGo, callback);
                okGo.getDelivery().post(new Runnable() {
                    @Override
                    public void run() {
                        if (result.isSuccessful()) {
                            callback.onSuccess(result);
                        } else {
                            callback.onError(result);
                        }
                    }
                });
            }
        });
    }

    /** Runs the call, again up to the retry count while it fails with an IOException. */
    private <R> HttpResult<R> fetch(OkGo okGo, Callback<R> callback) {
        Call call = null;
        Response response = null;
        int retries = 0;
        while (true) {
            try {
                call = okGo.getOkHttpClient().newCall(buildRequest());
                response = call.execute();
                try {
                    if (!response.isSuccessful()) {
                        // An HTTP error status is an answer, not a network failure: it is not retried.
                        throw new IllegalStateException("HTTP " + response.code() + " for " + url);
                    }
                    return HttpResult.success(false, callback.convertResponse(response), call, response);
                } finally {
                    response.close();
                }
            } catch (IOException e) {
                if (call.isCanceled() || retries >= okGo.getRetryCount()) {
                    return HttpResult.failure(false, call, response, e);
                }
                retries++;
                response = null;
            } catch (Throwable e) {
                return HttpResult.failure(false, call, response, e);
            }
        }
    }

    private Request buildRequest() {
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            urlBuilder.addQueryParameter(param.getKey(), param.getValue());
        }
        Request.Builder builder = new Request.Builder().url(urlBuilder.build()).tag(tag);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        return builder.build();
    }
}
