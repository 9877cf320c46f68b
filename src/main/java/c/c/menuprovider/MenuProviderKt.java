/*
 * Two static hooks that take a MenuProvider and a Menu; both bodies are empty, so calling either
 * leaves the menu unchanged.
 */
package c.c.menuprovider;

import android.view.Menu;

import androidx.annotation.NonNull;
import androidx.core.view.MenuProvider;

public final class MenuProviderKt {
    public static void createMenu(@NonNull MenuProvider $this$createMenu, Menu menu) {
    }

    public static void prepareMenu(@NonNull MenuProvider $this$prepareMenu, Menu menu) {
    }
}
