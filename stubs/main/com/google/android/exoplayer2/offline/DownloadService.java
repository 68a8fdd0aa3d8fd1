// Stand-in for ExoPlayer's offline DownloadService (not served).
package com.google.android.exoplayer2.offline;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public abstract class DownloadService extends Service {

    public static void start(Context context, Class<? extends DownloadService> clazz) {
    }

    public static void startForeground(Context context, Class<? extends DownloadService> clazz) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
