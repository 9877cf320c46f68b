/*
 * Sets up process-wide state when the app process starts. It first works out whether it is running
 * in the package's main process, then records total device memory and builds an OkHttp client for
 * OkGo with 30-second timeouts and a strict host name check. It also reads the channel and
 * registers a Samsung-only lifecycle hook. The main-process path adds splash-dependent startup and
 * primes a Samsung clipboard singleton; other processes give WebView its own data directory
 * instead. The public static fields are shared state reachable from anywhere in the app, and
 * instance is set only in onCreate, so getInstance returns null before that.
 */
package com.camera.iphone11.pro.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.multidex.MultiDex;

import vendor.channel.lib.common.ChannelUtil;
import vendor.config.lib.remote.ConfigHelper;
import com.lzy.okgo.OkGo;
import com.bumptech.glide.Glide;
import vendor.startup.lib.core.InitHelper;
import lib.screen.core.util.ScreenUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.OkHttpClient;

public class CameraApplication extends Application {
    /**
     * Used as the read, write and connect timeout in milliseconds for the HTTP client, so each one
     * is 30 seconds.
     */
    private static final long AD_REFRESH_INTERVAL = 30000;
    public static boolean isFirstLaunch = true;
    public static boolean isPremium = false;
    public static boolean isTrial = false;
    public static boolean isDebug = false;
    public static boolean isPrivacyAccepted = false;
    public static boolean isRated = false;
    public static boolean isAdEnabled = false;
    public static boolean isNetworkOk = false;
    public static boolean isCameraReady = false;
    public static boolean isSplashShown = false;
    public static ArrayList<YuvImage> yuvImages = new ArrayList();
    public static boolean isReady = false;
    public static int lastWidth = 0;
    public static int lastHeight = 0;
    public static int lastOrientation = 0;
    public static List<Camera.Size> supportedSizes = null;
    public static long totalMemoryMb = 0;
    public static String appChannel;
    /**
     * Assigned in onCreate in every process and null before the application has been created.
     */
    public static CameraApplication instance;
    private NativeAdManager nativeAdManager;
    public ActivityManager activityManager;
    public long memoryMb;
    public ActivityManager.MemoryInfo memoryInfo;

    /**
     * Swaps the context held by the platform's emergency-mode singleton for the application, using
     * reflection, when the first activity is destroyed. It then unregisters itself, so the swap
     * happens at most once per process.
     */
    public static class SamsungEmergencyModeFix implements Application.ActivityLifecycleCallbacks {
        public Application application;

        public SamsungEmergencyModeFix(Application application) {
            this.application = application;
        }

        public static void registerIfSamsung(Application application) {
            // The manufacturer comparison is exact and case-sensitive, and the hook is registered
            // only on API level 24 or lower.
            if (Build.MANUFACTURER.equals("samsung") && Build.VERSION.SDK_INT <= 24) {
                application.registerActivityLifecycleCallbacks(new SamsungEmergencyModeFix(application));
            }
        }

        public void onActivityCreated(Activity activity, Bundle bundle) {
        }

        public void onActivityDestroyed(Activity activity) {
            // Point the emergency manager singleton at the application context instead of an activity
            try {
                // If the class or either field is missing, or sInstance is still null, a
                // reflective call throws and the exception is swallowed; the callback is still
                // unregistered below.
                Class<?> cls = Class.forName("com.samsung.android.emergencymode.SemEmergencyManager");
                Field declaredField = cls.getDeclaredField("sInstance");
                declaredField.setAccessible(true);
                Object obj = declaredField.get((Object) null);
                Field contextField = cls.getDeclaredField("mContext");
                contextField.setAccessible(true);
                contextField.set(obj, this.application);
            } catch (Exception ignored) {
            }
            this.application.unregisterActivityLifecycleCallbacks(this);
        }

        public void onActivityPaused(Activity activity) {
        }

        public void onActivityResumed(Activity activity) {
        }

        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        public void onActivityStarted(Activity activity) {
        }

