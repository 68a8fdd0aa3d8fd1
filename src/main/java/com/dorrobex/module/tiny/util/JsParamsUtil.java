/*
 * Singleton helper whose methods each reread rect from the call context, so any of them can be
 * called alone and in any order.
 */
package com.dorrobex.module.tiny.util;

import android.content.Context;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;

import org.json.JSONObject;

/**
 * Reads the page's rect {x, y, w, h} (dp) as pixels. x and y default to 0, w and h to the window's
 * size.
 */
public class JsParamsUtil {

    private static JsParamsUtil sInstance;

    public static synchronized JsParamsUtil getInstance() {
        if (sInstance == null) {
            sInstance = new JsParamsUtil();
        }
        return sInstance;
    }

    private JSONObject rect(UZModuleContext ctx) {
        JSONObject rect = ctx.optJSONObject("rect");
        // A missing rect acts as an empty one, so every field takes its default.
        return rect == null ? new JSONObject() : rect;
    }

    public int x(UZModuleContext ctx) {
        return UZUtility.dipToPix(rect(ctx).optInt("x", 0));
    }

    public int y(UZModuleContext ctx) {
        return UZUtility.dipToPix(rect(ctx).optInt("y", 0));
    }

    public int w(UZModuleContext ctx, Context context) {
        JSONObject rect = rect(ctx);
        if (rect.has("w")) {
            // A present but non-numeric w reads as 0.
            return UZUtility.dipToPix(rect.optInt("w"));
        }
        // Already in pixels, so not converted.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public int h(UZModuleContext ctx, Context context) {
        JSONObject rect = rect(ctx);
        if (rect.has("h")) {
            return UZUtility.dipToPix(rect.optInt("h"));
        }
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
