/*
 * Finishes a save for the spiral activity's SaveTask. On success it scans the output file, opens
 * the share screen with the output path, and recycles the result bitmap. On failure it drops the
 * bitmap reference and shows an error toast. Both paths then clear saveOption and dismiss the
 * task's progress dialog.
 */
package app.spiral;

import android.content.Intent;
import android.widget.Toast;

import com.base.common.MainS23GalaxyShareActivity;
import com.camera.iphone11.pro.R;
import com.garromex.MainS23GalaxySpiralActivity;

import app.common.base.variant.AppVariant;
import app.common.base.toast.ToastUtil;
import app.common.config.AppConfig;

import java.util.Objects;

public class ShareRunnable implements Runnable
{
    public final MainS23GalaxySpiralActivity.SaveTask owner;
    public final Boolean success;
    public ShareRunnable(MainS23GalaxySpiralActivity.SaveTask owner, Boolean success)
    {
        this.owner = owner;
        this.success = success;
    }

    @Override
    public void run()
    {
        // success is a Boolean, so a null value throws when it is unboxed here.
        if (success)
        {
            Objects.requireNonNull(owner.owner);
            boolean shouldHandleCapture = AppConfig.handleCapture;
            Intent shareSaveSuccessIntent = new Intent(owner.owner, MainS23GalaxyShareActivity.class);
            shareSaveSuccessIntent.putExtra("enter_from_camera", false);
            shareSaveSuccessIntent.putExtra("extra_output", owner.owner.outputPath);
            AppVariant.scanFile(owner.owner.getApplicationContext(), owner.owner.outputPath);
            owner.owner.startActivity(shareSaveSuccessIntent);
            owner.owner.overridePendingTransition(R.anim.activity_in, 0);

            try
            {
                // Recycling happens only after the share screen is started and only if the bitmap
                // is not already recycled; any exception from it is swallowed.
                if(owner.owner.resultBitmap != null && !owner.owner.resultBitmap.isRecycled())
                {
                    owner.owner.resultBitmap.recycle();
                    owner.owner.resultBitmap = null;
                }
            }
            catch(Exception e)
            {

            }
        }
        else
        {
            owner.owner.resultBitmap = null;

            try
            {
                ToastUtil.makeText(owner.owner, R.string.error, Toast.LENGTH_SHORT).show();
            }
            catch(Exception e)
            {

            }
        }

        // saveOption is cleared on both paths, so the next save starts without an earlier choice.
        owner.owner.saveOption = null;
        owner.progressDialog.dismiss();
    }
}
