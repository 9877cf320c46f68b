/*
 * Lets the user pick one of fourteen shape masks from a horizontal list and place a picture behind
 * it, then saves the result as a PNG. onCreate copies the static sourceBitmap into workBitmap,
 * shows previewBitmap in mainImage and calls applyShape for the position passed in the intent;
 * each list tap decodes the matching mask and calls applyShape again. applyShape builds a scaled
 * foreground from workBitmap and gives it and the mask to shapeItemView and shapeLayout. Workspace
 * touches are forwarded to shapeItemView. SaveResultTask writes the file, then closes the screen.
 * Both static bitmaps must be set before the screen starts, and a null sourceBitmap closes it at
 * once with an error toast.
 */
package com.bramerel.clipboard;

import app.common.base.variant.AppVariant;
import lib.base.common.RecyclerUtils;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.camera.iphone11.pro.R;
import app.common.widget.toast.ToastUtils;
import app.clipboard.listeners.ShapeActivityCloseListener;
import app.clipboard.listeners.ShapeApplyClickListener;
import app.clipboard.listeners.ShapeRefreshClickListener;
import app.clipboard.listeners.ShapeTouchListener;

import com.base.common.helper.SpeedLinearLayoutManager;
import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;
import com.base.common.loading.RotateLoading;

import java.io.File;
import java.io.FileOutputStream;

public class MainS23GalaxyClipboardShapeActivity extends AppCompatActivity {
    /**
     * Read only by onCreate, which works on a mutable copy, so this bitmap itself is never drawn
     * into here.
     */
    public static Bitmap sourceBitmap = null;
    /**
     * Shown as-is in mainImage behind the shape; it is not used to build the foreground or the
     * saved result.
     */
    public static Bitmap previewBitmap = null;

    /**
     * The opener hands the canvas to show behind the shape here before starting the screen.
     */
    public static void setCanvasBitmap(Bitmap bitmap) {
        previewBitmap = bitmap;
    }

    public ImageView backButton;
    public FrameLayout workSpace;
    public ImageViewTouch mainImage;
    public ClipboardShapeItemLayout shapeLayout;
    public ClipboardShapeItemView shapeItemView;

    public RotateLoading loadingView;
    public RecyclerView shapeList;

    public ShapeAdapter adapter;

    public ImageView exitButton;
    public ImageView commitButton;

    /**
     * Holds the bitmap SaveResultTask produced; onDestroy recycles it.
     */
    public Bitmap resultBitmap = null;
    /**
     * Mutable copy of sourceBitmap; applyShape scales it into the foreground, and onDestroy
     * recycles it.
     */
    public Bitmap workBitmap = null;


    /**
     * Parallel to clipboardShapeIds: index i is the thumbnail for mask i. getItemCount uses this
     * array's length, so both arrays must keep the same length.
     */
    public int[] thumbIds = {
            R.drawable.shape_thumb_01,
            R.drawable.shape_thumb_02,
            R.drawable.shape_thumb_03,
            R.drawable.shape_thumb_04,
            R.drawable.shape_thumb_05,
            R.drawable.shape_thumb_06,
            R.drawable.shape_thumb_07,
            R.drawable.shape_thumb_08,
            R.drawable.shape_thumb_09,
            R.drawable.shape_thumb_10,
            R.drawable.shape_thumb_11,
            R.drawable.shape_thumb_12,
            R.drawable.shape_thumb_13,
            R.drawable.shape_thumb_14
    };

    public int[] clipboardShapeIds = {
            R.drawable.clipboard_shape_01,
            R.drawable.clipboard_shape_02,
            R.drawable.clipboard_shape_03,
            R.drawable.clipboard_shape_04,
            R.drawable.clipboard_shape_05,
            R.drawable.clipboard_shape_06,
            R.drawable.clipboard_shape_07,
            R.drawable.clipboard_shape_08,
            R.drawable.clipboard_shape_09,
            R.drawable.clipboard_shape_10,
            R.drawable.clipboard_shape_11,
            R.drawable.clipboard_shape_12,
            R.drawable.clipboard_shape_13,
            R.drawable.clipboard_shape_14
    };
    /**
     * Indexes both arrays, so it must stay in 0..13; onCreate takes it from the "select_position"
     * extra, defaulting to 0.
     */
    public int selectedPosition = 0;

    public class ShapeItemHolder extends RecyclerView.ViewHolder {
        public LinearLayout frameLayout;
        public ImageView iconView;

