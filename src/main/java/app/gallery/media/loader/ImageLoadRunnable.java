package app.gallery.media.loader;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.provider.MediaStore;

import com.lanbetec.editimagesingleselector.entry.Image;
import com.vellelin.singleselector.MainS23GalaxyImageProductionActivity;
import com.vellelin.singleselector.MainS23GalaxyImageProductionActivity.AlbumLoader;

import app.gallery.media.VideoClipUtils;
import app.gallery.media.constant.AlbumConstants;
import app.gallery.media.db.FavoriteDbHelper;

import java.io.File;
import java.util.ArrayList;

/**
 * Reads the pictures (and, unless only_load_image is set, the videos) of the media store newest
 * first, fills the favourites from favorite_table the first time, groups everything into albums
 * and hands them to the screen through its AlbumLoader.
 */
public class ImageLoadRunnable implements Runnable {
    public final MainS23GalaxyImageProductionActivity activity;
    public final ImageLoadCallback callback;

    public ImageLoadRunnable(MainS23GalaxyImageProductionActivity activity, ImageLoadCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        ArrayList<Image> images = new ArrayList<>();
        ArrayList<Image> videos = new ArrayList<>();
        try {
            images = query(false);
            if (!PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("only_load_image", false)) {
                videos = query(true);
            }
            loadFavorites(activity);
        } catch (Exception ignored) {
        }
        new AlbumLoader(activity).deliver(VideoClipUtils.buildAlbums(activity, images, videos));
    }

    /** Entries whose file is gone are skipped. */
    private ArrayList<Image> query(boolean video) {
        ArrayList<Image> list = new ArrayList<>();
        String[] projection = video ? new String[]{"_data", "date_added", "_display_name", "duration"} : new String[]{"_data", "date_added", "_display_name"};
        Cursor cursor = activity.getContentResolver().query(video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, "date_added DESC");
        if (cursor == null) {
            return list;
        }
        while (cursor.moveToNext()) {
            String path = cursor.getString(0);
            if (path == null || !new File(path).exists()) {
                continue;
            }
            Image image = new Image(path, cursor.getLong(1), cursor.getString(2), 1);
            if (video) {
                image.duration = cursor.getLong(3);
            }
            list.add(image);
        }
        cursor.close();
        return list;
    }

    /**
     * While AlbumConstants.favoriteImages is empty, fills it with the rows of favorite_table whose
     * file still exists; the gallery and the viewer call it when they open.
     */
    public static void loadFavorites(Context context) {
        if (!AlbumConstants.favoriteImages.isEmpty()) {
            return;
        }
        SQLiteDatabase db = FavoriteDbHelper.getInstance(context).getReadableDatabase();
        Cursor cursor = db.query("favorite_table", new String[]{"favorite_path", "favorite_time", "favorite_duration"}, null, null, null, null, null);
        while (cursor.moveToNext()) {
            if (new File(cursor.getString(0)).exists()) {
                Image image = new Image(cursor.getString(0), cursor.getLong(1), null, 1);
                image.duration = cursor.getLong(2);
                AlbumConstants.favoriteImages.add(image);
            }
        }
        cursor.close();
    }
}
