/*
 * A request callback that holds the activity reached by TransferParser, ShowTransferDialog and the
 * dialog listeners. Its success handler tests for response data but takes no action with it.
 */
package app.data;

import app.net.result.HttpResult;
import com.lzy.okgo.callback.StringCallback;
import android.app.Activity;

public class TransferTask extends StringCallback {
    public final Activity activity;

    public TransferTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(HttpResult<String> httpResult) {
        if (httpResult.data != null) {
        }
    }
}
