/*
 * Singleton that holds one DownloadTracker; setContext points the shared manager's download folder
 * at filesDir/downloads.
 */
package com.dorrobex.module.download;

import android.content.Context;

import com.google.android.exoplayer2.offline.DownloadService;

import java.io.File;

public class DownloadMgr {

    private static DownloadMgr sInstance;
    private final DownloadTracker tracker = new DownloadTracker();

    public static synchronized DownloadMgr getInstance() {
        if (sInstance == null) {
            sInstance = new DownloadMgr();
        }
        return sInstance;
    }

    public void setContext(Context context) {
        // The folder lives on a static manager, so every caller shares the last value set.
        DownloadService.MANAGER.folder = new File(context.getFilesDir(), "downloads");
    }

    public DownloadTracker getDownloadTracker() {
        return tracker;
    }
}
