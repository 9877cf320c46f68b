/*
 * Closes the store activity on click, and passing 0 for both transition animations makes it close
 * without an animation.
 */
package app.spiral;

import android.view.View;

import com.garromex.MainS23GalaxySpiralStoreActivity;

public class BackClickListener implements View.OnClickListener
{
    public final MainS23GalaxySpiralStoreActivity activity;
    public BackClickListener(MainS23GalaxySpiralStoreActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }
}
