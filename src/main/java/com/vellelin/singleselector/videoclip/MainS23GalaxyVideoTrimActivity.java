/*
 * Plays a video and lets the user choose a start and end time on a thumbnail range bar, then cuts
 * that range into a new MP4 under a DCIM subfolder chosen by the app's package variant. init reads
 * the source path from the intent and sets up the views, listeners and an ExoPlayer on a
 * SurfaceView. On Android Q and later it also copies the source into input.mp4 in the app's
 * external files directory on a background thread; before Q it uses the path directly, or a
 * clip.<suffix> copy when the file name holds a space. Each onResume starts a thread that waits
 * for that copy, reads the duration, and on the UI thread calls initTrim to reset the range and
 * start thumbnail generation, whose results arrive through thumbHandler. Range bar callbacks store
 * trimStartMs and trimEndMs, and progressHandler keeps playback looping inside them. The trim
 * button runs VideoClipUtils.clipVideo on a worker thread, publishes the result, broadcasts its
 * path and finishes; onDestroy deletes the working copies.
 */
package com.vellelin.singleselector.videoclip;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.camera.iphone11.pro.R;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import app.common.config.AppConfig;
import app.common.base.variant.AppVariant;
import app.common.base.toast.ToastUtil;
import lib.image.core.util.BitmapUtil;
import app.gallery.media.VideoClipUtils;
import app.gallery.media.trim.ThumbnailThread;
import app.gallery.media.trim.TrimInfo;
import app.util.DensityUtils;
import app.util.FileUtil;
import app.tools.base.utils.StringUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Acts as its own surface callback, player listener and range bar listener. Its public fields are
 * shared between the UI thread and the copy, info and trim worker threads, which write
 * inputCopyPath, videoDuration and savedOutputPath.
 */
