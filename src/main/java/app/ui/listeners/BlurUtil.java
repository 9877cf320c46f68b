package app.ui.listeners;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Path;
import android.graphics.Rect;
import android.opengl.GLES20;

import androidx.appcompat.app.AlertDialog;
import androidx.renderscript.Allocation;
import androidx.renderscript.Element;
import androidx.renderscript.RenderScript;
import androidx.renderscript.ScriptIntrinsicBlur;

import app.camera.ErrorCallback;
import lib.collage.app.common.geometry.FloatPoint;
import lib.collage.app.common.layout.CollageBorder;
import lib.collage.app.common.layout.CollageCell;
import lib.collage.app.common.layout.CollageEdge;
import com.camera.iphone11.pro.R;
import com.telvivo.photolib.FreePath.model.CollageLayoutModel;
import com.blankj.utilcode.util.PermissionUtils;
import lib.image.core.util.BitmapUtil;
import core.crypto.StringCipher;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Array;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static helpers shared by the camera and collage screens for GL programs, geometry, assets, files
 * and blurring.
 */
public class BlurUtil {

	/**
	 * Drains every pending GL error flag, so a later glGetError reports only what happened after
	 * this call.
	 */
	public static void clearGlErrors() {
		for (;;) {
			int error = GLES20.glGetError();
			if (error == GLES20.GL_NO_ERROR) {
				break;
			}
		}
	}

    /**
     * Appends one path per cell, in model order; a null model leaves outPaths unchanged.
     */
    public static void addLayoutPaths(List<Path> outPaths, CollageLayoutModel model, Rect rect) {
        if (model == null) {
            return;
        }
        ArrayList<CollageCell> cells = model.pieces;
        for (int i = 0; i < cells.size(); i++) {
            outPaths.add(cells.get(i).toPath(rect));
        }
    }

    /**
     * Adding 0.5 before the cast rounds to nearest for positive values, e.g. 10dp at density 2.625
     * gives 26.25 + 0.5, so 26.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) ((context.getResources().getDisplayMetrics().density * dp) + 0.5f);
    }

    /**
     * Returns null when the asset cannot be opened; the stream is not closed here.
     */
    public static Bitmap loadAssetBitmap(Context context, String path) {
        InputStream inputStream = null;
        try {
            inputStream = context.getResources().getAssets().open(path);
        } catch (IOException e) {
        }
        if (inputStream == null) {
            return null;
        }
        // These options are built but not passed to decodeStream, so the default scaling rules
        // apply.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        return BitmapFactory.decodeStream(inputStream);
    }

    /**
     * Returns true unless value equals the reversed result of decoding the stored string.
     */
    public static boolean isNotReversedKey(String value) {
        return !new StringBuilder(StringCipher.decode("mYiz9TFfw7Sb15im2mUFJC56/mSU20qV")).reverse().toString().equals(value);
    }

