/*
 * Opens the edit_sticker.db SQLite database at version 1 with one table, sticker_table. Its only
 * column, sticker_path_name, is the primary key, so the same name cannot be stored twice.
 */
package app.collage.sticker;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class StickerDatabaseHelper extends SQLiteOpenHelper {
    public static StickerDatabaseHelper instance;
    public StickerDatabaseHelper(Context context) {
        super(context, "edit_sticker.db", null, 1);
    }

    public static StickerDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (StickerDatabaseHelper.class) {
                if (instance == null) {
                    // The application context is stored rather than the caller's, so an activity
                    // passed in is not kept alive by the singleton.
                    instance = new StickerDatabaseHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("CREATE TABLE sticker_table (sticker_path_name varchar(20) primary key );");
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Upgrading drops the table and recreates it empty, discarding every stored sticker name.
        db.execSQL("DROP TABLE IF EXISTS sticker_table");
        db.execSQL("CREATE TABLE sticker_table (sticker_path_name varchar(20) primary key );");
    }

}
