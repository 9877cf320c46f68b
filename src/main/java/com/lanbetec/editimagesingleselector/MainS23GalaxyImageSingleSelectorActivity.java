/*
 * Shows the device's images in a grid grouped by folder, lets the user pick one or more of them,
 * and returns the chosen file paths to the screen that launched it. onCreate reads the selection
 * limit and single-select flag from the launching intent, binds the views, wires their listeners
 * and builds the grid, and each onResume hands the activity to FolderLoadTask together with a
 * NavigatorCallback. The chosen images are kept in the adapter's selectedImages list.
 * confirmSelection turns that list into paths under "select_result" and closes the screen. A
 * sliding folder panel and a full-screen preview layer sit over the grid, and the back key closes
 * the panel first, then the preview, and only then the screen.
 */
package com.lanbetec.editimagesingleselector;

import com.camera.iphone11.pro.ui.MainMainS23GalaxyActivity;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.camera.iphone11.pro.R;
import com.blankj.utilcode.util.PermissionUtils;
import com.lanbetec.editimagesingleselector.adapter.ImageAdapter;
import com.lanbetec.editimagesingleselector.entry.Image;

import app.common.config.AppConfig;
import app.common.base.toast.ToastUtil;
import app.common.base.variant.AppVariant;
import app.util.DensityUtils;
import app.gallery.editor.FolderLoadTask;
import app.gallery.editor.FolderOpenListener;
import app.gallery.editor.ModeLabelTask;
import app.gallery.editor.NavigatorCallback;
import app.gallery.editor.model.Folder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Its fields are public and it is passed as a constructor argument to FolderOpenListener,
 * ModeLabelTask and NavigatorCallback.
 */
public class MainS23GalaxyImageSingleSelectorActivity extends AppCompatActivity {

    public static final int defaultFlag;

    static {
        defaultFlag = 0;
    }

    public RecyclerView folderList;
    /**
     * Comes from the "max_select_count" extra and defaults to 0. While it is 0 or negative,
     * tapping an image does nothing.
     */
    public int maxSelectCount;
    /**
     * Comes from the "is_single" extra. When true, a tap replaces any earlier choice and confirms
     * at once.
     */
    public boolean singleSelect;
    public LinearLayout backButton, folderButton;
    public RecyclerView imageList;
    public GridLayoutManager gridLayoutManager;
    public TextView folderNameText, timeText, selectButton;
    /**
     * setupImageList shows the first entry only if this list is already non-null and non-empty.
     */
    public ArrayList<Folder> folders;
    public ImageAdapter imageAdapter;
    public View maskView;
    public Folder currentFolder;
    /**
     * folderPanelOpen is flipped as soon as an open or close animation starts, not when it ends.
     * The folder button reacts only while folderButtonEnabled is true, and it starts as false.
     */
    public boolean folderPanelOpen, folderButtonEnabled;
    public RelativeLayout imageLayout;
    /**
     * A mutable ARGB_8888 copy of the last decoded preview. Its size feeds the detail dialog, and
     * onDestroy recycles it.
     */
    public Bitmap currentBitmap;
    public ImageView zoomInButton, imagePreview, detailButton;
    public SimpleDateFormat dateFormat;
    public String imageWidth;
    public String imageHeight;
    public String imageSize;
    /**
     * Set when a preview opens, then replaced by the DATA value of the matching media-store row
     * once the details are read.
     */
    public String imagePath;
    public String imageTitle;
    public String imageTime;
    public RequestOptions requestBuilder;

    public MainS23GalaxyImageSingleSelectorActivity() {
        new Handler();
        // Created here so that onCreate can chain its Glide settings onto the same instance.
        requestBuilder = new RequestOptions();
    }