public class MainS23GalaxyVideoTrimActivity extends AppCompatActivity implements SurfaceHolder.Callback, Player.EventListener, VideoTrimRangeBar.TrimRangeListener {
    /**
     * Created in init and again in onRestart, and set to null by releasePlayer, including after a
     * playback error. Callers here check for null before each use.
     */
    public SimpleExoPlayer player;
    public SurfaceView surfaceView;
    public ImageView cancelButton;
    public ImageView infoButton;
    public ImageView playButton;
    public TextView trimButton;
    public SeekBar seekBar;
    public TextView positionText;
    public TextView durationText;
    public TextView trimTimeView; // 显示剪切时长
    public TextView trimStartTimeView; // 剪切开始时间
    public TextView trimEndTimeView; // 剪切结束时间
    public VideoTrimRangeBar trimRangeBar;
    /**
     * Whether the user wants playback running. It starts true because surfaceCreated and onResume
     * both start playback, and the play button flips it when playback has not ended.
     */
    public boolean playing = true;
    /**
     * Set only when the player reports STATE_ENDED. A restart from the play button, onResume or
     * onRestart clears it, and so does a seek bar drag or a trim change. While it is true, the
     * play button restarts from 0 instead of toggling, and onPause and the trim button skip
     * pausing.
     */
    public boolean playbackEnded;
    // 每100毫秒刷新一次播放进度，播放超过剪切结束时间后回到剪切开始时间
    public Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 0 is the only tick. The loop stops when removeMessages(0) runs one second
            // after STATE_ENDED, when the trim button clears all messages, or when onDestroy nulls
            // the handler.
            if (msg.what == 0) {
                if (player != null) {
                    long position = player.getCurrentPosition();
                    positionText.setText(VideoClipUtils.formatTime(position));
                    // The seek bar max is set to (int) duration in STATE_READY, so progress and
                    // position share millisecond units.
                    int progress = (int) position;
                    seekBar.setProgress(progress);
                    if (trimRangeBar != null) {
                        trimRangeBar.setPlayProgress(progress);
                    }
                    // A videoDuration of 0 means the info thread has not finished, so trimEndMs is
                    // still 0 and every position would exceed it; the guard stops the loop from
                    // seeking to 0 on each tick. The 15 ms margin works like this: with trimEndMs
                    // 5000, position 5010 keeps playing and 5020 jumps back to trimStartMs. When
                    // trimEndMs equals the full duration, the position can never exceed it, so
                    // playback runs to the end instead.
                    if (videoDuration != 0L && position - trimEndMs > 15L) {
                        player.seekTo(trimStartMs);
                        player.setPlayWhenReady(true);
                    }
                    // Removing before posting leaves exactly one pending tick, even if STATE_READY
                    // posted another one after a seek.
                    progressHandler.removeMessages(0);
                    progressHandler.sendEmptyMessageDelayed(0, 100L);
                }
            }
        }
    };
    /**
     * On N and later this is the content Uri from AppVariant.getUriForFile; below N it is the path
     * parsed as a Uri. init and onRestart build the ExoPlayer media source from it.
     */
    public Uri videoUri;
    /**
     * Taken from the "saved_media_file" extra. Playback, the first-frame extraction, the
     * MediaStore lookup in the info dialog and trimInfo all use it.
     */
    public String videoPath;
    /**
     * Set only before Q, where clipVideo and the duration lookup read from it. It equals videoPath
     * unless the file name holds a space, in which case it points at the clip.<suffix> copy.
     */
    public String sourcePath;
    /**
     * copyThread assigns it, so the info thread in onResume joins copyThread before reading it.
     */
    public String inputCopyPath; // 外部文件目录下的 input.mp4
    private Thread copyThread; // 拷贝 input.mp4 的后台线程
    public String outputCopyPath; // 外部文件目录下的 output.mp4
    /**
     * Before Q this is computed before clipping and is where clipVideo writes. From Q on it is
     * computed after clipping with a fresh timestamp, and is used only for the media scan and the
     * broadcast, while saveVideoToGallery publishes outputCopyPath.
     */
    public String savedOutputPath; // 需要保存到的地址
    public String tempClipPath; // 外部文件目录下的 clip.<后缀> 文件
    /**
     * Created only on the first successful duration read in onResume, then handed to
     * ThumbnailThread by every initTrim.
     */
    public TrimInfo trimInfo; // 剪切信息
    /**
     * videoWidth and videoHeight are taken from the bitmap that extractFrame returns. They size
     * the SurfaceView and fill the info dialog.
     */
    public float videoWidth;
    public float videoHeight;
    /**
     * Duration in milliseconds read by the onResume info thread. It stays 0 until that thread
     * finishes, which pauses the range loop and makes the trim button treat an unset range as the
     * full video.
     */
    public long videoDuration;

    // 视频基本信息
    public String displayName;
    public String dateTaken;
    public String fileSize;
    public String filePath;
    /**
     * Formats the DATE_TAKEN milliseconds for the info dialog.
     */
    public SimpleDateFormat dateTimeFormat;
    public long mediaDuration;

    /**
     * initTrim resets it to 0 and onTrimTimeChanged updates it. The trim thread reads it.
     */
    public long trimStartMs; // 完成剪切以后的开始时间，单位为毫秒
    /**
     * initTrim resets it to videoDuration and onTrimTimeChanged updates it. It marks both the loop
     * point for progressHandler and the end of the cut.
     */
    public long trimEndMs; // 完成剪切以后的结束时间，单位为毫秒
    /**
     * Builds second-resolution timestamps for the VID_<timestamp>.mp4 output names.
     */
    public SimpleDateFormat fileNameFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");

    public VideoTrimRvAdapter trimAdapter; // 截取条上的RecyclerView的Adapter
    public ThumbnailThread thumbTask;
    public VideoThumbSpacingItemDecoration thumbSpacingDecoration;
    /**
     * Set by extractFrame when decoding throws. The info dialog then shows zero dimensions and
     * duration, because videoWidth and videoHeight come from a placeholder bitmap.
     */
    public boolean decodeFailed = false;

    /**
     * Returns the frame that MediaMetadataRetriever.getFrameAtTime() picks when no time is given.
     * On Q and later the source is opened through a content Uri from AppVariant; earlier versions
     * use the raw path. If anything throws, it returns a blank 1080x1920 RGB_565 bitmap and sets
     * decodeFailed, so the caller's aspect-ratio maths still runs and takes the portrait layout
     * branch.
     */
    public Bitmap extractFrame(String path) {
        Bitmap extractFrame;
        try {
            decodeFailed = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                Uri origUri = AppVariant.getUriForFile(MainS23GalaxyVideoTrimActivity.this, path);
                retriever.setDataSource(MainS23GalaxyVideoTrimActivity.this, origUri);
                extractFrame = retriever.getFrameAtTime();
                retriever.release();
            } else {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(path);
                extractFrame = retriever.getFrameAtTime();
                retriever.release();
            }
        } catch (Exception ignored) {
            decodeFailed = true;
            extractFrame = Bitmap.createBitmap(1080, 1920, Bitmap.Config.RGB_565);
        }
        return extractFrame;
    }

    /**
     * Repeated calls do nothing, thanks to the null check. onDestroy, onRestart and onPlayerError
     * call it. Once player is null, surfaceCreated, the progress loop and the trim callbacks skip
     * their player work.
     */
    public final void releasePlayer() {
        if (player != null) {
            player.release();
            player.removeListener(this);
            player = null;
        }
    }

    /**
     * Bound to the main looper so ThumbnailThread can post from its own thread while the adapter
     * is only touched on the UI thread. Message 0 carries one VideoEditInfo in obj.
     */
    public Handler thumbHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    VideoEditInfo info = (VideoEditInfo) msg.obj;
                    // 收到新的一个缩略图生成
                    trimAdapter.addItem(info);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Called once from onCreate after setContentView, because every findViewById below needs the
     * inflated layout.
     */
    public final void init() {
        // 获取传到该Activity中的数据
        Intent intent = getIntent();
        videoPath = intent.getStringExtra("saved_media_file");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The copy runs off the UI thread. onResume's info thread joins it before opening
            // input.mp4, and the trim thread reads input.mp4 only after a range has been set from
            // that duration.
            copyThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Both working paths live in the app's external files directory. They are
                        // assigned inside the thread, so readers must wait for it to finish.
                        inputCopyPath = getExternalFilesDir(null).getAbsolutePath() + File.separator + "input.mp4";
                        outputCopyPath = getExternalFilesDir(null).getAbsolutePath() + File.separator + "output.mp4";

                        // input.mp4 is first created from empty.mp4 in the same directory, then
                        // AppVariant.copyVideoFile writes the source into it. Failures are
                        // swallowed; the duration read in onResume then fails, and its error path
                        // closes the activity.
                        FileUtil.copyFile(getExternalFilesDir(null).getAbsolutePath() + File.separator + "empty.mp4", inputCopyPath);
                        AppVariant.copyVideoFile(MainS23GalaxyVideoTrimActivity.this, videoPath, inputCopyPath);
                    } catch (Exception ignored) {
                    }
                }
            });
            copyThread.start();
        } else {
            sourcePath = videoPath;
            // 不支持中间有空格的视频名称
            String name;
            // Takes the part after the last separator. For example, /sdcard/DCIM/My clip.mp4 gives
            // "My clip.mp4", which holds a space, so the file is copied. An empty path gives an
            // empty name and no copy.
            if (StringUtil.isEmpty(videoPath)) {
                name = "";
            } else {
                name = videoPath;
                int index = name.lastIndexOf(File.separator);
                if (index != -1) {
                    name = name.substring(index + 1);
                }
            }
            if (name.contains(" ")) {
                // The suffix is everything after the last dot of the full path: "My clip.mp4"
                // gives clip.mp4 in the external files directory. This copy runs synchronously on
                // the UI thread before any view is set up.
                String suffix = sourcePath.substring(sourcePath.lastIndexOf(".") + 1);
                tempClipPath = getExternalFilesDir(null).getAbsolutePath() + File.separator + "clip." + suffix;
                // 将此视频拷贝到 APP 外部文件目录，再进行裁剪
                FileUtil.copyFile(sourcePath, tempClipPath);
                sourcePath = tempClipPath;
            }
        }

        // From N on a raw file path cannot be handed out as a Uri, so AppVariant builds a content
        // Uri for the player.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            videoUri = AppVariant.getUriForFile(MainS23GalaxyVideoTrimActivity.this, videoPath);
        } else {
            videoUri = Uri.parse(videoPath);
        }

        FrameLayout videoFrame = findViewById(R.id.video_frame);
        surfaceView = findViewById(R.id.surface_view);
        dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        cancelButton = findViewById(R.id.btn_cancel);
        infoButton = findViewById(R.id.btn_info);
        playButton = findViewById(R.id.btn_play);
        trimButton = findViewById(R.id.btn_trim);
        seekBar = findViewById(R.id.video_sb);
        positionText = findViewById(R.id.video_position_text);
        durationText = findViewById(R.id.video_duration_text);
        trimTimeView = findViewById(R.id.trim_time); // 显示剪切时长
        trimStartTimeView = findViewById(R.id.trim_start_time); // 剪切开始时间
        trimEndTimeView = findViewById(R.id.trim_end_time); // 剪切结束时间

        trimRangeBar = findViewById(R.id.trim_rangebar);
        // The range bar takes a layout manager and adapter, so the thumbnails scroll as a
        // horizontal list fed by trimAdapter.
        trimRangeBar.setLayoutManager(new LinearLayoutManager(MainS23GalaxyVideoTrimActivity.this, LinearLayoutManager.HORIZONTAL, false));
        trimAdapter = new VideoTrimRvAdapter(MainS23GalaxyVideoTrimActivity.this, 0);
        trimRangeBar.setAdapter(trimAdapter);
        trimRangeBar.initSomeClip();

        // The range width is the screen width less DensityUtils.toPx(80f), which matches the
        // 40-unit left and right spacing added by the decoration below. For example, if toPx(80f)
        // is 240 on a 1080 px wide screen, the width is 840.
        trimRangeBar.setRangeWidth(BitmapUtil.screenWidth() - DensityUtils.toPx(80f));
        thumbSpacingDecoration = new VideoThumbSpacingItemDecoration();
        thumbSpacingDecoration.setLeftSpacing(DensityUtils.toPx(40f));
        thumbSpacingDecoration.setRightSpacing(DensityUtils.toPx(40f));
        trimRangeBar.addItemDecoration(thumbSpacingDecoration);
        // The activity receives onTrimStarted, onTrimTimeChanged and onTrimStopped. onDestroy
        // clears this listener.
        trimRangeBar.setVideoTrimRangeBarListener(MainS23GalaxyVideoTrimActivity.this);

        // The first package variant that matches picks the seek bar and trim button drawables. If
        // none matches, the layout's own styling stays.
        if (AppVariant.isCoolMi(getPackageName())) {
            seekBar.setProgressDrawable(getResources().getDrawable(R.drawable.cool_mi_layerlist_drawable_seekbar_progress));
            seekBar.setThumb(getResources().getDrawable(R.drawable.cool_mi_selector_seekbar_drawable_thumb));
            trimButton.setBackgroundResource(R.drawable.cool_mi_videoclip_btn_bg);
        } else if (AppVariant.isCoolS20(getPackageName())) {
            seekBar.setProgressDrawable(getResources().getDrawable(R.drawable.cool_s20_layerlist_drawable_seekbar_progress));
            seekBar.setThumb(getResources().getDrawable(R.drawable.cool_s20_selector_seekbar_drawable_thumb));
            trimButton.setBackgroundResource(R.drawable.cool_s20_videoclip_btn_bg);
        } else if (AppVariant.isCoolOs13(getPackageName())) {
            seekBar.setProgressDrawable(getResources().getDrawable(R.drawable.os13_layerlist_drawable_seekbar_progress));
            seekBar.setThumb(getResources().getDrawable(R.drawable.os13_selector_seekbar_drawable_thumb));
            trimButton.setBackgroundResource(R.drawable.os13_videoclip_btn_bg);
        } else if (AppVariant.isHw(getPackageName())) {
            seekBar.setProgressDrawable(getResources().getDrawable(R.drawable.hw_layerlist_drawable_seekbar_progress));
            seekBar.setThumb(getResources().getDrawable(R.drawable.hw_selector_seekbar_drawable_thumb));
            trimButton.setBackgroundResource(R.drawable.hw_videoclip_btn_bg);
        } else if (AppVariant.isS10(getPackageName())) {
            seekBar.setProgressDrawable(getResources().getDrawable(R.drawable.s10_layerlist_drawable_seekbar_progress));
            seekBar.setThumb(getResources().getDrawable(R.drawable.s10_selector_seekbar_drawable_thumb));
            trimButton.setBackgroundResource(R.drawable.s10_videoclip_btn_bg);
        } else if (AppVariant.isS20(getPackageName())) {
            seekBar.setProgressDrawable(getResources().getDrawable(R.drawable.s20_layerlist_drawable_seekbar_progress));
            seekBar.setThumb(getResources().getDrawable(R.drawable.s20_selector_seekbar_drawable_thumb));
            trimButton.setBackgroundResource(R.drawable.s20_videoclip_btn_bg);
        } else if (AppVariant.isS2(getPackageName())) {
            seekBar.setProgressDrawable(getResources().getDrawable(R.drawable.s2_layerlist_drawable_seekbar_progress));
            seekBar.setThumb(getResources().getDrawable(R.drawable.s2_selector_seekbar_drawable_thumb));
            trimButton.setBackgroundResource(R.drawable.s2_videoclip_btn_bg);
        } else if (AppVariant.isMix(getPackageName())) {
            seekBar.setProgressDrawable(getResources().getDrawable(R.drawable.mix_layerlist_drawable_seekbar_progress));
            seekBar.setThumb(getResources().getDrawable(R.drawable.mix_selector_seekbar_drawable_thumb));
            trimButton.setBackgroundResource(R.drawable.mix_videoclip_btn_bg);
        } else if (AppVariant.isOs14(getPackageName())) {
            seekBar.setProgressDrawable(getResources().getDrawable(R.drawable.os14_layerlist_drawable_seekbar_progress));
            seekBar.setThumb(getResources().getDrawable(R.drawable.os14_selector_seekbar_drawable_thumb));
            trimButton.setBackgroundResource(R.drawable.os14_videoclip_btn_bg);
        }

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The exit animation is set right after finish so it replaces the default close
                // transition. The back key and every success or failure exit use the same pair.
                finish();
                overridePendingTransition(0, R.anim.activity_out);
            }
        });

        // Final so the info button's anonymous listener can inflate the dialog layout.
        final LayoutInflater factory = LayoutInflater.from(MainS23GalaxyVideoTrimActivity.this);

        // 信息查看
        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    String[] proj = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DISPLAY_NAME,
                            MediaStore.Video.Media.DATA, MediaStore.Video.Media.SIZE,
                            MediaStore.Video.Media.WIDTH, MediaStore.Video.Media.HEIGHT,
                            MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DATE_TAKEN};
                    // Queries every external video row and compares DATA with videoPath; when
                    // several rows match, the last one wins. A null cursor skips the lookup, and
                    // the dialog then shows whatever the fields already hold.
                    Cursor cursor = getApplicationContext().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, proj, null, null, null);
                    File file = new File(videoPath);
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            if (cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)).equals(file.getPath())) {
                                displayName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
                                dateTaken = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_TAKEN));
                                fileSize = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));
                                mediaDuration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                                //视频路径
                                filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                            }
                        }
                        cursor.close();
                    }
                    View detailsView = factory.inflate(R.layout.dialog_detail, null);
                    TextView title = (TextView) detailsView.findViewById(R.id.title);
                    TextView address = (TextView) detailsView.findViewById(R.id.address);
                    address.setVisibility(View.GONE);
                    TextView content = (TextView) detailsView.findViewById(R.id.time);
                    TextView width = (TextView) detailsView.findViewById(R.id.width);
                    TextView height = (TextView) detailsView.findViewById(R.id.height);
                    TextView duration = (TextView) detailsView.findViewById(R.id.duration);
                    duration.setVisibility(View.VISIBLE);
                    TextView length = (TextView) detailsView.findViewById(R.id.size);
                    TextView path = (TextView) detailsView.findViewById(R.id.path);
                    LinearLayout determine = (LinearLayout) detailsView.findViewById(R.id.ok); // 确定
                    TextView determineTv = (TextView) detailsView.findViewById(R.id.ok_text);


                    // Removes only the last extension: "trip.part1.mp4" becomes "trip.part1". A
                    // null name prints as "null".
                    if (displayName != null && displayName.contains(".")) {
                        displayName = displayName.substring(0, displayName.lastIndexOf("."));
                    }
                    title.setText(getResources().getString(R.string.image_title) + ": " + displayName);
                    try {
                        // DATE_TAKEN arrives as a millisecond string. A null or non-numeric value
                        // makes Long.valueOf throw, and the time line reads "failure".
                        content.setText(getResources().getString(R.string.image_time) + ": " + dateTimeFormat.format(Long.valueOf(dateTaken)));
                    } catch (Exception ignored) {
                        content.setText(getResources().getString(R.string.image_time) + ": failure");
                    }

                    // After a failed decode, the stored dimensions belong to the placeholder
                    // bitmap, so zeros and 00:00 are shown instead.
                    if (decodeFailed) {
                        width.setText(getResources().getString(R.string.image_width) + ": " + Math.round(0));
                        height.setText(getResources().getString(R.string.image_height) + ": " + Math.round(0));
                        duration.setText("Duration: " + "00:00");
                    } else {
                        width.setText(getResources().getString(R.string.image_width) + ": " + Math.round(videoWidth));
                        height.setText(getResources().getString(R.string.image_height) + ": " + Math.round(videoHeight));

                        // The MediaStore duration is preferred, and the metadata value read in
                        // onResume is the fallback when the row gave 0 or no row matched.
                        if (mediaDuration != 0L) {
                            duration.setText("Duration: " + VideoClipUtils.formatTime(mediaDuration));
                        } else {
                            duration.setText("Duration: " + VideoClipUtils.formatTime(videoDuration));
                        }
                    }

                    if (fileSize != null) {
                        // Integer division picks the unit. For example, 5,000,000 bytes is 4882
                        // KB, which is above 1024, so it shows "4 MB"; 800,000 bytes shows "781
                        // KB". A non-numeric size throws, and the outer catch drops the whole
                        // dialog.
                        if (Long.valueOf(fileSize) / 1024 > 1024) {
                            length.setText(getResources().getString(R.string.image_size) + ": " + (Long.valueOf(fileSize) / 1024 / 1024) + " MB");
                        } else {
                            length.setText(getResources().getString(R.string.image_size) + ": " + (Long.valueOf(fileSize) / 1024) + " KB");
                        }
                    } else length.setText(getResources().getString(R.string.image_size) + ": failure");
                    path.setText(getResources().getString(R.string.image_path) + ": " + filePath);

                    // The OK text takes the accent colour of the first matching variant; with no
                    // match it keeps the layout colour.
                    if (AppVariant.isCoolMi(getPackageName())) {
                        determineTv.setTextColor(getResources().getColor(R.color.cool_mi_accent_color));
                    } else if (AppVariant.isCoolS20(getPackageName())) {
                        determineTv.setTextColor(getResources().getColor(R.color.cool_s20_accent_color));
                    } else if (AppVariant.isCoolOs13(getPackageName())) {
                        determineTv.setTextColor(getResources().getColor(R.color.os13_accent_color));
                    } else if (AppVariant.isHw(getPackageName())) {
                        determineTv.setTextColor(getResources().getColor(R.color.hw_accent_color));
                    } else if (AppVariant.isS10(getPackageName())) {
                        determineTv.setTextColor(getResources().getColor(R.color.s10_accent_color));
                    } else if (AppVariant.isS20(getPackageName())) {
                        determineTv.setTextColor(getResources().getColor(R.color.s20_accent_color));
                    } else if (AppVariant.isS2(getPackageName())) {
                        determineTv.setTextColor(getResources().getColor(R.color.s2_accent_color));
                    } else if (AppVariant.isMix(getPackageName())) {
                        determineTv.setTextColor(getResources().getColor(R.color.mix_accent_color));
                    } else if (AppVariant.isOs14(getPackageName())) {
                        determineTv.setTextColor(getResources().getColor(R.color.os14_accent_color));
                    }

                    final Dialog detailsDialog = new Dialog(MainS23GalaxyVideoTrimActivity.this);
                    detailsDialog.setContentView(detailsView);
                    detailsDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    // The title divider is looked up by resource name. When the platform has no
                    // such id, getIdentifier gives 0, findViewById returns null, and the null
                    // check skips the recolouring.
                    View dividerView = detailsDialog.findViewById(MainS23GalaxyVideoTrimActivity.this.getResources().getIdentifier("android:id/titleDivider", null, null));
                    if (dividerView != null) {
                        dividerView.setBackgroundColor(Color.TRANSPARENT);
                    }

                    determine.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            detailsDialog.dismiss();
                        }
                    });
                    // The window attributes are changed after show(): a fixed width from
                    // DensityUtils.toPx(305), wrapped height and vertical centring. Back cancels
                    // the dialog but touches outside it do not.
                    detailsDialog.show();

                    WindowManager.LayoutParams lp = detailsDialog.getWindow().getAttributes();
                    lp.width = Math.round(DensityUtils.toPx(305));
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    lp.gravity = Gravity.CENTER_VERTICAL;
                    detailsDialog.setCancelable(true);
                    detailsDialog.setCanceledOnTouchOutside(false);

                    detailsDialog.getWindow().setAttributes(lp);
                } catch (Exception ignored) {
                }
            }
        });

        // 播放与暂停
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After playback ended, the restart from 0 is posted on the decor view with a 400
                // ms delay, and the flags and icon change only when it runs.
                if (playbackEnded) {
                    getWindow().getDecorView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            playbackEnded = false;
                            playing = true;

                            if (player != null) {
                                player.seekTo(0);
                                player.setPlayWhenReady(true);
                            }
                            if (playButton != null) {
                                playButton.setImageResource(R.drawable.ic_videoclip_stop);
                            }
                        }
                    }, 400);
                } else {
                    // Plain pause/resume toggle; the position is kept. The progress loop is not
                    // stopped, so ticks continue while paused.
                    if (playing) {
                        playing = false;
                        if (player != null) {
                            player.setPlayWhenReady(false);
                        }
                        if (playButton != null) {
                            playButton.setImageResource(R.drawable.ic_videoclip_play);
                        }
                    } else {
                        playing = true;
                        if (player != null) {
                            player.setPlayWhenReady(true);
                        }
                        if (playButton != null) {
                            playButton.setImageResource(R.drawable.ic_videoclip_stop);
                        }
                    }
                }
            }
        });

        // 剪切
        trimButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A range equal to the whole video means there is nothing to cut, so the
                    // activity just closes without writing a file. Before the duration is known,
                    // all three values are 0, and this exit is taken too.
                    if (trimStartMs == 0 && trimEndMs == videoDuration) {
                        finish();
                        overridePendingTransition(0, R.anim.activity_out);
                        return;
                    }

                    if (progressHandler != null) {
                        // Stops the range loop so it cannot seek or restart playback during the
                        // cut. Only a later STATE_READY restarts it.
                        progressHandler.removeCallbacksAndMessages(null);
                    }

                    // 停止播放
                    if (!playbackEnded) {
                        if (player != null) {
                            player.setPlayWhenReady(false);
                        }
                        if (playButton != null) {
                            playButton.setImageResource(R.drawable.ic_videoclip_play);
                        }
                    }

                    // Before Q, clipVideo writes straight to the public path, so the destination
                    // must be known first. useCameraFolder takes priority over the variants. If
                    // nothing matches, savedOutputPath keeps its earlier value, which is null on
                    // the first trim.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        if (AppConfig.useCameraFolder()) {
                            savedOutputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM
                                    + File.separator + "Camera" + File.separator + "VID_" + fileNameFormat.format(new Date()) + ".mp4").getPath();
                        } else if (AppVariant.isS20(getPackageName())) {
                            savedOutputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM
                                    + File.separator + "one s20 camera" + File.separator + "VID_" + fileNameFormat.format(new Date()) + ".mp4").getPath();
                        } else if (AppVariant.isCoolOs13(getPackageName())) {
                            savedOutputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM
                                    + File.separator + "cool os cam" + File.separator + "VID_" + fileNameFormat.format(new Date()) + ".mp4").getPath();
                        } else if (AppVariant.isCoolMi(getPackageName())) {
                            savedOutputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM
                                    + File.separator + "cool mi camera" + File.separator + "VID_" + fileNameFormat.format(new Date()) + ".mp4").getPath();
                        } else if (AppVariant.isS10(getPackageName())) {
                            savedOutputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM
                                    + File.separator + "Camera" + File.separator + "VID_" + fileNameFormat.format(new Date()) + ".mp4").getPath();
                        } else if (AppVariant.isCoolS20(getPackageName())) {
                            savedOutputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM
                                    + File.separator + "Camera" + File.separator + "VID_" + fileNameFormat.format(new Date()) + ".mp4").getPath();
                        } else if (AppVariant.isS2(getPackageName())) {
                            savedOutputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM
                                    + File.separator + "s camera 2" + File.separator + "VID_" + fileNameFormat.format(new Date()) + ".mp4").getPath();
                        } else if (AppVariant.isMix(getPackageName())) {
                            savedOutputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM
                                    + File.separator + "mix camera" + File.separator + "VID_" + fileNameFormat.format(new Date()) + ".mp4").getPath();
                        } else if (AppVariant.isHw(getPackageName())) {
                            savedOutputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM
                                    + File.separator + "one hw camera" + File.separator + "VID_" + fileNameFormat.format(new Date()) + ".mp4").getPath();
                        } else if (AppVariant.isPhotoEditor(getPackageName())) {
                            savedOutputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM
                                    + File.separator + "photo editor" + File.separator + "VID_" + fileNameFormat.format(new Date()) + ".mp4").getPath();
                        } else if (AppVariant.isOs14(getPackageName())) {
                            savedOutputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM
                                    + File.separator + "os14 camera" + File.separator + "VID_" + fileNameFormat.format(new Date()) + ".mp4").getPath();
                        }
                    }

                    // Length of the selection in milliseconds; for example, a range from 2500 to
                    // 7500 gives 5000. It is passed to the shared progress dialog.
                    int duration = Math.round(trimEndMs - trimStartMs);
                    VideoClipUtils.showProgressDialog(MainS23GalaxyVideoTrimActivity.this, duration, "Triming video, please wait ...");

                    // Clipping and saving run off the UI thread. Every UI change goes back through
                    // runOnUiThread, and success as well as failure dismisses the progress dialog.
                    Thread cutVideoThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    // From Q on, the cut goes from the private input.mp4 to the
                                    // private output.mp4, and saveVideoToGallery publishes the
                                    // result below.
                                    VideoClipUtils.clipVideo(inputCopyPath, outputCopyPath, trimStartMs, trimEndMs);
                                } else {
                                    VideoClipUtils.clipVideo(sourcePath, savedOutputPath, trimStartMs, trimEndMs);
                                }

                                // 这里保存到相册
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    // From Q on, output.mp4 is handed to saveVideoToGallery with a
                                    // new VID_<timestamp>.mp4 name and a DCIM subfolder.
                                    // savedOutputPath is rebuilt to the matching public path so
                                    // the scan and broadcast can refer to it.
                                    if (AppConfig.useCameraFolder()) {
                                        String outputFile = "VID_" + fileNameFormat.format(new Date()) + ".mp4";
                                        savedOutputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM
                                                + File.separator + "Camera" + File.separator + "VID_" + fileNameFormat.format(new Date()) + ".mp4").getPath();
                                        AppVariant.saveVideoToGallery(MainS23GalaxyVideoTrimActivity.this, outputCopyPath, outputFile, "Camera");
                                    } else {
                                        String outputFile = "VID_" + fileNameFormat.format(new Date()) + ".mp4";
                                        // Stays null when no variant matches, and is passed to
                                        // saveVideoToGallery as is.
                                        String folder = null;
                                        if (AppVariant.isS20(getPackageName())) {
                                            savedOutputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM
                                                    + File.separator + "one s20 camera" + File.separator + "VID_" + fileNameFormat.format(new Date()) + ".mp4").getPath();
                                            folder = "one s20 camera";
                                        } else if (AppVariant.isCoolOs13(getPackageName())) {
                                            savedOutputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM
                                                    + File.separator + "cool os cam" + File.separator + "VID_" + fileNameFormat.format(new Date()) + ".mp4").getPath();
                                            folder = "cool os cam";
                                        } else if (AppVariant.isCoolMi(getPackageName())) {
                                            savedOutputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM
                                                    + File.separator + "cool mi camera" + File.separator + "VID_" + fileNameFormat.format(new Date()) + ".mp4").getPath();
                                            folder = "cool mi camera";
                                        } else if (AppVariant.isS10(getPackageName())) {
                                            savedOutputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM
                                                    + File.separator + "Camera" + File.separator + "VID_" + fileNameFormat.format(new Date()) + ".mp4").getPath();
                                            folder = "Camera";
                                        } else if (AppVariant.isCoolS20(getPackageName())) {
                                            savedOutputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM
                                                    + File.separator + "Camera" + File.separator + "VID_" + fileNameFormat.format(new Date()) + ".mp4").getPath();
                                            folder = "Camera";
                                        } else if (AppVariant.isS2(getPackageName())) {
                                            savedOutputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM
                                                    + File.separator + "s camera 2" + File.separator + "VID_" + fileNameFormat.format(new Date()) + ".mp4").getPath();
                                            folder = "s camera 2";
                                        } else if (AppVariant.isMix(getPackageName())) {
                                            savedOutputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM
                                                    + File.separator + "mix camera" + File.separator + "VID_" + fileNameFormat.format(new Date()) + ".mp4").getPath();
                                            folder = "mix camera";
                                        } else if (AppVariant.isHw(getPackageName())) {
                                            savedOutputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM
                                                    + File.separator + "one hw camera" + File.separator + "VID_" + fileNameFormat.format(new Date()) + ".mp4").getPath();
                                            folder = "one hw camera";
                                        } else if (AppVariant.isPhotoEditor(getPackageName())) {
                                            savedOutputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM
                                                    + File.separator + "photo editor" + File.separator + "VID_" + fileNameFormat.format(new Date()) + ".mp4").getPath();
                                            folder = "photo editor";
                                        } else if (AppVariant.isOs14(getPackageName())) {
                                            savedOutputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM
                                                    + File.separator + "os14 camera" + File.separator + "VID_" + fileNameFormat.format(new Date()) + ".mp4").getPath();
                                            folder = "os14 camera";
                                        }
                                        AppVariant.saveVideoToGallery(MainS23GalaxyVideoTrimActivity.this, outputCopyPath, outputFile, folder);
                                    }
                                }

                                // On the UI thread: dismiss the static progress dialog if it is
                                // showing, scan savedOutputPath, and broadcast
                                // "refresh_video_clip_finish" with the path, limited to this
                                // package. Then finish with the success toast. Both version
                                // branches do the same steps.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            if (VideoClipUtils.progressDialog != null) {
                                                if (VideoClipUtils.progressDialog.isShowing()) {
                                                    VideoClipUtils.progressDialog.dismiss();
                                                }
                                            }
                                        } catch (Exception ignored) {
                                        }

                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                            AppVariant.refreshMediaScan(getApplicationContext(), savedOutputPath);
                                            Intent intent = new Intent();
                                            intent.setAction("refresh_video_clip_finish");
                                            intent.putExtra("video_clip_path", savedOutputPath);
                                            intent.setPackage(getPackageName());
                                            sendBroadcast(intent);

                                            // 完成finish
                                            finish();
                                            overridePendingTransition(0, R.anim.activity_out);
                                            ToastUtil.makeText(MainS23GalaxyVideoTrimActivity.this, R.string.trim_video_success, Toast.LENGTH_LONG).show();
                                        } else {
                                            AppVariant.refreshMediaScan(getApplicationContext(), savedOutputPath);
                                            Intent intent = new Intent();
                                            intent.setAction("refresh_video_clip_finish");
                                            intent.putExtra("video_clip_path", savedOutputPath);
                                            intent.setPackage(getPackageName());
                                            sendBroadcast(intent);

                                            // 完成finish
                                            finish();
                                            overridePendingTransition(0, R.anim.activity_out);
                                            ToastUtil.makeText(MainS23GalaxyVideoTrimActivity.this, R.string.trim_video_success, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                });
                            } catch (Exception | OutOfMemoryError ignored) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            if (VideoClipUtils.progressDialog != null) {
                                                if (VideoClipUtils.progressDialog.isShowing()) {
                                                    VideoClipUtils.progressDialog.dismiss();
                                                }
                                            }
                                        } catch (Exception ignored) {
                                        }

                                        ToastUtil.makeText(MainS23GalaxyVideoTrimActivity.this, R.string.trim_video_fail, Toast.LENGTH_LONG).show();
                                    }
                                });
                            }
                        }
                    });
                    cutVideoThread.start();
                } catch (Exception ignored) {
                }
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user seek; the progress loop's setProgress calls arrive with
                // fromUser false, so they cannot feed back into seeks. A drag can move outside the
                // trim range; if it lands past the end, the next tick brings playback back to
                // trimStartMs.
                if (fromUser) {
                    if (player != null) {
                        player.seekTo(progress);
                        player.setPlayWhenReady(true);
                        playing = true;
                        playbackEnded = false;
                        if (playButton != null) {
                            playButton.setImageResource(R.drawable.ic_videoclip_stop);
                        }
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // 初始化播放器
        try {
            // Any exception in the sizing or player setup below, including a null frame, ends in
            // the "Play Error!" toast with the play icon.
            Bitmap bitmap = extractFrame(videoPath);
            videoWidth = bitmap.getWidth() * 1f;
            videoHeight = bitmap.getHeight() * 1f;

            // Landscape or square frames fill the screen width, and the height follows the aspect
            // ratio. For example, a 1920x1080 frame on a 1080 px wide screen gives 1080 / 1.777… =
            // 607.5, which rounds to 608.
            if (videoWidth >= videoHeight) {
                int videoSurfaceHeight = Math.round(BitmapUtil.screenWidth() / (videoWidth / videoHeight));
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
                params.width = BitmapUtil.screenWidth();
                params.height = videoSurfaceHeight;
                surfaceView.setLayoutParams(params);
            } else {
                // Portrait frames get the screen height less DensityUtils.toPx(260f), less the
                // navigation bar on tablets, and the width is that height divided by height/width.
                // For example, a 1080x1920 frame, a 2340 px screen and toPx(260f) = 780 give a
                // height of 1560 and a width of 1560 / 1.777… ≈ 878.
                float scale = videoHeight * 1f / videoWidth * 1f;
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
                if (AppVariant.isTablet()) {
                    params.width = Math.round(((float) BitmapUtil.screenHeight() - DensityUtils.toPx(260f) - BitmapUtil.navigationBarHeight()) / scale);
                    params.height = (BitmapUtil.screenHeight() - DensityUtils.toPx(260f) - BitmapUtil.navigationBarHeight());
                    surfaceView.setLayoutParams(params);
                } else {
                    params.width = Math.round(((float) BitmapUtil.screenHeight() - DensityUtils.toPx(260f)) / scale);
                    params.height = BitmapUtil.screenHeight() - DensityUtils.toPx(260f);
                    surfaceView.setLayoutParams(params);
                }
            }

            // The callback is registered before the player exists. surfaceCreated fires later,
            // once the view is laid out, and attaches the surface and starts playback.
            surfaceView.getHolder().addCallback(this);

            player = ExoPlayerFactory.newSimpleInstance(this);

            String userAgent = Util.getUserAgent(this, getPackageName());

            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(MainS23GalaxyVideoTrimActivity.this, userAgent);
            ProgressiveMediaSource videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(videoUri);

            // prepare only loads the source. Playback starts when surfaceCreated or onResume sets
            // playWhenReady, and STATE_READY then starts the progress loop.
            player.prepare(videoSource);
            player.addListener(MainS23GalaxyVideoTrimActivity.this);
        } catch (Exception e) {
            try {
                playButton.setImageResource(R.drawable.ic_videoclip_play);
                ToastUtil.create(MainS23GalaxyVideoTrimActivity.this, "Play Error!", Toast.LENGTH_SHORT).show();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            AppVariant.setStatusBarColor(MainS23GalaxyVideoTrimActivity.this, Color.BLACK);
            setContentView(R.layout.activity_video_clip);
            init();
            getWindow().setBackgroundDrawable(null);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            releasePlayer();
            videoUri = null;
            if (progressHandler != null) {
                progressHandler.removeMessages(0);
                progressHandler = null;
            }

            // 这里将拷贝的视频都删除
            FileUtil.deleteFile(inputCopyPath);
            FileUtil.deleteFile(outputCopyPath);
            FileUtil.deleteFile(tempClipPath);
            // Detaches the activity from the range bar so no trim callback reaches it after
            // destruction.
            trimRangeBar.setVideoTrimRangeBarListener(null);
        } catch (Exception ignored) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, R.anim.activity_out);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        boolean onResume = AppConfig.enabled;
        // 停止播放
        if (!playbackEnded) {
            if (player != null) {
                player.setPlayWhenReady(false);
            }
            if (playButton != null) {
                playButton.setImageResource(R.drawable.ic_videoclip_play);
            }
        }
    }

    /**
     * 来自Activity生命周期的几个函数
     */
    @Override
    public void onResume() {
        super.onResume();
        boolean onResume = AppConfig.enabled;
        if (playbackEnded) {
            if (player != null) {
                player.seekTo(0);
                player.setPlayWhenReady(true);
            }
            playing = true;
            playbackEnded = false;
            if (playButton != null) {
                playButton.setImageResource(R.drawable.ic_videoclip_stop);
            }
        } else {
            if (player != null) {
                player.setPlayWhenReady(true);
            }
            if (playButton != null) {
                playButton.setImageResource(R.drawable.ic_videoclip_stop);
            }
        }

        Thread getVideoInfo = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        if (copyThread != null) {
                            // copyThread exists only on Q and later. Joining it guarantees that
                            // input.mp4 is fully written and that inputCopyPath is assigned before
                            // it is opened.
                            copyThread.join();
                        }
                        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                        mmr.setDataSource(inputCopyPath);
                        // The duration metadata is a millisecond string. A null or unreadable
                        // value makes Long.valueOf throw, which leads to the failure branch.
                        videoDuration = Long.valueOf(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                        mmr.release();
                    } else {
                        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                        mmr.setDataSource(sourcePath);
                        videoDuration = Long.valueOf(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                        mmr.release();
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // trimInfo is built only on the first success, so later resumes reuse
                            // it with the first duration and path.
                            if (trimInfo == null) {
                                trimInfo = new TrimInfo();
                                trimInfo.videoPath = videoPath;
                                trimInfo.durationMs = videoDuration;
                                trimInfo.startMs = 0L;
                            }

                            trimTimeView.setText(VideoClipUtils.formatTime(videoDuration));
                            trimStartTimeView.setText(VideoClipUtils.formatTime(0L));
                            trimEndTimeView.setText(VideoClipUtils.formatTime(videoDuration));
                            // Runs after videoDuration is set, so the range bar and thumbnails use
                            // the real length.
                            initTrim(); // 生成顶部缩略条上的缩略图
                        }
                    });
                } catch (Exception ignored) {
                    // Without a duration there is nothing to trim, so the trim widgets are hidden
                    // and the activity closes with a toast.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                trimTimeView.setVisibility(View.GONE);
                                trimStartTimeView.setVisibility(View.GONE);
                                trimEndTimeView.setVisibility(View.GONE);
                                trimRangeBar.setVisibility(View.GONE);
                                finish();
                                overridePendingTransition(0, R.anim.activity_out);
                                ToastUtil.create(MainS23GalaxyVideoTrimActivity.this, "Initialization failed", Toast.LENGTH_SHORT).show();
                            } catch (Exception ignored) {
                            }
                        }
                    });
                }
            }
        });
        getVideoInfo.start();
    }

    @Override
    public void onRestart() {
        // onRestart runs before onResume, so a new player is prepared and bound to the holder's
        // current surface directly instead of waiting for surfaceCreated. Playback restarts from
        // 0.
        super.onRestart();
        try {
            // 重新设置
            releasePlayer();
            if (surfaceView != null) {
                surfaceView.getHolder().addCallback(this);

                player = ExoPlayerFactory.newSimpleInstance(this);

                String userAgent = Util.getUserAgent(this, getPackageName());

                DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(MainS23GalaxyVideoTrimActivity.this, userAgent);
                ProgressiveMediaSource videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory)
                        .createMediaSource(videoUri);

                player.prepare(videoSource);
                player.addListener(MainS23GalaxyVideoTrimActivity.this);
                player.setVideoSurface(surfaceView.getHolder().getSurface());
                player.seekTo(0);
                player.setPlayWhenReady(true);
                playing = true;
                playbackEnded = false;
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Surface
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (player != null) {
            player.setVideoSurface(holder.getSurface());
            player.seekTo(0);
            player.setPlayWhenReady(true);
            positionText.setText(VideoClipUtils.formatTime(0L));
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    /**
     * Player
     */
    @Override
    public void onPlayerError(ExoPlaybackException error) {
        try {
            releasePlayer();
            playButton.setImageResource(R.drawable.ic_videoclip_play);
            ToastUtil.create(MainS23GalaxyVideoTrimActivity.this, "Play Error!", Toast.LENGTH_SHORT).show();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        switch (playbackState) {
            case Player.STATE_BUFFERING:
                break;
            // Reached when the range runs to the video's end. The progress loop is stopped one
            // second later, after its last ticks have updated the UI.
            case Player.STATE_ENDED:
                if (playButton != null) {
                    playButton.setImageResource(R.drawable.ic_videoclip_play);
                }
                playbackEnded = true;
                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (progressHandler != null) {
                            progressHandler.removeMessages(0);
                        }
                    }
                }, 1000);
                break;
            case Player.STATE_IDLE:
                break;
            case Player.STATE_READY:
                // Fires each time the player becomes ready, including after seeks. The extra tick
                // posted here merges on the next handleMessage, which removes all pending ticks
                // before posting one.
                if (player != null) {
                    long duration = player.getDuration();
                    long position = player.getCurrentPosition();
                    positionText.setText(VideoClipUtils.formatTime(position));
                    durationText.setText(VideoClipUtils.formatTime(duration));
                    seekBar.setMax((int) duration);
                    seekBar.setProgress((int) position);
                    progressHandler.sendEmptyMessageDelayed(0, 100);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Must run on the UI thread after videoDuration is known. It clears old thumbnails, resets the
     * bar and both stored bounds to the full video, and starts a new ThumbnailThread that posts to
     * thumbHandler.
     */
    private void initTrim() {
        try {
            trimAdapter.getItems().clear();
            //数据准备好后再设置
            trimRangeBar.setDuration(videoDuration);
            //初始化开始时间与结束时间
            trimRangeBar.setTrimStartTime(0);
            trimRangeBar.setTrimEndTime(videoDuration);
            // The text is seconds cut to one decimal: 12345 ms gives "12.345", which becomes
            // "12.3s"; 5000 ms gives "5.0s".
            String value = videoDuration * 1f / 1000 + "";
            value = value.substring(0, value.lastIndexOf(".") + 2);
            trimRangeBar.setTrimTimeText(value + "s");
            trimStartMs = 0;
            trimEndMs = videoDuration;
            // The count is the range width divided by 8, plus 1; with an 840 px range that is 840
            // / 8 + 1 = 106. It goes to ThumbnailThread together with trimInfo, thumbHandler and a
            // directory path under the external files directory.
            int picNum = (BitmapUtil.screenWidth() - DensityUtils.toPx(80f)) / 8 + 1;
            String distPath = getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "tempPics";
            thumbTask = new ThumbnailThread(MainS23GalaxyVideoTrimActivity.this, 50, 50, thumbHandler, trimInfo, distPath, 0L, 8, picNum, 0);
            thumbTask.start();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onTrimStarted() {
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    @Override
    public void onTrimTimeChanged(long trimStartTime, long trimEndTime) {
        seekBar.setProgress((int) trimStartTime);
        if (player != null) {
            player.seekTo(trimStartTime);
        }
        trimStartMs = trimStartTime;
        trimEndMs = trimEndTime;
        if (player != null) {
            player.setPlayWhenReady(true);
        }
        playing = true;
        playbackEnded = false;
        if (playButton != null) {
            playButton.setImageResource(R.drawable.ic_videoclip_stop);
        }
    }

    @Override
    public void onTrimStopped(long trimStartTime, long trimEndTime) {
    }
}
