/*
 * Builds the save dialog's size radio buttons from the given list, one per ImageSize, each tagged
 * with its index, and preselects the stored quality and format. Saving runs through save, which
 * either the save button or a screen's direct call triggers: it closes the dialog, reads the
 * checked size and format, and reports them to the listener through every callback name. An
 * unchecked size or an empty or null list goes to onError instead.
 */
package app.common.base.save;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.camera.iphone11.pro.R;

import java.util.List;
import java.util.Locale;

/**
 * Asks for the size and format of an image about to be saved, and whether to ask again.
 * The quality and format given preselect the choice, so a screen that stored them earlier can
 * save at once through saveButton.performClick() without showing the dialog.
 */
public class SaveDialog extends Dialog {

    /**
     * Public so that a screen can call performClick and save with the preselected choice without
     * showing the dialog.
     */
    public final Button saveButton;
    public final Button confirmButton;
    private final RadioGroup sizeGroup;
    private final RadioGroup formatGroup;
    private final CheckBox askAgainBox;
    private final List<ImageSize> sizes;
    private final SaveDialogListener listener;

    public SaveDialog(Context context, String quality, String format, String outputPath, List<ImageSize> sizes, SaveDialogListener listener) {
        super(context);
        this.sizes = sizes;
        this.listener = listener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.common_save_dialog);
        sizeGroup = findViewById(R.id.common_save_sizes);
        formatGroup = findViewById(R.id.common_save_formats);
        askAgainBox = findViewById(R.id.common_save_do_not_ask);
        saveButton = findViewById(R.id.common_save_button);
        // Another name for the same button, not a second button.
        confirmButton = saveButton;
        if (sizes != null) {
            for (int i = 0; i < sizes.size(); i++) {
                ImageSize size = sizes.get(i);
                RadioButton button = new RadioButton(context);
                button.setId(View.generateViewId());
                // The index stored here is the one save uses to look the size up in sizes.
                button.setTag(i);
                // A size with real dimensions reads, e.g., "Middle  1080 x 1920"; a size with 0 in
                // either dimension shows only its name.
                button.setText(size.width > 0 && size.height > 0
                        ? String.format(Locale.US, "%s  %d x %d", size.name, size.width, size.height) : size.name);
                sizeGroup.addView(button);
                // The first button is always checked. A later size whose name equals quality takes
                // the check over, so an unknown or null quality leaves the first size selected.
                if (i == 0 || size.name.equals(quality)) {
                    sizeGroup.check(button.getId());
                }
            }
        }
        // Any format other than ".jpg", null included, preselects PNG.
        formatGroup.check(".jpg".equals(format) ? R.id.common_save_jpg : R.id.common_save_png);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    /** Hands the choice to the listener and closes the dialog; an empty size list is an error. */
    public void save() {
        // The dismiss happens only when the dialog is showing, so a performClick on a dialog that
        // was never shown still saves.
        if (isShowing()) {
            dismiss();
        }
        // With nothing checked, the id is View.NO_ID and this lookup gives null, which the next
        // check reports as an error.
        View checked = sizeGroup.findViewById(sizeGroup.getCheckedRadioButtonId());
        if (sizes == null || sizes.isEmpty() || checked == null) {
            listener.onError();
            return;
        }
        ImageSize size = sizes.get((Integer) checked.getTag());
        String format = formatGroup.getCheckedRadioButtonId() == R.id.common_save_jpg ? ".jpg" : ".png";
        ClipboardEditor editor = new ClipboardEditor(format, size);
        // The box asks not to be asked again, so a ticked box gives showAgain false.
        boolean showAgain = !askAgainBox.isChecked();
        // Every name is called in turn. A screen overrides just one of them, and the others are
        // empty defaults, so each listener acts once.
        listener.onSave(editor, showAgain);
        listener.onSaved(editor, showAgain);
        listener.onSaveChoice(editor, showAgain);
        listener.onSaveOptionSelected(editor, showAgain);
        listener.onConfirm(editor, showAgain);
    }

    public void showDialog() {
        show();
    }

    public void startSave() {
        show();
    }
}
