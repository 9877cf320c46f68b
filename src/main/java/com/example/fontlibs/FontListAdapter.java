/*
 * Fills the font grid and decides what a tap on each cell does. Grid position 0 is the bundled
 * font, and position n ≥ 1 maps to fontNames[n‑1] and fontUrls[n‑1]. A tap on a font file that
 * already exists in PackageChecker's font folder is applied at once; otherwise FilterShop
 * downloads the file, and success applies it. Every path ends in select, which moves the highlight
 * and then calls the FontClickListener.
 */
package com.example.fontlibs;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterShop;
import com.camera.iphone11.pro.R;

import java.io.File;
import java.util.List;

import app.editimage.core.ui.resource.download.LoadStateListener;
import app.fonts.check.PackageChecker;
import base.fonts.data.DownloadProgressDialog;

/**
 * The text panel's font grid: entry 0 is the bundled font ("system"), the others are the fonts of
 * the downloaded font list. Tapping a font that is on the device applies it; tapping one that is
 * not downloads it into the font folder (with the progress dialog shown) and then applies it.
 */
public class FontListAdapter extends RecyclerView.Adapter<FontListAdapter.FontHolder> {

    /**
     * The callback gets the grid position, and either the font's file name or "system" for
     * position 0.
     */
    public interface FontClickListener {
        void applyFont(int font, String fontName);
    }

    public Context context;
    public Activity activity;
    public FontClickListener fontClickListener;
    public List<String> fontNames;
    public List<String> fontTitles;
    /**
     * Read at the same index as fontNames, so the two lists must stay the same length and order.
     */
    public List<String> fontUrls;
    /**
     * A grid position, so it includes the +1 offset of the bundled entry; 0 highlights the bundled
     * font.
     */
    public int selectedPosition;
    public DownloadProgressDialog downloadDialog;

    public FontListAdapter(Context context, FontClickListener listener, List<String> fontNames, List<String> fontTitles,
                           List<String> fontUrls, int selectedPosition) {
        this.context = context;
        this.fontClickListener = listener;
        this.fontNames = fontNames;
        this.fontTitles = fontTitles;
        this.fontUrls = fontUrls;
        this.selectedPosition = selectedPosition;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    /** The grid position of the font whose file is at fontPath; 0 (the bundled font) when none matches. */
    public int findFontPosition(String fontPath) {
        // Example: fontPath "/data/fonts/Lobster.ttf" with fontNames [A.ttf, B.ttf, Lobster.ttf]
        // matches at i = 2 and returns 3. A null path matches nothing, and the result is 0.
        for (int i = 0; i < fontNames.size(); i++) {
            if (fontPath != null && fontPath.endsWith(File.separator + fontNames.get(i))) {
                return i + 1;
            }
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        // One extra cell for the bundled font ahead of the list.
        return fontNames.size() + 1;
    }

    @NonNull
    @Override
    public FontHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FontHolder(LayoutInflater.from(context).inflate(R.layout.font_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FontHolder holder, final int position) {
        // The bundled cell is labelled "Roboto", but a tap on it reports "system".
        holder.fontText.setText(position == 0 ? "Roboto" : fontNames.get(position - 1));
        holder.itemView.setSelected(position == selectedPosition);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured when the cell was bound, so the list must be rebound
                // after it changes.
                onFontClick(position);
            }
        });
    }

    public void onFontClick(final int position) {
        // With no listener a tap does nothing, not even a download.
        if (fontClickListener == null) {
            return;
        }
        if (position == 0) {
            select(0, "system");
            return;
        }
        final String name = fontNames.get(position - 1);
        String fontDir = PackageChecker.getFontDir(context.getApplicationContext());
        // The font counts as present only if a file with exactly this name is in the font folder.
        if (new File(fontDir, name).exists()) {
            select(position, name);
            return;
        }
        FilterShop.download(context, fontUrls.get(position - 1), fontDir, name, name, new LoadStateListener() {
            @Override
            public void onStart() {
                // The dialog is optional; without one the download runs with no progress shown.
                if (downloadDialog != null) {
                    downloadDialog.setProgress(0);
                    downloadDialog.show();
                }
            }

            @Override
            public void onSuccess() {
                dismissDialog();
                // Applies the font only after the download succeeds; a failure just closes the
                // dialog and leaves the old selection.
                select(position, name);
            }

            @Override
            public void onFailure() {
                dismissDialog();
            }
        }, activity);
    }

    public void select(int position, String fontName) {
        setSelectedPosition(position);
        // A full refresh is needed so that both the old and the new highlighted cell are rebound.
        notifyDataSetChanged();
        fontClickListener.applyFont(position, fontName);
    }

    public void dismissDialog() {
        if (downloadDialog != null && downloadDialog.isShowing()) {
            downloadDialog.dismiss();
        }
    }

    public static class FontHolder extends RecyclerView.ViewHolder {
        public TextView fontText;

        public FontHolder(View itemView) {
            super(itemView);
            fontText = itemView.findViewById(R.id.font_item_text);
        }
    }
}
