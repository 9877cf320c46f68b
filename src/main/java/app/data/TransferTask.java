package app.data;

import android.app.Activity;

public class TransferTask extends d.w.a.d.d_2 {
    public final Activity activity;

    public TransferTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * The response body is checked but not otherwise used here.
     */
    @Override
    public void b(d.w.a.h.a<String> httpResult) {
        if (httpResult.a != null) {
        }
    }
}
