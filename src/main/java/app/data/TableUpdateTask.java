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

    public TableUpdateTask(Context context, SQLiteDatabase sQLiteDatabase) {
        this.context = context;
        this.database = sQLiteDatabase;
    }

    /**
     * JSON parsing and database work run on a new thread, away from the caller's thread.
     */
    @Override
    public void onSuccess(HttpResult<String> httpResult) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String strData = httpResult.data;
                if (strData != null) {
                    try {
                        // Every key must be present. A missing key throws JSONException, and then
                        // no table is touched.
                        JSONObject jSONObject = new JSONObject(strData);
                        String str1 = jSONObject.getString("update_glasses");
                        String str2 = jSONObject.getString("update_scenes");
                        String str3 = jSONObject.getString("update_frame");
                        String str4 = jSONObject.getString("update_new");
                        String str5 = jSONObject.getString("update_summer");
                        String str6 = jSONObject.getString("update_name1");
                        jSONObject.getString("t_name1");
                        NetworkUtil.versionCode = Integer.valueOf(jSONObject.getString("versionCode1"));
                        // The preference is written before any table change, so it is saved even
                        // if a later step fails.
                        PreferenceManager.getDefaultSharedPreferences(TableUpdateTask.this.context).edit().putString("s_p_k_n1", str6).apply();
                        // Only the exact string "true" triggers a table reset. Any other value
                        // leaves that table untouched.
                        if (str1.equals("true")) {
                            database.execSQL("DROP TABLE IF EXISTS glasses_table");
                            database.execSQL("glasses_table");
                        }
                        if (str2.equals("true")) {
                            database.execSQL("DROP TABLE IF EXISTS scenes_table");
                            database.execSQL("scenes_table");
                        }
                        if (str3.equals("true")) {
                            database.execSQL("DROP TABLE IF EXISTS frame_table");
                            database.execSQL("frame_table");
                        }
                        if (str4.equals("true")) {
                            database.execSQL("DROP TABLE IF EXISTS new_table");
                            database.execSQL("new_table");
                        }
                        if (str5.equals("true")) {
                            database.execSQL("DROP TABLE IF EXISTS summer_table");
                            database.execSQL("summer_table");
                        }
                        if (str6.equals(TableUpdateTask.this.context.getPackageName())) {
                        }
                        int versionCode = NetworkUtil.versionCode;
                    } catch (JSONException jSONException) {
                    }
                }
            }
        }).start();
    }

}
