/*
 * Binds a list of EffectButton entries into a RecyclerView of image buttons, each with a title, an
 * icon, a premium badge and a selection mark. onCreateViewHolder inflates btn_image_item into an
 * EffectButtonHolder. onBindViewHolder fills the holder from items and sets badge visibility from
 * the app's package name and two stored preference flags. It shows the selection mark only where
 * checkedStates is true and selectionVisible is set; checkedStates shares its positions with
 * items. Icon clicks go to an EffectButtonClickListener that gets both this adapter and the
 * holder.
 */
package com.example.effectlibrary;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.camera.iphone11.pro.R;

import app.common.base.variant.AppVariant;
import app.editor.effects.EffectButton;
import app.editor.effects.EffectButtonClickListener;
import app.editor.effects.EffectButtonHolder;

import java.util.ArrayList;
import java.util.List;

public class RvBtnAdapter extends RecyclerView.Adapter {
    public Context context;
    public List<EffectButton> items;
    /**
     * Parallel to items: entry i says whether item i is selected and read in onBindViewHolder by
     * the same position.
     */
    public List<Boolean> checkedStates;
    public RvBtnAdapter.OnRecyclerItemClickListener listener;
    /**
     * When false, no selection mark is shown even for positions whose checkedStates entry is true.
     */
    public Boolean selectionVisible = true;
    /**
     * Starts at 0 and is set to 1 the first time position 0 is bound without a visible mark.
     */
    public int gone = 0;

    public RvBtnAdapter(Context context, List<EffectButton> items) {
        this.context = context;
        this.items = items;
        // Every item starts unchecked; the list is sized once, here, to items.size() at
        // construction.
        checkedStates = new ArrayList<>();
        for (int i = 0; i < this.items.size(); i++) {
            checkedStates.add(false);
        }

    }

    @NonNull
    public EffectButtonHolder createItemViewHolder(@NonNull ViewGroup parent) {
        View v = LayoutInflater.from(context).inflate(R.layout.btn_image_item, parent, false);
        EffectButtonHolder viewHolder = new EffectButtonHolder(v);
        return viewHolder;
    }

    @Override
    public @NonNull
    RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        EffectButtonHolder itemViewHolder = (EffectButtonHolder) holder;
        itemViewHolder.title.setText(items.get(position).name);
        itemViewHolder.icon.setImageResource(items.get(position).iconRes);

        // Badge rules depend on which AppVariant group the package name falls in; a package in
        // none of the groups never shows a badge.
        if (AppVariant.isNamedLockPackage(context.getPackageName())) {
            boolean isRemoveAd = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_remove_ad", false);
            boolean isPrimeMonth = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_prime_month", false);
            // Either purchase flag, read from default shared preferences with false as fallback,
            // hides the badge for every item.
            if (isRemoveAd || isPrimeMonth) {
                itemViewHolder.premiumBadge.setVisibility(View.GONE);
            } else if (items.get(position).name.equals("Magnifier")
                    || items.get(position).name.equals("Vignette")
                    || items.get(position).name.equals("HL-1")
                    || items.get(position).name.equals("HL-2")
                    || items.get(position).name.equals("SA-1")
                    || items.get(position).name.equals("SA-2")
                    || items.get(position).name.equals("GL-1")
                    || items.get(position).name.equals("GL-2")
                    || items.get(position).name.equals("DV-1")
                    || items.get(position).name.equals("DV-2")
                    || items.get(position).name.equals("MA-1")
                    || items.get(position).name.equals("MA-2")) {
                // Exact name match: the listed names stay free, and every other name, such as
                // "BF-1", shows the badge.
                itemViewHolder.premiumBadge.setVisibility(View.GONE);
            } else {
                itemViewHolder.premiumBadge.setVisibility(View.VISIBLE);
            }
        } else if (AppVariant.isPrimaryGroupLockPackage(context.getPackageName())
                || AppVariant.isSecondaryGroupLockPackage(context.getPackageName())) {
            boolean isRemoveAd = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_remove_ad", false);
            boolean isPrimeMonth = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_prime_month", false);
            if (isRemoveAd || isPrimeMonth) {
                itemViewHolder.premiumBadge.setVisibility(View.GONE);
            } else if (items.get(position).name.contains("SA-")
                    || items.get(position).name.contains("BF-")
                    || items.get(position).name.contains("GL-")
                    || items.get(position).name.contains("CA-")
                    || items.get(position).name.contains("DV-")
                    || items.get(position).name.contains("MA-")) {
                // contains matches prefixes anywhere in the name, so "SA-1" shows a badge here
                // while it is free under the named-lock rule above.
                itemViewHolder.premiumBadge.setVisibility(View.VISIBLE);
            } else {
                itemViewHolder.premiumBadge.setVisibility(View.GONE);
            }
        } else if (AppVariant.isReducedGroupLockPackage(context.getPackageName())) {
            boolean isRemoveAd = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_remove_ad", false);
            boolean isPrimeMonth = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_prime_month", false);
            // Narrower set than the previous branch: "SA-" and "BF-" names are free here and only
            // GL, CA, DV and MA names carry the badge.
            if (isRemoveAd || isPrimeMonth) {
                itemViewHolder.premiumBadge.setVisibility(View.GONE);
            } else if (items.get(position).name.contains("GL-")
                    || items.get(position).name.contains("CA-")
                    || items.get(position).name.contains("DV-")
                    || items.get(position).name.contains("MA-"))
                itemViewHolder.premiumBadge.setVisibility(View.VISIBLE);
            else itemViewHolder.premiumBadge.setVisibility(View.GONE);

        } else {
            itemViewHolder.premiumBadge.setVisibility(View.GONE);
        }
        // A new listener is attached on every bind, replacing the one left by the holder's
        // previous item.
        itemViewHolder.icon.setOnClickListener(new EffectButtonClickListener(this, itemViewHolder));

        // The tag exposes the selection mark to code that holds only the item view.
        itemViewHolder.itemView.setTag(itemViewHolder.selectionMark);
        // Both conditions are needed, so clearing selectionVisible hides marks without touching
        // checkedStates.
        if (checkedStates.get(position) && selectionVisible) itemViewHolder.selectionMark.setVisibility(View.VISIBLE);
        else {
            // Both branches hide the mark; the first also records in gone that position 0 has been
            // bound once.
            if (gone == 0 && position == 0) {
                itemViewHolder.selectionMark.setVisibility(View.GONE);
                gone = 1;
            } else itemViewHolder.selectionMark.setVisibility(View.GONE);
        }
    }


    public void setOnRecyclerItemClickListener(RvBtnAdapter.OnRecyclerItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnRecyclerItemClickListener {
        void onItemClick(View view, int position);
    }

}
