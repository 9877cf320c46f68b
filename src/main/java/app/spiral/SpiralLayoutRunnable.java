/*
 * Lays out the two spiral views over the preview area. It takes the main back image's bitmap
 * rectangle as previewRect, then gives both views those bounds and scales the back and front
 * bitmaps into them.
 */
package app.spiral;

import android.graphics.RectF;

import com.garromex.MainS23GalaxySpiralActivity;

import lib.image.core.util.BitmapUtil;
import app.util.DensityUtils;

public class SpiralLayoutRunnable implements Runnable
{
    public final MainS23GalaxySpiralActivity.ImageLoadTask owner;
    public SpiralLayoutRunnable(MainS23GalaxySpiralActivity.ImageLoadTask owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        owner.owner.previewRect = owner.owner.mainBackImage.getBitmapRect();

        // With no bitmap rectangle yet, useFullSize is set and the area spans the full screen
        // width and the screen height minus 234 dp.
        if(owner.owner.previewRect == null)
        {
            owner.owner.useFullSize = true;
            owner.owner.previewRect = new RectF(0, 0, BitmapUtil.getScreenWidth(), BitmapUtil.getScreenHeight() - DensityUtils.dp2px(234));
        }
        else
        {
            owner.owner.useFullSize = false;
        }

        owner.owner.spiralBackView.setBounds(owner.owner.previewRect);
        owner.owner.spiralBackView.scaleBitmap(owner.owner.backBitmap);
        owner.owner.spiralBackView.refresh();

        owner.owner.spiralFrontView.setBounds(owner.owner.previewRect);
        owner.owner.spiralFrontView.scaleBitmap(owner.owner.frontBitmap);
        owner.owner.spiralFrontView.refresh();
    }
}
