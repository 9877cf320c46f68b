package lib.purchase.app.store.billing;

import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

/** Asks the store for the details (price ...) of the given products of one type. */
public class QueryRequest {
    public final CameraHost host;
    public final List<String> skus;
    public final String type;
    public final SkuDetailsResponseListener listener;

    /**
     * listener receives the store's result and details list; type is "inapp" or "subs", as in
     * ProductRequest.
     */
    public QueryRequest(CameraHost host, List<String> skus, String type, SkuDetailsResponseListener listener) {
        this.host = host;
        this.skus = skus;
        this.type = type;
        this.listener = listener;
    }
}
