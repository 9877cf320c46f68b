package app.math;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcel;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import android.util.Log;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.googlecode.mp4parser.h264.read.CAVLCReader;

import app.common.base.variant.AppVariant;
import app.effect.model.EffectCatalog;
import android.preference.PreferenceFragment;
import app.util.DensityUtils;


import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// Small shared helpers extracted from call sites across the app.
public class CommonUtils {
    /**
     * The index is size plus offset, so offset must be negative: with five items, -1 reads index
     * 4, the last item. An offset of zero or more, or below minus the size, throws
     * IndexOutOfBoundsException.
     */
    public static Object getListItemAtSizePlus(ArrayList list, int offset) {
        return list.get(list.size() + offset);
    }

    /**
     * The division happens before the multiply: a=3, b=4, c=100, d=10 gives 0.75 * 100 + 10 = 85.
     * A zero b follows float rules and yields infinity or NaN, not an exception.
     */
    public static float scaleQuotientOffset(float a, float b, float c, float d) {
        return a / b * c + d;
    }

    /**
     * Counts back from the end: offset 1 is the last item, and with five items offset 2 reads
     * index 3. The offset must be between 1 and the size.
     */
    public static Object getArrayListItemFromEnd(ArrayList list, int offset) {
        return list.get(list.size() - offset);
    }

    /**
     * Resources.getColor resolves the resource id to a packed ARGB int and throws
     * Resources.NotFoundException for an unknown id.
     */
    public static void applyTextColorFromShowActivity(Context activity, int resId, TextView tv) {
        tv.setTextColor(activity.getResources().getColor(resId));
    }

    /**
     * ImageView.setColorFilter with a plain int tints the drawable in SRC_ATOP mode, which
     * replaces any earlier filter.
     */
    public static void applyFilterColorFromContext(Context context, int resId, ImageView imageView) {
        imageView.setColorFilter(context.getResources().getColor(resId));
    }

    /**
     * Same counting as getArrayListItemFromEnd, but for any List.
     */
    public static Object getListItemFromEnd(List list, int offset) {
        return list.get(list.size() - offset);
    }

    /**
     * The color is resolved through the context of the given view, not through an activity.
     */
    public static void applyFilterColorFromBar(View bar, int resId, ImageView imageView) {
        imageView.setColorFilter(bar.getContext().getResources().getColor(resId));
    }

    public static void applyTextColorFromSolidColorArt(Context activity, int resId, TextView tv) {
        tv.setTextColor(activity.getResources().getColor(resId));
    }

    /**
     * The end index comes from the file's name but is applied to content. For a file named
     * clip.mp4, ext ".mp4", content "clip.mp4" and start 0, the result is "clip". If ext is absent
     * from the name, lastIndexOf returns -1 and substring throws.
     */
    public static String extractNameSegment(File file, String ext, String content, int start) {
        return content.substring(start, file.getName().lastIndexOf(ext));
    }

    /**
     * The key is the prefix followed by the decimal index, so "slot" and 3 give "slot3". apply()
     * writes asynchronously and also commits any other edits pending on this editor.
     */
    public static void putStringWithIndexKey(String prefix, int index, SharedPreferences.Editor editor, String value) {
        editor.putString(prefix + index, value).apply();
    }

    public static String concatStringInt(String prefix, int index) {
        return prefix + index;
    }

    /**
     * The value is appended to the message, and the result is logged at warning level under the
     * given tag.
     */
    public static void logWarnConcatInt(String message, int value, String tag) {
        Log.w(tag, message + value);
    }

    public static String concatStringIntString(String prefix, int index, String suffix) {
        return prefix + index + suffix;
    }

    /**
     * Builds the entry from the four values in argument order and appends it to the end of the
     * list.
     */
    public static void addBundleEntry(String category, int index, String name, String folder, List list) {
        list.add(new EffectCatalog.BeautyEntry(category, index, name, folder));
    }

