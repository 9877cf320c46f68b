package libs.effect.core;

import android.view.View;

import com.example.effectlibrary.EffectAdapter;
import com.example.effectlibrary.MainS23GalaxyEffectActivity;

/**
 * Posted once the effect grid is set up: hooks the grid's taps to the effect selection, passing
 * the tapped item's name so the scatter variants can be told apart.
 */
public class GridClickSetupRunnable implements Runnable {
    public MainS23GalaxyEffectActivity activity;

    public GridClickSetupRunnable(MainS23GalaxyEffectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Runs when posted, so activity.adapter must exist by then. The listener keeps the
        // activity referenced.
        activity.adapter.setOnRecyclerItemClickListener(new EffectAdapter.OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View itemView, int itemIndex, String text) {
                // The name goes along with the index because variants of the scatter effect are
                // told apart by it.
                MainS23GalaxyEffectActivity.selectEffect(activity, itemIndex, text);
            }
        });
    }
}
