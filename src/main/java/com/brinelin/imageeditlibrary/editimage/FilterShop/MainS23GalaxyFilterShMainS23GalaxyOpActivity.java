/*
 * A filter store activity: it reads the store catalogue from the FilterShopData.json asset with
 * Gson, lists the filter groups in a RecyclerView through FilterShopAdapter, and downloads a
 * group's files into app storage when the adapter asks. Adapter requests arrive through
 * filterListener. A download goes through FilterDownloader, whose DownloadCallback moves to the UI
 * thread to mark the finished group and save a preference keyed by its directory. A broadcast
 * receiver, registered in onCreate and unregistered in onDestroy, reacts to connectivity changes
 * and to a request to close. Ads and a prime banner are shown or hidden by app variant and by the
 * is_remove_ad and is_prime_month preferences.
 */
package com.brinelin.imageeditlibrary.editimage.FilterShop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.camera.iphone11.pro.R;
import com.brinelin.editlibrary.RecyclingTransitionView;
import com.brinelin.imageeditlibrary.editimage.FilterShop.json.JsonFilterShopData;
import com.brinelin.imageeditlibrary.editimage.adapter.filter.store.FilterShopAdapter;
import com.google.gson.Gson;

import app.ads.AdCounter;
import app.common.config.AppConfig;
import app.common.base.variant.AppVariant;
import app.common.utils.helper.FilterDownloader;
import app.common.base.toast.ToastUtil;
import app.sticker.filtershop.FilterGroupInfo;
import app.sticker.filtershop.FilterShopModel;
import app.sticker.filtershop.HideViewClickListener;
import app.sticker.filtershop.PrimeViewClickListener;