    /**
     * For example, "w", 640, "x" and 480 give "w640x480".
     */
    public static String concatStringIntStringInt(String prefix, int first, String middle, int second) {
        return prefix + first + middle + second;
    }

    public static void logWarnConcat(String message, String arg, String tag) {
        Log.w(tag, message + arg);
    }

    /**
     * For example, total 2, overlap 10, max 100 and min 5 give 100 - 20 - 5 = 75.
     */
    public static float computeResidual(float total, float overlap, float max, float min) {
        return max - total * overlap - min;
    }

    /**
     * Mutates the caller's builder, and the whole builder content becomes the key. Calling this
     * again with the same builder keeps adding digits to the key.
     */
    public static void appendIndexAndPutString(StringBuilder sb, int index, SharedPreferences.Editor editor, String value) {
        sb.append(index);
        editor.putString(sb.toString(), value).apply();
    }

    public static String concatStringLong(String prefix, long value) {
        return prefix + value;
    }

    /**
     * The text view shows everything already in the builder as well as the two parts appended
     * here.
     */
    public static void appendAndSetText(StringBuilder sb, int num, String text, TextView textView) {
        sb.append(num);
        sb.append(text);
        textView.setText(sb.toString());
    }

    /**
     * The Uri is added through its toString form.
     */
    public static String concatStringUri(String prefix, Uri uri) {
        return prefix + uri;
    }

    /**
     * Appends s1, then the char, then s2, and returns nothing; the caller reads the builder
     * afterwards.
     */
    public static void appendStringCharString(StringBuilder sb, String s1, char c, String s2) {
        sb.append(s1);
        sb.append(c);
        sb.append(s2);
    }

    /**
     * The fragment is added through its toString form.
     */
    public static String concatWithFragment(String prefix, Fragment fragment, String suffix) {
        return prefix + fragment + suffix;
    }

    /**
     * Both divisions happen before the multiply: 100 / 2 / 5 * 3 = 30.
     */
    public static float scaleRatioChain(float a, float b, float c, float d) {
        return a / b / c * d;
    }

    public static String concatTwoStrings(String s1, String s2) {
        return s1 + s2;
    }

    public static void appendThreeStrings(StringBuilder sb, String s1, String s2, String s3) {
        sb.append(s1);
        sb.append(s2);
        sb.append(s3);
    }

    public static void appendFourStrings(StringBuilder sb, String s1, String s2, String s3, String s4) {
        sb.append(s1);
        sb.append(s2);
        sb.append(s3);
        sb.append(s4);
    }

    /**
     * Returns the whole builder content, not only the number and the char.
     */
    public static String appendIntCharToString(StringBuilder sb, int num, char c) {
        sb.append(num);
        sb.append(c);
        return sb.toString();
    }

    /**
     * Because the argument is an int, ArrayList removes by index here (size minus offset), not by
     * value.
     */
    public static void removeListItemFromEnd(ArrayList list, int offset) {
        list.remove(list.size() - offset);
    }

    public static String appendIntStringToString(StringBuilder sb, int num, String s) {
        sb.append(num);
        sb.append(s);
        return sb.toString();
    }

    /**
     * Only appends the list size and the suffix to the builder. Nothing is logged here; the caller
     * uses the builder afterwards.
     */
    public static void logWarnCount(ArrayList list, StringBuilder sb, String suffix) {
        sb.append(list.size());
        sb.append(suffix);
    }

    /**
     * Returns all of the builder's content, including whatever was in it before this call.
     */
    public static String appendTwoAndGet(StringBuilder sb, String s1, String s2) {
        sb.append(s1);
        sb.append(s2);
        return sb.toString();
    }

    public static String appendThreeStringsToString(StringBuilder sb, String s1, String s2, String s3) {
        sb.append(s1);
        sb.append(s2);
        sb.append(s3);
        return sb.toString();
    }

    /**
     * getActivity() returns null while the fragment is detached, so this must be called only while
     * it is attached to an activity.
     */
    public static boolean isPackageAllowed(Fragment fragment) {
        return AppVariant.isAllowedPackage(fragment.getActivity().getPackageName());
    }

