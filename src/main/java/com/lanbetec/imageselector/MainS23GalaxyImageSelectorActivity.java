/*
 * Shows the device's images folder by folder in a grid, lets the user pick some into a horizontal
 * preview strip, and returns the picked paths to the caller. onCreate reads the limits from the
 * intent, binds views, builds both adapters and asks for storage access through a package-scoped
 * broadcast. Each onResume starts a FolderLoader thread with an ActivityCallback. The picks live
 * in three lists: the static selectedImages, selectedList behind the strip, and the grid adapter's
 * selectedImages. onCreate and onResume refill the last two from the static one. A zoom layout
 * shows a single image with select and detail actions, and finishWithResult reads the adapter's
 * list to build the result.
 */
package com.lanbetec.imageselector;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.Glide;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.common.config.AppConfig;
import app.common.base.variant.AppVariant;
import app.common.base.toast.ToastUtil;
import app.gallery.selector.listener.ActivityCallback;
import app.gallery.selector.listener.HidePreviewRunnable;
import app.gallery.selector.listener.PreviewRemoveListener;
import app.gallery.selector.listener.ShowAnimatorListener;
import app.gallery.selector.loader.FolderLoader;
import app.gallery.editor.model.Folder;
import app.math.CommonUtils;
import app.util.DensityUtils;

import com.camera.iphone11.pro.R;
import com.blankj.utilcode.util.PermissionUtils;
import com.lanbetec.imageselector.adapter.ImageAdapter;
import com.lanbetec.editimagesingleselector.entry.Image;


