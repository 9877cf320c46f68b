/*
 * Drives a row of eleven sticker category tabs from three parallel arrays, tabIcons, selectedIcons
 * and tabUrls, all indexed by tab position. Positions 0 to 7 are built in and show no download
 * controls. Positions 8, 9 and 10 each map to a pack, "wave", "emojis" or "other", whose state is
 * a string in the default shared preferences that is recomputed on every bind from whether the
 * pack's directory exists under EffectPaths.getStickerDir(). Each position gets a click listener
 * class, and showDownloadDialog starts an OkGo GET tagged with the position while a non-cancelable
 * progress dialog is shown. resetDownloadState cancels by those same tags and closes that dialog.
 */
package com.camera.iphone11.pro.ui;

import com.lzy.okgo.OkGo;
import com.blankj.utilcode.util.SizeUtils;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.camera.iphone11.pro.R;
import com.base.common.loading.RotateLoading;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.lzy.okgo.request.GetRequest;

import app.effect.model.EffectPaths;
import app.ui.listeners.BuiltinTabClickListener;
import app.ui.listeners.WaveTabClickListener;
import app.ui.listeners.StickerClickListener;
import app.ui.listeners.StickerOtherClickListener;
import app.ui.listeners.StickerDownloadCallback;
import app.ui.listeners.CancelDownloadClickListener;
import app.ui.listeners.SleepTimerDismissListener;

import java.io.File;

public class StickerTabAdapter extends RecyclerView.Adapter {
    /**
     * Used for inflation, resources and the default shared preferences.
     */
    public Context context;

    /**
     * Icons for tabs that are not selected. Its length of 11 sets getItemCount, so selectedIcons
     * and tabUrls need at least as many entries.
     */
    public int[] tabIcons = new int[]{
            2131231820,
            2131231816,
            2131231822,
            2131231828,
            2131232430,
            R.drawable.ic_noti_permission,
            2131232428,
            2131231826,
            2131231830,
            2131231818,
            2131231824,
    };

    /**
     * Icons for the selected tab, matched to tabIcons by position.
     */
    public int[] selectedIcons = new int[]{
            2131231821,
            2131231817,
            2131231823,
            2131231829,
            2131232431,
            2131232433,
            2131232429,
            2131231827,
            2131231831,
            2131231819,
            2131231825,
    };

    /**
     * The tab highlighted at start. Each bind compares it with the position to choose between the
     * two icon arrays.
     */
    public int selectedIndex = 0;

    /**
     * Only the last three entries are download addresses. The first eight are the literal text
     * "null", not a null reference.
     */
    public String[] tabUrls = new String[]{
            "null",
            "null",
            "null",
            "null",
            "null",
            "null",
            "null",
            "null",
            "https://downloads.example/camera/s20_camera/emoji/wave.zip",
            "https://downloads.example/camera/s20_camera/emoji/emojis.zip",
            "https://downloads.example/camera/s20_camera/emoji/other.zip",

    };

    /**
     * Assigned the same array object as tabUrls in the constructor, so a write through either name
     * is seen through both.
     */
    public String[] urls;

    /**
     * Read by StickerAdapter's click handler. No method in this class changes it.
     */
    public boolean busy = false;

    public OnTabClickListener itemClickListener;

    /**
     * The callback shape for a tab choice: the clicked view, its position and a type string.
     */
    public interface OnTabClickListener {
        void onTabSelected(View view, int position, String type);
    }

    /**
     * Holds the tab icon, the download arrow, the spinning loader and the red dot badge.
     */
    public class TabViewHolder extends RecyclerView.ViewHolder {

        public ImageView tabImage;
        public ImageView downloadIcon;
        public RotateLoading progressBar;
        public View redPoint;

        public TabViewHolder(View itemView) {
            super(itemView);
            tabImage = itemView.findViewById(R.id.sticker_tab);
            downloadIcon = itemView.findViewById(R.id.download_icon);
            progressBar = itemView.findViewById(R.id.progress_bar);
            redPoint = itemView.findViewById(R.id.red_point);
        }
    }

    public StickerTabAdapter(Context context) {
        this.context = context;
        new File(EffectPaths.getStickerDir());

        urls = tabUrls;
    }

    @Override
    public int getItemCount() {
        return tabIcons.length;
    }

