/*
 * Shows a RecyclerView of glasses effects sized from NetworkUtil.glassesCount, drawing each row
 * from a bundled drawable and a state string in default SharedPreferences under "glasses_" and a
 * 1-based number. When a row binds, CommonUtils.putStringWithIndexKey first receives "downloaded"
 * or null, chosen by whether a matching folder exists in the online effect directory. The key read
 * afterwards chooses spinner, download icon or nothing, and a click listener from the effect
 * listener package is attached. The static showDownloadDialog takes the adapter, opens a modal
 * dialog and starts an OkGo GET whose progress goes to GlassesDownloadCallback. resetDownloads
 * clears unfinished keys, cancels tasks and closes that dialog; the adapter's public fields are
 * shared with the listener classes.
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
import app.effect.listener.GlassesCancelClickListener;
import app.effect.listener.GlassesDismissListener;
import app.effect.listener.GlassesDownloadCallback;
import app.effect.listener.GlassesItemClickListener;
import app.effect.listener.GlassesItemTapListener;
import app.effect.model.EffectCatalog;
import app.effect.model.EffectPaths;
import app.util.DensityUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Raw adapter, so holders are cast to GlassesEffectViewHolder, the only type created here.
 */
public class OnlineGlassesEffectAdapter extends RecyclerView.Adapter {
    public Dialog dialog;
    public Context context;
    /**
     * Zero-based highlighted position; -1 equals no position and so highlights nothing.
     */
    public int selectedPosition = -1;
    public GlassesEffectChangeListener listener;
    public File cacheDir;
    public RequestOptions previewOptions = new RequestOptions();
    public RequestOptions thumbOptions = new RequestOptions();
    /**
     * URL list indexed by zero-based position, read in showDownloadDialog only when its size
     * exceeds pos.
     */
    public ArrayList<String> urls = new ArrayList<>();
    /**
     * Fifteen drawables, valid for positions 0 through 14 only.
     */
    public int[] frameResIds = new int[]{R.drawable.glasses_1,R.drawable.glasses_2,R.drawable.glasses_3,R.drawable.glasses_4,
            R.drawable.glasses_5,R.drawable.glasses_6,R.drawable.glasses_7,R.drawable.glasses_8,
            R.drawable.glasses_9,R.drawable.glasses_10,R.drawable.glasses_11,R.drawable.glasses_12,R.drawable.glasses_13,
            R.drawable.glasses_14,R.drawable.glasses_15};
    /**
     * Stores the context and the cache folder where "glasses_N" directories are looked for during
     * binding.
     */
    public OnlineGlassesEffectAdapter(Context context) {
        super();
        this.context = context;
        cacheDir = new File(EffectPaths.getOnlineEffectDir());
        previewOptions.diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().dontTransform().placeholder(R.drawable.ic_smile).error(R.drawable.ic_smile).override(150, 150);
        // Both sets request disk caching, no animation or transformation and a 150 by 150 size;
        // binding applies thumbOptions to rows above 15.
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
     * Builds a row and keeps its child views on the holder for binding.
     */
    public GlassesEffectViewHolder inflateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.online_effect_item_layout, parent, false);

