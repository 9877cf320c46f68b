/*
 * Runs the tilt-shift editing screen. In onActivityCreated it borrows the seek bar, status text,
 * bottom panel and TiltShiftImageView from the hosting activity, then wires the radial and linear
 * buttons to the view's mode controller and the seek bar to its blur radius. A touch strip
 * forwards horizontal drags to the seek bar, and ProgressListener shows the numeric value and
 * later fades it out through hideProgressTask. BlurTask combines the final image off the main
 * thread and passes it to the activity, then resetState returns the editor to its default views.
 * The activity field must be set before onActivityCreated, or nothing is wired.
 */
package com.brinelin.imageeditlibrary.editimage.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.camera.iphone11.pro.R;
import com.brinelin.imageeditlibrary.editimage.MainS23GalaxyEditImageActivity;
import com.brinelin.imageeditlibrary.editimage.view.TiltShiftImageView;
import com.bramerel.sticker.StickerView;

import app.common.base.toast.ToastUtil;

public class TiltShiftFragment extends BaseEditFragment implements View.OnClickListener {
    public View rootView;
    /**
     * Host activity, assigned from outside. The setup and most handlers dereference it, so it must
     * be non-null before the fragment's view is created.
     */
    public MainS23GalaxyEditImageActivity activity;
    public TiltShiftImageView tiltShiftImageView;
    public SeekBar seekBar;
    public LinearLayout panelLayout;
    public TextView progressText;
    public LinearLayout radialLayout;
    public LinearLayout linearLayout;
    public ImageView radialImage;
    public ImageView linearImage;
    public TextView radialText;
    public TextView linearText;
    /**
     * Activity-owned container whose touches are redirected to the seek bar, so a drag anywhere
     * along the strip moves it.
     */
    public FrameLayout touchLayout;

