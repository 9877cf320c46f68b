package base.fonts.data;

import java.util.Map;

import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Plain GET requests for the text panel; the answer goes to the callback on OkHttp's thread.
 */
public class HttpUtils {

    public static final OkHttpClient client = new OkHttpClient();

    /** GET url with params (may be null) as query parameters. */
    public static void requestAsync(String url, Map<String, String> params, Callback callback) {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        client.newCall(new Request.Builder().url(builder.build()).build()).enqueue(callback);
    }
}
