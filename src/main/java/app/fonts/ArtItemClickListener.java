/*
 * Handles a tap on one cell of the art-style grid: it reads the adapter's registered click
 * listener, restyles that panel's current text sticker according to the tapped position, then
 * records the position as the adapter's selection and rebinds the grid. A missing listener turns
 * the tap into a no-op, so the highlight moves only when a listener is present. Each cell gets its
 * own instance carrying its fixed position.
 */
package app.fonts;

import android.view.View;

import com.example.fontlibs.FontTextArtItemAdapter;
import com.example.fontlibs.FontTextColorFunctionLayout;
import com.example.fontlibs.FontTextShadowColorAdapter;
import com.example.fontlibs.FontTextStickerEditLayout;
import com.example.fontlibs.FontTextStrokeColorAdapter;

public class ArtItemClickListener implements View.OnClickListener {
    /**
     * Owning adapter; its listener is read and its selectedPosition written on every click.
     */
    public final FontTextArtItemAdapter adapter;
    /**
     * Fixed when the cell is bound; position 0 is the reset cell.
     */
    public final int position;

    public ArtItemClickListener(FontTextArtItemAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Read at click time rather than at construction, so a listener registered after the cell
        // was bound still receives the tap.
        FontTextArtItemAdapter.ArtItemClickListener listener = this.adapter.artItemClickListener;
        if (listener != null) {
            int position = this.position;
            // The listener is always the text panel; any other type throws ClassCastException.
            FontTextStickerEditLayout callback = (FontTextStickerEditLayout) listener;
            // position 0 clears the art style and resets the stroke and shadow controls,
            // every other position applies its own colour preset
            if (position == 0) {
                callback.currentSticker.resetStyle();
                FontTextColorFunctionLayout colorLayout = callback.colorFunctionLayout;
                if (colorLayout != null) {
                    // The whole control reset shares one try: if any field is null, the controls
                    // after it keep their old values and the exception is discarded, while the
                    // sticker itself has already been reset above.
                    try {
                        FontTextStrokeColorAdapter strokeAdapter = colorLayout.strokeColorAdapter;
                        // selectedPosition is set before notifyDataSetChanged so the rebind
                        // highlights the first stroke swatch; the shadow adapter below follows the
                        // same order.
                        strokeAdapter.selectedPosition = 0;
                        strokeAdapter.notifyDataSetChanged();
                        colorLayout.strokeSeekBar.setProgress(0);
                        FontTextShadowColorAdapter shadowAdapter = colorLayout.shadowColorAdapter;
                        shadowAdapter.selectedPosition = 0;
                        shadowAdapter.notifyDataSetChanged();
                        colorLayout.shadowRadiusSeekBar.setProgress(0);
                        colorLayout.shadowXSeekBar.setProgress(0);
                        colorLayout.bgAlphaSeekBar.setProgress(0);
                    } catch (Exception e) {
                    }
                }
            } else if (position == 1) {
                // Positions 1 to 23 each pass their own position plus five fixed colour ints to
                // the sticker; a position above 23 changes nothing on the sticker but is still
                // highlighted below.
                callback.currentSticker.applyTextStyle(position, -16777216, -1, -15204356, 0, 0);
            } else if (position == 2) {
                callback.currentSticker.applyTextStyle(position, -16777216, -1, -59401, 0, 0);
            } else if (position == 3) {
                callback.currentSticker.applyTextStyle(position, -16777216, -1, -3817, 0, 0);
            } else if (position == 4) {
                callback.currentSticker.applyTextStyle(position, -1, 0, -35494, 0, 0);
            } else if (position == 5) {
                callback.currentSticker.applyTextStyle(position, -1, 0, -434945, 0, 0);
            } else if (position == 6) {
                callback.currentSticker.applyTextStyle(position, -1, 0, -11056385, 0, 0);
            } else if (position == 7) {
                callback.currentSticker.applyTextStyle(position, -1, 0, -10682440, 0, 0);
            } else if (position == 8) {
                // From here on the last two values are non-zero, whereas positions 1 to 7 pass
                // zero for both.
                callback.currentSticker.applyTextStyle(position, -1, 0, -8092, -8947969, -5362447);
            } else if (position == 9) {
                callback.currentSticker.applyTextStyle(position, -1, 0, -1822465, -15872769, -12099329);
            } else if (position == 10) {
                callback.currentSticker.applyTextStyle(position, -1, 0, -13715201, -340958, -510464);
            } else if (position == 11) {
                callback.currentSticker.applyTextStyle(position, -1, 0, -11518209, -773548, -92021);
            } else if (position == 12) {
                callback.currentSticker.applyTextStyle(position, -1, -1, -13172749, -3611654, -1694576);
            } else if (position == 13) {
                callback.currentSticker.applyTextStyle(position, -1, -1, -51592, -13651069, -15161237);
            } else if (position == 14) {
                callback.currentSticker.applyTextStyle(position, -1, -1, -19900, -14028388, -16604679);
            } else if (position == 15) {
                callback.currentSticker.applyTextStyle(position, -1, -4447517, -14811198, -4063799, -11012703);
            } else if (position == 16) {
                // Positions 16 to 23 pass zero as the third colour value.
                callback.currentSticker.applyTextStyle(position, -1, -1, 0, -585729, -15542561);
            } else if (position == 17) {
                callback.currentSticker.applyTextStyle(position, -1, -1, 0, -3325809, -16166973);
            } else if (position == 18) {
                callback.currentSticker.applyTextStyle(position, -1, -1, 0, -27828, -47280);
            } else if (position == 19) {
                callback.currentSticker.applyTextStyle(position, -1, -1, 0, -35699, -33361);
            } else if (position == 20) {
                callback.currentSticker.applyTextStyle(position, -1, -49525, 0, -5639713, -17477);
            } else if (position == 21) {
                callback.currentSticker.applyTextStyle(position, -1, -50551, 0, -13062738, -3397286);
            } else if (position == 22) {
                callback.currentSticker.applyTextStyle(position, -1, -13919269, 0, -5730050, -1405555);
            } else if (position == 23) {
                callback.currentSticker.applyTextStyle(position, -1, -34642, 0, -2574849, -14766440);
            }
            // notifyDataSetChanged rebinds every cell, so the previous cell loses its highlight
            // and this one gains it.
            this.adapter.selectedPosition = this.position;
            this.adapter.notifyDataSetChanged();
        }
    }
}
