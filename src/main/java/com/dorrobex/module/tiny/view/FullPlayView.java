package com.dorrobex.module.tiny.view;

import android.content.Context;
import android.graphics.Bitmap;

import com.dorrobex.module.tiny.bean.VideoInfoModel;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FullPlayView extends FullBaseView {

    public FullPlayView(Context context) {
        super(context);
    }

    @Override
    public void setOnActionListener(OnActionListener listener) {
    }

    @Override
    public void setData(UZModuleContext ctx, boolean isLive) {
    }

    @Override
    public void hongbaoAction(int action) {
    }

    @Override
    public void updateDataAtIndex(int index, String url) {
    }

    @Override
    public void setHBProgress(int progress) {
    }

    @Override
    public void addComponent(JSONObject data, UZModuleContext ctx) throws JSONException {
    }

    @Override
    public void addStyle(JSONObject data, UZModuleContext ctx) throws JSONException {
    }

    @Override
    public void updateStyles(JSONArray styles, UZModuleContext ctx) throws JSONException {
    }

    @Override
    public void updateUserInfo(JSONObject userInfo) {
    }

    @Override
    public void addDataAfter(List<VideoInfoModel> list) {
    }

    @Override
    public void addDataBefore(List<VideoInfoModel> list) {
    }

    @Override
    public void stopFresh() {
    }

    @Override
    public void next() {
    }

    @Override
    public void prev() {
    }

    @Override
    public void playIndex(int index) {
    }

    @Override
    public void start() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void replay() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void seekTo(long position) {
    }

    @Override
    public long getDuration() { return 0;
    }

    @Override
    public long getCurrentPosition() { return 0;
    }

    @Override
    public int[] getVideoSize() { return new int[]{0, 0};
    }

    @Override
    public JSONObject getCurrentItem() { return null;
    }

    @Override
    public Bitmap doScreenShot() { return null;
    }

    @Override
    public boolean isFull() { return false;
    }

    @Override
    public void startFullScreen() {
    }

    @Override
    public void stopFullScreen() {
    }

    @Override
    public void setVolume(float volume) {
    }

    @Override
    public void setMuted(boolean muted) {
    }

    @Override
    public void setSpeed(float speed) {
    }
}
