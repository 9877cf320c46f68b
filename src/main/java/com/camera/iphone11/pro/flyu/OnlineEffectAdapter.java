/*
 * Backs a RecyclerView of 44 effect packs, each row showing a bundled thumbnail and one of three
 * states: a spinner while downloading, nothing extra once downloaded, or a download icon when
 * absent. Each item index maps to a pack name: local_1 to local_15 for indexes 0 to 14, and
 * 50109_12 to 50109_40 for indexes 15 to 43. That name keys a SharedPreferences string, a folder
 * under cacheDir and the zip file name. Binding first syncs the preference with whether the
 * unzipped folder exists, then reads it back to pick the row state, and hands taps to a click
 * listener object. showDownloadDialog opens a progress dialog and starts a GET request tagged with
 * the item index, while resetDownloads cancels unfinished downloads by that index, closes the
 * dialog and rebinds every row.
 */
package com.camera.iphone11.pro.flyu;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.camera.iphone11.pro.R;
import com.base.common.loading.RotateLoading;
import com.camera.iphone11.pro.ui.MarqueeTextView;
import com.camera.iphone11.pro.ui.VelleLinApplication;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.lzy.okgo.request.GetRequest;

import app.effect.listener.CancelEffectClickListener;
import app.effect.listener.EffectDismissListener;
import app.effect.listener.LocalEffectClickListener;
import app.effect.listener.LocalEffectDownloadCallback;
import app.effect.listener.PrefixDownloadCallback;
import app.effect.listener.PrefixEffectClickListener;
import app.effect.model.EffectCatalog;
import app.effect.model.EffectPaths;
import app.math.CommonUtils;
import app.util.DensityUtils;
import app.net.download.DownloadManager;

import java.io.File;

/**
 * Uses the raw RecyclerView.Adapter type, so onBindViewHolder casts each holder to
 * EffectViewHolder; the cast holds because every holder comes from createViewHolder.
 */
public class OnlineEffectAdapter extends RecyclerView.Adapter
{
    /**
     * Replaced with the application instance in onBindViewHolder when null; the static
     * showDownloadDialog also uses it to inflate views and read resources.
     */
    public Context context;
    /**
     * Index of the highlighted row, or -1 for none; only the row whose index equals it gets the
     * selected background.
     */
    public int selectedPosition = -1;

    /**
     * Set through setOnEffectChangeListener; this class only stores it.
     */
    public EffectChangeListener changeListener;
    public interface EffectChangeListener
    {
        void onOnlineEffectSelected(EffectCatalog.FilterItem item);
    }

    /**
     * Holds the views createViewHolder looks up once, so binding does not search the layout again.
     */
    public class EffectViewHolder extends RecyclerView.ViewHolder
    {
        public ImageView thumbImage;
        public FrameLayout rootLayout;
        public FrameLayout imagePanel;

        public ImageView downloadIcon;
        public RotateLoading progressBar;

        public EffectViewHolder(View itemView)
        {
            super(itemView);
        }
    }

    /**
     * The one download dialog; showDownloadDialog replaces it on every call, and resetDownloads
     * dismisses it when it is showing.
     */
    public Dialog dialog;

    /**
     * One thumbnail per row: its length is the item count, and index i lines up with urls[i].
     * There are 15 local entries followed by 29 numbered ones.
     */
    public int[] thumbResIds = {R.drawable.sticker_local_1, R.drawable.sticker_local_2, R.drawable.sticker_local_3, R.drawable.sticker_local_4, R.drawable.sticker_local_5, R.drawable.sticker_local_6,
            R.drawable.sticker_local_7, R.drawable.sticker_local_8, R.drawable.sticker_local_9, R.drawable.sticker_local_10, R.drawable.sticker_local_11, R.drawable.sticker_local_12,
            R.drawable.sticker_local_13, R.drawable.sticker_local_14, R.drawable.sticker_local_15,
            R.drawable.sticker_50109_12, R.drawable.sticker_50109_13, R.drawable.sticker_50109_14, R.drawable.sticker_50109_15, R.drawable.sticker_50109_16, R.drawable.sticker_50109_17,
            R.drawable.sticker_50109_18, R.drawable.sticker_50109_19, R.drawable.sticker_50109_20, R.drawable.sticker_50109_21, R.drawable.sticker_50109_22, R.drawable.sticker_50109_23,
            R.drawable.sticker_50109_24, R.drawable.sticker_50109_25, R.drawable.sticker_50109_26, R.drawable.sticker_50109_27, R.drawable.sticker_50109_28, R.drawable.sticker_50109_29,
            R.drawable.sticker_50109_30, R.drawable.sticker_50109_31, R.drawable.sticker_50109_32, R.drawable.sticker_50109_33, R.drawable.sticker_50109_34, R.drawable.sticker_50109_35,
            R.drawable.sticker_50109_36, R.drawable.sticker_50109_37, R.drawable.sticker_50109_38, R.drawable.sticker_50109_39, R.drawable.sticker_50109_40
    };

