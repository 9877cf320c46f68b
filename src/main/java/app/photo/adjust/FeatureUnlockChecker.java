package app.photo.adjust;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;

import java.io.File;

import app.net.result.HttpResult;
import app.util.FileUtil;
import app.util.ZipUtils;

/**
 * The body screen's downloadable tattoo packs (constellation, coloured, abs): where each is kept,
 * whether it is complete, and the zip download that fills its folder.
 */
public final class FeatureUnlockChecker {
    /**
     * Same order as packageTags: index i of each names the same pack.
     */
    public static final String[] packageUrls = {
            "https://asset-host.example/body/constellation.zip",
            "https://asset-host.example/body/coloredtattoo.zip",
            "https://asset-host.example/body/bodyabs.zip"
    };
    public static final String[] packageTags = {"constellation", "gorgeous", "abs"};

    private FeatureUnlockChecker() {
    }

    /**
     * What a pack download reports, on the main thread.
     */
    public interface DownloadListener {
        void onStart();

        void onProgress(float fraction);

        void onSuccess();

        void onError();
    }

    public static String getConstellationDir(Context context) {
        return new File(context.getFilesDir(), "tattoos/constellation").getAbsolutePath();
    }

    public static String getGorgeousDir(Context context) {
        return new File(context.getFilesDir(), "tattoos/gorgeous").getAbsolutePath();
    }

    public static String getAbsDir(Context context) {
        return new File(context.getFilesDir(), "tattoos/abs").getAbsolutePath();
    }

    /**
     * A pack counts as there once its folder holds all its pictures (24, 20 and 18).
     */
    public static boolean isConstellationDownloaded(Context context) {
        // An exact count: a partial unpack, or any extra file in the folder, counts as not
        // downloaded, so the pack is offered again.
        return FileUtil.listFiles(getConstellationDir(context)).size() == 24;
    }

    public static boolean isGorgeousDownloaded(Context context) {
        return FileUtil.listFiles(getGorgeousDir(context)).size() == 20;
    }

    public static boolean isAbsDownloaded(Context context) {
        return FileUtil.listFiles(getAbsDir(context)).size() == 18;
    }

    /**
     * Downloads the pack's zip into dir, unpacks it there and removes the zip.
     */
    public static void download(Context context, String url, final String dir, final String fileName, String tag,
                                final DownloadListener listener, Object owner) {
        // Called before the request starts, so the spinner shows at once.
        listener.onStart();
        // The tag lets DownloadManager stop this request; a cancel ends in onError.
        OkGo.<File>get(url).tag(tag).execute(new FileCallback(dir, fileName) {
            @Override
            public void onSuccess(HttpResult<File> response) {
                try {
                    ZipUtils.unzip(response.data.getAbsolutePath(), dir);
                    // The zip is removed only after a full unpack.
                    response.data.delete();
                    listener.onSuccess();
                } catch (Exception e) {
                    listener.onError();
                }
            }

            @Override
            public void onError(HttpResult<File> response) {
                // Drops any partial zip so a retry starts clean.
                new File(dir, fileName).delete();
                listener.onError();
            }

            @Override
            public void downloadProgress(Progress progress) {
                listener.onProgress(progress.fraction);
            }
        });
    }
}
