/*
 * Handles a tap on one bubble cell: it passes the position and its icon resource to the adapter's
 * bubble listener and highlights the cell, unless the app variant gates that bubble behind a
 * purchase, in which case it broadcasts a request to show the prime screen instead.
 */
package app.fonts;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import com.example.fontlibs.FontTextBubbleItemAdapter;

import app.common.base.variant.AppVariant;

public class BubbleItemClickListener implements View.OnClickListener {
    public final FontTextBubbleItemAdapter adapter;
    public final int position;

    public BubbleItemClickListener(FontTextBubbleItemAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (this.adapter.bubbleClickListener != null) {
            // Only the prime and limited variants gate bubbles; every other variant applies any
            // tap directly.
            if(AppVariant.isPrimeVariant(this.adapter.context.getPackageName()) || AppVariant.isLimitedVariant(this.adapter.context.getPackageName())) {
                // Either stored flag unlocks every bubble; both default to false when never
                // written.
                boolean vipOrRemoveAd = PreferenceManager.getDefaultSharedPreferences(adapter.context)
                        .getBoolean("is_remove_ad", false) || PreferenceManager.getDefaultSharedPreferences(adapter.context).getBoolean("is_prime_month", false);
                if (vipOrRemoveAd) {
                    this.adapter.bubbleClickListener.onBubbleItemClick(position, this.adapter.bubbleIconResIds[position]);
                    this.adapter.selectedPosition = position;
                    this.adapter.notifyDataSetChanged();
                } else {
                    // Positions 36 to 55 inclusive, twenty bubbles, are locked; the broadcast is
                    // limited to this app's package and the selection stays where it was.
                    if (position >= 36 && position <= 55) {
                        Intent intent = new Intent("show_prime_view");
                        intent.setPackage(adapter.context.getPackageName());
                        adapter.context.sendBroadcast(intent);
                    } else {
                        this.adapter.bubbleClickListener.onBubbleItemClick(position, this.adapter.bubbleIconResIds[position]);
                        this.adapter.selectedPosition = position;
                        this.adapter.notifyDataSetChanged();
                    }
                }

            } else {
                this.adapter.bubbleClickListener.onBubbleItemClick(position, this.adapter.bubbleIconResIds[position]);
                this.adapter.selectedPosition = position;
                this.adapter.notifyDataSetChanged();
            }

        }
    }
}
