/*
 * Builds an explicit intent for the cut-out activity from three caller-set options and starts it
 * for a result with request code 368. Only options that are set become extras: the source path
 * when non-null, white as border color when drawBorder is true, and the crop flag when cropEnabled
 * is true, which is the default.
 */
package app.cutout.helper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalrevik.MainS23GalaxyCutOutActivity;
import lib.camera.editor.app.resource.background.BackgroundPacks;

public final class CutoutLauncher {
    @Nullable
    public String sourcePath;
    public boolean drawBorder;
    public boolean cropEnabled = true;

    public CutoutLauncher(BackgroundPacks packs) {
    }

    public void launch(@NonNull Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, MainS23GalaxyCutOutActivity.class);

        if (sourcePath != null) {
            intent.putExtra("CUTOUT_EXTRA_SOURCE", sourcePath);
        }
        if (drawBorder) {
            intent.putExtra("CUTOUT_EXTRA_BORDER_COLOR", Color.WHITE);
        }
        if (cropEnabled) {
            intent.putExtra("CUTOUT_EXTRA_CROP", true);
        }

        activity.startActivityForResult(intent,
                368);
    }
}
