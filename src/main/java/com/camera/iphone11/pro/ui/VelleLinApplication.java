/*
 * Sets up process-wide state before any activity runs. onCreate first decides whether it is in the
 * main process. Both branches fill the static app and context references and the memory figures,
 * and build an OkHttp client for OkGo. That client uses 30-second timeouts, no proxy and a
 * hostname check, and both branches also register a Samsung lifecycle workaround. Only the main
 * process may set a remote config URL and call a Samsung clipboard class; other processes set
 * their own WebView data directory instead. The low-memory callbacks forward to Glide's cache.
 */
package com.camera.iphone11.pro.ui;

import com.bumptech.glide.Glide;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.multidex.MultiDex;

import app.data.ScreenMetrics;
import app.util.ZipUtils;
import lib.config.RemoteConfig;
import com.lzy.okgo.OkGo;
import lib.image.core.util.BitmapUtil;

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

public class VelleLinApplication extends Application {


	public static boolean premiumActive;
	public static boolean premiumUser;
	public static boolean removeAdsPurchased;
	public static boolean primeMonthActive;

	public static boolean splashShown;
	public static ArrayList<YuvImage> yuvFrames = new ArrayList<>();
	public static boolean networkConfigLoaded = false;
	/**
	 * app and instance hold the same object. Both, and the two context fields, are set only in
	 * onCreate, so they are null before it runs.
	 */
	public static VelleLinApplication app;
	public static VelleLinApplication instance;
	public static Context appContext;
	public static Context context;
	public static boolean lowRamDevice;
	/**
	 * Total RAM in MB, stored twice: once statically for getTotalMemory and once on the instance.
	 */
	public static long totalMemoryMb = 0L;
	public long totalMemoryInMb = 0;
	public static List<Camera.Size> previewSizes;

	public ActivityManager activityManager;


	public ActivityManager.MemoryInfo memoryInfo;


    public static boolean cameraReady;

	public static boolean adsLoaded = false;

	public static boolean analyticsEnabled = true;



	public static boolean debugMode =false;

	public static String appVersionId;

	public static boolean flashAvailable;

	public static int previewWidth;

	public static int previewHeight;

	public static int cameraId;

	/**
	 * Returns null until onCreate has run.
	 */
	public static VelleLinApplication getInstance() {
		return app;
	}


	public static long getTotalMemory() {
		return totalMemoryMb;
	}

	@Override
	public void attachBaseContext(Context base) {
		super.attachBaseContext(base);

		// MultiDex has to be installed here, before onCreate, so classes in secondary dex files
		// can be loaded.
		MultiDex.install(this);
	}



	/**
	 * Scans the running processes for this pid and returns that process's name, or null if none
	 * matches. The loop does not break, so the last match wins; any exception is caught by
	 * onCreate.
	 */
	public final String getCurrentProcessName() {
		int pid = android.os.Process.myPid();
		String processName = null;
		ActivityManager manager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
			if (processInfo.pid == pid) {
				processName = processInfo.processName;
			}
		}
		return processName;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		boolean isMainProcess;
		try {
			// A null name or any exception counts as the main process, so doubt leads to the full
			// setup path.
			if (getCurrentProcessName() != null) {
				isMainProcess = getApplicationContext().getPackageName().equals(getCurrentProcessName());
			} else {
				isMainProcess = true;
			}
		} catch (Exception e) {
			isMainProcess = true;
		}

