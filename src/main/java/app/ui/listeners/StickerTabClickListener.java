/*
 * Opens the sticker and effect picker when its tab is clicked. A gate at the top decides whether
 * anything happens; then the bottom panels are reset and the more menu opened, the last chosen
 * sticker tab index is read from default preferences, and that index picks which adapter fills the
 * list. Tabs 0–6 use the effect recycler with local or online lists and may preselect the current
 * effect; tabs 7–10 use the sticker recycler with assets or local folders. Preview and beauty
 * panel visibility is settled last, after any early exit from the tab branch.
 */
package app.ui.listeners;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.camera.iphone11.pro.R;
import com.camera.iphone11.pro.ui.MainMainS23GalaxyActivity;
import com.camera.iphone11.pro.ui.VelleLinApplication;
import app.data.NetworkUtil;
import app.effect.model.EffectPaths;

import java.io.File;

public class StickerTabClickListener implements View.OnClickListener {
    private final MainMainS23GalaxyActivity activity;

    public StickerTabClickListener(MainMainS23GalaxyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // When the check on the application's version id returns true, the whole click is a no-op.
        if (!BlurUtil.isNotReversedKey(VelleLinApplication.appVersionId)) {
            // If the gallery button is selected, its more layout is hidden first, before the
            // panels are reset and the menu is reopened below.
            if (activity.isGalleryButtonSelected()) {
                activity.hideMoreLayout();
            }
            activity.resetBottomPanels();
            // These defaults match tabs 1–6 (effect recycler visible, sticker recycler hidden,
            // online adapter attached); each branch below repeats or overrides them for its own
            // tab.
            activity.effectList.setVisibility(View.INVISIBLE);
            activity.settingsScroll.setVisibility(View.VISIBLE);
            activity.beautyLayout.setVisibility(View.INVISIBLE);
            activity.effectList2.setVisibility(View.GONE);
            activity.effectRecyclerView.setVisibility(View.VISIBLE);
            activity.effectRecyclerView.setAdapter(activity.onlineEffectAdapter);
            activity.effectList.setVisibility(View.INVISIBLE);
            activity.findViewById(R.id.sticker_tab_divider).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.effect_top_divider).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.effect_bottom_divider).setVisibility(View.VISIBLE);
            activity.cameraParams.dismiss();
            activity.openMoreMenu();
            activity.recyclerView.setVisibility(View.INVISIBLE);
            activity.historyRecycler.setVisibility(View.VISIBLE);

