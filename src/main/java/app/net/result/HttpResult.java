/*
 * Holds the outcome of one HTTP call: the parsed data or the error, plus the OkHttp call and
 * response. success leaves error null and failure leaves data null, so isSuccessful tells the two
 * apart by the error alone.
 */
package app.net.result;

import okhttp3.Call;
import okhttp3.Response;

public final class HttpResult<T> {

    public static <T> HttpResult<T> success(boolean cache, T data, Call call, Response response) {
        HttpResult<T> result = new HttpResult<>();
        result.data = data;
        result.call = call;
        result.response = response;
        return result;
    }

    public static <T> HttpResult<T> failure(boolean cache, Call call, Response response, Throwable error) {
        HttpResult<T> result = new HttpResult<>();
        result.call = call;
        result.response = response;
        result.error = error;
        return result;
    }

    public T data;
    public Throwable error;
    public Call call;
    public Response response;

    public boolean isSuccessful() {
        return error == null;
    }
}
