package com.dorrobex.module.tiny.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrobex.module.tiny.bean.VideoInfoModel;
import com.dorrobex.module.tiny.util.ModuleUtil;
import com.ox.player.exo.player.VideoView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全屏竖向视频流: one VideoView plays the current item; a fling up/down moves between items.
 * Overlays: title, user info, style items, red packet, refresh mark, components.
 */
public abstract class FullBaseView extends FrameLayout {

    public interface OnActionListener {
        void onClick(JSONObject ret);
    }

    private OnActionListener mListener;
    private UZModuleContext mCtx;
    private List<VideoInfoModel> mList;
    private int mIndex;
    private boolean mLive;
    private int mProgress;
    private JSONObject mUserInfo;
    private final VideoView mVideo;
    private final LinearLayout mStyles;
    private final TextView mTitle, mUser, mHb, mFresh;
    private final GestureDetector mDetector;

    // Taps: user info 5, red packet 7, style item 6, component 3.
    private final OnClickListener mClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == mUser) {
                send(5, "userInfo", mUserInfo);
            } else if (v == mHb) {
                send(7, "progress", mProgress);
            } else {
                send(v.getParent() == mStyles ? 6 : 3, "id", v.getTag());
            }
        }
    };

    public FullBaseView(Context context) {
        super(context);
        mVideo = new VideoView(context);
        addView(mVideo);
        mVideo.setOnStateChangeListener(new VideoView.OnStateChangeListener() {
            @Override
            public void onPlayStateChanged(int state) {
                // 点播播完接着放下一条, 直播不动
                if (state == VideoView.STATE_PLAYBACK_COMPLETED && !mLive) {
                    playIndex(mIndex + 1);
                }
            }
        });
        mTitle = text("", Gravity.BOTTOM);
        mUser = text("", Gravity.TOP);
        mUser.setVisibility(GONE);
        mHb = text("红包 0%", Gravity.TOP | Gravity.RIGHT);
        mHb.setBackgroundColor(0xFFD32F2F);
        mHb.setVisibility(GONE);
        mFresh = text("刷新中…", Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        mFresh.setVisibility(GONE);
        mStyles = new LinearLayout(context);
        mStyles.setOrientation(LinearLayout.VERTICAL);
        addView(mStyles, new LayoutParams(-2, -2, Gravity.RIGHT | Gravity.CENTER_VERTICAL));
        mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (Math.abs(vy) > Math.abs(vx)) {
                    move(vy < 0 ? 1 : -1);
                }
                return true;
            }
        });
    }

    private TextView text(String s, int gravity) {
        TextView t = new TextView(getContext());
        t.setText(s);
        t.setTextColor(0xFFFFFFFF);
        t.setBackgroundColor(0xFF333333);
        t.setPadding(16, 8, 16, 8);
        t.setOnClickListener(mClick);
        if (gravity != 0) {
            addView(t, new LayoutParams(-2, -2, gravity));
        }
        return t;
    }

    // 图片放在文字上方; 读不到的图片不显示
    private void icon(TextView t, String path, UZModuleContext ctx) {
        Bitmap b = BitmapFactory.decodeFile(ctx.makeRealPath(path));
        if (b != null) {
            t.setCompoundDrawablesWithIntrinsicBounds(null, new BitmapDrawable(getResources(), b), null, null);
        }
    }

    private void send(int code, String key, Object value) {
        try {
            JSONObject ret = new JSONObject();
            ret.put("code", code);
            ret.put(key, value);
            mListener.onClick(ret);
        } catch (JSONException e) {

        }
    }

    // Children still get their clicks; the detector sees every event.
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        mDetector.onTouchEvent(ev);
        super.dispatchTouchEvent(ev);
        return true;
    }

    // 上滑到最后一条报 9, 第一条下滑显示刷新并报 8
    private void move(int d) {
        int i = mIndex + d;
        if (i < 0) {
            mFresh.setVisibility(VISIBLE);
            send(8, null, null);
        } else if (i >= mList.size()) {
            send(9, null, null);
        } else {
            playIndex(i);
        }
    }

    public void setOnActionListener(OnActionListener listener) {
        mListener = listener;
    }

    public void setData(UZModuleContext ctx, boolean isLive) {
        mCtx = ctx;
        mLive = isLive;
        mList = ModuleUtil.getdbList(ctx);
        playIndex(0);
    }

    // 1 显示, 2 隐藏, 其他切换
    public void hongbaoAction(int action) {
        boolean show = action == 1 || action != 2 && mHb.getVisibility() != VISIBLE;
        mHb.setVisibility(show ? VISIBLE : GONE);
    }

    public void updateDataAtIndex(int index, String url) {
        mList.get(index).setUrl(url);
        if (index == mIndex) {
            playIndex(index);
        }
    }

    public void setHBProgress(int progress) {
        mProgress = progress;
        mHb.setText("红包 " + progress + "%");
    }

    // Same id replaces; rect in dp.
    public void addComponent(JSONObject data, UZModuleContext ctx) throws JSONException {
        String id = data.optString("id", "");
        JSONObject r = data.getJSONObject("rect");
        removeView(findViewWithTag(id));
        TextView t = text(data.optString("text", ""), 0);
        t.setTag(id);
        icon(t, data.optString("image", ""), ctx);
        LayoutParams lp = new LayoutParams(UZUtility.dipToPix(r.getInt("w")), UZUtility.dipToPix(r.getInt("h")));
        lp.leftMargin = UZUtility.dipToPix(r.optInt("x", 0));
        lp.topMargin = UZUtility.dipToPix(r.optInt("y", 0));
        addView(t, lp);
    }

    public void addStyle(JSONObject data, UZModuleContext ctx) throws JSONException {
        String id = data.getString("id");
        if (mStyles.findViewWithTag(id) == null) {
            TextView t = text("", 0);
            t.setTag(id);
            mStyles.addView(t);
        }
        updateStyles(new JSONArray().put(data), ctx);
    }

    // Style items by id: text and icon.
    public void updateStyles(JSONArray styles, UZModuleContext ctx) throws JSONException {
        for (int i = 0; i < styles.length(); i++) {
            JSONObject s = styles.getJSONObject(i);
            TextView t = (TextView) mStyles.findViewWithTag(s.getString("id"));
            if (t != null) {
                t.setText(s.optString("text", t.getText().toString()));
                icon(t, s.optString("icon", ""), ctx);
            }
        }
    }

    public void updateUserInfo(JSONObject userInfo) {
        mUserInfo = userInfo;
        mUser.setText(userInfo.optString("name", ""));
        icon(mUser, userInfo.optString("avatar", ""), mCtx);
        mUser.setVisibility(VISIBLE);
    }

    public void addDataAfter(List<VideoInfoModel> list) {
        mList.addAll(list);
    }

    // 当前条目继续播放, 下标后移
    public void addDataBefore(List<VideoInfoModel> list) {
        mList.addAll(0, list);
        mIndex += list.size();
    }

    public void stopFresh() {
        mFresh.setVisibility(GONE);
    }

    public void next() {
        move(1);
    }

    public void prev() {
        move(-1);
    }

    public void playIndex(int index) {
        if (index >= 0 && index < mList.size()) {
            mIndex = index;
            VideoInfoModel m = mList.get(index);
            mTitle.setText(m.getTitle());
            mVideo.setUrl(m.getUrl());
            mVideo.start();
        }
    }

    public void start() {
        mVideo.start();
    }

    public void pause() {
        mVideo.pause();
    }

    public void replay() {
        mVideo.replay(true);
    }

    public void stop() {
        mVideo.release();
    }

    public void seekTo(long position) {
        mVideo.seekTo(position);
    }

    public long getDuration() {
        return mVideo.getDuration();
    }

    public long getCurrentPosition() {
        return mVideo.getCurrentPosition();
    }

    public int[] getVideoSize() {
        return mVideo.getVideoSize();
    }

    public JSONObject getCurrentItem() {
        return mIndex < mList.size() ? mList.get(mIndex).toJSONObject() : null;
    }

    public Bitmap doScreenShot() {
        return mVideo.doScreenShot();
    }

    public boolean isFull() {
        return mVideo.isFullScreen();
    }

    public void startFullScreen() {
        mVideo.startFullScreen();
    }

    public void stopFullScreen() {
        mVideo.stopFullScreen();
    }

    public void setVolume(float volume) {
        mVideo.setVolume(volume, volume);
    }

    public void setMuted(boolean muted) {
        mVideo.setMute(muted);
    }

    public void setSpeed(float speed) {
        mVideo.setSpeed(speed);
    }
}