    public static String appendFourAndGet(StringBuilder sb, String s1, String s2, String s3, String s4) {
        sb.append(s1);
        sb.append(s2);
        sb.append(s3);
        sb.append(s4);
        return sb.toString();
    }

    public static String concatThreeStrings(String s1, String s2, String s3) {
        return s1 + s2 + s3;
    }


    /**
     * For example, a=2, b=3, c=10 and d=0.5 give (10 - 6) * 0.5 = 2.
     */
    public static float scaleMinusProduct(float a, float b, float c, float d) {
        return (c - a * b) * d;
    }

    /**
     * Reads from the default shared preferences of the fragment's context and returns defValue
     * when the key is absent.
     */
    public static boolean getPrefBoolean(Fragment fragment, String key, boolean defValue) {
        return PreferenceManager.getDefaultSharedPreferences(fragment.getContext()).getBoolean(key, defValue);
    }

    /**
     * Formats the current time with the given pattern and appends it, then the suffix. The return
     * value is the full builder content.
     */
    public static String appendFormattedNow(SimpleDateFormat sdf, StringBuilder sb, String suffix) {
        sb.append(sdf.format(new Date()));
        sb.append(suffix);
        return sb.toString();
    }

    /**
     * The label is prefix, value and suffix joined. It is passed to the reader as the name of the
     * field being read, and reading advances the reader's bit position.
     */
    public static boolean readBoolFromKey(String prefix, int value, String suffix, CAVLCReader reader) throws java.io.IOException {
        return reader.readBool(new StringBuilder(prefix).append(value).append(suffix).toString());
    }

    /**
     * The timestamped builder content is used as the directory type, so the returned path sits
     * under the public external storage root. The directory is not created here.
     */
    public static String getPublicStoragePath(SimpleDateFormat sdf, StringBuilder sb, String suffix) {
        sb.append(sdf.format(new Date()));
        sb.append(suffix);
        return Environment.getExternalStoragePublicDirectory(sb.toString()).getPath();
    }

    public static StringBuilder newBuilderWith(String s) {
        return new StringBuilder().append(s);
    }

    public static StringBuilder newBuilderFromParts(String prefix, int index, String suffix) {
        return new StringBuilder().append(prefix).append(index).append(suffix);
    }

    public static StringBuilder newBuilderConcat(String s1, String s2) {
        return new StringBuilder().append(s1).append(s2);
    }

    /**
     * For example, base 3, exponent 2 and add 16 give sqrt(9 + 16) = 5. A negative sum gives NaN.
     */
    public static double sqrtOfPowerPlus(double base, double exp, double add) {
        return Math.sqrt(Math.pow(base, exp) + add);
    }

    /**
     * Copying first means later changes to the argument map do not show through. The copy is
     * shallow, so values are shared, and put or remove on the result throws
     * UnsupportedOperationException.
     */
    public static Map unmodifiableCopy(HashMap map) {
        return Collections.unmodifiableMap(new HashMap(map));
    }

    /**
     * A linear remap: value 15, sub 10, mul 2 and add 1 give (15 - 10) * 2 + 1 = 11.
     */
    public static float scaleDiffOffset(float value, float sub, float mul, float add) {
        return (value - sub) * mul + add;
    }

    /**
     * (param1, param2) is the control point and param3 is the end x. The end y is derived: sum 10,
     * diff 20 and div 2 give 15. The curve starts from the path's last point, or from (0,0) if the
     * path is empty.
     */
    public static void quadToPath(float sum, float diff, float div, Path path, float param1, float param2, float param3) {
        path.quadTo(param1, param2, param3, (sum + diff) / div);
    }

    /**
     * The same result as computeResidual, shifted by off.
     */
    public static float computeOffsetChain(float total, float overlap, float max, float min, float off) {
        return max - total * overlap - min + off;
    }

