/*
 * When segmentation fails, it uses the original source bitmap as the cutout, sets isLoaded to
 * false and marks segmentDone, the same outcome as a null mask in MaskSuccessListener.
 */
package app.spiral;

import androidx.annotation.NonNull;

import com.jalrevik.MainS23GalaxyCutOutEditActivity;
import com.google.android.gms.tasks.OnFailureListener;
import com.garromex.MainS23GalaxySpiralActivity;

public class SpiralFailureListener implements OnFailureListener
{
    public final MainS23GalaxySpiralActivity.ImageLoadTask owner;
    public SpiralFailureListener(MainS23GalaxySpiralActivity.ImageLoadTask owner)
    {
        this.owner = owner;
    }

    @Override
    public void onFailure(@NonNull Exception e)
    {
        owner.owner.cutoutBitmap = owner.owner.sourceBitmap;
        owner.owner.segmentDone = true;
        MainS23GalaxyCutOutEditActivity.isLoaded = false;
    }
}
