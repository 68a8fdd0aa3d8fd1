package com.dorrobex.module.download;

import android.content.Context;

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
    }

    public DownloadTracker getDownloadTracker() {
        return tracker;
    }
}