    /**
     * Replaces any path effect already on the paint, so sharp joins in drawn paths are rounded
     * with this radius.
     */
    public static void setCornerRadius(float radius, Paint paint) {
        paint.setPathEffect(new CornerPathEffect(radius));
    }

    /**
     * Math.round on a float rounds halves up: (1.2 + 0.3) * 3 = 4.5 becomes 5.
     */
    public static int roundProduct(float total, float overlap, float factor) {
        return Math.round((total + overlap) * factor);
    }

    /**
     * The values are shifted against the names: name1 gets size, name2 gets value1, name3 gets
     * value2 and name4 gets value3. If two names are equal, the later put wins.
     */
    public static void putFourEntries(int size, HashMap map, String name1, int value1, String name2, int value2, String name3, int value3, String name4) {
        map.put(name1, size);
        map.put(name2, value1);
        map.put(name3, value2);
        map.put(name4, value3);
    }

    /**
     * For example, 3 * 5 / 2 = 7.5 rounds to 8.
     */
    public static int scaleDivide(float a, float b, float c) {
        return Math.round(a * b / c);
    }

    public static float scaleOffsetDivide(float a, float b, float c, float d) {
        return a * b / c + d;
    }

    /**
     * For example, 1 / 3 * 100 = 33.33 rounds to 33.
     */
    public static int roundQuotientTimes(float a, float b, float c) {
        return Math.round(a / b * c);
    }

    public static void applyTextColorFromContext(Context context, int resId, TextView tv) {
        tv.setTextColor(context.getResources().getColor(resId));
    }

    public static int roundScaleChain(float a, float b, float c, float d) {
        return Math.round(a / b * c * d);
    }

    /**
     * Subtracts the int that DensityUtils.dpToPx returns for px, then uses integer division, which
     * truncates toward zero. For example, nGal 1000, a converted value of 100 and nCam 3 give 900
     * / 3 = 300.
     */
    public static int computeDpIndex(float px, int nGal, int nCam) {
        return (nGal - DensityUtils.dpToPx(px)) / nCam;
    }

    /**
     * The text view gets the whole builder, with the resolved string at its end.
     */
    public static void appendStringResAndSet(Context context, int resId, StringBuilder sb, TextView tv) {
        sb.append(context.getResources().getString(resId));
        tv.setText(sb.toString());
    }

    /**
     * Multiplying before dividing keeps precision: (10 - 4) * 3 / 4 = 4, whereas dividing first
     * would give 3. A large product can overflow int.
     */
    public static int scaleIntDiff(int a, int b, int c, int d) {
        return (a - b) * c / d;
    }

    /**
     * setPackage changes the caller's intent and returns it, limiting delivery to components of
     * the given context's package. The broadcast itself is sent from ctx.
     */
    public static void sendPackageBroadcast(Context context, Intent intent, Context ctx) {
        ctx.sendBroadcast(intent.setPackage(context.getPackageName()));
    }

    public static int scaleIntAdd(int a, int b, int c, int d) {
        return a * b / c + d;
    }

