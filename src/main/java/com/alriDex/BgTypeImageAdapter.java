/*
 * Shows preview thumbnails for one of seven background categories, chosen by category, and turns a
 * tap into an applied background. onBindViewHolder draws the thumbnail, a prime badge, and a
 * selection marker read from that category's selected field, while the click handler may open the
 * prime screen instead of selecting. selectPreview fills previewResId, downloadUrl and fileName,
 * then looks in the "cutout" folder under the app's external files dir. A "<fileName>.jpg" there
 * is decoded and applied as a bitmap; otherwise an entry named exactly fileName goes to
 * applyOnlineBackground; otherwise a dialog opens and a zip or jpg is downloaded through callbacks
 * that receive this adapter. On either local path, the tapped category's selected field is set to
 * position, the other six are reset to -1, and the list is refreshed.
 */
package com.alriDex;


import com.camera.iphone11.pro.ui.MarqueeTextView;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.camera.iphone11.pro.R;
import com.lzy.okgo.request.GetRequest;

import app.math.CommonUtils;
import app.util.ZipUtils;
import app.common.base.variant.AppVariant;
import lib.download.DialogCloseListener;
import lib.download.ImageDownloadCallback;
import lib.download.ZipDownloadCallback;
import app.util.DensityUtils;
import app.util.FileUtils;

import java.io.File;

