/*
 * Connects the JavaScript calls of a UZModule host to native video player views, DLNA casting and
 * HLS downloads. Three slots hold the views: dView and zView are filled by fixdPlay and fixzPlay,
 * and fView by dbPlay and zbPlay. Most jsmethod_ handlers forward the call to every slot that is
 * non-null, so one command reaches all live views. The listener stored by addEventListener carries
 * ongoing events such as device lists and view actions, while one-off results go back through
 * success and fail with code 0 or -1. Casting follows the order startDlnaSearch, then
 * onDMRDeviceChange fills mDeviceList, then startDlnaPush picks mCurDevice, which seekTo and
 * stopDlnaPush reuse.
 */
package com.dorrobex.module;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.dorrobex.module.dlna.control.AllShareProxy;
import com.dorrobex.module.dlna.control.base.IDMRDeviceChangeListener;
import com.dorrobex.module.dlna.control.model.DMRDeviceBrocastFactory;
import com.dorrobex.module.dlna.control.rendercontrol.IRemotePlayback;
import com.dorrobex.module.dlna.control.rendercontrol.RemotePlayer;
import com.dorrobex.module.download.DownloadMgr;
import com.dorrobex.module.download.DownloadTracker;
import com.dorrobex.module.download.HlsDownService;
import com.dorrobex.module.tiny.bean.VideoInfoModel;
import com.dorrobex.module.tiny.cache.ProxyVideoCacheManager;
import com.dorrobex.module.tiny.util.JsParamsUtil;
import com.dorrobex.module.tiny.util.ModuleUtil;
import com.dorrobex.module.tiny.view.FixdPlayView;
import com.dorrobex.module.tiny.view.FixzPlayView;
import com.dorrobex.module.tiny.view.FullBaseView;
import com.dorrobex.module.tiny.view.FullPlayView;
import com.dorrobex.module.upnp.upnp.Device;
import com.google.android.exoplayer2.offline.DownloadService;
import com.ox.player.exo.ExoMediaPlayerFactory;
import com.ox.player.exo.ExoMediaSourceHelper;
import com.ox.player.exo.player.VideoViewConfig;
import com.ox.player.exo.player.VideoViewManager;
import com.ox.player.ijk.IjkPlayerFactory;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the device-change listener while a DLNA search runs, and as the callback of each
 * RemotePlayer created by startDlnaPush. The remote-playback callbacks below have empty bodies, so
 * play, pause, seek and stop results from a device never reach JavaScript.
 */
public class YJOxPlayerModule extends UZModule implements IDMRDeviceChangeListener, IRemotePlayback.Callback {

    /**
     * Long-lived event channel set by addEventListener. Events are sent with success(..., false),
     * which leaves the callback open for repeated events, unlike the per-call replies that pass
     * true.
     */
    private UZModuleContext listener;

    /**
     * Shared helper that turns the JS layout parameters into pixel values. w and h also take the
     * context, while x and y read only the parameters.
     */
    private JsParamsUtil mJsParamsUtil;
    /**
     * Filled by the exo branch of fixdPlay only. A later play call overwrites the reference, and
     * remove or onClean clear it.
     */
    private FixdPlayView dView;
    /**
     * Filled by the ijk branch of fixdPlay and by fixzPlay, so whichever of the two runs last owns
     * this slot.
     */
    private FixzPlayView zView;
    /**
     * Filled by dbPlay and zbPlay. The methods that only make sense for this view (styles, user
     * info, added data, hongbao actions) check only this slot.
     */
    private FullBaseView fView;

    /**
     * Used twice: as the request code of the storage permission request, and as the "code" value
     * of the device-list event sent from onDMRDeviceChange, where it is 12.
     */
    private final int SDK_PERMISSION_REQUEST = 12;
    /**
     * Singleton built on the application context. Its device operator supplies the list read in
     * onDMRDeviceChange, and startDlnaSearch starts discovery through it.
     */
    private AllShareProxy mAllShareProxy;
    /**
     * Delivers device-change notifications to this module between registerListener in
     * startDlnaSearch and unregisterListener in onClean.
     */
    private DMRDeviceBrocastFactory rBrocastFactory;

    /**
     * Set by startDlnaPush when a device name matches. stopDlnaPush and seekTo send their commands
     * to this device, and stopDlnaPush clears it.
     */
    private Device mCurDevice;

    /**
     * The storage permission is requested as soon as the module is constructed, before any JS
     * call. The two DLNA helpers are built on the application context rather than on the activity.
     */
    public YJOxPlayerModule(UZWebView uzWebView) {
        super(uzWebView);
        mJsParamsUtil = JsParamsUtil.getInstance();
        mAllShareProxy = AllShareProxy.getInstance(context().getApplicationContext());
        rBrocastFactory = new DMRDeviceBrocastFactory(context().getApplicationContext());
        getPermission();
    }

    /**
     * Snapshot of the renderer list taken at the last device change. It is null until the first
     * change arrives, so startDlnaPush called before any search result has nothing to match and
     * pushes nothing.
     */
    private List<Device> mDeviceList;

    /**
     * The whole list is re-read on every notification and isSelDeviceChange is ignored. For two
     * devices the event is {"devices":[{"name":..,"uuid":..},{..}],"code":12}. An empty list or a
     * missing listener sends nothing, so JS is not told when the last device disappears. A
     * JSONException drops the event silently.
     */
    @Override
    public void onDMRDeviceChange(boolean isSelDeviceChange) {
        mDeviceList = mAllShareProxy.getmDeviceOperator().getDMRDeviceList();
        if (mDeviceList != null && mDeviceList.size() > 0 && listener != null) {
            try {
                JSONArray arr = new JSONArray();
                for (Device d : mDeviceList) {
                    JSONObject de = new JSONObject();
                    de.put("name", d.getFriendlyName());
                    de.put("uuid", d.getUUID());
                    arr.put(de);
                }
                JSONObject d = new JSONObject();
                d.put("devices", arr);
                d.put("code", SDK_PERMISSION_REQUEST);
                listener.success(d, false);
            } catch (JSONException e) {

            }
        }
    }