    /**
     * Restores the editor's default views and hides the tilt-shift controls.
     */
    public void resetState() {
        // The sticker, text and tag layers are shown again only when they hold content. This block
        // has its own catch, so a failure here still lets the rest of the reset run.
        try {
            StickerView stickerView = activity.stickerView;
            if (stickerView != null && stickerView.getStickerCount() > 0) {
                activity.stickerView.setVisibility(View.VISIBLE);
            }
            FrameLayout stickerContainer = activity.textStickerView;
            if (stickerContainer != null && stickerContainer.getChildCount() > 0) {
                activity.textStickerView.setVisibility(View.VISIBLE);
            }
            FrameLayout tagStickerContainer = activity.tagStickerView;
            if (tagStickerContainer != null && tagStickerContainer.getChildCount() > 0) {
                activity.tagStickerView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
        // Any exception in this block silently skips every step after the one that threw.
        try {
            activity.currentMode = 0;
            activity.viewPager.setCurrentItem(0);
            activity.originalImageTouch.setVisibility(View.VISIBLE);
            if (tiltShiftImageView != null) {
                if (tiltShiftImageView.modeController != null) {
                    // Mode 0 and blur radius 5 are what the view returns to on each reset. The
                    // seek bar's position is not touched here.
                    tiltShiftImageView.modeController.setMode(0);
                }
                tiltShiftImageView.blurRadius = 5;
                tiltShiftImageView.refresh();
                tiltShiftImageView.setVisibility(View.GONE);
            }
            activity.rootLayout.setVisibility(View.GONE);
            activity.headerText.setText("");
            radialImage.setImageResource(R.drawable.tiltshift_radial_icon);
            radialText.setTextColor(getResources().getColor(R.color.white_text_color));
            linearImage.setImageResource(R.drawable.tiltshift_linear_icon);
            linearText.setTextColor(getResources().getColor(R.color.white_text_color));
            activity.shareIcon.setVisibility(View.GONE);
            panelLayout.setVisibility(View.GONE);
            progressText.setVisibility(View.GONE);
            // Only for portrait images, where height is greater than width, is the square layout
            // resized to the original image view's current size. Landscape and square images keep
            // their existing layout parameters.
            if (activity.originalBitmap.getHeight() > activity.originalBitmap.getWidth()) {
                FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) activity.squareLayout.getLayoutParams();
                flp.width = activity.originalImageTouch.getWidth();
                flp.height = activity.originalImageTouch.getHeight();
                activity.squareLayout.setLayoutParams(flp);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated once and reused. onDestroyView clears rootView, so the next
        // creation inflates it again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_edit_image_tilt_shift, null);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (activity != null) {
            // These views belong to the activity; the fragment only keeps references to them.
            // Setting the seek bar listener below replaces any listener previously set on that
            // seek bar.
            panelLayout = activity.bottomToolsLayout;
            touchLayout = activity.textLayout;
            progressText = activity.statusText;
            seekBar = activity.rotateSeekBar;
            tiltShiftImageView = activity.tiltShiftImageView;
            tiltShiftImageView.setActivity(activity);
            radialLayout = (LinearLayout) rootView.findViewById(R.id.tiltshift_radial);
            linearLayout = (LinearLayout) rootView.findViewById(R.id.tiltshift_linear);
            radialImage = (ImageView) rootView.findViewById(R.id.radial_image);
            radialText = (TextView) rootView.findViewById(R.id.radial_text);
            linearImage = (ImageView) rootView.findViewById(R.id.linear_image);
            linearText = (TextView) rootView.findViewById(R.id.linear_text);
            radialLayout.setOnClickListener(this);
            linearLayout.setOnClickListener(this);
            seekBar.setOnSeekBarChangeListener(new ProgressListener());
            // forward touches on the container to the seek bar, clamped to its width
            touchLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    try {
                        Rect hbound = new Rect();
                        seekBar.getHitRect(hbound);
                        // y is pinned to the vertical middle of the seek bar, so touch height does
                        // not matter. x is shifted by the hit rect's left edge and clamped. For
                        // example, with left 40 and width 600, a touch at 20 becomes 0 and one at
                        // 700 becomes 600.
                        float y = hbound.top + hbound.height() / 2;
                        float x = event.getX() - hbound.left;
                        if (x < 0)
                            x = 0;
                        else if (x > hbound.width())
                            x = hbound.width();
                        // The synthetic event keeps the original action and timing, so down, move
                        // and up reach the seek bar as one drag.
                        MotionEvent evt = MotionEvent.obtain(event.getDownTime(), event.getEventTime(), event.getAction(),
                                x, y, event.getMetaState());
                        return seekBar.onTouchEvent(evt);
                    } catch (Exception e) {
                        // If forwarding throws, the touch is reported as not consumed.
                        return false;
                    }
                }
            });
            // The down callback is registered empty, so touches on the image view trigger nothing
            // in this fragment.
            tiltShiftImageView.setTiltShiftImageViewTouchListener(new TiltShiftImageView.TiltShiftImageViewTouchListener() {
                @Override
                public void downCallback() {

                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Radial sets mode 2 and linear sets mode 1. Each branch gives its own icon and label the
        // accent color, returns the other to white, and shows the share icon. Clicks from any
        // other view do nothing.
        if (v == radialLayout) {
            radialImage.setImageResource(R.drawable.tiltshift_radial_select_icon);
            radialText.setTextColor(getResources().getColor(R.color.accent_color));
            linearImage.setImageResource(R.drawable.tiltshift_linear_icon);
            linearText.setTextColor(getResources().getColor(R.color.white_text_color));
            if (tiltShiftImageView.modeController != null) {
                tiltShiftImageView.modeController.setMode(2);
            }
            activity.shareIcon.setVisibility(View.VISIBLE);
        } else if (v == linearLayout) {
            radialImage.setImageResource(R.drawable.tiltshift_radial_icon);
            radialText.setTextColor(getResources().getColor(R.color.white_text_color));
            linearImage.setImageResource(R.drawable.tiltshift_linear_select_icon);
            linearText.setTextColor(getResources().getColor(R.color.accent_color));
            if (tiltShiftImageView.modeController != null) {
                tiltShiftImageView.modeController.setMode(1);
            }
            activity.shareIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fades the value label from opaque to transparent over 500 ms and sets it GONE. It is posted
     * when a drag ends and removed when the label is shown again.
     */
    public Runnable hideProgressTask = new Runnable() {
        public void run() {
            final AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
            animation.setDuration(500);
            progressText.startAnimation(animation);
            progressText.setVisibility(View.GONE);
        }
    };

    public class ProgressListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
            // Progress set by code is ignored here. Only user drags, including those forwarded
            // from the touch strip, change the blur.
            if (!fromUser)
                return;
            // When the label is hidden, any queued hide is removed before showing it, so a fade
            // posted by an earlier drag cannot hide the label during this one.
            if (progressText.getVisibility() == View.GONE) {
                progressText.removeCallbacks(hideProgressTask);
                progressText.setVisibility(View.VISIBLE);
            }
            progressText.setText(String.valueOf(progress));
            // The blur radius is progress times 0.24, truncated to int. Progress 50 gives 12, 100
            // gives 24, and 4 gives 0.
            tiltShiftImageView.setBlurRadius((int) (seekbar.getProgress() * 0.24f));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekbar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekbar) {
            // Queues the fade for half a second after the finger lifts.
            progressText.postDelayed(hideProgressTask, 500);
        }

    }

    /**
     * Combines the bitmap passed to execute with the tilt-shift view's current output into a new
     * ARGB_4444 bitmap the size of the base. The base is drawn first, and the view's bitmap is
     * drawn over it.
     */
    public final class BlurTask extends AsyncTask<Bitmap, Void, Bitmap> {
        @Override
        public Bitmap doInBackground(Bitmap... params) {
            final Bitmap blurred = tiltShiftImageView.getTiltShiftBitmap();
            final Bitmap bitmap = params[0];
            // Both bitmaps must exist and not be recycled. Otherwise null is returned, and
            // onPostExecute treats that as a failure.
            if (blurred != null && !blurred.isRecycled() && bitmap != null && !bitmap.isRecycled()) {
                int imageWidth = bitmap.getWidth();
                int imageHeight = bitmap.getHeight();
                Bitmap bitmapResult = Bitmap.createBitmap(imageWidth, imageHeight,
                        Bitmap.Config.ARGB_4444);
                Canvas canvas = new Canvas(bitmapResult);
                final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setDither(true);
                paint.setFilterBitmap(true);
                canvas.drawBitmap(bitmap, 0, 0, paint);
                final Rect dst = new Rect(0, 0, imageWidth, imageHeight);
                // A null source rect uses the whole overlay, and dst stretches it over the full
                // result. For example, an 800x600 overlay on a 1600x1200 base is doubled in each
                // direction.
                canvas.drawBitmap(blurred, null, dst, paint);
                return bitmapResult;
            } else
                return null;
        }

        @Override
        public void onCancelled(Bitmap result) {
            super.onCancelled(result);
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
        }

        @Override
        public void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            // On failure the original bitmap is reloaded and the editor reset. An error toast is
            // shown only while the fragment is still attached to an activity, and any exception
            // from the toast is swallowed.
            if (result == null) {
                activity.onBitmapLoaded(activity.originalBitmap);
                resetState();
                if (getActivity() != null){
                    try {
                        ToastUtil.makeText(getActivity(), R.string.error, Toast.LENGTH_SHORT).show();
                    }catch (Exception e){}
                }
            } else {
                // On success the combined bitmap becomes the activity's image before the controls
                // are reset.
                activity.onBitmapLoaded(result);
                resetState();
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling rootView forces onCreateView to inflate again. The shared bottom panel is hidden
        // before its reference is dropped.
        if (rootView != null) {
            rootView = null;
        }
        if (linearLayout != null) {
            linearLayout = null;
        }
        if (radialLayout != null) {
            radialLayout = null;
        }
        if (linearImage != null) {
            linearImage = null;
        }
        if (radialImage != null) {
            radialImage = null;
        }
        if (linearText != null) {
            linearText = null;
        }
        if (radialText != null) {
            radialText = null;
        }
        if (panelLayout != null) {
            panelLayout.setVisibility(View.GONE);
            panelLayout = null;
        }
    }

}
