package com.vellelin.singleselector;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.appcompat.app.AppCompatActivity;
import com.camera.iphone11.pro.R;
import com.google.android.gms.ads.AdView;
import com.vellelin.singleselector.adapter.CardAdapter;
import com.vellelin.singleselector.view.SpeedRecyclerView;

import app.common.base.variant.AppVariant;
import app.gallery.media.pager.CameraHost;
import app.math.CommonUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Full-screen viewer for captured images: keeps the list of paths shown in the card list and
 * updates the edit and burst controls for the current card.
 */
public class MainS23GalaxyShowProductionImageActivity
        extends AppCompatActivity {

    /**
     * Newest path first; showImage inserts at index 0 and the adapter is given this same list.
     */
    public ArrayList<String> imagePaths = new ArrayList<>();
    public SpeedRecyclerView recyclerView;
    public String currentPath;
    public File currentFile;
    private boolean adRequestSent = false;


    public boolean showControls;

    private int lastWidthDp = -1;

    public CameraHost snapHelper = null;
    public ImageView editButton2, favoriteIcon2;
    public CardAdapter cardAdapter;
    private AdView adView;
    private ConnectivityManager cm;
    public LinearLayout burstButton;
    public int selectedIndex = 0;
    public String currentPath2, captionText, imageDate, savedFileName;
    public FrameLayout editButtonFrame;

    public void showImage(String imagePath) {
        this.currentPath = imagePath;
        if (currentPath == null)
            return;
        currentFile = new File(currentPath);
        if (currentFile.exists()) {
            // New images go to the front, so the freshly shown image is always index 0; the
            // delayed snap below relies on that by snapping to position 0.
            imagePaths.add(0, currentPath);
            cardAdapter.setItems(imagePaths);
            cardAdapter.notifyDataSetChanged();
            recyclerView.setAdapter(cardAdapter);
            // The list stays invisible until the snap has run, so the old scroll position never
            // flashes on screen before jumping to the new first item.
            recyclerView.setAlpha(0);
            // The snap is delayed 100 ms so the adapter change and the new adapter can lay out
            // before snapTo runs; snapHelper must be non-null by then or this throws.
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() { // This method will be executed once the timer is over
                    snapHelper.position = 0;
                    snapHelper.snapTo(recyclerView);
                    recyclerView.setAlpha(1);
                }
            }, 100);
        } else {
            // If the path as given is missing, the same path is retried with ".jpg" swapped for
            // ".png"; replace() changes every occurrence, not only the extension, and if neither
            // file exists nothing is added to the list.
            this.currentPath = this.currentPath.replace(".jpg", ".png");
            currentFile = new File(currentPath);
            if (currentFile.exists()) {
                imagePaths.add(0, currentPath);
                cardAdapter.setItems(imagePaths);
                cardAdapter.notifyDataSetChanged();
                recyclerView.setAdapter(cardAdapter);
                recyclerView.setAlpha(0);
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() { // This method will be executed once the timer is over
                        snapHelper.position = 0;
                        snapHelper.snapTo(recyclerView);
                        recyclerView.setAlpha(1);
                    }
                }, 100);
            }
        }
        // The broadcast is sent whether or not a file was found, and setPackage limits delivery to
        // receivers inside this app.
        sendBroadcast(new Intent("reload_image_from_sdcard").setPackage(this.getPackageName()));
    }

    public void updateEditAndBurstViews() {
        if (snapHelper != null) {
            int layoutPosition = snapHelper.position;
            // While controls are shown, the explicitly selected index wins over the snapped
            // position when they differ; otherwise the snapped position is used.
            int index = (showControls && layoutPosition != selectedIndex) ? selectedIndex : layoutPosition;
            // Bounds check guards an empty list or a stale position, for example position 3 after
            // the list shrank to 2 items; nothing is updated then.
            if (index >= 0 && index < imagePaths.size()) {
                currentPath2 = imagePaths.get(index);
                // Both branches of this check set the same icon and colour, so the path check does
                // not change the edit button's look.
                if (!AppVariant.isPathInvalid(currentPath2)) {
                    // The S10 variant is tested first, so the isOneS10 branch inside the else
                    // chain below is never reached.
                    if (AppVariant.isOneS10(getPackageName())) {
                        editButton2.setImageResource(R.drawable.s10_edit_icon);
                        CommonUtils.applyFilterColorFromShowActivity(MainS23GalaxyShowProductionImageActivity.this, R.color.s10_accent_color, editButton2);
                        editButtonFrame.setBackgroundResource(0);
                    } else {
                        editButton2.setImageResource(R.drawable.edit_icon);
                        editButtonFrame.setBackgroundResource(0);
                        if (AppVariant.isCoolMi(getPackageName()))
                            CommonUtils.applyFilterColorFromShowActivity(MainS23GalaxyShowProductionImageActivity.this, R.color.cool_mi_accent_color, editButton2);
                        else if (AppVariant.isCoolS20(getPackageName()))
                            CommonUtils.applyFilterColorFromShowActivity(MainS23GalaxyShowProductionImageActivity.this, R.color.cool_s20_accent_color, editButton2);
                        else if (AppVariant.isOs13(getPackageName())) {
                            CommonUtils.applyFilterColorFromShowActivity(MainS23GalaxyShowProductionImageActivity.this, R.color.os13_accent_color, editButton2);
                        } else if (AppVariant.isOneHw(getPackageName()))
                            CommonUtils.applyFilterColorFromShowActivity(MainS23GalaxyShowProductionImageActivity.this, R.color.hw_accent_color, editButton2);
                        else if (AppVariant.isOneS10(getPackageName()))
                            CommonUtils.applyFilterColorFromShowActivity(MainS23GalaxyShowProductionImageActivity.this, R.color.s10_accent_color, editButton2);
                        else if (AppVariant.isOneS20(getPackageName()))
                            CommonUtils.applyFilterColorFromShowActivity(MainS23GalaxyShowProductionImageActivity.this, R.color.s20_accent_color, editButton2);
                        else if (AppVariant.isS2(getPackageName()))
                            CommonUtils.applyFilterColorFromShowActivity(MainS23GalaxyShowProductionImageActivity.this, R.color.s2_accent_color, editButton2);
                        else if (AppVariant.isMix(getPackageName()))
                            CommonUtils.applyFilterColorFromShowActivity(MainS23GalaxyShowProductionImageActivity.this, R.color.mix_accent_color, editButton2);
                        else if (AppVariant.isOs14(getPackageName()))
                            CommonUtils.applyFilterColorFromShowActivity(MainS23GalaxyShowProductionImageActivity.this, R.color.os14_accent_color, editButton2);
                    }
                } else {
                    if (AppVariant.isOneS10(getPackageName())) {
                        editButton2.setImageResource(R.drawable.s10_edit_icon);
                        CommonUtils.applyFilterColorFromShowActivity(MainS23GalaxyShowProductionImageActivity.this, R.color.s10_accent_color, editButton2);
                        editButtonFrame.setBackgroundResource(0);
                    } else {
                        editButton2.setImageResource(R.drawable.edit_icon);
                        editButtonFrame.setBackgroundResource(0);
                        if (AppVariant.isCoolMi(getPackageName()))
                            CommonUtils.applyFilterColorFromShowActivity(MainS23GalaxyShowProductionImageActivity.this, R.color.cool_mi_accent_color, editButton2);
                        else if (AppVariant.isCoolS20(getPackageName()))
                            CommonUtils.applyFilterColorFromShowActivity(MainS23GalaxyShowProductionImageActivity.this, R.color.cool_s20_accent_color, editButton2);
                        else if (AppVariant.isOs13(getPackageName())) {
                            CommonUtils.applyFilterColorFromShowActivity(MainS23GalaxyShowProductionImageActivity.this, R.color.os13_accent_color, editButton2);
                        } else if (AppVariant.isOneHw(getPackageName()))
                            CommonUtils.applyFilterColorFromShowActivity(MainS23GalaxyShowProductionImageActivity.this, R.color.hw_accent_color, editButton2);
                        else if (AppVariant.isOneS10(getPackageName()))
                            CommonUtils.applyFilterColorFromShowActivity(MainS23GalaxyShowProductionImageActivity.this, R.color.s10_accent_color, editButton2);
                        else if (AppVariant.isOneS20(getPackageName()))
                            CommonUtils.applyFilterColorFromShowActivity(MainS23GalaxyShowProductionImageActivity.this, R.color.s20_accent_color, editButton2);
                        else if (AppVariant.isS2(getPackageName()))
                            CommonUtils.applyFilterColorFromShowActivity(MainS23GalaxyShowProductionImageActivity.this, R.color.s2_accent_color, editButton2);
                        else if (AppVariant.isMix(getPackageName()))
                            CommonUtils.applyFilterColorFromShowActivity(MainS23GalaxyShowProductionImageActivity.this, R.color.mix_accent_color, editButton2);
                        else if (AppVariant.isOs14(getPackageName()))
                            CommonUtils.applyFilterColorFromShowActivity(MainS23GalaxyShowProductionImageActivity.this, R.color.os14_accent_color, editButton2);
                    }
                }
                // Each variant only recognises its own burst file prefix. The order matters:
                // "s20_burst_" also matches "ones20_burst_", but isOneS20 is tested before
                // isCoolS20. A variant not listed here leaves the burst button's visibility
                // unchanged.
                if (AppVariant.isOs14(getPackageName())) {
                    if (currentPath2.contains("burst_")) {
                        burstButton.setVisibility(View.VISIBLE);
                    } else {
                        burstButton.setVisibility(View.GONE);
                    }
                } else if (AppVariant.isS2(getPackageName())) {
                    if (currentPath2.contains("s2_burst_")) {
                        burstButton.setVisibility(View.VISIBLE);
                    } else {
                        burstButton.setVisibility(View.GONE);
                    }
                } else if (AppVariant.isMix(getPackageName())) {
                    if (currentPath2.contains("mix_burst_")) {
                        burstButton.setVisibility(View.VISIBLE);
                    } else {
                        burstButton.setVisibility(View.GONE);
                    }
                } else if (AppVariant.isOneS10(getPackageName())) {
                    if (currentPath2.contains("ones10_burst_")) {
                        burstButton.setVisibility(View.VISIBLE);
                    } else {
                        burstButton.setVisibility(View.GONE);
                    }
                } else if (AppVariant.isOneS20(getPackageName())) {
                    if (currentPath2.contains("ones20_burst_")) {
                        burstButton.setVisibility(View.VISIBLE);
                    } else {
                        burstButton.setVisibility(View.GONE);
                    }
                } else if (AppVariant.isOneHw(getPackageName())) {
                    if (currentPath2.contains("onehw_burst_")) {
                        burstButton.setVisibility(View.VISIBLE);
                    } else {
                        burstButton.setVisibility(View.GONE);
                    }
                } else if (AppVariant.isOs13(getPackageName())) {
                    if (currentPath2.contains("os13_burst_")) {
                        burstButton.setVisibility(View.VISIBLE);
                    } else {
                        burstButton.setVisibility(View.GONE);
                    }
                } else if (AppVariant.isCoolS20(getPackageName())) {
                    if (currentPath2.contains("s20_burst_")) {
                        burstButton.setVisibility(View.VISIBLE);
                    } else {
                        burstButton.setVisibility(View.GONE);
                    }
                } else if (AppVariant.isCoolMi(getPackageName())) {
                    if (currentPath2.contains("coolmi_burst_")) {
                        burstButton.setVisibility(View.VISIBLE);
                    } else {
                        burstButton.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    public void pulseImage() {
        AnimatorSet animatorSet = new AnimatorSet();
        // Scales 1 to 1.5 and back to 1, so the icon ends at its normal size after the 0.5 s
        // pulse.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(favoriteIcon2, "scaleX", 1f, 1.5f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(favoriteIcon2, "scaleY", 1f, 1.5f, 1f);
        animatorSet.play(scaleX).with(scaleY);
        animatorSet.setDuration(500); // Total duration 0.5 sec
        animatorSet.start();
    }
    /**
     * Takes a width in pixels and converts it to dp before comparing, so changes smaller than one
     * dp do not rebuild the banner.
     */
    private void recreateAdViewForWidth(int widthPx) {
        int newW = pxToDp(widthPx);
        // Skips work when the width in dp is unchanged; lastWidthDp starts at -1 so the first call
        // always builds a banner.
        if (newW == lastWidthDp) return;

        createAdView(newW);
        // The flag is cleared so the banner request is sent again for the new view instead of
        // being treated as already sent.
        adRequestSent = false;
        maybeLoadBanner(); // <-- ensure banner request is sent for new view
    }

    private int pxToDp(int px) {
        float d = getResources().getDisplayMetrics().density;
        // Rounded dp width, for example 1080 px at density 2.75 gives 392.7, which rounds to 393.
        return Math.round(px / d);
    }
    // --- Network helper ---
    private boolean isConnected() {
        Network n = cm.getActiveNetwork();
        if (n == null) return false;
        NetworkCapabilities caps = cm.getNetworkCapabilities(n);
        if (caps == null) return false;
        return caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
    }

    // --- AdView cleanup helpers ---
    private void destroyAdViewIfAny() {
        // Sets the field to null after destroy so later pause, resume or destroy calls skip the
        // released view.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
    }

    /**
     * The callback fires for any network offering internet; validation is checked separately by
     * isConnected.
     */
    private void startnetworkbanner() {
        NetworkRequest request = new NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build();
        cm.registerNetworkCallback(request, netCb);
    }
    private void stopnetworkbanner() {
        // Unregister the callback to prevent leaks
        try {
            // Unregistering a callback that was never registered throws, so the exception is
            // swallowed to keep this safe to call more than once.
            cm.unregisterNetworkCallback(netCb);
        } catch (Exception ignored) {
        }
    }
    private void resumebanner() {
        if (adView != null) {
            adView.resume();
        }
}
    private void pauseBanner() {
        if (adView != null) {
            adView.pause();
        }
    }
}
