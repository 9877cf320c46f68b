/*
 * Lists the pack names and, on a tap, answers at once from the unpacked files, or first fetches
 * the zip with OkGo into the temp folder, unzips it and then answers. The downloading flag lets
 * only one fetch run at a time, and both callbacks clear it. Each request is tagged with the
 * activity so that onDestroy can cancel it. sendPick is the one exit: it makes the thumbnail once,
 * broadcasts the paths within this package and finishes.
 */
package com.example.blendexposure;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ZipUtils;
import com.camera.iphone11.pro.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;

import app.common.base.toast.ToastUtil;
import app.net.result.HttpResult;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Store of the double-exposure background packs. A pack is a zip of <name>_back.png and, for a
 * two-layer pack, <name>_front.png; it is unpacked into doubleexposure_res/<name>, where the
 * background list looks for it, and its thumbnail doubleexposure_store_thumb/<name>.png is made
 * from the back picture. Picking a pack (downloading it first if needed) answers the exposure
 * screen with the broadcast "click_bg_store_item" (bg_store_thumb_path, bg_store_back_path and,
 * for two layers, bg_store_front_path) and closes the store.
 */
public class MainS23GalaxyBackgroundStoreActivity extends AppCompatActivity {
    /** Where the packs are served, one <name>.zip each. */
    public static String storeUrl = "https://asset-host.example/de/store/";
    /**
     * Order matters: a list position indexes this array both for the adapter rows and for
     * pickPack, e.g. position 1 picks ocean.
     */
    public static final String[] PACK_NAMES = {"city", "ocean", "forest"};

    public ListView storeList;
    /**
     * Set while a zip is being fetched; pickPack ignores taps until onSuccess or onError clears
     * it, so a second tap cannot start a parallel download.
     */
    public boolean downloading = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_background_store);
        findViewById(R.id.bg_store_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        storeList = findViewById(R.id.bg_store_list);
        storeList.setAdapter(new ArrayAdapter<>(this, R.layout.item_store_entry, PACK_NAMES));
        storeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter was built from the same array, so the row position maps straight to
                // the pack name.
                pickPack(PACK_NAMES[position]);
            }
        });
    }

    public void pickPack(final String name) {
        if (downloading) {
            return;
        }
        // A pack counts as installed only by the presence of its back picture: if <name>_back.png
        // exists, no download happens, whether or not a front picture is there.
        final File packDir = new File(getExternalFilesDir(null), "doubleexposure_res" + File.separator + name);
        if (new File(packDir, name + "_back.png").exists()) {
            sendPick(name, packDir);
            return;
        }
        // Set before the request starts; the callbacks below run later and reset it.
        downloading = true;
        File tempDir = new File(getExternalFilesDir(null), "temp");
        // The zip is saved as temp/<name>.zip, e.g. temp/city.zip fetched from storeUrl +
        // "city.zip"; the tag ties the request to this activity for cancelTag in onDestroy.
        OkGo.<File>get(storeUrl + name + ".zip").tag(this).execute(new FileCallback(tempDir.getAbsolutePath(), name + ".zip") {
            @Override
            public void onSuccess(HttpResult<File> response) {
                downloading = false;
                try {
                    // Unpacking comes before the pick so that sendPick finds the back picture; an
                    // exception from unzipping goes to the catch and shows the error toast instead
                    // of answering.
                    ZipUtils.unzipFile(response.data, packDir);
                    response.data.delete();
                    sendPick(name, packDir);
                } catch (Exception e) {
                    ToastUtil.makeText(MainS23GalaxyBackgroundStoreActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(HttpResult<File> response) {
                // Cleared first so that another tap can retry.
                downloading = false;
                // data can be null on failure, so it is checked before the partial file is
                // deleted.
                if (response.data != null) {
                    response.data.delete();
                }
                ToastUtil.makeText(MainS23GalaxyBackgroundStoreActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public final void sendPick(String name, File packDir) {
        File back = new File(packDir, name + "_back.png");
        File front = new File(packDir, name + "_front.png");
        File thumbDir = new File(getExternalFilesDir(null), "doubleexposure_store_thumb");
        File thumb = new File(thumbDir, name + ".png");
        try {
            // The thumbnail is made once per pack and reused on later picks.
            if (!thumb.exists()) {
                thumbDir.mkdirs();
                Bitmap backBitmap = BitmapFactory.decodeFile(back.getAbsolutePath());
                // 120 px wide, with the height keeping the aspect ratio: a 1080x1920 back gives
                // 120 * 1920 / 1080 = 213 by integer division, and Math.max keeps a very wide
                // picture from giving height 0.
                Bitmap thumbBitmap = Bitmap.createScaledBitmap(backBitmap, 120, Math.max(1, 120 * backBitmap.getHeight() / backBitmap.getWidth()), true);
                FileOutputStream stream = new FileOutputStream(thumb);
                thumbBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                stream.close();
            }
        } catch (Exception e) {
            // A failure while decoding, scaling or writing the thumbnail ends the pick with a
            // toast, so no broadcast goes out without a thumbnail.
            ToastUtil.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent("click_bg_store_item");
        // setPackage limits the broadcast to receivers in this app.
        intent.setPackage(getPackageName());
        intent.putExtra("bg_store_thumb_path", thumb.getAbsolutePath());
        intent.putExtra("bg_store_back_path", back.getAbsolutePath());
        // The front path is added only for two-layer packs, so receivers read its absence as a
        // single-layer pack.
        if (front.exists()) {
            intent.putExtra("bg_store_front_path", front.getAbsolutePath());
        }
        sendBroadcast(intent);
        // Closing after the broadcast returns to the exposure screen.
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any fetch still tagged with this activity from pickPack.
        OkGo.getInstance().cancelTag(this);
    }
}
