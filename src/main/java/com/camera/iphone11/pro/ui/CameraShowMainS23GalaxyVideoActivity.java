/*
 * Shows a just-recorded video in a looping preview and lets the user save it to the media store,
 * export it as an animated GIF, or share it. The intent extras supply the video path and length;
 * init() derives the GIF path, the playback URI and the preview size, then wires the buttons. Each
 * click handler checks the shared converting and saved flags. The GIF is built on a background
 * task that sets converting back to false. Lifecycle callbacks detach, reattach or rebuild the
 * ExoPlayer instance, and playback restarts from the start once it ends.
 */
package com.camera.iphone11.pro.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.camera.iphone11.pro.R;
import com.base.common.loading.RotateLoading;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import app.math.CommonUtils;
import app.common.config.AppConfig;
import app.ui.listeners.MediaScanTask;
import app.ui.listeners.WhatsAppShareClickListener;
import app.ui.listeners.ShareDialogClickListener;
import app.ui.listeners.PanelHideClickListener;
import app.ui.listeners.VideoShareListener;
import app.ui.listeners.GifShareListener;
import app.ui.listeners.DialogDismissListener;
import app.ui.listeners.ExitVideoTask;
import app.ui.listeners.HideViewAnimatorListener;
import app.ui.listeners.FacebookShareClickListener;
import app.ui.listeners.InstagramShareClickListener;
import app.ui.listeners.TwitterShareClickListener;
import app.util.DensityUtils;
import app.common.base.variant.AppVariant;
import app.common.base.toast.ToastUtil;
import app.feature.camera.video.gif.GifEncoder;
import app.media.player.events.PlayerEvents;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * The activity is both the surface callback and the player listener, so surfaceCreated can attach
 * the player once a drawing surface exists, and player errors can trigger a rebuild.
 */
public class CameraShowMainS23GalaxyVideoActivity extends AppCompatActivity implements SurfaceHolder.Callback, Player.EventListener {
    public FrameLayout cancelLayout;
    public FrameLayout gifLayout;
    public LinearLayout downButton;
    /**
     * True from a GIF click until GifExportTask.onPostExecute; while true, the cancel, save, share
     * and back actions only show a tip toast.
     */
    public boolean converting;
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
    public LinearLayout facebookButton;
    public RotateLoading gifProgress;
    public LinearLayout instagramButton;
    public FrameLayout saveLayout;
    public LinearLayout toolsLayout;
    public LinearLayout moreShareButton;
    /**
     * Set on the first save click; afterwards save and cancel close the screen instead of saving
     * again or running ExitVideoTask.
     */
    public boolean saved;
    public FrameLayout shareLayout;
    public SurfaceView surfaceView;
    public LinearLayout twitterButton;
    public Uri videoUri;
    public int videoWidth;
    public FrameLayout videoFrame;
    public LinearLayout whatsappButton;
    public String videoPath;
    public ImageView saveDoneImage;
    public ImageView gifButton;
    public int videoHeight;
    /**
     * Video length in whole seconds from the "video_time" extra, default 0; it bounds how many
     * frames the GIF task samples.
     */
    public int videoTime;
    /**
     * Set first in init() to DCIM/Camera plus the video name with "mp4" replaced by "gif"; on API
     * 29+ a successful export replaces it with a timestamped name. showShareDialog checks whether
     * this file exists.
     */
    public String gifPath;
    public RotateLoading saveProgress;
    public LinearLayout snackbar;
    public LinearLayout rootView;
    public GifExportTask gifTask;
    public SimpleExoPlayer player;
    /**
     * Private scratch file in the app files directory; on API 29+ the encoder writes here and the
     * result is then copied to the gallery.
     */
    public String gifTempPath = CommonUtils.appendTwoAndGet(new StringBuilder().append(VelleLinApplication.app.getFilesDir().getAbsolutePath()), File.separator, "temp.gif");
    /**
     * Receives only the delayed message 0 from the save click, so the progress spinner is visible
     * for about 300 ms before the done icon appears. Each view is null-checked.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message.what == 0) {
                if (saveProgress != null) {
                    saveProgress.stop();
                }
                if (saveDoneImage != null) {
                    saveDoneImage.setVisibility(View.VISIBLE);
                    saveDoneImage.setImageResource(R.drawable.bg_save_video_done);
                }
                if (saveLayout != null) {
                    saveLayout.setEnabled(true);
                }
            }
        }
    };

    /**
     * Samples frames from the video, scales them to a quarter of the first-frame size and encodes
     * them into a GIF off the main thread. The Boolean result selects the success or failure UI.
     */
    public class GifExportTask extends AsyncTask<Void, Void, Boolean> {
        public GifExportTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The GIF icon is hidden while the spinner runs; both onPostExecute branches make it
            // visible again.
            gifButton.setVisibility(View.GONE);
            gifProgress.start();
        }

