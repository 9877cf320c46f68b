package app.ui.listeners;

import com.camera.iphone11.pro.ui.FilterAdapter;
import com.camera.iphone11.pro.ui.MainMainS23GalaxyActivity;

/**
 * The camera screen's listener on its filter list; FilterItemClickListener reaches the screen
 * through it.
 */
public class MainFilterChangeListener implements FilterAdapter.OnFilterChangeListener {
    public final MainMainS23GalaxyActivity activity;

    /**
     * Only stores the screen; this class declares no filter callbacks of its own.
     */
    public MainFilterChangeListener(MainMainS23GalaxyActivity activity) {
        this.activity = activity;
    }
}
