package com;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;

/** Requests the app starts from its screens. */
public final class InstabderBase {
    private InstabderBase() {
    }

    /**
     * Saves the image at url to the shared Pictures folder through the system download service,
     * titled and named after the user it belongs to. Callable off the main thread; does nothing
     * without a url.
     */
    public static void makeRequest(String url, String username, Context context) {
        if (url == null) return;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
            .setTitle(username)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES,
                username + "." + (extension.isEmpty() ? "jpg" : extension));
        ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }
}
