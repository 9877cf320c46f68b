package com.example.effectlibrary;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.camera.iphone11.pro.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;

import app.common.base.toast.ToastUtil;
import app.net.result.HttpResult;

import java.io.File;

/**
 * Store of the downloadable photo effects. Each effect is one light image, kept in
 * files/effect_store/<name>.png once downloaded. Picking one (downloading it first if needed)
 * answers the effect screen with the broadcast "click_effect_store_item", carrying the image as
 * both effect_store_path and effect_store_thumb_path, and closes the store.
 */
public class MainS23GalaxyEffectStoreActivity extends AppCompatActivity {
    /** Where the effect images are served, one <name>.png each. */
    public static String storeUrl = "https://asset-host.example/effect/";
    /** Names containing rainbow, sunsetlight or love are movable lights on the effect screen. */
    public static final String[] EFFECT_NAMES = {"rainbow", "sunsetlight", "love", "film", "dust"};

    public ListView storeList;
    /**
     * True only while a download runs; it is cleared in both callbacks, and taps in between are
     * ignored by pickEffect.
     */
    public boolean downloading = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_effect_store);
        findViewById(R.id.store_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        storeList = findViewById(R.id.store_list);
        storeList.setAdapter(new ArrayAdapter<>(this, R.layout.item_store_entry, EFFECT_NAMES));
        storeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes EFFECT_NAMES directly because the adapter is built on that same
                // array.
                pickEffect(EFFECT_NAMES[position]);
            }
        });
    }

    /**
     * Sends the effect at once if its image is already on disk; otherwise downloads it first, one
     * download at a time.
     */
    public void pickEffect(String name) {
        if (downloading) {
            return;
        }
        final File storeDir = new File(getFilesDir(), "effect_store");
        final File effectFile = new File(storeDir, name + ".png");
        // A file left by an earlier download is reused without checking the network.
        if (effectFile.exists()) {
            sendPick(effectFile);
            return;
        }
        storeDir.mkdirs();
        // Set before the request starts, so a second tap during the download returns at the check
        // above.
        downloading = true;
        // The request is tagged with this activity so onDestroy can cancel it. It writes straight
        // to files/effect_store/<name>.png, the same path the exists() check looks at.
        OkGo.<File>get(storeUrl + name + ".png").tag(this).execute(new FileCallback(storeDir.getAbsolutePath(), name + ".png") {
            @Override
            public void onSuccess(HttpResult<File> response) {
                downloading = false;
                sendPick(response.data);
            }

            @Override
            public void onError(HttpResult<File> response) {
                downloading = false;
                // Removes any partial file, so the next tap does not take it for a finished
                // download.
                effectFile.delete();
                ToastUtil.makeText(MainS23GalaxyEffectStoreActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public final void sendPick(File effectFile) {
        Intent intent = new Intent("click_effect_store_item");
        // The package restriction keeps the broadcast inside this app.
        intent.setPackage(getPackageName());
        intent.putExtra("effect_store_path", effectFile.getAbsolutePath());
        intent.putExtra("effect_store_thumb_path", effectFile.getAbsolutePath());
        sendBroadcast(intent);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the requests still running for this activity.
        OkGo.getInstance().cancelTag(this);
    }
}