public class BgTypeImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Supplies the package name, preferences, the external files dir, the two apply methods and
     * the static selectedBgKey used by selectPreview.
     */
    public MainS23GalaxyMainS23GalaxyAlriDexActivity activity;
    // 0 bloom, 1 fire, 2 paint, 3 planet, 4 space, 5 travel, 6 nature
    public int category = 0;

    /**
     * One field per category, each holding the selected position or -1. selectPreview sets one of
     * them and resets the other six, so at most one is non-negative after it runs.
     */
    public int travelSelected = -1;
    public int natureSelected = -1;
    public int spaceSelected = -1;
    public int bloomSelected = -1;
    public int fireSelected = -1;
    public int paintSelected = -1;
    public int planetSelected = -1;

    /**
     * Item position n maps to server and file number n + 1 in selectPreview, so travelResIds[0]
     * corresponds to "travel_1".
     */
    public int[] travelResIds = {R.drawable.previews_travel_1, R.drawable.previews_travel_2
            , R.drawable.previews_travel_3, R.drawable.previews_travel_4, R.drawable.previews_travel_5
            , R.drawable.previews_travel_6, R.drawable.previews_travel_7, R.drawable.previews_travel_8
            , R.drawable.previews_travel_9, R.drawable.previews_travel_10, R.drawable.previews_travel_11,
            R.drawable.previews_travel_12, R.drawable.previews_travel_13, R.drawable.previews_travel_14,
            R.drawable.previews_travel_15, R.drawable.previews_travel_16, R.drawable.previews_travel_17,
            R.drawable.previews_travel_18, R.drawable.previews_travel_19, R.drawable.previews_travel_20,
            R.drawable.previews_travel_21, R.drawable.previews_travel_22, R.drawable.previews_travel_23,
            R.drawable.previews_travel_24, R.drawable.previews_travel_25, R.drawable.previews_travel_26,
            R.drawable.previews_travel_27, R.drawable.previews_travel_28, R.drawable.previews_travel_29,
            R.drawable.previews_travel_30
    };

    public int[] natureResIds = {R.drawable.previews_nature_1, R.drawable.previews_nature_2
            , R.drawable.previews_nature_3, R.drawable.previews_nature_4
            , R.drawable.previews_nature_5, R.drawable.previews_nature_6, R.drawable.previews_nature_7
            , R.drawable.previews_nature_8, R.drawable.previews_nature_9, R.drawable.previews_nature_10
            , R.drawable.previews_nature_11, R.drawable.previews_nature_12, R.drawable.previews_nature_13
            , R.drawable.previews_nature_14, R.drawable.previews_nature_15, R.drawable.previews_nature_16
            , R.drawable.previews_nature_17, R.drawable.previews_nature_18, R.drawable.previews_nature_19
            , R.drawable.previews_nature_20};

    public int[] spaceResIds = {R.drawable.previews_space_1, R.drawable.previews_space_2
            , R.drawable.previews_space_3, R.drawable.previews_space_4, R.drawable.previews_space_5
            , R.drawable.previews_space_6, R.drawable.previews_space_7, R.drawable.previews_space_8
            , R.drawable.previews_space_9, R.drawable.previews_space_10};

    public int[] bloomResIds = {R.drawable.previews_bloom_1, R.drawable.previews_bloom_2
            , R.drawable.previews_bloom_3, R.drawable.previews_bloom_4, R.drawable.previews_bloom_5
            , R.drawable.previews_bloom_6, R.drawable.previews_bloom_7, R.drawable.previews_bloom_8
            , R.drawable.previews_bloom_9, R.drawable.previews_bloom_10, R.drawable.previews_bloom_11
            , R.drawable.previews_bloom_12};

    public int[] fireResIds = {R.drawable.previews_fire_1, R.drawable.previews_fire_2
            , R.drawable.previews_fire_3, R.drawable.previews_fire_4, R.drawable.previews_fire_5
            , R.drawable.previews_fire_6, R.drawable.previews_fire_7};

    public int[] paintResIds = {R.drawable.previews_paint_1, R.drawable.previews_paint_2
            , R.drawable.previews_paint_3, R.drawable.previews_paint_4, R.drawable.previews_paint_5
            , R.drawable.previews_paint_6, R.drawable.previews_paint_7, R.drawable.previews_paint_8
            , R.drawable.previews_paint_9
            , R.drawable.previews_paint_10, R.drawable.previews_paint_11};

    public int[] planetResIds = {R.drawable.previews_planet_1, R.drawable.previews_planet_2
            , R.drawable.previews_planet_3, R.drawable.previews_planet_4, R.drawable.previews_planet_5
            , R.drawable.previews_planet_6, R.drawable.previews_planet_7, R.drawable.previews_planet_8
            , R.drawable.previews_planet_9
            , R.drawable.previews_planet_10, R.drawable.previews_planet_11};

    /**
     * Set by selectPreview from the tapped category's array. It is used as the dialog logo and as
     * the download request's tag.
     */
    public int previewResId;
    /** Server folder the background packs are downloaded from. */
    public static String downloadHost = "https://cdn.example/camera/s20_camera/cutbg/";
    /**
     * Built in selectPreview as downloadHost + category prefix + (position + 1) + extension;
     * categories 0 to 4 use ".zip" and 5 to 6 use ".jpg".
     */
    public String downloadUrl;
    public boolean downloading;
    /**
     * Base name without extension, such as "bloom_3". It names both local files checked by
     * selectPreview and the download target, which gets ".zip" or ".jpg" appended.
     */
    public String fileName;

    public BgTypeImageAdapter(MainS23GalaxyMainS23GalaxyAlriDexActivity activity) {
        this.activity = activity;
    }

    /**
     * Only the current category's field is reset. The other fields are left as they are, which is
     * enough when selectPreview has already kept them at -1.
     */
    public void clearSelection() {
        switch (category) {

            case 5:
                travelSelected = -1;
                break;
            case 6:
                natureSelected = -1;
                break;
            case 4:
                spaceSelected = -1;
                break;
            case 0:
                bloomSelected = -1;
                break;
            case 1:
                fireSelected = -1;
                break;
            case 2:
                paintSelected = -1;
                break;
            case 3:
                planetSelected = -1;
                break;

        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Any category outside 0 to 6 falls through to an empty list.
        switch (category) {

            case 5:
                return travelResIds.length;
            case 6:
                return natureResIds.length;
            case 4:
                return spaceResIds.length;
            case 0:
                return bloomResIds.length;
            case 1:
                return fireResIds.length;
            case 2:
                return paintResIds.length;
            case 3:
                return planetResIds.length;

        }
        return 0;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = CommonUtils.inflateLayout(parent, R.layout.bg_image_item, parent, false);
        return new ImageHolder(v);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ImageHolder imageHolder = ((ImageHolder) holder);


        // Prime badge on locked items
        if (AppVariant.isPrimePackage(activity.getPackageName()) || AppVariant.isVipPackage(activity.getPackageName()) || AppVariant.isRewardPackage(activity.getPackageName())) {
            // Either preference flag counts as a purchase; both default to false when absent.
            boolean isPurchased = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_remove_ad", false)
                    || PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_prime_month", false);
            if (!isPurchased) {
                // The first three thumbnails of every category are free, so only positions 3 and
                // above get the badge.
                if (position > 2) {
                    imageHolder.primeIcon.setVisibility(View.VISIBLE);
                } else {
                    imageHolder.primeIcon.setVisibility(View.GONE);
                }
            } else {
                imageHolder.primeIcon.setVisibility(View.GONE);
            }

        } else {
            imageHolder.primeIcon.setVisibility(View.GONE);
        }

        // position indexes the current category's array. After category changes, the list must be
        // refreshed so that bound positions stay below the new array's length.
        switch (category) {

            case 5:
                imageHolder.image.setImageResource(travelResIds[position]);
                break;
            case 6:
                imageHolder.image.setImageResource(natureResIds[position]);
                break;
            case 4:
                imageHolder.image.setImageResource(spaceResIds[position]);
                break;
            case 0:
                imageHolder.image.setImageResource(bloomResIds[position]);
                break;
            case 1:
                imageHolder.image.setImageResource(fireResIds[position]);
                break;
            case 2:
                imageHolder.image.setImageResource(paintResIds[position]);
                break;
            case 3:
                imageHolder.image.setImageResource(planetResIds[position]);
                break;

        }

        imageHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {


                    // Only the reward variant gates the tap. On prime and vip variants the badge
                    // is shown, but the tap goes straight to selectPreview.
                    if (AppVariant.isRewardPackage(activity.getPackageName())) {
                        boolean isPurchased = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_remove_ad", false)
                                || PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_prime_month", false);
                        if (!isPurchased) {
                            // A true watch_ad_success lets one locked item through; without it,
                            // positions above 2 open the prime screen with argument 5.
                            boolean isWatched = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("watch_ad_success", false);
                            if (!isWatched) {
                                if (position > 2) {
                                    AppVariant.showPrimeScreen(activity, 5);
                                } else {
                                    selectPreview(BgTypeImageAdapter.this, category, position);
                                }
                            } else {
                                // Reward ad watched: unlock once
                                selectPreview(BgTypeImageAdapter.this, category, position);
                                // The flag is cleared after use, so the next locked tap needs
                                // another successful ad.
                                PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("watch_ad_success", false).apply();
                            }
                        } else {
                            // Already purchased
                            selectPreview(BgTypeImageAdapter.this, category, position);
                            // Purchasers are let through as well, and any leftover ad flag is
                            // cleared at the same time.
                            PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("watch_ad_success", false).apply();
                        }
                    } else {
                        selectPreview(BgTypeImageAdapter.this, category, position);
                    }
                } catch (Exception e) {
                }
            }
        });

        // The marker shows only when this row matches the stored selection for the current
        // category, so a selection made in another category stays hidden here.
        switch (category) {

            case 5:
                if (travelSelected == position) {
                    imageHolder.selectView.setVisibility(View.VISIBLE);
                } else {
                    imageHolder.selectView.setVisibility(View.GONE);
                }
                break;
            case 6:
                if (natureSelected == position) {
                    imageHolder.selectView.setVisibility(View.VISIBLE);
                } else {
                    imageHolder.selectView.setVisibility(View.GONE);
                }
                break;
            case 4:
                if (spaceSelected == position) {
                    imageHolder.selectView.setVisibility(View.VISIBLE);
                } else {
                    imageHolder.selectView.setVisibility(View.GONE);
                }
                break;
            case 0:
                if (bloomSelected == position) {
                    imageHolder.selectView.setVisibility(View.VISIBLE);
                } else {
                    imageHolder.selectView.setVisibility(View.GONE);
                }
                break;
            case 1:
                if (fireSelected == position) {
                    imageHolder.selectView.setVisibility(View.VISIBLE);
                } else {
                    imageHolder.selectView.setVisibility(View.GONE);
                }
                break;
            case 2:
                if (paintSelected == position) {
                    imageHolder.selectView.setVisibility(View.VISIBLE);
                } else {
                    imageHolder.selectView.setVisibility(View.GONE);
                }
                break;
            case 3:
                if (planetSelected == position) {
                    imageHolder.selectView.setVisibility(View.VISIBLE);
                } else {
                    imageHolder.selectView.setVisibility(View.GONE);
                }
                break;

        }

    }


    /**
     * Static, and takes the adapter explicitly so it can be called with any adapter instance.
     * position must be valid for category's array, because the arrays are indexed without a check.
     */
    public static void selectPreview(BgTypeImageAdapter mainAdapter, int category, int position) {
        MainS23GalaxyMainS23GalaxyAlriDexActivity activity = mainAdapter.activity;
        switch (category) {

            case 0:
                mainAdapter.previewResId = mainAdapter.bloomResIds[position];
                // Position 2 in category 0 yields downloadHost + "bloom_3.zip", and fileName is
                // built from the same prefix and number.
                mainAdapter.downloadUrl = CommonUtils.newBuilderWith(downloadHost + "bloom_").append((position + 1)).append(".zip").toString();
                mainAdapter.fileName = CommonUtils.concatStringInt("bloom_", (position + 1));
                break;

            case 1:
                mainAdapter.previewResId = mainAdapter.fireResIds[position];
                mainAdapter.downloadUrl = CommonUtils.newBuilderWith(downloadHost + "fire_").append((position + 1)).append(".zip").toString();
                mainAdapter.fileName = CommonUtils.concatStringInt("fire_", (position + 1));

                break;

            case 2:
                mainAdapter.previewResId = mainAdapter.paintResIds[position];
                mainAdapter.downloadUrl = CommonUtils.newBuilderWith(downloadHost + "paint_").append((position + 1)).append(".zip").toString();
                mainAdapter.fileName = CommonUtils.concatStringInt("paint_", (position + 1));
                break;

            case 3:
                mainAdapter.previewResId = mainAdapter.planetResIds[position];
                mainAdapter.downloadUrl = CommonUtils.newBuilderWith(downloadHost + "planet_").append((position + 1)).append(".zip").toString();
                mainAdapter.fileName = CommonUtils.concatStringInt("planet_", (position + 1));
                break;
            case 4:
                mainAdapter.previewResId = mainAdapter.spaceResIds[position];
                mainAdapter.downloadUrl = CommonUtils.newBuilderWith(downloadHost + "space_").append((position + 1)).append(".zip").toString();
                mainAdapter.fileName = CommonUtils.concatStringInt("space_", (position + 1));

                break;

            // Travel and nature are single images, so their URL ends in ".jpg" instead of ".zip".
            case 5:

                mainAdapter.previewResId = mainAdapter.travelResIds[position];
                mainAdapter.downloadUrl = CommonUtils.newBuilderWith(downloadHost + "travel_").append((position + 1)).append(".jpg").toString();
                mainAdapter.fileName = CommonUtils.concatStringInt("travel_", (position + 1));
                break;

            case 6:
                mainAdapter.previewResId = mainAdapter.natureResIds[position];
                mainAdapter.downloadUrl = CommonUtils.newBuilderWith(downloadHost + "nature_").append((position + 1)).append(".jpg").toString();
                mainAdapter.fileName = CommonUtils.concatStringInt("nature_", (position + 1));
                break;


        }
        // The "<fileName>.jpg" file in cutout is checked first; when it exists, the else branch at
        // the end decodes it and applies it directly.
        File backFile = new File(activity.getExternalFilesDir(null).getAbsolutePath() + File.separator + "cutout", mainAdapter.fileName + ".jpg");
        if (!backFile.exists()) {
            // Second check: an entry named fileName with no extension. If it exists, no download
            // happens.
            File foreFile = new File(activity.getExternalFilesDir(null).getAbsolutePath() + File.separator + "cutout", mainAdapter.fileName);
            if (foreFile.exists()) {
                // The prefix pair is chosen by a substring of the absolute path. A travel or
                // nature name matches none of the branches, so no apply call is made there, but
                // the selection below is still updated.
                if (foreFile.getAbsolutePath().contains("space")) {
                    activity.applyOnlineBackground(position, foreFile.getAbsolutePath(), "space_back_", "space_fore_");
                } else if (foreFile.getAbsolutePath().contains("bloom")) {
                    activity.applyOnlineBackground(position, foreFile.getAbsolutePath(), "bloom_back_", "bloom_fore_");
                } else if (foreFile.getAbsolutePath().contains("fire")) {
                    activity.applyOnlineBackground(position, foreFile.getAbsolutePath(), "fire_back_", "fire_fore_");
                } else if (foreFile.getAbsolutePath().contains("paint")) {
                    activity.applyOnlineBackground(position, foreFile.getAbsolutePath(), "paint_back_", "paint_fore_");
                } else if (foreFile.getAbsolutePath().contains("planet")) {
                    activity.applyOnlineBackground(position, foreFile.getAbsolutePath(), "planet_back_", "planet_fore_");
                }
                // Set the tapped category's field to position and reset all six others, so only
                // one marker can be visible across categories.
                switch (category) {

                    case 0:
                        mainAdapter.travelSelected = -1;
                        mainAdapter.natureSelected = -1;
                        mainAdapter.spaceSelected = -1;
                        mainAdapter.bloomSelected = position;
                        mainAdapter.fireSelected = -1;
                        mainAdapter.paintSelected = -1;
                        mainAdapter.planetSelected = -1;
                        break;
                    case 1:
                        mainAdapter.travelSelected = -1;
                        mainAdapter.natureSelected = -1;
                        mainAdapter.spaceSelected = -1;
                        mainAdapter.bloomSelected = -1;
                        mainAdapter.fireSelected = position;
                        mainAdapter.paintSelected = -1;
                        mainAdapter.planetSelected = -1;
                        break;
                    case 2:
                        mainAdapter.travelSelected = -1;
                        mainAdapter.natureSelected = -1;
                        mainAdapter.spaceSelected = -1;
                        mainAdapter.bloomSelected = -1;
                        mainAdapter.fireSelected = -1;
                        mainAdapter.paintSelected = position;
                        mainAdapter.planetSelected = -1;
                        break;
                    case 4:
                        mainAdapter.travelSelected = -1;
                        mainAdapter.natureSelected = -1;
                        mainAdapter.spaceSelected = position;
                        mainAdapter.bloomSelected = -1;
                        mainAdapter.fireSelected = -1;
                        mainAdapter.paintSelected = -1;
                        mainAdapter.planetSelected = -1;
                        break;
                    case 5:
                        mainAdapter.travelSelected = position;
                        mainAdapter.natureSelected = -1;
                        mainAdapter.spaceSelected = -1;
                        mainAdapter.bloomSelected = -1;
                        mainAdapter.fireSelected = -1;
                        mainAdapter.paintSelected = -1;
                        mainAdapter.planetSelected = -1;
                        break;
                    case 6:
                        mainAdapter.travelSelected = -1;
                        mainAdapter.natureSelected = position;
                        mainAdapter.spaceSelected = -1;
                        mainAdapter.bloomSelected = -1;
                        mainAdapter.fireSelected = -1;
                        mainAdapter.paintSelected = -1;
                        mainAdapter.planetSelected = -1;
                        break;
                    case 3:
                        mainAdapter.travelSelected = -1;
                        mainAdapter.natureSelected = -1;
                        mainAdapter.spaceSelected = -1;
                        mainAdapter.bloomSelected = -1;
                        mainAdapter.fireSelected = -1;
                        mainAdapter.paintSelected = -1;
                        mainAdapter.planetSelected = position;
                        break;

                }
                // Rebind every row so that old markers hide and the new one shows.
                mainAdapter.notifyDataSetChanged();
            } else {
                // Neither local file exists, so a download dialog is built with the preview
                // thumbnail as its logo.
                View inflate = View.inflate(activity, R.layout.dialog_base_download, null);
                ImageView logo = inflate.findViewById(R.id.logo);
                ImageView closeImage = inflate.findViewById(R.id.close);
                MarqueeTextView content = inflate.findViewById(R.id.content);
                NumberProgressBar numberProgressBar = inflate.findViewById(R.id.number_bar);
                logo.setImageResource(mainAdapter.previewResId);

                final Dialog mBaseDownloadDialog = new Dialog(activity);
                mBaseDownloadDialog.setContentView(inflate);
                // A transparent window background, so only the inflated layout is visible.
                mBaseDownloadDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                // The framework title divider is looked up by name; the lookup can return no id or
                // no view, hence the null check before clearing its color.
                View dividerView = mBaseDownloadDialog.findViewById(activity.getResources().getIdentifier(
                        "android:id/titleDivider", null, null));
                if (dividerView != null) {
                    dividerView.setBackgroundColor(0x00000000);
                }

                // Categories 0 to 4 fetch a zip and 5 to 6 a jpg, each saved to cutout as fileName
                // plus that extension. ZipDownloadCallback receives category before position,
                // while ImageDownloadCallback receives position before category.
                if (category == 4 || category == 0
                        || category == 1 || category == 2
                        || category == 3) {
                    // Zip file
                    new GetRequest<File>(mainAdapter.downloadUrl)
                            .tag(mainAdapter.previewResId)
                            .execute(new ZipDownloadCallback(mainAdapter,
                                    activity.getExternalFilesDir(null).getAbsolutePath() + File.separator + "cutout",
                                    CommonUtils.appendTwoAndGet(new StringBuilder(), mainAdapter.fileName, ".zip"),
                                    category,
                                    position,
                                    mBaseDownloadDialog,
                                    content,
                                    numberProgressBar
                            ));

                } else {
                    // Single file
                    new GetRequest<File>(mainAdapter.downloadUrl)
                            .tag(mainAdapter.previewResId)
                            .execute(new ImageDownloadCallback(mainAdapter,
                                    activity.getExternalFilesDir(null).getAbsolutePath() + File.separator + "cutout",
                                    CommonUtils.appendTwoAndGet(new StringBuilder(), mainAdapter.fileName, ".jpg"),
                                    position,
                                    category,
                                    mBaseDownloadDialog,
                                    content,
                                    numberProgressBar
                            ));

                }

                // The close button is wired to a listener given the adapter and the dialog.
                closeImage.setOnClickListener(new DialogCloseListener(mainAdapter, mBaseDownloadDialog));

                // Attributes are read after show(). The width is 305 dp rounded to pixels, and the
                // dialog is made non-cancelable so back presses and outside taps do not dismiss
                // it.
                try {

                    mBaseDownloadDialog.show();
                    WindowManager.LayoutParams lp = mBaseDownloadDialog.getWindow().getAttributes();
                    lp.width = Math.round(DensityUtils.dpToPx(305.0F));
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    lp.gravity = Gravity.CENTER_VERTICAL;
                    mBaseDownloadDialog.setCancelable(false);
                    mBaseDownloadDialog.setCanceledOnTouchOutside(false);
                    mBaseDownloadDialog.getWindow().setAttributes(lp);
                } catch (Exception e) {
                }

            }

        } else {
            // Tapping the background whose path is already stored in the static selectedBgKey does
            // nothing: no decode, no selection change and no refresh.
            if (!backFile.getAbsolutePath().equals(MainS23GalaxyMainS23GalaxyAlriDexActivity.selectedBgKey)) {

                // The key is recorded before the file is read and decoded.
                MainS23GalaxyMainS23GalaxyAlriDexActivity.selectedBgKey = backFile.getAbsolutePath();

                // The raw bytes pass through ZipUtils.decode, and only the decoded result reaches
                // BitmapFactory and applyBitmapBackground.
                byte[] byteArray = FileUtils.readBytes(backFile);
                try {
                    byteArray = ZipUtils.decode(byteArray);
                    Bitmap bgBitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                    activity.applyBitmapBackground(position, bgBitmap);

                } catch (Exception e) {
                }

                // Same single-selection update as in the extension-less branch, so both local
                // paths leave identical selection state.
                switch (category) {
                    case 0:
                        mainAdapter.travelSelected = -1;
                        mainAdapter.natureSelected = -1;
                        mainAdapter.spaceSelected = -1;
                        mainAdapter.bloomSelected = position;
                        mainAdapter.fireSelected = -1;
                        mainAdapter.paintSelected = -1;
                        mainAdapter.planetSelected = -1;
                        break;
                    case 1:
                        mainAdapter.travelSelected = -1;
                        mainAdapter.natureSelected = -1;
                        mainAdapter.spaceSelected = -1;
                        mainAdapter.bloomSelected = -1;
                        mainAdapter.fireSelected = position;
                        mainAdapter.paintSelected = -1;
                        mainAdapter.planetSelected = -1;
                        break;
                    case 2:
                        mainAdapter.travelSelected = -1;
                        mainAdapter.natureSelected = -1;
                        mainAdapter.spaceSelected = -1;
                        mainAdapter.bloomSelected = -1;
                        mainAdapter.fireSelected = -1;
                        mainAdapter.paintSelected = position;
                        mainAdapter.planetSelected = -1;
                        break;
                    case 4:
                        mainAdapter.travelSelected = -1;
                        mainAdapter.natureSelected = -1;
                        mainAdapter.spaceSelected = position;
                        mainAdapter.bloomSelected = -1;
                        mainAdapter.fireSelected = -1;
                        mainAdapter.paintSelected = -1;
                        mainAdapter.planetSelected = -1;
                        break;
                    case 5:
                        mainAdapter.travelSelected = position;
                        mainAdapter.natureSelected = -1;
                        mainAdapter.spaceSelected = -1;
                        mainAdapter.bloomSelected = -1;
                        mainAdapter.fireSelected = -1;
                        mainAdapter.paintSelected = -1;
                        mainAdapter.planetSelected = -1;
                        break;
                    case 6:
                        mainAdapter.travelSelected = -1;
                        mainAdapter.natureSelected = position;
                        mainAdapter.spaceSelected = -1;
                        mainAdapter.bloomSelected = -1;
                        mainAdapter.fireSelected = -1;
                        mainAdapter.paintSelected = -1;
                        mainAdapter.planetSelected = -1;
                        break;
                    case 3:
                        mainAdapter.travelSelected = -1;
                        mainAdapter.natureSelected = -1;
                        mainAdapter.spaceSelected = -1;
                        mainAdapter.bloomSelected = -1;
                        mainAdapter.fireSelected = -1;
                        mainAdapter.paintSelected = -1;
                        mainAdapter.planetSelected = position;
                        break;

                }
                // Rebind every row so that old markers hide and the new one shows.
                mainAdapter.notifyDataSetChanged();
            }
        }


    }

    /**
     * Holds the thumbnail, the prime badge and the selection marker that onBindViewHolder toggles.
     */
    public class ImageHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public ImageView primeIcon;
        public View selectView;

        public ImageHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            selectView = itemView.findViewById(R.id.image_select);
            primeIcon = itemView.findViewById(R.id.prime_icon);
        }
    }


}
