/*
 * Receives the save dialog's outcome. An error shows a toast. A choice may update the stored save
 * preferences and is then kept as the activity's saveOption, which is set before saveImage runs so
 * the save uses it.
 */
package app.spiral;

import android.preference.PreferenceManager;
import android.widget.Toast;

import com.camera.iphone11.pro.R;
import com.garromex.MainS23GalaxySpiralActivity;

import app.common.base.save.ClipboardEditor;
import app.common.base.save.SaveDialogListener;
import app.common.base.toast.ToastUtil;
import d.d.a.k.BitmapUtils;

public class SpiralSaveDialogListener implements SaveDialogListener
{
    public final MainS23GalaxySpiralActivity activity;
    public SpiralSaveDialogListener(MainS23GalaxySpiralActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onError()
    {
        try
        {
            ToastUtil.makeText(activity, R.string.error, Toast.LENGTH_SHORT).show();
        }
        catch(Exception ignored)
        {

        }
    }

    @Override
    public void onSaveChoice(ClipboardEditor savedOption, boolean saveDoNotShowAgain)
    {
        // The preferences are written only when saveDoNotShowAgain is false: the dialog flag is
        // set to false and the chosen quality and format are stored.
        if(!saveDoNotShowAgain)
        {
            PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).edit().putBoolean("spiral_save_dialog_need_show", false).apply();
            // getQuality turns the chosen option into the string that is kept in preferences.
            String saveQuality = BitmapUtils.getQuality(savedOption);
            PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext())
                    .edit().putString("spiral_save_quality_without_show_save_dialog", saveQuality).apply();
            PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext())
                    .edit().putString("spiral_save_format_without_show_save_dialog", savedOption.format).apply();
        }

        activity.saveOption = savedOption;
        activity.saveImage();
    }
}
