/*
 * Handles a tap on one row of the folder list. It records the row's current adapter position as
 * the selected one and redraws the whole list, so both the old and the new highlight update. It
 * then asks the owning activity to show that folder's images and to close the folder list.
 */
package app.gallery.editor.listener;

import android.view.View;

import com.lanbetec.editimagesingleselector.MainS23GalaxyImageSingleSelectorActivity;
import com.lanbetec.editimagesingleselector.adapter.FolderAdapter;

import app.gallery.editor.SingleFolderSelectListener;
import app.gallery.editor.model.Folder;

/**
 * 文件夹点击监听，处理文件夹selected逻辑并通知外层切换显示
 */
public class FolderClickListener implements View.OnClickListener {

    public final FolderAdapter adapter;

    public final FolderAdapter.ViewHolder viewHolder;

    public final Folder folder;

    public FolderClickListener(FolderAdapter adapter, FolderAdapter.ViewHolder viewHolder, Folder folder) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
        this.folder = folder;
    }

    @Override
    public void onClick(View v) {
        // 更新选中索引并刷新列表
        adapter.selectedPosition = viewHolder.getAdapterPosition();
        adapter.notifyDataSetChanged();

        // Without a listener, only the highlight changes. The listener is cast to the
        // single-folder select listener to reach the activity.
        if (adapter.listener != null) {
            SingleFolderSelectListener selectListener = (SingleFolderSelectListener) adapter.listener;
            MainS23GalaxyImageSingleSelectorActivity activity = selectListener.activity;
            activity.showFolder(folder);
            selectListener.activity.hideFolderList();
        }
    }
}