    /**
     * The write is asynchronous through apply(), so a read right afterwards in the same process
     * already sees the new value.
     */
    public static void putPrefBooleanDefault(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static int computeIntOffset(int a, int b, int c, int d, int e) {
        return e - (a - b) * c / d;
    }

    /**
     * Stores the current time as epoch milliseconds.
     */
    public static void putCurrentTime(SharedPreferences.Editor editor, String key) {
        editor.putLong(key, System.currentTimeMillis()).apply();
    }

    /**
     * The hash of a String depends only on its characters, so the result is the same on every run.
     * The addition and the multiply wrap on int overflow.
     */
    public static int hashScale(String str, int add, int mul) {
        return (str.hashCode() + add) * mul;
    }

    public static void applyFilterColorFromAdjust(Context activity, int resId, ImageView imageView) {
        imageView.setColorFilter(activity.getResources().getColor(resId));
    }

    public static float computeSubtract(float a, float b, float c, float d) {
        return d - (a - b) * c;
    }

    /**
     * Builds the label the same way as readBoolFromKey, and reads an unsigned Exp-Golomb coded
     * value.
     */
    public static int readUEFromKey(String prefix, int value, String suffix, CAVLCReader reader) throws java.io.IOException {
        return reader.readUE(new StringBuilder(prefix).append(value).append(suffix).toString());
    }

    public static void putPrefBooleanFromHome(Context activity, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean(key, value).apply();
    }

    /**
     * Parses the whole builder after appending s. Color.parseColor accepts #RRGGBB, #AARRGGBB or a
     * known color name, and throws IllegalArgumentException otherwise.
     */
    public static int parseColorFromBuilder(StringBuilder sb, String s) {
        sb.append(s);
        return Color.parseColor(sb.toString());
    }

    public static void applyButtonColorFilter(Context activity, int resId, ImageButton button) {
        button.setColorFilter(activity.getResources().getColor(resId));
    }

    /**
     * Scaling a fresh identity matrix gives a pure scale about the origin.
     */
    public static Matrix createScaleMatrix(float sx, float sy) {
        Matrix m = new Matrix();
        m.postScale(sx, sy);
        return m;
    }

    public static float computeOffsetScale(float a, float b, float c, float d) {
        return d - a * b / c;
    }

    /**
     * Sets bitmap filtering on the paint and returns a new identity matrix that has no link to the
     * paint.
     */
    public static Matrix createFilterMatrix(Paint paint, boolean flag) {
        paint.setFilterBitmap(flag);
        return new Matrix();
    }

    public static void applyImageColorFilter(Context activity, int resId, ImageView imageView) {
        imageView.setColorFilter(activity.getResources().getColor(resId));
    }

    /**
     * Uses the parent's context for inflation. When flag is true the view is attached to root, and
     * inflate then returns root instead of the inflated view.
     */
    public static View inflateLayout(ViewGroup parent, int layoutId, ViewGroup root, boolean flag) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, root, flag);
    }

    public static void applyTextColorFromMain(Context activity, int resId, TextView tv) {
        tv.setTextColor(activity.getResources().getColor(resId));
    }

    public static void putPrefBooleanFromMain(Context activity, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean(key, value).apply();
    }

    /**
     * The binder is read before recycle because recycling releases the parcel's data. The caller
     * must not touch the parcel after this call.
     */
    public static IObjectWrapper readBinderWrapper(Parcel parcel) {
        IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return wrapper;
    }

    /**
     * The string is resolved through the fragment's resources and replaces the preference's
     * summary.
     */
    public static void setSummaryFromRes(PreferenceFragment fragment, int resId, Preference preference) {
        preference.setSummary(fragment.getResources().getString(resId));
    }

    public static void applyTextColorFromCutOut(Context activity, int resId, TextView tv) {
        tv.setTextColor(activity.getResources().getColor(resId));
    }

    public static void applyTextColorFromCutOutEdit(Context activity, int resId, TextView tv) {
        tv.setTextColor(activity.getResources().getColor(resId));
    }

    /**
     * Color lookup goes through the fragment's resources, which needs the fragment to be attached.
     */
    public static void applyTextColorFromFragment(Fragment fragment, int resId, TextView tv) {
        tv.setTextColor(fragment.getResources().getColor(resId));
    }

    public static float computeMulSubAdd(float a, float b, float c, float d) {
        return a * b - c + d;
    }

    public static void applyFilterColorFromMapping(Context activity, int resId, ImageView imageView) {
        imageView.setColorFilter(activity.getResources().getColor(resId));
    }

    /**
     * Uses the view's own resources rather than a context passed in.
     */
    public static void applyFilterColorFromLayout(View layout, int resId, ImageView imageView) {
        imageView.setColorFilter(layout.getResources().getColor(resId));
    }

    public static void applyFilterColorFromShowActivity(Context activity, int resId, ImageView imageView) {
        imageView.setColorFilter(activity.getResources().getColor(resId));
    }
}
