package com.dorrobex.module.tiny.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.FrameLayout;

import com.dorrobex.module.tiny.bean.VideoInfoModel;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FixdPlayView extends FrameLayout {

    public FixdPlayView(Context context) {
        super(context);
    }

    public void setCacheEnabled(boolean enabled) {
    }

    public void setPlayData(UZModuleContext ctx, UZModuleContext listener, boolean isLive, int radius) {
    }

    public void updateData(int index, VideoInfoModel model) {
    }

    public void updateAll(List<VideoInfoModel> list) {
    }

    public void addComponent(JSONObject data, UZModuleContext ctx) throws JSONException {
    }

    public void next() {
    }

    public void prev() {
    }

    public void playIndex(int index) {
    }

    public void start() {
    }

    public void pause() {
    }

    public void replay(boolean resetPosition) {
    }

    public void release() {
    }

    public void clean() {
    }

    public void seekTo(long position) {
    }

    public long getDuration() {
        return 0;
    }

    public long getCurrentPosition() {
        return 0;
    }

    public int[] getVideoSize() {
        return new int[]{0, 0};
    }

    public JSONObject getCurrentItem() {
        return null;
    }

    public Bitmap doScreenShot() {
        return null;
    }

    public boolean isFullScreen() {
        return false;
    }

    public void enterFullScreen() {
    }

    public void exitFullScreen() {
    }

    public void setVolume(float left, float right) {
    }

    public void setMute(boolean mute) {
    }

    public void setSpeed(float speed) {
    }

    public float getSpeed() {
        return 1f;
    }

    public boolean isLock() {
        return false;
    }

    public void addDanmaku(String text, boolean isSelf) {
    }

    public void addVipView() {
    }

    public void removeVipView() {
    }
}
