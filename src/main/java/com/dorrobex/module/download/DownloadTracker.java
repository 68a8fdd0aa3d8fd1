/*
 * Thin front over the shared download manager: listeners pass straight through, and a download is
 * toggled by trying removal first.
 */
package com.dorrobex.module.download;

import static com.google.android.exoplayer2.offline.DownloadService.MANAGER;

import android.app.Activity;
import android.net.Uri;

import com.google.android.exoplayer2.offline.DownloadManager;

public class DownloadTracker {

    public interface Listener extends DownloadManager.Listener {
    }

    public void addListener(Listener listener) {
        MANAGER.addListener(listener);
    }

    public void removeListener(Listener listener) {
        MANAGER.removeListener(listener);
    }

    public void toggleDownload(Activity activity, String name, Uri uri, String extension) {
        // A false result from remove is taken as not present, so the uri is added instead.
        if (!MANAGER.remove(uri)) {
            MANAGER.add(uri);
        }
    }

    public void removeDownload(Uri uri) {
        MANAGER.remove(uri);
    }
}
