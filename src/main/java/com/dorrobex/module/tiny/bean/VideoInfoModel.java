/*
 * Plain holder for one playlist item as parsed from the page's data, with a JSON form for
 * reporting it back. Only url can change after construction.
 */
package com.dorrobex.module.tiny.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One item of a player's data list.
 */
public class VideoInfoModel {

    private String title;
    private String thumb;
    private String url;
    /**
     * Not written to the JSON form.
     */
    private boolean checked;
    private int screenScale;
    /**
     * Kept as a string, as the page sent it.
     */
    private String index;
    private String vid;
    private String uid;

    public VideoInfoModel(String title, String thumb, String url, boolean checked, int screenScale, String index, String vid, String uid) {
        this.title = title;
        this.thumb = thumb;
        this.url = url;
        this.checked = checked;
        this.screenScale = screenScale;
        this.index = index;
        this.vid = vid;
        this.uid = uid;
    }

    public String getTitle() {
        return title;
    }

    public String getThumb() {
        return thumb;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getScreenScale() {
        return screenScale;
    }

    public String getIndex() {
        return index;
    }

    public String getVid() {
        return vid;
    }

    public String getUid() {
        return uid;
    }

    /** The item as the page gave it, for getInfo. */
    public JSONObject toJSONObject() {
        JSONObject o = new JSONObject();
        // checked is left out, and a null field adds no key because put with null removes the
        // name.
        try {
            o.put("title", title);
            o.put("thumb", thumb);
            o.put("url", url);
            o.put("screenScale", screenScale);
            o.put("index", index);
            o.put("vid", vid);
            o.put("uid", uid);
        } catch (JSONException e) {

        }
        return o;
    }
}
