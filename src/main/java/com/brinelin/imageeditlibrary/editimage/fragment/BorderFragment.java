/*
 * Runs the border step of the photo editor, in which the photo sits inside a BorderView whose
 * border width and corner radius follow two sliders. The step also offers a list of border
 * backgrounds and a colour panel that can be toggled. enterBorderMode hides the sticker layers,
 * keeps a copy of the current bitmap, sets up the list and the sliders, and shortly afterwards
 * hands the image and its on-screen rect to the border view. exitBorderMode undoes this and puts
 * the backup copy back when no border was kept; backToMain routes the commit through it. The
 * fragment drives views owned by the edit activity, so editActivity must be set before
 * onActivityCreated and before either mode call.
 */
package com.brinelin.imageeditlibrary.editimage.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;
import com.camera.iphone11.pro.R;
import com.brinelin.imageeditlibrary.editimage.MainS23GalaxyEditImageActivity;
import com.brinelin.imageeditlibrary.editimage.adapter.BorderBackgroundAdapter;
import com.brinelin.imageeditlibrary.editimage.view.BorderView;

import app.common.base.toast.ToastUtil;

/**
 * 相框
 */
public class BorderFragment extends BaseEditFragment implements SeekBar.OnSeekBarChangeListener{
    /**
     * Owning edit activity. Almost every method dereferences it, so it must be assigned before the
     * fragment's views are created or a mode is entered.
     */
    public MainS23GalaxyEditImageActivity editActivity;
    /**
     * Mutable copy of the activity's original bitmap, taken on entry. exitBorderMode passes it
     * back to the activity when borderShown is false.
     */
    public Bitmap backupBitmap;
    /**
     * When true at exit, the image view is shown as it is; when false, the backup is reloaded
     * first. backToMain sets it from applied.
     */
    public boolean borderShown;
    public View rootView;
    public BorderBackgroundAdapter backgroundAdapter;
    public LinearLayout borderBackgroundLayout;
    public LinearLayout colorPanel;
    public FrameLayout borderTouchLayout;
    public FrameLayout cornerTouchLayout;

    public SeekBar borderSeekBar;
    public SeekBar cornerSeekBar;

    public LinearLayoutManager layoutManager;
    public RecyclerView backgroundList;
    /**
     * Same instance as the activity's border view, picked up in enterBorderMode. It is null until
     * the first entry, which is why the slider callback checks it.
     */
    public BorderView borderView;
    /**
     * Decode settings prepared for full-size decoding (inSampleSize 1) with RGB_565, which uses
     * two bytes per pixel and has no alpha channel.
     */
    public BitmapFactory.Options decodeOptions;


    /**
     * 退出边框模式
     */
    public void exitBorderMode() {
        // Failures while restoring sticker layers are swallowed so the rest of the exit still
        // runs. Each layer reappears only if it holds stickers or children, matching the layers
        // enterBorderMode hid.
        try{
            //show the sticker views again
            if(editActivity.stickerView!=null){
                if(editActivity.stickerView.getStickerCount()>0){
                    editActivity.stickerView.setVisibility(View.VISIBLE);
                }
            }
            if(editActivity.textStickerView!=null){
                if(editActivity.textStickerView.getChildCount()>0){
                    editActivity.textStickerView.setVisibility(View.VISIBLE);
                }
            }
            if(editActivity.tagStickerView!=null){
                if(editActivity.tagStickerView.getChildCount()>0){
                    editActivity.tagStickerView.setVisibility(View.VISIBLE);
                }
            }
        }catch (Exception ex){

        }
        editActivity.currentMode=0;
        editActivity.viewPager.setCurrentItem(0);
        // Both branches make the original image view visible. Only the false branch first reloads
        // the pre-border copy, so the activity shows the photo as it was on entry.
        if(borderShown==true){
            editActivity.originalImageTouch.setVisibility(View.VISIBLE);
        }else{
            editActivity.onBitmapLoaded(backupBitmap);
            editActivity.originalImageTouch.setVisibility(View.VISIBLE);
        }

        if(colorPanel!=null){
            if(colorPanel.getVisibility()== View.VISIBLE){
                if(colorPanel!=null){
                    colorPanel.setVisibility(View.GONE);
                }
            }
        }
        // Releases the border view's resources and hides it; the same view is configured again on
        // the next entry.
        if (borderView != null) {
            borderView.recycle();
            borderView.setVisibility(View.GONE);
        }
        editActivity.rootLayout.setVisibility(View.GONE);
        editActivity.headerText.setText("");
        editActivity.shareIcon.setVisibility(View.GONE);

        //reset and release the backgroundAdapter
        if(backgroundAdapter!=null){
            backgroundAdapter.selectedIndex = 0;
            backgroundAdapter.notifyDataSetChanged();
            backgroundAdapter=null;
        }
        borderShown=false;
        editActivity.resultImageTouch.setVisibility(View.GONE);
        editActivity.stickerContainer.setVisibility(View.GONE);
    }

