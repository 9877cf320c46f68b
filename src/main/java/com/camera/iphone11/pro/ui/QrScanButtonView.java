/*
 * Draws a white rounded card holding a QR-style icon, a scan bar that sweeps up and down, and a
 * small badge; a click opens a store listing for a package name kept in SharedPreferences. The
 * constructor fixes the settings, builds the three children and installs the click listener.
 * Attaching to a window starts the sweep and, when auto-fetch is on, starts a background GET whose
 * JSON answer overwrites the stored package name. The click path reads that stored value, falling
 * back to defaultPackage, and logs an analytics event before opening the market URI. The fetch
 * task and the click handler share prefName and prefKey, so their setters must run before attach
 * for the fetch to use them.
 */
package com.camera.iphone11.pro.ui;

import android.animation.ObjectAnimator;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class QrScanButtonView extends FrameLayout {

    // ====== Style ======
    private static final int DEFAULT_CARD_BG     = Color.WHITE;
    private static final int DEFAULT_CORNER_COLOR= Color.parseColor("#111827");
    private static final int DEFAULT_FILL_COLOR  = Color.parseColor("#111827");
    private static final int DEFAULT_SCAN_COLOR  = Color.parseColor("#0EA5E9");
    private static final int DEFAULT_BADGE_BG    = Color.parseColor("#EF4444");

    /**
     * These colours are read when the drawables are built. The card and badge backgrounds are
     * built once in buildView, the scan gradient is rebuilt on every size change, and the icon
     * paints pick up cornerColor and fillColor on each onDraw.
     */
    private int   cardBgColor      = DEFAULT_CARD_BG;
    private int   cornerColor      = DEFAULT_CORNER_COLOR;
    private int   fillColor        = DEFAULT_FILL_COLOR;
    private int   scanColor        = DEFAULT_SCAN_COLOR;
    private int   badgeBgColor     = DEFAULT_BADGE_BG;

    private String badgeText       = "AD";
    private boolean badgeEnabled   = true;
    /**
     * buildView tests only for 1, which puts the badge at the top end; any other value puts it at
     * the top start.
     */
    private int    badgePosition   = 1; // 0=start(left), 1=end(right)
    /**
     * This is one leg of the sweep. With REVERSE repeat, a full down-and-back cycle takes twice as
     * long, 3600 ms at the default.
     */
    private long   durationMs      = 1800L;

    // ====== Network / Click ======
    private boolean autoFetchOnAttach = true;
    private boolean autoOpenOnClick   = true;

    /**
     * readAttrs replaces these initial values during construction, so the values it assigns are
     * the ones in effect until the setters change them.
     */
    private String prefName      = "s23CameragalaxyerDataQrStt";
    private String prefKey       = "s23CameragalaxyappQRPackageName";
    private String defaultPackage= "com.simple.app.qrcodeqr.barcode";
    /**
     * urlFromTemplate replaces {pkg} with the host application's package name before the request
     * is made.
     */
    private String urlTemplate   = "https://qr-config.example/loadDataCheck/{pkg}qr";

    // ====== Views ======
    private IconCanvasView iconView;
    private View   scanLine;
    private TextView adBadge;

    private ObjectAnimator scanAnim;

    // ----- Auto scale for icon
    private float contentScale         = -1f;

    public QrScanButtonView(@NonNull Context context) { this(context, null); }
    public QrScanButtonView(@NonNull Context context, @Nullable AttributeSet attrs) { this(context, attrs, 0); }

    public QrScanButtonView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The order matters: readAttrs must run before buildView, because buildView reads the
        // colours, badge text, position and visibility that readAttrs assigns.
        initDefaults();
        readAttrs(context, attrs, defStyleAttr);
        buildView(context);
        // The listener goes straight to the FrameLayout through super, the same way
        // setAutoOpenOnClick later replaces or clears it.
        if (autoOpenOnClick) super.setOnClickListener(v -> openPlayForSavedPackage());
    }

    // ================= Defaults / Attrs =================
    private void initDefaults() {
        setClickable(true);
        setFocusable(true);

        TypedValue tv = new TypedValue();
        // The ripple foreground is set only when the current theme resolves
        // selectableItemBackground to a resource.
        if (getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, tv, true)) {
            setForeground(ContextCompat.getDrawable(getContext(), tv.resourceId));
        }
        setWillNotDraw(false);
        setClipToPadding(false);
        // With outline clipping, children such as the scan bar are cut to the rounded outline of
        // the card background instead of drawing past its corners.
        setClipToOutline(true);
        setElevation(dp(6));
    }

    /**
     * Assigns fixed values to every style, behaviour and preference field; the attribute set and
     * default style passed in are not read here.
     */
    private void readAttrs(Context c, AttributeSet a, int defStyle) {
        // Defaults
        badgeEnabled    = true;
        badgeText       = "AD";
        badgePosition   = 1;
        durationMs      = 1800L;
        scanColor       = Color.parseColor("#0EA5E9");
        cornerColor     = Color.parseColor("#111827");
        fillColor       = Color.parseColor("#111827");
        badgeBgColor    = Color.parseColor("#EF4444");
        cardBgColor     = Color.WHITE;

        autoFetchOnAttach = true;
        autoOpenOnClick   = true;

        prefName        = "com.myclap.appintronew";
        prefKey         = "qr";
        defaultPackage  = "com.simple.app.qrcodeqr.barcode";
        urlTemplate     = "https://qr-config.example/loadDataCheck/{pkg}qr";
    }

    // ================= Build UI =================
    private void buildView(Context c) {
        // Card nền bo góc (đổi màu theo cardBgColor)
        GradientDrawable bg = new GradientDrawable();
        // The 16dp radius also shapes the outline that clipToOutline uses to clip the children.
        bg.setColor(cardBgColor);
        bg.setCornerRadius(dpF(16));
        setBackground(bg);

        iconView = new IconCanvasView(c);
        addView(iconView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        scanLine = new View(c);
        // The 14dp bar is inset 12dp at the sides. Its top and bottom margins are subtracted from
        // the sweep distance in startAnimInternal.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, dp(14));
        lp.leftMargin = dp(12);
        lp.rightMargin = dp(12);
        lp.topMargin = dp(5);
        lp.bottomMargin = dp(5);
        scanLine.setLayoutParams(lp);
        scanLine.setBackground(makeScanGradient());
        addView(scanLine);

        adBadge = new TextView(c);
        adBadge.setText(badgeText);
        adBadge.setTextColor(Color.WHITE);
        adBadge.setTypeface(Typeface.DEFAULT_BOLD);
        adBadge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        adBadge.setPadding(dp(1), dp(1), dp(1), dp(1));
        adBadge.setBackground(makeBadgeBg());

        LayoutParams bl = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        bl.topMargin = dp(3);
        if (badgePosition == 1) { // right
            bl.gravity = Gravity.TOP | Gravity.END;
            bl.rightMargin = dp(3);
        } else { // left
            bl.gravity = Gravity.TOP | Gravity.START;
            bl.leftMargin = dp(3);
        }
        adBadge.setLayoutParams(bl);
        // GONE rather than INVISIBLE, so a disabled badge takes no space in the layout.
        adBadge.setVisibility(badgeEnabled ? View.VISIBLE : View.GONE);
        addView(adBadge);
    }

    private GradientDrawable makeBadgeBg() {
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(dp(6));
        gd.setColor(badgeBgColor);
        return gd;
    }

    private GradientDrawable makeScanGradient() {
        // The gradient fades in and out from transparent edges. For an opaque scanColor (alpha
        // 255), the stops get alpha 0, 64, 179, 64, 0, since 255×0.25 = 63.75 rounds to 64 and
        // 255×0.70 = 178.5 rounds to 179.
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{
                        Color.TRANSPARENT,
                        adjustAlpha(scanColor, 0.25f),
                        adjustAlpha(scanColor, 0.70f),
                        adjustAlpha(scanColor, 0.25f),
                        Color.TRANSPARENT
                });
        gd.setCornerRadius(dp(8));
        return gd;
    }

    // ================= Public APIs =================

    /** Tải lại pknamenewqr từ server và lưu vào SharedPreferences. */
    public void refreshPackageFromServer() {
        // The task gets the application context and runs on the shared thread pool. Its result
        // lands in preferences later, so a click before it finishes uses the previously stored
        // value or defaultPackage.
        new LoadQrPackageTask(getContext().getApplicationContext(), urlFromTemplate(), prefName, prefKey)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    /** Chỉnh tỉ lệ cụm mã QR bên trong khung: 0.6..0.95 (ví dụ 0.82f); <= 0 để tự động. */
    public void setContentScale(float scale) { contentScale = scale; iconView.invalidate(); }

    /** Bật/tắt hành vi mở Play khi click (mặc định true). */
    public void setAutoOpenOnClick(boolean auto) {
        autoOpenOnClick = auto;
        // Turning the flag on installs the store-opening listener again; turning it off clears
        // whatever listener was set through super.
        if (autoOpenOnClick) super.setOnClickListener(v -> openPlayForSavedPackage());
        else super.setOnClickListener(null);
    }

    /** (Tuỳ biến) đổi urlTemplate + prefName/prefKey từ code */
    public void setUrlTemplate(String tpl) { if (tpl != null) urlTemplate = tpl; }
    /**
     * A null argument is ignored, so these fields never become null through the setters.
     */
    public void setPrefName(String name)   { if (name != null) prefName = name; }
    public void setPrefKey(String key)     { if (key  != null) prefKey  = key;  }
    public void setDefaultPackage(String d){ if (d    != null) defaultPackage = d; }

    // ================= Lifecycle =================
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The sweep starts through post so it runs after layout gives the view a height. The fetch
        // repeats on every attach while autoFetchOnAttach is true.
        startScan();
        if (autoFetchOnAttach) refreshPackageFromServer();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling here stops the infinite animator while the view is off-screen.
        stopScan();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size changes the sweep distance, so the gradient is rebuilt and a running
        // animation is restarted with the new travel.
        scanLine.setBackground(makeScanGradient());
        restartAnimIfRunning();
    }

    // ================= Scan animation =================
    private void startScan() { post(this::startAnimInternal); }

    /**
     * cancel leaves the scan bar at whatever translation it had reached; startAnimInternal resets
     * it before the next start.
     */
    private void stopScan() { if (scanAnim != null) scanAnim.cancel(); }

    private void restartAnimIfRunning() {
        // Only a running animation is restarted. Before the first posted start, scanAnim is still
        // null, and the posted start will use the final size anyway.
        if (scanAnim != null && scanAnim.isRunning()) {
            stopScan();
            startScan();
        }
    }

    private void startAnimInternal() {
        if (scanAnim != null) {
            scanAnim.cancel();
            // The translation is reset so the new animation starts from the top rather than from
            // where the cancelled one stopped.
            scanLine.setTranslationY(0f);
        }
        LayoutParams lp = (LayoutParams) scanLine.getLayoutParams();
        // The travel is the inner height minus the bar's margins and its own height. Example: a
        // 300px view with no padding, 10px margins and a 28px bar gives 300 − 20 − 28 = 252px.
        int contentH = getHeight() - getPaddingTop() - getPaddingBottom() - lp.topMargin - lp.bottomMargin - scanLine.getMeasuredHeight();
        // A non-positive result usually means the bar has not been measured yet. It is measured
        // here against the view's size, and the recomputed travel is clamped at 0.
        if (contentH <= 0) {
            scanLine.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
            contentH = Math.max(0, getHeight() - getPaddingTop() - getPaddingBottom()
                    - lp.topMargin - lp.bottomMargin - scanLine.getMeasuredHeight());
        }
        scanAnim = ObjectAnimator.ofFloat(scanLine, "translationY", 0f, contentH);
        scanAnim.setDuration(durationMs);
        // INFINITE with REVERSE makes the bar move down to contentH and back up to 0 for as long
        // as it is attached.
        scanAnim.setRepeatCount(ObjectAnimator.INFINITE);
        scanAnim.setRepeatMode(ObjectAnimator.REVERSE);
        scanAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        scanAnim.start();
    }

    // ================= Navigation =================
    private void openPlayForSavedPackage() {
        String pkg = getSavedPackageName();
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        Bundle bundle = new Bundle();
        bundle.putString("bt_title", "qr!");
        // The analytics event is logged on every click, before navigation and whether or not it
        // succeeds.
        firebaseAnalytics.logEvent("qr_click", bundle);
        try {
            // The market: scheme is tried first. If no activity handles it, the https store page
            // is opened instead.
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
        } catch (ActivityNotFoundException e) {
            getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)));
        }
    }

    private String getSavedPackageName() {
        SharedPreferences sp = getContext().getSharedPreferences(prefName, Context.MODE_PRIVATE);
        String v = sp.getString(prefKey, defaultPackage);
        // A stored value that is null, empty or only whitespace falls back to defaultPackage.
        return (v == null || v.trim().isEmpty()) ? defaultPackage : v;
    }

    private void savePackageName(String pkg) {
        // A null or blank name is ignored, so preferences never store an empty package.
        if (pkg == null || pkg.trim().isEmpty()) return;
        SharedPreferences sp = getContext().getSharedPreferences(prefName, Context.MODE_PRIVATE);
        sp.edit().putString(prefKey, pkg).apply();
    }

    // ================= Network task =================

    /** Tải config từ server -> cache vào prefName/prefKey. */
