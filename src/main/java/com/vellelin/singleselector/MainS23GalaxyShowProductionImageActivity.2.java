package com.vellelin.singleselector;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import app.math.CommonUtils;
import app.common.config.AppConfig;
import app.common.rate.RateDialogHelper;
import app.common.base.variant.AppVariant;
import app.common.base.toast.ToastUtil;
import app.gallery.media.album.AlbumConstants;
import app.gallery.media.scroll.CameraHost;
import app.util.DensityUtils;
import com.camera.iphone11.pro.R;
import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterShop;
import com.vellelin.singleselector.adapter.CardAdapter;
import com.vellelin.singleselector.view.PhotoLinearLayoutManager;
import com.vellelin.singleselector.view.SpeedRecyclerView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class MainS23GalaxyShowProductionImageActivity extends AppCompatActivity{
    public CameraHost snapHelper = null;
    public int selectedIndex = 0;
    public SpeedRecyclerView recyclerView;
    public CardAdapter cardAdapter;
    public ArrayList<String> imagePaths = new ArrayList<>();
    public LinearLayout detailButton;
    public FrameLayout editButtonFrame;
    public LinearLayout controlLayout;
    public LinearLayout favoriteButton;
    public String captionText;
    public LinearLayout burstButton;
    public ImageView editButton2;
    public String folderName;
    public float scaleFactor;
    public File currentFile;
    public String currentPath2;
    public ImageView backIcon;
    public ImageView favoriteIcon2;
    public boolean deleted = false;
    public PhotoLinearLayoutManager layoutManager;
    public boolean showInfo;
    public SimpleDateFormat dateFormat;
    public BitmapFactory.Options decodeOptions;
    public long elapsedMillis;
    public int deletePosition;

/**
 * Picks the path of the image now shown and updates the favorite icon and burst button for it.
 * Does nothing until snapHelper is set or when the index is outside imagePaths, so an empty list
 * leaves the icons as they were.
 */
public void refreshCurrentImageState() {
        if (snapHelper != null) {
        int currentIndex ;
        currentIndex = snapHelper.currentIndex;
        // While showInfo is set, selectedIndex wins over the snap helper's index, so the icons
        // follow the chosen image rather than the scroll position.
        if (showInfo) {
            if (currentIndex != selectedIndex) {
                currentIndex = selectedIndex;
            }
        }
        if(currentIndex >=0 && currentIndex < imagePaths.size()){
        currentPath2 = imagePaths.get(currentIndex);
        // At most one variant is expected to match the package; the if/else chains below take the
        // first true flag in their own order, which differs between the color chain and the burst
        // chain.
        boolean coolMi = AppVariant.isCoolMi(getPackageName()), coolS20 = AppVariant.isCoolS20(getPackageName()),
                os13 = AppVariant.isOs13(getPackageName()), os12 = AppVariant.isHw(getPackageName()),
                s10 = AppVariant.isS10(getPackageName()), ones20 = AppVariant.isS20(getPackageName()),
                s2 = AppVariant.isS2(getPackageName()), mX = AppVariant.isMix(getPackageName()),
                os14 = AppVariant.isOs14(getPackageName());
        // A favorite match colors the icon and returns at once, so the burst button keeps its
        // previous visibility for favorites.
        if(AlbumConstants.favoriteItems.size() > 0){
            int size = AlbumConstants.favoriteItems.size();
            for (int i1 = 0; i1 < size; i1++) {
                if((AlbumConstants.favoriteItems.get(i1)).path.equals(currentPath2)){
                    favoriteIcon2.setImageResource(R.drawable.ic_favorite_select);
                    if(coolMi)CommonUtils.applyFilterColorFromShowActivity(this, R.color.cool_mi_accent_color,favoriteIcon2);
                    else if(coolS20)CommonUtils.applyFilterColorFromShowActivity(this, R.color.cool_s20_accent_color,favoriteIcon2);
                    else if(os13)CommonUtils.applyFilterColorFromShowActivity(this, R.color.os13_accent_color,favoriteIcon2);
                    else if(os12)CommonUtils.applyFilterColorFromShowActivity(this, R.color.hw_accent_color,favoriteIcon2);
                    else if(s10)CommonUtils.applyFilterColorFromShowActivity(this, R.color.s10_accent_color,favoriteIcon2);
                    else if(ones20)CommonUtils.applyFilterColorFromShowActivity(this, R.color.s20_accent_color,favoriteIcon2);
                    else if(s2)CommonUtils.applyFilterColorFromShowActivity(this, R.color.s2_accent_color,favoriteIcon2);
                    else if(mX)CommonUtils.applyFilterColorFromShowActivity(this, R.color.mix_accent_color,favoriteIcon2);
                    else if(os14)CommonUtils.applyFilterColorFromShowActivity(this, R.color.os14_accent_color,favoriteIcon2);
                    return;
                }
            }
            // No match in a non-empty list falls through to the same themed default icon as an
            // empty list; "use_default_theme" defaults to true when never set.
            if(PreferenceManager.getDefaultSharedPreferences(this).getBoolean("use_default_theme",true)) {
                favoriteIcon2.setImageResource(R.drawable.ic_favorite_default);
                favoriteIcon2.setColorFilter(Color.parseColor("#ff595655"));
            }else{
                favoriteIcon2.setImageResource(R.drawable.dark_favorite_icon);
                favoriteIcon2.setColorFilter(Color.WHITE);
            }
        }else{
            if(PreferenceManager.getDefaultSharedPreferences(this).getBoolean("use_default_theme",true)) {
                favoriteIcon2.setImageResource(R.drawable.ic_favorite_default);
                favoriteIcon2.setColorFilter(Color.parseColor("#ff595655"));
            }else{
                favoriteIcon2.setImageResource(R.drawable.dark_favorite_icon);
                favoriteIcon2.setColorFilter(Color.WHITE);
            }
        }
        // Each variant has its own burst file prefix. The check is a substring test, so the os14
        // prefix "burst_" also matches every other variant's prefix; when no flag is true the
        // button is left untouched.
        if(os14){
            if(currentPath2.contains("burst_"))burstButton.setVisibility(View.VISIBLE);
            else burstButton.setVisibility(View.GONE);
        }else if(s2){
            if(currentPath2.contains("s2_burst_"))burstButton.setVisibility(View.VISIBLE);
            else burstButton.setVisibility(View.GONE);
        }else if(mX){
            if(currentPath2.contains("mix_burst_"))burstButton.setVisibility(View.VISIBLE);
            else burstButton.setVisibility(View.GONE);
        }else if(s10){
            if(currentPath2.contains("ones10_burst_"))burstButton.setVisibility(View.VISIBLE);
            else burstButton.setVisibility(View.GONE);
        }else if(ones20){
            if(currentPath2.contains("ones20_burst_"))burstButton.setVisibility(View.VISIBLE);
            else burstButton.setVisibility(View.GONE);
        }else if(os12){
            if(currentPath2.contains("onehw_burst_"))burstButton.setVisibility(View.VISIBLE);
            else burstButton.setVisibility(View.GONE);
        }else if(os13){
            if(currentPath2.contains("os13_burst_"))burstButton.setVisibility(View.VISIBLE);
            else burstButton.setVisibility(View.GONE);
        }else if(coolS20){
            if(currentPath2.contains("s20_burst_"))burstButton.setVisibility(View.VISIBLE);
            else burstButton.setVisibility(View.GONE);
        }else if(coolMi){
            if(currentPath2.contains("coolmi_burst_"))burstButton.setVisibility(View.VISIBLE);
            else burstButton.setVisibility(View.GONE);
        }
    }
        }
    }
    /**
     * Builds and shows a rate dialog; the os14 variant gets the second layout style. isShow only
     * decides whether the rate button writes the preference below.
     */
    public final  void showRateDialog(final boolean isShow){
        View view;
        if (AppVariant.isOs14(getPackageName())) {
            view = View.inflate(this, R.layout.dialog_rate_style_two, null);
        }else{
            view = View.inflate(this, R.layout.dialog_rate_style_one, null);
        }

        ImageView close = (ImageView) view.findViewById(R.id.close);
        TextView content = (TextView) view.findViewById(R.id.content);
        Button rate = (Button) view.findViewById(R.id.rate);
        TextView later = (TextView) view.findViewById(R.id.later);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        content.setTypeface(typeface);
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        // Looks up the platform title divider by name; on builds without it the lookup yields no
        // view and the null check skips it.
        final View dividerView = dialog.findViewById(getResources().getIdentifier("android:id/titleDivider", null, null));
        if (dividerView != null) dividerView.setBackgroundColor(Color.TRANSPARENT);
        close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        later.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        rate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AppVariant.launchMarket(MainS23GalaxyShowProductionImageActivity.this,getPackageName());
                // Runs after the market launch, and only when isShow is true.
                if (isShow)  PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyShowProductionImageActivity.this).edit().putBoolean("had_goto_google_play_rate", false).apply();
                boolean debug = AppConfig.debug;
                 dialog.dismiss();
            }
        });
        // Window sizing must follow show(); the attributes are set on the shown window. Any
        // failure while showing is swallowed, so no dialog appears and nothing is reported.
        try {
            dialog.show();
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            // Fixed 305 dp width converted to pixels, height wraps the content.
            layoutParams.width = Math.round(DensityUtils.dpToPx(305));
            layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            // Both branches shift the dialog up by 20 dp, so scaleFactor does not change the
            // result.
            if(scaleFactor > 1.8){
                layoutParams.y =  -Math.round(FilterShop.dip2px(this, 20));
            }else {
                layoutParams.y =  -Math.round(FilterShop.dip2px(this, 20));
            }
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setAttributes(layoutParams);
        }catch(Exception e){
        }
    }
    /**
     * Routes each known package either to RateDialogHelper or to this activity's own dialog; flag
     * reaches only the own dialog. A package matching none of the constants shows nothing.
     */
    public final void showRateForPackage(boolean flag){
        if(getPackageName().equals(AppConfig.PACKAGE_FIRST))RateDialogHelper.show(this, false);
        else if(getPackageName().equals(AppConfig.PACKAGE_SECOND))RateDialogHelper.show(this, false);
        else if(getPackageName().equals(AppConfig.PACKAGE_THIRD))RateDialogHelper.show(this, false);
        else if(getPackageName().equals(AppConfig.PACKAGE_FOURTH))RateDialogHelper.show(this, false);
        else if(getPackageName().equals(AppConfig.PACKAGE_FIFTH))RateDialogHelper.show(this, false);
        else if(getPackageName().equals(AppConfig.PACKAGE_SIXTH))RateDialogHelper.show(this, false);
        else if(getPackageName().equals(AppConfig.PACKAGE_SEVENTH))showRateDialog(flag);
        else if(getPackageName().equals(AppConfig.PACKAGE_EIGHTH))showRateDialog(flag);
        else if(getPackageName().equals(AppConfig.PACKAGE_NINTH))showRateDialog(flag);
        else if(getPackageName().equals(AppConfig.PACKAGE_ELEVENTH))RateDialogHelper.show(this, false);
        else if(getPackageName().equals(AppConfig.PACKAGE_TENTH))showRateDialog(flag);
    }
