/*
 * Custom view that draws one drawable resource, optionally mirrored left-right, scaled by a fixed
 * factor and centered. setImgId and mirrorPic decode imgId into showPic, setRatio picks the
 * factor, and each setter invalidates so onDraw repaints. showPic must be set before the first
 * draw because onDraw reads its size.
 */
package com.bramerel.posture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class PostureChangeImg extends View {
    public String TAG = "CHECK PREVIEW RATIO";
    public int imgId;
    public float ratio;
    public int width, height;
    public Bitmap showPic;
    public Matrix matrix = new Matrix();
    public int mirror = 1;//1不镜像，-1镜像
    public Paint paint = new Paint();

    public int getMirror() {
        return mirror;
    }

    public void mirrorPic(int mirror) {
        // Any positive value keeps the original image; zero or negative flips it, and mirror
        // stores the argument exactly as given.
        if (mirror > 0) {
            showPic = BitmapFactory.decodeResource(getContext().getResources(), this.imgId);
        } else {
            Matrix matrix = new Matrix();
            // An x scale of -1 mirrors left-right, and createBitmap applies it with filtering to
            // build a new bitmap.
            matrix.setScale(-1, 1);
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), this.imgId);
            showPic = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        this.mirror = mirror;
        invalidate();
    }

    public PostureChangeImg(Context context) {
        super(context);
    }

    public PostureChangeImg(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PostureChangeImg(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.width = this.getWidth();
        this.height = this.getHeight();
        float scale;
        float dx;
        float dy;
        paint.setDither(true);
        paint.setFilterBitmap(true);
        matrix.reset();
        // This is an exact float match, so only a ratio set to 16f / 9 gets the 1.62 factor; any
        // other value, including the unset 0, uses 1.35.
        if (this.ratio == 16f / 9) {
            scale = 162f / 100;
            matrix.postScale(scale, scale);
            // Centers the scaled bitmap: a 100-pixel-wide image at 1.62 becomes 162 wide, so in a
            // 400-wide view dx = 200 - 81 = 119.
            dx = (width * 0.5f) - (showPic.getWidth() * scale * 0.5f);
            dy = (height * 0.5f) - (showPic.getHeight() * scale * 0.5f);
        } else {
            scale = 135f / 100;
            matrix.postScale(scale, scale);
            dx = (width * 0.5f) - (showPic.getWidth() * scale * 0.5f);
            dy = (height * 0.5f) - (showPic.getHeight() * scale * 0.5f);
        }
        matrix.postTranslate(dx, dy);
        canvas.concat(matrix);
        canvas.drawBitmap(showPic, 0, 0, paint);
    }

    public void setImgId(int imgId) {
        this.imgId = imgId;
        Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), this.imgId);
        showPic = bitmap;
        invalidate();
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        invalidate();
    }
}
