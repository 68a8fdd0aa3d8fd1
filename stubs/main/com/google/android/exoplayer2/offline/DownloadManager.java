// Stand-in for ExoPlayer's offline DownloadManager (not served): fetches an HLS playlist (a master
// list's first variant) and its segments into folder/<hash of url>/, index.m3u8 naming the local ones.
package com.google.android.exoplayer2.offline;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadManager {

    public interface Listener {
        /**
         * Listeners get no arguments here, whereas ExoPlayer's Listener callbacks receive the
         * manager and the changed Download.
         */
        void onDownloadsChanged();
    }

    private final List<Listener> listeners = new ArrayList<>();
    private final Map<File, Thread> running = new HashMap<>();
    public File folder;

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /**
     * Unlike ExoPlayer's DownloadManager, which queues DownloadRequests under requirements,
     * retries failures and records them in a download index, this starts a plain thread per url at
     * once and keeps only the folder.
     */
    public synchronized void add(final Uri uri) {
        final File dir = dir(uri);
        dir.mkdirs();
        Thread t = new Thread() {
            @Override
            public void run() {
                try {
                    get(new URL(uri.toString()), dir);
                } catch (IOException e) {
                    // failed: kept until removed
                }
                synchronized (DownloadManager.this) {
                    if (running.remove(dir, this)) {
                        changed();
                    }
                }
            }
        };
        running.put(dir, t);
        t.start();
    }

    // stops, deletes; false if none
    public synchronized boolean remove(Uri uri) {
        File dir = dir(uri);
        if (!dir.exists()) {
            return false;
        }
        running.remove(dir);
        for (File f : dir.listFiles()) {
            f.delete();
        }
        dir.delete();
        changed();
        return true;
    }

    private void get(URL url, File dir) throws IOException {
        String text = new String(read(url));
        boolean master = text.contains("#EXT-X-STREAM-INF");
        StringBuilder local = new StringBuilder();
        int n = 0;
        for (String line : text.split("\r?\n")) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                URL u = new URL(url, line);
                if (master) {
                    get(u, dir);
                    return;
                }
                line = n++ + ".ts";
                save(dir, line, read(u));
            }
            local.append(line).append('\n');
        }
        save(dir, "index.m3u8", local.toString().getBytes());
    }

    private static byte[] read(URL url) throws IOException {
        try (InputStream in = url.openStream()) {
            return in.readAllBytes();
        }
    }

    private synchronized void save(File dir, String name, byte[] b) throws IOException {
        if (running.get(dir) != Thread.currentThread()) {
            throw new IOException("removed");
        }
        Files.write(new File(dir, name).toPath(), b);
    }

    private File dir(Uri uri) {
        return new File(folder, Integer.toHexString(uri.toString().hashCode()));
    }

    private void changed() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (Listener l : new ArrayList<>(listeners)) {
                    l.onDownloadsChanged();
                }
            }
        });
    }
}