        public ShapeItemHolder(View under) {
            super(under);
            frameLayout = (LinearLayout) under.findViewById(R.id.frame_item_layout);
            iconView = (ImageView) under.findViewById(R.id.icon);
        }
    }

    /**
     * A raw Adapter, so onBindViewHolder casts each holder back to ShapeItemHolder, which
     * onCreateViewHolder always returns.
     */
    public class ShapeAdapter extends RecyclerView.Adapter {

        @Override
        public int getItemCount() {
            return thumbIds.length;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(MainS23GalaxyClipboardShapeActivity.this);
            View shapeItems = layoutInflater.inflate(R.layout.clipboard_shape_list_item, parent, false);
            return new ShapeItemHolder(shapeItems);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            ShapeItemHolder itemHolder = (ShapeItemHolder) holder;
            itemHolder.iconView.setImageResource(thumbIds[position]);
            itemHolder.frameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the tapped row and redraws every row, so the previous highlight is
                    // cleared too. The decoded mask is copied as mutable before it is applied.
                    RecyclerUtils.scrollToPosition(shapeList, position);
                    selectedPosition = position;
                    notifyDataSetChanged();
                    Bitmap shapeImg = BitmapFactory.decodeResource(getResources(), clipboardShapeIds[position]);
                    applyShape(shapeImg.copy(shapeImg.getConfig(), true));
                }
            });
            // Rows are recycled, so the background is set in both branches; otherwise an old
            // highlight would stay on a reused row.
            if (selectedPosition == position) {
                itemHolder.frameLayout.setBackgroundResource(R.drawable.shape_fliter_item_bg);
            } else {
                itemHolder.frameLayout.setBackgroundResource(0);
            }
        }
    }


    public int imageWidth;
    public int imageHeight;


    /**
     * Example: a 1200x900 picture and a 300x300 mask give originRation 1200/600 = 2, magnifyHeight
     * 900/2 = 450 and a 600x450 foreground. shapeItemView is then sized 300x300 and centred.
     */
    public void applyShape(Bitmap shapeImg) {
        int imgWidth = shapeImg.getWidth();
        int imgHeight = shapeImg.getHeight();
        // Scale the image to twice the shape width, keeping its aspect ratio
        float originRation = ((float) imageWidth / (2 * (float) imgWidth));
        // Dividing the height by the same ratio as the width keeps the picture's aspect ratio.
        int magnifyHeight = Math.round(this.imageHeight / originRation);
        Bitmap foreBitmap = Bitmap.createScaledBitmap(workBitmap, 2 * imgWidth, magnifyHeight, false);
        // The cast holds only while shapeItemView sits in a FrameLayout.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) shapeItemView.getLayoutParams();
        layoutParams.width = imgWidth;
        layoutParams.height = imgHeight;
        layoutParams.gravity = Gravity.CENTER;
        shapeItemView.setLayoutParams(layoutParams);
        // bmpRectf is in the mask's own pixels, so the scaled mask stays the decoded size.
        RectF rectF = new RectF(0, 0, shapeImg.getWidth(), shapeImg.getHeight());
        shapeItemView.bmpRectf.set(rectF);
        shapeItemView.bitmap = Bitmap.createScaledBitmap(shapeImg, (int) shapeItemView.bmpRectf.width(),
                (int) shapeItemView.bmpRectf.height(), true);
        shapeItemView.setForgroundBitmap(foreBitmap);
        // Any exception or OutOfMemoryError here is swallowed. The layout below is still made
        // visible and drawing still enabled.
        try {
            // scaleFitted becomes true only in the delayed runnable in onCreate. From then on,
            // picking another shape keeps the user's current transform.
            if (!shapeItemView.scaleFitted) {
                shapeItemView.imageMatrix.reset();
                // Leaves the flag false, so every call before the delayed runnable in onCreate
                // resets the matrix and fits the picture anew.
                shapeItemView.scaleFitted = false;
                shapeItemView.fitForeground();
            }
            shapeItemView.invalidate();
        } catch (Exception | OutOfMemoryError e) {
        }
        // shapeLayout gets the same mask rect and view as the item view, so both share one set of
        // bounds.
        shapeLayout.setVisibility(View.VISIBLE);
        shapeLayout.setRectF(rectF);
        shapeLayout.setClipboardShapeItemView(shapeItemView);
        shapeItemView.setIsCanDrawBitmap(true);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The poster variant uses its own layout. On API 23+ it sets a dark status bar; below that
        // it goes fullscreen.
        if (AppVariant.isPosterMaker(getPackageName())) {
            setContentView(R.layout.activity_clipboard_shape_for_poster);
            if (Build.VERSION.SDK_INT >= 23) {
                getWindow().setStatusBarColor(0xff0b0b0b);
            } else {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } else {
            setContentView(R.layout.activity_clipboard_shape);
        }

        Intent intent = getIntent();
        if (intent != null) {
            selectedPosition = intent.getIntExtra("select_position", 0);
        }

        backButton = (ImageView) findViewById(R.id.back_btn);
        workSpace = (FrameLayout) findViewById(R.id.work_space);
        mainImage = (ImageViewTouch) findViewById(R.id.main_image);
        shapeLayout = (ClipboardShapeItemLayout) findViewById(R.id.clipboard_shape_layout);
        shapeItemView = (ClipboardShapeItemView) findViewById(R.id.clipboard_shape_item);
        loadingView = (RotateLoading) findViewById(R.id.loading_image);
        shapeList = (RecyclerView) findViewById(R.id.shape_list);
        exitButton = (ImageView) findViewById(R.id.btn_exit);
        commitButton = (ImageView) findViewById(R.id.btn_commit);
        layoutManager = new SpeedLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        shapeList.setLayoutManager(layoutManager);
        adapter = new ShapeAdapter();
        shapeList.setAdapter(adapter);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Touches anywhere in the workspace move the shape view's picture, not only touches on the
        // view itself.
        workSpace.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return shapeItemView.dispatchTouchEvent(event);
            }
        });

        exitButton.setOnClickListener(new ShapeActivityCloseListener(this));
        mainImage.setOnTouchListener(new ShapeTouchListener(this));
        findViewById(R.id.btn_refresh).setOnClickListener(new ShapeRefreshClickListener(this));

        // Apply cuts the whole picture to the shape at the picture's resolution (SaveResultTask).
        commitButton.setOnClickListener(new ShapeApplyClickListener(this));

        // Only sourceBitmap is checked, although previewBitmap is what mainImage shows.
        if (MainS23GalaxyClipboardShapeActivity.sourceBitmap != null) {
            mainImage.setImageBitmap(MainS23GalaxyClipboardShapeActivity.previewBitmap);
            mainImage.setScaleEnabled(false);
            mainImage.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);

            workBitmap = MainS23GalaxyClipboardShapeActivity.sourceBitmap.copy(MainS23GalaxyClipboardShapeActivity.sourceBitmap.getConfig(), true);
            imageWidth = workBitmap.getWidth();
            imageHeight = workBitmap.getHeight();

            Bitmap shapeImg = BitmapFactory.decodeResource(getResources(), clipboardShapeIds[selectedPosition]);
            // shapeLayout is drawn at twice its size on screen; its layout size stays the mask's.
            shapeLayout.setScaleX(2f);
            shapeLayout.setScaleY(2f);
            applyShape(shapeImg.copy(shapeImg.getConfig(), true));


            // Apply the initial transform once the layout has settled
            getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ClipboardShapeItemView itemView = shapeItemView;
                    itemView.scaleFitted = true;
                    itemView.touchMode = 1;
                    itemView.startMatrix.set(itemView.imageMatrix);
                    itemView.tempMatrix.set(itemView.startMatrix);
                    itemView.tempMatrix.postTranslate(0, 0);
                    itemView.imageMatrix.set(itemView.tempMatrix);
                    itemView.invalidate();
                }
            }, 300);

        } else {
            // The toast uses the finishing activity as context; the layout is already set, but no
            // bitmaps are made.
            finish();
            ToastUtils.makeText(MainS23GalaxyClipboardShapeActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
        }


    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Both checks guard against recycling twice or touching a bitmap that is already null.
        if (workBitmap != null && !workBitmap.isRecycled()) {
            workBitmap.recycle();
            workBitmap = null;
        }

        if (resultBitmap != null && !resultBitmap.isRecycled()) {
            resultBitmap.recycle();
            resultBitmap = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            // Back closes the screen with the same scale-out animation as a successful save.
            overridePendingTransition(0, R.anim.clipboard_scale_out);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    public LinearLayoutManager layoutManager;


    /**
     * Holds the save task started by the apply and refresh listeners.
     */
    public SaveResultTask saveTask;

    /**
     * Set by the apply (true) and refresh (false) buttons: apply hands the task the whole picture to
     * cut to the shape, refresh hands it the shape view as drawn.
     */
    public boolean useHighQuality;

    /**
     * Draws the picture the way the shape view shows it, but at the picture's own resolution: the
     * mask scaled up, then the picture through the view's matrix with SRC_IN, so only the shape
     * keeps it and the rest stays transparent. Example: a 1200 px wide picture shown as a 300 px
     * foreground over a 150 px mask gives a 600 px result.
     */
    public Bitmap cutToShape(Bitmap picture) {
        ClipboardShapeItemView itemView = shapeItemView;
        // toForeground maps picture pixels to foreground pixels and up maps view pixels back.
        // Example: a 1200 px picture and a 600 px foreground give 0.5 and 2, so a 300x300 mask
        // gives a 600x600 result.
        float toForeground = itemView.forgroundBitmap.getWidth() / (float) picture.getWidth();
        float up = 1f / toForeground;
        Bitmap result = Bitmap.createBitmap(Math.round(itemView.bitmap.getWidth() * up),
                Math.round(itemView.bitmap.getHeight() * up), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // After this scale, everything is drawn in the shape view's coordinates and lands in
        // result at the picture's resolution.
        canvas.scale(up, up);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(itemView.bitmap, 0, 0, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        Matrix matrix = new Matrix(itemView.imageMatrix);
        // preScale runs before imageMatrix, so each picture pixel first shrinks to foreground
        // size, then moves as the view moved the foreground. The height ratio is taken on its own
        // so a differently rounded foreground height still maps exactly.
        matrix.preScale(toForeground, itemView.forgroundBitmap.getHeight() / (float) picture.getHeight());
        canvas.drawBitmap(picture, matrix, paint);
        return result;
    }

    /**
     * Cuts the picture to the shape (apply) or doubles the shape view's drawing (refresh), writes
     * it as PNG to clipboardshape.png under internal files, and
     * stores its path under "clipboard_shape_result_file_path". It returns null on any exception.
     */
    public final class SaveResultTask extends AsyncTask<Bitmap, Integer, Bitmap> {

        public SaveResultTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            loadingView.setVisibility(View.VISIBLE);
            loadingView.start();
        }

        @Override
        public Bitmap doInBackground(Bitmap... params) {

            try {


                // This replaces the field, so onDestroy recycles the result rather than the
                // bitmap handed in.
                resultBitmap = useHighQuality ? cutToShape(params[0])
                        : Bitmap.createScaledBitmap(params[0], 2 * params[0].getWidth(), 2 * params[0].getHeight(), true);
                // The name is fixed, so each save overwrites the previous file.
                File file = new File(getFilesDir(), "clipboardshape.png");
                FileOutputStream ob = new FileOutputStream(file);
                resultBitmap.compress(Bitmap.CompressFormat.PNG, 100, ob);
                SharedPreferences prefs = PreferenceManager
                        .getDefaultSharedPreferences(MainS23GalaxyClipboardShapeActivity.this);
                // apply() writes the preference asynchronously, and the path is stored before the
                // stream is flushed and closed.
                prefs.edit().putString("clipboard_shape_result_file_path", file.getAbsolutePath()).apply();

                ob.flush();
                ob.close();
            } catch (Exception ex) {
                // Any failure in scaling, cutting or writing ends up here; onPostExecute then
                // shows the error toast instead of closing.
                return null;
            }
            return resultBitmap;
        }

        //onPostExecute方法用于在执行完后台任务后更新UI,显示结果
        @Override
        public void onPostExecute(Bitmap result) {
            super.onPostExecute(result);

            try {
                loadingView.setVisibility(View.GONE);
                loadingView.stop();
                // Success closes the screen with the scale-out animation. Either way the chosen
                // position is then stored, so the next opening can preselect it.
                if (result != null) {
                    finish();
                    overridePendingTransition(0, R.anim.clipboard_scale_out);
                } else {
                    ToastUtils.makeText(MainS23GalaxyClipboardShapeActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                }
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyClipboardShapeActivity.this);
                pref.edit().putInt("image_shape_select_position", selectedPosition).apply();
            } catch (Exception e) {
            }

        }

        /**
         * Cancelling only runs the default handling; the loading view is left as it was.
         */
        @Override
        public void onCancelled() {
            super.onCancelled();
        }

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public void onCancelled(Bitmap result) {
            super.onCancelled(result);
        }

    }

}