private static class LoadQrPackageTask extends AsyncTask<Void, Void, String> {

    /**
     * The task holds only a weak reference to the application context, and onPostExecute simply
     * returns if it has been collected.
     */
    private final WeakReference<Context> appCtxRef;
    private final String url;
    private final String prefName;
    private final String prefKey;

    LoadQrPackageTask(@NonNull Context ctx, @NonNull String url, @NonNull String prefName, @NonNull String prefKey) {
        this.appCtxRef = new WeakReference<>(ctx.getApplicationContext());
        this.url = url;
        this.prefName = prefName;
        this.prefKey = prefKey;
    }

    @Nullable
    @Override
    protected String doInBackground(Void... voids) {
        HttpURLConnection conn = null;
        BufferedReader reader = null;
        try {
            URL u = new URL(url);
            conn = (HttpURLConnection) u.openConnection();
            conn.setRequestMethod("GET");
            // Connecting and reading are each capped at 6 seconds, so a slow server ends in an
            // exception and a null result.
            conn.setConnectTimeout(6000);
            conn.setReadTimeout(6000);
            conn.connect();

            int code = conn.getResponseCode();
            // Any status outside 200–299 returns null without reading the body.
            if (code / 100 != 2) return null;

            // Lines are joined without separators; this is harmless for a JSON body.
            reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) sb.append(line);

            // Mong muốn {"pknamenewqr": "com.xxx"}
            JSONObject obj = new JSONObject(sb.toString());
            // The fallback null is returned when the key pknamenewqr is absent.
            return obj.optString("pknamenewqr", null);

        } catch (Exception e) {
            // Every failure, whether network, malformed URL or JSON parsing, becomes null, which
            // leaves the stored package unchanged.
            return null;
        } finally {
            try { if (reader != null) reader.close(); } catch (IOException ignored) {}
            // The reader and connection are released on every path, including the early non-2xx
            // return.
            if (conn != null) conn.disconnect();
        }
    }

    @Override
    protected void onPostExecute(@Nullable String newPkg) {
        Context ctx = appCtxRef.get();
        // This runs on the main thread. A collected context or a null or blank result leaves
        // preferences untouched.
        if (ctx == null || newPkg == null || newPkg.trim().isEmpty()) return;
        SharedPreferences sp = ctx.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        sp.edit().putString(prefKey, newPkg).apply();
    }
}


    // ================= Helpers =================
    private String urlFromTemplate() {
        String pkg = getContext().getPackageName();
        // String.replace substitutes every occurrence of {pkg}, not just the first.
        return urlTemplate.replace("{pkg}", pkg);
    }

    // Thu gọn padding, vạch quét và badge khi kích thước <= 56dp
    private void applyCompactSizingIfSmall(int w, int h) {
        // The view counts as small when its shorter side is at most 56dp. For example, 112px at
        // density 2 is 56dp, so it is small.
        boolean small = Math.min(w, h) / getResources().getDisplayMetrics().density <= 56f;
        int pad = small ? dp(8) : dp(18);
        // Compact sizes use 8dp padding and a 6dp bar with 6dp side and 1dp vertical margins;
        // larger sizes use 18dp, 14dp, 12dp and 2dp.
        setPadding(pad, pad, pad, pad);
        LayoutParams lp = (LayoutParams) scanLine.getLayoutParams();
        lp.height = small ? dp(6) : dp(14);
        int side = small ? dp(6) : dp(12);
        lp.rightMargin = side;
        lp.leftMargin = side;
        int vert = small ? dp(1) : dp(2);
        lp.bottomMargin = vert;
        lp.topMargin = vert;
        scanLine.setLayoutParams(lp);
        adBadge.setTextSize(TypedValue.COMPLEX_UNIT_SP, small ? 8f : 12f);
        adBadge.setPadding(small ? dp(4) : dp(6), small ? dp(2) : dp(4), small ? dp(4) : dp(6), small ? dp(2) : dp(4));
    }

    /**
     * Pixel values are rounded. At density 2.75, dp(6) = 16.5 rounds to 17.
     */
    private int dp(float v){ return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics())); }
    private float dpF(float v){ return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics()); }

    private static int adjustAlpha(int color, float factor) {
        // Only alpha is scaled; red, green and blue are kept unchanged.
        int a = Math.round(Color.alpha(color) * factor);
        int r = Color.red(color), g=Color.green(color), b=Color.blue(color);
        return Color.argb(a, r, g, b);
    }

    // ================= View vẽ icon =================
    private class IconCanvasView extends View {
        /**
         * stroke draws the rounded L corners, strokeThin outlines the three finder squares, and
         * fill paints the solid modules.
         */
        private final Paint stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint strokeThin = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path p = new Path();

        IconCanvasView(Context ctx) {
            super(ctx);
            stroke.setStyle(Paint.Style.STROKE);
            stroke.setStrokeCap(Paint.Cap.ROUND);
            stroke.setStrokeJoin(Paint.Join.ROUND);
            strokeThin.setStyle(Paint.Style.STROKE);
            strokeThin.setStrokeJoin(Paint.Join.ROUND);
            fill.setStyle(Paint.Style.FILL);
        }

        @Override
        protected void onDraw(Canvas c) {
            super.onDraw(c);
            // Everything is drawn on a 100×100 grid inside the padding, with k pixels per unit. A
            // 200px square content area gives k = 2.
            float w0 = getWidth() - getPaddingLeft() - getPaddingRight();
            float h0 = getHeight() - getPaddingTop() - getPaddingBottom();
            float side = Math.min(w0, h0);
            float k = side / 100f;

            // The square grid is centred in whichever dimension is longer.
            float ox = getPaddingLeft() + (w0 - side) / 2f;
            float oy = getPaddingTop()  + (h0 - side) / 2f;
            c.save();
            c.translate(ox, oy);

            float widthDp = side / getResources().getDisplayMetrics().density;

            // Auto scale
            float cornerSwanScale;
            // An explicit scale wins after clamping, so 1.2 becomes 0.95. Otherwise the size picks
            // it: a 50dp icon falls under 56dp and gets 0.86.
            if (contentScale > 0f) {
                cornerSwanScale = Math.max(0.6f, Math.min(contentScale, 0.95f));

            } else if (widthDp <= 44f) cornerSwanScale = 0.90f;
            else if (widthDp <= 56f) cornerSwanScale = 0.86f;
            else if (widthDp <= 72f) cornerSwanScale = 0.82f;
            else cornerSwanScale = 0.76f;
            // In compact mode the corner arms end at 32 and start at 68 grid units. Otherwise they
            // end at 34 and start at 66.
            boolean veryCompact =  widthDp <= 56f;
            float cornerLenPct = veryCompact ? 20f : 22f;   // chiều dài
            float cornerInPct = cornerLenPct + 12f;
            float cornerOutPct = 100f - cornerInPct;

            // The grid-relative width is kept above a dp minimum so thin corners stay visible on
            // small icons. With k = 0.5 in compact mode, 1.5px loses to 1.6dp.
            float cornerStrokePx = veryCompact
                    ? Math.max(3f * k, dpF(1.6f))   // compact
                    : Math.max(4f * k, dpF(2.0f));  // thường

            stroke.setColor(cornerColor);
            stroke.setStrokeWidth(cornerStrokePx);

            strokeThin.setColor(cornerColor);
            strokeThin.setStrokeWidth(Math.max(4f * k, dpF(2.0f)));

            fill.setColor(fillColor);

            // 4 góc L
            p.reset();
            // Each corner is one quadratic curve between two arm ends, with its control point on
            // the corner of the 12..88 frame, which gives a rounded L.
            p.moveTo(12 * k, cornerInPct * k); p.quadTo(12 * k, 12 * k, cornerInPct * k, 12 * k); c.drawPath(p, stroke);
            p.reset();
            p.moveTo(cornerOutPct * k, 12 * k); p.quadTo(88 * k, 12 * k, 88 * k, cornerInPct * k); c.drawPath(p, stroke);
            p.reset();
            p.moveTo(12 * k, cornerOutPct * k); p.quadTo(12 * k, 88 * k, cornerInPct * k, 88 * k); c.drawPath(p, stroke);
            p.reset();
            p.moveTo(88 * k, cornerOutPct * k); p.quadTo(88 * k, 88 * k, cornerOutPct * k, 88 * k); c.drawPath(p, stroke);

            float swanCenterPct = 50f, scale = cornerSwanScale;
            c.save();
            // Translating to (50,50), scaling, then translating back scales the QR cluster around
            // the grid centre, while the corners drawn before stay full size.
            c.translate(swanCenterPct * k, swanCenterPct * k);
            c.scale(scale, scale);
            c.translate(-swanCenterPct * k, -swanCenterPct * k);

            // Cụm mã QR – chỉ thu nhỏ toàn cụm
            float t0 = 24 * k, b0 = 46 * k, l1 = 22 * k, r1 = 44 * k, l2 = 56 * k, r2 = 78 * k, t2 = 58 * k, b2 = 80 * k;
            // Three finder outlines: top-left, top-right and bottom-left, each 22 units square.
            drawRectStroke(c, l1, t0, r1, b0, strokeThin);
            drawRectStroke(c, l2, t0, r2, b0, strokeThin);
            drawRectStroke(c, l1, t2, r1, b2, strokeThin);

            // Bo góc các ô (tỉ lệ 100)
            float bigR = 2 * k, smallR = 1 * k;

            // Each 8-unit dot sits centred inside its 22-unit finder outline, for example 29..37
            // inside 22..44.
            c.drawRoundRect(29 * k, 31 * k, 37 * k, 39 * k, bigR, bigR, fill);
            c.drawRoundRect(63 * k, 31 * k, 71 * k, 39 * k, bigR, bigR, fill);
            c.drawRoundRect(29 * k, 65 * k, 37 * k, 73 * k, bigR, bigR, fill);

            // The small 6-unit modules fill the lower-right quadrant in place of a fourth finder
            // square.
            float blkT = 58 * k, blkB = 64 * k;
            c.drawRoundRect(56 * k, blkT, 62 * k, blkB, smallR, smallR, fill);
            c.drawRoundRect(64 * k, blkT, 70 * k, blkB, smallR, smallR, fill);
            c.drawRoundRect(72 * k, blkT, 78 * k, blkB, smallR, smallR, fill);

            c.drawRoundRect(56 * k, 66 * k, 62 * k, 72 * k, smallR, smallR, fill);
            c.drawRoundRect(64 * k, 66 * k, 70 * k, 72 * k, smallR, smallR, fill);
            c.drawRoundRect(72 * k, 74 * k, 78 * k, 80 * k, smallR, smallR, fill);
            c.drawRoundRect(64 * k, 82 * k, 70 * k, 88 * k, smallR, smallR, fill);

            // The two restores match the two saves: first the cluster scaling is undone, then the
            // centring translation.
            c.restore();
            c.restore();
        }

        /**
         * Outlines a rectangle as four separate lines using the given paint.
         */
        private void drawRectStroke(Canvas c, float l, float t, float r, float b, Paint pnt) {
            c.drawLine(l, t, r, t, pnt);
            c.drawLine(r, t, r, b, pnt);
            c.drawLine(r, b, l, b, pnt);
            c.drawLine(l, b, l, t, pnt);
        }
    }
}