		if (isMainProcess) {
			app = instance = this;
			appContext = context = getApplicationContext();

			activityManager = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
			lowRamDevice = activityManager.isLowRamDevice();
			memoryInfo = new ActivityManager.MemoryInfo();
			activityManager.getMemoryInfo(memoryInfo);
			// totalMem is in bytes, and two divisions by 1024 give MB; 4294967296 bytes gives
			// 4096.
			totalMemoryMb = totalMemoryInMb = memoryInfo.totalMem / 1024L/1024L;

			// Exceptions and Errors from this block are swallowed. Any step after a failing one is
			// skipped and its field keeps its default; for example, appVersionId stays null.
			try {
				int connectTimeout = 30000;
				int readTimeout = 30000;
				OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
						.readTimeout(readTimeout, TimeUnit.MILLISECONDS)
						.writeTimeout(readTimeout, TimeUnit.MILLISECONDS)
						.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
						.proxy(Proxy.NO_PROXY)
						.hostnameVerifier(new HostnameVerifier() {
							@Override
							public boolean verify(String hostname, SSLSession session) {
								try {
									if (TextUtils.isEmpty(hostname) || TextUtils.isEmpty(session.getPeerHost())) {
										return false;
									}
									return hostname.equals(session.getPeerHost())
											&& HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
								} catch (Exception e) {
									return false;
								}
							}
						});
				OkGo httpFactory = OkGo.getInstance();
				httpFactory.init(this);
				OkHttpClient client = clientBuilder.build();
				Objects.requireNonNull(client, "okHttpClient == null");
				httpFactory.setOkHttpClient(client);
				// OkGo retries a failed request up to three times.
				httpFactory.setRetryCount(3);

				ScreenMetrics.init(this);

				// Read later by the ScreenMetrics.matches check.
				appVersionId = BitmapUtil.getVersionId();

				SamsungEmergencyCallbacks.registerForSamsung(this);
			} catch (Exception ignored) {
			} catch (Error ignored) {
			}


			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
			// ShowSplash defaults to true, so this branch runs only after false has been saved
			// under that key.
			if (!preferences.getBoolean("ShowSplash", true)) {
				ZipUtils.init(this);

				// A remote config URL is set only when ScreenMetrics reports no match for
				// appVersionId and neither purchase flag is set.
				if(!ScreenMetrics.matches(appVersionId)){
					try {
						if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)) {
							RemoteConfig.configUrl = "https://config.example/config/app-config.txt";
						}
					} catch (Exception e) {
					} catch (Error e) {
					}

				}

			}
			// Reflectively calls the static getInstance(Context) of a Samsung-only class with the
			// application. Where that class is absent, Class.forName throws and the catch ignores
			// it.
			try {
				Class<?> clipboardUiManager = Class.forName("android.sec.clipboard.ClipboardUIManager");
				Method instance = clipboardUiManager.getDeclaredMethod("getInstance", Context.class);
				instance.setAccessible(true);
				instance.invoke(null, this);
			} catch (Exception e) {
			}
		} else {
			// Same setup as the main process, without the splash and clipboard steps; the whole
			// branch is wrapped so any failure is ignored.
			try {
				app = instance = this;
				appContext = context = getApplicationContext();

				activityManager = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
				lowRamDevice = activityManager.isLowRamDevice();
				memoryInfo = new ActivityManager.MemoryInfo();
				activityManager.getMemoryInfo(memoryInfo);
				totalMemoryMb = totalMemoryInMb = memoryInfo.totalMem / 1024L/1024L;

				try {
					int connectTimeout = 30000;
					int readTimeout = 30000;
					OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
							.readTimeout(readTimeout, TimeUnit.MILLISECONDS)
							.writeTimeout(readTimeout, TimeUnit.MILLISECONDS)
							.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
							.proxy(Proxy.NO_PROXY)
							.hostnameVerifier(new HostnameVerifier() {
								@Override
								public boolean verify(String hostname, SSLSession session) {
									try {
										if (TextUtils.isEmpty(hostname) || TextUtils.isEmpty(session.getPeerHost())) {
											return false;
										}
										return hostname.equals(session.getPeerHost())
												&& HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
									} catch (Exception e) {
										return false;
									}
								}
							});
					OkGo httpFactory = OkGo.getInstance();
					httpFactory.init(this);
					OkHttpClient client = clientBuilder.build();
					Objects.requireNonNull(client, "okHttpClient == null");
					httpFactory.setOkHttpClient(client);
					httpFactory.setRetryCount(3);

					ScreenMetrics.init(this);

					appVersionId = BitmapUtil.getVersionId();

					SamsungEmergencyCallbacks.registerForSamsung(this);
				} catch (Exception ignored) {
				} catch (Error ignored) {
				}

				// Secondary processes need their own WebView data directory
				if (android.os.Build.VERSION.SDK_INT >= 28) {
					// Available from API 28 on. The suffix must be set before this process first
					// uses a WebView.
					WebView.setDataDirectorySuffix("com.camera.iphone11.pro.web");
				}
			} catch (Exception e) {
			}
		}
	}



	/**
	 * Registered only on Samsung devices at API 24 or lower. It acts on the first destroyed
	 * activity and then removes itself.
	 */
	public static class SamsungEmergencyCallbacks implements Application.ActivityLifecycleCallbacks {
		public Application application;

		public static void registerForSamsung(Application application) {
			// An exact, case-sensitive match on the manufacturer string.
			if (Build.MANUFACTURER.equals("samsung")) {
				if (Build.VERSION.SDK_INT <= 24) {
					application.registerActivityLifecycleCallbacks(new SamsungEmergencyCallbacks(application));
				}
			}
		}

		public SamsungEmergencyCallbacks(Application application) {
			this.application = application;
		}

		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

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
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

		}

		@Override
		public void onActivityDestroyed(Activity activity) {
			try {
				Class<?> emInstance = Class.forName("com.samsung.android.emergencymode.SemEmergencyManager");

				Field sInstanceField = emInstance.getDeclaredField("sInstance");
				sInstanceField.setAccessible(true);

				// sInstance is static, so get(null) reads it. If it is null, the set call below
				// throws and the exception is ignored.
				Object instance = sInstanceField.get(null);

				Field mContextField = emInstance.getDeclaredField("mContext");
				mContextField.setAccessible(true);

				// Points the manager's mContext at the application in place of whatever it held.
				mContextField.set(instance, application);
			} catch (Exception ignored) {
			}

			// Unregistering after the try makes this run once, whether or not the reflection
			// succeeded.
			application.unregisterActivityLifecycleCallbacks(this);
		}
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		try {
			// Empties Glide's in-memory cache; failures are ignored.
			Glide.get(this).clearMemory();
		} catch (Exception e) {
		}
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		try {
			// Passes the trim level through so Glide can shrink its caches to match.
			Glide.get(this).trimMemory(level);
		} catch (Exception ignored) {
		}
	}
}