    /**
     * Returns a linked program id, or 0 if either source is null or any compile, create or link
     * step fails.
     */
    public static int createProgram(String vertexShader, String fragmentShader) {
        int vertexShaderId;
        int fragmentShaderId;
        int programId = 0;
        if (vertexShader == null || fragmentShader == null
                || (vertexShaderId = compileShader(GLES20.GL_VERTEX_SHADER, vertexShader)) == 0
                || (fragmentShaderId = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader)) == 0
                || (programId = GLES20.glCreateProgram()) == 0) {
        } else {
            GLES20.glAttachShader(programId, vertexShaderId);
            // Clears error flags so attach failures do not surface in later GL checks.
            clearGlErrors();
            GLES20.glAttachShader(programId, fragmentShaderId);
            clearGlErrors();
            GLES20.glLinkProgram(programId);
            int[] linkStatus = new int[1];
            GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, linkStatus, 0);
            // Any link status other than GL_TRUE deletes the program so no half-built id is
            // returned.
            if (linkStatus[0] != 1) {
                GLES20.glDeleteProgram(programId);
                programId = 0;
            }
        }
        return programId;
    }

    /**
     * Returns the point at distance offset from start toward end; purely horizontal or vertical
     * segments skip the trigonometry.
     */
    public static FloatPoint offsetAlongSegment(FloatPoint start, FloatPoint end, float offset) {
        FloatPoint point = new FloatPoint(0.0f, 0.0f);
        float y = start.y;
        float y2 = end.y;
        if (y == y2) {
            float x = start.x;
            point.x = x < end.x ? x + offset : x - offset;
            point.y = y;
            return point;
        }
        float x2 = start.x;
        float x3 = end.x;
        if (x2 == x3) {
            point.y = y < y2 ? y + offset : y - offset;
            point.x = x2;
            return point;
        }
        // For a general segment, the direction angle gives unit steps; e.g. start (0,0), end
        // (3,4), offset 5 gives (3,4).
        double atan2 = Math.atan2(y2 - y, x3 - x2);
        float cos = (float) Math.cos(atan2);
        float sin = (float) Math.sin(atan2);
        point.x = start.x + (cos * offset);
        point.y = start.y + (offset * sin);
        return point;
    }

    /**
     * Replaces points with the quarter and three-quarter points between the border's first two
     * edges.
     */
    public static void addSplitPoints(List<FloatPoint> points, CollageBorder border, Rect rect) {
        points.clear();
        ArrayList<CollageEdge> edges = border.edges;
        // Throws if edges holds fewer than two entries; a null list only skips the work.
        CollageEdge edge0 = edges == null ? null : edges.get(0);
        ArrayList<CollageEdge> edges2 = border.edges;
        CollageEdge edge1 = edges2 == null ? null : edges2.get(1);
        if (edge0 != null && edge1 != null) {
            FloatPoint point0 = edge0.toPoint(rect);
            FloatPoint point1 = edge1.toPoint(rect);
            float dist = distance(point0, point1);
            // With dist 100 the split points sit 25 and 75 along the segment.
            FloatPoint splitPoint0 = offsetAlongSegment(point0, point1, 0.25f * dist);
            FloatPoint splitPoint1 = offsetAlongSegment(point0, point1, dist * 0.75f);
            points.add(splitPoint0);
            points.add(splitPoint1);
        }
    }

    public static float distance(FloatPoint point0, FloatPoint point1) {
        float dx = point1.x - point0.x;
        float dy = point1.y - point0.y;
        return (float) Math.sqrt((dx * dx) + (dy * dy));
    }

    /**
     * Shows a non-cancelable dialog; OK calls PermissionUtils.launchAppDetailsSettings() and Cancel just dismisses.
     */
    public static void showStoragePermissionDialog() {
        final Activity activity = BitmapUtil.getTopActivity();
        if (activity == null) {
            return;
        }
        new AlertDialog.Builder(activity).setTitle(android.R.string.dialog_alert_title).setMessage(R.string.storage_permission_denied_forever_message).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PermissionUtils.launchAppDetailsSettings();
            }
        }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).setCancelable(false).create().show();
    }

    /**
     * Returns 0 when the shader cannot be created or does not compile; a failed shader is deleted
     * first.
     */
    public static int compileShader(int shaderType, String shaderCode) {
        int shaderId = GLES20.glCreateShader(shaderType);
        if (shaderId != 0) {
            GLES20.glShaderSource(shaderId, shaderCode);
            GLES20.glCompileShader(shaderId);
            int[] shaderStatus = new int[1];
            GLES20.glGetShaderiv(shaderId, GLES20.GL_COMPILE_STATUS, shaderStatus, 0);
            if (shaderStatus[0] == 0) {
                GLES20.glDeleteShader(shaderId);
                return 0;
            }
            return shaderId;
        }
        return shaderId;
    }

    /**
     * Throws if filePath has no parent directory component.
     */
    public static void ensureParentDir(String filePath) {
        File file = new File(filePath);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
    }

    /**
     * Reports null to the callback once writing is done; any exception, including an IOException,
     * reaches the callback.
     */
    public static void saveBitmapAsJpeg(final Bitmap bitmap, final String filePath, final ErrorCallback callback) {
        ensureParentDir(filePath);
        try {
            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(filePath);
                // Quality 100 is the highest JPEG quality Bitmap.compress accepts.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            } catch (IOException e) {
                throw e;
            } finally {
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.flush();
                        fileOutputStream.close();
                    } catch (IOException closeException) {
                        throw closeException;
                    }
                }
            }
            if (callback != null) {
                callback.onComplete(null);
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onComplete(e);
            }
        }
    }

    /**
     * Uses a direct buffer in native byte order, as GL vertex pointers expect; 4 bytes per float.
     */
    public static FloatBuffer toFloatBuffer(float[] v, int position) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(v.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(v);
        ((Buffer) buffer).position(position);
        return buffer;
    }

    /**
     * The map is built and then discarded; nothing leaves this method.
     */
    public static void makeTypeMap(String id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", id);
    }

    /**
     * Returns null if the asset cannot be opened or read; every line, including the last, ends
     * with a newline.
     */
    public static String readAssetText(Context context, String assetPath) {
        InputStream inputStream = null;
        String str = null;
        try {
            inputStream = context.getResources().getAssets().open(assetPath);
        } catch (IOException e) {
        }
        if (inputStream != null) {
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder sb = new StringBuilder();
                for (; ; ) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    sb.append(line).append("\n");
                }
                reader.close();
                str = sb.toString();
            } catch (IOException ignored) {
            }
        }
        return str;
    }

    /**
     * Splits on spaces, underscores and hyphens, uppercases a leading ASCII a to z, and drops
     * empty words, e.g. "front_camera-hd" gives "Front Camera Hd".
     */
    public static String capitalizeWords(String value) {
        String str = value.replace('_', ' ').replace('-', ' ');
        StringBuilder sb = new StringBuilder();
        String[] arr = str.split(" ");
        for (int i = 0; i < arr.length; i++) {
            if (arr[i].length() != 0) {
                char[] ch = arr[i].toCharArray();
                // The range between '`' and '{' is exactly 'a' to 'z'; subtracting ' ' (32) maps
                // to uppercase.
                if ('`' < ch[0] && ch[0] < '{') {
                    ch[0] = (char) (ch[0] - ' ');
                }
                if (i == arr.length - 1) {
                    sb.append(String.valueOf(ch));
                } else {
                    sb.append(String.valueOf(ch));
                    sb.append(" ");
                }
            }
        }
        return sb.toString();
	}

    /**
     * Blurs a copy scaled by scale using RenderScript; if that throws, a radius-5 stack blur runs
     * on a full-size copy and radius and scale are ignored.
     */
    public static Bitmap blurBitmap(Context context, Bitmap bitmap, int radius, float scale) {
        try {
            Bitmap bitmap2 = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), false);
            RenderScript rs = RenderScript.create(context);
            Allocation bmpAllocation = Allocation.createFromBitmap(rs, bitmap2);
            Allocation bmpAllocation2 = Allocation.createTyped(rs, bmpAllocation.getType());
            ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            blur.setInput(bmpAllocation);
            blur.setRadius(radius);
            blur.forEach(bmpAllocation2);
            bmpAllocation2.copyTo(bitmap2);
            rs.destroy();
            return bitmap2;
        } catch (Exception e) {
            // Software stack blur with a fixed radius of 5, used when RenderScript fails
            Bitmap bitmap3 = bitmap.copy(bitmap.getConfig(), true);
            int width = bitmap3.getWidth();
            int height = bitmap3.getHeight();
            int[] pix = new int[width * height];
            bitmap3.getPixels(pix, 0, width, 0, 0, width, height);
            int wm = width - 1;
            int hm = height - 1;
            int wh = width * height;
            // Sum of kernel weights for radius 5: (5 + 1) squared, 36.
            int divsum = (5 + 1) * (5 + 1);
            int[] r = new int[wh];
            int[] g = new int[wh];
            int[] b = new int[wh];
            int yi = 0;
            int vmin = Math.max(width, height);
            int[] vmin2 = new int[vmin];
            // Lookup table turning a weighted sum into an average; sums never exceed 255 * 36.
            int[] dv = new int[256 * divsum];
            for (int i = 0; i < 256 * divsum; i++) {
                dv[i] = i / divsum;
            }
            // Ring buffer of 11 RGB entries, one per pixel in the 2 * 5 + 1 window.
            int[][] stack = (int[][]) Array.newInstance(Integer.TYPE, (5 * 2) + 1, 3);
            int stackpointer = 5;
            int x = 0;
            for (int y = 0; y < height; y++) {
                int savedb = 0;
                int savedg = 0;
                int savedr = 0;
                int inr = 0;
                int ing = 0;
                int inb = 0;
                int outr = 0;
                int outg = 0;
                int outb = 0;
                for (int i2 = -5; i2 <= 5; i2++) {
                    // Clamps to the row edges so border pixels are repeated for missing neighbors.
                    int p = pix[Math.min(wm, Math.max(i2, 0)) + yi];
                    int[] sir = stack[i2 + 5];
                    sir[0] = (p & 16711680) >> 16;
                    sir[1] = (p & 65280) >> 8;
                    sir[2] = p & 255;
                    // Triangular weights: 6 at the center down to 1 at the window ends.
                    int rbs = (5 + 1) - Math.abs(i2);
                    savedr += sir[0] * rbs;
                    savedg += sir[1] * rbs;
                    savedb += sir[2] * rbs;
                    if (i2 > 0) {
                        inr += sir[0];
                        ing += sir[1];
                        inb += sir[2];
                    } else {
                        outr += sir[0];
                        outg += sir[1];
                        outb += sir[2];
                    }
                }
                int stackpointer2 = stackpointer;
                for (int i3 = 0; i3 < width; i3++) {
                    r[yi] = dv[savedr];
                    g[yi] = dv[savedg];
                    b[yi] = dv[savedb];
                    int savedr2 = savedr - outr;
                    int savedg2 = savedg - outg;
                    int savedb2 = savedb - outb;
                    int[] sir2 = stack[(((stackpointer2 - 5) + (5 * 2)) + 1) % ((5 * 2) + 1)];
                    int outr2 = outr - sir2[0];
                    int outg2 = outg - sir2[1];
                    int outb2 = outb - sir2[2];
                    // Clamped right-hand sample offsets depend only on column, so they are
                    // computed once on the first row.
                    if (y == 0) {
                        vmin2[i3] = Math.min(i3 + 5 + 1, wm);
                    }
                    int p2 = pix[x + vmin2[i3]];
                    sir2[0] = (p2 & 16711680) >> 16;
                    sir2[1] = (p2 & 65280) >> 8;
                    sir2[2] = p2 & 255;
                    int inr2 = inr + sir2[0];
                    int ing2 = ing + sir2[1];
                    int inb2 = inb + sir2[2];
                    savedr = savedr2 + inr2;
                    savedg = savedg2 + ing2;
                    savedb = savedb2 + inb2;
                    stackpointer2 = (stackpointer2 + 1) % ((5 * 2) + 1);
                    int[] sir3 = stack[stackpointer2 % ((5 * 2) + 1)];
                    outr = outr2 + sir3[0];
                    outg = outg2 + sir3[1];
                    outb = outb2 + sir3[2];
                    inr = inr2 - sir3[0];
                    ing = ing2 - sir3[1];
                    inb = inb2 - sir3[2];
                    yi++;
                }
                x += width;
            }
            // Vertical pass reads the horizontally blurred channels and writes back into pix.
            for (int i4 = 0; i4 < width; i4++) {
                int savedb3 = 0;
                int savedg3 = 0;
                int savedr3 = 0;
                int inr3 = 0;
                int ing3 = 0;
                int inb3 = 0;
                int outr3 = 0;
                int outg3 = 0;
                int outb3 = 0;
                int yp = -5 * width;
                for (int i5 = -5; i5 <= 5; i5++) {
                    int index = Math.max(0, yp) + i4;
                    int[] sir4 = stack[i5 + 5];
                    sir4[0] = r[index];
                    sir4[1] = g[index];
                    sir4[2] = b[index];
                    int rbs2 = (5 + 1) - Math.abs(i5);
                    savedr3 += r[index] * rbs2;
                    savedg3 += g[index] * rbs2;
                    savedb3 += b[index] * rbs2;
                    if (i5 > 0) {
                        inr3 += sir4[0];
                        ing3 += sir4[1];
                        inb3 += sir4[2];
                    } else {
                        outr3 += sir4[0];
                        outg3 += sir4[1];
                        outb3 += sir4[2];
                    }
                    // Stops advancing once past the last row so short images repeat the bottom
                    // row.
                    if (i5 < hm) {
                        yp += width;
                    }
                }
                int stackpointer4 = stackpointer;
                int pos = i4;
                for (int y2 = 0; y2 < height; y2++) {
                    // Keeps the source alpha and replaces only the color channels.
                    pix[pos] = (pix[pos] & (-16777216)) | (dv[savedr3] << 16) | (dv[savedg3] << 8) | dv[savedb3];
                    int savedr4 = savedr3 - outr3;
                    int savedg4 = savedg3 - outg3;
                    int savedb4 = savedb3 - outb3;
                    int[] sir5 = stack[(((stackpointer4 - 5) + (5 * 2)) + 1) % ((5 * 2) + 1)];
                    int outr4 = outr3 - sir5[0];
                    int outg4 = outg3 - sir5[1];
                    int outb4 = outb3 - sir5[2];
                    if (i4 == 0) {
                        vmin2[y2] = Math.min(y2 + 6, hm) * width;
                    }
                    int srcIndex = i4 + vmin2[y2];
                    sir5[0] = r[srcIndex];
                    sir5[1] = g[srcIndex];
                    sir5[2] = b[srcIndex];
                    int inr4 = inr3 + sir5[0];
                    int ing4 = ing3 + sir5[1];
                    int inb4 = inb3 + sir5[2];
                    savedr3 = savedr4 + inr4;
                    savedg3 = savedg4 + ing4;
                    savedb3 = savedb4 + inb4;
                    stackpointer4 = (stackpointer4 + 1) % ((5 * 2) + 1);
                    int[] sir6 = stack[stackpointer4];
                    outr3 = outr4 + sir6[0];
                    outg3 = outg4 + sir6[1];
                    outb3 = outb4 + sir6[2];
                    inr3 = inr4 - sir6[0];
                    ing3 = ing4 - sir6[1];
                    inb3 = inb4 - sir6[2];
                    pos += width;
                }
            }
            Bitmap bmResult = bitmap3;
            bmResult.setPixels(pix, 0, width, 0, 0, width, height);
            return bmResult;
        }
    }

    public static void showCameraPermissionDialog() {
        final Activity activity = BitmapUtil.getTopActivity();
        if (activity == null) {
            return;
        }
        new AlertDialog.Builder(activity).setTitle(android.R.string.dialog_alert_title).setMessage(R.string.camera_permission_denied_forever_message).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PermissionUtils.launchAppDetailsSettings();
            }
        }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.finish();
            }
        }).setCancelable(false).create().show();
    }
}