    /**
     * Zip sources in the same order as thumbResIds: indexes 0 to 14 hold local_1 to local_15, and
     * indexes 15 to 43 hold 50109_12 to 50109_40.
     */
    public String[] downloadUrls = {"https://assets.example/camera/s20_camera/dynamic_map/local_1.zip",  "https://assets.example/camera/s20_camera/dynamic_map/local_2.zip", "https://assets.example/camera/s20_camera/dynamic_map/local_3.zip", "https://assets.example/camera/s20_camera/dynamic_map/local_4.zip", "https://assets.example/camera/s20_camera/dynamic_map/local_5.zip", "https://assets.example/camera/s20_camera/dynamic_map/local_6.zip", "https://assets.example/camera/s20_camera/dynamic_map/local_7.zip", "https://assets.example/camera/s20_camera/dynamic_map/local_8.zip", "https://assets.example/camera/s20_camera/dynamic_map/local_9.zip", "https://assets.example/camera/s20_camera/dynamic_map/local_10.zip",
            "https://assets.example/camera/s20_camera/dynamic_map/local_11.zip", "https://assets.example/camera/s20_camera/dynamic_map/local_12.zip", "https://assets.example/camera/s20_camera/dynamic_map/local_13.zip", "https://assets.example/camera/s20_camera/dynamic_map/local_14.zip", "https://assets.example/camera/s20_camera/dynamic_map/local_15.zip",
            "https://assets.example/camera/s20_camera/dynamic_map/50109_12.zip", "https://assets.example/camera/s20_camera/dynamic_map/50109_13.zip", "https://assets.example/camera/s20_camera/dynamic_map/50109_14.zip", "https://assets.example/camera/s20_camera/dynamic_map/50109_15.zip",
            "https://assets.example/camera/s20_camera/dynamic_map/50109_16.zip", "https://assets.example/camera/s20_camera/dynamic_map/50109_17.zip", "https://assets.example/camera/s20_camera/dynamic_map/50109_18.zip", "https://assets.example/camera/s20_camera/dynamic_map/50109_19.zip", "https://assets.example/camera/s20_camera/dynamic_map/50109_20.zip",
            "https://assets.example/camera/s20_camera/dynamic_map/50109_21.zip", "https://assets.example/camera/s20_camera/dynamic_map/50109_22.zip", "https://assets.example/camera/s20_camera/dynamic_map/50109_23.zip", "https://assets.example/camera/s20_camera/dynamic_map/50109_24.zip", "https://assets.example/camera/s20_camera/dynamic_map/50109_25.zip",
            "https://assets.example/camera/s20_camera/dynamic_map/50109_26.zip", "https://assets.example/camera/s20_camera/dynamic_map/50109_27.zip", "https://assets.example/camera/s20_camera/dynamic_map/50109_28.zip", "https://assets.example/camera/s20_camera/dynamic_map/50109_29.zip", "https://assets.example/camera/s20_camera/dynamic_map/50109_30.zip",
            "https://assets.example/camera/s20_camera/dynamic_map/50109_31.zip", "https://assets.example/camera/s20_camera/dynamic_map/50109_32.zip", "https://assets.example/camera/s20_camera/dynamic_map/50109_33.zip", "https://assets.example/camera/s20_camera/dynamic_map/50109_34.zip", "https://assets.example/camera/s20_camera/dynamic_map/50109_35.zip",
            "https://assets.example/camera/s20_camera/dynamic_map/50109_36.zip", "https://assets.example/camera/s20_camera/dynamic_map/50109_37.zip", "https://assets.example/camera/s20_camera/dynamic_map/50109_38.zip", "https://assets.example/camera/s20_camera/dynamic_map/50109_39.zip", "https://assets.example/camera/s20_camera/dynamic_map/50109_40.zip",
    };

