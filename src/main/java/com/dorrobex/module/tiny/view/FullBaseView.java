/*
 * Full-screen feed player: vertical flings step through the list, finished VOD items advance, and
 * overlays report taps to one OnActionListener as JSON with a numeric code. The codes are 3 for a
 * component, 5 for the user view, 6 for a style button, 7 for the mHb badge with progress, 8 for a
 * swipe above the first item and 9 for one past the last. setData loads the list and starts item
 * 0. The page can then prepend, append or swap urls without losing the current item.
 */
package com.dorrobex.module.tiny.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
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

// The full-screen feed: the player plays the list's current item under its overlays.
public abstract class FullBaseView extends VideoView {

    public interface OnActionListener {
        void onClick(JSONObject ret);
    }

    /**
     * Must be set before any tap or swipe reaches send.
     */
    private OnActionListener mListener;
    private UZModuleContext mCtx;
    private List<VideoInfoModel> mList;
    /**
     * mProgress is the last value passed to setHBProgress and is reported with event 7.
     */
    private int mIndex, mProgress;
    private boolean mLive;
    private JSONObject mUserInfo;
    /**
     * Right-hand column of style buttons, whose taps report 6 instead of 3.
     */
    private LinearLayout mStyles;
    private TextView mTitle, mUser, mHb, mFresh;
    private GestureDetector mDetector;

    private OnClickListener mClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // mTitle and mFresh have no tag, so their taps send nothing.
            if (v == mUser) {
                send(5, "userInfo", mUserInfo);
            } else if (v == mHb) {
                send(7, "progress", mProgress);
            } else if (v.getTag() != null) {
                send(v.getParent() == mStyles ? 6 : 3, "id", v.getTag());
            }
        }
    };

    public FullBaseView(Context context) {
        super(context);
        setOnStateChangeListener(new OnStateChangeListener() {
            @Override
            public void onPlayStateChanged(int state) {
                // VOD goes on to the next item; live stays
                if (state == STATE_PLAYBACK_COMPLETED && !mLive) {
                    // Unlike move, reaching the end here sends no 9; playIndex just ignores the
                    // index.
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
        addView(mStyles, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL));
        mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                // Only mostly vertical flings count: upward (negative vy) goes to the next item,
                // downward to the previous.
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
        t.setTextColor(Color.WHITE);
        t.setBackgroundColor(0xFF333333);
        // Padding is in pixels.
        t.setPadding(16, 8, 16, 8);
        t.setOnClickListener(mClick);
        // Gravity 0 means the caller adds the view itself.
        if (gravity != 0) {
            addView(t, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        }
        return t;
    }

    private void icon(TextView t, String path) {
        Bitmap b = BitmapFactory.decodeFile(mCtx.makeRealPath(path));
        // An empty or undecodable path leaves the current icon unchanged.
        if (b != null) {
            t.setCompoundDrawablesWithIntrinsicBounds(null, new BitmapDrawable(getResources(), b), null, null);
        }
    }

    private void send(int code, String key, Object value) {
        try {
            // A null value adds no key, so 8 and 9 send only the code.
            mListener.onClick(new JSONObject().put("code", code).put(key, value));
        } catch (JSONException e) {

        }
    }

    // Children keep their clicks
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees every event first, and super still delivers to children. Returning
        // true keeps the rest of the gesture coming here even when no child takes the down event,
        // which the fling needs.
        mDetector.onTouchEvent(ev);
        super.dispatchTouchEvent(ev);
        return true;
    }

    // Past the first item: refresh mark and 8; past the last: 9
    private void move(int d) {
        int i = mIndex + d;
        if (i < 0) {
            // The refresh mark stays until stopFresh.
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
        // Must run before next, prev or playIndex.
        mList = ModuleUtil.getdbList(ctx);
        playIndex(0);
    }

    // 1 shows, 2 hides, else toggles
    public void hongbaoAction(int action) {
        // && binds tighter than ||: 1 shows, 2 hides, and any other value flips the current state;
        // e.g. 3 while visible hides.
        boolean show = action == 1 || action != 2 && mHb.getVisibility() != VISIBLE;
        mHb.setVisibility(show ? VISIBLE : GONE);
    }

    public void updateDataAtIndex(int index, String url) {
        // index must be in range; only the current item restarts.
        mList.get(index).setUrl(url);
        if (index == mIndex) {
            playIndex(index);
        }
    }

    public void setHBProgress(int progress) {
        mProgress = progress;
        mHb.setText("红包 " + progress + "%");
    }

    public void addComponent(JSONObject data, UZModuleContext ctx) throws JSONException {
        // Unlike FixdPlayView, id may be missing and becomes "", while w and h are required here.
        String id = data.optString("id", "");
        JSONObject r = data.getJSONObject("rect");
        // A view with the same tag is removed before the new one is built.
        removeView(findViewWithTag(id));
        TextView t = text(data.optString("text", ""), 0);
        t.setTag(id);
        icon(t, data.optString("image", ""));
        // Placed with setX and setY rather than margins.
        t.setX(UZUtility.dipToPix(r.optInt("x", 0)));
        t.setY(UZUtility.dipToPix(r.optInt("y", 0)));
        addView(t, new LayoutParams(UZUtility.dipToPix(r.getInt("w")), UZUtility.dipToPix(r.getInt("h"))));
    }

    public void addStyle(JSONObject data, UZModuleContext ctx) throws JSONException {
        String id = data.getString("id");
        // Creates the button only for a new id; either way updateStyles then fills it in.
        if (mStyles.findViewWithTag(id) == null) {
            TextView t = text("", 0);
            t.setTag(id);
            mStyles.addView(t);
        }
        updateStyles(new JSONArray().put(data), ctx);
    }

    public void updateStyles(JSONArray styles, UZModuleContext ctx) throws JSONException {
        for (int i = 0; i < styles.length(); i++) {
            JSONObject s = styles.getJSONObject(i);
            // Unknown ids are skipped.
            TextView t = mStyles.findViewWithTag(s.getString("id"));
            if (t != null) {
                // A missing text keeps the current one.
                t.setText(s.optString("text", t.getText().toString()));
                icon(t, s.optString("icon", ""));
            }
        }
    }

    public void updateUserInfo(JSONObject userInfo) {
        mUserInfo = userInfo;
        mUser.setText(userInfo.optString("name", ""));
        icon(mUser, userInfo.optString("avatar", ""));
        // The user view stays hidden until the first call here.
        mUser.setVisibility(VISIBLE);
    }

    public void addDataAfter(List<VideoInfoModel> list) {
        // Appending doesn't move mIndex.
        mList.addAll(list);
    }

    // The current item plays on
    public void addDataBefore(List<VideoInfoModel> list) {
        mList.addAll(0, list);
        // e.g. at index 2, prepending 3 items makes it 5, still the same item.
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
            setUrl(m.getUrl());
            start();
        }
    }

    public void replay() {
        replay(true);
    }

    public void stop() {
        release();
    }

    public JSONObject getCurrentItem() {
        // No range check here, so the list must not be empty.
        return mList.get(mIndex).toJSONObject();
    }

    public boolean isFull() {
        return isFullScreen();
    }

    public void setVolume(float volume) {
        // Same level on both channels.
        setVolume(volume, volume);
    }

    public void setMuted(boolean muted) {
        setMute(muted);
    }
}
