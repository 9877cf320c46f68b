/*
 * Opens favorite.db at schema version 1 through SQLiteOpenHelper and keeps one shared helper,
 * which ImageLoadRunnable.loadFavorites reads from.
 */
package app.gallery.media.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database that keeps the gallery's favourites in favorite_table (path, time, duration).
 */
public class FavoriteDbHelper extends SQLiteOpenHelper {
    private static FavoriteDbHelper instance;
    private final Context context;

    private FavoriteDbHelper(Context context) {
        super(context, "favorite.db", null, 1);
        this.context = context;
    }

    /** One helper per application. */
    public static synchronized FavoriteDbHelper getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // A new helper is made only on first use or when the application context differs from the
        // stored one, so the helper holds the application context rather than the caller's.
        if (instance == null || instance.context != appContext) {
            instance = new FavoriteDbHelper(appContext);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // favorite_path is the primary key, so a second row with the same path violates the key.
        db.execSQL("CREATE TABLE favorite_table (favorite_path varchar(20) primary key, favorite_time integer, favorite_duration integer);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
