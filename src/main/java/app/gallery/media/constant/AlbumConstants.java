package app.gallery.media.constant;

import android.app.Activity;
import android.content.Intent;

import com.camera.iphone11.pro.R;
import com.lanbetec.editimagesingleselector.entry.Image;
import com.vellelin.singleselector.MainS23GalaxyImageProductionActivity;

import java.util.ArrayList;

/**
 * State the gallery screens share while the app runs: the favourites (loaded from favorite_table
 * while empty, saved to it when the gallery or the viewer stops), the title of the album on show
 * and the name of the app's own album.
 */
public class AlbumConstants {
    public static ArrayList<Image> favoriteImages = new ArrayList<>();
    public static String currentTitle;
    /** The DCIM folder the camera saves to; the gallery opens on it for the listed packages. */
    public static String appAlbumName = "Camera";

    /**
     * Opens the gallery again (after its last picture was deleted, or from the viewer's album
     * button), for a result under requestCode.
     */
    public static void openAlbum(Activity activity, int requestCode, boolean isSingle, int maxSelectCount, String folderPath) {
        Intent intent = new Intent(activity, MainS23GalaxyImageProductionActivity.class);
        intent.putExtra("is_single", isSingle);
        intent.putExtra("max_select_count", maxSelectCount);
        intent.putExtra("select_image_folder_path", folderPath);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.activity_in, 0);
    }
}
