/*
 * Reconfigures the activity's effect and sticker panels when a sticker tab is picked. Positions 0
 * to 6 show effectRecyclerView with a different adapter for each. Tab 0 lists downloaded effects
 * read from disk, tabs 2 to 6 load URL lists from NetworkUtil's static fields, and tab 1 only
 * swaps the adapter. Position 7 shows assets in the sticker list, and any other position treats
 * the type string as a directory path. When isAutoFocus2 is set, tabs 0 and 2 to 6 search for the
 * selected effect by name and highlight its row.
 */
package app.ui.listeners;

import android.view.View;

import com.camera.iphone11.pro.ui.MainMainS23GalaxyActivity;
import com.camera.iphone11.pro.ui.StickerTabAdapter;

import app.data.NetworkUtil;
import app.effect.model.EffectPaths;

import java.io.File;

/**
 * Switches the effect and sticker panels when a sticker tab is selected and
 * re-selects the active effect in the shown list.
 */
public class TabSelectionHandler implements StickerTabAdapter.OnTabClickListener {

    public final MainMainS23GalaxyActivity activity;

    public TabSelectionHandler(MainMainS23GalaxyActivity activity) {
        this.activity = activity;
    }

    /**
     * type is read only by the final branch, and flashModes is cleared on every call. A successful
     * name match returns at once, which skips the clearSelection call at the end, so the sticker
     * adapter keeps its previous selection in that case.
     */
    public void onTabSelected(View v, int position, String type) {
        activity.flashModes.clear();
        // cachedNames is rebuilt from scratch: a leading "delete" entry, then one name per entry
        // in the online effect directory, in listFiles order, which is unsorted.
        if (position == 0) {
            activity.cachedNames.clear();
            activity.cachedNames.add("delete");
            // A missing path or a plain file leaves only the delete entry before padding.
            File f = new File(EffectPaths.getOnlineEffectDir());
            if (f.exists() && f.isDirectory()) {
                // listFiles() returns null on an I/O error even for an existing directory, so
                // the result is checked before files.length is read.
                File[] files = f.listFiles();
                if (files != null && files.length > 0) {
                    for (int k = 0; k < files.length; k++) {
                        activity.cachedNames.add(files[k].getName());
                    }
                }
            }
            // Pad the list to at least 20 entries
            if (activity.cachedNames.size() < 20) {
                // For example, "delete" plus 7 files gives 8 entries, so num is 12 and twelve
                // "null" placeholders bring the size to 20; a list of 20 or more entries gets no
                // padding.
                int num = 20 - activity.cachedNames.size();
                for (int m = 0; m < num; m++) {
                    activity.cachedNames.add("null");
                }
            }

            // The adapter now holds the same list object as cachedNames rather than a separate
            // list.
            activity.downloadEffectAdapter.items = activity.cachedNames;
            activity.downloadEffectAdapter.notifyDataSetChanged();
            activity.settingsScroll.setVisibility(View.VISIBLE);
            activity.effectList2.setVisibility(View.GONE);
            activity.effectRecyclerView.setVisibility(View.VISIBLE);
            activity.effectList.setVisibility(View.INVISIBLE);
            activity.recyclerView.setVisibility(View.INVISIBLE);
            activity.historyRecycler.setVisibility(View.VISIBLE);

            activity.effectRecyclerView.setAdapter(activity.downloadEffectAdapter);

            // Index k maps straight to the adapter position, so the first downloaded file is row 1
            // because row 0 is the delete entry. The first name containing the selected item's
            // name wins, and the padding rows are searched too.
            if (activity.isAutoFocus2) {
                // Any exception in the search is swallowed, which leaves the highlight unchanged
                // and lets the method continue to clearSelection.
                try {
                    for (int k = 0; k < activity.cachedNames.size(); k++) {
                        if (activity.selectedFilterItem != null) {
                            if (activity.cachedNames.get(k).contains(activity.selectedFilterItem.name)) {
                                activity.downloadEffectAdapter.selectedPosition = k;
                                activity.downloadEffectAdapter.notifyDataSetChanged();
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        } else if (position == 1) {
            // Tab 1 only swaps in its adapter; it neither refreshes data nor searches for the
            // selected effect.
            activity.settingsScroll.setVisibility(View.VISIBLE);
            activity.effectList2.setVisibility(View.GONE);
            activity.effectRecyclerView.setVisibility(View.VISIBLE);
            activity.effectList.setVisibility(View.INVISIBLE);
            activity.recyclerView.setVisibility(View.INVISIBLE);
            activity.historyRecycler.setVisibility(View.VISIBLE);
            activity.effectRecyclerView.setAdapter(activity.onlineEffectAdapter);
        } else if (position == 2) {
            activity.settingsScroll.setVisibility(View.VISIBLE);
            activity.effectList2.setVisibility(View.GONE);
            activity.effectRecyclerView.setVisibility(View.VISIBLE);
            activity.effectList.setVisibility(View.INVISIBLE);
            activity.recyclerView.setVisibility(View.INVISIBLE);
            activity.historyRecycler.setVisibility(View.VISIBLE);

            activity.effectRecyclerView.setAdapter(activity.onlineNewAdapter);
            // Data is handed over only when all four lists match newCount. For instance, with
            // newCount 12 and only 11 previews, nothing is passed, the adapter keeps what it held
            // before and the search is skipped.
            if (NetworkUtil.newNames.size() == NetworkUtil.newCount
                    && NetworkUtil.newUrls.size() == NetworkUtil.newCount
                    && NetworkUtil.newThumbs.size() == NetworkUtil.newCount
                    && NetworkUtil.newPreviews.size() == NetworkUtil.newCount) {
                // Only URLs and previews are passed; names are used below for matching, and thumbs
                // appear only in the size check.
                activity.onlineNewAdapter.setUrls(
                        NetworkUtil.newUrls,
                        NetworkUtil.newPreviews);
                if (activity.isAutoFocus2) {
                    try {
                        // Names are matched by substring in list order, and the matching index k
                        // becomes the adapter's selected position.
                        for (int k = 0; k < NetworkUtil.newNames.size(); k++) {
                            String name = NetworkUtil.newNames.get(k);
                            // Null names are skipped so the search continues past them.
                            if (name == null)
                                continue;
                            if (activity.selectedFilterItem != null) {
                                if (name.contains(activity.selectedFilterItem.name)) {
                                    activity.onlineNewAdapter.selectedPosition = k;
                                    activity.onlineNewAdapter.notifyDataSetChanged();
                                    return;
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }
        } else if (position == 3) {
            activity.settingsScroll.setVisibility(View.VISIBLE);
            activity.effectList2.setVisibility(View.GONE);
            activity.effectRecyclerView.setVisibility(View.VISIBLE);
            activity.effectList.setVisibility(View.INVISIBLE);
            activity.recyclerView.setVisibility(View.INVISIBLE);
            activity.historyRecycler.setVisibility(View.VISIBLE);

            activity.effectRecyclerView.setAdapter(activity.onlineSummerAdapter);
            // The summer tab repeats the new-tab steps with two lists: names and URLs must both
            // reach summerCount before setUrls receives the URLs.
            if (NetworkUtil.summerNames.size() == NetworkUtil.summerCount
                    && NetworkUtil.summerUrls.size() == NetworkUtil.summerCount) {
                activity.onlineSummerAdapter.setUrls(
                        NetworkUtil.summerUrls);
                if (activity.isAutoFocus2) {
                    try {
                        for (int k = 0; k < NetworkUtil.summerNames.size(); k++) {
                            String name = NetworkUtil.summerNames.get(k);
                            if (name == null)
                                continue;
                            if (activity.selectedFilterItem != null) {
                                if (name.contains(activity.selectedFilterItem.name)) {
                                    activity.onlineSummerAdapter.selectedPosition = k;
                                    activity.onlineSummerAdapter.notifyDataSetChanged();
                                    return;
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }
        } else if (position == 4) {
            activity.settingsScroll.setVisibility(View.VISIBLE);
            activity.effectList2.setVisibility(View.GONE);
            activity.effectRecyclerView.setVisibility(View.VISIBLE);
            activity.effectList.setVisibility(View.INVISIBLE);
            activity.recyclerView.setVisibility(View.INVISIBLE);
            activity.historyRecycler.setVisibility(View.VISIBLE);

            activity.effectRecyclerView.setAdapter(activity.onlineGlassesAdapter);
            // Glasses tab: the same two-list check against glassesCount, then the same name
            // search.
            if (NetworkUtil.glassesNames.size() == NetworkUtil.glassesCount
                    && NetworkUtil.glassesUrls.size() == NetworkUtil.glassesCount) {
                activity.onlineGlassesAdapter.setUrls(
                        NetworkUtil.glassesUrls);
                if (activity.isAutoFocus2) {
                    try {
                        for (int k = 0; k < NetworkUtil.glassesNames.size(); k++) {
                            String name = NetworkUtil.glassesNames.get(k);
                            if (name == null)
                                continue;
                            if (activity.selectedFilterItem != null) {
                                if (name.contains(activity.selectedFilterItem.name)) {
                                    activity.onlineGlassesAdapter.selectedPosition = k;
                                    activity.onlineGlassesAdapter.notifyDataSetChanged();
                                    return;
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }
        } else if (position == 5) {
            activity.settingsScroll.setVisibility(View.VISIBLE);
            activity.effectList2.setVisibility(View.GONE);
            activity.effectRecyclerView.setVisibility(View.VISIBLE);
            activity.effectList.setVisibility(View.INVISIBLE);
            activity.recyclerView.setVisibility(View.INVISIBLE);
            activity.historyRecycler.setVisibility(View.VISIBLE);

            activity.effectRecyclerView.setAdapter(activity.onlineScenesAdapter);
            // Scenes tab: the same two-list check against scenesCount, then the same name search.
            if (NetworkUtil.scenesNames.size() == NetworkUtil.scenesCount
                    && NetworkUtil.scenesUrls.size() == NetworkUtil.scenesCount) {
                activity.onlineScenesAdapter.setUrls(
                        NetworkUtil.scenesUrls);
                if (activity.isAutoFocus2) {
                    try {
                        for (int k = 0; k < NetworkUtil.scenesNames.size(); k++) {
                            String name = NetworkUtil.scenesNames.get(k);
                            if (name == null)
                                continue;
                            if (activity.selectedFilterItem != null) {
                                if (name.contains(activity.selectedFilterItem.name)) {
                                    activity.onlineScenesAdapter.selectedPosition = k;
                                    activity.onlineScenesAdapter.notifyDataSetChanged();
                                    return;
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }
        } else if (position == 6) {
            activity.settingsScroll.setVisibility(View.VISIBLE);
            activity.effectList2.setVisibility(View.GONE);
            activity.effectRecyclerView.setVisibility(View.VISIBLE);
            activity.effectList.setVisibility(View.INVISIBLE);
            activity.recyclerView.setVisibility(View.INVISIBLE);
            activity.historyRecycler.setVisibility(View.VISIBLE);

            activity.effectRecyclerView.setAdapter(activity.onlineFrameAdapter);
            // Frame tab: the same two-list check against frameCount, then the same name search.
            if (NetworkUtil.frameNames.size() == NetworkUtil.frameCount
                    && NetworkUtil.frameUrls.size() == NetworkUtil.frameCount) {
                activity.onlineFrameAdapter.setUrls(
                        NetworkUtil.frameUrls);
                if (activity.isAutoFocus2) {
                    try {
                        for (int k = 0; k < NetworkUtil.frameNames.size(); k++) {
                            String name = NetworkUtil.frameNames.get(k);
                            if (name == null)
                                continue;
                            if (activity.selectedFilterItem != null) {
                                if (name.contains(activity.selectedFilterItem.name)) {
                                    activity.onlineFrameAdapter.selectedPosition = k;
                                    activity.onlineFrameAdapter.notifyDataSetChanged();
                                    return;
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }
        } else if (position == 7) {
            // Switches the sticker list to its asset source and hides the settings and effect
            // panels; historyRecycler and effectList keep whatever visibility they had.
            activity.stickerAdapter.fromAssets = true;
            activity.stickerAdapter.notifyDataSetChanged();
            activity.recyclerView.setVisibility(View.VISIBLE);
            activity.settingsScroll.setVisibility(View.INVISIBLE);
            activity.effectList2.setVisibility(View.GONE);
            activity.effectRecyclerView.setVisibility(View.INVISIBLE);
        } else {
            // Every position other than 0 to 7 lands here, including negative ones.
            activity.recyclerView.setVisibility(View.VISIBLE);
            activity.settingsScroll.setVisibility(View.INVISIBLE);
            activity.effectList2.setVisibility(View.GONE);
            activity.effectRecyclerView.setVisibility(View.INVISIBLE);

            // type is taken as a file-system path, and images are loaded only when it names an
            // existing directory.
            activity.outputFile = new File(type);

            if (activity.outputFile != null
                    && activity.outputFile.exists()
                    && activity.outputFile.isDirectory()) {
                activity.loadImageFiles(activity.outputFile.getAbsolutePath());
            }
            activity.stickerAdapter.fromAssets = false;

            // flashModes was cleared at the top of this method, so the adapter gets only what was
            // added since; when no directory is loaded it receives an empty list.
            activity.stickerAdapter.setUrls(activity.flashModes);
            activity.stickerAdapter.notifyDataSetChanged();
        }
        // Reached by every branch that does not return from a name match.
        activity.stickerAdapter.clearSelection();
    }
}
