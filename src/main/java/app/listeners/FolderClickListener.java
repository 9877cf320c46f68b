/*
 * Handles a tap on a folder row in the picker's folder list. It moves the adapter's highlighted
 * position to this row and redraws the list. It then, through the adapter's folder listener, tells
 * the picker activity to show this folder's images and to close the folder list.
 */
package app.listeners;

import android.view.View;

import com.lanbetec.imageselector.MainS23GalaxyImageSelectorActivity;
import com.lanbetec.imageselector.adapter.FolderAdapter;
import com.lanbetec.editimagesingleselector.entry.Image;

import app.gallery.selector.listener.FolderSelectListener;
import app.gallery.editor.model.Folder;

import java.util.ArrayList;

public class FolderClickListener implements View.OnClickListener {
   public final FolderAdapter adapter;

   public final FolderAdapter.FolderViewHolder holder;

   public final Folder folder;

   public FolderClickListener(FolderAdapter adapter, FolderAdapter.FolderViewHolder holder, Folder folder) {
      this.adapter = adapter;
      this.holder = holder;
      this.folder = folder;
   }

   @Override
   public void onClick(View v) {
      FolderAdapter adapter = this.adapter;
      // Reads the holder's current position at click time rather than at bind time. RecyclerView
      // may report -1 while the layout is being updated.
      adapter.selectedPosition = this.holder.getAdapterPosition();
      // Redraws every row so the old highlight clears and the new one appears.
      adapter.notifyDataSetChanged();
      FolderAdapter.OnFolderSelectListener onFolderSelectListener = this.adapter.onFolderSelectListener;
      if (onFolderSelectListener != null) {
         Folder folder = this.folder;
         // The listener must be a FolderSelectListener, because another implementation fails this
         // cast.
         MainS23GalaxyImageSelectorActivity activity = ((FolderSelectListener) onFolderSelectListener).activity;
         ArrayList<Image> selected = MainS23GalaxyImageSelectorActivity.selectedImages;
         // The folder is shown first, and only then is the folder list hidden.
         activity.showFolder(folder);
         ((FolderSelectListener) onFolderSelectListener).activity.hideFolder();
      }
   }
}