    /**
     * The editor's commit step closes the page here: border mode is left as exitBorderMode leaves
     * it, keeping the bordered photo when the commit applied it.
     */
    @Override
    public void backToMain() {
        borderShown = applied;
        exitBorderMode();
    }

    public void enterBorderMode() {
        //hide the sticker views
        try{

            if(editActivity.stickerView!=null){
                if(editActivity.stickerView.getStickerCount()>0){
                    editActivity.stickerView.setVisibility(View.GONE);
                }
            }
            if(editActivity.textStickerView!=null){
                if(editActivity.textStickerView.getChildCount()>0){
                    editActivity.textStickerView.setVisibility(View.GONE);
                }
            }
            if(editActivity.tagStickerView!=null){
                if(editActivity.tagStickerView.getChildCount()>0){
                    editActivity.tagStickerView.setVisibility(View.GONE);
                }
            }
        }catch (Exception ex){

        }
        // Without a usable bitmap, an error toast is shown (only while still attached) and the
        // mode is left at once.
        editActivity.currentMode=13;
        if(editActivity.originalBitmap==null || editActivity.originalBitmap.isRecycled()==true){
            if(getActivity()!=null){
                try{

                    ToastUtil.makeText(getActivity(),R.string.error, Toast.LENGTH_SHORT).show();
                }catch (Exception ex){

                }
            }
            exitBorderMode();
            return;
        }

        // The copy is made before any border drawing so exit can restore the untouched image.
        // Copying as mutable allocates a second full-size bitmap.
        backupBitmap=editActivity.originalBitmap.copy(editActivity.originalBitmap.getConfig(), true);
        editActivity.originalImageTouch.setImageBitmap(editActivity.originalBitmap);
        editActivity.originalImageTouch.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);

        // The result view shows the same bitmap fit to screen with zoom turned off. Both image
        // views are hidden once the border view takes over.
        editActivity.resultImageTouch.setImageBitmap(editActivity.originalBitmap);
        editActivity.resultImageTouch.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        editActivity.resultImageTouch.setScaleEnabled(false);
        borderView = editActivity.borderView;
        // Tạo instance của LinearLayoutManager, cấu hình recyclerView
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        // The adapter is given this fragment, and the colour listener registered below has no
        // callbacks of its own.
        backgroundAdapter = new BorderBackgroundAdapter(this);
        backgroundList.setLayoutManager(layoutManager);
        backgroundList.setAdapter(backgroundAdapter);

        backgroundAdapter.setOnColorChangeListener(new BorderBackgroundAdapter.OnColorChangeListener() {
        });
        // These starting values match the size 20 and radius 0 pushed to the border view in the
        // delayed task below.
        if(borderSeekBar!=null){
            borderSeekBar.setProgress(20);
        }
        if(cornerSeekBar!=null){
            cornerSeekBar.setProgress(0);
        }

        // The on-screen bitmap rect is read 80 ms after the image was set and fit to screen, on
        // this thread's looper, so the border view lines up with the photo. Any exception stops
        // this setup without a message.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try{
                    RectF bitmapRect = editActivity.originalImageTouch.getBitmapRect();
                    borderView.setBitmapRect(bitmapRect);
                    editActivity.originalImageTouch.setVisibility(View.GONE);
                    editActivity.resultImageTouch.setVisibility(View.GONE);