    /**
     * Runtime permissions exist only from Android 6.0, so older versions skip this entirely. Only
     * WRITE_EXTERNAL_STORAGE is checked, and the request is made only when it is not yet granted,
     * so an already granted permission causes no prompt.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void getPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //申请WRITE_EXTERNAL_STORAGE权限
            ArrayList<String> permissionList = new ArrayList<String>();
            if (ActivityCompat.checkSelfPermission(activity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (permissionList.size() > 0) {
                ActivityCompat.requestPermissions(activity(), permissionList.toArray(new String[permissionList.size()]), SDK_PERMISSION_REQUEST);
            }
        }
    }

    /**
     * This and the following remote-playback callbacks are deliberately empty bodies. A device's
     * completion results are dropped, and JS learns only the immediate success or fail of the push
     * call.
     */
    @Override
    public void onRePlayComplete(boolean isSuccess) {

    }

    @Override
    public void onPlayComplete(boolean isSuccess) {

    }

    @Override
    public void onPauseComplete(boolean isSuccess) {

    }

    @Override
    public void onStopComplete(boolean isSuccess) {

    }

    @Override
    public void onSeekComplete(boolean isSuccess) {

    }

    @Override
    public void onGetProgressComplete(boolean isSuccess, int progress) {
    }

    @Override
    public void onGetDurationComplete(boolean isSuccess, int duration) {
    }

    @Override
    public void onGetTransportComplete(boolean isSuccess, int state) {
    }

    /**
     * Replaced by a new instance on every startDlnaPush, and kept non-null after stopDlnaPush, so
     * seekTo only stops forwarding because mCurDevice is cleared.
     */
    private RemotePlayer mRemotePlayer;
    /**
     * Replaces any previous listener. Views built by fixdPlay or fixzPlay receive the listener
     * value held at creation, so a later call here does not reach them. The fView click handlers
     * read this field at event time, so they see the change.
     */
    public void jsmethod_addEventListener(UZModuleContext moduleContext) {
        listener = moduleContext;
    }

    /**
     * coreType 0, the default, installs the exo engine and stores a FixdPlayView in dView. Any
     * other value installs the ijk engine and stores a FixzPlayView in zView. The engine config is
     * set on VideoViewManager before the view is constructed.
     */
    public void jsmethod_fixdPlay(UZModuleContext moduleContext) {
        if (moduleContext.optInt("coreType", 0) == 0) {
            //exo 内核
            VideoViewConfig config = VideoViewConfig.newBuilder().setPlayerFactory(ExoMediaPlayerFactory.create())
                    .setEnableOrientation(false).build();
            VideoViewManager.setConfig(config);
            // openCache defaults to true. When it is false, setCacheEnabled is not called at all,
            // so the view keeps its own default.
            boolean openCache = moduleContext.optBoolean("openCache", true);
            boolean fixed = moduleContext.optBoolean("fixed", true);
            String fixedOn = moduleContext.optString("fixedOn", "");
            // The radius is given in dp and converted to pixels, for example 8 dp on a density of
            // 2 gives 16 px.
            int radius = UZUtility.dipToPix(moduleContext.optInt("radius", 0));
            int w = mJsParamsUtil.w(moduleContext, context());
            int h = mJsParamsUtil.h(moduleContext, context());
            int x = mJsParamsUtil.x(moduleContext);
            int y = mJsParamsUtil.y(moduleContext);
            dView = new FixdPlayView(context());
            if (openCache) {
                dView.setCacheEnabled(true);
            }
            // The third argument is false here. fixzPlay passes true, which is the only difference
            // between that method and the ijk branch below.
            dView.setPlayData(moduleContext, listener, false, radius);
            // w and h size the view, and x and y become its left and top margins inside the frame.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(w, h);
            layoutParams.leftMargin = x;
            layoutParams.topMargin = y;
            insertViewToCurWindow(dView, layoutParams, fixedOn, fixed, true);
        } else {
            //ijk 内核
            VideoViewConfig config = VideoViewConfig.newBuilder().setPlayerFactory(IjkPlayerFactory.create())
                    .setEnableOrientation(false).build();
            VideoViewManager.setConfig(config);
            // Same parameter handling as the exo branch. Only the engine factory and the view
            // class differ.
            boolean openCache = moduleContext.optBoolean("openCache", true);
            boolean fixed = moduleContext.optBoolean("fixed", true);
            String fixedOn = moduleContext.optString("fixedOn", "");
            int radius = UZUtility.dipToPix(moduleContext.optInt("radius", 0));
            int w = mJsParamsUtil.w(moduleContext, context());
            int h = mJsParamsUtil.h(moduleContext, context());
            int x = mJsParamsUtil.x(moduleContext);
            int y = mJsParamsUtil.y(moduleContext);
            zView = new FixzPlayView(context());
            if (openCache) {
                zView.setCacheEnabled(true);
            }
            zView.setPlayData(moduleContext, listener, false, radius);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(w, h);
            layoutParams.leftMargin = x;
            layoutParams.topMargin = y;
            insertViewToCurWindow(zView, layoutParams, fixedOn, fixed, true);
        }

    }