import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class MainS23GalaxyImageSelectorActivity extends AppCompatActivity {
    /**
     * Static, so it outlives any one instance of this screen within the process. onCreate and
     * onResume copy it into selectedList and the grid adapter's set, and the zoom select button
     * appends to it directly.
     */
    public static ArrayList<Image> selectedImages = new ArrayList<>();

    // Handler instance created and discarded during construction.
    {
        new Handler();
    }

    /**
     * A no-argument Handler binds to the looper of the constructing thread, here the UI thread. It
     * handles two message codes. Code 0 resets the count label and collage button once the strip
     * is empty. Code 1 scrolls the strip one full width to the right so a newly appended thumbnail
     * comes into view.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message.what == 0) {
                // Acts only on a non-null, empty list, so a stray code 0 while items remain
                // changes nothing.
                if (MainS23GalaxyImageSelectorActivity.this.selectedList != null && MainS23GalaxyImageSelectorActivity.this.selectedList.size() == 0) {
                    MainS23GalaxyImageSelectorActivity.this.countText.setText("(0)");
                    MainS23GalaxyImageSelectorActivity.this.goToCollageText.setBackgroundResource(R.drawable.btn_collage_default_start_bg);
                }
            } else if (message.what == 1) {
                int width = MainS23GalaxyImageSelectorActivity.this.previewRecyclerView.getWidth();
                // scrollBy goes through the LinearLayoutManager, which stops at the end of the
                // content, so asking for a full width simply lands on the last items.
                MainS23GalaxyImageSelectorActivity.this.previewRecyclerView.scrollBy(width, 0);
            }
        }
    };

    /**
     * Feeds selectedList into the horizontal preview strip. Every bind also rewrites the count
     * label and the collage button background, so both follow the list as soon as any item is
     * rebound.
     */
    public class ImagePreViewAdapter extends RecyclerView.Adapter {
        public final MainS23GalaxyImageSelectorActivity activity = MainS23GalaxyImageSelectorActivity.this;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return createViewHolder(viewGroup);
        }

        public ImagePreViewHolder createViewHolder(ViewGroup viewGroup) {
            // Inflates with the parent for layout params but attachToRoot false, since
            // RecyclerView attaches the view itself.
            return new ImagePreViewHolder(LayoutInflater.from(MainS23GalaxyImageSelectorActivity.this).inflate(R.layout.image_preview_item, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
            final ImagePreViewHolder imagePreViewHolder = (ImagePreViewHolder) viewHolder;
            try {
                // The guard keeps get(i) from running on a null or empty list. Any other failure
                // is swallowed by the outer catch, leaving the row unbound.
                if (MainS23GalaxyImageSelectorActivity.this.selectedList != null && MainS23GalaxyImageSelectorActivity.this.selectedList.size() > 0) {
                    // Shows the list size in brackets; with three picks the label reads "(3)".
                    MainS23GalaxyImageSelectorActivity.this.countText.setText("(" + MainS23GalaxyImageSelectorActivity.this.selectedList.size() + ")");
                    Image image = MainS23GalaxyImageSelectorActivity.this.selectedList.get(i);
                    try {
                        // On API 29 and above the image is loaded through a Uri: a content-URI
                        // string goes through AppVariant.uriFromString, and a file path goes
                        // through AppVariant.uriFromPath. Below 29 the raw path string goes
                        // straight to Glide.
                        if (Build.VERSION.SDK_INT >= 29) {
                            if (AppVariant.isContentUri(image.path)) {
                                RequestManager manager = Glide.with(MainS23GalaxyImageSelectorActivity.this);
                                // Applies requestOptions, set up once in onCreate: a frame time of
                                // 1000 microseconds, no memory or disk cache, and no animation or
                                // transformation. It is set on each manager before the load call.
                                manager.setDefaultRequestOptions(MainS23GalaxyImageSelectorActivity.this.requestOptions);
                                manager.load(AppVariant.uriFromString(MainS23GalaxyImageSelectorActivity.this, image.path)).into(imagePreViewHolder.thumbView);
                            } else {
                                RequestManager manager = Glide.with(MainS23GalaxyImageSelectorActivity.this);
                                manager.setDefaultRequestOptions(MainS23GalaxyImageSelectorActivity.this.requestOptions);
                                manager.load(AppVariant.uriFromPath(MainS23GalaxyImageSelectorActivity.this, image.path)).into(imagePreViewHolder.thumbView);
                            }
                        } else {
                            RequestManager manager = Glide.with(MainS23GalaxyImageSelectorActivity.this);
                            manager.setDefaultRequestOptions(MainS23GalaxyImageSelectorActivity.this.requestOptions);
                            manager.load(image.path).into(imagePreViewHolder.thumbView);
                        }
                    } catch (Exception e) {
                    }
                    // The listener is built with this adapter and the bound position, so each
                    // rebind gives it the row's current index.
                    imagePreViewHolder.itemLayout.setOnClickListener(new PreviewRemoveListener(this, i));
                    // The generic selected background is set first. The variant chain below may
                    // then replace it, and the first matching package check wins. If none match,
                    // this background stays.
                    MainS23GalaxyImageSelectorActivity.this.goToCollageText.setBackgroundResource(R.drawable.btn_collage_select_start_bg);
                    if (AppVariant.isCoolMi(MainS23GalaxyImageSelectorActivity.this.getPackageName())) {
                        MainS23GalaxyImageSelectorActivity.this.goToCollageText.setBackgroundResource(R.drawable.cool_mi_btn_collage_select_start_bg);
                    } else if (AppVariant.isCoolS20(MainS23GalaxyImageSelectorActivity.this.getPackageName())) {
                        MainS23GalaxyImageSelectorActivity.this.goToCollageText.setBackgroundResource(R.drawable.cool_s20_btn_collage_select_start_bg);
                    } else if (AppVariant.isOs13(MainS23GalaxyImageSelectorActivity.this.getPackageName())) {
                        MainS23GalaxyImageSelectorActivity.this.goToCollageText.setBackgroundResource(R.drawable.os13_btn_collage_select_start_bg);
                    } else if (AppVariant.isHw(MainS23GalaxyImageSelectorActivity.this.getPackageName())) {
                        MainS23GalaxyImageSelectorActivity.this.goToCollageText.setBackgroundResource(R.drawable.hw_btn_collage_select_start_bg);
                    } else if (AppVariant.isS10(MainS23GalaxyImageSelectorActivity.this.getPackageName())) {
                        MainS23GalaxyImageSelectorActivity.this.goToCollageText.setBackgroundResource(R.drawable.s10_btn_collage_select_start_bg);
                    } else if (AppVariant.isS20(MainS23GalaxyImageSelectorActivity.this.getPackageName())) {
                        MainS23GalaxyImageSelectorActivity.this.goToCollageText.setBackgroundResource(R.drawable.s20_btn_collage_select_start_bg);
                    } else if (AppVariant.isS2(MainS23GalaxyImageSelectorActivity.this.getPackageName())) {
                        MainS23GalaxyImageSelectorActivity.this.goToCollageText.setBackgroundResource(R.drawable.s2_btn_collage_select_start_bg);
                    } else if (AppVariant.isMix(MainS23GalaxyImageSelectorActivity.this.getPackageName())) {
                        MainS23GalaxyImageSelectorActivity.this.goToCollageText.setBackgroundResource(R.drawable.mix_btn_collage_select_start_bg);
                    } else if (AppVariant.isOs14(MainS23GalaxyImageSelectorActivity.this.getPackageName())) {
                        MainS23GalaxyImageSelectorActivity.this.goToCollageText.setBackgroundResource(R.drawable.os14_btn_collage_select_start_bg);
                    }
                }
            } catch (Exception e) {
            }
        }

        @Override
        public int getItemCount() {
            // selectedList is created at field declaration, so this count starts at 0 before
            // anything is picked.
            return MainS23GalaxyImageSelectorActivity.this.selectedList.size();
        }
    }

    /**
     * Sends the "request_storage_permission" broadcast, restricted to this app's package by
     * setPackage, when the permission that fits the SDK level is missing. On 34 and above it fires
     * only when full READ_MEDIA_IMAGES is absent but the user-selected partial grant is present.
     * On 33 it fires when READ_MEDIA_IMAGES is absent. Below 33 it fires when
     * READ_EXTERNAL_STORAGE is absent.
     */
    public final void requestStoragePermission() {
        int i = Build.VERSION.SDK_INT;
        // For example, on SDK 34 with full media access already granted, no broadcast is sent.
        // With only partial access granted, one broadcast is sent.
        if (i >= 34) {
            if (!PermissionUtils.isGranted("android.permission.READ_MEDIA_IMAGES") && PermissionUtils.isGranted("android.permission.READ_MEDIA_VISUAL_USER_SELECTED")) {
                sendBroadcast(new Intent("request_storage_permission").setPackage(getPackageName()));
            }
        } else if (i >= 33) {
            if (!PermissionUtils.isGranted("android.permission.READ_MEDIA_IMAGES")) {
                sendBroadcast(new Intent("request_storage_permission").setPackage(getPackageName()));
            }
        } else if (!PermissionUtils.isGranted("android.permission.READ_EXTERNAL_STORAGE")) {
            sendBroadcast(new Intent("request_storage_permission").setPackage(getPackageName()));
        }
    }

    /**
     * Caches the two views from image_preview_item so binding does not repeat findViewById.
     */
    public static class ImagePreViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout itemLayout;
        public ImageView thumbView;

        public ImagePreViewHolder(View view) {
            super(view);
            this.itemLayout = (FrameLayout) view.findViewById(R.id.item);
            this.thumbView = (ImageView) view.findViewById(R.id.image);
        }
    }

    /**
     * Zoom listener registered on the grid adapter in setupRecyclerViews. It keeps the owning
     * activity in outer, set once in the constructor.
     */
    public static class ImageZoomListener implements ImageAdapter.OnImageZoomListener {
        public final MainS23GalaxyImageSelectorActivity outer;

        public ImageZoomListener(MainS23GalaxyImageSelectorActivity outer) {
            this.outer = outer;
        }
    }

    /**
     * Selection callback given to the grid adapter; ImageSelectClickListener adds the picked
     * image to the screen's lists through it.
     */
    public static class ImageSelectCallback implements ImageAdapter.OnImageSelectListener {
        public final MainS23GalaxyImageSelectorActivity outer;

        public ImageSelectCallback(MainS23GalaxyImageSelectorActivity outer) {
            this.outer = outer;
        }
    }

    public RelativeLayout topBar;
    public ImageView backIcon;
    public TextView titleText;
    public RecyclerView imageRecyclerView;
    public RecyclerView folderRecyclerView;
    public TextView confirmText;
    public LinearLayout confirmButton;
    public TextView folderNameText;
    public TextView timeText;
    public View maskingView;
    public ImageAdapter imageAdapter;
    public ImagePreViewAdapter previewAdapter;
    public GridLayoutManager gridLayoutManager;
    /**
     * Folder list that setupRecyclerViews reads; only its first entry is shown there, and only
     * when the list is non-empty.
     */
    public ArrayList<Folder> folders;
    /**
     * Folder whose images the grid currently holds. showFolder compares against it with equals to
     * skip redundant swaps.
     */
    public Folder currentFolder;
    /**
     * True while the folder panel is slid in. Both show and hide set it at the start of the
     * animation, not at its end.
     */
    public boolean folderVisible;
    /**
     * Gates the folder button; while false, taps on it do nothing.
     */
    public boolean folderEnabled;
    public boolean singleSelect;
    /**
     * Taken from the "max_select_count" extra, defaulting to 0. It is used in the select label and
     * in the confirm counter.
     */
    public int maxCount;
    public TextView selectText;
    public RelativeLayout zoomLayout;
    public RelativeLayout bottomBar;
    public ImageView zoomInView;
    public ImageView showView;
    public ImageView detailView;
    public TextView selectView;
    public View dividerView;
    public TextView countText;
    public TextView goToCollageText;
    public RecyclerView previewRecyclerView;
    /**
     * Backs the preview strip. The zoom select button appends to it, and onCreate and onResume
     * rebuild it from the static list.
     */
    public ArrayList<Image> selectedList = new ArrayList<>();
    /**
     * Shared by every thumbnail load. It is configured in onCreate before any adapter exists.
     */
    public RequestOptions requestOptions = new RequestOptions();
    /**
     * Image shown in the zoom layout. Select appends it to both lists; the zoom-in button and back
     * key remove it from the grid adapter's set.
     */
    public Image currentImage;
    /**
     * Value passed to updateConfirmButton when the zoom select button is pressed.
     */
    public int selectedIndex;
    /**
     * This and the five fields below hold strings for the detail dialog. They are filled from the
     * MediaStore row and from bitmap, and kept between openings.
     */
    public String imagePath;
    public String imageName;
    public String dateTaken;
    public String imageSize;
    public String imageWidth;
    public String imageHeight;
    /**
     * Source of the width and height in the detail dialog; onDestroy recycles it.
     */
    public Bitmap bitmap;
    public SimpleDateFormat dateFormat;

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        try {
            super.onCreate(bundle);
            setContentView(R.layout.multi_activity_image_select);
            Intent intent = getIntent();
            // Both extras are read before findViews, which uses maxCount to build the select
            // label.
            this.maxCount = intent.getIntExtra("max_select_count", 0);
            this.singleSelect = intent.getBooleanExtra("is_single", false);
            this.requestOptions.frame(1000L).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).dontAnimate().dontTransform();
            findViews();
            bindClickListeners();
            // Creates imageAdapter and previewAdapter, which the copy below depends on.
            setupRecyclerViews();
            requestStoragePermission();
            // post queues HidePreviewRunnable on the view's message queue, so it runs after the
            // rest of onCreate has finished.
            this.folderRecyclerView.post(new HidePreviewRunnable(this));
            // Starts the confirm button disabled with a "(0)" count. The copy below refreshes only
            // the strip, not the confirm label.
            updateConfirmButton(0);
            // Drops the window's own background, leaving only the layout's backgrounds to draw.
            getWindow().setBackgroundDrawable(null);
            // Copies the static picks in order into both the strip's list and the grid's set,
            // after clearing each so nothing is doubled.
            if (selectedImages.size() > 0) {
                this.imageAdapter.selectedImages.clear();
                this.selectedList.clear();
                int size = selectedImages.size();
                for (int i = 0; i < size; i++) {
                    Image image = selectedImages.get(i);
                    this.selectedList.add(image);
                    this.imageAdapter.selectedImages.add(image);
                }
                this.previewAdapter.notifyDataSetChanged();
            }
        } catch (OutOfMemoryError unused) {
            finish();
            int toastState = ToastUtil.state;
            ToastUtil.create(this, getResources().getText(R.string.error), 0).show();
        }
    }

    public final void setupRecyclerViews() {
        // Orientation value 1 is portrait, which gets 3 columns; landscape and any other value get
        // 5.
        if (getResources().getConfiguration().orientation == 1) {
            this.gridLayoutManager = new GridLayoutManager(this, 3);
        } else {
            this.gridLayoutManager = new GridLayoutManager(this, 5);
        }
        this.imageRecyclerView.setLayoutManager(this.gridLayoutManager);
        this.imageAdapter = new ImageAdapter(this, this.maxCount, this.singleSelect);
        this.imageRecyclerView.setAdapter(this.imageAdapter);
        ((SimpleItemAnimator) this.imageRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        ArrayList<Folder> arrayList = this.folders;
        if (arrayList != null && !arrayList.isEmpty()) {
            showFolder(this.folders.get(0));
        }
        this.imageAdapter.setOnImageSelectListener(new ImageSelectCallback(this));
        this.imageAdapter.setOnImageUnSelectListener(new ImageAdapter.OnImageUnSelectListener() {
        });
        this.imageAdapter.setOnItemClickListener(new ImageAdapter.OnItemClickListener() {
        });
        this.imageAdapter.setOnImageZoomListener(new ImageZoomListener(this));
        this.previewAdapter = new ImagePreViewAdapter();
        // Orientation 0 is horizontal, not reversed, so the strip grows to the right. The
        // handler's code 1 scroll relies on this.
        this.previewRecyclerView.setLayoutManager(new LinearLayoutManager(this, 0, false));
        this.previewRecyclerView.setAdapter(this.previewAdapter);
    }

    public final void bindClickListeners() {
        // The back button broadcasts "finish_activity" to this package before finishing. It then
        // plays no enter animation and activity_out as this screen's exit.
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent("finish_activity");
                intent.setPackage(MainS23GalaxyImageSelectorActivity.this.getPackageName());
                MainS23GalaxyImageSelectorActivity.this.sendBroadcast(intent);
                MainS23GalaxyImageSelectorActivity.this.finish();
                MainS23GalaxyImageSelectorActivity.this.overridePendingTransition(0, R.anim.activity_out);
            }
        });
        this.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainS23GalaxyImageSelectorActivity.this.finishWithResult();
            }
        });
        findViewById(R.id.btn_folder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The masking view is shown first so taps outside the panel reach it. The panel
                // then slides from its own height up to 0 over 300 ms. folderVisible flips right
                // away, so a second tap during the slide calls hideFolder.
                if (MainS23GalaxyImageSelectorActivity.this.folderEnabled) {
                    if (MainS23GalaxyImageSelectorActivity.this.folderVisible) {
                        MainS23GalaxyImageSelectorActivity.this.hideFolder();
                    } else if (!MainS23GalaxyImageSelectorActivity.this.folderVisible) {
                        MainS23GalaxyImageSelectorActivity.this.maskingView.setVisibility(View.VISIBLE);
                        ObjectAnimator duration = ObjectAnimator.ofFloat(MainS23GalaxyImageSelectorActivity.this.folderRecyclerView, "translationY", new float[]{(float) MainS23GalaxyImageSelectorActivity.this.folderRecyclerView.getHeight(), 0.0f}).setDuration(300);
                        duration.addListener(new ShowAnimatorListener(MainS23GalaxyImageSelectorActivity.this));
                        duration.start();
                        MainS23GalaxyImageSelectorActivity.this.folderVisible = true;
                    }
                }
            }
        });
        this.maskingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainS23GalaxyImageSelectorActivity.this.hideFolder();
            }
        });
        // Both callbacks only call super, so scrolling triggers no extra work here.
        this.imageRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int i) {
                super.onScrollStateChanged(recyclerView, i);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int i, int i2) {
                super.onScrolled(recyclerView, i, i2);
            }
        });
        this.goToCollageText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Needs at least one entry in selectedList. finishWithResult itself reports the
                // grid adapter's set, not this list.
                if (MainS23GalaxyImageSelectorActivity.this.selectedList != null && MainS23GalaxyImageSelectorActivity.this.selectedList.size() > 0) {
                    MainS23GalaxyImageSelectorActivity.this.finishWithResult();
                } else {
                    ToastUtil.makeText(MainS23GalaxyImageSelectorActivity.this, R.string.no_select_image_toast, 0).show();
                }
            }
        });
        // Returning true consumes every touch on the bottom bar, so touches do not reach the grid
        // behind it.
        this.bottomBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        // Consumes every touch on the open zoom layout for the same reason.
        this.zoomLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        // Closes the zoom view and takes currentImage back out of the grid's set. The light status
        // bar is restored only under the default theme, whose preference defaults to true.
        this.zoomInView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainS23GalaxyImageSelectorActivity.this.zoomLayout.setVisibility(View.GONE);
                MainS23GalaxyImageSelectorActivity.this.imageAdapter.selectedImages.remove(MainS23GalaxyImageSelectorActivity.this.currentImage);
                if (PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyImageSelectorActivity.this).getBoolean("use_default_theme", true)) {
                    AppVariant.setLightStatusBar(MainS23GalaxyImageSelectorActivity.this, -1);
                }
            }
        });
        this.selectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Order of steps: refresh the confirm label, append currentImage to both lists,
                // rebind the strip, then queue the scroll. ArrayList.add does no lookup, so each
                // press adds one more entry. The 100 ms delay on message 1 gives the strip time to
                // lay out the new item before scrolling.
                MainS23GalaxyImageSelectorActivity.this.updateConfirmButton(MainS23GalaxyImageSelectorActivity.this.selectedIndex);
                MainS23GalaxyImageSelectorActivity.this.selectedList.add(MainS23GalaxyImageSelectorActivity.this.currentImage);
                MainS23GalaxyImageSelectorActivity.selectedImages.add(MainS23GalaxyImageSelectorActivity.this.currentImage);
                MainS23GalaxyImageSelectorActivity.this.previewAdapter.notifyDataSetChanged();
                // Stops the strip from passing its scrolls on to nested-scrolling parents.
                MainS23GalaxyImageSelectorActivity.this.previewRecyclerView.setNestedScrollingEnabled(false);
                MainS23GalaxyImageSelectorActivity.this.handler.sendEmptyMessageDelayed(1, 100);
                MainS23GalaxyImageSelectorActivity.this.zoomLayout.setVisibility(View.GONE);
                MainS23GalaxyImageSelectorActivity.this.imageAdapter.notifyDataSetChanged();
                if (PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyImageSelectorActivity.this).getBoolean("use_default_theme", true)) {
                    AppVariant.setLightStatusBar(MainS23GalaxyImageSelectorActivity.this, -1);
                }
            }
        });
        this.detailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Width and height are refreshed only when a bitmap exists; otherwise the
                    // values from an earlier opening stay.
                    if (MainS23GalaxyImageSelectorActivity.this.bitmap != null) {
                        MainS23GalaxyImageSelectorActivity.this.imageWidth = String.valueOf(MainS23GalaxyImageSelectorActivity.this.bitmap.getWidth());
                        MainS23GalaxyImageSelectorActivity.this.imageHeight = String.valueOf(MainS23GalaxyImageSelectorActivity.this.bitmap.getHeight());
                    }
                    // Reads the row for currentImage's path: the content URI itself, or the
                    // external images row whose _data matches the file path.
                    String currentPath = MainS23GalaxyImageSelectorActivity.this.currentImage.path;
                    boolean isUri = AppVariant.isContentUri(currentPath);
                    // The projection reads id, display name, file path, size and date taken.
                    // Sorting by datetaken DESC means that, if several rows share the path,
                    // moveToFirst picks the newest.
                    Cursor query = MainS23GalaxyImageSelectorActivity.this.getApplicationContext().getContentResolver().query(isUri ? Uri.parse(currentPath) : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id", "_display_name", "_data", "_size", "datetaken"}, isUri ? (String) null : "_data=?", isUri ? (String[]) null : new String[]{currentPath}, "datetaken DESC");
                    if (query != null) {
                        // On an empty cursor moveToFirst returns false and the getString calls
                        // throw. The outer catch then drops the whole dialog.
                        query.moveToFirst();
                        MainS23GalaxyImageSelectorActivity.this.imageName = query.getString(query.getColumnIndexOrThrow("_display_name"));
                        MainS23GalaxyImageSelectorActivity.this.dateTaken = query.getString(query.getColumnIndexOrThrow("datetaken"));
                        MainS23GalaxyImageSelectorActivity.this.imageSize = query.getString(query.getColumnIndexOrThrow("_size"));
                        MainS23GalaxyImageSelectorActivity.this.imagePath = query.getString(query.getColumnIndexOrThrow("_data"));
                        query.close();
                    }
                    View inflate = View.inflate(MainS23GalaxyImageSelectorActivity.this, R.layout.dialog_single_image_detail, (ViewGroup) null);
                    TextView textView = (TextView) inflate.findViewById(R.id.title);
                    TextView textView2 = (TextView) inflate.findViewById(R.id.time);
                    TextView textView3 = (TextView) inflate.findViewById(R.id.width);
                    TextView textView4 = (TextView) inflate.findViewById(R.id.height);
                    TextView textView5 = (TextView) inflate.findViewById(R.id.size);
                    TextView textView6 = (TextView) inflate.findViewById(R.id.path);
                    LinearLayout linearLayout = (LinearLayout) inflate.findViewById(R.id.ok);
                    TextView textView7 = (TextView) inflate.findViewById(R.id.ok_text);
                    // Cuts the name at its last dot, so "trip.photo.jpg" becomes "trip.photo". A
                    // name with no dot gives index -1, substring throws, and the catch shows no
                    // dialog.
                    MainS23GalaxyImageSelectorActivity.this.imageName = MainS23GalaxyImageSelectorActivity.this.imageName.substring(0, MainS23GalaxyImageSelectorActivity.this.imageName.lastIndexOf("."));
                    textView.setText(MainS23GalaxyImageSelectorActivity.this.getResources().getString(R.string.image_title) + " : " + MainS23GalaxyImageSelectorActivity.this.imageName);
                    // datetaken holds epoch milliseconds as a string. It is parsed to a long and
                    // formatted with the pattern set in findViews.
                    textView2.setText(MainS23GalaxyImageSelectorActivity.this.getResources().getString(R.string.image_time) + " : " + MainS23GalaxyImageSelectorActivity.this.dateFormat.format(Long.valueOf(Long.parseLong(MainS23GalaxyImageSelectorActivity.this.dateTaken))));
                    textView3.setText(MainS23GalaxyImageSelectorActivity.this.getResources().getString(R.string.image_width) + " : " + MainS23GalaxyImageSelectorActivity.this.imageWidth);
                    textView4.setText(MainS23GalaxyImageSelectorActivity.this.getResources().getString(R.string.image_height) + " : " + MainS23GalaxyImageSelectorActivity.this.imageHeight);
                    // Integer division chooses the unit. 3,500,000 bytes is 3417 KB, which is
                    // above 1024, so it shows "3 MB". 800,000 bytes shows "781 KB". Exactly
                    // 1,048,576 bytes stays at "1024 KB".
                    if (Long.valueOf(MainS23GalaxyImageSelectorActivity.this.imageSize).longValue() / 1024 > 1024) {
                        textView5.setText(MainS23GalaxyImageSelectorActivity.this.getResources().getString(R.string.image_size) + " : " + (Long.valueOf(MainS23GalaxyImageSelectorActivity.this.imageSize).longValue() / 1024 / 1024) + " MB");
                    } else {
                        textView5.setText(MainS23GalaxyImageSelectorActivity.this.getResources().getString(R.string.image_size) + " : " + (Long.valueOf(MainS23GalaxyImageSelectorActivity.this.imageSize).longValue() / 1024) + " KB");
                    }
                    textView6.setText(MainS23GalaxyImageSelectorActivity.this.getResources().getString(R.string.image_path) + " : " + MainS23GalaxyImageSelectorActivity.this.imagePath);
                    // Colours the OK text by package variant; the first matching check wins, and
                    // with no match the layout's own colour stays.
                    if (AppVariant.isCoolMi(MainS23GalaxyImageSelectorActivity.this.getPackageName())) {
                        textView7.setTextColor(MainS23GalaxyImageSelectorActivity.this.getResources().getColor(R.color.cool_mi_accent_color));
                    } else if (AppVariant.isCoolS20(MainS23GalaxyImageSelectorActivity.this.getPackageName())) {
                        textView7.setTextColor(MainS23GalaxyImageSelectorActivity.this.getResources().getColor(R.color.cool_s20_accent_color));
                    } else if (AppVariant.isOs13(MainS23GalaxyImageSelectorActivity.this.getPackageName())) {
                        textView7.setTextColor(MainS23GalaxyImageSelectorActivity.this.getResources().getColor(R.color.os13_accent_color));
                    } else if (AppVariant.isHw(MainS23GalaxyImageSelectorActivity.this.getPackageName())) {
                        textView7.setTextColor(MainS23GalaxyImageSelectorActivity.this.getResources().getColor(R.color.hw_accent_color));
                    } else if (AppVariant.isS10(MainS23GalaxyImageSelectorActivity.this.getPackageName())) {
                        textView7.setTextColor(MainS23GalaxyImageSelectorActivity.this.getResources().getColor(R.color.s10_accent_color));
                    } else if (AppVariant.isS20(MainS23GalaxyImageSelectorActivity.this.getPackageName())) {
                        textView7.setTextColor(MainS23GalaxyImageSelectorActivity.this.getResources().getColor(R.color.s20_accent_color));
                    } else if (AppVariant.isS2(MainS23GalaxyImageSelectorActivity.this.getPackageName())) {
                        textView7.setTextColor(MainS23GalaxyImageSelectorActivity.this.getResources().getColor(R.color.s2_accent_color));
                    } else if (AppVariant.isMix(MainS23GalaxyImageSelectorActivity.this.getPackageName())) {
                        textView7.setTextColor(MainS23GalaxyImageSelectorActivity.this.getResources().getColor(R.color.mix_accent_color));
                    } else if (AppVariant.isOs14(MainS23GalaxyImageSelectorActivity.this.getPackageName())) {
                        textView7.setTextColor(MainS23GalaxyImageSelectorActivity.this.getResources().getColor(R.color.os14_accent_color));
                    }
                    final Dialog dialog = new Dialog(MainS23GalaxyImageSelectorActivity.this);
                    dialog.setContentView(inflate);
                    dialog.getWindow().setBackgroundDrawableResource(17170445);
                    // Looks up the platform title divider by name. getIdentifier returns 0 when it
                    // is not found, findViewById then gives null, and the divider is left alone.
                    View findViewById = dialog.findViewById(MainS23GalaxyImageSelectorActivity.this.getResources().getIdentifier("android:id/titleDivider", (String) null, (String) null));
                    // When found, the divider is painted with ARGB 0, which is fully transparent.
                    if (findViewById != null) {
                        findViewById.setBackgroundColor(0);
                    }
                    linearLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    // The size is set after show. The width is 305 dp converted to pixels, and -2
                    // is WRAP_CONTENT for the height.
                    WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
                    attributes.width = Math.round(DensityUtils.dpToPx(305.0f));
                    attributes.height = -2;
                    attributes.gravity = 16;
                    dialog.setCancelable(true);
                    // The back key dismisses the dialog, but a tap outside it does not; the OK row
                    // dismisses it too.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.getWindow().setAttributes(attributes);
                } catch (Exception unused) {
                }
            }
        });
    }

    public final void findViews() {
        // The date format is created here because the detail dialog formats datetaken with it.
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        this.topBar = findViewById(R.id.rl_top_bar);
        this.backIcon = findViewById(R.id.btn_back_icon);
        this.titleText = findViewById(R.id.title_bar_text);
        this.imageRecyclerView = findViewById(R.id.rv_image);
        this.folderRecyclerView = findViewById(R.id.rv_folder);
        this.confirmText = findViewById(R.id.tv_confirm);
        this.confirmButton = findViewById(R.id.btn_confirm);
        this.folderNameText = findViewById(R.id.tv_folder_name);
        this.timeText = findViewById(R.id.tv_time);
        this.maskingView = findViewById(R.id.masking);
        this.selectText = findViewById(R.id.tv_image_select_text);
        this.countText = findViewById(R.id.image_count);
        this.previewRecyclerView = findViewById(R.id.image_preview);
        this.goToCollageText = findViewById(R.id.go_to_collage);
        // Builds the select label from "Select 1-", maxCount and " pictures". This depends on
        // onCreate having read maxCount first.
        CommonUtils.appendAndSetText(CommonUtils.newBuilderWith("Select 1-"), this.maxCount, " pictures", this.selectText);
        this.countText.setText("(0)");
        this.bottomBar = findViewById(R.id.image_bottom_bar);
        this.zoomLayout = findViewById(R.id.image_layout);
        this.zoomInView = findViewById(R.id.image_zoom_in);
        this.showView = findViewById(R.id.image_show);
        this.detailView = findViewById(R.id.image_detail);
        this.selectView = findViewById(R.id.image_select);
        this.dividerView = findViewById(R.id.bottom_divider);
        // The "use_default_theme" preference, true when unset, picks the light scheme. Bars and
        // lists are then drawn white (-1); otherwise they are drawn opaque black (-16777216), with
        // matching icon and text colours.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("use_default_theme", true)) {
            AppVariant.setLightStatusBar(this, -1);
            this.backIcon.setImageResource(R.drawable.ic_activity_dark_back);
            this.titleText.setTextColor(getResources().getColor(R.color.dark_text_color));
            this.folderNameText.setTextColor(getResources().getColor(R.color.dark_text_color));
            this.selectText.setTextColor(getResources().getColor(R.color.dark_text_color));
            this.countText.setTextColor(getResources().getColor(R.color.dark_text_color));
            this.dividerView.setBackgroundColor(getResources().getColor(R.color.white_divider_color));
            this.topBar.setBackgroundColor(-1);
            this.bottomBar.setBackgroundColor(-1);
            this.folderRecyclerView.setBackgroundColor(-1);
            this.imageRecyclerView.setBackgroundColor(-1);
        } else {
            AppVariant.setDarkStatusBar(this, -16777216);
            this.backIcon.setImageResource(R.drawable.dark_back_icon);
            this.titleText.setTextColor(getResources().getColor(R.color.dark_theme_text_color));
            this.folderNameText.setTextColor(getResources().getColor(R.color.dark_theme_text_color));
            this.selectText.setTextColor(getResources().getColor(R.color.dark_theme_text_color));
            this.countText.setTextColor(getResources().getColor(R.color.dark_theme_text_color));
            this.dividerView.setBackgroundColor(getResources().getColor(R.color.dark_theme_divider_color));
            this.topBar.setBackgroundColor(-16777216);
            this.bottomBar.setBackgroundColor(-16777216);
            this.folderRecyclerView.setBackgroundColor(-16777216);
            this.imageRecyclerView.setBackgroundColor(-16777216);
        }
        // Picks the select button background by package variant; the first match wins, and with
        // none the layout's background stays.
        if (AppVariant.isCoolMi(getPackageName())) {
            this.selectView.setBackgroundResource(R.drawable.cool_mi_btn_collage_select_start_bg);
        } else if (AppVariant.isCoolS20(getPackageName())) {
            this.selectView.setBackgroundResource(R.drawable.cool_s20_btn_collage_select_start_bg);
        } else if (AppVariant.isOs13(getPackageName())) {
            this.selectView.setBackgroundResource(R.drawable.os13_btn_collage_select_start_bg);
        } else if (AppVariant.isHw(getPackageName())) {
            this.selectView.setBackgroundResource(R.drawable.hw_btn_collage_select_start_bg);
        } else if (AppVariant.isS10(getPackageName())) {
            this.selectView.setBackgroundResource(R.drawable.s10_btn_collage_select_start_bg);
        } else if (AppVariant.isS20(getPackageName())) {
            this.selectView.setBackgroundResource(R.drawable.s20_btn_collage_select_start_bg);
        } else if (AppVariant.isS2(getPackageName())) {
            this.selectView.setBackgroundResource(R.drawable.s2_btn_collage_select_start_bg);
        } else if (AppVariant.isMix(getPackageName())) {
            this.selectView.setBackgroundResource(R.drawable.mix_btn_collage_select_start_bg);
        } else if (AppVariant.isOs14(getPackageName())) {
            this.selectView.setBackgroundResource(R.drawable.os14_btn_collage_select_start_bg);
        }
    }

    public final void showFolder(Folder folderInfo) {
        // Ignored when the folder is null, when the grid adapter is not yet built, or when the
        // folder equals the current one. The last case avoids a rebind and a scroll reset for a
        // repeated pick.
        if (folderInfo != null && this.imageAdapter != null && !folderInfo.equals(this.currentFolder)) {
            this.currentFolder = folderInfo;
            this.folderNameText.setText(folderInfo.name);
            // Jumps to the top before swapping the image list, so the new folder opens at its
            // first row.
            this.imageRecyclerView.scrollToPosition(0);
            ImageAdapter imageAdapter2 = this.imageAdapter;
            imageAdapter2.images = folderInfo.images;
            imageAdapter2.notifyDataSetChanged();
        }
    }

    /**
     * A count of 0 disables the button, shows the bare label in grey, and resets the count label
     * and collage background. Any other count enables it with the accent colour. The text is then
     * the bare label in single mode, "label(2/9)" when i is 2 and maxCount is 9, or "label(2)"
     * when maxCount is 0.
     */
    public final void updateConfirmButton(int i) {
        if (i == 0) {
            this.confirmButton.setEnabled(false);
            this.confirmText.setText(getResources().getString(R.string.confirm));
            this.confirmText.setTextColor(-8882056);
            this.countText.setText("(0)");
            this.goToCollageText.setBackgroundResource(R.drawable.btn_collage_default_start_bg);
        } else {
            this.confirmButton.setEnabled(true);
            if (this.singleSelect) {
                this.confirmText.setText(getResources().getString(R.string.confirm));
                this.confirmText.setTextColor(getResources().getColor(R.color.accent_color));
            } else if (this.maxCount > 0) {
                CommonUtils.appendAndSetText((new StringBuilder(String.valueOf(getResources().getString(R.string.confirm)))).append("(").append(i).append("/"), this.maxCount, ")", this.confirmText);
                this.confirmText.setTextColor(getResources().getColor(R.color.accent_color));
            } else {
                this.confirmText.setText(getResources().getString(R.string.confirm) + "(" + i + ")");
                this.confirmText.setTextColor(getResources().getColor(R.color.accent_color));
            }
        }
    }

    /**
     * Reports the grid adapter's selectedImages as paths, in list order, under "select_result"
     * with result code -1, which is RESULT_OK. If the adapter is null, nothing happens and the
     * screen stays open.
     */
    public final void finishWithResult() {
        ImageAdapter imageAdapter2 = this.imageAdapter;
        if (imageAdapter2 != null) {
            ArrayList<Image> arrayList = imageAdapter2.selectedImages;
            ArrayList<String> arrayList2 = new ArrayList<>();
            for (Image image : arrayList) {
                arrayList2.add(image.path);
            }
            Intent intent = new Intent();
            intent.putStringArrayListExtra("select_result", arrayList2);
            setResult(-1, intent);
            finish();
            overridePendingTransition(0, R.anim.activity_out);
        }
    }

    /**
     * Does nothing when the panel is already hidden. The mask goes at once, the panel slides down
     * by its height over 300 ms, and it is set to GONE only when the animation ends.
     */
    public final void hideFolder() {
        if (this.folderVisible) {
            this.maskingView.setVisibility(View.GONE);
            ObjectAnimator duration = ObjectAnimator.ofFloat(this.folderRecyclerView, "translationY", new float[]{0.0f, (float) this.folderRecyclerView.getHeight()}).setDuration(300);
            duration.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    MainS23GalaxyImageSelectorActivity.this.folderRecyclerView.setVisibility(View.GONE);
                }
            });
            duration.start();
            this.folderVisible = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Recycling frees the pixel memory. Setting the field to null keeps anything else from
        // drawing the recycled bitmap.
        Bitmap bitmap2 = this.bitmap;
        if (bitmap2 != null) {
            bitmap2.recycle();
            this.bitmap = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean configEnabled = AppConfig.enabled;
        ActivityCallback callback = new ActivityCallback(this);
        new Thread(new FolderLoader(this, callback)).start();
        if (selectedImages.size() > 0) {
            this.imageAdapter.selectedImages.clear();
            this.selectedList.clear();
            int size = selectedImages.size();
            for (int i = 0; i < size; i++) {
                Image image = selectedImages.get(i);
                this.selectedList.add(image);
                this.imageAdapter.selectedImages.add(image);
            }
            this.previewAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        boolean configEnabled = AppConfig.enabled;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        if (i == 18) {
            if (intent == null || !intent.getBooleanExtra("is_confirm", false)) {
                this.imageAdapter.notifyDataSetChanged();
                updateConfirmButton(this.imageAdapter.selectedImages.size());
                return;
            }
            finishWithResult();
        }
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        if (i != KeyEvent.KEYCODE_BACK || keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
            return super.onKeyDown(i, keyEvent);
        }
        if (this.folderVisible) {
            hideFolder();
        } else {
            RelativeLayout relativeLayout = this.zoomLayout;
            if (relativeLayout == null || relativeLayout.getVisibility() != View.VISIBLE) {
                Intent intent = new Intent("finish_activity");
                intent.setPackage(getPackageName());
                sendBroadcast(intent);
                finish();
                overridePendingTransition(0, R.anim.activity_out);
            } else {
                this.zoomLayout.setVisibility(View.GONE);
                this.imageAdapter.selectedImages.remove(this.currentImage);
                if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("use_default_theme", true)) {
                    AppVariant.setLightStatusBar(this, -1);
                }
            }
        }
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }
}
