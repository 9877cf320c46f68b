/*
 * Shows the device's images in a grid grouped by folder and hands the chosen image paths back to
 * the caller. launch starts it for a result with a selection limit and a single-mode flag, and
 * onCreate reads both before it builds the views, listeners and grid adapter. It then checks
 * storage permission and starts a folder scan, whose callback fills the sliding folder panel and
 * shows the first folder. Picking a folder swaps the adapter's image list, and confirming packs
 * the adapter's selected paths into the result. Flags shared across methods (folderReady,
 * folderListShowing, needPermissionCheck) decide which UI steps may run and what back closes
 * first.
 */
package com.lanbetec.editimagesingleselector;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;


import app.util.common.tools.AdManager;
import app.common.widget.toast.ToastUtils;
import app.util.DensityUtils;
import com.lanbetec.editimagesingleselector.adapter.FolderAdapter;
import com.lanbetec.editimagesingleselector.adapter.ImageAdapter;
import com.lanbetec.editimagesingleselector.entry.Image;
import com.lanbetec.editimagesingleselector.folder.ImageFolder;
import com.lanbetec.editimagesingleselector.model.FolderScanCallback;
import com.bramerel.util.TimeFormatter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class ImageSingleSelectorActivity extends AppCompatActivity {

    public RecyclerView rvImage, rvFolder;
    public LinearLayout btnBack, btnFolder;
    public TextView tvFolderName, tvTime;
    public View masking;
    public ImageAdapter imageAdapter;
    public GridLayoutManager gridLayoutManager;
    public ArrayList<ImageFolder> folders;
    public ImageFolder currentFolder;
    /**
     * Set true only once a non-empty folder list has been loaded and its adapter attached; until
     * then the folder button ignores taps.
     */
    public boolean folderReady;
    /**
     * Whether the folder panel is open; hideFolderList, the folder button and the back key read it
     * to decide whether to open the panel or close it first.
     */
    public boolean folderListShowing;
    /**
     * Set when the user is sent to the system settings after denying storage access, so that
     * onStart rechecks the permission once on return.
     */
    public boolean needPermissionCheck = false;
    /**
     * Read from the launching intent (default 0) and passed to ImageAdapter together with
     * isSingle.
     */
    public int maxSelectCount;
    public boolean isSingle;


    public RelativeLayout imageLayout;
    public ImageView imageZoomIn,imageShow,imageDetail;
    public TextView imageSelect;
    /**
     * Recycled and cleared in onDestroy; when non-null its width and height feed the detail
     * dialog.
     */
    public Bitmap previewBitmap;
    public RequestOptions requestOptions = new RequestOptions();
    /**
     * Filled by the detail button from the media query and the preview bitmap, then formatted into
     * the detail dialog's text.
     */
    public String displayName,dateTaken,imageWidth,imageHeight,imageSize;
    public String path;
    public SimpleDateFormat dateFormat;

    public ImageSingleSelectorActivity() {
        new Handler();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Any exception during setup closes the screen and shows an error toast, rather than
        // leaving a half-built activity on screen.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.single_activity_image_select);
            Intent intent = getIntent();
            // Extras written by launch; when missing they fall back to 0 and false.
            maxSelectCount = intent.getIntExtra("max_select_count", 0);
            isSingle = intent.getBooleanExtra("is_single", false);
            //请求选项
            requestOptions.frame(1000L).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).dontAnimate().dontTransform();
            // Order matters: views must exist before listeners attach, and the adapter must exist
            // before the permission check can start loadImages, whose callback passes folders to
            // showFolder.
            findViews();
            initListeners();
            setupRecyclerView(); //初始化图片显示的ImageAdapter
            checkStoragePermission(); //判断手机是否获得存储权限
            // Posted so it runs after layout, when getHeight returns the real height; pushing the
            // panel down by its own height gives the starting offset that the open animation in
            // initListeners slides from.
            rvFolder.post(new Runnable() {
                @Override
                public void run() {
                    //初始时隐藏文件夹列表
                    rvFolder.setTranslationY(rvFolder.getHeight());
                    rvFolder.setVisibility(View.GONE);
                }
            });
            // Fullscreen hides the status bar, and the window background drawable is removed.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setBackgroundDrawable(null);
        } catch (Exception e) {
            finish();
            ToastUtils.makeText(ImageSingleSelectorActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The flag is cleared before the check so that it runs only once per return from the
        // settings page.
        if (needPermissionCheck) {
            needPermissionCheck = false;
            checkStoragePermission(); //判断手机是否获得存储权限
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The bitmap is recycled explicitly so its pixel memory is released when the screen is
        // destroyed.
        if (previewBitmap != null) {
            previewBitmap.recycle();
            previewBitmap = null;
        }
    }

    //打开应用详情设置页面
    public static void openAppSettings(ImageSingleSelectorActivity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI points the settings page at this app's own details screen.
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }

    //检查是否获得存储权限
    public final void checkStoragePermission() {
        // When external storage is not mounted the method returns silently and no images are
        // loaded.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return;
        }
        // Only API 23 through 32 need a runtime WRITE_EXTERNAL_STORAGE grant here; on older
        // versions and on 33 and above loading starts directly. Request code 17 must match the one
        // checked in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < 33) {
            if (ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                loadImages();//获取手机图片
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 17);
            }
        } else {
            loadImages();//获取手机图片
        }
    }

    //兼容androi不同版本的权限处理
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 17) { //处理存储权限申请的回调
            // An empty grantResults array counts as a denial, so the dialog is shown.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //Permission Granted
                loadImages();//获取本地相册图片
            } else { //Permission Denied
                // A non-cancelable dialog, so the user must choose: Cancel closes the selector, Ok
                // opens the app's system settings page.
                new AlertDialog.Builder(this)
                        .setCancelable(false)
                        .setTitle("Tip")
                        .setMessage("Storage read/write permission is required to save photos")
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                finish();
                            }
                        })
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                //返回页面时重新检查权限
                                needPermissionCheck = true;
                                openAppSettings(ImageSingleSelectorActivity.this);
                            }
                        })
                        .show();
            }
        }
    }

    //加载本地图片
    public final void loadImages() {
        // TimeFormatter.scanImages gets this activity and a callback that delivers the folder
        // list; all view work in the callback is moved to the main thread with runOnUiThread.
        TimeFormatter.scanImages(this, new FolderScanCallback() {
            @Override
            public void onFoldersLoaded(ArrayList<ImageFolder> folderList) {
                // Stored in the field so that the UI runnable and setupRecyclerView read the same
                // list.
                folders = folderList;
                runOnUiThread(new Runnable() {
                    @Override   
                    public void run() {
                        //主线程中刷新文件夹列表
                        if (folders != null && !folders.isEmpty()) {
                            if (folders != null && !folders.isEmpty()) {
                                folderReady = true;
                                // The folder panel gets its layout manager and adapter only when a
                                // non-empty list exists; choosing a folder shows it and then
                                // slides the panel closed.
                                rvFolder.setLayoutManager(new LinearLayoutManager(ImageSingleSelectorActivity.this));
                                FolderAdapter folderAdapter = new FolderAdapter(ImageSingleSelectorActivity.this, folders);
                                folderAdapter.setOnFolderSelectListener(folder -> {
                                    showFolder(folder);
                                    hideFolderList();
                                });
                                rvFolder.setAdapter(folderAdapter);
                            }
                            // The first folder in the scanned list is shown by default.
                            showFolder(folders.get(0));
                        }
                    }
                });
            }
        });
    }

    //刷新图片列表
    public final void showFolder(ImageFolder imageFolder) {
        // Ignored for a null folder and until setupRecyclerView has created the adapter.
        if (imageFolder == null || imageAdapter == null) {
            return;
        }
        // Choosing the folder already on screen leaves the grid and its scroll position untouched.
        if (imageFolder.equals(currentFolder)) {
            return;
        }
        currentFolder = imageFolder;
        tvFolderName.setText(imageFolder.name);
        // Scrolls back to the top before the list is replaced, so the new folder starts at its
        // first image.
        rvImage.scrollToPosition(0);
        // The adapter gets a reference to the folder's own images list, not a copy;
        // notifyDataSetChanged then redraws every cell.
        imageAdapter.images = imageFolder.images;
        imageAdapter.notifyDataSetChanged();
    }

    //隐藏文件夹列表
    public final void hideFolderList() {
        // Does nothing when the panel is already closed.
        if (folderListShowing) {
            masking.setVisibility(View.GONE);
            // Slides the panel from 0 down to its full height over 300 ms; visibility becomes GONE
            // only at animation end, so the panel stays drawn while it moves.
            ObjectAnimator animator = ObjectAnimator.ofFloat(rvFolder, "translationY", 0, rvFolder.getHeight())
                    .setDuration(300);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    rvFolder.setVisibility(View.GONE);
                }
            });
            animator.start();
            // The flag flips at once, not at animation end, so a second call during the slide is a
            // no-op.
            folderListShowing = false;
        }
    }

    //初始化控件
    public final void findViews() {
        // Year-month-day with 24-hour time, used by the detail dialog for the taken date.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        btnBack = findViewById(R.id.btn_back);
        btnFolder = findViewById(R.id.btn_folder);
        rvImage = findViewById(R.id.rv_image);
        rvFolder = findViewById(R.id.rv_folder);
        tvFolderName = findViewById(R.id.tv_folder_name);
        tvTime = findViewById(R.id.tv_time);
        masking = findViewById(R.id.masking);
        imageLayout = findViewById(R.id.image_layout);
        imageZoomIn = findViewById(R.id.image_zoom_in);
        imageShow = findViewById(R.id.image_show);
        imageDetail = findViewById(R.id.image_detail);
        imageSelect = findViewById(R.id.image_select);
    }

    //选择确认
    public final void confirmSelection() {
        // Returns without a result when the adapter was never created.
        if (imageAdapter == null) {
            return;
        }
        // Paths are copied in the adapter's selection order; an empty selection still returns
        // RESULT_OK with an empty list.
        ArrayList<Image> selectedImages = imageAdapter.selectedImages;
        ArrayList<String> pathList = new ArrayList<>();
        for (Image image : selectedImages) {
            pathList.add(image.path);
        }
        Intent intent = new Intent();
        intent.putStringArrayListExtra("select_result", pathList);
        setResult(RESULT_OK, intent);
        AdManager.confirmed = true;
        finish();
        // Overrides the closing transition: no animation for the screen revealed underneath and
        // activity_out for this one.
        overridePendingTransition(0, R.anim.activity_out);
    }

    public final void setupRecyclerView() {
        // Three columns in portrait, five in landscape; the count is set only here, because
        // onConfigurationChanged just calls super.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            gridLayoutManager = new GridLayoutManager(this, 3);
        } else {
            gridLayoutManager = new GridLayoutManager(this, 5);
        }
        rvImage.setLayoutManager(gridLayoutManager);
        imageAdapter = new ImageAdapter(this, maxSelectCount, isSingle);
        rvImage.setAdapter(imageAdapter);
        ((SimpleItemAnimator) rvImage.getItemAnimator()).setSupportsChangeAnimations(false);
        // Shows a folder only if a scan has already finished; otherwise the scan callback does it.
        if (folders != null && !folders.isEmpty()) {
            showFolder(folders.get(0));
        }
        imageAdapter.setOnItemClickListener(new ImageAdapter.OnItemClickListener() {
        });
        imageAdapter.setOnItemZoomListener(new ImageAdapter.OnItemZoomListener() {
        });
    }

    public final void initListeners() {
        //返回按钮的单击事件处理
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //change_photo为true时，清除change_photo值为false
                SharedPreferences spChange = PreferenceManager.getDefaultSharedPreferences(ImageSingleSelectorActivity.this);
                boolean Change = spChange.getBoolean("change_photo", false);
                if (Change) {
                    PreferenceManager.getDefaultSharedPreferences(ImageSingleSelectorActivity.this).edit().putBoolean("change_photo", false).apply();
                    finish();
                    overridePendingTransition(0, R.anim.activity_out);
                    PreferenceManager.getDefaultSharedPreferences(ImageSingleSelectorActivity.this).edit().putBoolean("select_main_beauty_feature", false).apply();
                } else { //发送finish_activity广播后关闭当前界面
                    Intent back = new Intent("finish_activity");
                    LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(ImageSingleSelectorActivity.this);
                    localBroadcastManager.sendBroadcast(back);
                    finish();
                    overridePendingTransition(0, R.anim.activity_out);
                    PreferenceManager.getDefaultSharedPreferences(ImageSingleSelectorActivity.this).edit().putBoolean("select_main_beauty_feature", false).apply();
                }
            }
        });

        btnFolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until loadImages has built the folder adapter.
                if (!folderReady) {
                    return;
                }
                if (folderListShowing) {
                    hideFolderList();
                } else if (!folderListShowing) {
                    masking.setVisibility(View.VISIBLE);
                    // Slides the panel up from its own height to 0 over 300 ms; it becomes VISIBLE
                    // at animation start, so the slide itself can be seen.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(rvFolder, "translationY",
                            rvFolder.getHeight(), 0).setDuration(300);
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            rvFolder.setVisibility(View.VISIBLE);
                        }
                    });
                    animator.start();
                    folderListShowing = true;
                }
            }
        });
        // Tapping the dimmed mask outside the panel closes the panel.
        masking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideFolderList();
            }
        });

        rvImage.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        //设置图片放大布局的触摸监听为true,防止图片布局可触摸穿透
        imageLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true; //防止图片布局的可触摸穿透
            }
        });
        imageZoomIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The zoom button closes the preview overlay by hiding it.
                imageLayout.setVisibility(View.GONE);
            }
        });

        //选择按钮事件
        imageSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmSelection();
            }
        });

        imageDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    // Width and height keep their previous values when there is no preview bitmap.
                    if(previewBitmap!=null){
                        imageWidth = String.valueOf(previewBitmap.getWidth());
                        imageHeight = String.valueOf(previewBitmap.getHeight());
                    }
                    String[] projection = new String[]{MediaStore.Images.Media._ID,
                            MediaStore.Images.Media.DISPLAY_NAME,
                            MediaStore.Images.Media.DATA,
                            MediaStore.Images.Media.SIZE,
                            MediaStore.Images.Media.DATE_TAKEN};
                    // Rows are sorted newest first and only the first row is read, so the name,
                    // date, size and path come from the most recently taken image in the media
                    // store.
                    String sortOrder = MediaStore.Images.Media.DATE_TAKEN + " DESC";
                    Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    Cursor cur = ImageSingleSelectorActivity.this.getApplicationContext().getContentResolver().query(uri, projection, null, null, sortOrder);
                    if (cur != null) {
                        cur.moveToFirst();
                        // getColumnIndexOrThrow throws when a column is absent; the outer catch
                        // absorbs it and no dialog appears.
                        int nameColumn = cur.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME);
                        int dateColumn = cur.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_TAKEN);
                        int sizeColumn = cur.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE);
                        int pathColumn = cur.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        displayName = cur.getString(nameColumn);
                        dateTaken = cur.getString(dateColumn);
                        imageSize = cur.getString(sizeColumn);
                        path = cur.getString(pathColumn);
                        // The cursor is closed as soon as the four values have been copied out.
                        cur.close();
                    }
                    //显示图片详情
                    View detailView = View.inflate(ImageSingleSelectorActivity.this, R.layout.dialog_single_image_detail, null);
                    TextView title = detailView.findViewById(R.id.title);
                    TextView time = detailView.findViewById(R.id.time);
                    TextView width = detailView.findViewById(R.id.width);
                    TextView height = detailView.findViewById(R.id.height);
                    TextView size = detailView.findViewById(R.id.size);
                    TextView picPath = detailView.findViewById(R.id.path);
                    LinearLayout ok = detailView.findViewById(R.id.ok);

                    try {
                        // Strips the extension after the last dot, e.g. IMG_01.jpg becomes IMG_01;
                        // with no dot lastIndexOf gives -1, substring throws, and the catch keeps
                        // the full name.
                        displayName = displayName.substring(0, displayName.lastIndexOf("."));
                    } catch (Exception e) {
                        //没有扩展名时保留原名称
                    }
                    title.setText(getResources().getString(R.string.image_title) + " : " + displayName);
                    // DATE_TAKEN is read as text, parsed with Long.valueOf as epoch milliseconds
                    // and formatted with dateFormat; a null or non-numeric value throws, and the
                    // dialog is skipped.
                    time.setText(getResources().getString(R.string.image_time) + " : " + dateFormat.format(Long.valueOf(dateTaken)));
                    width.setText(getResources().getString(R.string.image_width) + " : " + imageWidth);

                    height.setText(getResources().getString(R.string.image_height) + " : " + imageHeight);
                    // Integer division picks the unit: 3145728 bytes is 3072 KB, which is over
                    // 1024, so it shows 3 MB; exactly 1048576 bytes is 1024 KB, not over, so it
                    // shows 1024 KB.
                    if (Long.valueOf(imageSize) / 1024 > 1024) {
                        size.setText(getResources().getString(R.string.image_size) + " : " + Long.valueOf(imageSize) / 1024 / 1024 + " MB");
                    } else {
                        size.setText(getResources().getString(R.string.image_size) + " : " + Long.valueOf(imageSize) / 1024 + " KB");
                    }
                    picPath.setText(getResources().getString(R.string.image_path) + " : " + path);
                    Dialog dialog = new Dialog(ImageSingleSelectorActivity.this);
                    dialog.setContentView(detailView);
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    // Looks up the platform title divider by resource name; when the dialog has
                    // one, its background is set to color 0, which is transparent.
                    int divierId = getResources()
                            .getIdentifier("android:id/titleDivider", null, null);
                    View divider = dialog.findViewById(divierId);
                    if (divider != null) {
                        divider.setBackgroundColor(0);
                    }
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    // Window attributes are applied after show(): width is DensityUtils.dp2px(305)
                    // rounded, height wraps content, and gravity centres the dialog vertically.
                    dialog.show();
                    Window window = dialog.getWindow();
                    WindowManager.LayoutParams params = window.getAttributes();
                    params.width = Math.round(DensityUtils.dp2px(305));
                    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    params.gravity = Gravity.CENTER_VERTICAL;
                    // The back key can cancel the dialog, but taps outside it cannot.
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.getWindow().setAttributes(params);

                }catch (Exception e){
                }



            }
        });

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 18: an is_confirm extra set to true finishes the selection at once; any
        // other result only redraws every grid cell.
        if (requestCode == 18) {
            if (data != null && data.getBooleanExtra("is_confirm", false)) {
                confirmSelection();
            } else {
                imageAdapter.notifyDataSetChanged();
            }
        }
    }

    //判断返回键的状态
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on key-down closes, in priority order, the folder panel, then the preview overlay,
        // and only then the screen; each of these branches returns true, so the default back
        // handling never runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (folderListShowing) {
                hideFolderList();
                return true;
            } else {//查看照片的布局是显示状态
                if (imageLayout != null && imageLayout.getVisibility() == View.VISIBLE) {
                    imageLayout.setVisibility(View.GONE); //设置查看照片布局的可见状态为隐藏
                    return true;
                }
                //change_photo为true时，清除change_photo值为false
                SharedPreferences spChange = PreferenceManager.getDefaultSharedPreferences(ImageSingleSelectorActivity.this);
                boolean Change = spChange.getBoolean("change_photo", false);
                // Same exit logic as the back button in initListeners; a change to one path should
                // be made in the other as well.
                if (Change) {
                    PreferenceManager.getDefaultSharedPreferences(ImageSingleSelectorActivity.this).edit().putBoolean("change_photo", false).apply();
                    finish();
                    overridePendingTransition(0, R.anim.activity_out);
                    PreferenceManager.getDefaultSharedPreferences(ImageSingleSelectorActivity.this).edit().putBoolean("select_main_beauty_feature", false).apply();
                } else { //发送finish_activity广播后关闭当前界面
                    Intent back = new Intent("finish_activity");
                    LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(ImageSingleSelectorActivity.this);
                    localBroadcastManager.sendBroadcast(back);
                    finish();
                    overridePendingTransition(0, R.anim.activity_out);
                    PreferenceManager.getDefaultSharedPreferences(ImageSingleSelectorActivity.this).edit().putBoolean("select_main_beauty_feature", false).apply();
                }
                return true;
            }
        } else {
            // Other keys, and back on key-up, go to the default handling.
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Writes the max_select_count and is_single extras that onCreate reads; the chosen paths come
     * back to the caller's onActivityResult under requestCode as the select_result string list.
     */
    public static void launch(Activity activity, int requestCode, boolean isSingle, int maxSelectCount) {
        Intent intent = new Intent(activity, ImageSingleSelectorActivity.class);
        intent.putExtra("max_select_count", maxSelectCount);
        intent.putExtra("is_single", isSingle);
        activity.startActivityForResult(intent, requestCode);
    }

}
