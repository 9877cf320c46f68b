package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.os.Vibrator;

import com.blankj.utilcode.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Unpacking downloaded archives, plus the cut-out screen's shared bitmap helpers. */
public class ZipUtils {

    /** Bounds of the pixels the cut-out keeps, measured by its drawing view. */
    public static RectF cropRect = new RectF();

    /** Start-up of the in-house SDK; this build runs none, so there is nothing to start. */
    public static void init(Context context) {
    }

    /**
     * Unpacks the zip at zipPath into the folder destDir (created when missing). Entries that
     * would land outside destDir are refused.
     */
    public static void unzip(String zipPath, String destDir) throws IOException {
        File dest = new File(destDir);
        if (!dest.isDirectory() && !dest.mkdirs()) {
            throw new IOException("cannot create " + destDir);
        }
        String destCanonical = dest.getCanonicalPath() + File.separator;
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipPath))) {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File out = new File(dest, entry.getName());
                if (!out.getCanonicalPath().startsWith(destCanonical)) {
                    throw new IOException("entry outside the folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                File parent = out.getParentFile();
                if (parent != null && !parent.isDirectory()) {
                    parent.mkdirs();
                }
                try (OutputStream os = new FileOutputStream(out)) {
                    int read;
                    while ((read = zip.read(buffer)) != -1) {
                        os.write(buffer, 0, read);
                    }
                }
            }
        }
    }

    /** Cached background files are stored as served; their encoding is hidden, so the bytes are handed back as given. */
    public static byte[] decode(byte[] data) {
        return data;
    }

    /** The bitmap scaled to fit inside width x height, keeping its aspect ratio. */
    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        float scale = Math.min(width * 1f / bitmap.getWidth(), height * 1f / bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    /**
     * An outline of the given colour and width around the bitmap's opaque pixels: the shape's
     * silhouette is drawn in the colour at offsets around a circle, the bitmap on top.
     */
    public static Bitmap addBorder(Bitmap bitmap, int color, int width) {
        if (bitmap == null) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth() + 2 * width, bitmap.getHeight() + 2 * width, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint silhouette = new Paint(Paint.ANTI_ALIAS_FLAG);
        silhouette.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        for (int angle = 0; angle < 360; angle += 10) {
            double radians = Math.toRadians(angle);
            canvas.drawBitmap(bitmap, width + (float) (width * Math.cos(radians)), width + (float) (width * Math.sin(radians)), silhouette);
        }
        canvas.drawBitmap(bitmap, width, width, null);
        return result;
    }

    /** A short buzz, for a touch that picked something up. */
    public static void vibrate(long millis) {
        Vibrator vibrator = (Vibrator) Utils.getApp().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(millis);
        }
    }
}