    public void resetDownloadState() {
        // Starts at 7, but only 8 to 10 match a branch, so 7 does nothing. A null or "downloading"
        // pack is reset to null, and its request with tag i is passed to OkGo.getInstance().cancelTag, the same
        // tag that showDownloadDialog sets.
        for (int i = 7; i < tabIcons.length; i++) {
            if (i == 8) {
                String waveResult = PreferenceManager.getDefaultSharedPreferences(context).getString("wave", null);
                if (waveResult == null) {
                    OkGo.getInstance().cancelTag(i);
                    // Putting null removes the key, so a later getString with a null default
                    // returns null.
                    PreferenceManager.getDefaultSharedPreferences(context).edit().putString("wave", null).apply();
                } else if (waveResult.equals("downloading")) {
                    OkGo.getInstance().cancelTag(i);
                    PreferenceManager.getDefaultSharedPreferences(context).edit().putString("wave", null).apply();
                }
            } else if (i == 9) {
                String emojizResult = PreferenceManager.getDefaultSharedPreferences(context).getString("emojis", null);
                if (emojizResult == null) {
                    OkGo.getInstance().cancelTag(i);
                    PreferenceManager.getDefaultSharedPreferences(context).edit().putString("emojis", null).apply();
                } else if (emojizResult.equals("downloading")) {
                    OkGo.getInstance().cancelTag(i);
                    PreferenceManager.getDefaultSharedPreferences(context).edit().putString("emojis", null).apply();
                }
            } else if (i == 10) {
                String otherResult = PreferenceManager.getDefaultSharedPreferences(context).getString("other", null);
                if (otherResult == null) {
                    OkGo.getInstance().cancelTag(i);
                    PreferenceManager.getDefaultSharedPreferences(context).edit().putString("other", null).apply();
                } else if (otherResult.equals("downloading")) {
                    OkGo.getInstance().cancelTag(i);
                    PreferenceManager.getDefaultSharedPreferences(context).edit().putString("other", null).apply();
                }
            }
        }
        // The dialog is closed after the requests are cancelled. notifyDataSetChanged then rebinds
        // every tab, so each pack's icons are recomputed from its directory.
        if (downloadDialog != null && downloadDialog.isShowing()) {
            downloadDialog.dismiss();
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int index) {
        // Holders come only from createTabHolder, so this cast holds.
        TabViewHolder tabViewHolder = (TabViewHolder) holder;
        try {
            // Here index equals selectedIndex, so selectedIcons[selectedIndex] is the entry for
            // this position.
            if (index == selectedIndex) {
                tabViewHolder.tabImage.setImageResource(selectedIcons[selectedIndex]);
            } else {
                tabViewHolder.tabImage.setImageResource(tabIcons[index]);
            }
            // Only tab 3 carries the red dot. It stays visible until the boolean
            // "clear_summer_red_point" is true, and nothing in this class sets it.
            if (index == 3) {
                boolean clearSummerRedPoint = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("clear_summer_red_point", false);
                if (clearSummerRedPoint) {
                    tabViewHolder.redPoint.setVisibility(View.GONE);
                } else {
                    tabViewHolder.redPoint.setVisibility(View.VISIBLE);
                }
            } else {
                tabViewHolder.redPoint.setVisibility(View.GONE);
            }
            // Built-in tabs need no download, so the loader is stopped and both download views are
            // hidden.
            if (index <= 7) {
                tabViewHolder.progressBar.setVisibility(View.INVISIBLE);
                tabViewHolder.progressBar.stop();
                tabViewHolder.downloadIcon.setVisibility(View.GONE);
            } else if (index == 8) { //wave
                // The preference is first overwritten from the file system: an existing "wave"
                // directory makes it "downloaded", and anything else makes it null.
                File file = new File(EffectPaths.getStickerDir() + File.separator + "wave");
                if (file.exists() && file.isDirectory()) {
                    PreferenceManager.getDefaultSharedPreferences(context).edit().putString("wave", "downloaded").apply();
                } else {
                    PreferenceManager.getDefaultSharedPreferences(context).edit().putString("wave", null).apply();
                }

                // apply updates the in-memory preferences at once, so this read returns the value
                // just written. Example: with no directory it reads null, the loader stops and the
                // download icon shows. With the directory present it reads "downloaded" and both
                // views are hidden.
                String waveResult = PreferenceManager.getDefaultSharedPreferences(context).getString("wave", null);

                if (waveResult != null && waveResult.equals("downloading")) {
                    tabViewHolder.progressBar.setVisibility(View.VISIBLE);
                    tabViewHolder.progressBar.start();
                    tabViewHolder.downloadIcon.setVisibility(View.GONE);
                } else if (waveResult != null && waveResult.equals("downloaded")) {
                    tabViewHolder.progressBar.setVisibility(View.INVISIBLE);
                    tabViewHolder.progressBar.stop();
                    tabViewHolder.downloadIcon.setVisibility(View.GONE);
                } else {
                    tabViewHolder.progressBar.setVisibility(View.INVISIBLE);
                    tabViewHolder.progressBar.stop();
                    tabViewHolder.downloadIcon.setVisibility(View.VISIBLE);
                }
            } else if (index == 9) { //emojis
                // Same steps as the wave tab, using the "emojis" directory and key.
                File file = new File(EffectPaths.getStickerDir() + File.separator + "emojis");
                if (file.exists() && file.isDirectory()) {
                    PreferenceManager.getDefaultSharedPreferences(context).edit().putString("emojis", "downloaded").apply();
                } else {
                    PreferenceManager.getDefaultSharedPreferences(context).edit().putString("emojis", null).apply();
                }

                String emojisResult = PreferenceManager.getDefaultSharedPreferences(context).getString("emojis", null);

                if (emojisResult != null && emojisResult.equals("downloading")) {
                    tabViewHolder.progressBar.setVisibility(View.VISIBLE);
                    tabViewHolder.progressBar.start();
                    tabViewHolder.downloadIcon.setVisibility(View.GONE);
                } else if (emojisResult != null && emojisResult.equals("downloaded")) {
                    tabViewHolder.progressBar.setVisibility(View.INVISIBLE);
                    tabViewHolder.progressBar.stop();
                    tabViewHolder.downloadIcon.setVisibility(View.GONE);
                } else {
                    tabViewHolder.progressBar.setVisibility(View.INVISIBLE);
                    tabViewHolder.progressBar.stop();
                    tabViewHolder.downloadIcon.setVisibility(View.VISIBLE);
                }
            } else if (index == 10) { //other
                // Same steps again, using the "other" directory and key.
                File file = new File(EffectPaths.getStickerDir() + File.separator + "other");
                if (file.exists() && file.isDirectory()) {
                    PreferenceManager.getDefaultSharedPreferences(context).edit().putString("other", "downloaded").apply();
                } else {
                    PreferenceManager.getDefaultSharedPreferences(context).edit().putString("other", null).apply();
                }

                String otherResult = PreferenceManager.getDefaultSharedPreferences(context).getString("other", null);

                if (otherResult != null && otherResult.equals("downloading")) {
                    tabViewHolder.progressBar.setVisibility(View.VISIBLE);
                    tabViewHolder.progressBar.start();
                    tabViewHolder.downloadIcon.setVisibility(View.GONE);
                } else if (otherResult != null && otherResult.equals("downloaded")) {
                    tabViewHolder.progressBar.setVisibility(View.INVISIBLE);
                    tabViewHolder.progressBar.stop();
                    tabViewHolder.downloadIcon.setVisibility(View.GONE);
                } else {
                    tabViewHolder.progressBar.setVisibility(View.INVISIBLE);
                    tabViewHolder.progressBar.stop();
                    tabViewHolder.downloadIcon.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
        }

        // Listeners are attached outside the try, so a tab whose views failed to update is still
        // clickable. Positions 0 to 7 share BuiltinTabClickListener, and 8, 9 and 10 each get
        // their own class, all given this adapter, the position and the holder.
        if (index <= 7) {
            tabViewHolder.itemView.setOnClickListener(new BuiltinTabClickListener(this, index, tabViewHolder));
        } else if (index == 8) {
            tabViewHolder.itemView.setOnClickListener(new WaveTabClickListener(this, index, tabViewHolder));
        } else if (index == 9) {
            tabViewHolder.itemView.setOnClickListener(new StickerClickListener(this, index, tabViewHolder));
        } else if (index == 10) {
            tabViewHolder.itemView.setOnClickListener(new StickerOtherClickListener(this, index, tabViewHolder));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createTabHolder(parent);
    }

    public TabViewHolder createTabHolder(ViewGroup parent) {
        // Passes the parent for layout parameters but false for attachToRoot, since RecyclerView
        // attaches item views itself.
        final View view = LayoutInflater.from(context).inflate(R.layout.sticker_tab_item_layout, parent, false);
        return new TabViewHolder(view);
    }

    public void setOnItemClickListener(OnTabClickListener listener) {
        this.itemClickListener = listener;
    }


    /**
     * Replaced on each showDownloadDialog call. resetDownloadState closes whichever dialog is held
     * here.
     */
    public Dialog downloadDialog;

    /**
     * Static, so the adapter is passed in explicitly. Everything runs in one try that swallows
     * exceptions. A failure before the request line starts no download, and a failure after it
     * leaves the download running without the final window settings.
     */
    public static void showDownloadDialog(StickerTabAdapter stickerTabAdapter, TabViewHolder tabViewHolder, int index, String name) {
        try {
            // Captured before the dialog is built and handed to the download callback.
            long startTime = System.currentTimeMillis();
            View view = View.inflate(stickerTabAdapter.context, R.layout.dialog_download, null);
            ImageView logo = view.findViewById(R.id.logo);
            ImageView close = view.findViewById(R.id.close);
            MarqueeTextView textView = view.findViewById(R.id.content);
            NumberProgressBar progressBar = view.findViewById(R.id.number_bar);
            progressBar.setReachedBarColor(stickerTabAdapter.context.getResources().getColor(R.color.s10_accent_color));
            progressBar.setProgressTextColor(stickerTabAdapter.context.getResources().getColor(R.color.s10_accent_color));
            // Uses the unselected icon of the tab at index.
            logo.setImageResource(stickerTabAdapter.tabIcons[index]);

            stickerTabAdapter.downloadDialog = new Dialog(stickerTabAdapter.context);
            stickerTabAdapter.downloadDialog.setContentView(view);
            stickerTabAdapter.downloadDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // The title divider is looked up by resource name and recoloured only if a view is
            // found.
            int dividerId = stickerTabAdapter.context.getResources().getIdentifier("android:id/titleDivider", null, null);
            View divider = stickerTabAdapter.downloadDialog.findViewById(dividerId);
            if (divider != null) {
                divider.setBackgroundColor(Color.TRANSPARENT);
            }
            // For index 8 this is the wave pack address. The tag set next is the key that
            // resetDownloadState cancels with.
            String url = stickerTabAdapter.urls[index];
            GetRequest<File> request = new GetRequest<>(url);
            // The callback is given the "camera" folder inside the app's files directory and the
            // file name name plus ".zip". For example, name "wave" gives camera/wave.zip.
            request.tag(index)
                    .execute(new StickerDownloadCallback(stickerTabAdapter, stickerTabAdapter.context.getFilesDir().getAbsolutePath() + File.separator + "camera", name + ".zip", tabViewHolder, name, index, textView, progressBar, startTime));
            // The close button passes the same index and name to CancelDownloadClickListener.
            close.setOnClickListener(new CancelDownloadClickListener(stickerTabAdapter, index, tabViewHolder, name));

            stickerTabAdapter.downloadDialog.setOnDismissListener(new SleepTimerDismissListener(stickerTabAdapter));
            // Layout params are changed after show because the window attributes are applied from
            // here; width is 305 scaled through SizeUtils.dp2px.
            stickerTabAdapter.downloadDialog.show();
            WindowManager.LayoutParams params = stickerTabAdapter.downloadDialog.getWindow().getAttributes();
            // 305 dp converted to pixels and rounded. At a density of 2.0 this is 610 pixels.
            params.width = Math.round(SizeUtils.dp2px(305.0F));
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER_VERTICAL;
            // With both flags off, neither the Back key nor a touch outside the window closes the
            // dialog.
            stickerTabAdapter.downloadDialog.setCancelable(false);
            stickerTabAdapter.downloadDialog.setCanceledOnTouchOutside(false);
            stickerTabAdapter.downloadDialog.getWindow().setAttributes(params);
        } catch (Exception e) {
        }
    }

}
