/*
 * Robolectric tests of the sticker store activity, which reads its groups from cached config files
 * rather than the network. openStore writes a store config and a search config into the app's
 * external files folder, stamps the config read time in the default preferences, then builds the
 * activity and pumps the main looper until its bean list fills. The first test checks the header
 * row and the paid flag of each group. The second checks that clicking the paid group broadcasts a
 * request for the prime screen.
 */
package com.brinelin.imageeditlibrary.editimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileWriter;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MainS23GalaxyStickerStoreActivityTest {

    /** The store with a fresh cached config of one paid and one free group (nothing is fetched). */
    public static MainS23GalaxyStickerStoreActivity openStore() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        write(new File(app.getExternalFilesDir(null), "sticker_store_cfg.txt"),
                "{\"sticker\":[{\"1\":\"http://127.0.0.1:9/s/animals.zip\"}],\"sticker_free\":[{\"1\":\"http://127.0.0.1:9/s/cats.zip\"}]}");
        // The search config holds an empty data array, so only the store config supplies groups.
        write(new File(app.getExternalFilesDir(null), "sticker_search_cfg.txt"), "{\"data\":[]}");
        // The stamp is the current time, so the activity sees the cached files as just read.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putLong("read_sticker_config_time", System.currentTimeMillis()).apply();
        MainS23GalaxyStickerStoreActivity store = Robolectric.buildActivity(MainS23GalaxyStickerStoreActivity.class).setup().get();
        // Waits about two seconds at most (200 passes of 10 ms). If the list is still empty after
        // that, the store is returned anyway and the tests fail at their assertions.
        for (int i = 0; i < 200 && store.stickerBeans.isEmpty(); i++) {
            Thread.sleep(10);
            // Each pass sleeps so background work can finish, then runs whatever that work posted
            // to the main thread.
            ShadowLooper.idleMainLooper();
        }
        return store;
    }

    public static void write(File file, String text) throws Exception {
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(text);
        }
    }

    @Test
    public void storeListsTheGroupsOfItsConfig() throws Exception {
        MainS23GalaxyStickerStoreActivity store = openStore();
        // a header, then the paid group, then the free one
        assertEquals(3, store.stickerAdapter.getItemCount());
        assertEquals(0, store.stickerBeans.get(0).type);
        // groupName turns the bean's name into "animals", the stem of animals.zip from the
        // "sticker" entry.
        assertEquals("animals", MainS23GalaxyStickerStoreActivity.groupName(store.stickerBeans.get(1).name));
        // The group from the "sticker" array has prime 1, and the group from "sticker_free" has
        // prime 0.
        assertEquals(1, store.stickerBeans.get(1).prime);
        assertEquals(0, store.stickerBeans.get(2).prime);
    }

    @Test
    public void paidGroupAsksForPrimeWithoutPremium() throws Exception {
        MainS23GalaxyStickerStoreActivity store = openStore();
        store.onGroupClick(store.stickerBeans.get(1));
        // Every broadcast sent through the application is recorded. The loop ORs over all of them,
        // so their order and count do not matter.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        boolean prime = false;
        for (Intent intent : sent) {
            prime |= "show_prime_view".equals(intent.getAction());
        }
        assertTrue(prime);
    }
}
