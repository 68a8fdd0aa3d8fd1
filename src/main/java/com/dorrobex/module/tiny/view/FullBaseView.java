package com.dorrobex.module.tiny.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.FrameLayout;

import com.dorrobex.module.tiny.bean.VideoInfoModel;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class FullBaseView extends FrameLayout {

    public interface OnActionListener {
        void onClick(JSONObject ret);
    }

    public FullBaseView(Context context) {
        super(context);
    }

    public abstract void setOnActionListener(OnActionListener listener);

    public abstract void setData(UZModuleContext ctx, boolean isLive);

    public abstract void hongbaoAction(int action);

    public abstract void updateDataAtIndex(int index, String url);

    public abstract void setHBProgress(int progress);

    public abstract void addComponent(JSONObject data, UZModuleContext ctx) throws JSONException;

    public abstract void addStyle(JSONObject data, UZModuleContext ctx) throws JSONException;

    public abstract void updateStyles(JSONArray styles, UZModuleContext ctx) throws JSONException;

    public abstract void updateUserInfo(JSONObject userInfo);

    public abstract void addDataAfter(List<VideoInfoModel> list);

    public abstract void addDataBefore(List<VideoInfoModel> list);

    public abstract void stopFresh();

    public abstract void next();

    public abstract void prev();

    public abstract void playIndex(int index);

    public abstract void start();

    public abstract void pause();

    public abstract void replay();

    public abstract void stop();

    public abstract void seekTo(long position);

    public abstract long getDuration();

    public abstract long getCurrentPosition();

    public abstract int[] getVideoSize();

    public abstract JSONObject getCurrentItem();

    public abstract Bitmap doScreenShot();

    public abstract boolean isFull();

    public abstract void startFullScreen();

    public abstract void stopFullScreen();

    public abstract void setVolume(float volume);

    public abstract void setMuted(boolean muted);

    public abstract void setSpeed(float speed);
}
