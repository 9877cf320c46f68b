/*
 * Forces the back spiral view and then the front spiral view of the task's owning activity to
 * redraw.
 */
package app.spiral;

import com.garromex.MainS23GalaxySpiralActivity;

public class RefreshRunnable implements Runnable
{
    public final MainS23GalaxySpiralActivity.ImageLoadTask owner;
    public RefreshRunnable(MainS23GalaxySpiralActivity.ImageLoadTask owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        owner.owner.spiralBackView.forceRedraw();
        owner.owner.spiralFrontView.forceRedraw();
    }
}