    /**
     * Triggers no runtime permission prompt itself. It broadcasts "request_storage_permission",
     * limited to this package, when the permission that matters for the running API level is
     * missing.
     */
    public final void requestStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            boolean readMediaImagesGranted = PermissionUtils.isGranted(Manifest.permission.READ_MEDIA_IMAGES);
            boolean photoPickerSelectedGranted = PermissionUtils.isGranted(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
            // On API 34 and above, the broadcast goes out only when full image access is denied
            // but user-selected access is granted. If both are denied, nothing is sent.
            if (!readMediaImagesGranted && photoPickerSelectedGranted) {
                sendBroadcast(new Intent("request_storage_permission").setPackage(getPackageName()));
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            boolean readMediaImagesGranted = PermissionUtils.isGranted(Manifest.permission.READ_MEDIA_IMAGES);
            if (!readMediaImagesGranted) {
                sendBroadcast(new Intent("request_storage_permission").setPackage(getPackageName()));
            }
        } else {
            boolean readStorageGranted = PermissionUtils.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE);
            if (!readStorageGranted) {
                sendBroadcast(new Intent("request_storage_permission").setPackage(getPackageName()));
            }
        }
    }

    /**
     * Does nothing while the panel is closed. The mask hides at once, the list slides down by its
     * own height over 300 ms, and the listener sets it to GONE at the end so it stops taking
     * touches.
     */
    public final void hideFolderPanel() {
        if (folderPanelOpen) {
            maskView.setVisibility(View.GONE);

            ObjectAnimator animator = ObjectAnimator.ofFloat(
                    folderList,
                    "translationY",
                    0f,
                    folderList.getHeight()
            ).setDuration(300);

            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    folderList.setVisibility(View.GONE);
                }
            });
            animator.start();

            // Cleared before the animation finishes, so a second call during the slide returns
            // straight away.
            folderPanelOpen = false;
        }
    }

    /**
     * Returns without a result if the adapter does not exist yet. Otherwise it keeps the paths in
     * selection order, for example images A then C give the list [A.path, C.path], sends RESULT_OK
     * and sets AppConfig.resultConfirmed.
     */
    public final void confirmSelection() {
        if (imageAdapter == null) return;

        ArrayList<Image> selectedImages = imageAdapter.selectedImages;
        ArrayList<String> selectedPaths = new ArrayList<>();

        for (Image image : selectedImages) {
            selectedPaths.add(image.path);
        }

        Intent resultIntent = new Intent();
        resultIntent.putStringArrayListExtra("select_result", selectedPaths);
        setResult(Activity.RESULT_OK, resultIntent);

        AppConfig.resultConfirmed = true;
        finish();
        // Enter animation 0 and exit animation activity_out make the closing screen animate out
        // with nothing animating in.
        overridePendingTransition(0, R.anim.activity_out);
    }

    /**
     * Uses 3 columns in portrait and 5 for any other orientation value. This needs imageList, so
     * findViews must already have run.
     */
    public final void setupImageList() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            gridLayoutManager = new GridLayoutManager(this, 3);
        } else {
            gridLayoutManager = new GridLayoutManager(this, 5);
        }
        imageList.setLayoutManager(gridLayoutManager);

        imageAdapter = new ImageAdapter(this, maxSelectCount, singleSelect);
        imageList.setAdapter(imageAdapter);
        ((SimpleItemAnimator) imageList.getItemAnimator()).setSupportsChangeAnimations(false);

        // showFolder needs imageAdapter, so this call has to come after the adapter is created.
        if (folders != null && !folders.isEmpty()) {
            showFolder(folders.get(0));
        }

        imageAdapter.setOnItemClickListener(new ImageAdapter.OnItemClickListener() {
            public void onClick(Image image) {
                // Below API 34 the check always passes. From 34 on, any one of the three grants is
                // enough; for example, API 35 with only READ_MEDIA_VISUAL_USER_SELECTED granted
                // passes.
                if (Build.VERSION.SDK_INT < 34
                        || Build.VERSION.SDK_INT >= 34
                        && PermissionUtils.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)
                        || Build.VERSION.SDK_INT >= 34
                        && PermissionUtils.isGranted(Manifest.permission.READ_MEDIA_IMAGES)
                        || Build.VERSION.SDK_INT >= 34
                        && PermissionUtils.isGranted(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)) {
                    // With the default count of 0, taps are ignored.
                    if (maxSelectCount <= 0) return;

                    ArrayList<Image> selectedImages = imageAdapter.selectedImages;

                    // Tapping an already-selected image removes it. The contains and remove calls
                    // depend on Image.equals.
                    if (selectedImages.contains(image)) {
                        selectedImages.remove(image);
                        imageAdapter.notifyDataSetChanged();
                    } else {
                        // In single mode the list is emptied and the new image added, so
                        // confirmSelection returns exactly one path. In multi mode the image is
                        // appended and the grid redrawn.
                        if (singleSelect) {
                            if (!selectedImages.isEmpty()) {
                                selectedImages.clear();
                            }

                            selectedImages.add(image);

                            confirmSelection();
                        } else {
                            selectedImages.add(image);
                            imageAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            // Opens the camera screen with request code 0. onActivityResult acts only on code 18,
            // so a result from this launch is passed to super and nothing more.
            public void onCamera() {
                // Below API 34 there is no check. From 34 on, the CAMERA grant is required.
                if (Build.VERSION.SDK_INT < 34
                        || Build.VERSION.SDK_INT >= 34
                        && PermissionUtils.isGranted(Manifest.permission.CAMERA)) {

                    Intent intent = new Intent(MainS23GalaxyImageSingleSelectorActivity.this, MainMainS23GalaxyActivity.class);
                    startActivityForResult(intent, 0);
                    overridePendingTransition(R.anim.activity_in, 0);
                }
            }
        });

        imageAdapter.setOnItemZoomListener(new ImageAdapter.OnItemZoomListener() {
            @Override
            public void onZoom(Image image) {
                if (Build.VERSION.SDK_INT < 34
                        || Build.VERSION.SDK_INT >= 34
                        && PermissionUtils.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)
                        || Build.VERSION.SDK_INT >= 34
                        && PermissionUtils.isGranted(Manifest.permission.READ_MEDIA_IMAGES)
                        || Build.VERSION.SDK_INT >= 34
                        && PermissionUtils.isGranted(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)) {
                    // The layer appears right away with a placeholder, and imagePath is set now so
                    // that the detail button queries the right file even before decoding.
                    imagePreview.setImageResource(R.drawable.shimmerbl);
                    imagePath = image.path;

                    // The Handler is created on the main thread, so the file is decoded on that
                    // thread one second later.
                    new Handler().postDelayed(() -> {
                        Bitmap bitmap = BitmapFactory.decodeFile(image.path);
                        if (bitmap != null) {
                            // If decoding returns null, currentBitmap keeps the previous image's
                            // copy. The copy is what gets recycled later; the ImageView shows the
                            // original bitmap.
                            currentBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                            imagePreview.setImageBitmap(bitmap);
                        }
                    }, 1000);

                    imageLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Every listener set here dereferences view fields, so findViews must run first.
     */
    public final void bindListeners() {
        // If "change_photo" is set, the flag is cleared and only this screen closes. Otherwise
        // "finish_activity" is broadcast within the package before closing. Both paths clear
        // "select_main_beauty_feature". onKeyDown repeats this logic, so the two must be changed
        // together.
        backButton.setOnClickListener(v -> {
            boolean isSelectBeauty = PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyImageSingleSelectorActivity.this).getBoolean("change_photo", false);
            if (isSelectBeauty) {
                PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyImageSingleSelectorActivity.this)
                        .edit()
                        .putBoolean("change_photo", false)
                        .apply();
                finish();
                overridePendingTransition(0, R.anim.activity_out);

                PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyImageSingleSelectorActivity.this)
                        .edit()
                        .putBoolean("select_main_beauty_feature", false)
                        .apply();
            } else {
                Intent closeIntent = new Intent("finish_activity");
                closeIntent.setPackage(getPackageName());
                sendBroadcast(closeIntent);
                finish();
                overridePendingTransition(0, R.anim.activity_out);

                PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyImageSingleSelectorActivity.this)
                        .edit()
                        .putBoolean("select_main_beauty_feature", false)
                        .apply();
            }
        });

        folderButton.setOnClickListener(v -> {
            if (folderButtonEnabled) {
                if (folderPanelOpen) {
                    hideFolderPanel();
                } else {
                    if (!folderPanelOpen) {
                        // The mask becomes visible so that a tap outside the panel closes it
                        // through the mask listener.
                        maskView.setVisibility(View.VISIBLE);

                        // Slides the list up from one full height below its resting place to
                        // offset 0. FolderOpenListener gets the activity.
                        ObjectAnimator animator = ObjectAnimator.ofFloat(
                                folderList,
                                "translationY",
                                folderList.getHeight(),
                                0f
                        ).setDuration(300);

                        animator.addListener(new FolderOpenListener(MainS23GalaxyImageSingleSelectorActivity.this));
                        animator.start();

                        folderPanelOpen = true;
                    }
                }
            }
        });

        maskView.setOnClickListener(v -> hideFolderPanel());

        // Both callbacks only call super and add no behaviour.
        imageList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // Returning true consumes every touch on the preview layer, so nothing reaches the grid
        // beneath it.
        imageLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        zoomInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the preview but leaves currentBitmap in place.
                imageLayout.setVisibility(View.GONE);
            }
        });

        selectButton.setOnClickListener(v -> confirmSelection());

        detailButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // If pressed within the one-second decode delay, the width and height are
                    // still the previous image's values, or null.
                    if (currentBitmap != null) {
                        imageWidth = String.valueOf(currentBitmap.getWidth());
                        imageHeight = String.valueOf(currentBitmap.getHeight());
                    }

                    // Width and height come from the previewed bitmap; title, time, size and
                    // path come from the store row whose path matches the previewed image.
                    String[] projection = {
                            MediaStore.MediaColumns._ID,
                            MediaStore.MediaColumns.DISPLAY_NAME,
                            MediaStore.MediaColumns.DATA,
                            MediaStore.MediaColumns.SIZE,
                            MediaStore.Images.ImageColumns.DATE_TAKEN
                    };

                    // Looks up the store row whose DATA path equals imagePath, newest DATE_TAKEN
                    // first. Only the first row is read.
                    Cursor cursor = getApplicationContext().getContentResolver()
                            .query(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                                    MediaStore.MediaColumns.DATA + "=?", new String[]{imagePath},
                                    MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC"
                            );

                    if (cursor != null) {
                        // If the cursor is empty, the getString calls throw. The outer catch then
                        // ends the handler and no dialog appears.
                        cursor.moveToFirst();

                        imageTitle = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME));
                        imageTime = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATE_TAKEN));
                        imageSize = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE));
                        imagePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));

                        cursor.close();
                    }

                    View detailLayout = View.inflate(
                            MainS23GalaxyImageSingleSelectorActivity.this,
                            R.layout.dialog_single_image_detail,
                            null
                    );

                    TextView imageTitleView = detailLayout.findViewById(R.id.title);
                    TextView imageTimeView = detailLayout.findViewById(R.id.time);
                    TextView imageWidthView = detailLayout.findViewById(R.id.width);
                    TextView imageHeightView = detailLayout.findViewById(R.id.height);
                    TextView imageSizeView = detailLayout.findViewById(R.id.size);
                    TextView imagePathView = detailLayout.findViewById(R.id.path);
                    LinearLayout okButton = detailLayout.findViewById(R.id.ok);

                    try {
                        // Removes the extension, so "IMG_1.jpg" becomes "IMG_1". With no dot,
                        // lastIndexOf gives -1, substring throws, and the name stays as it is.
                        imageTitle = imageTitle.substring(0, imageTitle.lastIndexOf("."));
                    } catch (Exception ignored) {

                    }

                    imageTitleView.setText(getResources().getString(R.string.image_title) + " : " + imageTitle);
                    // DATE_TAKEN is milliseconds since the epoch, formatted in the default time
                    // zone. A null value makes Long.valueOf throw, and the outer catch drops the
                    // dialog.
                    imageTimeView.setText(getResources().getString(R.string.image_time) + " : " + dateFormat.format(Long.valueOf(imageTime)));
                    imageWidthView.setText(getResources().getString(R.string.image_width) + " : " + imageWidth);
                    imageHeightView.setText(getResources().getString(R.string.image_height) + " : " + imageHeight);

                    // Uses integer division on the byte count. 3,500,000 bytes gives 3417 KB,
                    // which is over 1024, so it shows "3 MB". 500,000 bytes shows "488 KB".
                    // 1,048,576 bytes is exactly 1024 KB and shows "1024 KB".
                    if (Long.valueOf(imageSize) / 1024 > 1024)
                        imageSizeView.setText(getResources().getString(R.string.image_size) + " : " + Long.valueOf(imageSize) / 1024 / 1024 + " MB");
                    else
                        imageSizeView.setText(getResources().getString(R.string.image_size) + " : " + Long.valueOf(imageSize) / 1024 + " KB");

                    imagePathView.setText(getResources().getString(R.string.image_path) + " : " + imagePath);

                    final Dialog dialog = new Dialog(MainS23GalaxyImageSingleSelectorActivity.this);
                    dialog.setContentView(detailLayout);
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                    // getIdentifier returns 0 when the id does not exist, and the null check
                    // covers a dialog without a divider.
                    int dividerIdentifier = getResources().getIdentifier("android:id/titleDivider", null, null);
                    View divider = dialog.findViewById(dividerIdentifier);

                    if (divider != null) {
                        divider.setBackgroundColor(Color.TRANSPARENT);
                    }

                    okButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });

                    dialog.show();

                    // The size and position are applied after show(): 305 dp wide, content height,
                    // centred vertically. Back cancels the dialog, but a tap outside it does not.
                    WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
                    attributes.width = Math.round(DensityUtils.dpToPx(305));
                    attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    attributes.gravity = Gravity.CENTER_VERTICAL;

                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.getWindow().setAttributes(attributes);
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Also builds dateFormat. Both bindListeners and setupImageList rely on these fields, so this
     * runs first.
     */
    public final void findViews() {
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        backButton = findViewById(R.id.btn_back);
        folderButton = findViewById(R.id.btn_folder);
        imageList = findViewById(R.id.rv_image);
        folderList = findViewById(R.id.rv_folder);
        folderNameText = findViewById(R.id.tv_folder_name);
        timeText = findViewById(R.id.tv_time);
        maskView = findViewById(R.id.masking);
        imageLayout = findViewById(R.id.image_layout);
        zoomInButton = findViewById(R.id.image_zoom_in);
        imagePreview = findViewById(R.id.image_show);
        detailButton = findViewById(R.id.image_detail);
        selectButton = findViewById(R.id.image_select);
    }

    /**
     * Ignores a null folder, a missing adapter, or a folder equal to the current one. The adapter
     * gets the folder's own list, and the selection is not cleared, so choices carry across
     * folders.
     */
    public final void showFolder(Folder folder) {
        if (folder != null && imageAdapter != null && !folder.equals(currentFolder)) {
            currentFolder = folder;
            folderNameText.setText(folder.name);
            imageList.scrollToPosition(0);
            imageAdapter.images = folder.images;
            imageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 18 with "is_confirm" true confirms the current selection. Any other data only
        // redraws the grid.
        if (requestCode == 18) {
            if (data != null && data.getBooleanExtra("is_confirm", false)) {
                confirmSelection();
            } else {
                imageAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Order matters: views, then listeners, then grid. Any exception in this block closes the
        // screen and shows an error toast.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.single_activity_image_select);
            AppVariant.setStatusBar(this, Color.WHITE);
            Intent intent = getIntent();
            maxSelectCount = intent.getIntExtra("max_select_count", 0);
            singleSelect = intent.getBooleanExtra("is_single", false);

            // Glide options: frame time 1000 microseconds, no memory or disk caching, no animation
            // and no transformation.
            requestBuilder.frame(1000L).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).dontAnimate().dontTransform();

            findViews();
            bindListeners();
            setupImageList();

            requestStoragePermission();

            // post() runs ModeLabelTask once the list has been attached and laid out.
            folderList.post(new ModeLabelTask(this));

            getWindow().setBackgroundDrawable(null);
        } catch (Exception e) {
            finish();

            ToastUtil.makeText(this, getResources().getText(R.string.error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        // Recycles only the copy made for the detail dialog. The bitmap shown in the preview is a
        // different object.
        super.onDestroy();
        if (currentBitmap != null) {
            currentBitmap.recycle();
            currentBitmap = null;
        }
    }

    /**
     * Consumes the back key in priority order: the open folder panel, then the visible preview,
     * then leaving the screen as the back button does. All other keys go to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (folderPanelOpen) {
                hideFolderPanel();
            } else {
                if (imageLayout != null && imageLayout.getVisibility() == View.VISIBLE) {
                    imageLayout.setVisibility(View.GONE);
                } else {
                    boolean isSelectBeauty = PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyImageSingleSelectorActivity.this).getBoolean("change_photo", false);
                    if (isSelectBeauty) {
                        PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyImageSingleSelectorActivity.this)
                                .edit()
                                .putBoolean("change_photo", false)
                                .apply();
                        finish();
                        overridePendingTransition(0, R.anim.activity_out);

                        PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyImageSingleSelectorActivity.this)
                                .edit()
                                .putBoolean("select_main_beauty_feature", false)
                                .apply();
                    } else {
                        Intent closeIntent = new Intent("finish_activity");
                        closeIntent.setPackage(getPackageName());
                        sendBroadcast(closeIntent);
                        finish();
                        overridePendingTransition(0, R.anim.activity_out);

                        PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyImageSingleSelectorActivity.this)
                                .edit()
                                .putBoolean("select_main_beauty_feature", false)
                                .apply();
                    }
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();

        boolean resultConfirmed = AppConfig.resultConfirmed;
    }

    @Override
    public void onResume() {
        super.onResume();

        boolean resultConfirmed = AppConfig.resultConfirmed;

        // Runs on every resume, including after returning from the camera screen, and each time
        // passes a new NavigatorCallback.
        FolderLoadTask.attach(MainS23GalaxyImageSingleSelectorActivity.this, new NavigatorCallback(MainS23GalaxyImageSingleSelectorActivity.this));
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
