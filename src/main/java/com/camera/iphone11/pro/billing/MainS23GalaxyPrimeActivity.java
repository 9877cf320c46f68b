/*
 * Shows the purchase page for a one-time in-app product: a horizontally auto-scrolling strip of
 * feature images, a close button and a buy button. The activity creates a CameraHost with itself
 * as the ViewListener and sends it a product request when the buy button is tapped. Price and
 * purchase results arrive through the loadSkuPrice and onPurchasesUpdated callbacks, which store
 * the outcome in default shared preferences and in small files under the app's files directory. A
 * broadcast receiver is registered in onCreate and unregistered in onDestroy; it closes the page
 * or hides the loading spinner when purchase-related actions arrive.
 */
package com.camera.iphone11.pro.billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.base.common.UI.AutoPollRecyclerView;
import com.base.common.loading.RotateLoading;
import com.camera.iphone11.pro.R;

import app.common.base.variant.AppVariant;
import app.common.base.toast.ToastUtil;
import app.common.config.AppConfig;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetailsResponseListener;
import app.math.CommonUtils;
import app.util.DensityUtils;
import app.util.FileUtils;
import lib.image.core.util.BitmapUtil;
import lib.purchase.app.store.billing.CameraHost;
import lib.purchase.app.store.billing.QueryRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainS23GalaxyPrimeActivity extends AppCompatActivity implements CameraHost.ViewListener, View.OnClickListener {
    public FrameLayout closeButton;
    public AutoPollRecyclerView autoScrollView;
    public ImageView tryPrimeButton;
    public CameraHost billingClient;
    public PrimeImageAdapter imageAdapter;
    /**
     * Display height divided by width. Above 1.9, both onCreate and the adapter pick the tall
     * variants, so layout and list items match; for example 2340 by 1080 gives about 2.17 and
     * picks activity_prime_s8.
     */
    public float screenRatio;
    public RotateLoading loadingView;
    /**
     * Drawable ids for the strip. The adapter cycles through them by position modulo the list
     * size.
     */
    public ArrayList<Integer> imageResIds=new ArrayList<>();
    /**
     * Set to true only in onPurchasesUpdated, never reset here. While true, the buy button shows a
     * toast instead of starting a purchase.
     */
    public boolean isPrimeUser;
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.close) {
            finish();
            // An enter animation of 0 means only the exit animation plays as the page closes.
            overridePendingTransition(0, R.anim.activity_out);
        } else if (id == R.id.try_prime) {
            if(isPrimeUser){
                ToastUtil.makeText(this,getResources().getString(R.string.prime_user_toast),Toast.LENGTH_SHORT).show();
            }else {
                if (loadingView != null) {
                    // The spinner stays up until a receive_prime_failed or receive_prime_succee
                    // broadcast hides it.
                    loadingView.setVisibility(View.VISIBLE);
                    loadingView.start();
                }
                // The tap is recorded before the purchase request is sent, whatever the request's
                // outcome.
                PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_user_click_one_time_pay_btn", true).apply();
                billingClient.send(billingClient.new ProductRequest("s23_galaxy_time_pay", null, "inapp"));
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        AppVariant.setupWindow(this);
        // Multiplying by 1.0f forces float division; integer division would turn 2340/1080 into 2
        // instead of 2.17.
        screenRatio = getResources().getDisplayMetrics().heightPixels * 1.0f / (getResources().getDisplayMetrics().widthPixels * 1.0f);
        if(screenRatio > 1.9){
            setContentView(R.layout.activity_prime_s8);
        }else {
            setContentView(R.layout.activity_prime);
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("receiver_finish");
        intentFilter.addAction("receive_prime_failed");
        intentFilter.addAction("receive_prime_succee");
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within this app.
        registerReceiver(this.receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        getWindow().setBackgroundDrawable(null);
        // This activity is passed as the listener, so its loadSkuPrice and onPurchasesUpdated
        // overrides are the ViewListener callbacks.
        billingClient = new CameraHost(this, this);
        closeButton = (FrameLayout) findViewById(R.id.close);
        autoScrollView = (AutoPollRecyclerView) findViewById(R.id.auto_scroll_view);
        tryPrimeButton = (ImageView) findViewById(R.id.try_prime);
        // Clearing first keeps the list at exactly these six entries.
        imageResIds.clear();
        imageResIds.add(R.drawable.ic_prime_page_filter);
        imageResIds.add(R.drawable.ic_prime_page_ad);
        imageResIds.add(R.drawable.ic_prime_page_blur);
        imageResIds.add(R.drawable.ic_prime_page_effect);
        imageResIds.add(R.drawable.ic_prime_page_clipboard);
        imageResIds.add(R.drawable.ic_prime_page_double_exposure);
        imageAdapter = new PrimeImageAdapter();
        autoScrollView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        autoScrollView.setAdapter(imageAdapter);
        // restart the auto scrolling with a 20 ms poll delay
        if (autoScrollView.running) {
            autoScrollView.stopAutoScroll();
        }
        autoScrollView.canRun = true;
        autoScrollView.running = true;
        autoScrollView.postDelayed(autoScrollView.autoPollTask, 20L);
        loadingView=findViewById(R.id.prime_loading);
        // The cast assumes the close button sits inside a RelativeLayout in both layouts.
        RelativeLayout.LayoutParams closeViewLayoutParams = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
        if (AppVariant.hasNotch()) {
            boolean enabled = AppConfig.enabled;
            // The ratio is getScreenWidth over getScreenHeight, so 30dp is chosen only when width
            // exceeds 2.05 times height. For example, 2400 by 1080 gives about 2.22 and gets 30dp,
            // while 1080 by 2400 gives 0.45 and gets 20dp.
            float width = BitmapUtil.getScreenWidth() * 1.0f / (BitmapUtil.getScreenHeight() * 1.0f);
            if (width * 1.0f > 2.05f) {
                closeViewLayoutParams.topMargin = DensityUtils.dpToPx(30.0f);
            } else {
                closeViewLayoutParams.topMargin = DensityUtils.dpToPx(20.0f);
            }
        } else {
            // Without a notch the close button keeps no top margin.
            closeViewLayoutParams.topMargin = 0;
        }
        closeButton.setLayoutParams(closeViewLayoutParams);
        closeButton.setOnClickListener(this);
        tryPrimeButton.setOnClickListener(this);
    }


    /**
     * Reports Integer.MAX_VALUE items and maps each position back onto imageResIds by modulo, so
     * the strip looks endless. With six images, position 7 shows index 1.
     */
    public class PrimeImageAdapter extends RecyclerView.Adapter {
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            // Any failure is swallowed and leaves that item's image unset, including the
            // ArithmeticException that modulo by zero would raise on an empty list.
            try {
                int size = imageResIds.get(i %imageResIds.size());
                ((ImageViewHolder) viewHolder).iconView.setImageResource(size);
            } catch (Exception unused) {
            }
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // Uses the same 1.9 threshold as onCreate, so the larger item goes with the taller
            // page layout.
            if(screenRatio>1.9){
                return new ImageViewHolder(LayoutInflater.from(MainS23GalaxyPrimeActivity.this).inflate(R.layout.image_list_item_max, viewGroup, false));
            }
            return new ImageViewHolder(LayoutInflater.from(MainS23GalaxyPrimeActivity.this).inflate(R.layout.image_list_item, viewGroup, false));
        }

        @Override
        public int getItemCount() {
            return Integer.MAX_VALUE;
        }

    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;

        public ImageViewHolder(View view) {
            super(view);
            this.iconView = (ImageView) view.findViewById(R.id.image_icon);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in onCreate.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        if (billingClient != null) {
            billingClient.release();
            // Nulling the client makes the null check in loadSkuPrice skip any later price query.
            billingClient = null;
        }
        if (autoScrollView != null) {
            autoScrollView.stopAutoScroll();
        }
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Key code 4 is KEYCODE_BACK. Back closes with the same exit animation as the close button
        // and returns true to consume the key.
        if (i == 4) {
            finish();
            overridePendingTransition(0, R.anim.activity_out);
            return true;
        }
        return super.onKeyDown(i, keyEvent);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (action.equals("receiver_finish")) {
                    MainS23GalaxyPrimeActivity.this.finish();
                    MainS23GalaxyPrimeActivity.this.overridePendingTransition(0, R.anim.activity_out);
                } else if (action.equals("receive_prime_failed")) {
                    try {
                        // The toast is wrapped so that a failure to show it still lets the spinner
                        // be hidden below.
                        ToastUtil.makeText(MainS23GalaxyPrimeActivity.this,"Billing is not available in your device",Toast.LENGTH_LONG).show();
                    } catch (Exception unused) {
                    }
                    if(loadingView != null){
                        loadingView.stop();
                        loadingView.setVisibility(View.GONE);
                    }
                } else if (action.equals("receive_prime_succee")) {
                    // Success only hides the spinner; purchase state is recorded in
                    // onPurchasesUpdated.
                    if(loadingView != null){
                        loadingView.stop();
                        loadingView.setVisibility(View.GONE);
                    }
                }
            }
        }
    };

    @Override
    public void loadSkuPrice() {
        if (billingClient != null) {
            ArrayList arrayList = new ArrayList();
            arrayList.add("s23_galaxy_time_pay");
            billingClient.send(new QueryRequest(this.billingClient, arrayList, "inapp", new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(@NonNull BillingResult billingResult, List<SkuDetails> list) {
                    // Response code 0 is the billing OK code. Any other code, or a null or empty
                    // list, stores nothing.
                    if (billingResult.getResponseCode() == 0 && list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            SkuDetails skuDetails = list.get(i);
                            String price = skuDetails.getPrice();
                            PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyPrimeActivity.this).edit().putString("prime_onetimepay_price", price).apply();
                            TextUtils.equals("s23_galaxy_time_pay", skuDetails.getSku());
                        }
                    }
                }
            }));
        }
    }

    @Override
    public void onPurchasesUpdated(List<Purchase> list) {
        // A null or empty list leaves isPrimeUser and every preference unchanged.
        if (list != null && list.size() > 0) {
            boolean isPrime = false;
            for (int i = 0; i < list.size(); i++) {
                Purchase purchase = list.get(i);
                // Because of the else-if, a purchase that lists a subscription sku and the
                // one-time sku together counts only as a subscription.
                if (purchase.getSkus().contains("com.oscamera.monthly") || purchase.getSkus().contains("com.oscamera.yearly")) {
                    isPrime = true;
                }  else if (purchase.getSkus().contains("s23_galaxy_time_pay")) {
                    isPrimeUser = true;
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_remove_ad", true).apply();
                    FileUtils.writeFile(getFilesDir().getAbsolutePath() + File.separator + "pay.txt", "one_time_pay");
                }
            }
            // is_prime_month is rewritten on every non-empty list. It becomes false when no
            // subscription sku is present, even if the one-time product was found.
            if(isPrime){
                isPrimeUser = true;
                PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_prime_month", true).apply();
                // Writes the current time in milliseconds to the path built by
                // CommonUtils.appendTwoAndGet from the files directory, separator and sub.txt.
                FileUtils.writeFile(CommonUtils.appendTwoAndGet(new StringBuilder().append(getFilesDir().getAbsolutePath()), File.separator, "sub.txt"), String.valueOf(System.currentTimeMillis()));
            }else {
                PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_prime_month", false).apply();
            }
        }
    }
}