    /**
     * Always uses the ijk engine and always fills zView, replacing a view that fixdPlay may have
     * put there.
     */
    public void jsmethod_fixzPlay(UZModuleContext moduleContext) {
        VideoViewConfig config = VideoViewConfig.newBuilder().setPlayerFactory(IjkPlayerFactory.create())
                .setEnableOrientation(false).build();
        VideoViewManager.setConfig(config);
        boolean openCache = moduleContext.optBoolean("openCache", true);
        boolean fixed = moduleContext.optBoolean("fixed", true);
        String fixedOn = moduleContext.optString("fixedOn", "");
        int radius = UZUtility.dipToPix(moduleContext.optInt("radius", 0));
        int w = mJsParamsUtil.w(moduleContext, context());
        int h = mJsParamsUtil.h(moduleContext, context());
        int x = mJsParamsUtil.x(moduleContext);
        int y = mJsParamsUtil.y(moduleContext);
        zView = new FixzPlayView(context());
        if (openCache) {
            zView.setCacheEnabled(true);
        }
        // The true flag is what sets this method apart from fixdPlay with a non-zero coreType.
        zView.setPlayData(moduleContext, listener, true, radius);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(w, h);
        layoutParams.leftMargin = x;
        layoutParams.topMargin = y;
        insertViewToCurWindow(zView, layoutParams, fixedOn, fixed, true);
    }


    //大的视频页面
    public void jsmethod_dbPlay(UZModuleContext moduleContext) {
        // Always uses the ijk engine and creates a FullPlayView in fView, with no cache or radius
        // options. zbPlay is identical except that it passes true to setData.
        VideoViewConfig config = VideoViewConfig.newBuilder().setPlayerFactory(IjkPlayerFactory.create())
                .setEnableOrientation(false).build();
        VideoViewManager.setConfig(config);
        boolean fixed = moduleContext.optBoolean("fixed", true);
        String fixedOn = moduleContext.optString("fixedOn", "");
        int w = mJsParamsUtil.w(moduleContext, context());
        int h = mJsParamsUtil.h(moduleContext, context());
        int x = mJsParamsUtil.x(moduleContext);
        int y = mJsParamsUtil.y(moduleContext);
        fView = new FullPlayView(context());
        // View actions are relayed to the event listener as open-ended events. The field is read
        // when the action happens, and no event is sent while it is null.
        fView.setOnActionListener(new FullBaseView.OnActionListener() {
            @Override
            public void onClick(JSONObject ret) {
                if (listener != null) {
                    listener.success(ret, false);
                }
            }
        });
        // The false flag is the only difference from zbPlay.
        fView.setData(moduleContext, false);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(w, h);
        layoutParams.leftMargin = x;
        layoutParams.topMargin = y;
        insertViewToCurWindow(fView, layoutParams, fixedOn, fixed);
    }

    /**
     * Same as dbPlay except that setData receives true.
     */
    public void jsmethod_zbPlay(UZModuleContext moduleContext) {
        VideoViewConfig config = VideoViewConfig.newBuilder().setPlayerFactory(IjkPlayerFactory.create())
                .setEnableOrientation(false).build();
        VideoViewManager.setConfig(config);
        boolean fixed = moduleContext.optBoolean("fixed", true);
        String fixedOn = moduleContext.optString("fixedOn", "");
        int w = mJsParamsUtil.w(moduleContext, context());
        int h = mJsParamsUtil.h(moduleContext, context());
        int x = mJsParamsUtil.x(moduleContext);
        int y = mJsParamsUtil.y(moduleContext);
        fView = new FullPlayView(context());
        fView.setOnActionListener(new FullBaseView.OnActionListener() {
            @Override
            public void onClick(JSONObject ret) {
                if (listener != null) {
                    listener.success(ret, false);
                }
            }
        });
        // The true flag is the only difference from dbPlay.
        fView.setData(moduleContext, true);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(w, h);
        layoutParams.leftMargin = x;
        layoutParams.topMargin = y;
        insertViewToCurWindow(fView, layoutParams, fixedOn, fixed);
    }

    //红包视频页面动作
    public void jsmethod_hongbaoAction(UZModuleContext moduleContext) {
        // Only the fView slot reacts. The action defaults to 3 when the parameter is missing. No
        // callback is sent.
        if (fView != null) {
            fView.hongbaoAction(moduleContext.optInt("action", 3));
        }
    }

    //替换某个位置的数据
    public void jsmethod_updateDataAtIndex(UZModuleContext moduleContext) {
        if (dView != null) {
            int index = moduleContext.optInt("index", 0);
            JSONObject info = moduleContext.optJSONObject("data");
            String vid = info.optString("vid", "");
            String uid = info.optString("uid", "");
            String title = info.optString("title", "");
            String thumb = info.optString("thumb", "");
            String url = info.optString("url", "");
            // URLs in the widget scheme refer to app resources and are turned into a real file
            // path before use. All other URLs are kept as given.
            if (url.startsWith("widget")) {
                url = moduleContext.makeRealPath(url);
            }
            int screenScale = info.optInt("screenScale", 0);
            String ind = info.optString("index", "");
            // The fourth constructor argument is always false for items replaced this way.
            VideoInfoModel data = new VideoInfoModel(title, thumb, url, false, screenScale, ind, vid, uid);
            dView.updateData(index, data);
        }

        if (zView != null) {
            int index = moduleContext.optInt("index", 0);
            JSONObject info = moduleContext.optJSONObject("data");
            String vid = info.optString("vid", "");
            String uid = info.optString("uid", "");
            String title = info.optString("title", "");
            String thumb = info.optString("thumb", "");
            String url = info.optString("url", "");
            if (url.startsWith("widget")) {
                url = moduleContext.makeRealPath(url);
            }
            int screenScale = info.optInt("screenScale", 0);
            String ind = info.optString("index", "");
            VideoInfoModel data = new VideoInfoModel(title, thumb, url, false, screenScale, ind, vid, uid);
            zView.updateData(index, data);
        }
        // fView takes only a top-level "url" and ignores the "data" object.
        if (fView != null) {
            int index = moduleContext.optInt("index", 0);
            String url = moduleContext.optString("url", "");
            fView.updateDataAtIndex(index, url);
        }
    }

