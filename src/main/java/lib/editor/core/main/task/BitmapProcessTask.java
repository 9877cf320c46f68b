package lib.editor.core.main.task;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Picture;
import android.os.AsyncTask;
import android.view.View;

import com.brinelin.imageeditlibrary.editimage.MainS23GalaxyEditImageActivity;

/**
 * Save step for the tag overlay: draws every tag of the editor's tag view into a copy of the
 * photo, mapping view coordinates to bitmap pixels with the inverse of imageMatrix, then hands
 * the result to the editor and continues the save.
 */
public class BitmapProcessTask extends AsyncTask<Bitmap, Void, Bitmap> {

    public MainS23GalaxyEditImageActivity activity;
    /** Bitmap pixels to screen, as the photo view shows them. */
    public Matrix imageMatrix;
    /** The tags as drawn in the tag view's coordinates. */
    public final Picture tags = new Picture();

    public BitmapProcessTask(MainS23GalaxyEditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public Bitmap doInBackground(Bitmap... params) {
        if (params[0] == null) {
            return null;
        }
        Bitmap result = params[0].copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        Matrix inverse = new Matrix();
        if (imageMatrix != null) {
            imageMatrix.invert(inverse);
        }
        canvas.concat(inverse);
        canvas.drawPicture(tags);
        return result;
    }

    /** The tag views belong to the main thread, so they are recorded here and only played back onto the photo in the background. */
    @Override
    public void onPreExecute() {
        Canvas canvas = tags.beginRecording(activity.tagStickerView.getWidth(), activity.tagStickerView.getHeight());
        for (int i = 0; i < activity.tagStickerView.getChildCount(); i++) {
            View tag = activity.tagStickerView.getChildAt(i);
            int save = canvas.save();
            canvas.translate(tag.getLeft() + tag.getTranslationX(), tag.getTop() + tag.getTranslationY());
            tag.draw(canvas);
            canvas.restoreToCount(save);
        }
        tags.endRecording();
    }

    @Override
    public void onPostExecute(Bitmap result) {
        if (result != null) {
            activity.originalBitmap = result;
        }
        activity.tagStickerView.removeAllViews();
        activity.startBitmapTask();
    }
}
