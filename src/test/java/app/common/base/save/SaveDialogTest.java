/*
 * Tests the save dialog under Robolectric against a three-entry size list. A stored quality saves
 * at once through saveButton, and a shown dialog passes the picked size, the format and the "do
 * not ask again" state through confirmButton. An empty size list ends in onError. Choice records
 * what each callback received.
 */
package app.common.base.save;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.RadioButton;

import com.camera.iphone11.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SaveDialogTest {

    /** Hears the choice under one of the names the screens use. */
    static class Choice implements SaveDialogListener {
        ClipboardEditor editor;
        /**
         * This field is boxed, so a callback that never came stays null and can be told apart from
         * false.
         */
        Boolean showAgain;
        int calls;
        boolean error;

        @Override
        public void onSaveChoice(ClipboardEditor editor, boolean showAgain) {
            this.editor = editor;
            this.showAgain = showAgain;
            calls++;
        }

        @Override
        public void onError() {
            error = true;
        }
    }

    private static ArrayList<ImageSize> sizes() {
        return new ArrayList<>(Arrays.asList(new ImageSize("Original", 1200, 800), new ImageSize("Middle", 900, 600), new ImageSize("Normal", 600, 400)));
    }

    @Test
    public void storedQualityAndFormatSaveWithoutAsking() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Choice choice = new Choice();
        ArrayList<ImageSize> sizes = sizes();

        // The stored quality "Middle" matches the second size, so the save button calls the
        // listener once with that 900 x 600 entry and showAgain true.
        SaveDialog dialog = new SaveDialog(activity, "Middle", ".jpg", "/out.jpg", sizes, choice);
        dialog.saveButton.performClick();

        assertEquals(1, choice.calls);
        // assertSame requires the very ImageSize object from the list, not an equal copy.
        assertSame(sizes.get(1), choice.editor.getImageSize());
        assertEquals(".jpg", choice.editor.format);
        assertTrue(choice.showAgain);
    }

    @Test
    public void theUsersChoiceAndDoNotAskAgainReachTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Choice choice = new Choice();
        SaveDialog dialog = new SaveDialog(activity, "Original", ".png", "/out.png", sizes(), choice);
        dialog.showDialog();
        assertTrue(dialog.isShowing());

        // Child 2 of the size group is the third entry, "Normal" at 600 x 400.
        RadioButton normal = (RadioButton) ((android.widget.RadioGroup) dialog.findViewById(R.id.common_save_sizes)).getChildAt(2);
        normal.performClick();
        ((CheckBox) dialog.findViewById(R.id.common_save_do_not_ask)).setChecked(true);
        // Confirming with the box ticked gives showAgain false and closes the dialog.
        dialog.confirmButton.performClick();

        assertEquals("Normal", choice.editor.getImageSize().getQuality());
        assertEquals(".png", choice.editor.getExtension());
        assertEquals(Boolean.FALSE, choice.showAgain);
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void noSizeToOfferIsAnError() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Choice choice = new Choice();
        // With no size to offer, the save button reports an error and never calls onSaveChoice.
        new SaveDialog(activity, "Original", ".png", "/out.png", new ArrayList<ImageSize>(), choice).saveButton.performClick();
        assertTrue(choice.error);
        assertNull(choice.editor);
    }
}