    /**
     * dView and zView are rebuilt from the same list parsed by getfixdList. fView is not touched,
     * and no callback is sent.
     */
    public void jsmethod_updateAll(UZModuleContext moduleContext) {
        if (dView != null) {
            dView.updateAll(ModuleUtil.getfixdList(moduleContext));
        }

        if (zView != null) {
            zView.updateAll(ModuleUtil.getfixdList(moduleContext));
        }
    }


    /**
     * Forwarded only to fView. The progress defaults to 0 when missing.
     */
    public void jsmethod_setHBProgress(UZModuleContext moduleContext) {
        if (fView != null) {
            fView.setHBProgress(moduleContext.optInt("progress", 0));
        }
    }


    /**
     * Each existing view receives the whole parameter object and reports its own result. When two
     * views exist, the callback fires once for each of them. The else-if branches send fail only
     * when all three slots are empty.
     */
    public void jsmethod_addComponent(UZModuleContext moduleContext) {
        if (dView != null) {
            try {
                dView.addComponent(moduleContext.asJSONObject(), moduleContext);
                success(moduleContext);
            } catch (JSONException e) {
                fail(moduleContext);
            }
        } else if (zView == null && fView == null) {
            fail(moduleContext);
        }

        if (zView != null) {
            try {
                zView.addComponent(moduleContext.asJSONObject(), moduleContext);
                success(moduleContext);
            } catch (JSONException e) {
                fail(moduleContext);
            }
        } else if (dView == null && fView == null) {
            fail(moduleContext);
        }

        if (fView != null) {
            try {
                fView.addComponent(moduleContext.asJSONObject(), moduleContext);
                success(moduleContext);
            } catch (JSONException e) {
                fail(moduleContext);
            }
        } else if (dView == null && zView == null) {
            fail(moduleContext);
        }
    }

    /**
     * Registering this module makes onDMRDeviceChange receive updates. Success is reported at
     * once; the devices arrive later through the event listener, so addEventListener has to be
     * called first for the list to reach JS.
     */
    public void jsmethod_startDlnaSearch(UZModuleContext moduleContext) {
        rBrocastFactory.registerListener(this);
        mAllShareProxy.startSearch();
        success(moduleContext);
    }

    /**
     * Needs a device object and a non-empty url. The device is matched by friendly name against
     * mDeviceList and the first match wins. When no name matches, success is still reported but
     * nothing is pushed.
     */
    public void jsmethod_startDlnaPush(UZModuleContext moduleContext) {
        JSONObject device = moduleContext.optJSONObject("device");
        String url = moduleContext.optString("url", "");
        if (device == null || url.length() <= 0) {
            fail(moduleContext);
            return;
        }
        // This module is registered as the callback of the new player before any command is sent.
        mRemotePlayer = new RemotePlayer();
        mRemotePlayer.registerCallback(this);
        String deviceName = device.optString("name", "");
        if (mDeviceList != null && mDeviceList.size() > 0) {
            for (Device d : mDeviceList) {
                // The match is an exact, case-sensitive comparison of friendly names. The uuid
                // sent in the device event is not used here.
                if (d.getFriendlyName().equals(deviceName)) {
                    mCurDevice = d;
                    mRemotePlayer.play(mCurDevice, url);
                    break;
                }
            }
        }
        success(moduleContext);
    }

    /**
     * Needs an earlier push that matched a device. After stopping, mCurDevice is cleared, so
     * seekTo no longer reaches the device and a second stop reports fail.
     */
    public void jsmethod_stopDlnaPush(UZModuleContext moduleContext) {
        if (mRemotePlayer != null && mCurDevice != null) {
            mRemotePlayer.stop(mCurDevice);
            mRemotePlayer.unregisterCallback();
            mCurDevice = null;
            success(moduleContext);
        } else {
            fail(moduleContext);
        }
    }

    /**
     * Identical in behaviour to addComponent: each view receives the parameters through
     * addComponent, and the views themselves apply them to existing components.
     */
    public void jsmethod_updateComponent(UZModuleContext moduleContext) {
        if (dView != null) {
            try {
                dView.addComponent(moduleContext.asJSONObject(), moduleContext);
                success(moduleContext);
            } catch (JSONException e) {
                fail(moduleContext);
            }
        } else if (zView == null && fView == null) {
            fail(moduleContext);
        }

        if (zView != null) {
            try {
                zView.addComponent(moduleContext.asJSONObject(), moduleContext);
                success(moduleContext);
            } catch (JSONException e) {
                fail(moduleContext);
            }
        } else if (dView == null && fView == null) {
            fail(moduleContext);
        }

        if (fView != null) {
            try {
                fView.addComponent(moduleContext.asJSONObject(), moduleContext);
                success(moduleContext);
            } catch (JSONException e) {
                fail(moduleContext);
            }
        } else if (dView == null && zView == null) {
            fail(moduleContext);
        }
    }

    /**
     * Styles exist only on the full view, so the call fails when fView is absent.
     */
    public void jsmethod_addStyle(UZModuleContext moduleContext) {
        if (fView != null) {
            try {
                fView.addStyle(moduleContext.asJSONObject(), moduleContext);
                success(moduleContext);
            } catch (JSONException e) {
                fail(moduleContext);
            }
        } else {
            fail(moduleContext);
        }
    }