        /**
         * Any Exception or Error, including one from a failed retriever or from an empty frame
         * list, is caught and turned into false.
         */
        @Override
        public Boolean doInBackground(Void... voids) {
            try {
                ArrayList<Bitmap> frames = new ArrayList<>();
                int seconds = videoTime;
                // For example, a 1080x1920 first frame gives 270x480 GIF frames. If init() read no
                // frame, both values are 0 and each frame keeps its own size.
                int gifWidth = videoWidth / 4;
                int gifHeight = videoHeight / 4;
                String path = videoPath;
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                // On API 29+ the retriever opens a content URI for the path, and on older releases
                // it opens the raw file path; init() uses the same split.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    retriever.setDataSource(CameraShowMainS23GalaxyVideoActivity.this, AppVariant.getUriForFile(CameraShowMainS23GalaxyVideoActivity.this, path));
                } else {
                    retriever.setDataSource(path);
                }
                // one frame every 100 ms of the video
                for (long time = 0L; time < seconds * 1000 * 1000; time += 100000L) {
                    // Times are in microseconds. For a 3 second video the loop asks for frames at
                    // 0, 100000, and so on up to 2900000, which is 30 requests. OPTION_CLOSEST
                    // decodes the exact frame rather than the nearest keyframe.
                    Bitmap frame = retriever.getFrameAtTime(time, MediaMetadataRetriever.OPTION_CLOSEST);
                    if (frame != null) {
                        // A positive quarter size wins. Otherwise the frame is kept at its decoded
                        // size.
                        int width = gifWidth > 0 ? gifWidth : frame.getWidth();
                        int height = gifHeight > 0 ? gifHeight : frame.getHeight();
                        frames.add(Bitmap.createScaledBitmap(frame, width, height, true));
                    }
                }
                GifEncoder encoder = new GifEncoder();
                // If no frame was decoded, get(0) throws and the task returns false.
                Bitmap firstFrame = frames.get(0);
                encoder.width = firstFrame.getWidth();
                encoder.height = firstFrame.getHeight();
                encoder.setImage(firstFrame);
                encoder.analyzePixels();
                // The first frame is analyzed and passed to start(), so the loop below begins at
                // index 1 and writes the remaining frames with their own control block,
                // descriptor, palette and pixels.
                encoder.start(Build.VERSION.SDK_INT >= 29 ? gifTempPath : gifPath);
                int count = frames.size();
                for (int index = 1; index < count; index++) {
                    Bitmap frame = frames.get(index);
                    // An IOException on one frame is swallowed, so that frame is left out and
                    // encoding continues with the next.
                    try {
                        encoder.setImage(frame);
                        encoder.analyzePixels();
                        encoder.writeControlBlock();
                        encoder.writeDescriptor();
                        encoder.writePalette();
                        encoder.writePixels();
                    } catch (IOException e) {
                    }
                }
                encoder.finish();
                return true;
            } catch (Exception | Error e) {
                return false;
            }
        }

        /**
         * Runs on the main thread. It clears converting first so the other buttons work again
         * whether or not the export succeeded.
         */
        @Override
        public void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            converting = false;
            if (aBoolean) {
                // on Android 10+ the GIF is written to app storage first and then copied to DCIM/Camera
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    String name;

                    // Both storage modes name the copy IMG_ plus the current time in
                    // yyyyMMdd_HHmmss form plus .gif, point gifPath at DCIM/Camera, and copy
                    // gifTempPath there under that name.
                    if (AppConfig.isScopedStorage()) {
                        name = CommonUtils.appendFormattedNow(dateFormat, CommonUtils.newBuilderWith("IMG_"), ".gif");
                        gifPath =
                                CommonUtils.appendFourAndGet(new StringBuilder().append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)), File.separator, "Camera", File.separator, name);
                        AppVariant.copyToGallery(CameraShowMainS23GalaxyVideoActivity.this, gifTempPath, name, "Camera");
                    } else {
                        name = CommonUtils.appendFormattedNow(dateFormat, CommonUtils.newBuilderWith("IMG_"), ".gif");
                        gifPath =
                                CommonUtils.appendFourAndGet(new StringBuilder().append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)), File.separator, "Camera", File.separator, name);
                        AppVariant.copyToGallery(CameraShowMainS23GalaxyVideoActivity.this, gifTempPath, name, "Camera");
                    }
                }
                // On success the GIF button shows its done icon, but gifLayout stays disabled, so
                // a second export cannot start from this screen.
                gifButton.setVisibility(View.VISIBLE);
                gifButton.setImageResource(R.drawable.ic_video_gif_done);
                gifProgress.stop();
                try {
                    ToastUtil.makeText(CameraShowMainS23GalaxyVideoActivity.this, getResources()
                            .getString(R.string.video_to_gif_done), Toast.LENGTH_SHORT)
                            .show();
                } catch (Exception e) {
                }
                // Scanning the final gifPath lets the gallery index the new GIF; before API 29
                // this is the file the encoder wrote directly.
                MediaScannerConnection.scanFile(CameraShowMainS23GalaxyVideoActivity.this, new String[]{gifPath}, null, null);
            } else {
                // On failure the original icon returns and gifLayout is enabled again so the user
                // can retry.
                gifButton.setVisibility(View.VISIBLE);
                gifButton.setImageResource(R.drawable.bg_gif_video);
                gifProgress.stop();
                gifLayout.setEnabled(true);
            }
        }
    }

    /**
     * Offers a video-or-GIF choice dialog when a GIF exists at gifPath. Otherwise it sends the
     * video straight to the app package named by str through a chooser. Any exception is
     * swallowed, so a failed share does nothing visible.
     */
    public static void showShareDialog(CameraShowMainS23GalaxyVideoActivity activity, String str) {
        try {
            File gifFile = new File(activity.gifPath);
            // A File object for the current gifPath; after an API 29+ export this is the DCIM
            // copy, not the temp file.
            if (gifFile.exists()) {
                final View layout = View.inflate(activity, R.layout.dialog_share, null);
                TextView videoShare = (TextView) layout.findViewById(R.id.share_video);
                TextView gifShare = (TextView) layout.findViewById(R.id.share_gif);
                TextView canceShare = (TextView) layout.findViewById(R.id.share_cancel);
                Dialog dialog = new Dialog(activity);
                dialog.setContentView(layout);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                // Looks up the platform title divider by its resource name and makes it
                // transparent if the dialog has one.
                View dividerView = dialog.findViewById(activity.getResources().getIdentifier("android:id/titleDivider", null, null));
                if (dividerView != null) {
                    dividerView.setBackgroundColor(Color.TRANSPARENT);
                }
                videoShare.setOnClickListener(new VideoShareListener(activity, str, dialog));
                gifShare.setOnClickListener(new GifShareListener(activity, str, dialog));
                canceShare.setOnClickListener(new DialogDismissListener(activity, dialog));

                dialog.show();
                WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
                // The dialog is fixed at 330 dp wide with its height wrapping the content. The
                // parameters are read after show() and written back with setAttributes.
                layoutParams.width = Math.round(DensityUtils.dpToPx(330.0F));
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                // The dialog is closed by its buttons or the back key, but not by a tap outside
                // it.
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(false);
                dialog.getWindow().setAttributes(layoutParams);
            } else {
                // Without a GIF, only a video is shared. If the video file is also missing, the
                // intent carries no stream, only the subject and empty text.
                Intent intent = new Intent(Intent.ACTION_SEND);
                File videoFile = new File(activity.videoPath);
                if (videoFile.exists() && videoFile.isFile()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intent.setType("video/*");
                        intent.putExtra(Intent.EXTRA_STREAM, AppVariant.getUriForFile(activity, videoFile.getAbsolutePath()));
                    } else {
                        intent.setType("video/*");
                        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(videoFile));
                    }
                }
                intent.putExtra(Intent.EXTRA_SUBJECT, activity.getResources().getString(R.string.image_share));
                intent.putExtra(Intent.EXTRA_TEXT, "");
                // Restricting the intent to package str targets the app chosen by the caller; a
                // null str leaves it open to any handler.
                intent.setPackage(str);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(Intent.createChooser(intent, activity.getResources().getString(R.string.image_share)));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Tears down any existing player and builds a new one on the current surface, playing from 0.
     * It is called 200 ms after onRestart or a playback error, and any exception leaves the
     * activity without a working player.
     */
    public static void initPlayer(CameraShowMainS23GalaxyVideoActivity activity) {
        try {
            // The old instance is released before a new one is made, so only one player holds
            // decoder resources at a time.
            if (activity.player != null) {
                activity.player.release();
                activity.player.removeListener(activity);
                activity.player = null;
            }
            // Re-registering the surface callback lets a later surfaceCreated reattach the new
            // player as well.
            activity.surfaceView.getHolder().addCallback(activity);
            activity.player = ExoPlayerFactory.newSimpleInstance(activity);
            DataSource.Factory factory = new DefaultDataSourceFactory(activity, Util.getUserAgent(activity, activity.getPackageName()));
            MediaSource mediaSource = new ProgressiveMediaSource.Factory(factory).createMediaSource(activity.videoUri);
            activity.player.prepare(mediaSource);
            activity.player.addListener(activity);
            // Unlike init(), this attaches the surface immediately, because the surface normally
            // already exists when the player is rebuilt.
            activity.player.setVideoSurface(activity.surfaceView.getHolder().getSurface());
            activity.player.seekTo(0);
            activity.player.setPlayWhenReady(true);
        } catch (Exception e) {
        }
    }

    /**
     * Must run after setContentView, since every findViewById here expects views from
     * activity_show_video. onCreate finishes the activity if anything here throws, such as a
     * missing "saved_media_file" extra.
     */
    public final void init() {
        int sdkInt = Build.VERSION.SDK_INT;
        videoPath = getIntent().getStringExtra("saved_media_file");
        // String.replace swaps every "mp4" in the name, so "VID_1.mp4" becomes "VID_1.gif".
        String videoName = new File(videoPath).getName().replace("mp4", "gif");
        StringBuilder dcim = new StringBuilder();
        String cameraDir;
        if (AppConfig.isScopedStorage()) {
            cameraDir = CommonUtils.appendTwoAndGet(new StringBuilder().append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)), File.separator, "Camera");
        } else {
            cameraDir = CommonUtils.appendTwoAndGet(new StringBuilder().append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)), File.separator, "Camera");
        }
        File cameraDirFile = new File(cameraDir);
        if (!cameraDirFile.exists()) {
            cameraDirFile.mkdirs();
        }
        // The directory is created first if absent, so the GIF encoder can later open a file
        // directly inside it.
        gifPath = CommonUtils.appendTwoAndGet(dcim.append(cameraDir), File.separator, videoName);
        videoTime = getIntent().getIntExtra("video_time", 0);
        // The playback URI follows the same API 24 split as showShareDialog: a content URI on
        // newer releases and a parsed plain path on older ones.
        if (sdkInt >= 24) {
            videoUri = AppVariant.getUriForFile(this, videoPath);
        } else {
            videoUri = Uri.parse(videoPath);
        }
        videoFrame = findViewById(R.id.video_frame);
        surfaceView = findViewById(R.id.surface_view);
        rootView = findViewById(R.id.root_view);
        toolsLayout = findViewById(R.id.rl_frag_decorate_tool);
        // Any earlier animation is cleared before the tool bar fades in, so the fade always starts
        // from its first frame.
        toolsLayout.clearAnimation();
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.fadein);
        toolsLayout.setVisibility(View.VISIBLE);
        toolsLayout.startAnimation(anim);
        cancelLayout = findViewById(R.id.cancel_layout);
        saveLayout = findViewById(R.id.save_layout);
        shareLayout = findViewById(R.id.share_layout);
        gifLayout = findViewById(R.id.gif_layout);
        saveDoneImage = findViewById(R.id.btn_frag_save_video);
        gifButton = findViewById(R.id.btn_gif_video);
        saveProgress = findViewById(R.id.progress_bar);
        gifProgress = findViewById(R.id.gif_progress_bar);
        saveLayout.setClickable(true);
        gifLayout.setClickable(true);

        snackbar = findViewById(R.id.my_snackbar);
        instagramButton = findViewById(R.id.instagram);
        twitterButton = findViewById(R.id.twitter);
        whatsappButton = findViewById(R.id.whatsapp);
        facebookButton = findViewById(R.id.facebook);
        moreShareButton = findViewById(R.id.more_share);
        downButton = findViewById(R.id.down_btn);
        // The share panel starts invisible and is moved down by its own height; the share button
        // later slides it back to 0.
        snackbar.setVisibility(View.INVISIBLE);

        // The listener is added after start(); with a 20 ms duration it still receives the end
        // callback, because the animation cannot finish within the same call.
        ObjectAnimator animator = ObjectAnimator.ofFloat(snackbar, "translationY", 0.0f, snackbar.getHeight());
        animator.setDuration(20);
        animator.start();
        animator.addListener(new HideViewAnimatorListener(this));
        facebookButton.setOnClickListener(new FacebookShareClickListener(this));
        instagramButton.setOnClickListener(new InstagramShareClickListener(this));
        twitterButton.setOnClickListener(new TwitterShareClickListener(this));
        whatsappButton.setOnClickListener(new WhatsAppShareClickListener(this));
        moreShareButton.setOnClickListener(new ShareDialogClickListener(this));
        downButton.setOnClickListener(new PanelHideClickListener(this));

        // A single frame is read to learn the video size, and that size is used both for the
        // preview box and for the GIF scaling.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            retriever.setDataSource(this, AppVariant.getUriForFile(this, videoPath));
        } else {
            retriever.setDataSource(videoPath);
        }
        Bitmap bitmap = retriever.getFrameAtTime();
        if (bitmap != null) {
            videoWidth = bitmap.getWidth();
            videoHeight = bitmap.getHeight();
            // For example, 1080x1920 gives a ratio of about 1.778; at 3x density 260 dp is 780 px,
            // so the box becomes 780x1387 px. If no frame is returned, the layout keeps its
            // default size and videoWidth and videoHeight stay 0.
            float ratio = videoHeight * 1.0f / (videoWidth * 1.0f);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)videoFrame.getLayoutParams();
            params.width = DensityUtils.dpToPx(260);
            params.height = Math.round(DensityUtils.dpToPx(260) * ratio);
            videoFrame.setLayoutParams(params);
        }
        surfaceView.getHolder().addCallback(this);
        // The player is prepared but has no surface yet; surfaceCreated attaches one after a short
        // delay and starts playback.
        player = ExoPlayerFactory.newSimpleInstance(this);
        DataSource.Factory factory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, getPackageName()));
        MediaSource mediaSource = new ProgressiveMediaSource.Factory(factory).createMediaSource(videoUri);
        player.prepare(mediaSource);
        player.addListener(this);
        // Tapping anywhere on the root slides a visible share panel down over 350 ms and marks it
        // GONE only when the slide ends.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (snackbar != null && snackbar.getVisibility() == View.VISIBLE) {
                    ObjectAnimator animator = ObjectAnimator.ofFloat(snackbar, "translationY", 0.0f, snackbar.getHeight());
                    animator.setDuration(350);
                    animator.start();
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            snackbar.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });
        // Leaving an unsaved video goes through ExitVideoTask; leaving a saved one just finishes
        // with the exit animation.
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!converting) {
                    if (!saved) {
                        new ExitVideoTask(CameraShowMainS23GalaxyVideoActivity.this).execute(new Void[0]);
                    } else {
                        finish();
                        overridePendingTransition(0, R.anim.activity_out);
                    }
                } else {
                    try {
                        ToastUtil.makeText(CameraShowMainS23GalaxyVideoActivity.this, getResources()
                                .getString(R.string.video_to_gif_tip), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                    }
                }
            }
        });
        // Opens the share panel by sliding it up from its own height to 0 over 350 ms.
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!converting) {
                    snackbar.setVisibility(View.VISIBLE);
                    ObjectAnimator animator = ObjectAnimator.ofFloat(snackbar, "translationY", snackbar.getHeight(), 0);
                    animator.setDuration(350);
                    animator.start();
                } else {
                    try {
                        ToastUtil.makeText(CameraShowMainS23GalaxyVideoActivity.this, getResources()
                                .getString(R.string.video_to_gif_tip), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                    }
                }
            }
        });
        // gifLayout is disabled and converting is set right after the task starts, which blocks a
        // second export and the other actions until onPostExecute.
        gifLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifTask = new GifExportTask();
                gifTask.execute();
                gifLayout.setEnabled(false);
                converting = true;
            }
        });
        // The first click registers the video with the media store; a later click, once saved is
        // true, closes the screen.
        saveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!converting) {
                    if (saved) {
                        finish();
                        overridePendingTransition(0, R.anim.activity_out);
                    } else {
                        // Disabling the button and setting saved before the insert means a
                        // repeated tap cannot insert twice; the handler re-enables it after 300
                        // ms.
                        saveLayout.setEnabled(false);
                        saved = true;
                        saveDoneImage.setVisibility(View.GONE);
                        Context context = getApplicationContext();
                        String videoPath = CameraShowMainS23GalaxyVideoActivity.this.videoPath;
                        try {
                            if (!(TextUtils.isEmpty(videoPath) || context == null)) {
                                // The mime type is "video/" plus the file extension, falling back
                                // to mp4 when no extension is found, so "clip.mov" becomes
                                // video/mov. The row stores the absolute path in the "_data"
                                // column.
                                ContentValues values = new ContentValues(2);
                                String extension = AppVariant.getFileExtension(videoPath);
                                StringBuilder mimeBuilder = new StringBuilder();
                                mimeBuilder.append("video").append("/");
                                if (TextUtils.isEmpty(extension)) {
                                    extension = "mp4";
                                }
                                mimeBuilder.append(extension);
                                values.put("mime_type", mimeBuilder.toString());
                                values.put("_data", videoPath);
                                context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                                new MediaScanTask(context, videoPath);
                            }
                        } catch (Exception e) {
                            // If the insert throws, a media scan of the same path is still
                            // requested, so the gallery can pick the file up either way.
                            new MediaScanTask(context, videoPath);
                        }
                        saveProgress.start();
                        // The done icon therefore appears 300 ms after the click, whether or not
                        // the insert succeeded.
                        handler.sendEmptyMessageDelayed(0, 300);
                    }
                } else {
                    try {
                        ToastUtil.makeText(CameraShowMainS23GalaxyVideoActivity.this, getResources()
                                .getString(R.string.video_to_gif_tip), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    /**
     * Any exception during window setup, layout inflation or init() closes the activity instead of
     * leaving a half-built screen.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            AppVariant.setupWindow(this, -1);
            setContentView(R.layout.activity_show_video);
            init();
            getWindow().setBackgroundDrawable(null);
        } catch (Exception ex) {
            // Reached, for example, when the video path extra is missing or the retriever cannot
            // open the file.
            finish();
        }
    }

    /**
     * Releases the player, cancels a running GIF task and drops any pending save message, so no
     * delayed work touches the views after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.release();
            player.removeListener(this);
            player = null;
        }
        videoUri = null;
        // cancel(true) may interrupt the background encoding; this prevents onPostExecute from
        // running, and onCancelled runs instead.
        if (gifTask != null) {
            gifTask.cancel(true);
        }
        // Removes every pending message and callback, including a message 0 still within its 300
        // ms delay.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * The back key is always consumed here, so the default finish never runs and every exit goes
     * through the same checks as the cancel button.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // An open share panel is closed first, and a second back press is needed to leave.
            if (snackbar != null && snackbar.getVisibility() == View.VISIBLE) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(snackbar, "translationY", 0.0f, snackbar.getHeight());
                animator.setDuration(350);
                animator.start();
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        snackbar.setVisibility(View.GONE);
                    }
                });
            } else {
                // During a GIF export, back only shows the tip toast.
                if (converting) {
                    try {
                        ToastUtil.makeText(this, getResources().getString(R.string.video_to_gif_tip), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {

                    }
                    return true;
                }
                // Mirrors the cancel button: unsaved videos go through ExitVideoTask, and saved
                // ones finish with the exit animation.
                if (!saved) {
                    new ExitVideoTask(this).execute();
                } else {
                    finish();
                    overridePendingTransition(0, R.anim.activity_out);
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Playback is paused and the surface is detached, because the surface may be destroyed while
     * the activity is in the background.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            player.setPlayWhenReady(false);
            player.setVideoSurface(null);
        }
    }

    /**
     * Size changes need no handling; the player keeps drawing to the same surface.
     */
    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
    }

    /**
     * The 200 ms delay posted on the decor view lets the new surface settle before the player
     * attaches to it and restarts from 0. The player null check covers a callback that arrives
     * after onDestroy.
     */
    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (player != null) {
                    player.setVideoSurface(surfaceHolder.getSurface());
                    player.seekTo(0);
                    player.setPlayWhenReady(true);
                }
            }
        }, 200);
    }

    /**
     * The player events that need no local handling are forwarded to PlayerEvents with this
     * activity.
     */
    @Override
    public void onLoadingChanged(boolean b) {
        PlayerEvents.onLoadingChanged(this, b);
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        PlayerEvents.onPlaybackParametersChanged(this, playbackParameters);
    }

    /**
     * A playback error triggers a full player rebuild 200 ms later on the main thread, rather than
     * a retry of the same instance.
     */
    @Override
    public void onPlayerError(ExoPlaybackException e) {
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                initPlayer(CameraShowMainS23GalaxyVideoActivity.this);
            }
        }, 200);
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        PlayerEvents.onPositionDiscontinuity(this, reason);
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        PlayerEvents.onRepeatModeChanged(this, repeatMode);
    }

    @Override
    public void onSeekProcessed() {
        PlayerEvents.onSeekProcessed(this);
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean b) {
        PlayerEvents.onShuffleModeEnabledChanged(this, b);
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object o, int reason) {
        PlayerEvents.onTimelineChanged(this, timeline, o, reason);
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroupArray, TrackSelectionArray trackSelectionArray) {
        PlayerEvents.onTracksChanged(this, trackGroupArray, trackSelectionArray);
    }

    /**
     * Coming back from the stopped state rebuilds the player from scratch. Because this is posted
     * before onResume's runnable with the same delay, the rebuild is queued first.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                initPlayer(CameraShowMainS23GalaxyVideoActivity.this);
            }
        }, 200);
    }

    /**
     * Reattaches the surface only when it is still valid, then restarts from 0, so playback
     * resumes from the beginning rather than from where it paused.
     */
    @Override
    public void onResume() {
        super.onResume();
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (player != null) {
                    if (surfaceView != null && surfaceView.getHolder().getSurface() != null && surfaceView.getHolder().getSurface().isValid()) {
                        player.setVideoSurface(surfaceView.getHolder().getSurface());
                    }
                    player.seekTo(0);
                    player.setPlayWhenReady(true);
                }
            }
        }, 200);
    }

    /**
     * Paired with onPlayerError and the lifecycle restarts, this keeps the preview playing
     * continuously while the activity is visible.
     */
    @Override
    public void onPlayerStateChanged(boolean preparing, int state) {
        // loop playback when the end is reached
        if (state == 4) {
            // The player can be null after onDestroy or during a rebuild, so the loop restart is
            // skipped then.
            if (player != null) {
                player.seekTo(0);
                player.setPlayWhenReady(true);
            }
        }
    }
}