    /**
     * Points at the same array as downloadUrls, assigned in the constructor; showDownloadDialog
     * reads URLs through this field.
     */
    public String[] urls;

    /**
     * Folder in which onBindViewHolder looks for an unzipped subfolder named after each pack to
     * decide that the pack is downloaded.
     */
    public File cacheDir;

    public OnlineEffectAdapter(Context context)
    {
        this.context = context;
        cacheDir = new File(EffectPaths.getOnlineEffectDir());
        urls = downloadUrls;
    }

    /**
     * Walks every row and, for each pack whose preference is unset or still "downloading", writes
     * null for it through CommonUtils and cancels the download for that row index. Packs marked
     * "downloaded" are left alone. It then closes the dialog and rebinds all rows, which syncs
     * their states with the folders on disk again.
     */
    public void resetDownloads() {
        for (int i = 0; i < thumbResIds.length; i ++) {
            // Same index mapping as onBindViewHolder: indexes below 15 are local packs numbered
            // from 1, so index 0 gives local_1.
            if (i < 15) {
                int pos = i + 1;
                final String md5_fileName = "local_" + pos;
                String value = PreferenceManager.getDefaultSharedPreferences(context).getString(md5_fileName, null);
                if (value == null) {
                    CommonUtils.putStringWithIndexKey("local_", pos, PreferenceManager.getDefaultSharedPreferences(context).edit(), null);
                    // i is the row index, the same number showDownloadDialog passes to tag() on
                    // the request.
                    DownloadManager.instance.cancelDownload(i);
                } else if (value.equals("downloading")) {
                    CommonUtils.putStringWithIndexKey("local_", pos, PreferenceManager.getDefaultSharedPreferences(context).edit(), null);
                    DownloadManager.instance.cancelDownload(i);
                }
            } else {
                // Indexes from 15 onward map to numbers starting at 12: index 15 gives 50109_12,
                // and index 43 gives 50109_40.
                int pos = 12 + i -15;
                final String md5_fileName = "50109_" + pos;
                String value = PreferenceManager.getDefaultSharedPreferences(context).getString(md5_fileName, null);
                if (value == null) {
                    CommonUtils.putStringWithIndexKey("50109_", pos, PreferenceManager.getDefaultSharedPreferences(context).edit(), null);
                    DownloadManager.instance.cancelDownload(i);
                } else if (value.equals("downloading")) {
                    CommonUtils.putStringWithIndexKey("50109_", pos, PreferenceManager.getDefaultSharedPreferences(context).edit(), null);
                    DownloadManager.instance.cancelDownload(i);
                }
            }
        }
        // The dialog may never have been created or may already be closed, so it is dismissed only
        // when present and showing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Rebinds every row so each one shows the reset state.
        notifyDataSetChanged();
    }

    /**
     * Inflates with attachToRoot false so RecyclerView can add the view itself; only the five
     * holder fields are kept.
     */
    public EffectViewHolder createViewHolder(final ViewGroup parent)
    {
        View itemView = LayoutInflater.from(context).inflate(R.layout.online_effect_item_layout, parent, false);
        EffectViewHolder holder = new EffectViewHolder(itemView);
        holder.thumbImage = itemView.findViewById(R.id.effect_thumb_image);
        holder.rootLayout = itemView.findViewById(R.id.effect_root);
        holder.imagePanel = itemView.findViewById(R.id.effect_img_panel);

        holder.downloadIcon = itemView.findViewById(R.id.download_icon);
        holder.progressBar = itemView.findViewById(R.id.progress_bar);
        TextView downloadingPercentText = itemView.findViewById(R.id.download_progress);
        ImageView ImageViewQuality = itemView.findViewById(R.id.prime_video);
        ImageView PrimeIcon = itemView.findViewById(R.id.prime_icon);
        return holder;
    }

    /**
     * viewType is not used: every row gets the same layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType)
    {
        return createViewHolder(parent);
    }

    /**
     * The base class returns 0, so all rows share a single view type.
     */
    @Override
    public int getItemViewType(int position) {

        return super.getItemViewType(position);
    }

    public void setOnEffectChangeListener(EffectChangeListener listener)
    {
        this.changeListener = listener;
    }

