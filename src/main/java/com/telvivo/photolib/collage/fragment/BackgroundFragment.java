/*
 * Drives the background panel by sending broadcasts limited to this app's package, leaving the
 * changes to the background itself to the receivers of those broadcasts. Fill broadcasts carry a
 * position and a filePath, and color broadcasts carry a position and a bgColor int.
 * startBackgroundEditing sets mode 4, raises the pager to 100dp and, after 200 ms, clicks the
 * color button and then broadcasts a save. resetBackground broadcasts a restore, shrinks the pager
 * to 50dp and then broadcasts a return to main. onSuccess treats its path as hex color digits,
 * while onFailure forwards its path as a fill file.
 */
package com.telvivo.photolib.collage.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import lib.base.common.RecyclerUtils;
import app.util.DensityUtils;

public class BackgroundFragment extends com.brinelin.imageeditlibrary.editimage.fragment.BackgroundFragment {

    /**
     * Used both as the adapter's selected index and as the position extra whenever a list is
     * reset.
     */
    public final static int DEFAULT_POSITION = 0;

    /**
     * Each show*List method selects item 0 in its adapter and broadcasts a fill with an empty
     * filePath; only showColorList resets to a color instead.
     */
    @Override
    public void showMorandiList() {
        morandiAdapter.selectedIndex = DEFAULT_POSITION;
        morandiAdapter.notifyDataSetChanged();
        Intent intentPattern = new Intent("receiver_background_set_fill");
        intentPattern.putExtra("position", DEFAULT_POSITION);
        intentPattern.putExtra("filePath", "");
        // setPackage limits delivery to receivers in this app's own package.
        intentPattern.setPackage(getContext().getPackageName());
        getContext().sendBroadcast(intentPattern);
    }

    @Override
    public void showFlowerList() {
        flowerAdapter.selectedIndex = DEFAULT_POSITION;
        flowerAdapter.notifyDataSetChanged();
        Intent intentPattern2 = new Intent("receiver_background_set_fill");
        intentPattern2.putExtra("position", DEFAULT_POSITION);
        intentPattern2.putExtra("filePath", "");
        intentPattern2.setPackage(getContext().getPackageName());
        getContext().sendBroadcast(intentPattern2);
    }

    @Override
    public void showGraphicList() {
        graphicAdapter.selectedIndex = DEFAULT_POSITION;
        graphicAdapter.notifyDataSetChanged();
        Intent intentPattern3 = new Intent("receiver_background_set_fill");
        intentPattern3.putExtra("position", DEFAULT_POSITION);
        intentPattern3.putExtra("filePath", "");
        intentPattern3.setPackage(getContext().getPackageName());
        getContext().sendBroadcast(intentPattern3);
    }

    @Override
    public void showOrnamentationList() {
        ornamentationAdapter.selectedIndex = DEFAULT_POSITION;
        ornamentationAdapter.notifyDataSetChanged();
        Intent intentPattern4 = new Intent("receiver_background_set_fill");
        intentPattern4.putExtra("position", DEFAULT_POSITION);
        intentPattern4.putExtra("filePath", "");
        intentPattern4.setPackage(getContext().getPackageName());
        getContext().sendBroadcast(intentPattern4);
    }

    @Override
    public void showDreamList() {
        dreamAdapter.selectedIndex = DEFAULT_POSITION;
        dreamAdapter.notifyDataSetChanged();
        Intent intentPattern5 = new Intent("receiver_background_set_fill");
        intentPattern5.putExtra("position", DEFAULT_POSITION);
        intentPattern5.putExtra("filePath", "");
        intentPattern5.setPackage(getContext().getPackageName());
        getContext().sendBroadcast(intentPattern5);
    }

    @Override
    public void showGeometryList() {
        geometryAdapter.selectedIndex = DEFAULT_POSITION;
        geometryAdapter.notifyDataSetChanged();
        Intent intentPattern6 = new Intent("receiver_background_set_fill");
        intentPattern6.putExtra("position", DEFAULT_POSITION);
        intentPattern6.putExtra("filePath", "");
        intentPattern6.setPackage(getContext().getPackageName());
        getContext().sendBroadcast(intentPattern6);
    }

