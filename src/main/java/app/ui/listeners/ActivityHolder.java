/*
 * Keeps a reference to the main camera activity while serving as the indicator scroller's status
 * listener.
 */
package app.ui.listeners;

import com.camera.iphone11.pro.indicator.IndicatorScroller;
import com.camera.iphone11.pro.ui.MainMainS23GalaxyActivity;

public class ActivityHolder implements IndicatorScroller.OnScrollerStatusListener {
    public final MainMainS23GalaxyActivity activity;
    public ActivityHolder(MainMainS23GalaxyActivity activity) { this.activity = activity; }
}
