/*
 * Decodes an image file for the selector's zoom view off the main thread, then shows it. It first
 * reads only the image size, then chooses between a full and a reduced decode. The result goes
 * into the outer activity's bitmap field. Finally it posts to the UI thread to put that bitmap
 * into showView when both exist.
 */
package app.gallery.selector.listener;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.lanbetec.imageselector.MainS23GalaxyImageSelectorActivity;

import app.common.config.AppConfig;
import app.common.base.variant.AppVariant;

/**
 * 异步解码图片并在主线程更新到UI
 */
public class ImageDecodeTask implements Runnable {

    public final MainS23GalaxyImageSelectorActivity.ImageZoomListener holder;

    public final String path;

    public ImageDecodeTask(MainS23GalaxyImageSelectorActivity.ImageZoomListener holder, String path) {
        this.holder = holder;
        this.path = path;
    }

    @Override
    public void run() {
        // 先只解码边界，避免大图占满内存
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // From Android Q, decoding goes through the AppVariant helpers using the activity. Before
        // Q, BitmapFactory reads the file path directly.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            AppVariant.decodeBitmapWithOptions(holder.outer, path, options);
        } else {
            BitmapFactory.decodeFile(path, options);
        }

        // Both sides must be under 3500 pixels for a full-size decode. For example, a 4000 by 3000
        // image fails on width, so it is decoded with inSampleSize 4 and comes out at about 1000
        // by 750.
        if (options.outWidth < 3500 && options.outHeight < 3500) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                holder.outer.bitmap = AppVariant.decodeBitmap(holder.outer, path);
            } else {
                // Before Q, the decoded bitmap is rotated by the angle that
                // AppConfig.readPictureDegree returns for the file.
                holder.outer.bitmap = BitmapFactory.decodeFile(path);
                int digree = AppConfig.readPictureDegree(holder.outer, path);
                holder.outer.bitmap = AppConfig.rotateBitmap(digree, holder.outer.bitmap);
            }
        } else {
            options.inJustDecodeBounds = false;
            options.inSampleSize = 4;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                holder.outer.bitmap = AppVariant.decodeBitmapWithOptions(holder.outer, path, options);
            } else {
                Bitmap storeBitmap = BitmapFactory.decodeFile(path, options);
                int degree = AppConfig.readPictureDegree(holder.outer, path);
                holder.outer.bitmap = AppConfig.rotateBitmap(degree, storeBitmap);
            }
        }

        holder.outer.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (holder.outer.showView != null && holder.outer.bitmap != null) {
                    holder.outer.showView.setVisibility(View.VISIBLE);
                    holder.outer.showView.setImageBitmap(holder.outer.bitmap);
                }
            }
        });
    }
}
