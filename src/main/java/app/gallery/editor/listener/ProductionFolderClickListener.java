/*
 * Handles a tap on a folder in the production screen. It highlights the tapped row, switches the
 * activity to that folder, closes the folder list and returns the image grid to normal browsing.
 * To do that it turns select mode off, hides the action bar and the folder layout, shows the
 * content layout and resets the grid's selection. It also stores the folder's name in
 * FolderLoadTask.folderName, which the image click listener reads when it returns a result.
 */
package app.gallery.editor.listener;

import android.view.View;

import com.lanbetec.editimagesingleselector.MainS23GalaxyImageProductionActivity;
import com.lanbetec.editimagesingleselector.adapter.ProductionFolderAdapter;

import app.gallery.editor.FolderLoadTask;
import app.gallery.editor.ProductionFolderSelectListener;
import app.gallery.editor.model.Folder;

/**
 * 文件夹点击：切换文件夹并退出选择模式
 */
public class ProductionFolderClickListener implements View.OnClickListener {

    public final ProductionFolderAdapter adapter;

    public final ProductionFolderAdapter.ViewHolder viewHolder;

    public final Folder folder;

    public ProductionFolderClickListener(ProductionFolderAdapter adapter,
                                         ProductionFolderAdapter.ViewHolder viewHolder, Folder folder) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
        this.folder = folder;
    }

    @Override
    public void onClick(View v) {
        adapter.selectedPosition = viewHolder.getAdapterPosition();
        adapter.notifyDataSetChanged();

        if (adapter.listener != null) {
            ProductionFolderSelectListener selectListener = (ProductionFolderSelectListener) adapter.listener;
            MainS23GalaxyImageProductionActivity.setFolder(selectListener.activity, folder);
            selectListener.activity.hideFolderList();
            MainS23GalaxyImageProductionActivity activity = selectListener.activity;
            // With select mode cleared, the next image tap returns a result instead of toggling
            // the selection.
            activity.imageAdapter.selectMode = false;
            activity.actionLayout.setVisibility(View.GONE);
            selectListener.activity.folderLayout.setVisibility(View.GONE);
            selectListener.activity.contentLayout.setVisibility(View.VISIBLE);
            selectListener.activity.imageAdapter.notifyDataSetChanged();
            selectListener.activity.imageAdapter.resetSelection();
            FolderLoadTask.folderName = folder.name;
        }
    }
}
