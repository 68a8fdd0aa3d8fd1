// Stand-in for ExoPlayer's offline DownloadService (not served).
package com.google.android.exoplayer2.offline;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public abstract class DownloadService extends Service {

    // lives with the process, not the service
    public static final DownloadManager MANAGER = new DownloadManager();

    public static void start(Context context, Class<? extends DownloadService> clazz) {
        context.startService(new Intent(context, clazz));
    }

    public static void startForeground(Context context, Class<? extends DownloadService> clazz) {
        context.startForegroundService(new Intent(context, clazz));
    }

    /**
     * Returns null, whereas ExoPlayer's DownloadService throws UnsupportedOperationException from
     * onBind.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
