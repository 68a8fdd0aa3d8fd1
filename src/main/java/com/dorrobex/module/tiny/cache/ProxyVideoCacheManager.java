/*
 * Caches whole remote video files on disk for repeat playback. playUrl returns the local copy once
 * one exists. Otherwise it starts at most one background download per url, while playback streams
 * the url itself.
 */
package com.dorrobex.module.tiny.cache;

import android.content.Context;

import java.io.*;
import java.net.URL;
import java.util.*;

// Whole files in cacheDir/video-cache, named by the url's hash; m3u8 is not cached.
public class ProxyVideoCacheManager {

    /**
     * Urls being downloaded; add returning false keeps a second thread from starting for the same
     * url.
     */
    private static final Set<String> fetching = Collections.synchronizedSet(new HashSet<String>());

    // the cached copy when complete, else the url (and a background fetch)
    public static String playUrl(Context context, final String url) {
        // Named by hashCode, so distinct urls with the same hash share one file.
        final File f = new File(context.getCacheDir(), "video-cache/" + url.hashCode());
        // Only the final name counts; a .tmp still being written is never returned.
        if (f.exists()) {
            return f.getPath();
        }
        // Only urls starting with "http" and not naming an .m3u8 are fetched.
        if (url.startsWith("http") && !url.contains(".m3u8") && fetching.add(url)) {
            new Thread() {
                @Override
                public void run() {
                    fetch(url, f);
                }
            }.start();
        }
        return url;
    }

    // into a .tmp, renamed when complete
    private static void fetch(String url, File f) {
        File tmp = new File(f + ".tmp");
        f.getParentFile().mkdirs();
        try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(tmp)) {
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) {
                out.write(b, 0, n);
            }
        } catch (IOException e) {
            tmp.delete();
        }
        tmp.renameTo(f);
        // Removed last, so a later call can fetch the url again if no file appeared.
        fetching.remove(url);
    }

    public static void clearAllCache(Context context) {
        // listFiles returns null when the directory is missing, hence the check.
        File[] files = new File(context.getCacheDir(), "video-cache").listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }
}
