/*
 * Static helpers that keep no state between calls, grouped by task. For OpenGL, createProgram
 * compiles each shader through compileShader, then attaches and links them, using clearGlErrors to
 * empty the GL error queue between steps; a failure comes back as a 0 id, not an exception. For
 * collage geometry, layout cells become paths, and edge pairs become split points built on
 * distance and offsetAlongSegment. Bitmap helpers load, blur and save images; blurBitmap switches
 * to a CPU stack blur when RenderScript throws. Two dialogs offer to open the app's settings
 * screen.
 */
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

public class BlurUtil {

	/**
	 * glGetError returns and clears one pending flag per call, so it is polled until GL_NO_ERROR
	 * to leave the queue empty.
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
     * Appends one path per layout cell, in cell order, each mapped into rect by the cell's toPath.
     * A null model adds nothing, and entries already in outPaths are kept.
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
     * Scales dp by the display density and adds 0.5 before the int cast, which rounds positive
     * values to the nearest pixel; for example, density 2.75 and 10 dp give 27.5 + 0.5 = 28 px.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) ((context.getResources().getDisplayMetrics().density * dp) + 0.5f);
    }

    /**
     * The IOException is swallowed and leaves inputStream null, so an asset that cannot be opened
     * gives null. Otherwise the method returns what BitmapFactory decodes, which is also null for
     * data it cannot decode.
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
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        return BitmapFactory.decodeStream(inputStream);
    }

    /**
     * Decodes a stored cipher string and reverses it character by character. Returns true unless
     * value equals that reversed text exactly (case-sensitive); a null value also gives true.
     */
    public static boolean isNotReversedKey(String value) {
        return !new StringBuilder(StringCipher.decode("mYiz9TFfw7Sb15im2mUFJC56/mSU20qV")).reverse().toString().equals(value);
    }

    /**
     * Returns a linked program id, or 0 when either source is null, either shader fails to
     * compile, glCreateProgram fails or linking fails. The if condition compiles the vertex shader
     * first and stops at the first failure by short-circuit evaluation. It assigns the ids as it
     * goes, so the else branch can use them.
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
            // Errors raised by each attach are drained, so only the link status below decides
            // success.
            GLES20.glAttachShader(programId, vertexShaderId);
            clearGlErrors();
            GLES20.glAttachShader(programId, fragmentShaderId);
            clearGlErrors();
            GLES20.glLinkProgram(programId);
            int[] linkStatus = new int[1];
            GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, linkStatus, 0);
            // GL_LINK_STATUS is GL_TRUE (1) on success; any other value deletes the program, and
            // the method returns 0.
            if (linkStatus[0] != 1) {
                GLES20.glDeleteProgram(programId);
                programId = 0;
            }
        }
        return programId;
    }

    /**
     * Returns the point reached by moving offset units from start toward end. offset is a
     * distance, not a fraction, so it may exceed the segment length or be negative.
     */
    public static FloatPoint offsetAlongSegment(FloatPoint start, FloatPoint end, float offset) {
        FloatPoint point = new FloatPoint(0.0f, 0.0f);
        float startY = start.y;
        float endY = end.y;
        // Horizontal and vertical segments skip trigonometry, so the result lies exactly on the
        // axis. When start and end are the same point this branch is taken, and the point moves
        // toward negative x.
        if (startY == endY) {
            float startX = start.x;
            point.x = startX < end.x ? startX + offset : startX - offset;
            point.y = startY;
            return point;
        }
        float startX = start.x;
        float endX = end.x;
        if (startX == endX) {
            point.y = startY < endY ? startY + offset : startY - offset;
            point.x = startX;
            return point;
        }
        // In the general case the direction angle gives a unit vector. For start (0,0), end (3,4)
        // and offset 5, cos is 0.6 and sin is 0.8, which gives (3,4).
        double angle = Math.atan2(endY - startY, endX - startX);
        float cos = (float) Math.cos(angle);
        float sin = (float) Math.sin(angle);
        point.x = start.x + (cos * offset);
        point.y = start.y + (offset * sin);
        return point;
    }

    /**
     * Replaces the contents of points with two points on the line from the border's first edge
     * point to its second, at 25% and 75% of the distance between them. A null edges list leaves
     * points empty. A list with fewer than two edges makes get throw, so at least two are
     * required.
     */
    public static void addSplitPoints(List<FloatPoint> points, CollageBorder border, Rect rect) {
        points.clear();
        ArrayList<CollageEdge> edges = border.edges;
        CollageEdge edge0 = edges == null ? null : edges.get(0);
        ArrayList<CollageEdge> edges2 = border.edges;
        CollageEdge edge1 = edges2 == null ? null : edges2.get(1);
        if (edge0 != null && edge1 != null) {
            FloatPoint point0 = edge0.toPoint(rect);
            FloatPoint point1 = edge1.toPoint(rect);
            // For edge points (0,0) and (100,0), dist is 100 and the split points are (25,0) and
            // (75,0).
            float dist = distance(point0, point1);
            FloatPoint splitPoint0 = offsetAlongSegment(point0, point1, 0.25f * dist);
            FloatPoint splitPoint1 = offsetAlongSegment(point0, point1, dist * 0.75f);
            points.add(splitPoint0);
            points.add(splitPoint1);
        }
    }

