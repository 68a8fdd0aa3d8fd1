/*
 * Embedded list player that plays one item at a time and reports back to the page through a
 * listener context as JSON with a numeric code: 2 for state, 3 for tapped components and 4 for the
 * VIP badge. setPlayData sets the listener and list and starts item 0. next, prev and playIndex
 * move within the list, and finished VOD items advance on their own. Components, the lock button,
 * the VIP badge and scrolling danmaku are child views sharing one click handler.
 */
package com.dorrobex.module.tiny.view;

import android.content.Context;
import android.graphics.*;
import android.graphics.drawable.*;
import android.view.*;
import android.widget.TextView;

import com.dorrobex.module.tiny.bean.VideoInfoModel;
import com.dorrobex.module.tiny.cache.ProxyVideoCacheManager;
import com.dorrobex.module.tiny.util.ModuleUtil;
import com.ox.player.exo.player.VideoView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;

import java.util.List;

import org.json.*;

// Overlays are children of the player, so they go full screen with it.
public class FixdPlayView extends VideoView {

    // event 2 states, by STATE_* + 1
    private static final String[] STATES = {"error", null, "preparing", null, "playing", "paused", "completed"};

    /**
     * lockView is added at construction; vipView only through addVipView.
     */
    private final TextView lockView, vipView;
    private List<VideoInfoModel> list;
    /**
     * cur is the playing item's index; lane counts danmaku to pick their row.
     */
    private int cur, lane;
    private boolean cache, live, lock;
    private UZModuleContext listener;

    public FixdPlayView(Context context) {
        super(context);
        setOnStateChangeListener(new OnStateChangeListener() {
            @Override
            public void onPlayStateChanged(int state) {
                // Indexed by state + 1; e.g. a state of 3 sends "playing". States that map to null
                // send nothing.
                send(2, "state", STATES[state + 1]);
                if (state == STATE_PLAYBACK_COMPLETED && !live) {
                    // At the last item next finds nothing, so playback just stops.
                    next();
                }
            }
        });
        // click is a field initializer, and those run right after super returns, so it is already
        // set here.
        setOnClickListener(click);
        lockView = word("Lock", 0x88000000);
        vipView = word("VIP", 0xFFB8860B);
        addView(lockView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
    }

    // component (tag: id): event 3; VIP: event 4; lock toggles; the video pauses/resumes unless locked
    private final OnClickListener click = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tags are checked first, so components report 3 before any other case. Danmaku views
            // have no tag and fall through to pause or resume.
            if (v.getTag() != null) {
                send(3, "id", v.getTag());
            } else if (v == vipView) {
                send(4, "id", null);
            } else if (v == lockView) {
                lock = !lock;
                lockView.setText(lock ? "Unlock" : "Lock");
            } else if (!lock && isPlaying()) {
                pause();
            } else if (!lock) {
                start();
            }
        }
    };

    private TextView word(String text, int color) {
        TextView t = new TextView(getContext());
        // Every overlay made here shares the one click handler.
        t.setOnClickListener(click);
        t.setText(text);
        t.setTextColor(Color.WHITE);
        t.setBackgroundColor(color);
        return t;
    }

    // only state events get index (put null adds no key)
    private void send(int code, String key, Object value) {
        // && binds tighter than ||, so only null state names are dropped; other codes still send a
        // null value.
        if (listener == null || code == 2 && value == null) {
            return;
        }
        try {
            // e.g. playing item 3 gives {"code":2,"state":"playing","index":3}; for code 3 the
            // null index adds no key.
            listener.success(new JSONObject().put("code", code).put(key, value).put("index", code == 2 ? cur : null), false);
        } catch (JSONException e) {

        }
    }

    public void setCacheEnabled(boolean enabled) {
        cache = enabled;
    }

    public void setPlayData(UZModuleContext ctx, UZModuleContext listener, boolean isLive, int radius) {
        this.listener = listener;
        live = isLive;
        // 圆角: 按背景的轮廓裁剪
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.BLACK);
        // The radius is in pixels, not converted from dp.
        bg.setCornerRadius(radius);
        setBackground(bg);
        // Clipping to the background's rounded outline rounds the video's corners too.
        setClipToOutline(true);
        updateAll(ModuleUtil.getfixdList(ctx));
    }

    public void updateData(int index, VideoInfoModel model) {
        // Does not restart playback, even for the current item; index must be within the list.
        list.set(index, model);
    }

    public void updateAll(List<VideoInfoModel> list) {
        this.list = list;
        // An empty list starts nothing and leaves cur unchanged.
        playIndex(0);
    }

    // rect in dp; the same id replaces the old view
    public void addComponent(JSONObject data, UZModuleContext ctx) throws JSONException {
        // id and rect are required and throw when missing; a missing w, h, x or y reads as 0.
        String id = data.getString("id");
        JSONObject r = data.getJSONObject("rect");
        // Colour 0 leaves the background transparent unless an image is set.
        TextView t = word(data.optString("text", ""), 0);
        String image = data.optString("image", "");
        if (!image.isEmpty()) {
            t.setBackground(new BitmapDrawable(getResources(), BitmapFactory.decodeFile(ctx.makeRealPath(image))));
        }
        LayoutParams lp = new LayoutParams(UZUtility.dipToPix(r.optInt("w")), UZUtility.dipToPix(r.optInt("h")));
        lp.leftMargin = UZUtility.dipToPix(r.optInt("x"));
        lp.topMargin = UZUtility.dipToPix(r.optInt("y"));
        // A view with the same tag is removed before the new one takes the tag.
        removeView(findViewWithTag(id));
        t.setTag(id);
        addView(t, lp);
    }

    public void next() {
        playIndex(cur + 1);
    }

    public void prev() {
        playIndex(cur - 1);
    }

    public void playIndex(int index) {
        // Out-of-range indexes are ignored, which is why next at the end and prev at the start do
        // nothing. list must already be set by setPlayData or updateAll.
        if (index < 0 || index >= list.size()) {
            return;
        }
        cur = index;
        String url = list.get(index).getUrl();
        // With cache on, the url is swapped for a local copy once one is complete.
        setUrl(cache ? ProxyVideoCacheManager.playUrl(getContext(), url) : url);
        start();
    }

    public void clean() {
        stopFullScreen();
        release();
    }

    public JSONObject getCurrentItem() {
        // Guards against an index past the end; an empty list gives null.
        return cur < list.size() ? list.get(cur).toJSONObject() : null;
    }

    public void enterFullScreen() {
        startFullScreen();
    }

    public void exitFullScreen() {
        stopFullScreen();
    }

    public boolean isLock() {
        return lock;
    }

    // right to left in one of four lanes; self-sent ones on a colour
    public void addDanmaku(String text, boolean isSelf) {
        final TextView t = word(text, isSelf ? 0xCCE91E63 : 0);
        // Starts one view-width to the right, slides to one width past the left edge over 5 s,
        // then removes itself.
        t.setTranslationX(getWidth());
        // Rows cycle 0, 60, 120 and 180 px; e.g. the sixth danmaku (lane 5) takes 60.
        t.setTranslationY(lane++ % 4 * 60);
        addView(t, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        t.animate().translationX(-getWidth()).setDuration(5000).withEndAction(new Runnable() {
            @Override
            public void run() {
                removeView(t);
            }
        });
    }

    public void addVipView() {
        // addView fails for a view that already has a parent, so the badge is added only once.
        if (vipView.getParent() == null) {
            addView(vipView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
    }

    public void removeVipView() {
        removeView(vipView);
    }
}
