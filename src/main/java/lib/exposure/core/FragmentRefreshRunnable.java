package lib.exposure.core;

import com.example.blendexposure.BackgroundFragment;

/**
 * Posted when the background tab opens: redraws the thumbnail list, which may have grown while
 * the tab was hidden.
 */
public class FragmentRefreshRunnable implements Runnable {
    public BackgroundFragment fragment;

    public FragmentRefreshRunnable(BackgroundFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The adapter is null until the list has been built, and then there is nothing to redraw.
        if (fragment.thumbAdapter != null) {
            fragment.thumbAdapter.notifyDataSetChanged();
        }
    }
}