@Override
public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 2: any result other than 17 broadcasts both finish actions within this package.
        if (2 == requestCode) {
            if(resultCode != 17){
                sendBroadcast(new Intent("finish_production_activity").setPackage(getPackageName()));
                sendBroadcast(new Intent("finish_activity").setPackage(getPackageName()));
            }        }
        // Request 1 with RESULT_OK deletes currentPath2 through the media content resolver,
        // choosing the image or video URI by file type.
        if (1 == requestCode) {
            if(resultCode == AppCompatActivity.RESULT_OK) {
                try {
                    if (!AppVariant.isVideoFile(currentPath2)) {
                        getApplicationContext().getContentResolver().delete(AppVariant.getImageContentUri(this, currentPath2), null, null);
                    } else {
                        getApplicationContext().getContentResolver().delete(AppVariant.getVideoContentUri(this, currentPath2), null, null);
                    }
                    // With more than one path the entry at deletePosition is removed and the list
                    // stays open; with one path or none the viewer closes and the album is
                    // reopened instead.
                    if (imagePaths != null && imagePaths.size() > 1) {
                        // Removing the last entry re-attaches the adapter and moves the snap index
                        // back one, so it does not point past the shortened list. Example: 5
                        // paths, deletePosition 4, new index 3 in a list of 4.
                        if(deletePosition == imagePaths.size() - 1){
                            imagePaths.remove(deletePosition);
                            cardAdapter.setData(imagePaths);
                            cardAdapter.notifyDataSetChanged();
                            recyclerView.setAdapter(cardAdapter);
                            // Hides the list for the 100 ms before the snap helper is re-attached,
                            // avoiding a visible jump; with one path left it stays visible.
                            if(imagePaths.size() > 1)recyclerView.setAlpha(0.0f);
                            recyclerView.postDelayed(new Runnable() {
                                public void run() {
                                    // Reads deletePosition when the runnable runs, 100 ms later,
                                    // not when it is posted.
                                    snapHelper.currentIndex = deletePosition-1;
                                    snapHelper.attachToRecyclerView(recyclerView);
                                    recyclerView.setAlpha(1.0f);
                                }
                            }, 100);
                        }else{
                            imagePaths.remove(deletePosition);
                            cardAdapter.setData(imagePaths);
                            cardAdapter.notifyDataSetChanged();
                        }
                    }else{
                        sendBroadcast(new Intent("finish_activity").setPackage(getPackageName()));
                        finish();
                        AlbumConstants.openAlbum(this,1,true,0,folderName);
                    }
                    // Set even when the activity is finishing, after the delete has succeeded.
                    deleted = true;
                    if(AlbumConstants.favoriteItems.size() > 0){
                        int size = AlbumConstants.favoriteItems.size();
                        // walk backwards so a removal does not shift entries still to be checked
                        for (int i1 = size - 1; i1 >= 0; i1--) {
                            if((AlbumConstants.favoriteItems.get(i1)).path.equals(currentPath2)){
                                AlbumConstants.favoriteItems.remove(i1);
                            }
                        }
                    }
                    // The favorite removal must come first, or the icon would still show the
                    // deleted path as a favorite.
                    refreshCurrentImageState();
                    updateEditAndBurstViews();
                } catch (Exception e) {
                    int toastMode = ToastUtil.mode;
                    ToastUtil.makeText(MainS23GalaxyShowProductionImageActivity.this, MainS23GalaxyShowProductionImageActivity.this.getResources().getText(R.string.error), 0).show();
                }
            }
        }
    }
}