        public void onActivityStopped(Activity activity) {
        }
    }

    public NativeAdManager getNativeAdManager() {
        return this.nativeAdManager;
    }

    public static CameraApplication getInstance() {
        return instance;
    }

    public static long getTotalMemoryMb() {
        return totalMemoryMb;
    }

    /**
     * MultiDex.install runs here, before onCreate, so classes in secondary dex files can be loaded
     * by the startup code that follows.
     */
    public void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        MultiDex.install(this);
    }

    /**
     * Scans every running process of this app and keeps the name of the one whose pid matches this
     * process, returning null when none matches. An exception here, for example when
     * getRunningAppProcesses returns null, is caught in onCreate, which then treats the process as
     * the main one.
     */
    public final String getCurrentProcessName() {
        String str;
        int myPid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String processName = null;
        for (ActivityManager.RunningAppProcessInfo next : manager.getRunningAppProcesses()) {
            if (next.pid == myPid) {
                str = next.processName;
            } else {
                str = processName;
            }
            processName = str;
        }
        return processName;
    }

    public void onCreate() {
        OkHttpClient build;
        super.onCreate();
        boolean isMainProcess;
        try {
            String currentProcessName = getCurrentProcessName();
            // A null name also counts as the main process, so the full setup still runs when the
            // lookup finds nothing.
            if (currentProcessName != null) {
                isMainProcess = getApplicationContext().getPackageName().equals(currentProcessName);
            } else {
                isMainProcess = true;
            }
        } catch (Exception e) {
            isMainProcess = true;
        }
        if (isMainProcess) {
            instance = this;
            this.activityManager = (ActivityManager) getSystemService("activity");
            this.memoryInfo = new ActivityManager.MemoryInfo();
            this.activityManager.getMemoryInfo(this.memoryInfo);
            // totalMem is in bytes, and dividing by 1024 twice gives whole megabytes; for example,
            // 4294967296 bytes becomes 4096.
            this.memoryMb = (this.memoryInfo.totalMem / 1024) / 1024;
            totalMemoryMb = (this.memoryInfo.totalMem / 1024) / 1024;
            try {
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                TimeUnit timeUnit = TimeUnit.MILLISECONDS;
                OkHttpClient.Builder readTimeout = builder.readTimeout(AD_REFRESH_INTERVAL, timeUnit);
                OkHttpClient.Builder writeTimeout = readTimeout.writeTimeout(AD_REFRESH_INTERVAL, timeUnit);
                // Each builder call returns the same builder, so builder.build() below carries the
                // timeouts, the no-proxy setting and this verifier.
                writeTimeout.connectTimeout(AD_REFRESH_INTERVAL, timeUnit).proxy(Proxy.NO_PROXY).hostnameVerifier(new HostnameVerifier() {
                    // Accepts a connection only when both names are non-empty, the requested host
                    // equals the session's peer host exactly, and the platform's default verifier
                    // also accepts it; any exception counts as a rejection.
                    public boolean verify(String hostname, SSLSession session) {
                        try {
                            if (TextUtils.isEmpty(hostname) || TextUtils.isEmpty(session.getPeerHost())) {
                                return false;
                            }
                            return hostname.equals(session.getPeerHost())
                                    && HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                        } catch (Exception ignored) {
                        }
                        return false;
                    }
                });
                // The whole block sits in one catch of Exception and Error, so a failure at any
                // step skips the remaining setup (screen utilities, channel, Samsung hook) without
                // stopping the app.
                OkGo httpConfig = OkGo.getInstance();
                httpConfig.init(this);
                build = builder.build();
                Objects.requireNonNull(build, "okHttpClient == null");
                httpConfig.setOkHttpClient(build);
                httpConfig.setRetryCount(3);
                ScreenUtil.init(this);
                appChannel = ChannelUtil.getChannel();
                SamsungEmergencyModeFix.registerIfSamsung(this);
            } catch (Exception | Error ignored) {
            }
            // ShowSplash defaults to true, so this branch runs only once the preference has been
            // stored as false. In that case startup init runs here, and the config URL is set when
            // a channel is present and neither is_remove_ad nor is_prime_month is true.
            if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("ShowSplash", true)) {
                InitHelper.init(this);
                if (!ScreenUtil.isEmpty(appChannel)) {
                    try {
                        if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)) {
                            ConfigHelper.configUrl = "https://config.example/cam/one_s_camera_cfg_new.txt";
                        }
                    } catch (Exception | Error ignored) {
                    }
                }
            }
            // Create Samsung's clipboard manager with the application context
            try {
                // On devices without this class, Class.forName throws and the exception is
                // ignored.
                Method declaredMethod = Class.forName("android.sec.clipboard.ClipboardUIManager").getDeclaredMethod("getInstance", new Class[]{Context.class});
                declaredMethod.setAccessible(true);
                declaredMethod.invoke((Object) null, new Object[]{this});
            } catch (Exception ignored) {
            }
        } else {
            // Repeats the memory, HTTP, screen, channel and Samsung setup of the main process, but
            // leaves out the splash-dependent startup and the clipboard call.
            try {
                instance = this;
                this.activityManager = (ActivityManager) getSystemService("activity");
                this.memoryInfo = new ActivityManager.MemoryInfo();
                this.activityManager.getMemoryInfo(this.memoryInfo);
                this.memoryMb = (this.memoryInfo.totalMem / 1024) / 1024;
                totalMemoryMb = (this.memoryInfo.totalMem / 1024) / 1024;
                try {
                    OkHttpClient.Builder builder2 = new OkHttpClient.Builder();
                    TimeUnit timeUnit2 = TimeUnit.MILLISECONDS;
                    OkHttpClient.Builder readTimeout2 = builder2.readTimeout(AD_REFRESH_INTERVAL, timeUnit2);
                    OkHttpClient.Builder writeTimeout2 = readTimeout2.writeTimeout(AD_REFRESH_INTERVAL, timeUnit2);
                    writeTimeout2.connectTimeout(AD_REFRESH_INTERVAL, timeUnit2).proxy(Proxy.NO_PROXY).hostnameVerifier(new HostnameVerifier() {
                        public boolean verify(String hostname, SSLSession session) {
                            try {
                                if (TextUtils.isEmpty(hostname) || TextUtils.isEmpty(session.getPeerHost())) {
                                    return false;
                                }
                                return hostname.equals(session.getPeerHost())
                                        && HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                            } catch (Exception ignored) {
                            }
                            return false;
                        }
                    });
                    OkGo httpConfig2 = OkGo.getInstance();
                    httpConfig2.init(this);
                    build = builder2.build();
                    Objects.requireNonNull(build, "okHttpClient == null");
                    httpConfig2.setOkHttpClient(build);
                    httpConfig2.setRetryCount(3);
                    ScreenUtil.init(this);
                    appChannel = ChannelUtil.getChannel();
                    SamsungEmergencyModeFix.registerIfSamsung(this);
                } catch (Exception | Error ignored) {
                }
                // Secondary processes need their own WebView data directory
                if (Build.VERSION.SDK_INT >= 28) {
                    // setDataDirectorySuffix must be called before any WebView is created in this
                    // process.
                    WebView.setDataDirectorySuffix("com.camera.iphone11.pro.web");
                }
            } catch (Exception ignored) {
            }
        }
    }

    public void onLowMemory() {
        super.onLowMemory();
        try {
            // Drops Glide's in-memory caches; failures are ignored so the callback never throws.
            Glide.get(this).clearMemory();
        } catch (Exception ignored) {
        }
    }

    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        try {
            // Passes the system's trim level straight to Glide, which decides how much of its
            // memory cache to release.
            Glide.get(this).trimMemory(level);
        } catch (Exception ignored) {
        }
    }
}
