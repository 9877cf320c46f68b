/*
 * Takes the raw HTTP response of an image search, parses the JSON and refills the activity's image
 * list, then sets the activity's cancelled flag so the search task can stop waiting.
 */
package app.alridex.ui;

import app.net.result.HttpResult;
import com.lzy.okgo.callback.StringCallback;
import com.alriDex.BgWebBean;
import com.alriDex.MainS23GalaxyBgWebActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class WebSearchCallback extends StringCallback {

    private final MainS23GalaxyBgWebActivity.SearchTask owner;

    public WebSearchCallback(MainS23GalaxyBgWebActivity.SearchTask owner) {
        this.owner = owner;
    }

    @Override
    public void onError(HttpResult<String> httpResult) {
        // On error the list is emptied and the flag is set, so the task ends with no results.
        super.onError(httpResult);
        this.owner.activity.images.clear();
        this.owner.activity.searchCancelled = true;
    }

    @Override
    public void onSuccess(HttpResult<String> httpResult) {
        // toString on the data means a null data field throws here, before the null check below is
        // reached.
        String strData = httpResult.data.toString();
        if (strData != null) {
            try {
                // Cleared before parsing, so a parse error partway through leaves only the entries
                // read up to that point.
                this.owner.activity.images.clear();
                // Expects a top-level object whose "hits" array holds entries with id, previewURL,
                // webformatURL and largeImageURL strings; a missing key throws and stops the loop.
                JSONArray jsonArray = new JSONObject(strData).getJSONArray("hits");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    BgWebBean bgWebBean = new BgWebBean(jsonObject.getString("id").toString(), jsonObject.getString("previewURL").toString(), jsonObject.getString("webformatURL").toString(), jsonObject.getString("largeImageURL").toString());
                    this.owner.activity.images.add(bgWebBean);
                }
            } catch (Exception e) {
            }
        }
        // Set on every path, a parse error included, so the waiting task always ends.
        this.owner.activity.searchCancelled = true;
    }
}
