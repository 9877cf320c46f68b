/*
 * Lists the names of the entries in the online effect directory as a four-column staggered grid,
 * or shows an empty view when there are none. LoadStickersTask reads the directory off the main
 * thread, with a loading indicator shown before and hidden after, then swaps the stickers list and
 * builds a new adapter. A receiver registered in onCreate reruns the task whenever
 * update_download_stickers arrives, cancelling any running one first. onDestroy cancels the task
 * and unregisters the receiver, and both the Back key and the back icon exit with activity_out.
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

import d.d.a.k.BitmapUtils;
import app.effect.model.EffectPaths;

import java.io.File;
import java.util.ArrayList;

public class MainS23GalaxyManageStickerActivity extends AppCompatActivity implements View.OnClickListener {
    public LinearLayout emptyView;
    public LoadStickersTask loadTask;
    public StaggeredGridLayoutManager layoutManager;
    public ManageStickerAdapter adapter;
    public ImageView back;
    public RecyclerView stickerList;
    public ArrayList<String> stickers=new ArrayList<>();
    /**
     * Only the update_download_stickers action triggers a reload. Any running task is cancelled
     * first; a cancelled AsyncTask skips onPostExecute, so only the newest scan reaches the views.
     */
    public BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent!=null) {
                String action = intent.getAction();
                if (action!=null&&action.equals("update_download_stickers")) {
                    if (loadTask == null) {
                        loadTask = new LoadStickersTask();
                        loadTask.execute();
                    } else {
                        loadTask.cancel(true);
                        loadTask = new LoadStickersTask();
                        loadTask.execute();
                    }
                }
            }
        }
    };

    public class LoadStickersTask extends AsyncTask<Void, Void, ArrayList<String>> {
        public ArrayList<String> doInBackground(Void... voidArr) {
            // A new list is filled on the worker thread; it replaces the shared stickers list on
            // the main thread and is handed to the adapter.
            ArrayList<String> result = new ArrayList<>();
            File file = new File(EffectPaths.getOnlineEffectDir());
            // A missing path, or a plain file at that path, gives an empty list, which shows the
            // empty view.
            if (file.exists() && file.isDirectory()) {
                File[] listFiles = file.listFiles();
                int length = listFiles.length;
                if (length > 0) {
                    for (int i = 0; i < length; i++) {
                        result.add(listFiles[i].getName());
                    }
                }
            }
            return result;
        }

        public void onPostExecute(ArrayList<String> arrayList) {
            super.onPostExecute(arrayList);
            // onPostExecute runs on the main thread, so replacing the shared field here needs no
            // locking.
            stickers = arrayList;
            // Errors from the loading indicator are swallowed so they cannot stop the list from
            // being shown.
            try {
                BitmapUtils.hideLoading();
            } catch (Exception e) {
            }
            // Each non-empty result gets a new adapter instead of updating the old one.
            if (arrayList.size() > 0) {
                stickerList.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                adapter = new ManageStickerAdapter(MainS23GalaxyManageStickerActivity.this, arrayList);
                stickerList.setAdapter(adapter);
                return;
            }
            stickerList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }

        /**
         * Runs on the main thread before doInBackground, so the indicator is up while the
         * directory is scanned.
         */
        public void onPreExecute() {
            super.onPreExecute();
            try {
                BitmapUtils.showLoading(MainS23GalaxyManageStickerActivity.this, "Loading...");
            } catch (Exception e) {
            }
        }
    }

    public void onClick(View view) {
        if (view.getId() == R.id.back) {
            finish();
            overridePendingTransition(0, R.anim.activity_out);
        }
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_sticker);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("update_download_stickers");
        // RECEIVER_NOT_EXPORTED limits the receiver to broadcasts sent from within this app.
        registerReceiver(downloadReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        this.back = (ImageView) findViewById(R.id.back);
        this.back.setColorFilter(getResources().getColor(R.color.s10_accent_color));
        this.stickerList = (RecyclerView) findViewById(R.id.sticker_list);
        this.stickerList.setHasFixedSize(true);
        // Four spans with orientation 1, which is StaggeredGridLayoutManager.VERTICAL, give four
        // columns that scroll vertically.
        this.layoutManager = new StaggeredGridLayoutManager(4, 1);
        this.stickerList.setLayoutManager(this.layoutManager);
        this.emptyView = (LinearLayout) findViewById(R.id.empty_view);
        if (this.loadTask == null) {
            this.loadTask = new LoadStickersTask();
            this.loadTask.execute();
        } else {
            this.loadTask.cancel(true);
            this.loadTask = new LoadStickersTask();
            this.loadTask.execute();
        }
        this.back.setOnClickListener(this);
        getWindow().setBackgroundDrawable(null);
    }

    /**
     * Cancelling keeps onPostExecute away from the views of a destroyed activity. The receiver
     * from onCreate is unregistered here to pair with its registration.
     */
    public void onDestroy() {
        super.onDestroy();
        if (this.loadTask != null) {
            this.loadTask.cancel(true);
            this.loadTask = null;
        }
        if (this.downloadReceiver != null) {
            unregisterReceiver(this.downloadReceiver);
        }
    }

    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        switch (i) {
            // Key code 4 is KeyEvent.KEYCODE_BACK. It exits with the same animation as the back
            // icon and consumes the event.
            case 4:
                finish();
                overridePendingTransition(0, R.anim.activity_out);
                return true;
            default:
                return super.onKeyDown(i, keyEvent);
        }
    }

    public void onPause() {
        super.onPause();
    }

    public void onResume() {
        super.onResume();
    }
}