        GlassesEffectViewHolder vh = new GlassesEffectViewHolder(view);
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
     * Sets -1 and refreshes every row to drop the previous highlight.
     */
    public void clearSelection(){
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * Swaps in the given list and refreshes so later dialogs and rows use it.
     */
    public void setUrls(ArrayList urls){
        this.urls = urls;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position){
        GlassesEffectViewHolder vh = (GlassesEffectViewHolder)holder;
        // Uses the application object when no context is held, since preferences and Glide need
        // one.
        if (context == null) {
            context = VelleLinApplication.app;
        }
        // Numbers are 1-based: position 4 reads and writes "glasses_5".
        int currentPos = position + 1;
        // Positions from 15 up throw on the array index; the catch leaves the existing background
        // in place.
        try {
            vh.thumbImage.setBackgroundResource(frameResIds[position]);
        }catch (Exception e){

        }

        // Set both ways because a recycled holder may carry the highlight from another position.
        if (position == selectedPosition) {
            vh.imagePanel.setBackgroundResource(R.drawable.effect_item_selected_bg);
        } else {
            vh.imagePanel.setBackgroundResource(0);
        }

        // checking whether this item downloaded or not
        File curCacheDir = new File(cacheDir + File.separator + "glasses_" + currentPos);
        // A directory named "glasses_N" counts as downloaded; anything else passes null.
        if (curCacheDir.exists() && curCacheDir.isDirectory()) {
            CommonUtils.putStringWithIndexKey("glasses_",currentPos,
                    PreferenceManager.getDefaultSharedPreferences(context).edit(),"downloaded");
        } else {
            CommonUtils.putStringWithIndexKey("glasses_",currentPos,
                    PreferenceManager.getDefaultSharedPreferences(context).edit(), null);
        }
        String spValue = PreferenceManager.getDefaultSharedPreferences(context).getString("glasses_" + currentPos, null);
        // "downloading" shows the spinner, "downloaded" hides all indicators, any other value
        // shows the download icon.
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
            // The red dot appears only for numbers above 20 whose "glasses_red_point_N" value is
            // not "clear". Below a count of 20, those rows also exceed 15 and the placeholder
            // branch hides the dot.
            if (currentPos > 20){
                String hasClicked = PreferenceManager.getDefaultSharedPreferences(context).getString("glasses_red_point_" + currentPos, "");
                if (hasClicked.equals("clear")) {
                    vh.redPoint.setVisibility(View.GONE);

                } else {
                    vh.redPoint.setVisibility(View.VISIBLE);
                }
            }
        }

        // With glassesCount 10 there are 15 rows, all given GlassesItemClickListener. With 18
        // there are 23 rows, and numbers 16 to 23 get a placeholder and no click. At 20 or more,
        // every row gets GlassesItemTapListener.
        if (NetworkUtil.glassesCount < 20) {
            // items above 15 get a placeholder thumb and no click handler
            if (currentPos > 15) {
                try {
                    // thumbOptions become the manager's defaults, so this request uses their
                    // placeholder and error drawable.
                    RequestManager requestMgr = Glide.with(context);
                    requestMgr.setDefaultRequestOptions(thumbOptions);
                    RequestBuilder requestBuilder = requestMgr.asDrawable();
                    requestBuilder.load("");
                    requestBuilder.thumbnail(0.2F);
                    requestBuilder.into(vh.thumbImage);
                }catch (Exception e){

                }
                // Overrides whatever the state branch showed, so placeholder rows display no
                // indicators.
                vh.progressBar.setVisibility(View.GONE);
                vh.progressBar.stop();
                vh.downloadIcon.setVisibility(View.GONE);
                vh.redPoint.setVisibility(View.GONE);
                vh.rootLayout.setOnClickListener(null);
            }
            // Only numbers 1 to 15 are clickable in this mode; higher rows had their listener
            // cleared just above.
            if (currentPos < 16) {

                vh.rootLayout.setOnClickListener(new GlassesItemClickListener(this, currentPos, position, vh));
            }
        }else {


            vh.rootLayout.setOnClickListener(new GlassesItemTapListener(this, currentPos, position, vh));
        }


    }

    @Override
    public int getItemCount(){
        // Adds five when the count is under 20: 14 gives 19 rows, while 25 gives 25.
        int total = NetworkUtil.glassesCount;
        if (total < 20) {
            total = total + 5;
        }
        return total;
    }

    public void setOnEffectChangeListener(GlassesEffectChangeListener listener){
        this.listener = listener;
    }