            // Finding the selected effect in a list leaves this block early and skips clearSelection()
            selection:
            try {
                // 1 is the fallback when no index has been saved, so a first visit lands on the
                // tab that shows the online effect adapter.
                int clickedIndex = 1;
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
                // The saved index is whatever other code stored under sticker_tab_click_index;
                // this listener only reads it.
                clickedIndex = prefs.getInt("sticker_tab_click_index", clickedIndex);
                // The tab strip adapter is given the restored index so its highlight matches the
                // list shown below.
                activity.stickerTabAdapter.selectedIndex = clickedIndex;
                activity.stickerTabAdapter.notifyDataSetChanged();
                // flashModes is emptied on every visit before any branch runs, so a list built on
                // an earlier visit never reaches setUrls in tabs 8–10.
                activity.flashModes.clear();
                if (clickedIndex == 0) {
                    // Tab 0 rebuilds cachedNames from scratch: a leading "delete" entry, then one
                    // name per entry in the online effect folder, in listFiles order, which the
                    // platform does not sort.
                    activity.cachedNames.clear();
                    activity.cachedNames.add("delete");
                    File dir = new File(EffectPaths.getOnlineEffectDir());
                    // A missing folder, or a path that is a plain file, leaves the list holding
                    // only the delete entry before padding.
                    if (dir.exists() && dir.isDirectory()) {
                        // listFiles returns null when the directory cannot be read; reading length
                        // would then throw, and the outer catch skips the rest of the branch,
                        // clearSelection included.
                        File[] listFiles = dir.listFiles();
                        int listFilesSize = listFiles.length;
                        if (listFilesSize > 0) {
                            for (int i = 0; i < listFiles.length; i++) {
                                File currentFile = listFiles[i];
                                activity.cachedNames.add(currentFile.getName());
                            }
                        }
                    }
                    // Pads with the string "null" up to 20 entries, so the grid has at least 20
                    // cells; for example 3 files give 4 names and 16 pads, while 25 files give 26
                    // names and no padding.
                    if (activity.cachedNames.size() < 20) {
                        int addCount = 20 - activity.cachedNames.size();
                        for (int i = 0; i < addCount; i++) {
                            activity.cachedNames.add("null");
                        }
                    }
                    // The adapter receives the activity's list reference itself, so later changes
                    // to cachedNames show up after the next notify.
                    activity.downloadEffectAdapter.items = activity.cachedNames;
                    activity.downloadEffectAdapter.notifyDataSetChanged();
                    activity.settingsScroll.setVisibility(View.VISIBLE);
                    activity.effectList2.setVisibility(View.GONE);
                    activity.effectRecyclerView.setVisibility(View.VISIBLE);
                    activity.effectList.setVisibility(View.INVISIBLE);
                    activity.recyclerView.setVisibility(View.INVISIBLE);
                    activity.historyRecycler.setVisibility(View.VISIBLE);
                    activity.effectRecyclerView.setAdapter(activity.downloadEffectAdapter);
                    // Preselection only runs while isAutoFocus2 is set; otherwise the list opens
                    // with whatever selectedPosition the adapter already had.
                    if (activity.isAutoFocus2) {
                        try {
                            int i = 0;
                            while (true) {
                                if (i >= activity.cachedNames.size()) {
                                    break;
                                }
                                // An entry matches when it contains the selected effect's name as
                                // a substring, so a name "cat" matches a file "cat_ears"; the
                                // first match in list order wins, starting from the delete entry
                                // and including the padding.
                                if (activity.selectedEffect != null && activity.cachedNames.get(i).contains(activity.selectedEffect.name)) {
                                    activity.downloadEffectAdapter.selectedPosition = i;
                                    activity.downloadEffectAdapter.notifyDataSetChanged();
                                    break selection;
                                }
                                i++;
                            }
                        } catch (Exception e) {
                        }
                    }
                } else if (clickedIndex == 1) {
                    // Tab 1 shows the online effect adapter with no URL refresh and no
                    // preselection, so it falls through to clearSelection.
                    activity.settingsScroll.setVisibility(View.VISIBLE);
                    activity.effectList2.setVisibility(View.GONE);
                    activity.effectRecyclerView.setVisibility(View.VISIBLE);
                    activity.effectList.setVisibility(View.INVISIBLE);
                    activity.recyclerView.setVisibility(View.INVISIBLE);
                    activity.historyRecycler.setVisibility(View.VISIBLE);
                    activity.effectRecyclerView.setAdapter(activity.onlineEffectAdapter);
                } else if (clickedIndex == 2) {
                    activity.settingsScroll.setVisibility(View.VISIBLE);
                    activity.effectList2.setVisibility(View.GONE);
                    activity.effectRecyclerView.setVisibility(View.VISIBLE);
                    activity.effectList.setVisibility(View.INVISIBLE);
                    activity.recyclerView.setVisibility(View.INVISIBLE);
                    activity.historyRecycler.setVisibility(View.VISIBLE);
                    activity.effectRecyclerView.setAdapter(activity.onlineNewAdapter);
                    // URLs are pushed only when the name, preview, thumb and extra lists all hold
                    // exactly newCount items; if any differs, the adapter is attached but keeps
                    // its previous URLs and no preselection is tried. For example, with newCount
                    // 12 and 11 thumb URLs, this whole block is skipped.
                    if (NetworkUtil.newNames.size() == NetworkUtil.newCount && NetworkUtil.newPreviewUrls.size() == NetworkUtil.newCount && NetworkUtil.newThumbUrls.size() == NetworkUtil.newCount && NetworkUtil.newExtraUrls.size() == NetworkUtil.newCount) {
                        // Only the preview and extra lists are passed; the thumb URLs take part in
                        // the size check alone.
                        activity.onlineNewAdapter.setUrls(NetworkUtil.newPreviewUrls, NetworkUtil.newExtraUrls);
                        if (activity.isAutoFocus2) {
                            try {
                                int i = 0;
                                while (true) {
                                    if (i >= NetworkUtil.newNames.size()) {
                                        break;
                                    }
                                    // Same substring match as tab 0, here against newNames, with
                                    // null names skipped so the contains call cannot throw.
                                    if (NetworkUtil.newNames.get(i) != null && activity.selectedEffect != null && NetworkUtil.newNames.get(i).contains(activity.selectedEffect.name)) {
                                        activity.onlineNewAdapter.selectedPosition = i;
                                        activity.onlineNewAdapter.notifyDataSetChanged();
                                        break selection;
                                    }
                                    i++;
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                } else if (clickedIndex == 3) {
                    activity.settingsScroll.setVisibility(View.VISIBLE);
                    activity.effectList2.setVisibility(View.GONE);
                    activity.effectRecyclerView.setVisibility(View.VISIBLE);
                    activity.effectList.setVisibility(View.INVISIBLE);
                    activity.recyclerView.setVisibility(View.INVISIBLE);
                    activity.historyRecycler.setVisibility(View.VISIBLE);
                    activity.effectRecyclerView.setAdapter(activity.onlineSummerAdapter);
                    // Tabs 3–6 repeat the tab 2 pattern with their own adapter and a single URL
                    // list: URLs are set only when names and URLs both match the category count,
                    // then the selected effect is searched by substring among the names.
                    if (NetworkUtil.summerNames.size() == NetworkUtil.summerCount && NetworkUtil.summerUrls.size() == NetworkUtil.summerCount) {
                        activity.onlineSummerAdapter.setUrls(NetworkUtil.summerUrls);
                        if (activity.isAutoFocus2) {
                            try {
                                int i = 0;
                                while (true) {
                                    if (i >= NetworkUtil.summerNames.size()) {
                                        break;
                                    }
                                    // A null selectedEffect matches nothing, so the loop runs to
                                    // the end and the branch falls through to clearSelection.
                                    if (NetworkUtil.summerNames.get(i) != null && activity.selectedEffect != null && NetworkUtil.summerNames.get(i).contains(activity.selectedEffect.name)) {
                                        activity.onlineSummerAdapter.selectedPosition = i;
                                        activity.onlineSummerAdapter.notifyDataSetChanged();
                                        break selection;
                                    }
                                    i++;
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                } else if (clickedIndex == 4) {
                    activity.settingsScroll.setVisibility(View.VISIBLE);
                    activity.effectList2.setVisibility(View.GONE);
                    activity.effectRecyclerView.setVisibility(View.VISIBLE);
                    activity.effectList.setVisibility(View.INVISIBLE);
                    activity.recyclerView.setVisibility(View.INVISIBLE);
                    activity.historyRecycler.setVisibility(View.VISIBLE);
                    activity.effectRecyclerView.setAdapter(activity.onlineGlassesAdapter);
                    // Glasses tab: glassesNames and glassesUrls must both have glassesCount items,
                    // otherwise neither the URLs nor the preselection are updated.
                    if (NetworkUtil.glassesNames.size() == NetworkUtil.glassesCount && NetworkUtil.glassesUrls.size() == NetworkUtil.glassesCount) {
                        activity.onlineGlassesAdapter.setUrls(NetworkUtil.glassesUrls);
                        if (activity.isAutoFocus2) {
                            try {
                                int i = 0;
                                while (true) {
                                    if (i >= NetworkUtil.glassesNames.size()) {
                                        break;
                                    }
                                    if (NetworkUtil.glassesNames.get(i) != null && activity.selectedEffect != null && NetworkUtil.glassesNames.get(i).contains(activity.selectedEffect.name)) {
                                        activity.onlineGlassesAdapter.selectedPosition = i;
                                        activity.onlineGlassesAdapter.notifyDataSetChanged();
                                        break selection;
                                    }
                                    i++;
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                } else if (clickedIndex == 5) {
                    activity.settingsScroll.setVisibility(View.VISIBLE);
                    activity.effectList2.setVisibility(View.GONE);
                    activity.effectRecyclerView.setVisibility(View.VISIBLE);
                    activity.effectList.setVisibility(View.INVISIBLE);
                    activity.recyclerView.setVisibility(View.INVISIBLE);
                    activity.historyRecycler.setVisibility(View.VISIBLE);
                    activity.effectRecyclerView.setAdapter(activity.onlineScenesAdapter);
                    // The scenes tab keeps the same rule with scenesCount; the matched index
                    // becomes the scenes adapter's selectedPosition.
                    if (NetworkUtil.scenesNames.size() == NetworkUtil.scenesCount && NetworkUtil.scenesUrls.size() == NetworkUtil.scenesCount) {
                        activity.onlineScenesAdapter.setUrls(NetworkUtil.scenesUrls);
                        if (activity.isAutoFocus2) {
                            try {
                                int i = 0;
                                while (true) {
                                    if (i >= NetworkUtil.scenesNames.size()) {
                                        break;
                                    }
                                    if (NetworkUtil.scenesNames.get(i) != null && activity.selectedEffect != null && NetworkUtil.scenesNames.get(i).contains(activity.selectedEffect.name)) {
                                        activity.onlineScenesAdapter.selectedPosition = i;
                                        activity.onlineScenesAdapter.notifyDataSetChanged();
                                        break selection;
                                    }
                                    i++;
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                } else if (clickedIndex == 6) {
                    activity.settingsScroll.setVisibility(View.VISIBLE);
                    activity.effectList2.setVisibility(View.GONE);
                    activity.effectRecyclerView.setVisibility(View.VISIBLE);
                    activity.effectList.setVisibility(View.INVISIBLE);
                    activity.recyclerView.setVisibility(View.INVISIBLE);
                    activity.historyRecycler.setVisibility(View.VISIBLE);
                    activity.effectRecyclerView.setAdapter(activity.onlineFrameAdapter);
                    // Frame tab, same rule with frameCount; a mismatch only leaves the frame
                    // adapter with its old URLs.
                    if (NetworkUtil.frameNames.size() == NetworkUtil.frameCount && NetworkUtil.frameUrls.size() == NetworkUtil.frameCount) {
                        activity.onlineFrameAdapter.setUrls(NetworkUtil.frameUrls);
                        if (activity.isAutoFocus2) {
                            try {
                                int i = 0;
                                while (true) {
                                    if (i >= NetworkUtil.frameNames.size()) {
                                        break;
                                    }
                                    if (NetworkUtil.frameNames.get(i) != null && activity.selectedEffect != null && NetworkUtil.frameNames.get(i).contains(activity.selectedEffect.name)) {
                                        activity.onlineFrameAdapter.selectedPosition = i;
                                        activity.onlineFrameAdapter.notifyDataSetChanged();
                                        break selection;
                                    }
                                    i++;
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                } else if (clickedIndex == 7) {
                    // Tab 7 switches the shared sticker adapter to its asset source and swaps the
                    // sticker recycler in for the effect recycler.
                    activity.stickerAdapter.fromAssets = true;
                    activity.stickerAdapter.notifyDataSetChanged();
                    activity.recyclerView.setVisibility(View.VISIBLE);
                    activity.settingsScroll.setVisibility(View.INVISIBLE);
                    activity.effectList2.setVisibility(View.GONE);
                    activity.effectRecyclerView.setVisibility(View.INVISIBLE);
                } else if (clickedIndex == 8) {
                    activity.recyclerView.setVisibility(View.VISIBLE);
                    activity.settingsScroll.setVisibility(View.INVISIBLE);
                    activity.effectList2.setVisibility(View.GONE);
                    activity.effectRecyclerView.setVisibility(View.INVISIBLE);
                    // Tabs 8–10 differ only in the sticker subfolder, here "wave"; outputFile
                    // keeps the chosen folder on the activity, and the adapter is pointed at
                    // flashModes whether or not the folder exists.
                    activity.outputFile = new File(EffectPaths.getStickerDir() + File.separator + "wave");
                    if (activity.outputFile.exists() && activity.outputFile.isDirectory()) {
                        activity.loadImageFiles(activity.outputFile.getAbsolutePath());
                    }
                    // If the folder is missing, loadImageFiles is not called and setUrls receives
                    // the list as it was cleared above.
                    activity.stickerAdapter.fromAssets = false;
                    activity.stickerAdapter.setUrls(activity.flashModes);
                    activity.stickerAdapter.notifyDataSetChanged();
                } else if (clickedIndex == 9) {
                    activity.recyclerView.setVisibility(View.VISIBLE);
                    activity.settingsScroll.setVisibility(View.INVISIBLE);
                    activity.effectList2.setVisibility(View.GONE);
                    activity.effectRecyclerView.setVisibility(View.INVISIBLE);
                    // Same steps with the "emojis" folder.
                    activity.outputFile = new File(EffectPaths.getStickerDir() + File.separator + "emojis");
                    if (activity.outputFile.exists() && activity.outputFile.isDirectory()) {
                        activity.loadImageFiles(activity.outputFile.getAbsolutePath());
                    }
                    activity.stickerAdapter.fromAssets = false;
                    activity.stickerAdapter.setUrls(activity.flashModes);
                    activity.stickerAdapter.notifyDataSetChanged();
                } else if (clickedIndex == 10) {
                    activity.recyclerView.setVisibility(View.VISIBLE);
                    activity.settingsScroll.setVisibility(View.INVISIBLE);
                    activity.effectList2.setVisibility(View.GONE);
                    activity.effectRecyclerView.setVisibility(View.INVISIBLE);
                    // Same steps with the "other" folder; an index above 10 or below 0 matches no
                    // branch, so only the tab highlight changes before clearSelection.
                    activity.outputFile = new File(EffectPaths.getStickerDir() + File.separator + "other");
                    if (activity.outputFile.exists() && activity.outputFile.isDirectory()) {
                        activity.loadImageFiles(activity.outputFile.getAbsolutePath());
                    }
                    activity.stickerAdapter.fromAssets = false;
                    activity.stickerAdapter.setUrls(activity.flashModes);
                    activity.stickerAdapter.notifyDataSetChanged();
                }
                // Reached by every branch that did not take the labeled break, including an index
                // with no branch and the sticker tabs 7–10.
                activity.stickerAdapter.clearSelection();
            } catch (Exception e) {
            }
            // Runs after the try whether the tab branch completed, broke out early or threw: with
            // isAutoFocus2 set, the preview container is shown and the beauty panel hidden;
            // otherwise the beauty panel is hidden only when a filter is applied and is left alone
            // if not.
            if (activity.isAutoFocus2) {
                activity.previewContainer.setVisibility(View.VISIBLE);
                activity.beautyPanel.setVisibility(View.INVISIBLE);
            } else if (activity.isFilterApplied) {
                activity.beautyPanel.setVisibility(View.INVISIBLE);
            }
        }
    }
}
