// Stand-in for the host engine's call context: one page call's arguments and its callback.
package com.uzmap.pkg.uzcore.uzmodule;

import com.uzmap.pkg.uzcore.UZWebView;

import org.json.JSONArray;
import org.json.JSONObject;

public class UZModuleContext {

    /** Where the results of the call go (the page's callback). */
    public interface Callback {
        void onResult(JSONObject ret);
    }

    private final JSONObject args;
    private final UZWebView webView;
    private final Callback callback;
    private boolean deleted;

    public UZModuleContext(JSONObject args, UZWebView webView, Callback callback) {
        this.args = args;
        this.webView = webView;
        this.callback = callback;
    }

    public int optInt(String name, int def) {
        return args.optInt(name, def);
    }

    public long optLong(String name, long def) {
        return args.optLong(name, def);
    }

    public double optDouble(String name, double def) {
        return args.optDouble(name, def);
    }

    public boolean optBoolean(String name, boolean def) {
        return args.optBoolean(name, def);
    }

    public String optString(String name, String def) {
        return args.optString(name, def);
    }

    public JSONObject optJSONObject(String name) {
        return args.optJSONObject(name);
    }

    public JSONArray optJSONArray(String name) {
        return args.optJSONArray(name);
    }

    public JSONObject asJSONObject() {
        return args;
    }

    /** widget://a/b is the file a/b in the widget folder; other paths stay as they are. */
    public String makeRealPath(String path) {
        if (path != null && path.startsWith("widget://")) {
            return webView.getWidgetPath() + "/" + path.substring("widget://".length());
        }
        return path;
    }

    /** After a result with delete set, the callback is gone and later results are dropped. */
    public void success(JSONObject ret, boolean delete) {
        if (deleted) {
            return;
        }
        deleted = delete;
        callback.onResult(ret);
    }
}
