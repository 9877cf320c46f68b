/*
 * Sets up process-wide services when the application starts. onCreate takes one of three paths: a
 * first path chosen by b_2/d_2 that returns before super.onCreate, a main-process path, and a
 * secondary-process path. Each path stores the instance and total RAM, installs an OkHttp client
 * with 30-second timeouts, no proxy and a strict hostname check into OkGo, initialises AppUtils,
 * fetches sessionId and registers the Samsung emergency-mode callback. The main process then adds
 * preference-driven setup and a Samsung clipboard call; other processes set a WebView
 * data-directory suffix. Low-memory callbacks are forwarded to Glide's cache.
 */
package com.welrino.toolscam.main.ui;

import com.bumptech.glide.Glide;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.multidex.MultiDex;

import core.camera.app.base.util.AppUtils;
import c.r.b.d.a.e.b_2;
import c.r.b.d.a.e.d_2;
import com.lzy.okgo.OkGo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.Proxy;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.OkHttpClient;

public class S23CameraApplication extends Application {
    /**
     * Assigned on every onCreate path and null before it runs, so getInstance must not be relied
     * on earlier, such as in attachBaseContext.
     */
    public static S23CameraApplication instance;
    /**
     * Total device RAM in MiB, mirrored from totalMemoryMbCopy by onCreate; stays 0 until then.
     */
    public static long totalMemoryMb;
    public static boolean isOnCreate;
    public static boolean isOpeningSettingsFS;
    public static List<Camera.Size> previewSizes;
    public static boolean isGoingToOpenSettings;
    public static boolean calledFromOrientationChanged;
    public static boolean izInternet;
    public static boolean isCutoutCamera;
    public static boolean isCameraOpened;
    public static boolean isPreviewRunning;
    public static boolean isSettingsChanged;
    public static boolean isFirstLaunch;
    public static boolean isBringingToForeground = true;
    public static boolean needShowSplash;
    /**
     * Result of c.i.a.b.b_2.m(), set inside a catch-all block. It stays null if an earlier step in
     * that block throws, which the main-process path checks with AppUtils.isEmpty.
     */
    public static String sessionId;
    public ActivityManager activityManager;
    public ActivityManager.MemoryInfo memoryInfo;
    public long totalMemoryMbCopy;

    public static S23CameraApplication getInstance() {
        return instance;
    }

    public static long getTotalMemoryMb() {
        return totalMemoryMb;
    }

    /**
     * MultiDex.install must run here, before onCreate, so that classes in secondary dex files can
     * be loaded by onCreate and everything after it.
     */
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * Scans the running processes for this pid and keeps the name of the last match. Returns null
     * when nothing matches; the caller treats null, like an exception, as the main process.
     */
    public final String getCurrentProcessName() {
        int myPid = Process.myPid();
        String processName = null;
        ActivityManager manager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        Iterator<ActivityManager.RunningAppProcessInfo> iterator = manager.getRunningAppProcesses().iterator();

        while(iterator.hasNext()) {
            ActivityManager.RunningAppProcessInfo processInfo = iterator.next();
            if (processInfo.pid == myPid) {
                processName = processInfo.processName;
            }
        }

        return processName;
    }

