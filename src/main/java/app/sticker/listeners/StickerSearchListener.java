/*
 * Runs a sticker search when the keyboard's search action fires. The trimmed, lower-cased query is
 * matched as a substring against each entry in searchResults, and each hit is split into a folder
 * and a file name that fill the activity's search lists. Each folder is then matched against
 * type-1 sticker beans to record whether its pack is prime. The search list then replaces the
 * sticker list, or a toast reports an empty query or no hits.
 */
package app.sticker.listeners;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import com.brinelin.imageeditlibrary.editimage.MainS23GalaxyStickerStoreActivity;
import com.brinelin.imageeditlibrary.editimage.model.StickerBean;

import java.util.ArrayList;

import app.common.base.toast.ToastUtil;
import appbase.ui.lib.util.ActivityNavigator;

public class StickerSearchListener implements TextView.OnEditorActionListener {
    public final MainS23GalaxyStickerStoreActivity activity;

    public StickerSearchListener(MainS23GalaxyStickerStoreActivity activity) {
        this.activity = activity;
    }

    /**
     * When search started
     *
     * @param v       - Search View
     * @param actionId - Action ID
     * @param event   - Event
     * @return true when the search action was handled
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            ActivityNavigator.hideSoftInput(activity);

            if (activity.searchEditText != null) {
                // Only the query is lower-cased; entries are compared as stored, so an entry with
                // capitals matches only if its text already contains the lower-case query.
                String word = activity.searchEditText.getText().toString().trim().toLowerCase();
                if (!TextUtils.isEmpty(word)) {
                    // Both lists are emptied before each search, so results from earlier searches
                    // never accumulate.
                    activity.searchFolders.clear();
                    activity.searchFileNames.clear();
                    for (int i = 0; i < activity.searchResults.size(); i++) {
                        if (activity.searchResults.get(i).contains(word)) {
                            String line = activity.searchResults.get(i).trim();
                            // A hit is split at its first '*' and its first '-': for
                            // "animals*cat-01" the folder is "animals" and the file name is "cat".
                            String folder = line.substring(0, line.indexOf("*"));
                            String fileName = line.substring(line.indexOf("*") + 1, line.indexOf("-"));
                            activity.searchFolders.add(folder);
                            activity.searchFileNames.add(fileName);
                        }
                    }
                    if (activity.searchFolders.size() > 0) {
                        ArrayList<StickerBean> lists = activity.stickerBeans;
                        ArrayList<String> folders = activity.searchFolders;
                        // Flags are added in folder order, one for each folder that finds a bean;
                        // a folder with no matching bean adds none.
                        ArrayList<Boolean> flags = new ArrayList<Boolean>();
                        flags.clear();
                        try {
                            for (int i = 0; i < folders.size(); i++) {
                                for (int j = 0; j < lists.size(); j++) {
                                    // Only type-1 beans are considered, and a bean matches when
                                    // its name contains the folder text; prime value 1 gives true
                                    // and anything else gives false.
                                    if (lists.get(j).type == 1) {
                                        if (lists.get(j).name.contains(folders.get(i))) {
                                            if (lists.get(j).prime == 1) {
                                                flags.add(true);
                                            } else {
                                                flags.add(false);
                                            }
                                            // The break keeps the first matching bean, so when
                                            // both "cats" and "cat" contain folder "cat", the one
                                            // earlier in stickerBeans decides the flag.
                                            break;
                                        }
                                    }
                                }
                            }
                        } catch (Exception ignored) {
                        }
                        // A new list replaces primeFlags on each search rather than being appended
                        // to.
                        activity.primeFlags = flags;
                        activity.stickerList.setVisibility(View.GONE);
                        activity.searchList.setVisibility(View.VISIBLE);
                        // The search adapter is notified after the swap so it picks up the new
                        // folder, file-name and flag lists.
                        activity.searchAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.makeToast(activity, "Sorry, we couldn't find any stickers", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    ToastUtil.makeToast(activity, "Please enter search content", Toast.LENGTH_SHORT).show();
                }
            }
            // The search action is consumed even when the search field is null; other actions
            // return false so the default handling applies.
            return true;
        }
        return false;
    }
}
