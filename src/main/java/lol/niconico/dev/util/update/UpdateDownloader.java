/*
 * Queues an APK download through the system DownloadManager, then looks the job up by its returned
 * id to report its local URI or status. One lazily created instance holds the DownloadManager, and
 * enqueueDownload supplies the id both query methods need.
 */
package lol.niconico.dev.util.update;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

public class UpdateDownloader {

	private static UpdateDownloader instance;

	private DownloadManager downloadManager;
	private Context appContext;

	private UpdateDownloader(Context context) {
		downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		appContext = context.getApplicationContext();
	}

	/**
	 * Only the first call's context is used; later calls return the same instance whatever context
	 * they pass.
	 */
	public static UpdateDownloader getInstance(Context context) {
		if (instance == null) {
			instance = new UpdateDownloader(context);
		}
		return instance;
	}

	public long enqueueDownload(String url, String title, String description) {
		DownloadManager.Request req = new DownloadManager.Request(Uri.parse(url));
		req.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
				| DownloadManager.Request.NETWORK_MOBILE);
		req.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		// Every download is written under the same fixed file name in the public Downloads
		// directory.
		req.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "niconicodevupdate.apk");
		req.setTitle(title);
		req.setDescription(description);
		req.setMimeType("application/vnd.android.package-archive");
		return downloadManager.enqueue(req);
	}

	public DownloadManager getDownloadManager() {
		return downloadManager;
	}

	public String getLocalUri(long id) {
		DownloadManager.Query q = new DownloadManager.Query().setFilterById(id);
		Cursor cursor = downloadManager.query(q);
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					return cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI));
				}
			} finally {
				cursor.close();
			}
		}
		// Null covers both a null cursor and an id with no matching row.
		return null;
	}

	public int getDownloadStatus(long id) {
		DownloadManager.Query q = new DownloadManager.Query().setFilterById(id);
		Cursor cursor = downloadManager.query(q);
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					return cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
				}
			} finally {
				cursor.close();
			}
		}
		// -1 marks an unknown id or a null cursor, and differs from every positive DownloadManager
		// status constant.
		return -1;
	}
}
