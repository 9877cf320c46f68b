/*
 * Static helpers that set the content description or the tooltip text on a SupportMenuItem and
 * return the MenuItem that the setter itself returned.
 */
package c.c.menuitem;

import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.internal.view.SupportMenuItem;

public final class MenuItemKt {
    @NonNull
    public static MenuItem withContentDescription(@Nullable SupportMenuItem $this$withContentDescription, CharSequence charSequence) {
        MenuItem withContentDescription = $this$withContentDescription.setContentDescription(charSequence);
        return withContentDescription;
    }

    @NonNull
    public static MenuItem withTooltipText(@Nullable SupportMenuItem $this$withTooltipText, CharSequence charSequence) {
        MenuItem tooltipText = $this$withTooltipText.setTooltipText(charSequence);
        return tooltipText;
    }
}
