/*
 * Handles the response that lists glasses URLs. On failure it empties the shared NetworkUtil URL
 * lists and resets the count to 15. On success a background thread parses url_length plus the
 * cn_url and us_urls arrays into those lists, then writes one glasses_table row per index. Rows
 * are written only when both lists match the announced count.
 */
package app.data;

import app.net.result.HttpResult;
import com.lzy.okgo.callback.StringCallback;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GlassesUrlTask extends StringCallback {
    public final SQLiteDatabase database;

    public GlassesUrlTask(SQLiteDatabase sQLiteDatabase) {
        this.database = sQLiteDatabase;
    }

    /**
     * On a failed request the shared lists end up empty while urlCount falls back to 15, so
     * readers see the default count with no URLs.
     */
    @Override
    public void onError(HttpResult<String> httpResult) {
        super.onError(httpResult);
        NetworkUtil.cnUrls.clear();
        NetworkUtil.usUrls.clear();
        NetworkUtil.urlCount = 15;
    }

    @Override
    public void onSuccess(HttpResult<String> httpResult) {
        // Parsing and inserts run on a new thread, so the NetworkUtil lists are cleared and
        // refilled from that thread, not from the callback's.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String strData = httpResult.data.toString();
                if (strData != null) {
                    try {
                        NetworkUtil.cnUrls.clear();
                        NetworkUtil.usUrls.clear();
                        JSONObject jSONObject = new JSONObject(strData);
                        // url_length arrives as a string; a non-numeric value throws
                        // NumberFormatException, which the RuntimeException handler below absorbs.
                        NetworkUtil.urlCount = Integer.valueOf(jSONObject.getString("url_length"));

                        int j = 0;
                        JSONArray jSONArray = jSONObject.getJSONArray("cn_url");
                        for (int i = 0; i < jSONArray.length(); i++) {
                            // Element i must hold the key glasses_(i+1): the first object is read
                            // with glasses_1, the second with glasses_2, and so on.
                            NetworkUtil.cnUrls.add(jSONArray.getJSONObject(i).getString("glasses_" + (i + 1)));
                        }
                        JSONArray jSONArray2 = jSONObject.getJSONArray("us_urls");

                        // both lists are read with the length of the first array
                        for (int i2 = 0; i2 < jSONArray.length(); i2++) {
                            NetworkUtil.usUrls.add(jSONArray2.getJSONObject(i2).getString("glasses_" + (i2 + 1)));
                        }

                        // Example: url_length 3 with three cn and three us entries inserts three
                        // rows, each also storing glasses_size 3. A count mismatch inserts
                        // nothing, but the lists keep what was parsed.
                        if (NetworkUtil.cnUrls.size() == NetworkUtil.urlCount && NetworkUtil.usUrls.size() == NetworkUtil.urlCount) {
                            while (j < NetworkUtil.urlCount) {
                                ContentValues contentValues = new ContentValues();
                                contentValues.put("glasses_size", Integer.valueOf(NetworkUtil.urlCount));
                                contentValues.put("glasses_cn_url", NetworkUtil.cnUrls.get(j));
                                contentValues.put("glasses_us_url", NetworkUtil.usUrls.get(j));
                                database.insert("glasses_table", null, contentValues);
                                j++;
                            }
                        }
                    } catch (JSONException jSONException) {
                    }
                    catch (RuntimeException runtimeException) {}

                }
            }
        }).start();
    }
}
