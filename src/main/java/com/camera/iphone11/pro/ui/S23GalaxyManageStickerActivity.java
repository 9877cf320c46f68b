/*
 * Lists the files in the sticker storage directory in a four-column grid, or shows an empty view
 * when there are none. Loading runs in an AsyncTask that starts in onCreate and again whenever an
 * "update_download_stickers" broadcast reaches the non-exported receiver. Each restart cancels the
 * previous task, so only the latest result reaches the UI. onPostExecute replaces the name list
 * and the adapter and swaps visibility between the grid and the empty view. onDestroy cancels any
 * running task and unregisters the receiver that onCreate registered.
 */
package com.camera.iphone11.pro.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.camera.iphone11.pro.R;

import common.base.utils.dialog.LoadingDialogHelper;
import common.camera.core.app.sticker.storage.StickerStorage;

import java.io.File;
import java.util.ArrayList;

public class S23GalaxyManageStickerActivity extends AppCompatActivity implements View.OnClickListener {
    public ImageView backButton;
    public ManageStickerAdapter adapter;
    public RecyclerView stickerList;
    public LinearLayout emptyView;
    public StaggeredGridLayoutManager layoutManager;

    /**
     * Set on the UI thread from the latest load result; each load builds its own list.
     */
    public ArrayList<String> stickerNames = new ArrayList();

    /**
     * The load that is currently running, or null; it is kept so that the next load can cancel it
     * first.
     */
    public StickerLoadTask loadTask;

    // Reloads the sticker list when downloaded stickers change
    public BroadcastReceiver stickerUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (action != null && action.equals("update_download_stickers")) {
                    // With no earlier task there is nothing to cancel, so a new load starts at
                    // once.
                    if (S23GalaxyManageStickerActivity.this.loadTask == null) {
                        S23GalaxyManageStickerActivity.this.loadTask = new StickerLoadTask();
                        S23GalaxyManageStickerActivity.this.loadTask.execute(new Void[0]);
                        return;
                    }
                    // cancel(true) prevents onPostExecute of the old task.
                    S23GalaxyManageStickerActivity.this.loadTask.cancel(true);
                    S23GalaxyManageStickerActivity.this.loadTask = new StickerLoadTask();
                    S23GalaxyManageStickerActivity.this.loadTask.execute(new Void[0]);
                }
            }
        }
    };

    /**
     * Reads file names on a background thread and applies them on the UI thread, with a loading
     * dialog shown from onPreExecute until onPostExecute.
     */
    public class StickerLoadTask extends AsyncTask<Void, Void, ArrayList<String>> {
        @Override
        public ArrayList<String> doInBackground(Void... voidArr) {
            ArrayList<String> names = new ArrayList<>();
            File file = new File(StickerStorage.getStickerDirPath());
            // A missing directory, or a path that points to a plain file, yields an empty list and
            // so leads to the empty view.
            if (file.exists() && file.isDirectory()) {
                File[] listFiles = file.listFiles();
                if (listFiles.length > 0) {
                    for (int i = 0; i < listFiles.length; i++) {
                        // Only bare names are kept, not paths; a directory holding a.png and b.png
                        // gives those two names in whatever order listFiles returns them.
                        names.add(listFiles[i].getName());
                    }
                }
            }
            return names;
        }

        @Override
        public void onPostExecute(ArrayList<String> arrayList) {
            super.onPostExecute(arrayList);
            S23GalaxyManageStickerActivity.this.stickerNames = arrayList;
            try {
                // Errors from the dialog helper are swallowed so that the grid still updates, for
                // example when the dialog could not be shown.
                LoadingDialogHelper.dismiss();
            } catch (Exception e) {
            }
            if (arrayList.size() > 0) {
                S23GalaxyManageStickerActivity.this.stickerList.setVisibility(View.VISIBLE);
                S23GalaxyManageStickerActivity.this.emptyView.setVisibility(View.GONE);
                // A fresh adapter is built for each result rather than updating the old one, so
                // each load fully replaces the grid contents.
                ManageStickerAdapter adapter2 = new ManageStickerAdapter(S23GalaxyManageStickerActivity.this, arrayList);
                S23GalaxyManageStickerActivity.this.adapter = adapter2;
                S23GalaxyManageStickerActivity.this.stickerList.setAdapter(S23GalaxyManageStickerActivity.this.adapter);
                return;
            }
            // Zero names: the grid is hidden and the empty view is shown instead.
            S23GalaxyManageStickerActivity.this.stickerList.setVisibility(View.GONE);
            S23GalaxyManageStickerActivity.this.emptyView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            try {
                // Errors are swallowed here too, so a dialog failure never stops the load from
                // running.
                LoadingDialogHelper.show(S23GalaxyManageStickerActivity.this, "Loading...");
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The back view finishes with the same exit animation as the hardware back key in
        // onKeyDown.
        if (view.getId() == R.id.back) {
            finish();
            overridePendingTransition(0, R.anim.activity_out);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_manage_sticker);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("update_download_stickers");
        // As a non-exported receiver it only takes broadcasts from this app or the system;
        // onDestroy unregisters it again.
        ContextCompat.registerReceiver(this, this.stickerUpdateReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        this.backButton = (ImageView) findViewById(R.id.back);
        this.backButton.setColorFilter(getResources().getColor(R.color.s10_accent_color));
        this.stickerList = (RecyclerView) findViewById(R.id.sticker_list);
        this.stickerList.setHasFixedSize(true);
        // Four spans; orientation 1 is StaggeredGridLayoutManager.VERTICAL, so the grid scrolls
        // vertically.
        this.layoutManager = new StaggeredGridLayoutManager(4, 1);
        this.stickerList.setLayoutManager(this.layoutManager);
        this.emptyView = (LinearLayout) findViewById(R.id.empty_view);
        if (this.loadTask == null) {
            this.loadTask = new StickerLoadTask();
            this.loadTask.execute(new Void[0]);
        } else {
            this.loadTask.cancel(true);
            this.loadTask = new StickerLoadTask();
            this.loadTask.execute(new Void[0]);
        }
        this.backButton.setOnClickListener(this);
        // The layout covers the whole window, so dropping the window background avoids drawing it
        // underneath.
        getWindow().setBackgroundDrawable(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.loadTask != null) {
            // A cancelled AsyncTask skips onPostExecute, so a load still running cannot touch the
            // views of the destroyed activity.
            this.loadTask.cancel(true);
            this.loadTask = null;
        }
        BroadcastReceiver broadcastReceiver = this.stickerUpdateReceiver;
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Key code 4 is KeyEvent.KEYCODE_BACK; every other key falls through to the default
        // handling.
        if (i != 4) {
            return super.onKeyDown(i, keyEvent);
        }
        finish();
        overridePendingTransition(0, R.anim.activity_out);
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
