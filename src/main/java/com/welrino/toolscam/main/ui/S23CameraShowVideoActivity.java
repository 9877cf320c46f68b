/*
 * Previews a freshly recorded video in a looping ExoPlayer, and lets the user save it to the
 * gallery, turn it into a GIF, share either file, or leave the screen. The video path and length
 * arrive as intent extras; the first frame decides the preview size and the GIF frame size. Three
 * flags carry state between the handlers: saved decides whether leaving finishes the activity or
 * runs DeleteFileTask, converting blocks cancel, share, save and back while a GifConvertTask runs,
 * and gifPath decides whether sharing offers a GIF. The player is rebuilt by preparePlayer after a
 * restart or a playback error.
 */
package com.welrino.toolscam.main.ui;


import app.common.widget.toast.ToastUtils;
import app.common.base.utils.file.FlavorUtils;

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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.util.common.tools.AdManager;
import common.tools.helper.service.MediaScanner;
import common.camera.app.main.gif.GifEncoder;
import common.camera.app.main.ui.DeleteFileTask;
import app.util.DensityUtils;

import com.camera.iphone11.pro.R;
import com.base.common.loading.RotateLoading;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Also listens for its own SurfaceView surface and its player's events, so playback starts only
 * once a surface exists and restarts whenever it reaches the end.
 */
public class S23CameraShowVideoActivity extends AppCompatActivity implements SurfaceHolder.Callback, Player.EventListener {
    /**
     * Builds timestamped GIF names such as IMG_yyyyMMdd_HHmmss.gif on API 29 and up, using the
     * default locale.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
    /**
     * Read from the "video_time" extra and multiplied by 1,000,000 to get the microsecond
     * positions passed to MediaMetadataRetriever, so it is taken as seconds; it is 0 when the
     * extra is missing.
     */
    public int videoDuration;
    /**
     * Taken from the first decoded frame in initViews; both stay 0 if no frame could be read, and
     * GifConvertTask then uses each frame's own size.
     */
    public int videoWidth;
    public int videoHeight;
    public String mediaPath;
    /**
     * Set in initViews to DCIM/Camera plus the video's name with "mp4" swapped for "gif", and
     * replaced after a successful conversion on API 29 and up; share checks whether this file
     * exists.
     */
    public String gifPath;
    /**
     * Evaluated when the activity object is built, so S23CameraApplication.instance must already
     * be set; on API 29 and up the GIF is written here first and then copied to the gallery.
     */
    public String tempGifPath = S23CameraApplication.instance.getFilesDir().getAbsolutePath() + File.separator + "temp.gif";
    public Uri mediaUri;
    public LinearLayout toolLayout;
    public FrameLayout cancelLayout;
    public FrameLayout shareLayout;
    public FrameLayout saveLayout;
    public FrameLayout gifLayout;
    public RotateLoading progressBar;
    public RotateLoading gifProgressBar;
    public ImageView hintImage;
    public ImageView gifButtonImage;
    public FrameLayout videoFrame;
    public SurfaceView surfaceView;
    public SimpleExoPlayer player;
    public LinearLayout rootView;
    public GifConvertTask gifTask;
    /**
     * Becomes true on the first save tap and is never reset; it makes cancel, back and a second
     * save tap finish the activity instead of starting DeleteFileTask.
     */
    public boolean saved;
    /**
     * True from the GIF tap until onPostExecute runs; while it is set, cancel, share, save and
     * back only show the video_to_gif_tip toast.
     */
    public boolean converting;
    public LinearLayout snackbar;
    public LinearLayout downButton;
    public LinearLayout facebookButton;
    public LinearLayout instagramButton;
    public LinearLayout twitterButton;
    public LinearLayout moreShareButton;
    public LinearLayout whatsappButton;

