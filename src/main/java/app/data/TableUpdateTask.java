/*
 * Handles a config response on a background thread. It reads five update flags, a package name and
 * a version code from JSON. The package name is stored in preferences under s_p_k_n1 and the
 * version in NetworkUtil.versionCode. For each flag equal to the string true, the matching local
 * table is dropped and execSQL is then called with that table's name. A missing key stops
 * processing at the failing read, with the JSONException caught and ignored.
 */
package app.data;

import app.net.result.HttpResult;
import com.lzy.okgo.callback.StringCallback;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import org.json.JSONException;
import org.json.JSONObject;

public class TableUpdateTask extends StringCallback {
    public final Context context;
    public final SQLiteDatabase database;

    public TableUpdateTask(Context context, SQLiteDatabase database) {
        this.context = context;
        this.database = database;
    }

    @Override
    public void onSuccess(HttpResult<String> httpResult) {
        // The work runs on a new thread, so database statements run off the thread that delivered
        // the callback.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String strData = httpResult.data;
                if (strData != null) {
                    try {
                        JSONObject json = new JSONObject(strData);
                        // getString throws JSONException for a missing key, so every key read here
                        // must be present or nothing after the failing read runs.
                        String updateGlasses = json.getString("update_glasses");
                        String updateScenes = json.getString("update_scenes");
                        String updateFrame = json.getString("update_frame");
                        String updateNew = json.getString("update_new");
                        String updateSummer = json.getString("update_summer");
                        String updatePackageName = json.getString("update_name1");
                        // The value is discarded; the call only makes t_name1 mandatory.
                        json.getString("t_name1");
                        // versionCode1 arrives as a string; a non-numeric value throws
                        // NumberFormatException, which is not a JSONException.
                        NetworkUtil.versionCode = Integer.valueOf(json.getString("versionCode1"));
                        // The package name is saved before any table work, so it is kept even if a
                        // later step fails.
                        PreferenceManager.getDefaultSharedPreferences(TableUpdateTask.this.context).edit().putString("s_p_k_n1", updatePackageName).apply();
                        // Flags are compared case-sensitively with the literal true; any other
                        // text, such as True, leaves the table alone.
                        if (updateGlasses.equals("true")) {
                            database.execSQL("DROP TABLE IF EXISTS glasses_table");
                            database.execSQL("glasses_table");
                        }
                        if (updateScenes.equals("true")) {
                            database.execSQL("DROP TABLE IF EXISTS scenes_table");
                            database.execSQL("scenes_table");
                        }
                        if (updateFrame.equals("true")) {
                            database.execSQL("DROP TABLE IF EXISTS frame_table");
                            database.execSQL("frame_table");
                        }
                        if (updateNew.equals("true")) {
                            database.execSQL("DROP TABLE IF EXISTS new_table");
                            database.execSQL("new_table");
                        }
                        if (updateSummer.equals("true")) {
                            database.execSQL("DROP TABLE IF EXISTS summer_table");
                            database.execSQL("summer_table");
                        }
                        if (updatePackageName.equals(TableUpdateTask.this.context.getPackageName())) {
                        }
                        int versionCode = NetworkUtil.versionCode;
                    } catch (JSONException e) {
                    }
                }
            }
        }).start();
    }

}
