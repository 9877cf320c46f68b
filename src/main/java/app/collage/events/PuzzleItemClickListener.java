/*
 * Applies a grid template when its list item is tapped. The adapter selection moves to this
 * position, and the activity enters mode 0 with puzzleView as the only visible collage view.
 * PuzzleLayoutFactory then builds a layout from the item's name and templateId, which is set on
 * puzzleView and refreshed. A broadcast scoped to the app's package reports the click.
 */
package app.collage.events;

import android.content.Intent;
import android.view.View;

import com.telvivo.photolib.collage.MainS23GalaxyPuzzleActivity;
import com.telvivo.photolib.collage.PuzzleAdapter;
import app.collage.PuzzleLayoutFactory;
import lib.collage.puzzle.layout.TemplateInfo;
import app.common.config.AppConfig;

public class PuzzleItemClickListener implements View.OnClickListener {
    public final PuzzleAdapter adapter;
    public final int position;
    public final TemplateInfo item;

    public PuzzleItemClickListener(PuzzleAdapter adapter,int position, TemplateInfo item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {

        this.adapter.notifyDataSetChanged();
        this.adapter.selectedPosition = position;
        this.adapter.notifyDataSetChanged();


        if (this.adapter.listener != null) {
            int selectedTemplateId = this.item.templateId;
            MainS23GalaxyPuzzleActivity.PuzzleCallback callback = (MainS23GalaxyPuzzleActivity.PuzzleCallback) adapter.listener;
            try {
                // Mode index 0 goes with puzzleView here, while the free path item listener uses
                // 2.
                if (callback.activity.activeModeIndex!= 0) {
                    callback.activity.activeModeIndex = 0;
                }
                callback.activity.puzzleView.setVisibility(View.VISIBLE);
                callback.activity.freePuzzleView.setVisibility(View.GONE);
                callback.activity.freePathView.setVisibility(View.GONE);
                // The new layout is also stored on the activity as currentPuzzleLayout, so later
                // reads see the template just applied.
                callback.activity.currentPuzzleLayout = PuzzleLayoutFactory.createLayout(item.getName(), selectedTemplateId);
                callback.activity.puzzleView.setPuzzleLayout(callback.activity.currentPuzzleLayout);
                callback.activity.puzzleView.refreshLayout();
                if (AppConfig.debug) {

                }
            }catch (Exception e){

            }
        }
        Intent broadcastIntent = new Intent("receiver_puzzle_item_click");
        broadcastIntent.setPackage(this.adapter.context.getPackageName());
        this.adapter.context.sendBroadcast(broadcastIntent);
    }
}
