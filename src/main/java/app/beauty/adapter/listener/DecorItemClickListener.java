/*
 * Handles a tap on a decor item. Positions 0 to 2 are always open, and all positions are open when
 * the package name passes any of the variant checks. Other taps send a "show_prime_view"
 * broadcast. An open item is taken from bundled assets if it has one, or from an earlier download.
 * Failing both, it is downloaded, and DecorDownloadCallback drives the row while the download
 * runs. Adapter type 4 to 8 picks the category (eyelash, eye shadow, contacts, eyebrow, blush) for
 * the local path and for the download URL, folder and file name.
 */
package app.beauty.adapter.listener;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.camera.iphone11.pro.R;
import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterShop;

import app.beauty.editor.ui.data.DecorResources;
import image.beauty.com.imagebeauty.adapter.BeautyDecorAdapter;
import app.common.config.AppConfig;
import app.common.base.toast.ToastUtil;
import app.common.base.variant.AppVariant;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class DecorItemClickListener implements View.OnClickListener {

    public final BeautyDecorAdapter adapter;
    public final Context context;
    public final BeautyDecorAdapter.DecorViewHolder holder;
    /**
     * Indexes the adapter's asset list and every DecorResources URL and file-name array, so it
     * must lie within each array it reaches.
     */
    public final int position;

    public DecorItemClickListener(BeautyDecorAdapter beautyDecorAdapter, int i, Context context, BeautyDecorAdapter.DecorViewHolder holder) {
        this.adapter = beautyDecorAdapter;
        this.position = i;
        this.context = context;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // Stays null when the asset cannot be opened, and applyDecor then receives a null bitmap.
        Bitmap bitmap = null;
        String assetsPath;
        // Items after the third are locked unless the package is one of the unlocked variants.
        if (AppVariant.isProPackage(adapter.fragment.getContext().getPackageName()) || AppVariant.isPremiumPackage(adapter.fragment.getContext().getPackageName()) || AppVariant.isPaidPackage(adapter.fragment.getContext().getPackageName()) || AppVariant.isFullPackage(adapter.fragment.getContext().getPackageName()) || this.position <= 2) {
            // Assets are checked before downloads, so an item that ships in assets never starts a
            // network fetch.
            if (adapter.isAssetItem(position)) {
                BeautyDecorAdapter beautyDecorAdapter = this.adapter;
                // The selection moves and the whole list redraws before decoding starts, so the
                // highlight changes even if decoding fails.
                beautyDecorAdapter.selectedPosition = position;
                beautyDecorAdapter.notifyDataSetChanged();
                assetsPath = adapter.assetPaths.get(position);
                BeautyDecorAdapter adapter = this.adapter;
                int i = this.position;
                try {
                    // The file is read through the fragment's AssetManager, and any IOException
                    // leaves bitmap null.
                    InputStream stream = adapter.fragment.getResources().getAssets().open(assetsPath);
                    Bitmap decoded = BitmapFactory.decodeStream(stream);
                    stream.close();
                    bitmap = decoded;
                } catch (IOException ignored) {
                }
                BeautyDecorAdapter.applyDecor(adapter, i, bitmap, assetsPath);
            } else if (this.adapter.isDownloaded(this.context, this.position)) {
                BeautyDecorAdapter beautyDecorAdapter = this.adapter;
                beautyDecorAdapter.selectedPosition = this.position;
                beautyDecorAdapter.notifyDataSetChanged();
                BeautyDecorAdapter decorAdapter = this.adapter;
                Context context = this.context;
                String filePath = null;
                // This mapping matches the one in DecorDownloadCallback.onSuccess, so the file
                // read here is the one written by that download.
                switch (decorAdapter.type) {
                    case 4:
                        filePath = DecorResources.eyeLashPath(context, this.position);
                        break;
                    case 5:
                        filePath = DecorResources.eyeShadowPath(context, this.position);
                        break;
                    case 6:
                        filePath = DecorResources.contactsPath(context, this.position);
                        break;
                    case 7:
                        filePath = DecorResources.eyeBrowPath(context, this.position);
                        break;
                    case 8:
                        filePath = DecorResources.blushPath(context, this.position);
                        break;
                }
                BeautyDecorAdapter.applyDecor(this.adapter, this.position, BitmapFactory.decodeFile(filePath), filePath);
            } else {
                BeautyDecorAdapter decorAdapter = this.adapter;
                Context context = this.context;
                BeautyDecorAdapter.DecorViewHolder holder = this.holder;
                int i = this.position;
                // With no network the row is put back to idle (icon shown, spinner stopped,
                // background cleared) and a toast is shown; no download is attempted.
                if (!AppConfig.isNetworkAvailable(context)) {
                    holder.downloadIcon.setVisibility(View.VISIBLE);
                    holder.loadingView.stop();
                    try {
                        holder.contentView.setBackgroundResource(0);
                    } catch (Exception ignored) {
                    }
                    ToastUtil.createToast(context, context.getResources().getText(R.string.no_network_tip), 0).show();
                } else {
                    String url;
                    String saveDir;
                    String fileName;
                    String itemName;
                    // Each category gives a URL, a folder made of the app files dir, downloadDir
                    // and the category name, a file name and an item name. Contacts has its own
                    // file-name array; the other categories share fileNames. Example: type 5 at
                    // position 3 uses eyeShadowUrls[3], folder <filesDir><downloadDir>/EyeShadow
                    // and fileNames[3].
                    switch (decorAdapter.type) {
                        case 4:
                            url = DecorResources.eyeLashUrls[i];
                            saveDir = context.getFilesDir() + DecorResources.downloadDir + File.separator + "EyeLash";
                            fileName = DecorResources.fileNames[i];
                            itemName = DecorResources.buildItemName("EyeLash", i);
                            break;
                        case 5:
                            url = DecorResources.eyeShadowUrls[i];
                            saveDir = context.getFilesDir() + DecorResources.downloadDir + File.separator + "EyeShadow";
                            fileName = DecorResources.fileNames[i];
                            itemName = DecorResources.buildItemName("EyeShadow", i);
                            break;
                        case 6:
                            url = DecorResources.contactsUrls[i];
                            saveDir = context.getFilesDir() + DecorResources.downloadDir + File.separator + "Contacts";
                            fileName = DecorResources.contactsFileNames[i];
                            itemName = DecorResources.buildItemName("Contacts", i);
                            break;
                        case 7:
                            url = DecorResources.eyeBrowUrls[i];
                            saveDir = context.getFilesDir() + DecorResources.downloadDir + File.separator + "EyeBrow";
                            fileName = DecorResources.fileNames[i];
                            itemName = DecorResources.buildItemName("EyeBrow", i);
                            break;
                        case 8:
                            url = DecorResources.blushUrls[i];
                            saveDir = context.getFilesDir() + DecorResources.downloadDir + File.separator + "Blush";
                            fileName = DecorResources.fileNames[i];
                            itemName = DecorResources.buildItemName("Blush", i);
                            break;
                        // Unknown types null all four values, so the check below fails and the
                        // error toast is shown instead.
                        default:
                            url = null;
                            saveDir = null;
                            fileName = null;
                            itemName = null;
                            break;
                    }
                    if (url != null && saveDir != null && fileName != null && itemName != null) {
                        File file = new File(saveDir);
                        // The category folder is created first so the download has a directory to
                        // write into.
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        // The callback gets the same holder and position, so the tapped row shows
                        // the progress and receives the result.
                        FilterShop.download(context, url, saveDir, fileName, itemName, new DecorDownloadCallback(decorAdapter, holder, i, context), decorAdapter.fragment.getActivity());
                    } else {
                        if (context != null) {
                            ToastUtil.createToast(context, context.getResources().getText(R.string.error), 0).show();
                        }
                        holder.downloadIcon.setVisibility(View.VISIBLE);
                        holder.loadingView.stop();
                        try {
                            holder.contentView.setBackgroundResource(0);
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
            switch (adapter.type) {
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                    adapter.fragment.getContext();
                    String.valueOf(position + 1);
                    boolean debug = AppConfig.isDebug;
                    break;
                default:
                    break;
            }
        } else {
            // setPackage limits the broadcast to receivers inside this app.
            Intent intent = new Intent("show_prime_view");
            intent.setPackage(this.adapter.fragment.getContext().getPackageName());
            this.adapter.fragment.getContext().sendBroadcast(intent);
        }
    }
}
