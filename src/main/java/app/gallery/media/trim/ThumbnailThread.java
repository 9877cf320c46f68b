package app.gallery.media.trim;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Message;

import com.vellelin.singleselector.videoclip.VideoEditInfo;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Takes the trim strip's thumbnails off the main thread: count frames spread evenly from
 * startMs to the end of the video, each scaled to width x height and saved as a JPEG in outDir.
 * Each one is posted to the handler as message 0 with a VideoEditInfo, in time order.
 */
public class ThumbnailThread extends Thread {
    public final Context context;
    public final int width;
    public final int height;
    public final Handler handler;
    public final TrimInfo trimInfo;
    public final String outDir;
    public final long startMs;
    /** Width of one thumbnail on the strip, in px. */
    public final int thumbWidthPx;
    public final int count;
    public final int id;

    public ThumbnailThread(Context context, int width, int height, Handler handler, TrimInfo trimInfo, String outDir, long startMs, int thumbWidthPx, int count, int id) {
        this.context = context;
        this.width = width;
        this.height = height;
        this.handler = handler;
        this.trimInfo = trimInfo;
        this.outDir = outDir;
        this.startMs = startMs;
        this.thumbWidthPx = thumbWidthPx;
        this.count = count;
        this.id = id;
    }

    @Override
    public void run() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        // Any failure ends the run quietly, after the thumbnails already sent.
        try {
            retriever.setDataSource(trimInfo.videoPath);
            new File(outDir).mkdirs();
            // Spreads count frames so the first is at startMs and the last at the end. Example:
            // 10000 ms, start 0 and count 11 give a step of 1000 ms; count 1 gives only startMs.
            long step = count > 1 ? (trimInfo.durationMs - startMs) / (count - 1) : 0;
            // An interrupt stops the loop between frames.
            for (int i = 0; i < count && !isInterrupted(); i++) {
                long time = startMs + step * i;
                // Takes microseconds. CLOSEST_SYNC returns the nearest key frame, which may lie
                // away from time.
                Bitmap frame = retriever.getFrameAtTime(time * 1000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                if (frame == null) {
                    // A missing frame is skipped, so fewer than count messages may arrive.
                    continue;
                }
                Bitmap thumb = Bitmap.createScaledBitmap(frame, width, height, true);
                // The id keeps the files of different runs apart, and time keeps one run's files
                // apart.
                String path = outDir + File.separator + id + "_" + time + ".jpg";
                try (FileOutputStream out = new FileOutputStream(path)) {
                    thumb.compress(Bitmap.CompressFormat.JPEG, 80, out);
                }
                handler.sendMessage(Message.obtain(handler, 0, new VideoEditInfo(path, time)));
            }
        } catch (Exception ignored) {
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
