/*
 * Shows a RecyclerView of frame effects. The row count comes from NetworkUtil.frameCount, and each
 * row is drawn from a bundled drawable plus a download state string read from default
 * SharedPreferences under "frame_" and a 1-based number. Before reading that key, onBindViewHolder
 * hands CommonUtils.putStringWithIndexKey the prefix, the number and either "downloaded" or null,
 * depending on whether a matching folder exists under the online effect directory. The value it
 * then reads picks between spinner, download icon or neither, and the row gets a click listener
 * from the effect listener package. showDownloadDialog is static and takes the adapter, so outside
 * classes can open the download dialog through it. resetDownloads clears pending keys, cancels
 * their tasks and closes that dialog; dialog, urls and selection are public fields shared with
 * those classes.
 */
package com.camera.iphone11.pro.flyu;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.Glide;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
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

import app.math.CommonUtils;
import app.data.NetworkUtil;
import app.net.download.DownloadManager;
import app.effect.listener.FrameCancelClickListener;
import app.effect.listener.FrameDismissListener;
import app.effect.listener.FrameDownloadCallback;
import app.effect.listener.FrameEffectClickListener;
import app.effect.listener.FrameItemClickListener;
import app.effect.model.EffectCatalog;
import app.effect.model.EffectPaths;
import app.util.DensityUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Raw adapter type, so onBindViewHolder casts each holder to FrameEffectViewHolder, the only type
 * onCreateViewHolder returns.
 */
