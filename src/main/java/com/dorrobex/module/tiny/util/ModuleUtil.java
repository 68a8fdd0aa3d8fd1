/*
 * Turns the page's data array into VideoInfoModel lists for the player views, and encodes bitmaps
 * for return to the page. All three list getters run the same parse.
 */
package com.dorrobex.module.tiny.util;

import android.graphics.Bitmap;
import android.util.Base64;

import com.dorrobex.module.tiny.bean.VideoInfoModel;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ModuleUtil {

    /**
     * The page's "data" list as items. widget:// urls become real paths.
     */
    public static List<VideoInfoModel> getfixdList(UZModuleContext ctx) {
        List<VideoInfoModel> list = new ArrayList<VideoInfoModel>();
        JSONArray data = ctx.optJSONArray("data");
        // A missing data key gives an empty list, not null.
        if (data == null) {
            return list;
        }
        for (int i = 0; i < data.length(); i++) {
            JSONObject info = data.optJSONObject(i);
            // Entries that aren't objects are skipped, so list positions can differ from the
            // array's.
            if (info == null) {
                continue;
            }
            String url = info.optString("url", "");
            // Any url beginning "widget" is resolved to a real path; others pass unchanged.
            if (url.startsWith("widget")) {
                url = ctx.makeRealPath(url);
            }
            // Missing fields become "" or 0, and checked always starts false.
            list.add(new VideoInfoModel(info.optString("title", ""), info.optString("thumb", ""), url, false,
                    info.optInt("screenScale", 0), info.optString("index", ""), info.optString("vid", ""), info.optString("uid", "")));
        }
        return list;
    }

    public static List<VideoInfoModel> getdbList(UZModuleContext ctx) {
        return getfixdList(ctx);
    }

    public static List<VideoInfoModel> getdbzList(UZModuleContext ctx) {
        return getfixdList(ctx);
    }

    /** The bitmap as PNG, in base64. */
    public static String base64String(Bitmap bitmap) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality is ignored for PNG, which is lossless.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // NO_WRAP gives one line with no line breaks.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