    /**
     * Receives the delayed message 0 sent by the save handler and ends the save indicator: it
     * stops the spinner, shows the done image and enables the save button again. The null checks
     * keep a late message from touching views that were never found.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                if (progressBar != null) {
                    progressBar.stop();
                }

                if (hintImage != null) {
                    hintImage.setVisibility(View.VISIBLE);
                    hintImage.setImageResource(R.drawable.bg_save_video_done);
                }

                if (saveLayout != null) {
                    saveLayout.setEnabled(true);
                }
            }
        }
    };

    /**
     * If any step of setup throws, the activity finishes instead of showing a partial screen; for
     * example, a missing "saved_media_file" extra makes new File(null) throw a
     * NullPointerException.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_show_video);
            initViews();
            getWindow().setBackgroundDrawable(null);
        } catch (Exception e) {
            finish();
        }
    }

    /**
     * Reads the intent extras, works out where the GIF will go, finds the views, sizes the preview
     * from the first frame, prepares the player and wires every button. The click handlers all
     * share the saved and converting flags.
     */
    public final void initViews() {
        mediaPath = getIntent().getStringExtra("saved_media_file");

        // Every "mp4" in the name is replaced, so VID_1.mp4 becomes VID_1.gif.
        String gifName = new File(mediaPath).getName().replace("mp4", "gif");
        String SAVED_GIF_PATH;
        // Either branch resolves to the Camera folder under the public DCIM directory; it is
        // created if missing so the GIF encoder can open a file there.
        if (AdManager.isEnabled()) {
            SAVED_GIF_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "Camera";
        } else {
            SAVED_GIF_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "Camera";
        }

        File dir = new File(SAVED_GIF_PATH);
        if (!dir.exists()) dir.mkdirs();
        gifPath = SAVED_GIF_PATH + File.separator + gifName;
        videoDuration = getIntent().getIntExtra("video_time", 0);
        // From API 24 the player gets a URI from FlavorUtils.getFileUri; older versions parse the
        // raw path into a Uri.
        if (Build.VERSION.SDK_INT >= 24) {
            mediaUri = FlavorUtils.getFileUri(this, mediaPath);
        } else {
            mediaUri = Uri.parse(mediaPath);
        }

        videoFrame = (FrameLayout) findViewById(R.id.video_frame);
        surfaceView = (SurfaceView) findViewById(R.id.surface_view);

        rootView = findViewById(R.id.root_view);

        toolLayout = (LinearLayout) findViewById(R.id.rl_frag_decorate_tool);
        android.view.animation.Animation animation;
        toolLayout.clearAnimation();
        animation = AnimationUtils.loadAnimation(this, R.anim.fadein);
        toolLayout.setVisibility(View.VISIBLE);
        toolLayout.startAnimation(animation);

        cancelLayout = (FrameLayout) findViewById(R.id.cancel_layout);
        saveLayout = (FrameLayout) findViewById(R.id.save_layout);
        shareLayout = (FrameLayout) findViewById(R.id.share_layout);
        gifLayout = (FrameLayout) findViewById(R.id.gif_layout);
        hintImage = (ImageView) findViewById(R.id.btn_frag_save_video);
        gifButtonImage = (ImageView) findViewById(R.id.btn_gif_video);

        progressBar = (RotateLoading) findViewById(R.id.progress_bar);
        gifProgressBar = (RotateLoading) findViewById(R.id.gif_progress_bar);

        saveLayout.setClickable(true);
        gifLayout.setClickable(true);

        snackbar = findViewById(R.id.my_snackbar);
        instagramButton = findViewById(R.id.instagram);
        twitterButton = findViewById(R.id.twitter);
        whatsappButton = findViewById(R.id.whatsapp);
        facebookButton = findViewById(R.id.facebook);
        moreShareButton = findViewById(R.id.more_share);
        downButton = findViewById(R.id.down_btn);

        // The snackbar starts INVISIBLE, slides down by its own height over 20 ms and is then set
        // GONE, so the share bar is hidden until share is tapped.
        snackbar.setVisibility(View.INVISIBLE);
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(snackbar, "translationY",
                new float[]{0, snackbar.getHeight()});
        animator1.setDuration(20);
        animator1.start();
        animator1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                snackbar.setVisibility(View.GONE);
            }
        });

        // Each social button shares through share with that app's package; the more button passes
        // an empty name, so the chooser lists every matching app.
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                S23CameraShowVideoActivity.share(S23CameraShowVideoActivity.this, FlavorUtils.FACEBOOK_PACKAGE);
            }
        });

        instagramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                S23CameraShowVideoActivity.share(S23CameraShowVideoActivity.this, FlavorUtils.INSTAGRAM_PACKAGE);
            }
        });

        twitterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                S23CameraShowVideoActivity.share(S23CameraShowVideoActivity.this, FlavorUtils.TWITTER_PACKAGE);
            }
        });

        whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                S23CameraShowVideoActivity.share(S23CameraShowVideoActivity.this, FlavorUtils.WHATSAPP_PACKAGE);
            }
        });

        moreShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                S23CameraShowVideoActivity.share(S23CameraShowVideoActivity.this, "");
            }
        });

        // Slides the share bar down over 350 ms and hides it when the animation ends; the root
        // view and the back key do the same.
        downButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjectAnimator animator1 = ObjectAnimator.ofFloat(snackbar, "translationY",
                        new float[]{0, snackbar.getHeight()});
                animator1.setDuration(350);
                animator1.start();
                animator1.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        snackbar.setVisibility(View.GONE);
                    }
                });
            }
        });

        // Reads one frame to learn the video's pixel size; from API 29 the file is opened through
        // a content URI, below that by path.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        if (Build.VERSION.SDK_INT >= 29) {
            retriever.setDataSource(this, FlavorUtils.getFileUri(this, mediaPath));
        } else {
            retriever.setDataSource(mediaPath);
        }
        Bitmap bitmap = retriever.getFrameAtTime();
        // If no frame comes back, the preview keeps its layout size and videoWidth and videoHeight
        // stay 0.
        if (bitmap != null) {
            videoWidth = bitmap.getWidth();
            videoHeight = bitmap.getHeight();

            // Keeps the aspect ratio at a fixed width of 260 dp: for a 1080x1920 frame the ratio
            // is about 1.778, so if dpToPx(260) gives 780 the height is round(780 * 1.778) = 1387.
            float ratio = videoHeight * 1.0f / (videoWidth * 1.0f);

            FrameLayout.LayoutParams videoParams = (FrameLayout.LayoutParams) videoFrame.getLayoutParams();
            videoParams.width = DensityUtils.dpToPx(260);
            videoParams.height = Math.round(DensityUtils.dpToPx(260) * ratio);
            videoFrame.setLayoutParams(videoParams);
        }

        // The surface may not exist yet, so the player is only attached to it in surfaceCreated.
        surfaceView.getHolder().addCallback(this);

        // The player is prepared now but does not play until surfaceCreated or onResume sets
        // playWhenReady.
        player = ExoPlayerFactory.newSimpleInstance(this);
        DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(this,
                Util.getUserAgent(this, getPackageName()));
        MediaSource mediaSource = new ProgressiveMediaSource.Factory(
                dataSourceFactory).createMediaSource(mediaUri);
        player.prepare(mediaSource);

        player.addListener(this);
        // A tap anywhere on the root closes the share bar when it is showing.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (snackbar != null && snackbar.getVisibility() == View.VISIBLE) {
                    ObjectAnimator animator1 = ObjectAnimator.ofFloat(snackbar, "translationY",
                            new float[]{0, snackbar.getHeight()});
                    animator1.setDuration(350);
                    animator1.start();
                    animator1.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            snackbar.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });

        // Cancel while not yet saved hands the activity to DeleteFileTask; once saved it just
        // finishes with the exit animation.
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!converting) {
                    if (!saved) {
                        new DeleteFileTask(S23CameraShowVideoActivity.this).execute();
                    } else {
                        finish();
                        overridePendingTransition(0, com.applovin.sdk.R.anim.btn_checkbox_to_unchecked_icon_null_animation);
                    }
                } else {
                    try {
                        ToastUtils.makeText(S23CameraShowVideoActivity.this, getResources().getString(R.string.video_to_gif_tip), 0).show();
                    } catch (Exception e) {
                    }
                }
            }
        });

        // Slides the share bar up from its own height to 0 over 350 ms; it is blocked while a GIF
        // is being made.
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!converting) {
                    snackbar.setVisibility(View.VISIBLE);
                    ObjectAnimator animator1 = ObjectAnimator.ofFloat(snackbar, "translationY",
                            new float[]{snackbar.getHeight(), 0});
                    animator1.setDuration(350);
                    animator1.start();
                } else {
                    try {
                        ToastUtils.makeText(S23CameraShowVideoActivity.this, getResources().getString(R.string.video_to_gif_tip), 0).show();
                    } catch (Exception e) {
                    }
                }
            }
        });

        // Starts a conversion and disables the GIF button; it is enabled again only if the
        // conversion fails, so after a success no second GIF can be made from this screen.
        gifLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifTask = new GifConvertTask();
                gifTask.execute();
                gifLayout.setEnabled(false);
                converting = true;
            }
        });

        // The first tap registers the video with the gallery and shows the spinner; once saved, a
        // later tap finishes the activity.
        saveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!converting) {
                    if (saved) {
                        finish();
                        overridePendingTransition(0, com.applovin.sdk.R.anim.btn_checkbox_to_unchecked_icon_null_animation);
                    } else {
                        // The button stays disabled until the handler's message 0 arrives, so
                        // repeated taps cannot register the file twice.
                        saveLayout.setEnabled(false);
                        saved = true;
                        hintImage.setVisibility(View.GONE);
                        Context context = S23CameraShowVideoActivity.this.getApplicationContext();
                        String path = mediaPath;
                        try {
                            if (!TextUtils.isEmpty(path) && context != null) {
                                // Inserts a MediaStore video row by file path with a MIME type
                                // built from the extension, for example "video/mp4"; an empty
                                // extension falls back to "mp4".
                                ContentValues localContentValues = new ContentValues(2);
                                String ext = FlavorUtils.getFileExtension(path);
                                if (TextUtils.isEmpty(ext)) {
                                    ext = "mp4";
                                }
                                localContentValues.put(MediaStore.MediaColumns.MIME_TYPE, "video/" + ext);
                                localContentValues.put("_data", path);

                                context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, localContentValues);
                                new MediaScanner(context, path);
                            }
                        } catch (Exception e) {
                            // If the insert throws, the file is still passed to MediaScanner so
                            // the gallery can pick it up.
                            new MediaScanner(context, path);
                        }
                        progressBar.start();
                        // The 300 ms delay keeps the spinner visible briefly before the handler
                        // shows the done image.
                        handler.sendEmptyMessageDelayed(0, 300);
                    }
                } else {
                    try {
                        ToastUtils.makeText(S23CameraShowVideoActivity.this, getResources().getString(R.string.video_to_gif_tip), 0).show();
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    /**
     * Releases the player, cancels any conversion still running and drops pending handler
     * messages, so a late save message or GIF result does not reach this finished activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.release();
            player.removeListener(this);
            player = null;
        }
        mediaUri = null;
        if (gifTask != null) {
            gifTask.cancel(true);
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Back is always consumed: it first closes an open share bar, then follows the same rules as
     * cancel, including the toast while a GIF is being made. Other keys go to the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (snackbar != null && snackbar.getVisibility() == View.VISIBLE) {
                ObjectAnimator animator1 = ObjectAnimator.ofFloat(snackbar, "translationY",
                        new float[]{0, snackbar.getHeight()});
                animator1.setDuration(350);
                animator1.start();
                animator1.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        snackbar.setVisibility(View.GONE);
                    }
                });
            } else {
                if (converting) {
                    try {
                        ToastUtils.makeText(S23CameraShowVideoActivity.this, getResources().getString(R.string.video_to_gif_tip), 0).show();
                    } catch (Exception e) {
                    }
                } else {
                    if (!saved) {
                        new DeleteFileTask(this).execute();
                    } else {
                        finish();
                        overridePendingTransition(0, com.applovin.sdk.R.anim.btn_checkbox_to_unchecked_icon_null_animation);
                    }
                }
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Pauses playback without releasing the player, so onResume can restart it.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    /**
     * After 200 ms the video restarts from the start; the delay gives the surface time to come
     * back before playback resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (player != null) {
                    player.seekTo(0);
                    player.setPlayWhenReady(true);
                }
            }
        }, 200);
    }

    /**
     * Coming back from the stopped state rebuilds the player from scratch after 200 ms instead of
     * reusing the paused one.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                S23CameraShowVideoActivity.preparePlayer(S23CameraShowVideoActivity.this);
            }
        }, 200);
    }

    /**
     * Attaches the new surface 200 ms after it is created and plays from the start; surfaceChanged
     * and surfaceDestroyed do nothing.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (player != null) {
                    player.setVideoSurface(holder.getSurface());
                    player.seekTo(0);
                    player.setPlayWhenReady(true);
                }
            }
        }, 200);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    /**
     * Loops the preview: on STATE_ENDED it seeks to 0 and keeps playing.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        if (playbackState == Player.STATE_ENDED) {
            if (player != null) {
                player.seekTo(0);
                player.setPlayWhenReady(true);
            }
        }
    }

    /**
     * On any playback error the player is rebuilt after 200 ms; if the error happens again, the
     * rebuild repeats.
     */
    @Override
    public void onPlayerError(ExoPlaybackException error) {
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                S23CameraShowVideoActivity.preparePlayer(S23CameraShowVideoActivity.this);
            }
        }, 200);
    }

    /**
     * Releases any old player, builds a new one for mediaUri, attaches the current surface and
     * plays from 0. It is static and takes the activity so the posted runnables can call it. Any
     * exception is swallowed, which leaves player null if creation fails.
     */
    public static void preparePlayer(S23CameraShowVideoActivity activity) {
        try {
            if (activity.player != null) {
                activity.player.release();
                activity.player.removeListener(activity);
                activity.player = null;
            }

            activity.surfaceView.getHolder().addCallback(activity);

            activity.player = ExoPlayerFactory.newSimpleInstance(activity);
            DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(activity,
                    Util.getUserAgent(activity, activity.getPackageName()));
            MediaSource mediaSource = new ProgressiveMediaSource.Factory(
                    dataSourceFactory).createMediaSource(activity.mediaUri);
            activity.player.prepare(mediaSource);

            activity.player.addListener(activity);
            activity.player.setVideoSurface(activity.surfaceView.getHolder().getSurface());
            activity.player.seekTo(0);
            activity.player.setPlayWhenReady(true);
        } catch (Exception e) {
        }
    }

    /**
     * If a GIF already exists at gifPath, a dialog lets the user choose between the video and the
     * GIF; otherwise the video is shared at once. An empty pkgName leaves the target open to any
     * app in the chooser, and any exception ends the share without a message.
     */
    public static void share(S23CameraShowVideoActivity activity, String pkgName) {
        try {
            if (new File(activity.gifPath).exists()) {
                final View view = View.inflate(activity, R.layout.dialog_share, null);
                TextView shareVideo = view.findViewById(R.id.share_video);
                TextView shareGif = view.findViewById(R.id.share_gif);
                TextView shareCancel = view.findViewById(R.id.share_cancel);
                final android.app.Dialog dialog = new Dialog(activity);
                dialog.setContentView(view);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                // Looks up the platform title divider by name and makes it transparent when the
                // dialog has one.
                int dividerID = activity.getResources().getIdentifier("android:id/titleDivider", null, null);
                View divider = dialog.findViewById(dividerID);
                if (divider != null) {
                    divider.setBackgroundColor(Color.TRANSPARENT);
                }

                shareVideo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        File mediaFile = new File(activity.mediaPath);
                        // If the video file is missing, the intent is still sent, only without
                        // EXTRA_STREAM.
                        if (mediaFile.exists() && mediaFile.isFile()) {
                            // From API 24 the stream is the URI from FlavorUtils.getFileUri; older
                            // versions use a plain file URI.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                shareIntent.setType("video/*");
                                Uri uri = FlavorUtils.getFileUri(activity, mediaFile.getAbsolutePath());
                                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                            } else {
                                shareIntent.setType("video/*");
                                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(mediaFile));
                            }
                        }

                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getResources().getString(R.string.image_share));
                        shareIntent.putExtra(Intent.EXTRA_TEXT, "");
                        if (!TextUtils.isEmpty(pkgName)) {
                            shareIntent.setPackage(pkgName);
                        }
                        // NEW_TASK is set so the chosen app opens in its own task.
                        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(Intent.createChooser(shareIntent, activity.getResources().getString(R.string.image_share)));

                        dialog.cancel();
                        dialog.dismiss();
                    }
                });
                // Same steps as the video choice, but with the GIF file and an image MIME type.
                shareGif.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        File mediaFile = new File(activity.gifPath);
                        if (mediaFile.exists() && mediaFile.isFile()) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                shareIntent.setType("image/*");
                                Uri uri = FlavorUtils.getFileUri(activity, mediaFile.getAbsolutePath());
                                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                            } else {
                                shareIntent.setType("image/*");
                                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(mediaFile));
                            }
                        }

                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getResources().getString(R.string.image_share));
                        shareIntent.putExtra(Intent.EXTRA_TEXT, "");
                        if (!TextUtils.isEmpty(pkgName)) {
                            shareIntent.setPackage(pkgName);
                        }
                        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(Intent.createChooser(shareIntent, activity.getResources().getString(R.string.image_share)));

                        dialog.cancel();
                        dialog.dismiss();
                    }
                });

                shareCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                        dialog.dismiss();
                    }
                });

                // Width and gravity are set after show(), once the dialog window exists: 330 dp
                // wide, content height, centred vertically. Back closes the dialog, but a touch
                // outside does not.
                dialog.show();
                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                lp.width = Math.round(DensityUtils.dpToPx(330));
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                lp.gravity = Gravity.CENTER_VERTICAL;

                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(false);
                dialog.getWindow().setAttributes(lp);
            } else {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                File mediaFile = new File(activity.mediaPath);
                if (mediaFile.exists() && mediaFile.isFile()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        shareIntent.setType("video/*");
                        Uri uri = FlavorUtils.getFileUri(activity, mediaFile.getAbsolutePath());
                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    } else {
                        shareIntent.setType("video/*");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(mediaFile));
                    }
                }

                shareIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getResources().getString(R.string.image_share));
                shareIntent.putExtra(Intent.EXTRA_TEXT, "");
                // As in the dialog branches, setPackage is skipped when pkgName is empty.
                if (!TextUtils.isEmpty(pkgName)) {
                    shareIntent.setPackage(pkgName);
                }
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(Intent.createChooser(shareIntent, activity.getResources().getString(R.string.image_share)));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Turns the video into a GIF on a background thread: it samples frames every 0.25 s, scales
     * them to a quarter of the video size and encodes them in order, returning true on success.
     * onPreExecute and onPostExecute swap the GIF button for a spinner and back on the UI thread.
     */
    public class GifConvertTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        public Boolean doInBackground(Void... params) {
            try {
                ArrayList<Bitmap> bitmapList = new ArrayList<>();
                // Duration in microseconds, the unit getFrameAtTime expects; 3 s becomes
                // 3,000,000.
                double videoSec = videoDuration * 1000000;
                // Quarter size: a 1080x1920 video gives 270x480 frames. A 0 here falls back to the
                // frame's own size below.
                int width = videoWidth / 4;
                int height = videoHeight / 4;

                S23CameraShowVideoActivity activity = S23CameraShowVideoActivity.this;
                String videoPath = mediaPath;
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                if (Build.VERSION.SDK_INT >= 29) {
                    retriever.setDataSource(activity, FlavorUtils.getFileUri(activity, videoPath));
                } else {
                    retriever.setDataSource(videoPath);
                }

                // sample one frame every quarter of a second
                double pos = 0d;
                // A step of 250,000 µs gives 4 frames per second; for 3 s the positions are 0,
                // 250,000 … 2,750,000, which is 12 frames.
                double delta = 1000000 / 4d;
                while (pos < videoSec) {
                    // OPTION_CLOSEST asks for the frame nearest each position rather than the
                    // nearest sync frame; positions with no frame are skipped.
                    Bitmap bitmap = retriever.getFrameAtTime((long) pos, MediaMetadataRetriever.OPTION_CLOSEST);
                    if (bitmap != null) {
                        bitmapList.add(Bitmap.createScaledBitmap(bitmap, width > 0 ? width : bitmap.getWidth(), height > 0 ? height : bitmap.getHeight(), true));
                    }
                    pos += delta;
                }

                GifEncoder encoder = new GifEncoder();
                // If no frame was read, get(0) throws and the catch returns false.
                Bitmap firstBitmap = bitmapList.get(0);
                encoder.width = firstBitmap.getWidth();
                encoder.height = firstBitmap.getHeight();
                encoder.setFrame(firstBitmap);
                encoder.analyzePixels();

                // From API 29 the encoder writes to the app's own files, and onPostExecute copies
                // the result to the gallery; below 29 it writes straight to gifPath.
                if (Build.VERSION.SDK_INT >= 29) {
                    encoder.start(tempGifPath);
                } else {
                    encoder.start(gifPath);
                }
                int len = bitmapList.size();
                // Starts at 1 because the first frame was already prepared before start.
                for (int i = 1; i < len; i++) {
                    Bitmap bitmap = bitmapList.get(i);
                    // An IOException on one frame drops that frame and encoding goes on with the
                    // next.
                    try {
                        encoder.setFrame(bitmap);
                        encoder.analyzePixels();

                        encoder.writeGraphicControl();
                        encoder.writeImageDescriptor();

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
         * Runs on the UI thread, clears converting and shows the result.
         */
        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            converting = false;
            if (result) {
                // Both branches copy the temp GIF into DCIM/Camera under a new timestamped name
                // and point gifPath at that name, so share finds the copy rather than the path set
                // in initViews.
                if (Build.VERSION.SDK_INT >= 29) {
                    if (AdManager.isEnabled()) {
                        StringBuilder builder = new StringBuilder("IMG_");
                        String gifName = builder.append(dateFormat.format(new Date())).append(".gif").toString();
                        String SAVED_GIF_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "Camera";
                        gifPath = SAVED_GIF_PATH + File.separator + gifName;
                        FlavorUtils.saveToGallery(S23CameraShowVideoActivity.this, tempGifPath, gifName, "Camera");
                    } else {
                        StringBuilder builder = new StringBuilder("IMG_");
                        String gifName = builder.append(dateFormat.format(new Date())).append(".gif").toString();
                        String SAVED_GIF_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "Camera";
                        gifPath = SAVED_GIF_PATH + File.separator + gifName;
                        FlavorUtils.saveToGallery(S23CameraShowVideoActivity.this, tempGifPath, gifName, "Camera");
                    }
                }

                gifButtonImage.setVisibility(View.VISIBLE);
                gifButtonImage.setImageResource(R.drawable.ic_video_gif_done);
                gifProgressBar.stop();

                try {
                    ToastUtils.makeText(S23CameraShowVideoActivity.this, getResources().getString(R.string.video_to_gif_done), 0).show();
                } catch (Exception e) {
                }

                // Asks the media scanner to index the GIF at gifPath.
                MediaScannerConnection.scanFile(S23CameraShowVideoActivity.this, new String[]{gifPath}, null, null);
            } else {
                // On failure the GIF button is enabled again so the user can retry.
                gifButtonImage.setVisibility(View.VISIBLE);
                gifButtonImage.setImageResource(com.applovin.sdk.R.dimen.disabled_alpha_material_light);
                gifProgressBar.stop();
                gifLayout.setEnabled(true);
            }
        }

        /**
         * Hides the GIF icon and shows its spinner before work starts on the background thread.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();

            gifButtonImage.setVisibility(View.GONE);
            gifProgressBar.start();
        }
    }
}
