/*
 * Sets up the image selector's folder list once folders are loaded. If the activity has at least
 * one folder, it enables folders and gives the folder list a vertical linear layout. It also
 * installs a FolderAdapter whose selections go to FolderSelectListener, then shows the first
 * folder.
 */
package app.gallery.selector.listener;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lanbetec.imageselector.adapter.FolderAdapter;

/**
 * 初始化文件夹抽屉并显示第一个文件夹
 */
public class FolderInitRunnable implements Runnable {

    public final ActivityCallback activityHolder;

    public FolderInitRunnable(ActivityCallback activity) {
        this.activityHolder = activity;
    }

    @Override
    public void run() {
        // 文件夹列表非空时才初始化
        if (activityHolder.activity.folders != null && !activityHolder.activity.folders.isEmpty()) {
            if (activityHolder.activity.folders != null && !activityHolder.activity.folders.isEmpty()) {
                activityHolder.activity.folderEnabled = true;
                activityHolder.activity.folderRecyclerView.setLayoutManager(new LinearLayoutManager(activityHolder.activity));
                FolderAdapter folderAdapter = new FolderAdapter(activityHolder.activity, activityHolder.activity.folders);
                folderAdapter.setOnFolderSelectListener(new FolderSelectListener(activityHolder.activity));
                activityHolder.activity.folderRecyclerView.setAdapter(folderAdapter);
            }
            // Index 0 exists here because the outer check already required a non-empty list.
            activityHolder.activity.showFolder(activityHolder.activity.folders.get(0));
        }
    }
}
