package app.ui.listeners;

import android.os.Bundle;

import com.camera.iphone11.pro.ui.VelleLinApplication;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Reports which camera filter was picked.
 */
public class FilterSelection {

    public static void onFilterSelected(String filterName) {
        Bundle params = new Bundle();
        params.putString("filter_name", filterName);
        // Needs VelleLinApplication.app set before the first call; the name is logged under
        // "filter_name".
        FirebaseAnalytics.getInstance(VelleLinApplication.app).logEvent("camera_filter_selected", params);
    }
}