                    borderView.setBorderBitmap(editActivity.originalBitmap);
                    borderView.setVisibility(View.VISIBLE);
                    borderView.setFillColor(Color.WHITE);
                    borderView.setSize(20);
                    borderView.setRadius(0);
                }catch (Exception ex){

                }
            }
        }, 80);

        editActivity.shareIcon.setVisibility(View.GONE);
        editActivity.stickerContainer.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout is cached and reused across onCreateView calls until onDestroyView
        // clears it. It is inflated without a parent.
        if(rootView==null){
            rootView=inflater.inflate(R.layout.fragment_edit_image_border, null);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Nothing is wired when editActivity is null. colorPanel and backgroundList are views
        // owned by the activity, not by this layout.
        if(editActivity!=null){
            colorPanel=editActivity.borderBgLayout;
            backgroundList=editActivity.recyclerView;
            borderTouchLayout=(FrameLayout) rootView.findViewById(R.id.seekbar_border_touch_layout);
            cornerTouchLayout=(FrameLayout) rootView.findViewById(R.id.seekbar_corner_touch_layout);
            borderSeekBar=(SeekBar) rootView.findViewById(R.id.seekbar_border);
            borderSeekBar.setProgress(20);
            cornerSeekBar=(SeekBar) rootView.findViewById(R.id.seekbar_corner);
            cornerSeekBar.setProgress(0);
            borderBackgroundLayout=(LinearLayout) rootView.findViewById(R.id.border_background);
            borderBackgroundLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the background button switches the colour panel between visible and
                    // gone; a panel that is INVISIBLE is left unchanged.
                    if(colorPanel!=null){
                        if(colorPanel.getVisibility()== View.VISIBLE){
                            colorPanel.setVisibility(View.GONE);
                        }else if(colorPanel.getVisibility()== View.GONE){
                            colorPanel.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
            // The wider touch area forwards each touch to the border slider as a copied event. Its
            // x is shifted into the slider's hit rect and clamped, and its y is fixed at the
            // slider's centre. Example: with hit rect left 40 and width 300, a touch at x 10 gives
            // -30, clamped to 0, and a touch at x 400 gives 360, clamped to 300.
            borderTouchLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    try{

                        final Rect rect = new Rect();
                        borderSeekBar.getHitRect(rect);
                        float newX;
                        final float y = rect.top + rect.height() / 2;

                        newX = event.getX() - rect.left;
                        if (newX < 0) {
                            newX = 0;
                        } else if (newX > rect.width()) {
                            newX = rect.width();
                        }

                        event = MotionEvent.obtain(event.getDownTime(),
                                event.getEventTime(), event.getAction(), newX, y,
                                event.getMetaState());
                        return borderSeekBar.onTouchEvent(event);
                    }catch (Exception ex){
                        return false;
                    }
                }
            });
            // Same forwarding as for the border slider, here for the corner slider; an exception
            // reports the touch as not handled.
            cornerTouchLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    try{

                        final Rect rect = new Rect();
                        cornerSeekBar.getHitRect(rect);
                        float newX;
                        final float y = rect.top + rect.height() / 2;

                        newX = event.getX() - rect.left;
                        if (newX < 0) {
                            newX = 0;
                        } else if (newX > rect.width()) {
                            newX = rect.width();
                        }

                        event = MotionEvent.obtain(event.getDownTime(),
                                event.getEventTime(), event.getAction(), newX, y,
                                event.getMetaState());
                        return cornerSeekBar.onTouchEvent(event);
                    }catch (Exception ex){
                        return false;
                    }

                }
            });
            borderSeekBar.setOnSeekBarChangeListener(this);
            cornerSeekBar.setOnSeekBarChangeListener(this);
            decodeOptions=new BitmapFactory.Options();
            decodeOptions.inSampleSize = 1;
            decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Layout references are dropped so onCreateView inflates a new layout next time.
        // borderView, backupBitmap and the activity's views are kept.
        if(rootView!=null){
            rootView=null;
        }
        if(borderBackgroundLayout!=null){
            borderBackgroundLayout=null;
        }
        if(cornerTouchLayout!=null){
            cornerTouchLayout=null;
        }
        if(borderTouchLayout!=null){
            borderTouchLayout=null;
        }
        if(cornerSeekBar!=null){
            cornerSeekBar=null;
        }
        if(borderSeekBar!=null){
            borderSeekBar=null;
        }

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Border slider progress is used as the border size directly, while corner progress is
        // scaled by four, so progress 5 gives radius 20.
        if(seekBar==borderSeekBar){
            if(borderView!=null){
                borderView.setSize(progress);
            }
        }else if(seekBar==cornerSeekBar){
            if(borderView!=null){
                borderView.setRadius(progress*4);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Share icon and sticker container are shown only when at least one slider is non-zero.
        // For example, border 0 with corner 3 shows them, and both at 0 hides them.
        if(borderSeekBar.getProgress()==0 && cornerSeekBar.getProgress()==0){
            editActivity.shareIcon.setVisibility(View.GONE);
            editActivity.stickerContainer.setVisibility(View.GONE);
        }else{
            editActivity.shareIcon.setVisibility(View.VISIBLE);
            editActivity.stickerContainer.setVisibility(View.VISIBLE);
        }
    }
}
