package lol.niconico.dev.util.update;

import android.content.Context;

public class UpdateUtils {

    /**
     * Queues the apk in DownloadManager; ApkInstallReceiver installs it when it is complete.
     */
    public static void download(Context context, String url, String title) {
        UpdateDownloader.getInstance(context).enqueueDownload(url, title, title);
    }
}