import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class MainS23GalaxyFilterShMainS23GalaxyOpActivity extends AppCompatActivity implements View.OnClickListener {

    public ImageView backButton;
    public LinearLayoutManager layoutManager;
    public FilterShopAdapter filterAdapter;
    public RecyclerView filterListView;

    public FrameLayout primeBannerLayout;
    public ImageView primeBannerClose;
    public ToastUtil toast;

    /**
     * Static, so the chosen filter name stays readable after this activity finishes. It is set
     * only on the two broadcast routes of onApplyFilter, not when the name goes back through
     * setResult.
     */
    public static String selectedFilterName;

    /**
     * When the network is gone, the receiver clears the adapter's selection and shows the
     * no-network toast, reusing the existing toast by replacing its text. When the network
     * returns, it turns adapter animation back on, which onDownloadFilterGroup turns off while
     * offline.
     */
    public BroadcastReceiver filterReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                if (AppVariant.isNetworkUnavailable(MainS23GalaxyFilterShMainS23GalaxyOpActivity.this.getApplicationContext())) {
                    FilterShopAdapter filterShopAdapter = filterAdapter;
                    if (filterShopAdapter != null) {
                        filterShopAdapter.clearSelection();
                    }
                    // Any failure while building or showing the toast is swallowed, so the
                    // receiver callback cannot throw.
                    try {
                        if (MainS23GalaxyFilterShMainS23GalaxyOpActivity.this.toast == null) {
                            ToastUtil toastBuild = ToastUtil.makeToast(MainS23GalaxyFilterShMainS23GalaxyOpActivity.this, MainS23GalaxyFilterShMainS23GalaxyOpActivity.this.getResources().getString(R.string.no_network_tip), 0);
                            MainS23GalaxyFilterShMainS23GalaxyOpActivity.this.toast = toastBuild;
                        } else {
                            MainS23GalaxyFilterShMainS23GalaxyOpActivity.this.toast.messageView.setText(R.string.no_network_tip);
                        }
                        MainS23GalaxyFilterShMainS23GalaxyOpActivity.this.toast.show();
                    } catch (Exception e) {
                    }
                } else {
                    FilterShopAdapter filterShopAdapter2 = filterAdapter;
                    if (filterShopAdapter2 != null) {
                        filterShopAdapter2.animationEnabled = true;
                    }
                }
            }

            // Checked separately from the connectivity branch; this action just closes the store.
            if (intent.getAction().equals("finish_filtershop_activity")) {
                finish();
            }
        }
    };


   /**
    * Receives the adapter's apply and download requests; loadFilterGroups attaches it to the
    * adapter it creates.
    */
   public FilterShopAdapter.FilterShopListener filterListener = new FilterShopAdapter.FilterShopListener() {
        @Override
        public void onApplyFilter(String filterName) {
            // The route is picked by preference flags in order: mix_open_filter_store first, then
            // editor_to_filter_store, otherwise the name is returned as an activity result. Each
            // flag is reset to false once used, so it serves one apply only. For example, with
            // only editor_to_filter_store true, a filter_apply broadcast limited to this package
            // is sent, the name goes into selectedFilterName, the flag is cleared and the activity
            // finishes.
            if (PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyFilterShMainS23GalaxyOpActivity.this).getBoolean("mix_open_filter_store", false)) {
                Intent intent = new Intent("mix_finish_homepage_activity");
                intent.setPackage(MainS23GalaxyFilterShMainS23GalaxyOpActivity.this.getPackageName());
                MainS23GalaxyFilterShMainS23GalaxyOpActivity.this.sendBroadcast(intent);
                selectedFilterName = filterName;
                PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyFilterShMainS23GalaxyOpActivity.this).edit().putBoolean("mix_open_filter_store", false).apply();
                MainS23GalaxyFilterShMainS23GalaxyOpActivity.this.finish();
            } else if (PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyFilterShMainS23GalaxyOpActivity.this).getBoolean("editor_to_filter_store", false)) {
                Intent intent2 = new Intent("filter_apply");
                intent2.setPackage(MainS23GalaxyFilterShMainS23GalaxyOpActivity.this.getPackageName());
                MainS23GalaxyFilterShMainS23GalaxyOpActivity.this.sendBroadcast(intent2);
                selectedFilterName = filterName;
                PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyFilterShMainS23GalaxyOpActivity.this).edit().putBoolean("editor_to_filter_store", false).apply();
                MainS23GalaxyFilterShMainS23GalaxyOpActivity.this.finish();
            } else {
                Intent intent3 = new Intent();
                intent3.putExtra("apply_filter", filterName);
                // Hands the name back to the starting activity under result code 1, in the
                // apply_filter extra.
                MainS23GalaxyFilterShMainS23GalaxyOpActivity.this.setResult(1, intent3);
                MainS23GalaxyFilterShMainS23GalaxyOpActivity.this.finish();
            }

        }

        @Override
        public void onDownloadFilterGroup(RecyclingTransitionView downloadView, FilterGroupInfo filterGroup) {
            // While offline, animation is turned off, the list is redrawn and the download is not
            // started. The toast appears only while this window has focus; the receiver turns
            // animation back on when connectivity returns.
            if (AppVariant.isNetworkUnavailable(MainS23GalaxyFilterShMainS23GalaxyOpActivity.this.getApplicationContext())) {
                FilterShopAdapter filterShopAdapter = filterAdapter;
                if (filterShopAdapter != null) {
                    filterShopAdapter.animationEnabled = false;
                    filterShopAdapter.notifyDataSetChanged();
                }
                if (MainS23GalaxyFilterShMainS23GalaxyOpActivity.this.hasWindowFocus()) {
                    ToastUtil.makeToast(MainS23GalaxyFilterShMainS23GalaxyOpActivity.this, MainS23GalaxyFilterShMainS23GalaxyOpActivity.this.getResources().getText(R.string.no_network_tip), 0).show();
                }
                return;
            }
            downloadFilterGroup(filterGroup);
        }
    };




    /**
     * Builds a new adapter over the parsed model and attaches filterListener before setting it on
     * the list, so taps reach this activity from the first bind. In this class it is called once,
     * from onCreate.
     */
    public final void loadFilterGroups(FilterShopModel data) {
        filterListView = (RecyclerView) findViewById(R.id.filter_group_lists);
        filterAdapter = new FilterShopAdapter(this, data);
        filterAdapter.filterShopListener = this.filterListener;
        layoutManager = new LinearLayoutManager(this, 1, false);
        filterListView.setLayoutManager(layoutManager);
        filterListView.setAdapter(filterAdapter);

        // Only for the two prime-banner variants: scrolling with negative dy shows the banner,
        // unless is_remove_ad or is_prime_month is set, and any other scroll hides it. onCreate
        // assigns primeBannerLayout after this method returns, so the listener reads it only when
        // later scroll events arrive.
        filterListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy < 0) {
                    if (AppVariant.isFirstPrimeBannerVariant(getPackageName()) || AppVariant.isSecondPrimeBannerVariant(getPackageName())) {
                        if (PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyFilterShMainS23GalaxyOpActivity.this).getBoolean("is_remove_ad", false) || PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyFilterShMainS23GalaxyOpActivity.this).getBoolean("is_prime_month", false)) {
                            primeBannerLayout.setVisibility(View.GONE);
                        } else {
                            primeBannerLayout.setVisibility(View.VISIBLE);
                        }
                    }
                } else if ((AppVariant.isFirstPrimeBannerVariant(getPackageName()) || AppVariant.isSecondPrimeBannerVariant(getPackageName())) && primeBannerLayout != null) {
                    primeBannerLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }
        });
    }

    /**
     * Marks the group selected and asks FilterShop for the file names under the group's directory.
     * It builds one URL per name by appending the directory and the file name to a fixed base. A
     * null or empty name list throws a RuntimeException, so FilterDownloader is not called for a
     * group without files. The local target directory under getFilesDir is created if it is absent
     * before the download starts.
     */
    public final void downloadFilterGroup(FilterGroupInfo filterGroup) {
        filterGroup.selected = true;
        String filterClass = filterGroup.filterClass;
        String filterGroupSubclass = filterGroup.filterGroupSubclass;
        String filterGroupDirectory = filterGroup.localDirectory;
        String filterGroupUrl = filterGroup.url;
        String[] fileNames = FilterShop.getFilterGroupUrl(filterGroupDirectory);
        ArrayList<String> filterGroupUrl2;
        if (fileNames == null) {
            filterGroupUrl2 = null;
        } else {
            filterGroupUrl2 = new ArrayList<>();
            for (String fileName : fileNames) {
                String fileUrl = "https://filterstore.example/camera_filter/s20_camera/Lut/" + filterGroupDirectory + File.separator + fileName;
                if (fileUrl != null) {
                    filterGroupUrl2.add(fileUrl);
                }
            }
        }
        if (filterGroupUrl2 == null || filterGroupUrl2.size() == 0) {
            throw new RuntimeException("filterGroupUrl = null || filterGroupUrl.size() == 0  !!!");
        }
        String localDirectory = FilterShop.getFilterGroupLocalDirectory(getFilesDir().getAbsolutePath(), filterGroupDirectory);
        File f = new File(localDirectory);
        if (!f.exists()) {
            f.mkdirs();
        }
        // Passes the group's url field, the local directory, a fresh callback, a label of class
        // and subclass joined by " - ", and the directory name. For example, class Film and
        // subclass Warm give the label "Film - Warm".
        FilterDownloader.getInstance(getApplicationContext()).download(filterGroupUrl, localDirectory, new DownloadCallback(), filterClass + " - " + filterGroupSubclass, filterGroupDirectory, this);
    }

    /**
     * The constructor is private, so only this activity creates instances, one per
     * downloadFilterGroup call.
     */
    public class DownloadCallback implements FilterDownloader.DownloadListener {
        private DownloadCallback() {
        }

        @Override
        public void onDownloadStart() {
        }

        /**
         * On error, the adapter's selection is cleared so the group marked by downloadFilterGroup
         * is deselected.
         */
        @Override
        public void onDownloadError() {
            if (MainS23GalaxyFilterShMainS23GalaxyOpActivity.this.filterAdapter != null) {
                MainS23GalaxyFilterShMainS23GalaxyOpActivity.this.filterAdapter.clearSelection();
            }
        }

        @Override
        public void onDownloadComplete(final String name, final String fileDirectory) {
            // Completion is posted to the UI thread because updateDownloadProgress changes the
            // toast and the adapter.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MainS23GalaxyFilterShMainS23GalaxyOpActivity.this.updateDownloadProgress(name, fileDirectory);
                }
            });
        }
    }

    /**
     * Shows a finished toast, reusing any existing toast by replacing its text. It then scans the
     * adapter's groups for the first whose localDirectory equals fileDirectory. That group is
     * marked not selected and pinned, its unlockStates entry is set to 1, and it is removed from
     * selectedGroups. For example, with group directories a then b and fileDirectory b, the loop
     * stops at t = 1.
     */
    private void updateDownloadProgress(String name, String fileDirectory) {
        Context context = MainS23GalaxyFilterShMainS23GalaxyOpActivity.this;
        try {
            if (toast == null) {
                toast = ToastUtil.makeToast(context, name + " " + getResources().getString(R.string.finished), 0);
            } else {
                toast.messageView.setText(name + " finished !");
            }
            toast.show();
        } catch (Exception e) {
        }
        if (filterAdapter != null) {
            int t = 0;
            while (true) {
                if (t >= filterAdapter.groups.size()) {
                    break;
                }
                FilterGroupInfo filterGroup = filterAdapter.groups.get(t);
                if (filterGroup != null && fileDirectory.equals(filterGroup.localDirectory)) {
                    filterGroup.selected = false;
                    filterGroup.pinned = true;
                    filterAdapter.unlockStates[t] = 1;
                    filterAdapter.selectedGroups.remove(filterGroup);
                    break;
                }
                t++;
            }
            filterAdapter.notifyDataSetChanged();
        }
        // Stores 1 under the directory name as the preference key, even when no group matched or
        // the adapter is null.
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putInt(fileDirectory, 1).apply();
    }

    /**
     * For the eight ad variants, an ad is shown on leaving unless is_remove_ad or is_prime_month
     * is set. The activity then finishes with the activity_out exit animation and no enter
     * animation.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (AppVariant.isFirstAdVariant(getPackageName()) || AppVariant.isSecondAdVariant(getPackageName()) || AppVariant.isThirdAdVariant(getPackageName()) || AppVariant.isFourthAdVariant(getPackageName()) || AppVariant.isFifthAdVariant(getPackageName()) || AppVariant.isSixthAdVariant(getPackageName()) || AppVariant.isSeventhAdVariant(getPackageName()) || AppVariant.isEighthAdVariant(getPackageName())) {
            if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)) {
                AdCounter.showAd(this, "filtershop");
            }
        }
        finish();
        overridePendingTransition(0, R.anim.activity_out);
    }

    /**
     * Only the back button registers this listener, so it is the only view handled.
     */
    @Override
    public void onClick(View view) {
        if (view == this.backButton) {
            onBackPressed();
        }
    }


    /**
     * The content view is set first, because every later findViewById depends on the chosen
     * layout.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The poster variant gets its own layout plus a fixed status-bar colour on API 23 and
        // later, or fullscreen below that. Other variants use the default layout, with the
        // status-bar colour set through AppVariant.
        if (AppVariant.isPosterVariant(getPackageName())) {
            setContentView(R.layout.activity_filter_shop_for_poster);
            if (Build.VERSION.SDK_INT >= 23) {
                getWindow().setStatusBarColor(Color.parseColor("#0B0B0B"));
            }else   {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }


         } else {
            AppVariant.setStatusBarColor(this, -16777216);
            setContentView(R.layout.activity_filter_shop);
        }


        // The ad on entry follows the same rule as on leaving: one of the eight ad variants, and
        // neither subscription flag set.
        if (AppVariant.isFirstAdVariant(getPackageName()) || AppVariant.isSecondAdVariant(getPackageName()) || AppVariant.isThirdAdVariant(getPackageName()) || AppVariant.isFourthAdVariant(getPackageName()) || AppVariant.isFifthAdVariant(getPackageName()) || AppVariant.isSixthAdVariant(getPackageName()) || AppVariant.isSeventhAdVariant(getPackageName()) || AppVariant.isEighthAdVariant(getPackageName())) {
            if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false) || PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)) {
            } else {
                AdCounter.showAd(this, "filtershop");
            }
        } else if (AppVariant.isSecondPrimeBannerVariant(getPackageName()) && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)) {
            boolean adsEnabled = AppConfig.adsEnabled;
        }

        if (AppVariant.isPosterVariant(getPackageName())) {
            findViewById(R.id.banner).setBackgroundColor(Color.parseColor("#0B0B0B"));
        } else {
            findViewById(R.id.banner).setBackgroundColor(getResources().getColor(R.color.middle_view_bg_color));
        }

        backButton = (ImageView) findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);
        // If reading or parsing the asset fails, the inner catch swallows it and mFilterStoreData
        // stays null, which is still passed to FilterShopModel. Any exception from building the
        // model or the list reaches the outer catch, which shows the error toast instead of a
        // list.
        try {
            JsonFilterShopData mFilterStoreData = null;
            InputStreamReader reader = null;
            try {
                reader = new InputStreamReader(getApplicationContext().getResources().getAssets().open("FilterShopData.json"));
                mFilterStoreData = (new Gson()).fromJson(reader, JsonFilterShopData.class);
                try {
                    reader.close();
                } catch (Exception e) {
                }
            } catch (Exception e2) {
                try {
                    reader.close();
                } catch (Exception e3) {
                }
            } catch (Throwable th) {
                try {
                    reader.close();
                } catch (Exception e4) {
                }
                throw th;
            }


            loadFilterGroups(new FilterShopModel(mFilterStoreData));
        } catch (Exception e) {
            try {
                ToastUtil.makeToast(this, getResources().getText(R.string.error), 0).show();
            } catch (Exception e2) {
            }
        }
        // The banner views are looked up only for the two prime-banner variants, so
        // primeBannerLayout stays null for all others; onResume checks for null before hiding it.
        if (AppVariant.isFirstPrimeBannerVariant(getPackageName()) || AppVariant.isSecondPrimeBannerVariant(getPackageName())) {
            primeBannerLayout = (FrameLayout) findViewById(R.id.prime_banner_layout);
            primeBannerClose = (ImageView) findViewById(R.id.prime_banner_close);
            primeBannerLayout.setOnClickListener(new PrimeViewClickListener(this));
            primeBannerClose.setOnClickListener(new HideViewClickListener(this));
            if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false) || PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)) {
                primeBannerLayout.setVisibility(View.GONE);
            }
        }
        // Registered here and removed in onDestroy, so the receiver stays registered from creation
        // until the activity is destroyed.
        IntentFilter f = new IntentFilter();
        f.addAction("finish_filtershop_activity");
        f.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(filterReceiver, f, 4);
    }

    /**
     * Resets main_filter_more to false each time the store is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(filterReceiver);
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("main_filter_more", false).apply();
    }

    @Override
    public void onPause() {
        super.onPause();
        boolean adsEnabled = AppConfig.adsEnabled;

    }

    /**
     * Redraws the list on return so group states changed while paused show up, and hides the
     * banner for subscribers.
     */
    @Override
    public void onResume() {
        super.onResume();
        boolean adsEnabled = AppConfig.adsEnabled;
        FilterShopAdapter filterShopAdapter = filterAdapter;
        if (filterShopAdapter != null) {
            filterShopAdapter.notifyDataSetChanged();
        }
        if ((AppVariant.isFirstPrimeBannerVariant(getPackageName()) || AppVariant.isSecondPrimeBannerVariant(getPackageName())) && ((PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false) || PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)) && primeBannerLayout != null)) {
            primeBannerLayout.setVisibility(View.GONE);
        }
        // Runs only for users with neither subscription flag whose prime_is_click_btn_to_rate is
        // set. The seconds since prime_click_btn_to_rate_time set
        // prime_is_need_to_show_rate_dialog: more than 10 stores false, 10 or fewer stores true.
        // For example, a click 7 seconds ago stores true. The click flag is then cleared, so each
        // click is checked once.
        if (!(PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false) || PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false) || !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("prime_is_click_btn_to_rate", false))) {
            long curTime = System.currentTimeMillis();
            // Integer division by 1000 truncates, so 10.9 seconds counts as 10 and still stores
            // true.
            long timeLeft = (curTime - PreferenceManager.getDefaultSharedPreferences(this).getLong("prime_click_btn_to_rate_time", 0)) / 1000;
            if (timeLeft <= 300) {
                String.valueOf(timeLeft);
            }
            if (timeLeft > 10) {
                PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("prime_is_need_to_show_rate_dialog", false).apply();
            } else {
                PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("prime_is_need_to_show_rate_dialog", true).apply();
            }
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("prime_is_click_btn_to_rate", false).apply();
        }
    }
}
