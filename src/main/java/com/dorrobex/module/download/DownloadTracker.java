package com.dorrobex.module.download;

import android.app.Activity;
import android.net.Uri;

public class DownloadTracker {

    public interface Listener {
        void onDownloadsChanged();
    }

    public void addListener(Listener listener) {
    }

    public void toggleDownload(Activity activity, String name, Uri uri, String extension) {
    }
}
