/*
 * Loads the spiral store config. It reuses the file at configPath when that file exists and was
 * fetched within the last 1296000 seconds (15 days), and otherwise downloads it from configUrl. A
 * downloaded config is written to disk, read back, and its "sp_thumb" entries are shuffled and
 * renumbered. The file is then rewritten before loadConfig reads it. The fetch time is kept under
 * "read_spiral_config_time".
 */
package app.spiral;

import android.preference.PreferenceManager;

import com.lzy.okgo.request.GetRequest;
import com.garromex.MainS23GalaxySpiralStoreActivity;

import app.util.FileUtil;
import app.util.FileUtils;
import app.net.callback.BaseTask;
import app.net.result.HttpResult;
import app.math.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigLoadRunnable implements Runnable
{
    public final MainS23GalaxySpiralStoreActivity activity;
    public ConfigLoadRunnable(MainS23GalaxySpiralStoreActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        boolean needLoadNewData;
        if(FileUtil.exists(activity.configPath))
        {
            // A missing timestamp reads as 0, which makes diff huge, so an existing file with no
            // recorded time is still refetched.
            long oldTime = PreferenceManager.getDefaultSharedPreferences(activity).getLong("read_spiral_config_time", 0);
            long nowTime = System.currentTimeMillis();
            // Converts milliseconds to seconds; for example, a fetch 16 days ago gives diff
            // 1382400, which is at least 1296000, so new data is loaded.
            long diff = (nowTime - oldTime) / 1000;
            needLoadNewData = (diff >= 1296000);
        }
        else
        {
            needLoadNewData = true;
        }

        if(!needLoadNewData)
        {
            MainS23GalaxySpiralStoreActivity.loadConfig(activity);
        }
        else
        {
            GetRequest<String> request = new GetRequest<>(activity.configUrl);
            request.execute(new BaseTask()
            {
                @Override
                public void onSuccess(HttpResult<String> result)
                {
                    // The time is stored as soon as the request succeeds, before the body is
                    // checked; the catch below removes it again so a failed write or parse forces
                    // a refetch on the next run.
                    CommonUtils.putCurrentTime(PreferenceManager.getDefaultSharedPreferences(activity).edit(),
                            "read_spiral_config_time");

                    if(result.data != null)
                    {
                        try
                        {
                            FileUtils.writeFile(activity.configPath, result.data.toString());
                            String contentString = FileUtils.readFile(activity.configPath);
                            if (null != contentString)
                            {
                                List<String> thumbList = new ArrayList<>();
                                JSONObject root = new JSONObject(contentString);
                                // Each "sp_thumb" element is an object keyed by its 1-based
                                // position, so element 0 must hold key "1"; a missing key makes
                                // getString throw into the catch.
                                JSONArray content = root.getJSONArray("sp_thumb");
                                for (int i = 0; i < content.length(); i++)
                                {
                                    JSONObject checkNode = content.getJSONObject(i);
                                    thumbList.add(checkNode.getString(String.valueOf(i + 1)));
                                }

                                root.remove("sp_thumb");
                                // Rebuilding with fresh 1-based keys keeps the key-equals-position
                                // layout that the loop above reads, so the rewritten file parses
                                // the same way next time; for example, [a,b,c] shuffled to [c,a,b]
                                // becomes [{"1":c},{"2":a},{"3":b}].
                                Collections.shuffle(thumbList);
                                JSONArray newContent = new JSONArray();
                                for(int j = 0; j < thumbList.size(); j++)
                                {
                                    JSONObject newNode = new JSONObject();
                                    newNode.put(String.valueOf(j + 1), thumbList.get(j));
                                    newContent.put(j, newNode);
                                }

                                root.put("sp_thumb", newContent);

                                FileUtils.writeFile(activity.configPath, root.toString());
                                MainS23GalaxySpiralStoreActivity.loadConfig(activity);
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                            PreferenceManager.getDefaultSharedPreferences(activity).edit()
                                    .remove("read_spiral_config_time").apply();
                        }
                    }
                }
            });
        }
    }
}
