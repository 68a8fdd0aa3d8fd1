package com.dorrobex.module.tiny.cache;

import android.content.Context;

public class ProxyVideoCacheManager {

    public static void clearAllCache(Context context) {
    }
}