    /**
     * Euclidean distance computed in float; for (0,0) and (3,4) it returns 5.
     */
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
        // Without a top activity there is nothing to host the dialog, so nothing is shown.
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
     * Returns a compiled shader id, or 0 when glCreateShader fails or compilation reports
     * GL_FALSE. A shader that fails to compile is deleted before returning.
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
        // Reached only when glCreateShader returned 0, so this also returns 0.
        return shaderId;
    }

    /**
     * Creates any missing parent directories of filePath. The result of mkdirs is not checked, so
     * in saveBitmapAsJpeg a directory that still does not exist makes the FileOutputStream
     * constructor throw. filePath must have a parent component, because getParentFile returns null
     * otherwise.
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
        // Called outside the try, so an exception here reaches the caller instead of the callback.
        ensureParentDir(filePath);
        try {
            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(filePath);
                // Quality 100 is the highest JPEG setting.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            } catch (IOException e) {
                throw e;
            } finally {
                // The stream is flushed and closed whether or not compress threw. An IOException
                // from close is rethrown and reaches the callback as the error.
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.flush();
                        fileOutputStream.close();
                    } catch (IOException closeException) {
                        throw closeException;
                    }
                }
            }
            // Success is reported only after the stream has been closed.
            if (callback != null) {
                callback.onComplete(null);
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onComplete(e);
            }
        }
    }

    public static FloatBuffer toFloatBuffer(float[] v, int position) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(v.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // Copies v into a direct buffer of 4 bytes per float in native byte order, the layout GL
        // vertex calls read from; 8 floats take 32 bytes. After put, the position sits at
        // v.length, so it is moved to position, for example 0 to read from the first float.
        // Calling position through Buffer links to Buffer.position(int), which exists on every
        // runtime, rather than the FloatBuffer override added in Java 9.
        buffer.put(v);
        ((Buffer) buffer).position(position);
        return buffer;
    }

    public static void makeTypeMap(String id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", id);
    }

    /**
     * Returns the asset's text with every line, including the last, ending in \n, so CRLF input
     * comes back with bare newlines. Returns null when the asset cannot be opened or a read fails.
     * Bytes are decoded with the platform default charset.
     */
    public static String readAssetText(Context context, String assetPath) {
        InputStream inputStream = null;
        String text = null;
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
                text = sb.toString();
            } catch (IOException ignored) {
            }
        }
        return text;
    }

    /**
     * Turns underscores and hyphens into spaces and upper-cases the first letter of each word; for
     * example, "hello_world-x" becomes "Hello World X". Empty pieces from repeated separators are
     * skipped, and value must not be null.
     */
    public static String capitalizeWords(String value) {
        String spacedValue = value.replace('_', ' ').replace('-', ' ');
        StringBuilder sb = new StringBuilder();
        String[] words = spacedValue.split(" ");
        for (int i = 0; i < words.length; i++) {
            if (words[i].length() != 0) {
                char[] ch = words[i].toCharArray();
                // The bounds select ASCII 'a' to 'z' only. Subtracting ' ' (32) maps each to its
                // upper-case letter; other characters, including accented ones, stay as they are.
                if ('`' < ch[0] && ch[0] < '{') {
                    ch[0] = (char) (ch[0] - ' ');
                }
                // String.split drops trailing empty strings, so the last piece is never empty and
                // the result never ends with a space.
                if (i == words.length - 1) {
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
     * Returns a bitmap blurred with the RenderScript blur intrinsic at the given radius and sized
     * by scale; 1000x800 at scale 0.25 gives 250x200. Scaling down first makes the blur cheaper
     * and wider relative to the image. Any exception, such as a radius outside the intrinsic's
     * accepted range (above 0, up to 25), switches to the catch block. That path ignores radius
     * and scale and returns a full-size copy.
     */
    public static Bitmap blurBitmap(Context context, Bitmap bitmap, int radius, float scale) {
        try {
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), false);
            RenderScript rs = RenderScript.create(context);
            Allocation bmpAllocation = Allocation.createFromBitmap(rs, scaledBitmap);
            // The output allocation has the same type as the input, so the result copies straight
            // back into scaledBitmap, which is the bitmap returned.
            Allocation blurredAllocation = Allocation.createTyped(rs, bmpAllocation.getType());
            ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            blur.setInput(bmpAllocation);
            blur.setRadius(radius);
            blur.forEach(blurredAllocation);
            blurredAllocation.copyTo(scaledBitmap);
            rs.destroy();
            return scaledBitmap;
        } catch (Exception e) {
            // Software stack blur with a fixed radius of 5, used when RenderScript fails
            Bitmap bitmapCopy = bitmap.copy(bitmap.getConfig(), true);
            int width = bitmapCopy.getWidth();
            int height = bitmapCopy.getHeight();
            int[] pix = new int[width * height];
            bitmapCopy.getPixels(pix, 0, width, 0, 0, width, height);
            int wm = width - 1;
            int hm = height - 1;
            int wh = width * height;
            // divsum is the sum of the triangular weights 1, 2, ... 6 ... 2, 1 for radius 5, which
            // is 36.
            int divsum = (5 + 1) * (5 + 1);
            int[] r = new int[wh];
            int[] g = new int[wh];
            int[] b = new int[wh];
            int yi = 0;
            int maxSide = Math.max(width, height);
            // clampedOffsets caches the index of the pixel entering the window, clamped to the
            // last column or row. The horizontal pass fills it on its first row and the vertical
            // pass refills it on its first column, so its length must be at least the larger side.
            int[] clampedOffsets = new int[maxSide];
            // dv maps a weighted channel sum straight to its average. The largest sum is 255 * 36
            // = 9180, so a table of 256 * 36 entries covers every case.
            int[] dv = new int[256 * divsum];
            for (int i = 0; i < 256 * divsum; i++) {
                dv[i] = i / divsum;
            }
            // stack is a ring of 11 slots, one per pixel in the window, each holding r, g and b;
            // stackpointer 5 is the center slot.
            int[][] stack = (int[][]) Array.newInstance(Integer.TYPE, (5 * 2) + 1, 3);
            int stackpointer = 5;
            int rowOffset = 0;
            // In the horizontal pass, each row's blurred channels go into r, g and b at index yi,
            // which runs over all pixels in row-major order.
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
                // Seeds the window for x = 0. Positions left of the image repeat the first pixel,
                // and positions on the right are clamped to wm. The weight is 6 minus the distance
                // from the center, so offsets -5..5 get 1..6..1. The left half and the center add
                // into the out sums, and the right half into the in sums.
                for (int i = -5; i <= 5; i++) {
                    int p = pix[Math.min(wm, Math.max(i, 0)) + yi];
                    int[] sir = stack[i + 5];
                    // The masks 0xFF0000, 0xFF00 and 0xFF with shifts split the pixel into red,
                    // green and blue; alpha is not read here.
                    sir[0] = (p & 16711680) >> 16;
                    sir[1] = (p & 65280) >> 8;
                    sir[2] = p & 255;
                    int rbs = (5 + 1) - Math.abs(i);
                    savedr += sir[0] * rbs;
                    savedg += sir[1] * rbs;
                    savedb += sir[2] * rbs;
                    if (i > 0) {
                        inr += sir[0];
                        ing += sir[1];
                        inb += sir[2];
                    } else {
                        outr += sir[0];
                        outg += sir[1];
                        outb += sir[2];
                    }
                }
                int pointer = stackpointer;
                for (int x = 0; x < width; x++) {
                    // Writes the average for the current center, then slides the window one pixel
                    // right. It subtracts the out sum (weights falling), replaces the oldest slot
                    // with the incoming pixel, and adds the in sum (weights rising) including that
                    // pixel.
                    r[yi] = dv[savedr];
                    g[yi] = dv[savedg];
                    b[yi] = dv[savedb];
                    int savedrMinusOut = savedr - outr;
                    int savedgMinusOut = savedg - outg;
                    int savedbMinusOut = savedb - outb;
                    // (pointer + 6) % 11 is the slot of the leftmost pixel; with pointer 5 that is
                    // slot 0, offset -5. Its values leave the out sum, and the slot is reused for
                    // the pixel 6 to the right.
                    int[] recycledEntry = stack[(((pointer - 5) + (5 * 2)) + 1) % ((5 * 2) + 1)];
                    int outrMinusOld = outr - recycledEntry[0];
                    int outgMinusOld = outg - recycledEntry[1];
                    int outbMinusOld = outb - recycledEntry[2];
                    if (y == 0) {
                        // Computed only while y is 0 and reused for later rows, since column
                        // offsets do not depend on the row. For width 100, x = 97 gives min(103,
                        // 99) = 99.
                        clampedOffsets[x] = Math.min(x + 5 + 1, wm);
                    }
                    int p = pix[rowOffset + clampedOffsets[x]];
                    recycledEntry[0] = (p & 16711680) >> 16;
                    recycledEntry[1] = (p & 65280) >> 8;
                    recycledEntry[2] = p & 255;
                    int inrPlusNew = inr + recycledEntry[0];
                    int ingPlusNew = ing + recycledEntry[1];
                    int inbPlusNew = inb + recycledEntry[2];
                    savedr = savedrMinusOut + inrPlusNew;
                    savedg = savedgMinusOut + ingPlusNew;
                    savedb = savedbMinusOut + inbPlusNew;
                    // Advancing the pointer makes the next slot the new center, so its pixel moves
                    // from the in sums to the out sums.
                    pointer = (pointer + 1) % ((5 * 2) + 1);
                    int[] centerEntry = stack[pointer % ((5 * 2) + 1)];
                    outr = outrMinusOld + centerEntry[0];
                    outg = outgMinusOld + centerEntry[1];
                    outb = outbMinusOld + centerEntry[2];
                    inr = inrPlusNew - centerEntry[0];
                    ing = ingPlusNew - centerEntry[1];
                    inb = inbPlusNew - centerEntry[2];
                    yi++;
                }
                rowOffset += width;
            }
            // The vertical pass reads the row-blurred r, g and b column by column and writes the
            // final colors back into pix.
            for (int x = 0; x < width; x++) {
                int savedb = 0;
                int savedg = 0;
                int savedr = 0;
                int inr = 0;
                int ing = 0;
                int inb = 0;
                int outr = 0;
                int outg = 0;
                int outb = 0;
                // yp is row i times width, starting five rows above the image. max(0, yp) repeats
                // the top row for rows above the image. yp stops growing once i reaches hm, so
                // rows past the bottom repeat the last row.
                int yp = -5 * width;
                for (int i = -5; i <= 5; i++) {
                    int index = Math.max(0, yp) + x;
                    int[] sir = stack[i + 5];
                    sir[0] = r[index];
                    sir[1] = g[index];
                    sir[2] = b[index];
                    int rbs = (5 + 1) - Math.abs(i);
                    savedr += r[index] * rbs;
                    savedg += g[index] * rbs;
                    savedb += b[index] * rbs;
                    if (i > 0) {
                        inr += sir[0];
                        ing += sir[1];
                        inb += sir[2];
                    } else {
                        outr += sir[0];
                        outg += sir[1];
                        outb += sir[2];
                    }
                    if (i < hm) {
                        yp += width;
                    }
                }
                int pointer = stackpointer;
                int pos = x;
                for (int y = 0; y < height; y++) {
                    // Keeps the original alpha byte (-16777216 is the mask 0xFF000000) and
                    // replaces red, green and blue with the averages from dv.
                    pix[pos] = (pix[pos] & (-16777216)) | (dv[savedr] << 16) | (dv[savedg] << 8) | dv[savedb];
                    int savedrMinusOut = savedr - outr;
                    int savedgMinusOut = savedg - outg;
                    int savedbMinusOut = savedb - outb;
                    int[] recycledEntry = stack[(((pointer - 5) + (5 * 2)) + 1) % ((5 * 2) + 1)];
                    int outrMinusOld = outr - recycledEntry[0];
                    int outgMinusOld = outg - recycledEntry[1];
                    int outbMinusOld = outb - recycledEntry[2];
                    if (x == 0) {
                        // Row indices are stored already multiplied by width and clamped to the
                        // last row; 6 is radius + 1, the row entering the window.
                        clampedOffsets[y] = Math.min(y + 6, hm) * width;
                    }
                    int srcIndex = x + clampedOffsets[y];
                    recycledEntry[0] = r[srcIndex];
                    recycledEntry[1] = g[srcIndex];
                    recycledEntry[2] = b[srcIndex];
                    int inrPlusNew = inr + recycledEntry[0];
                    int ingPlusNew = ing + recycledEntry[1];
                    int inbPlusNew = inb + recycledEntry[2];
                    savedr = savedrMinusOut + inrPlusNew;
                    savedg = savedgMinusOut + ingPlusNew;
                    savedb = savedbMinusOut + inbPlusNew;
                    pointer = (pointer + 1) % ((5 * 2) + 1);
                    int[] centerEntry = stack[pointer];
                    outr = outrMinusOld + centerEntry[0];
                    outg = outgMinusOld + centerEntry[1];
                    outb = outbMinusOld + centerEntry[2];
                    inr = inrPlusNew - centerEntry[0];
                    ing = ingPlusNew - centerEntry[1];
                    inb = inbPlusNew - centerEntry[2];
                    pos += width;
                }
            }
            Bitmap bmResult = bitmapCopy;
            bmResult.setPixels(pix, 0, width, 0, 0, width, height);
            return bmResult;
        }
    }

    /**
     * Builds the same kind of dialog as the storage one, with a camera message, but Cancel
     * finishes the top activity. setCancelable(false) stops back presses and outside touches from
     * closing it, so the user has to pick one of the two buttons.
     */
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