    /**
     * Acts only when the ShowSplash preference has been set to false; the default is true.
     */
    public final void startSplashThread(Context context) {
        if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("ShowSplash", true)) {
            (new Thread(new Runnable() {
                @Override
                public void run() {
                }
            })).start();
        }
    }

    @Override
    public void onCreate() {
        // When this check passes, setup is done here and the method returns at once.
        // super.onCreate, the process check and the splash, clipboard and WebView steps are all
        // skipped.
        if (((d_2) b_2.a(this)).b()) {
            instance = this;
            this.activityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
            this.memoryInfo = new ActivityManager.MemoryInfo();
            this.activityManager.getMemoryInfo(this.memoryInfo);
            // totalMem is in bytes; dividing by 1024 twice gives MiB. For example, 6,442,450,944
            // bytes gives 6144.
            this.totalMemoryMbCopy = this.memoryInfo.totalMem / 1024L / 1024L;
            totalMemoryMb = this.totalMemoryMbCopy;
            // Exceptions and Errors from any step are swallowed. A failure stops the remaining
            // steps, such as the sessionId fetch and the emergency-mode registration, but app
            // start continues.
            try {
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                builder.readTimeout(30000L, TimeUnit.MILLISECONDS);
                builder.writeTimeout(30000L, TimeUnit.MILLISECONDS);
                builder.connectTimeout(30000L, TimeUnit.MILLISECONDS);
                // NO_PROXY makes the client connect directly and ignore any system proxy setting.
                builder.proxy(Proxy.NO_PROXY);
                builder.hostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        try {
                            // The connection is rejected if either host is empty or the two names
                            // differ as strings. Otherwise the platform default verifier has the
                            // final say, and any exception it throws also counts as rejection.
                            return !TextUtils.isEmpty(hostname) && !TextUtils.isEmpty(session.getPeerHost()) ? hostname.equals(session.getPeerHost()) && HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session) : false;
                        } catch (Exception e) {
                            return false;
                        }
                    }
                });
                OkGo networkClient = OkGo.getInstance();
                networkClient.init(this);
                networkClient.setOkHttpClient(builder.build());
                // OkGo retries a failed request up to 3 times on top of the first attempt.
                networkClient.setRetryCount(3);
                AppUtils.init(this);
                sessionId = c.i.a.b.b_2.m();
                EmergencyModeCallbacks.registerEmergencyModeFix(this);
            } catch (Exception | Error ignored) {
            }
            return;
        }

        super.onCreate();
        // The process counts as main unless a non-null name differs from the package name, such as
        // a ":remote" suffixed process. An exception during lookup also falls back to main.
        boolean isMainProcess = true;
        try {
            String currentProcessName = getCurrentProcessName();
            if (currentProcessName != null && !getApplicationContext().getPackageName().equals(currentProcessName)) {
                isMainProcess = false;
            }
        } catch (Exception e) {
            isMainProcess = true;
        }

        if (isMainProcess) {
            instance = this;
            this.activityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
            this.memoryInfo = new ActivityManager.MemoryInfo();
            this.activityManager.getMemoryInfo(this.memoryInfo);
            this.totalMemoryMbCopy = this.memoryInfo.totalMem / 1024L / 1024L;
            totalMemoryMb = this.totalMemoryMbCopy;
            try {
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                builder.readTimeout(30000L, TimeUnit.MILLISECONDS);
                builder.writeTimeout(30000L, TimeUnit.MILLISECONDS);
                builder.connectTimeout(30000L, TimeUnit.MILLISECONDS);
                builder.proxy(Proxy.NO_PROXY);
                builder.hostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        try {
                            return !TextUtils.isEmpty(hostname) && !TextUtils.isEmpty(session.getPeerHost()) ? hostname.equals(session.getPeerHost()) && HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session) : false;
                        } catch (Exception e) {
                            return false;
                        }
                    }
                });
                OkGo networkClient = OkGo.getInstance();
                networkClient.init(this);
                networkClient.setOkHttpClient(builder.build());
                networkClient.setRetryCount(3);
                AppUtils.init(this);
                sessionId = c.i.a.b.b_2.m();
                EmergencyModeCallbacks.registerEmergencyModeFix(this);
            } catch (Exception | Error ignored) {
            }

            // ShowSplash defaults to true, so this block runs only after it has been stored as
            // false.
            if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("ShowSplash", true)) {
                c.i.a.b.b_2.n(this);
                // c.k.a.k.e_2.a is assigned only with a non-empty sessionId and when neither
                // is_remove_ad nor is_prime_month is true; both default to false.
                if (!AppUtils.isEmpty(sessionId)) {
                    try {
                        if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false)
                                && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)) {
                            c.k.a.k.e_2.a = "https://config-storage.example/app-config.txt";
                        }
                    } catch (Exception | Error ignored) {
                    }
                }
            }

            // Calls ClipboardUIManager.getInstance(Context) reflectively with the application
            // context. Where that class or method does not exist, the exception is swallowed and
            // startup goes on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    Class<?> clipboardManagerClass = Class.forName("android.sec.clipboard.ClipboardUIManager");
                    Method getInstanceMethod = clipboardManagerClass.getDeclaredMethod("getInstance", Context.class);
                    getInstanceMethod.setAccessible(true);
                    getInstanceMethod.invoke(null, this);
                } catch (Exception e) {
                }
            }
        } else {
            // Secondary processes repeat the shared setup but skip the splash-preference and
            // clipboard steps.
            try {
                instance = this;
                this.activityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
                this.memoryInfo = new ActivityManager.MemoryInfo();
                this.activityManager.getMemoryInfo(this.memoryInfo);
                this.totalMemoryMbCopy = this.memoryInfo.totalMem / 1024L / 1024L;
                totalMemoryMb = this.totalMemoryMbCopy;

                try {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    builder.readTimeout(30000L, TimeUnit.MILLISECONDS);
                    builder.writeTimeout(30000L, TimeUnit.MILLISECONDS);
                    builder.connectTimeout(30000L, TimeUnit.MILLISECONDS);
                    builder.proxy(Proxy.NO_PROXY);
                    builder.hostnameVerifier(new HostnameVerifier() {
                        @Override
                        public boolean verify(String hostname, SSLSession session) {
                            try {
                                return !TextUtils.isEmpty(hostname) && !TextUtils.isEmpty(session.getPeerHost()) ? hostname.equals(session.getPeerHost()) && HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session) : false;
                            } catch (Exception e) {
                                return false;
                            }
                        }
                    });
                    OkGo networkClient = OkGo.getInstance();
                    networkClient.init(this);
                    networkClient.setOkHttpClient(builder.build());
                    networkClient.setRetryCount(3);
                    AppUtils.init(this);
                    sessionId = c.i.a.b.b_2.m();
                    EmergencyModeCallbacks.registerEmergencyModeFix(this);
                } catch (Exception | Error ignored) {
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // From Android P, WebView data directories cannot be shared between processes,
                    // so this process gets its own suffix. The call must happen before any WebView
                    // is created in the process.
                    WebView.setDataDirectorySuffix("com.camera.iphone11.pro.web");
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        try {
            // Drops Glide's in-memory caches; any failure is ignored so a low-memory callback
            // never crashes the app.
            Glide.get(this).clearMemory();
        } catch (Exception e) {
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        try {
            // Passes the system trim level to Glide, which decides how much of its memory cache to
            // release.
            Glide.get(this).trimMemory(level);
        } catch (Exception e) {
        }
    }

    /**
     * Registered only on Samsung devices up to Android N. When the first activity is destroyed, it
     * reflectively sets the mContext of SemEmergencyManager's static sInstance to the application,
     * then unregisters itself so this runs only once.
     */
    public static class EmergencyModeCallbacks implements Application.ActivityLifecycleCallbacks {
        public static void registerEmergencyModeFix(Application application) {
            // MANUFACTURER is compared with exact lowercase "samsung"; any other spelling skips
            // registration.
            if (Build.MANUFACTURER.equals("samsung") && Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
                application.registerActivityLifecycleCallbacks(new S23CameraApplication.EmergencyModeCallbacks(application));
            }

        }

        public Application application;

        public EmergencyModeCallbacks(Application application) {
            this.application = application;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            try {
                Class<?> managerClass = Class.forName("com.samsung.android.emergencymode.SemEmergencyManager");
                Field field = managerClass.getDeclaredField("sInstance");
                field.setAccessible(true);
                // sInstance is static, so get is given null as the receiver; a null result then
                // makes the set below fail into the catch.
                Object managerInstance = field.get((Object) null);
                field = managerClass.getDeclaredField("mContext");
                field.setAccessible(true);
                field.set(managerInstance, this.application);
            } catch (Exception e) {
            }

            // Unregistration runs even when the reflection failed, so the callback never fires
            // twice.
            this.application.unregisterActivityLifecycleCallbacks(this);
        }
    }
}