    /**
     * With -1 no index matches, so rebinding every row removes the highlight.
     */
    public void clearSelection() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * The thumbnail array sets the row count, so thumbResIds and urls must stay the same length.
     */
    @Override
    public int getItemCount()
    {
        return thumbResIds.length;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position)
    {
        final EffectViewHolder effectViewHolder = (EffectViewHolder) holder;
        // Falls back to the application instance so the preference reads below still have a
        // Context.
        if (context == null) {
            context = VelleLinApplication.app;
        }

        // Any exception from setting the thumbnail is swallowed, so the row still binds its state
        // and click handler.
        try {
            effectViewHolder.thumbImage.setBackgroundResource(thumbResIds[position]);
        } catch (Exception e) {

        }

        if (position == selectedPosition)
        {
            effectViewHolder.imagePanel.setBackgroundResource(R.drawable.effect_item_selected_bg);
        }
        else
        {
            // Resource 0 clears the background, which removes a highlight left on a recycled
            // holder.
            effectViewHolder.imagePanel.setBackgroundResource(0);
        }

        // The first 15 items are the "local_1".."local_15" packs, the rest map to "50109_12" onwards.
        if (position < 15) {
            // Pack numbers start at 1: position 4 gives pos 5 and the name "local_5".
            int pos = position + 1;
            final String fileName = "local_" + pos;
            // The pack counts as present only if this path exists and is a directory; a plain file
            // with that name does not count.
            File fileUnzip = new File(cacheDir + File.separator + fileName);
            if(fileUnzip.exists() && fileUnzip.isDirectory()){
                // Writes "downloaded" when the folder exists and null otherwise, and only then
                // reads the preference under fileName to choose the row state.
                CommonUtils.putStringWithIndexKey("local_", pos, PreferenceManager.getDefaultSharedPreferences(context).edit(), "downloaded");
            } else {
                CommonUtils.putStringWithIndexKey("local_", pos, PreferenceManager.getDefaultSharedPreferences(context).edit(), null);;
            }

            String value = PreferenceManager.getDefaultSharedPreferences(context).getString(fileName, null);

            // Three states: "downloading" shows and starts the spinner, "downloaded" hides both
            // the spinner and the download icon, and anything else, null included, shows the
            // download icon.
            if ((value != null) && value.equals("downloading")) {
                effectViewHolder.progressBar.setVisibility(View.VISIBLE);
                effectViewHolder.progressBar.start();
                effectViewHolder.downloadIcon.setVisibility(View.GONE);
            } else if ((value != null) && value.equals("downloaded")) {
                effectViewHolder.progressBar.setVisibility(View.GONE);
                effectViewHolder.progressBar.stop();
                effectViewHolder.downloadIcon.setVisibility(View.GONE);
            } else {
                effectViewHolder.progressBar.setVisibility(View.GONE);
                effectViewHolder.progressBar.stop();
                effectViewHolder.downloadIcon.setVisibility(View.VISIBLE);
            }

            // A new listener on every bind carries the pack number, row index and holder, so a
            // recycled holder always acts for the row it now shows.
            effectViewHolder.rootLayout.setOnClickListener(new LocalEffectClickListener(this, pos, position, effectViewHolder));
        } else {
            // Position 20 gives 12 + 20 - 15 = 17, and so the name "50109_17".
            int pos = 12 + position - 15;
            final String fileName = "50109_" + pos;
            File fileUnzip = new File(cacheDir + File.separator + fileName);
            if(fileUnzip.exists() && fileUnzip.isDirectory()){
                CommonUtils.putStringWithIndexKey("50109_", pos, PreferenceManager.getDefaultSharedPreferences(context).edit(), "downloaded");
            } else {
                CommonUtils.putStringWithIndexKey("50109_", pos, PreferenceManager.getDefaultSharedPreferences(context).edit(), null);;
            }

            String value = PreferenceManager.getDefaultSharedPreferences(context).getString(fileName, null);

            // Same three-way choice as the local branch, driven by the numbered pack's preference.
            if ((value != null) && value.equals("downloading")) {
                effectViewHolder.progressBar.setVisibility(View.VISIBLE);
                effectViewHolder.progressBar.start();
                effectViewHolder.downloadIcon.setVisibility(View.GONE);
            } else if ((value != null) && value.equals("downloaded")) {
                effectViewHolder.progressBar.setVisibility(View.GONE);
                effectViewHolder.progressBar.stop();
                effectViewHolder.downloadIcon.setVisibility(View.GONE);
            } else {
                effectViewHolder.progressBar.setVisibility(View.GONE);
                effectViewHolder.progressBar.stop();
                effectViewHolder.downloadIcon.setVisibility(View.VISIBLE);
            }

            // Numbered packs get their own listener type, built with the same pack number, index
            // and holder arguments.
            effectViewHolder.rootLayout.setOnClickListener(new PrefixEffectClickListener(this, pos, position, effectViewHolder));
        }
    }