    /**
     * Only the "styles" array is forwarded. When the key is missing, optJSONArray yields null and
     * that null is passed on.
     */
    public void jsmethod_updateStyles(UZModuleContext moduleContext) {
        if (fView != null) {
            try {
                fView.updateStyles(moduleContext.asJSONObject().optJSONArray("styles"), moduleContext);
                success(moduleContext);
            } catch (JSONException e) {
                fail(moduleContext);
            }
        } else {
            fail(moduleContext);
        }
    }

    /**
     * Only the "userInfo" object is passed on. When that key is missing, null reaches the view and
     * success is still reported.
     */
    public void jsmethod_updateUserInfo(UZModuleContext moduleContext) {
        if (fView != null) {
            JSONObject data = moduleContext.asJSONObject();
            if (data != null) {
                fView.updateUserInfo(data.optJSONObject("userInfo"));
                success(moduleContext);
            } else {
                fail(moduleContext);
            }
        } else {
            fail(moduleContext);
        }
    }

    /**
     * The list is parsed by getdbList and appended to fView. An empty parse result reports fail
     * and changes nothing.
     */
    public void jsmethod_addDataAfter(UZModuleContext moduleContext) {
        if (fView != null) {
            List<VideoInfoModel> vb = ModuleUtil.getdbList(moduleContext);
            if (vb.size() > 0) {
                fView.addDataAfter(vb);
                success(moduleContext);
            } else {
                fail(moduleContext);
            }
        } else {
            fail(moduleContext);
        }
    }

    /**
     * Uses getdbzList rather than the getdbList parser used by addDataAfter. An empty result
     * reports fail.
     */
    public void jsmethod_addDataBefore(UZModuleContext moduleContext) {
        if (fView != null) {
            List<VideoInfoModel> vb = ModuleUtil.getdbzList(moduleContext);
            if (vb.size() > 0) {
                fView.addDataBefore(vb);
                success(moduleContext);
            } else {
                fail(moduleContext);
            }
        } else {
            fail(moduleContext);
        }
    }


    /**
     * Only dView and zView are asked to show the VIP view. fView is not affected, and no callback
     * is sent.
     */
    public void jsmethod_showVipView(UZModuleContext moduleContext) {
        if (dView != null) {
            dView.addVipView();
        }
        if (zView != null) {
            zView.addVipView();
        }
        if (zView != null) {
            zView.addVipView();
        }
    }

    /**
     * Mirrors showVipView: the VIP view is removed from dView and zView only.
     */
    public void jsmethod_hideVipView(UZModuleContext moduleContext) {
        if (dView != null) {
            dView.removeVipView();
        }
        if (zView != null) {
            zView.removeVipView();
        }
        if (zView != null) {
            zView.removeVipView();
        }
    }

    /**
     * Forwarded only to fView, with no callback.
     */
    public void jsmethod_stopFresh(UZModuleContext moduleContext) {
        if (fView != null) {
            fView.stopFresh();
        }
    }

    /**
     * Clears both the proxy cache and the exo media source cache, whether or not any view exists,
     * and always answers with code 0.
     */
    public void jsmethod_clearCache(UZModuleContext moduleContext) {
        ProxyVideoCacheManager.clearAllCache(context());
        ExoMediaSourceHelper.getInstance(context()).clearCache();
        try {
            JSONObject ret = new JSONObject();
            ret.put("code", 0);
            ret.put("text", "清除缓存完成!");
            moduleContext.success(ret, true);
        } catch (JSONException e) {

        }
    }

    /**
     * Every live view moves to its next item. No callback is sent, so JS gets no confirmation.
     */
    public void jsmethod_next(UZModuleContext moduleContext) {
        if (dView != null) {
            dView.next();
        }
        if (zView != null) {
            zView.next();
        }
        if (fView != null) {
            fView.next();
        }
    }

    /**
     * Every live view moves to its previous item, also without a callback.
     */
    public void jsmethod_prev(UZModuleContext moduleContext) {
        if (dView != null) {
            dView.prev();
        }
        if (zView != null) {
            zView.prev();
        }
        if (fView != null) {
            fView.prev();
        }
    }

    /**
     * The index defaults to 0 and the same index goes to every live view, so views with different
     * lists may land on different items.
     */
    public void jsmethod_playIndex(UZModuleContext moduleContext) {
        int index = moduleContext.optInt("index", 0);
        if (dView != null) {
            dView.playIndex(index);
        }
        if (zView != null) {
            zView.playIndex(index);
        }
        if (fView != null) {
            fView.playIndex(index);
        }
    }

    /**
     * Resumes playback in every live view, with no callback.
     */
    public void jsmethod_start(UZModuleContext moduleContext) {
        if (dView != null) {
            dView.start();
        }
        if (zView != null) {
            zView.start();
        }
        if (fView != null) {
            fView.start();
        }
    }

    /**
     * Pauses every live view, with no callback.
     */
    public void jsmethod_pause(UZModuleContext moduleContext) {
        if (dView != null) {
            dView.pause();
        }
        if (zView != null) {
            zView.pause();
        }
        if (fView != null) {
            fView.pause();
        }
    }

    /**
     * dView and zView receive true, while fView has a replay method without arguments.
     */
    public void jsmethod_replay(UZModuleContext moduleContext) {
        if (dView != null) {
            dView.replay(true);
        }
        if (zView != null) {
            zView.replay(true);
        }
        if (fView != null) {
            fView.replay();
        }
    }

