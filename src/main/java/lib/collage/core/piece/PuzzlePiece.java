package lib.collage.core.piece;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import lib.collage.core.ViewUtils;

/**
 * One photo of the free collage. rect is the photo's unrotated box on the view, contentRect the
 * box with its frame (border) around it, rotation the turn the view draws it with; matrix places
 * the bitmap, rotation included. The rotate handle sits on the frame's bottom-right corner:
 * iconRect where it is drawn (in the unrotated box), rotateRect where it is touched on screen.
 */
public class PuzzlePiece {
    /**
     * The paints and the icon are static and shared by every piece; a change made for one piece
     * shows on all of them.
     */
    public static final PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public static final float shadowInset = 2.0f;
    public static final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static final Paint maskStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * A 48 by 48 square of one colour. Through iconSourceRect, its size sets the size of the
     * handle.
     */
    public static final Bitmap rotateIcon = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);

    static {
        shadowPaint.setColor(Color.WHITE);
        maskPaint.setColor(Color.WHITE);
        maskStrokePaint.setColor(Color.WHITE);
        maskStrokePaint.setStyle(Paint.Style.STROKE);
        // The photo shows only where the mask was drawn on the piece's layer.
        bitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        rotateIcon.eraseColor(0xFFF7B935);
    }

    public final View view;
    public Bitmap bitmap;
    public final int index;
    public int total;
    public Matrix matrix = new Matrix();
    public RectF rect = new RectF();
    public RectF contentRect = new RectF();
    public RectF iconRect = new RectF();
    public RectF rotateRect = new RectF();
    public Rect iconSourceRect = new Rect(0, 0, rotateIcon.getWidth(), rotateIcon.getHeight());
    public float initialSize;
    public float scale;
    public float angle;
    public float rotation;
    public float cornerRadius;
    public float shadowRadius;
    public int shadowColor = Color.GRAY;
    public int borderWidth;
    public boolean isSelected;
    public boolean flippedHorizontal;
    public boolean flippedVertical;
    public Bitmap frameBitmap;
    public Matrix shadowMatrix;
    public RectF shadowBounds;
    public RectF shadowRect = new RectF();
    public Path shadowPath = new Path();
    public Path contentPath = new Path();
    public Path maskPath = new Path();
    public Matrix clipMatrix;
    public RectF clipBounds;

    public PuzzlePiece(View view, Bitmap bitmap, int index, int total) {
        this.view = view;
        this.bitmap = bitmap;
        this.index = index;
        this.total = total;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * First placement: the view is split into a grid of about square cells, one per photo in index
     * order, and the photo is fitted into 85% of its cell, centred.
     */
    public void setBounds(Rect bounds) {
        // total must be at least 1 and index below total; with total 0, index % columns divides by
        // zero. For example, total 5 gives 3 columns and 2 rows, and index 4 sits in column 1, row
        // 1.
        int columns = (int) Math.ceil(Math.sqrt(total));
        int rows = (int) Math.ceil((double) total / columns);
        float cellWidth = bounds.width() / (float) columns;
        float cellHeight = bounds.height() / (float) rows;
        float centerX = bounds.left + (index % columns + 0.5f) * cellWidth;
        float centerY = bounds.top + (index / columns + 0.5f) * cellHeight;
        // In a 900 by 600 view, those cells are 300 by 300. A 1000 by 500 photo gets fit 300 *
        // 0.85 / 1000 = 0.255, so it becomes 255 by 127.5.
        float fit = Math.min(cellWidth, cellHeight) * 0.85f / Math.max(bitmap.getWidth(), bitmap.getHeight());
        // The matrix is reset, so earlier scale and rotation are lost; rotation is set back to 0
        // to match.
        matrix.reset();
        matrix.postScale(fit, fit);
        matrix.postTranslate(centerX - bitmap.getWidth() * fit / 2f, centerY - bitmap.getHeight() * fit / 2f);
        rect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(rect);
        initialSize = rect.width();
        rotation = 0;
        updateFrame();
    }

    public void setBorderWidth(int width) {
        borderWidth = width;
        updateFrame();
    }

    /**
     * Grows or shrinks the photo about its centre.
     */
    public void scaleBy(float scale) {
        float centerX = rect.centerX();
        float centerY = rect.centerY();
        matrix.postScale(scale, scale, centerX, centerY);
        // rect stays the unrotated box, scaled by hand about the same centre as the matrix.
        float halfWidth = rect.width() * scale / 2f;
        float halfHeight = rect.height() * scale / 2f;
        rect.set(centerX - halfWidth, centerY - halfHeight, centerX + halfWidth, centerY + halfHeight);
        updateFrame();
    }

    public void rotateBy(float degrees) {
        // Java's % keeps the sign, so rotation stays within -360..360: 390 becomes 30, and -30
        // stays -30.
        rotation = (rotation + degrees) % 360.0f;
        matrix.postRotate(degrees, rect.centerX(), rect.centerY());
        // Only the touch rect turns here. rect, contentRect and iconRect stay unrotated, and
        // updateFrame recomputes rotateRect from the whole rotation.
        ViewUtils.rotateRect(rotateRect, rect.centerX(), rect.centerY(), degrees);
    }

    /**
     * The frame around the photo and the handle on its corner, turned by the current rotation.
     */
    public void updateFrame() {
        contentRect.set(rect);
        // A negative inset grows the box: a 100 by 100 rect with border 5 gives 110 by 110.
        contentRect.inset(-borderWidth, -borderWidth);
        float half = iconSourceRect.width() / 2f;
        // The handle is centred on the frame's bottom-right corner and reaches 24 px each way for
        // the 48 px icon.
        iconRect.set(contentRect.right - half, contentRect.bottom - half, contentRect.right + half, contentRect.bottom + half);
        rotateRect.set(iconRect);
        ViewUtils.rotateRect(rotateRect, rect.centerX(), rect.centerY(), rotation);
    }

    public void release() {
        bitmap = null;
        frameBitmap = null;
    }
}
