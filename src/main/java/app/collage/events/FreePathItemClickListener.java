/*
 * Selects a free path layout when its list item is tapped. It marks the item position in the
 * adapter and switches the activity to mode 2 with only freePathView visible. It then loads the
 * item's CollageLayoutModel into that view, refits its pieces, and always sends a package-scoped
 * broadcast announcing the click.
 */
package app.collage.events;

import android.content.Intent;
import android.view.View;

import com.telvivo.photolib.FreePath.model.CollageLayoutModel;
import com.telvivo.photolib.collage.FreePathAdapter;
import com.telvivo.photolib.collage.MainS23GalaxyPuzzleActivity.FreePathCallback;
import app.common.config.AppConfig;

public class FreePathItemClickListener implements View.OnClickListener {
    public final FreePathAdapter adapter;
    public final int position;
    public final CollageLayoutModel model;

    public FreePathItemClickListener(FreePathAdapter adapter,int position, CollageLayoutModel model) {
        this.adapter = adapter;
        this.position = position;
        this.model = model;
    }

    @Override
    public void onClick(View v) {

        this.adapter.notifyDataSetChanged();
        // selectedPosition is changed between two refresh calls, and the second call redraws the
        // items with the new selection.
        this.adapter.selectedPosition = position;
        this.adapter.notifyDataSetChanged();
        if (this.adapter.listener != null) {
            String name = model.name;
            FreePathCallback callback = (FreePathCallback) adapter.listener;
            try {
                if (callback.activity.activeModeIndex != 2) {
                    callback.activity.activeModeIndex = 2;
                }

                // Of the three collage views, only freePathView stays visible.
                callback.activity.freePathView.setVisibility(View.VISIBLE);
                callback.activity.puzzleView.setVisibility(View.GONE);
                callback.activity.freePuzzleView.setVisibility(View.GONE);

                callback.activity.currentLayoutModel = model;
                callback.activity.freePathView.setCollageLayoutModel(model);

                callback.activity.freePathView.refitPieces();
                callback.activity.freePathView.invalidate();
                if (AppConfig.debug) {

                }
            }catch (Exception e){

            }
        }
        // The broadcast is sent even when no listener is set or the update threw. setPackage
        // limits delivery to this app.
        Intent broadcastIntent = new Intent("receiver_free_path_item_click");
        broadcastIntent.setPackage(this.adapter.context.getPackageName());
        this.adapter.context.sendBroadcast(broadcastIntent);
    }
}