    /**
     * dView and zView resume playback as they are shown, but fView is paused while it is made
     * visible.
     */
    public void jsmethod_showPlay(UZModuleContext moduleContext) {//显示
        if (dView != null) {
            dView.start();
            dView.setVisibility(View.VISIBLE);
        }
        if (zView != null) {
            zView.start();
            zView.setVisibility(View.VISIBLE);
        }
        if (fView != null) {
            fView.pause();
            fView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each view is paused before it is hidden, so none keeps playing while gone.
     */
    public void jsmethod_hidePlay(UZModuleContext moduleContext) {//隐藏
        if (dView != null) {
            dView.pause();
            dView.setVisibility(View.GONE);
        }
        if (zView != null) {
            zView.pause();
            zView.setVisibility(View.GONE);
        }
        if (fView != null) {
            fView.pause();
            fView.setVisibility(View.GONE);
        }
    }

    /**
     * Each live view answers separately and closes the callback with true. When no slot is set,
     * nothing is sent at all.
     */
    public void jsmethod_duration(UZModuleContext moduleContext) {
        if (dView != null) {
            long d = dView.getDuration();
            try {
                JSONObject ret = new JSONObject();
                ret.put("code", 0);
                ret.put("duration", d);
                moduleContext.success(ret, true);
            } catch (JSONException e) {

            }
        }

        if (zView != null) {
            long d = zView.getDuration();
            try {
                JSONObject ret = new JSONObject();
                ret.put("code", 0);
                ret.put("duration", d);
                moduleContext.success(ret, true);
            } catch (JSONException e) {

            }
        }

        if (fView != null) {
            long d = fView.getDuration();
            try {
                JSONObject ret = new JSONObject();
                ret.put("code", 0);
                ret.put("duration", d);
                moduleContext.success(ret, true);
            } catch (JSONException e) {

            }
        }
    }

    /**
     * Only dView and zView report a speed; fView is never asked. Fail is sent only when neither of
     * the two exists.
     */
    public void jsmethod_getSpeed(UZModuleContext moduleContext) {
        if (dView != null) {
            float speed = dView.getSpeed();
            try {
                JSONObject ret = new JSONObject();
                ret.put("code", 0);
                ret.put("speed", speed);
                moduleContext.success(ret, true);
            } catch (JSONException e) {

            }
        } else if (zView == null) {
            fail(moduleContext);
        }
        if (zView != null) {
            float speed = zView.getSpeed();
            try {
                JSONObject ret = new JSONObject();
                ret.put("code", 0);
                ret.put("speed", speed);
                moduleContext.success(ret, true);
            } catch (JSONException e) {

            }
        } else if (dView == null) {
            fail(moduleContext);
        }
    }

    /**
     * getVideoSize is read as an array with the width at index 0 and the height at index 1. The
     * reply holds code, w, h, duration, position and the current item, one reply per live view.
     */
    public void jsmethod_getInfo(UZModuleContext moduleContext) {
        if (dView != null) {
            int w = dView.getVideoSize()[0];
            int h = dView.getVideoSize()[1];
            long duration = dView.getDuration();
            long position = dView.getCurrentPosition();
            JSONObject item = dView.getCurrentItem();
            try {
                JSONObject ret = new JSONObject();
                ret.put("code", 0);
                ret.put("w", w);
                ret.put("h", h);
                ret.put("duration", duration);
                ret.put("position", position);
                ret.put("item", item);
                moduleContext.success(ret, true);
            } catch (JSONException e) {

            }
        }
        if (zView != null) {
            int w = zView.getVideoSize()[0];
            int h = zView.getVideoSize()[1];
            long duration = zView.getDuration();
            long position = zView.getCurrentPosition();
            JSONObject item = zView.getCurrentItem();
            try {
                JSONObject ret = new JSONObject();
                ret.put("code", 0);
                ret.put("w", w);
                ret.put("h", h);
                ret.put("duration", duration);
                ret.put("position", position);
                ret.put("item", item);
                moduleContext.success(ret, true);
            } catch (JSONException e) {

            }
        }
        if (fView != null) {
            int w = fView.getVideoSize()[0];
            int h = fView.getVideoSize()[1];
            long duration = fView.getDuration();
            long position = fView.getCurrentPosition();
            JSONObject item = fView.getCurrentItem();
            try {
                JSONObject ret = new JSONObject();
                ret.put("code", 0);
                ret.put("w", w);
                ret.put("h", h);
                ret.put("duration", duration);
                ret.put("position", position);
                ret.put("item", item);
                moduleContext.success(ret, true);
            } catch (JSONException e) {

            }
        }
    }

    /**
     * Each live view's frame is encoded to a base64 string. A JSONException or IOException is
     * swallowed, so that view sends no reply at all.
     */
    public void jsmethod_screenShot(UZModuleContext moduleContext) {
        if (dView != null) {
            Bitmap b = dView.doScreenShot();
            try {
                String base64 = ModuleUtil.base64String(b);
                JSONObject ret = new JSONObject();
                ret.put("code", 0);
                ret.put("base64", base64);
                moduleContext.success(ret, true);
            } catch (JSONException e) {

            } catch (IOException e) {

            }

        }
        if (zView != null) {
            Bitmap b = zView.doScreenShot();
            try {
                String base64 = ModuleUtil.base64String(b);
                JSONObject ret = new JSONObject();
                ret.put("code", 0);
                ret.put("base64", base64);
                moduleContext.success(ret, true);
            } catch (JSONException e) {

            } catch (IOException e) {

            }
        }
        if (fView != null) {
            Bitmap b = fView.doScreenShot();
            try {
                String base64 = ModuleUtil.base64String(b);
                JSONObject ret = new JSONObject();
                ret.put("code", 0);
                ret.put("base64", base64);
                moduleContext.success(ret, true);
            } catch (JSONException e) {

            } catch (IOException e) {

            }
        }
    }

    /**
     * One reply per live view, each carrying that view's current position.
     */
    public void jsmethod_position(UZModuleContext moduleContext) {
        if (dView != null) {
            long position = dView.getCurrentPosition();
            try {
                JSONObject ret = new JSONObject();
                ret.put("code", 0);
                ret.put("position", position);
                moduleContext.success(ret, true);
            } catch (JSONException e) {

            }
        }
        if (zView != null) {
            long position = zView.getCurrentPosition();
            try {
                JSONObject ret = new JSONObject();
                ret.put("code", 0);
                ret.put("position", position);
                moduleContext.success(ret, true);
            } catch (JSONException e) {

            }
        }
        if (fView != null) {
            long position = fView.getCurrentPosition();
            try {
                JSONObject ret = new JSONObject();
                ret.put("code", 0);
                ret.put("position", position);
                moduleContext.success(ret, true);
            } catch (JSONException e) {

            }
        }
    }

    /**
     * Every existing view gets the same position. The pushed device also receives it until stopDlnaPush.
     */
    public void jsmethod_seekTo(UZModuleContext moduleContext) {
        // The same position parameter, default 0, is read separately for each target.
        if (dView != null) {
            dView.seekTo(moduleContext.optLong("position", 0));
        }
        if (zView != null) {
            zView.seekTo(moduleContext.optLong("position", 0));
        }
        if (fView != null) {
            fView.seekTo(moduleContext.optLong("position", 0));
        }
        if (mRemotePlayer != null && mCurDevice != null) {
            mRemotePlayer.seekTo(mCurDevice, moduleContext.optLong("position", 0));
        }
    }

    /**
     * dView and zView are released before they are detached, while fView is stopped before it is
     * detached. Nulling the slots turns later forwarded calls into no-ops until a play method runs
     * again. No callback is sent.
     */
    public void jsmethod_remove(UZModuleContext moduleContext) {
        if (dView != null) {
            dView.release();
            removeViewFromCurWindow(dView);
            dView = null;
        }

        if (zView != null) {
            zView.release();
            removeViewFromCurWindow(zView);
            zView = null;
        }

        if (fView != null) {
            fView.stop();
            removeViewFromCurWindow(fView);
            fView = null;
        }
    }

    /**
     * fView answers through isFull, while the other two use isFullScreen. One reply is sent per
     * live view.
     */
    public void jsmethod_isFull(UZModuleContext moduleContext) {
        if (dView != null) {
            try {
                JSONObject ret = new JSONObject();
                ret.put("code", 0);
                ret.put("isFull", dView.isFullScreen());
                moduleContext.success(ret, true);
            } catch (JSONException e) {

            }
        }

        if (zView != null) {
            try {
                JSONObject ret = new JSONObject();
                ret.put("code", 0);
                ret.put("isFull", zView.isFullScreen());
                moduleContext.success(ret, true);
            } catch (JSONException e) {

            }
        }

        if (fView != null) {
            try {
                JSONObject ret = new JSONObject();
                ret.put("code", 0);
                ret.put("isFull", fView.isFull());
                moduleContext.success(ret, true);
            } catch (JSONException e) {

            }
        }

    }


    /**
     * The volume is read as a long with a default of 0, so a missing parameter mutes the output
     * level. dView and zView receive the same value for both arguments, while fView takes a single
     * value.
     */
    public void jsmethod_setVolume(UZModuleContext moduleContext) {
        long v = moduleContext.optLong("volume", 0);
        if (dView != null) {
            dView.setVolume(v, v);
        }
        if (zView != null) {
            zView.setVolume(v, v);
        }
        if (fView != null) {
            fView.setVolume(v);
        }
    }

    /**
     * isMute defaults to false, so a call without the parameter unmutes every view. fView uses
     * setMuted, while the others use setMute.
     */
    public void jsmethod_setMuted(UZModuleContext moduleContext) {
        boolean isMute = moduleContext.optBoolean("isMute", false);
        if (dView != null) {
            dView.setMute(isMute);
        }
        if (zView != null) {
            zView.setMute(isMute);
        }
        if (fView != null) {
            fView.setMuted(isMute);
        }
    }

    /**
     * The speed is read as a double, default 1, and narrowed to float; for example 1.5 stays 1.5f.
     * The same value goes to every live view.
     */
    public void jsmethod_setSpeed(UZModuleContext moduleContext) {
        float speed = (float) moduleContext.optDouble("speed", 1);
        if (dView != null) {
            dView.setSpeed(speed);
        }
        if (zView != null) {
            zView.setSpeed(speed);
        }
        if (fView != null) {
            fView.setSpeed(speed);
        }
    }


    /**
     * fView exits full screen through stopFullScreen, while the others use exitFullScreen. No
     * callback is sent.
     */
    public void jsmethod_exitFullScreen(UZModuleContext moduleContext) {
        if (dView != null) {
            dView.exitFullScreen();
        }
        if (zView != null) {
            zView.exitFullScreen();
        }
        if (fView != null) {
            fView.stopFullScreen();
        }
    }

    /**
     * fView enters full screen through startFullScreen. No callback is sent.
     */
    public void jsmethod_enterFullScreen(UZModuleContext moduleContext) {
        if (dView != null) {
            dView.enterFullScreen();
        }
        if (zView != null) {
            zView.enterFullScreen();
        }
        if (fView != null) {
            fView.startFullScreen();
        }
    }


    /**
     * Only the fixd and fixz views report a lock state. Fail is sent only when both slots are empty.
     */
    public void jsmethod_isLock(UZModuleContext moduleContext) {
        if (dView != null) {
            try {
                JSONObject ret = new JSONObject();
                ret.put("code", 0);
                ret.put("isLock", dView.isLock());
                moduleContext.success(ret, true);
            } catch (JSONException e) {
                // A JSON error while building the reply turns into a fail reply instead of
                // silence.
                fail(moduleContext);
            }

        } else if (zView == null) {
            fail(moduleContext);
        }

        if (zView != null) {
            try {
                JSONObject ret = new JSONObject();
                ret.put("code", 0);
                ret.put("isLock", zView.isLock());
                moduleContext.success(ret, true);
            } catch (JSONException e) {
                fail(moduleContext);
            }

        } else if (dView == null) {
            fail(moduleContext);
        }
    }

    /**
     * Fail is reported only when neither the fixd nor the fixz slot exists to take the text.
     */
    public void jsmethod_addDanmaku(UZModuleContext moduleContext) {
        if (dView != null) {
            boolean isSelf = moduleContext.optBoolean("isSelf", false);
            // The text defaults to an empty string and is still forwarded. isSelf defaults to
            // false. No success reply is sent.
            String text = moduleContext.optString("text", "");
            dView.addDanmaku(text, isSelf);
        } else if (zView == null) {
            fail(moduleContext);
        }
        if (zView != null) {
            boolean isSelf = moduleContext.optBoolean("isSelf", false);
            String text = moduleContext.optString("text", "");
            zView.addDanmaku(text, isSelf);
        } else if (dView == null) {
            fail(moduleContext);
        }
    }

    /**
     * Each call adds a new listener to the shared tracker. The next change to any download then
     * reports code 1 on this callback, which closes it, and the listener removes itself.
     */
    public void jsmethod_hlsStartDownload(final UZModuleContext moduleContext) {
        String url = moduleContext.optString("url", "");
        if (!TextUtils.isEmpty(url)) {
            Uri u = Uri.parse(url);
            DownloadMgr mgr = DownloadMgr.getInstance();
            // The context is set on the shared manager before its tracker is fetched.
            mgr.setContext(context());
            final DownloadTracker downloadTracker = mgr.getDownloadTracker();
            // The listener is added before the service starts and before the download is toggled,
            // so it cannot miss the first change.
            downloadTracker.addListener(new DownloadTracker.Listener() {
                @Override
                public void onDownloadsChanged() {
                    // Removing the listener first keeps the reply to a single, final callback,
                    // even when further download changes follow.
                    downloadTracker.removeListener(this);
                    try {
                        JSONObject ret = new JSONObject();
                        ret.put("code", 1);
                        ret.put("text", "下载完成");
                        moduleContext.success(ret, true);
                    } catch (JSONException e) {

                    }
                }
            });
            try {
                // Starting the DownloadService from the background can throw IllegalStateException
                // on newer Android versions, and in that case the service is started in the
                // foreground.
                DownloadService.start(context(), HlsDownService.class);
            } catch (IllegalStateException e) {
                DownloadService.startForeground(context(), HlsDownService.class);
            }
            // No immediate reply is sent here; the only reply comes from the listener above. An
            // empty url sends fail and adds no listener.
            downloadTracker.toggleDownload(activity(), "hls", u, "m3u8");
        } else {
            fail(moduleContext);
        }
    }

    public void jsmethod_hlsStopDownload(final UZModuleContext moduleContext) {
        String url = moduleContext.optString("url", "");
        if (!TextUtils.isEmpty(url)) {
            // Makes the same toggleDownload call as hlsStartDownload. Success is reported right
            // after the call, whatever the toggle did.
            DownloadMgr.getInstance().getDownloadTracker().toggleDownload(activity(), "hls", Uri.parse(url), "m3u8");
            success(moduleContext);
        } else {
            fail(moduleContext);
        }
    }

    public void jsmethod_hlsRemoveDownload(UZModuleContext moduleContext) {
        String url = moduleContext.optString("url", "");
        if (!TextUtils.isEmpty(url)) {
            // Removes the download stored for this URI. Success is reported right after the call,
            // and an empty url sends fail.
            DownloadMgr.getInstance().getDownloadTracker().removeDownload(Uri.parse(url));
            success(moduleContext);
        } else {
            fail(moduleContext);
        }
    }

    /**
     * Runs when the module is disposed. The device search listener is unregistered and all slots are
     * nulled so no further commands reach the views.
     */
    @Override
    public void onClean() {
        // Unregistering stops device-change events reaching this module after disposal.
        rBrocastFactory.unregisterListener();

        if (dView != null) {
            // dView and zView are cleaned but not detached from the window, while fView below is
            // stopped and detached.
            dView.clean();
            dView = null;
        }
        if (zView != null) {
            zView.clean();
            zView = null;
        }

        if (fView != null) {
            fView.stop();
            removeViewFromCurWindow(fView);
            fView = null;
        }
    }

    /**
     * Closes the callback with code 0. The text is a fixed Chinese string for success.
     */
    private void success(UZModuleContext moduleContext) {
        try {
            JSONObject ret = new JSONObject();
            ret.put("code", 0);
            ret.put("text", "成功");
            moduleContext.success(ret, true);
        } catch (JSONException e) {

        }
    }

    /**
     * Failure also travels through moduleContext.success with code -1, so JS tells the outcome
     * apart by the code rather than by an error callback. The callback is closed.
     */
    private void fail(UZModuleContext moduleContext) {
        try {
            JSONObject ret = new JSONObject();
            ret.put("code", -1);
            ret.put("text", "失败");
            moduleContext.success(ret, true);
        } catch (JSONException e) {

        }
    }


}
