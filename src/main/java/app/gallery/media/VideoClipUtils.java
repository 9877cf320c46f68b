/*
 * Static gallery helpers: an MP4 trimmer built on mp4parser, the album-list builder, a progress
 * dialog, tint color lists and small formatters. clipVideo snaps its bounds through
 * nearestSyncTime, crops every track by sample index and writes a new file. The single static
 * progressDialog field is replaced on each showProgressDialog call.
 */
package app.gallery.media;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.camera.iphone11.pro.R;
import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.CroppedTrack;
import com.lanbetec.editimagesingleselector.entry.Image;
import com.vellelin.singleselector.videoclip.HorizontalProgressView;

import app.gallery.media.constant.AlbumConstants;
import app.gallery.media.model.AlbumEntry;
import app.math.CommonUtils;
import app.util.DensityUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public final class VideoClipUtils {
    /**
     * Last dialog built by showProgressDialog; a new call overwrites it without dismissing the old
     * one.
     */
    public static Dialog progressDialog;

    public static float dpToPx(Context context, float f) {
        // The added 0.5 lets a later int cast round to nearest: 11 dp at density 1.5 is 16.5,
        // returned as 17.0.
        return (f * context.getResources().getDisplayMetrics().density) + 0.5f;
    }

    /**
     * Times arrive in milliseconds and become seconds. Every track is cut to the same window,
     * widened to sync samples, and written to destPath.
     */
    public static void clipVideo(String srcPath, String destPath, double startMs, double endMs) throws IOException {
        Movie movie = MovieCreator.build(srcPath);
        List<Track> tracks = movie.getTracks();
        movie.setTracks(new LinkedList<>());
        double startTime = startMs / 1000.0d;
        double endTime = endMs / 1000.0d;
        // Snap the clip bounds to sync samples of the first track that has them, preferring the video track
        for (Track track : tracks) {
            if (track.getSyncSamples() == null || track.getSyncSamples().length <= 0) {
                continue;
            }
            // The start moves back to the last sync sample at or before it and the end forward to
            // the first one after it. A later track snaps these values again, and the loop stops
            // after a "vide" track.
            startTime = nearestSyncTime(track, startTime, false);
            endTime = nearestSyncTime(track, endTime, true);
            if (track.getHandler().equals("vide")) {
                break;
            }
        }
        for (Track track : tracks) {
            double currentTime = 0.0d;
            long endSample = -1L;
            long sampleCount = 0L;
            int i = 0;
            double lastTime = -1.0d;
            long startSample = -1L;
            // startSample ends as the index of the last sample starting at or before startTime,
            // and endSample the same for endTime. With every duration 1000 at timescale 1000,
            // bounds 2.0 and 5.0 give 2 and 5.
            while (i < track.getSampleDurations().length) {
                long delta = track.getSampleDurations()[i];
                if (currentTime > lastTime && currentTime <= startTime) {
                    startSample = sampleCount;
                }
                if (currentTime > lastTime && currentTime <= endTime) {
                    endSample = sampleCount;
                }
                double nextTime = (double) delta / track.getTrackMetaData().getTimescale() + currentTime;
                sampleCount++;
                i++;
                lastTime = currentTime;
                currentTime = nextTime;
            }
            // Fails only when both indices are 0 or below, as for a window ending at the first
            // sample; a start index of 0 on its own is accepted.
            if (startSample <= 0L && endSample <= 0L) {
                throw new RuntimeException("clip failed !!");
            }
            movie.addTrack(new CroppedTrack(track, startSample, endSample));
        }
        // The container is built before destPath is opened, so a failure while building creates no
        // output file.
        Container container = new DefaultMp4Builder().build(movie);
        FileOutputStream fileOutputStream = new FileOutputStream(destPath);
        FileChannel channel = fileOutputStream.getChannel();
        container.writeContainer(channel);
        channel.close();
        fileOutputStream.close();
    }

    /**
     * Returns the last sync time at or before time when after is false, the first strictly later
     * one when after is true, and the final sync time when none is later. With sync samples at 0,
     * 2 and 4 s and time 3.0, these give 2.0 and 4.0.
     */
    public static double nearestSyncTime(Track track, double time, boolean after) {
        int length = track.getSyncSamples().length;
        double[] syncTimes = new double[length];
        long sampleNumber = 0;
        double currentTime = 0.0d;
        for (int i = 0; i < track.getSampleDurations().length; i++) {
            long delta = track.getSampleDurations()[i];
            sampleNumber++;
            // Sample numbers count from 1 to match the sync-sample table; binarySearch needs that
            // table in ascending order.
            int index = Arrays.binarySearch(track.getSyncSamples(), sampleNumber);
            if (index >= 0) {
                syncTimes[index] = currentTime;
            }
            currentTime += (double) delta / track.getTrackMetaData().getTimescale();
        }
        double previous = 0.0d;
        for (int i = 0; i < length; i++) {
            double syncTime = syncTimes[i];
            if (syncTime > time) {
                if (after) {
                    return syncTime;
                }
                return previous;
            }
            previous = syncTime;
        }
        return syncTimes[length - 1];
    }

    /**
     * ColorStateList uses the first entry whose states all match, so the two-state sets come
     * before the one-state fallbacks. Four colors derive from color and two are fixed.
     */
    public static ColorStateList createTintColors(int color) {
        return new ColorStateList(new int[][]{new int[]{-16842910, 16842912}, new int[]{-16842910}, new int[]{16842912, 16842919}, new int[]{-16842912, 16842919}, new int[]{16842912}, new int[]{-16842912}}, new int[]{color - -520093696, 268435456, color - -805306368, 536870912, color - -805306368, 536870912});
    }

    public static ColorStateList createTintColorsPressed(int color) {
        return new ColorStateList(new int[][]{new int[]{-16842910, 16842912}, new int[]{-16842910}, new int[]{16842919, -16842912}, new int[]{16842919, 16842912}, new int[]{16842912}, new int[]{-16842912}}, new int[]{color - -1442840576, -4539718, color - -1728053248, color - -1728053248, color | 0xff000000, -1118482});
    }

    public static boolean isNotEmpty(String str) {
        return str != null && str.length() > 0;
    }

    /**
     * Returns the favorites, all-pictures and all-videos albums first, then one album per parent
     * folder name, in first-seen order. For /sdcard/DCIM/Camera/a.jpg the last two parts are
     * Camera and a.jpg, so the image joins an album named Camera.
     */
    public static ArrayList buildAlbums(Context context, ArrayList images, ArrayList videos) {
        ArrayList albums = new ArrayList();
        albums.add(new AlbumEntry(context.getResources().getString(R.string.my_favorite), AlbumConstants.favoriteImages));
        albums.add(new AlbumEntry(context.getResources().getString(R.string.all_pictures), images));
        albums.add(new AlbumEntry(context.getResources().getString(R.string.all_videos), videos));
        if (!images.isEmpty()) {
            int size = images.size();
            for (int i = 0; i < size; i++) {
                String path = ((Image) images.get(i)).path;
                String folderName = "";
                if (isNotEmpty(path)) {
                    String[] parts = path.split(File.separator);
                    int length = parts.length;
                    if (length >= 2) {
                        folderName = parts[length - 2];
                    }
                }
                if (isNotEmpty(folderName)) {
                    AlbumEntry album = null;
                    if (!albums.isEmpty()) {
                        int albumCount = albums.size();
                        int j = 0;
                        while (true) {
                            if (j >= albumCount) {
                                break;
                            }
                            AlbumEntry candidate = (AlbumEntry) albums.get(j);
                            if (folderName.equals(candidate.name)) {
                                album = candidate;
                                break;
                            }
                            j++;
                        }
                    }
                    if (album == null) {
                        album = new AlbumEntry(folderName);
                        albums.add(album);
                    }
                    Image image = (Image) images.get(i);
                    if (image != null && isNotEmpty(image.path)) {
                        if (album.images == null) {
                            album.images = new ArrayList();
                        }
                        album.images.add(image);
                    }
                }
            }
        }
        return albums;
    }

    /**
     * Shows message with a bar animated from 0 to 99 over duration, keeps the dialog in
     * progressDialog and sizes its window only after show().
     */
    public static void showProgressDialog(Context context, int duration, String message) {
        // Any failure is swallowed, so the caller gets no dialog and no error.
        try {
            View view = View.inflate(context, R.layout.videoclip_dialog_progress, null);
            ((TextView) view.findViewById(R.id.msg)).setText(message);
            progressDialog = new Dialog(context);
            progressDialog.setContentView(view);
            progressDialog.getWindow().setBackgroundDrawableResource(17170445);
            View titleDivider = progressDialog.findViewById(context.getResources().getIdentifier("android:id/titleDivider", null, null));
            if (titleDivider != null) {
                titleDivider.setBackgroundColor(0);
            }
            HorizontalProgressView progressView = (HorizontalProgressView) view.findViewById(R.id.progressView);
            progressView.setStartProgress(0.0f);
            progressView.setEndProgress(99.0f);
            progressView.setStartColor(-542411);
            progressView.setEndColor(-542411);
            progressView.setTrackEnabled(true);
            progressView.setProgressDuration(duration);
            progressView.setAnimateType(0);
            progressView.startAnimation();
            progressDialog.show();
            WindowManager.LayoutParams attributes = progressDialog.getWindow().getAttributes();
            attributes.width = Math.round(DensityUtils.toPx(305.0f));
            attributes.height = -2;
            attributes.gravity = 16;
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.getWindow().setAttributes(attributes);
        } catch (Exception ignored) {
        }
    }

    /**
     * Builds minutes, a colon, zero-padded seconds and a tenths digit through CommonUtils helpers.
     * For 83450 the parts are: minutes 1, remainder 23450, seconds 23, subSecond 450, tenths 4.
     * Minutes are padded only below 10.
     */
    public static String formatTime(long millis) {
        long minutes = millis / 60000L;
        long remainder = millis % 60000L;
        long subSecond = remainder % 1000L;
        int seconds = (int) Math.floor(remainder / 1000L);
        String text = (minutes < 10L ? "0" : "") + minutes + ":";
        if (seconds < 10) {
            text = CommonUtils.concatTwoStrings(text, "0");
        }
        // A tenths value of 0 takes the second branch, which appends ".0" as literal text after
        // the seconds.
        int tenths = (int) Math.floor(subSecond / 100L);
        return tenths != 0 ? CommonUtils.concatStringInt(CommonUtils.concatStringIntString(text, seconds, "."), tenths) : CommonUtils.concatStringIntString(text, seconds, ".0");
    }
}