    /**
     * Builds the progress dialog for one row, stores it in adapter.dialog, starts the download and
     * shows the dialog. position selects the thumbnail and URL, and pos names the zip file.
     */
    public static void showDownloadDialog(final OnlineEffectAdapter adapter, final EffectViewHolder effectViewHolder,
                                           final int position, final int pos) {
        // Recorded once before the request is built and passed to the download callback.
        final long lastTime = System.currentTimeMillis();
        View dialogView = View.inflate(adapter.context, R.layout.dialog_download, null);
        ImageView logo = dialogView.findViewById(R.id.logo);
        ImageView cancel = dialogView.findViewById(R.id.close);
        // Despite its name this is the dialog's content text view; it and the progress bar go to
        // the callback.
        final MarqueeTextView context = dialogView.findViewById(R.id.content);
        final NumberProgressBar bar = dialogView.findViewById(R.id.number_bar);
        // Gives the progress bar's filled part and its percentage text the app's accent color.
        bar.setReachedBarColor(adapter.context.getResources().getColor(R.color.s10_accent_color));
        bar.setProgressTextColor(adapter.context.getResources().getColor(R.color.s10_accent_color));
        logo.setImageResource(adapter.thumbResIds[position]);
        adapter.dialog = new Dialog(adapter.context);
        adapter.dialog.setContentView(dialogView);
        adapter.dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // Looks up the platform title divider by name and makes it transparent only when the
        // dialog's window actually contains it.
        int dividerId = adapter.context.getResources().getIdentifier("android:id/titleDivider", null, null);
        View divider = adapter.dialog.findViewById(dividerId);
        if (divider != null) {
            divider.setBackgroundColor(Color.TRANSPARENT);
        }
        // Both branches download into the "camera" folder under the app's internal files
        // directory; only the zip prefix and the callback type differ.
        if (position < 15) {
            String url = adapter.urls[position];
            final String fileName = CommonUtils.concatStringIntString("local_", pos, ".zip");
            final String filePath = CommonUtils.appendTwoAndGet(new StringBuilder().append(adapter.context.getFilesDir().getAbsolutePath()), File.separator, "camera");
            // The request tag is the row index, the same number resetDownloads passes to
            // DownloadManager.cancelDownload.
            new GetRequest<File>(url)
                    .tag(position)
                    .execute(new LocalEffectDownloadCallback(adapter, filePath, fileName, effectViewHolder, pos, position, context, bar, lastTime));
        } else {
            String url = adapter.urls[position];
            final String fileName = CommonUtils.concatStringIntString("50109_", pos, ".zip");
            final String filePath = CommonUtils.appendTwoAndGet(new StringBuilder().append(adapter.context.getFilesDir().getAbsolutePath()), File.separator, "camera");
            new GetRequest<File>(url)
                    .tag(position)
                    .execute(new PrefixDownloadCallback(adapter, filePath, fileName, effectViewHolder, pos, position, context, bar, lastTime));
        }

        // The close button's listener gets the adapter, row index, holder and pack number.
        cancel.setOnClickListener(new CancelEffectClickListener(adapter, position, effectViewHolder, pos));
        // The dismiss listener is given the adapter, whatever closes the dialog.
        adapter.dialog.setOnDismissListener(new EffectDismissListener(adapter));
        // The window size is set after show(), once the dialog's window exists. Any exception
        // raised here is swallowed, so a failed show does not crash the app.
        try {
            adapter.dialog.show();
            WindowManager.LayoutParams params = adapter.dialog.getWindow().getAttributes();
            // Fixed width of 305 dp, converted by DensityUtils and rounded to whole pixels, with
            // height following the content.
            params.width = Math.round(DensityUtils.dpToPx(305.0F));
            params.height = FrameLayout.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER_VERTICAL;
            // Back presses and outside touches leave the dialog open; it closes only through
            // dismiss(), as resetDownloads does.
            adapter.dialog.setCancelable(false);
            adapter.dialog.setCanceledOnTouchOutside(false);
            adapter.dialog.getWindow().setAttributes(params);
        } catch (Exception e) {

        }
    }
}
