package app.gallery.media;

import com.vellelin.singleselector.MainS23GalaxyImageProductionActivity;
import com.vellelin.singleselector.adapter.ProductionFolderAdapter.FolderClickListener;

/**
 * Holds the production activity so folder clicks can act on it; it declares no behaviour of its
 * own.
 */
public class FolderAdapterListener implements FolderClickListener {
    public final MainS23GalaxyImageProductionActivity activity;

    public FolderAdapterListener(MainS23GalaxyImageProductionActivity activity) {
        this.activity = activity;
    }
}
