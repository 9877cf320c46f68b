/*
 * Turns the font catalogue JSON into FontItem entries kept in a shared static list,
 * percent-encoding each font and thumbnail URL.
 */
package app.fonts;

import android.net.Uri;
import android.text.TextUtils;

import base.fonts.data.FontItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FontListParser {

    /**
     * Shared static list; each parse starts it afresh, so opening the text panel again does not
     * list every font twice.
     */
    public static List<FontItem> fonts =new ArrayList<>();

    /**
     * Returns null for empty input and for any parse failure; a missing fonts array fails after
     * the list was cleared, leaving it empty.
     */
    public static List<FontItem> parseFonts(String json) {
        if(TextUtils.isEmpty(json)){
            return null;
        }else{
            JSONArray jsonArray;
            try {
                JSONObject jo = new JSONObject(json);
                jsonArray = jo.optJSONArray("fonts");
                fonts.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject tempJObj = jsonArray.optJSONObject(i);
                    FontItem fontEntity = new FontItem();
                    fontEntity.url = tempJObj.getString("new_fonts_url");
                    // title receives the thumbnail URL, not the display name, which goes to name.
                    fontEntity.title = tempJObj.getString("new_fonts_thumbnails_url");
                    fontEntity.name = tempJObj.getString("new_fonts_name");
                    // Characters in the second argument stay literal, so URL punctuation and
                    // existing % escapes survive while a space becomes %20.
                    fontEntity.url = Uri.encode(fontEntity.url, "-![.:/,%?&=]");
                    fontEntity.title = Uri.encode(fontEntity.title, "-![.:/,%?&=]");
                    fonts.add(fontEntity);
                }
                // The shared list itself is returned, so the next parse clears what earlier
                // callers hold.
                return fonts;
            }catch (Exception e){

                return null;
            }
        }
    }
}