    public interface GlassesEffectChangeListener{
        void onEffectSelected(EffectCatalog.FilterItem item);
    }
    public class GlassesEffectViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbImage;
        public ImageView downloadIcon;
        public FrameLayout imagePanel,rootLayout;
        public RotateLoading progressBar;
        public View redPoint;
        public GlassesEffectViewHolder(View itemView) {
            super(itemView);
        }
    }
    /**
     * Walks the same total as getItemCount so every possible key is checked.
     */
    public void resetDownloads(){
        int total = NetworkUtil.glassesCount;
        if (total < 20) {
            total = total + 5;
        }
        int key;
        // Preference keys are 1-based while cancelTask gets the zero-based loop index.
        for(int i = 0;i <total;i++){
            key = i + 1;
            String str = PreferenceManager.getDefaultSharedPreferences(context).getString("glasses_" + key,null);
            // Entries that are null or "downloading" are reset and their task cancelled;
            // "downloaded" entries stay.
            if (str == null) {

                SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
                CommonUtils.putStringWithIndexKey("glasses_", key, edit, null);
                DownloadManager.instance.cancelTask(i);
            } else if (str.equals("downloading")) {
                SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
                CommonUtils.putStringWithIndexKey("glasses_", key, edit, null);
                DownloadManager.instance.cancelTask(i);
            }
        }
        // Closes only the dialog most recently stored by showDownloadDialog.
        if (dialog!=null && dialog.isShowing()){
            dialog.dismiss();
        }

        // Redraws all rows from folder and preference state after the reset.
        notifyDataSetChanged();
    }

    /**
     * pos indexes frameResIds and urls from zero; i is the 1-based number in the zip name. A pos
     * of 15 or more makes the logo lookup throw before any dialog exists.
     */
    public static void showDownloadDialog(final OnlineGlassesEffectAdapter adapter,
                                          final GlassesEffectViewHolder vh, final int pos, final int i) {
        // Start time is handed to the callback with the progress views.
        final long downloadTimeStart = System.currentTimeMillis();

        View view = View.inflate(adapter.context, R.layout.dialog_download, null);
        ImageView logoImg = view.findViewById(R.id.logo);
        ImageView closeImg = view.findViewById(R.id.close);
        MarqueeTextView contentTxt = view.findViewById(R.id.content);
        NumberProgressBar numberBar = view.findViewById(R.id.number_bar);
        numberBar.setReachedBarColor(adapter.context.getResources().getColor(R.color.s10_accent_color));
        numberBar.setProgressTextColor(adapter.context.getResources().getColor(R.color.s10_accent_color));
        logoImg.setImageResource(adapter.frameResIds[pos]);
        // Each call overwrites the field, so only the newest dialog is reachable afterwards.
        adapter.dialog = new Dialog(adapter.context);
        adapter.dialog.setContentView(view);
        adapter.dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Clears the title divider's color when the theme has one; a missing divider is skipped.
        int dividerId = adapter.context.getResources().getIdentifier("android:id/titleDivider", null, null);
        View divider = adapter.dialog.findViewById(dividerId);
        if (divider != null) {
            divider.setBackgroundColor(0);
        }
        // Only the size check guards the index; with too few URLs, nothing downloads and the busy
        // message is shown.
        if (adapter.urls.size() > 0 && adapter.urls.size() > pos) {
            String url = adapter.urls.get(pos);
            // The request carries pos as its tag.
            GetRequest request = (GetRequest) new GetRequest<>(url).tag(pos);
            // Target is the "camera" folder under the app's files directory, named "glasses_" plus
            // i and ".zip", for example glasses_7.zip when i is 7.
            request.execute(new GlassesDownloadCallback(adapter,adapter.context.getFilesDir().getAbsolutePath() + File.separator + "camera",  "glasses_" + i
                    + ".zip", vh, i, pos, contentTxt, numberBar, downloadTimeStart));
        } else {
            contentTxt.setText("The server is busy, please try later");
        }

        // With back and outside touch disabled below, this button and resetDownloads are the ways
        // to close the dialog.
        closeImg.setOnClickListener(new GlassesCancelClickListener(adapter, pos, vh, i));
        adapter.dialog.setOnDismissListener(new GlassesDismissListener(adapter));
        // Show and window sizing share one try, so a failure in either is swallowed and leaves
        // default sizing.
        try {
            adapter.dialog.show();
            WindowManager.LayoutParams params = adapter.dialog.getWindow().getAttributes();
            // Width is 305 dp converted and rounded to pixels; height wraps its content, centered
            // vertically.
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