    @Override
    public void showFruitList() {
        fruitAdapter.selectedIndex = DEFAULT_POSITION;
        fruitAdapter.notifyDataSetChanged();
        Intent intentPattern7 = new Intent("receiver_background_set_fill");
        intentPattern7.putExtra("position", DEFAULT_POSITION);
        intentPattern7.putExtra("filePath", "");
        intentPattern7.setPackage(getContext().getPackageName());
        getContext().sendBroadcast(intentPattern7);
    }

    @Override
    public void showLightList() {
        lightAdapter.selectedIndex = DEFAULT_POSITION;
        lightAdapter.notifyDataSetChanged();
        Intent intentPattern8 = new Intent("receiver_background_set_fill");
        intentPattern8.putExtra("position", DEFAULT_POSITION);
        intentPattern8.putExtra("filePath", "");
        intentPattern8.setPackage(getContext().getPackageName());
        getContext().sendBroadcast(intentPattern8);
    }

    /**
     * Resets the color list to item 0 and broadcasts plain white (#ffffff) as the background color
     * instead of an empty fill.
     */
    @Override
    public void showColorList() {
        colorAdapter.selectedIndex = DEFAULT_POSITION;
        colorAdapter.notifyDataSetChanged();
        Intent intent = new Intent("receiver_background_set_color");
        intent.putExtra("position", DEFAULT_POSITION);
        intent.putExtra("bgColor", Color.parseColor("#ffffff"));
        intent.setPackage(getContext().getPackageName());
        getContext().sendBroadcast(intent);
    }

    /**
     * Puts the pager back to 50dp full width without sending any broadcast.
     */
    public void resetLayoutHeight(){
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) activity.viewPager.getLayoutParams();
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        params.height = DensityUtils.dpToPx(50.0F);
        activity.viewPager.setLayoutParams(params);
    }

    /**
     * path is hex digits without the '#', so "ff0000" becomes parseColor("#ff0000"). A string that
     * is not a valid color makes parseColor throw before anything is broadcast.
     */
    @Override
    public void onSuccess(int position, String path) {
        Intent intent = new Intent("receiver_background_set_color");
        intent.putExtra("position", position);
        intent.putExtra("bgColor", Color.parseColor("#" + path));
        intent.setPackage(getContext().getPackageName());
        getContext().sendBroadcast(intent);
        RecyclerUtils.scrollToPosition(recyclerView, position);
    }

    /**
     * Sends the asset path as a fill and then scrolls the list so the item at position stays in
     * view.
     */
    @Override
    public void onFailure(int position, String assetPath) {
        Intent intentPattern = new Intent("receiver_background_set_fill");
        intentPattern.putExtra("position", position);
        intentPattern.putExtra("filePath", assetPath);
        intentPattern.setPackage(getContext().getPackageName());
        getContext().sendBroadcast(intentPattern);
        RecyclerUtils.scrollToPosition(recyclerView, position);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling activity makes the delayed task in startBackgroundEditing skip its save
        // broadcast if it runs after destruction.
        activity = null;
    }

    @Override
    public void resetBackground() {
        Intent intentPattern = new Intent("receiver_background_restore_bg");
        intentPattern.setPackage(getContext().getPackageName());
        getContext().sendBroadcast(intentPattern);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) activity.viewPager.getLayoutParams();
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        params.height = DensityUtils.dpToPx(50.0F);
        activity.viewPager.setLayoutParams(params);

        Intent intentPattern2 = new Intent("receiver_back_to_main");
        intentPattern2.setPackage(getContext().getPackageName());
        getContext().sendBroadcast(intentPattern2);
    }

    @Override
    public void startBackgroundEditing() {
        // Nothing happens when activity is null, so a destroyed fragment neither changes the mode
        // nor schedules the delayed task.
        if (activity != null){
            activity.currentMode = 4;
            activity.shareIcon.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) activity.viewPager.getLayoutParams();
            params.width = LinearLayout.LayoutParams.MATCH_PARENT;
            params.height = DensityUtils.dpToPx(100.0F);
            activity.viewPager.setLayoutParams(params);

            // After 200 ms the task clicks colorButton if it exists and then broadcasts the save.
            // activity is checked again because onDestroy may have nulled it during the delay.
            activity.getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (colorButton != null){
                        colorButton.performClick();
                    }
                    if (activity != null){
                        Intent intentPattern = new Intent("receiver_background_save_bg");
                        intentPattern.setPackage(activity.getPackageName());
                        activity.sendBroadcast(intentPattern);
                    }
                }
            }, 200);
        }
    }
}