public class OnlineFrameEffectAdapter extends RecyclerView.Adapter {
    public Dialog dialog;
    public Context context;
    /**
     * Zero-based adapter position of the highlighted row; -1 matches no position, so no row is
     * highlighted.
     */
    public int selectedPosition = -1;
    public FrameEffectChangeListener listener;
    public File cacheDir;
    public RequestOptions previewOptions = new RequestOptions();
    public RequestOptions thumbOptions = new RequestOptions();
    /**
     * Download URLs indexed by zero-based position; showDownloadDialog reads urls.get(pos) only
     * when the list is longer than pos.
     */
    public ArrayList<String> urls = new ArrayList<>();
    /**
     * Fifteen thumbnails for positions 0 to 14; any higher position falls outside this array.
     */
    public int[] frameResIds = new int[]{R.drawable.frame_1,R.drawable.frame_2,R.drawable.frame_3,R.drawable.frame_4,
            R.drawable.frame_5,R.drawable.frame_6,R.drawable.frame_7,R.drawable.frame_8,
            R.drawable.frame_9,R.drawable.frame_10,R.drawable.frame_11,R.drawable.frame_12,R.drawable.frame_13,
            R.drawable.frame_14,R.drawable.frame_15};
    /**
     * Keeps the context for inflating and preference access, and fixes the cache folder that
     * onBindViewHolder probes for "frame_N" directories.
     */
    public OnlineFrameEffectAdapter(Context context) {
        super();
        this.context = context;
        cacheDir = new File(EffectPaths.getOnlineEffectDir());
        // Both option sets cache on disk, skip animation and transformation, and size the request
        // to 150 by 150; thumbOptions is the one applied to rows above 15.
        previewOptions.diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().dontTransform().placeholder(R.drawable.ic_smile).error(R.drawable.ic_smile).override(150, 150);
        thumbOptions.diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().dontTransform().placeholder(R.drawable.sticker_world_cup_9).error(R.drawable.sticker_world_cup_9).override(150, 150);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent);
    }

    /**
     * Inflates one row and stores its child views on the holder so binding does no lookups.
     */
    public FrameEffectViewHolder inflateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.online_effect_item_layout, parent, false);

        FrameEffectViewHolder vh = new FrameEffectViewHolder(view);
        vh.thumbImage = (ImageView) view.findViewById(R.id.effect_thumb_image);
        vh.rootLayout = (FrameLayout) view.findViewById(R.id.effect_root);
        vh.imagePanel = (FrameLayout) view.findViewById(R.id.effect_img_panel);
        vh.downloadIcon = (ImageView) view.findViewById(R.id.download_icon);
        vh.progressBar = (RotateLoading) view.findViewById(R.id.progress_bar);
        TextView progressTxt = (TextView) view.findViewById(R.id.download_progress);
        vh.redPoint = view.findViewById(R.id.red_point);
        ImageView primeView = (ImageView) view.findViewById(R.id.prime_video);
        return vh;
    }

    /**
     * Resets to -1 and rebinds every row so the old highlight is cleared.
     */
    public void clearSelection(){
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * Replaces the list reference and rebinds so showDownloadDialog and rows see the new URLs.
     */
    public void setUrls(ArrayList urls){
        this.urls = urls;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position){
        FrameEffectViewHolder vh = (FrameEffectViewHolder)holder;
        // Falls back to the application object so the preference and Glide calls below have a
        // context.
        if (context == null) {
            context = VelleLinApplication.app;
        }
        // Preference keys and folder names use 1-based numbers: position 0 maps to "frame_1".
        int currentPos = position + 1;
        // For position 15 and up, indexing the 15-entry array throws; the catch leaves that row's
        // background as it was.
        try {
            vh.thumbImage.setBackgroundResource(frameResIds[position]);
        }catch (Exception e){

        }

            // The highlight is set or cleared on every bind because holders are recycled between
            // positions.
            if (position == selectedPosition) {
                vh.imagePanel.setBackgroundResource(R.drawable.effect_item_selected_bg);
            } else {
                vh.imagePanel.setBackgroundResource(0);
            }

        // checking whether this item downloaded or not
        File curCacheDir = new File(cacheDir + File.separator + "frame_" + currentPos);
        // Only an existing directory counts; a plain file with the same name leads to the null
        // branch.
        if (curCacheDir.exists() && curCacheDir.isDirectory()) {
            CommonUtils.putStringWithIndexKey("frame_",currentPos,
                    PreferenceManager.getDefaultSharedPreferences(context).edit(),"downloaded");
        } else {
            CommonUtils.putStringWithIndexKey("frame_",currentPos,
                    PreferenceManager.getDefaultSharedPreferences(context).edit(), null);
        }
        String spValue = PreferenceManager.getDefaultSharedPreferences(context).getString("frame_" + currentPos, null);
        // Three states: "downloading" shows the spinner, "downloaded" hides every indicator, and
        // anything else shows the download icon.
        if (spValue != null && spValue.equals("downloading")) {

            vh.progressBar.setVisibility(View.VISIBLE);
            vh.progressBar.start();
            vh.downloadIcon.setVisibility(View.GONE);
            vh.redPoint.setVisibility(View.GONE);
        } else if (spValue != null && spValue.equals("downloaded")) {
            vh.progressBar.setVisibility(View.GONE);
            vh.progressBar.stop();
            vh.downloadIcon.setVisibility(View.GONE);
            vh.redPoint.setVisibility(View.GONE);
        } else {
            vh.progressBar.setVisibility(View.GONE);
            vh.progressBar.stop();
            vh.downloadIcon.setVisibility(View.VISIBLE);
            // Only numbers above 20 can show the red dot, and it stays hidden once
            // "frame_red_point_N" holds "clear". When frameCount is below 20 those rows are all
            // above 15, so the placeholder branch hides the dot again.
            if (currentPos > 20){
                String hasClicked = PreferenceManager.getDefaultSharedPreferences(context).getString("frame_red_point_" + currentPos, "");
                if (hasClicked.equals("clear")) {
                    vh.redPoint.setVisibility(View.GONE);

                } else {
                    vh.redPoint.setVisibility(View.VISIBLE);
                }
            }
        }

            // With frameCount 12, getItemCount is 17, so numbers 16 and 17 take the placeholder
            // path and 1 to 15 get FrameEffectClickListener. At 20 or more, every row gets
            // FrameItemClickListener instead.
            if (NetworkUtil.frameCount < 20) {
                // items above 15 get a placeholder thumb and no click handler
                if (currentPos > 15) {
                    try {
                        // Requests go through thumbOptions set as the manager's defaults, so its
                        // placeholder and error drawable apply to this load.
                        RequestManager requestMgr = Glide.with(context);
                        requestMgr.setDefaultRequestOptions(thumbOptions);
                        RequestBuilder requestBuilder = requestMgr.asDrawable();
                        requestBuilder.load("");
                        requestBuilder.thumbnail(0.2F);
                        requestBuilder.into(vh.thumbImage);
                    }catch (Exception e){

                    }
                    // Runs after the state branches above, so these rows never show spinner, icon
                    // or dot whatever their stored state.
                    vh.progressBar.setVisibility(View.GONE);
                    vh.progressBar.stop();
                    vh.downloadIcon.setVisibility(View.GONE);
                    vh.redPoint.setVisibility(View.GONE);
                }
                // Click is cleared explicitly because a recycled holder may still carry a listener
                // from a lower position.
                if (currentPos < 16) {
                    vh.rootLayout.setOnClickListener(new FrameEffectClickListener(this, currentPos, position, vh));
                } else {
                    vh.rootLayout.setOnClickListener(null);
                }
            }else {
                vh.rootLayout.setOnClickListener(new FrameItemClickListener(this, currentPos, position, vh));
            }
    }

    @Override
    public int getItemCount(){
        // Below 20, five extra rows are added: a frameCount of 15 gives 20 rows, while 20 stays
        // 20.
        int total = NetworkUtil.frameCount;
        if (total < 20) {
            total = total + 5;
        }
        return total;
    }

    public void setOnEffectChangeListener(FrameEffectChangeListener listener){
        this.listener = listener;
    }

    public interface FrameEffectChangeListener{
        void onEffectSelected(EffectCatalog.FilterItem item);
    }
    public class FrameEffectViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbImage;
        public ImageView downloadIcon;
        public FrameLayout imagePanel,rootLayout;
        public RotateLoading progressBar;
        public View redPoint;
        public FrameEffectViewHolder(View itemView) {
            super(itemView);
        }
    }
    /**
     * Uses the same total as getItemCount, so it covers every key a row can use.
     */
    public void resetDownloads(){
        int total = NetworkUtil.frameCount;
        if (total < 20) {
            total = total + 5;
        }
        int key;
        // Key is 1-based for preferences, but cancelTask receives the zero-based index i.
        for(int i = 0;i <total;i++){
            key = i + 1;
            String str = PreferenceManager.getDefaultSharedPreferences(context).getString("frame_" + key,null);
            // Both null and "downloading" entries are rewritten and their task cancelled;
            // "downloaded" entries are left alone.
            if (str == null) {

                SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
                CommonUtils.putStringWithIndexKey("frame_", key, edit, null);
                DownloadManager.instance.cancelTask(i);
            } else if (str.equals("downloading")) {
                SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
                CommonUtils.putStringWithIndexKey("frame_", key, edit, null);
                DownloadManager.instance.cancelTask(i);
            }
        }
        // The dialog field holds the last one opened by showDownloadDialog, so only that dialog is
        // closed here.
        if (dialog!=null && dialog.isShowing()){
            dialog.dismiss();
        }

        // Rebinds so every row redraws from its current folder and preference state.
        notifyDataSetChanged();
    }

    /**
     * pos is the zero-based index into frameResIds and urls; i is the 1-based number used in the
     * zip name. pos must be below 15 or the logo lookup throws before the dialog is created.
     */
    public static void showDownloadDialog(final OnlineFrameEffectAdapter adapter,
                                          final FrameEffectViewHolder vh, final int pos, final int i) {
        // Start time goes to the callback along with the progress views, so it can measure time
        // from here.
        final long downloadTimeStart = System.currentTimeMillis();

        View view = View.inflate(adapter.context, R.layout.dialog_download, null);
        ImageView logoImg = view.findViewById(R.id.logo);
        ImageView closeImg = view.findViewById(R.id.close);
        MarqueeTextView contentTxt = view.findViewById(R.id.content);
        NumberProgressBar numberBar = view.findViewById(R.id.number_bar);
        numberBar.setReachedBarColor(adapter.context.getResources().getColor(R.color.s10_accent_color));
        numberBar.setProgressTextColor(adapter.context.getResources().getColor(R.color.s10_accent_color));
        logoImg.setImageResource(adapter.frameResIds[pos]);
        // A new dialog replaces the field each call, so resetDownloads can only reach the most
        // recent one.
        adapter.dialog = new Dialog(adapter.context);
        adapter.dialog.setContentView(view);
        adapter.dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Hides the platform title divider when the theme provides one; the null check covers
        // themes without it.
        int dividerId = adapter.context.getResources().getIdentifier("android:id/titleDivider", null, null);
        View divider = adapter.dialog.findViewById(dividerId);
        if (divider != null) {
            divider.setBackgroundColor(0);
        }
        // The size check alone guards the index; with an empty or short list, no request starts
        // and only the message is shown.
        if (adapter.urls.size() > 0 && adapter.urls.size() > pos) {
            String url = adapter.urls.get(pos);
            // The request is tagged with pos, so it can be identified by that index later.
            GetRequest request = (GetRequest) new GetRequest<>(url).tag(pos);
            // Saves to "camera" under the app's files folder as "frame_" plus i and ".zip"; for i
            // = 3 that is frame_3.zip.
            request.execute(new FrameDownloadCallback(adapter,adapter.context.getFilesDir().getAbsolutePath() + File.separator + "camera",  "frame_" + i
                    + ".zip", vh, i, pos, contentTxt, numberBar, downloadTimeStart));
        } else {
            contentTxt.setText("The server is busy, please try later");
        }

        // Neither the back key nor an outside touch closes the dialog, so this close button and
        // resetDownloads are the ways to close it.
        closeImg.setOnClickListener(new FrameCancelClickListener(adapter, pos, vh, i));
        adapter.dialog.setOnDismissListener(new FrameDismissListener(adapter));
        // Window parameters are read and set after show(); failures in either are swallowed and
        // the dialog keeps its defaults.
        try {
            adapter.dialog.show();
            WindowManager.LayoutParams params = adapter.dialog.getWindow().getAttributes();
            // Fixed width of 305 dp converted to pixels and rounded; height follows content.
            params.width = Math.round(DensityUtils.dp2px(305));
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER_VERTICAL;
            adapter.dialog.setCancelable(false);
            adapter.dialog.setCanceledOnTouchOutside(false);
            adapter.dialog.getWindow().setAttributes(params);
        } catch (Exception e) {

        }
    }
}
