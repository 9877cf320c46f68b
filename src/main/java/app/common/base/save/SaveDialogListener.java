package app.common.base.save;

/**
 * Answer of the save dialog. The screens name the save callback differently (onSave, onSaved,
 * onSaveChoice, onSaveOptionSelected, onConfirm); each overrides its own name and the dialog calls
 * every name, so each screen hears exactly once. showAgain is false when the user asked not to
 * be asked again.
 */
public interface SaveDialogListener {

    /**
     * Empty by default, so an implementation overrides only the name its screen uses.
     */
    default void onSave(ClipboardEditor editor, boolean showAgain) {
    }

    default void onSaved(ClipboardEditor editor, boolean showAgain) {
    }

    default void onSaveChoice(ClipboardEditor editor, boolean showAgain) {
    }

    default void onSaveOptionSelected(ClipboardEditor editor, boolean showAgain) {
    }

    default void onConfirm(ClipboardEditor editor, boolean showAgain) {
    }

    /** There was nothing to save at any size. */
    default void onError() {
    }
}
