// Stand-in for the player library's exo media source helper (not served): owns the exo cache folder.
package com.ox.player.exo;

import android.content.Context;

import java.io.File;

public class ExoMediaSourceHelper {

    private static ExoMediaSourceHelper sInstance;
    private final File cacheDir;

    private ExoMediaSourceHelper(Context context) {
        cacheDir = new File(context.getApplicationContext().getCacheDir(), "exo-cache");
    }

    public static synchronized ExoMediaSourceHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ExoMediaSourceHelper(context);
        }
        return sInstance;
    }

    public void clearCache() {
        delete(cacheDir);
    }

    private static void delete(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                delete(c);
            }
        }
        f.delete();
    }
}
