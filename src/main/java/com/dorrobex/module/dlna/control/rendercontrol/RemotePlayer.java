/*
 * Sends UPnP AVTransport SOAP actions to a renderer's control URL. Each public call queues one or
 * two actions on a shared single-thread executor, which runs them in order and stops at the first
 * failure. One result per call is then reported on the main thread to the registered callback.
 */
package com.dorrobex.module.dlna.control.rendercontrol;

import android.os.Handler;
import android.os.Looper;

import com.dorrobex.module.upnp.upnp.Device;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class RemotePlayer implements IRemotePlayback {

    private static final String AVT = "urn:schemas-upnp-org:service:AVTransport:1";
    /**
     * Static, so requests from every RemotePlayer instance go out one at a time in submission
     * order.
     */
    private static final Executor SENDER = Executors.newSingleThreadExecutor(); // 按顺序发送
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Callback mCallback;

    @Override
    public void play(Device device, String url) {
        // Two steps: the URI is set, then Play is sent only if that succeeded. Only & is escaped,
        // which keeps query strings valid inside the XML body.
        send(device, "SetAVTransportURI", "<CurrentURI>" + url.replace("&", "&amp;")
                + "</CurrentURI><CurrentURIMetaData></CurrentURIMetaData>", "Play", "<Speed>1</Speed>");
    }

    @Override
    public void stop(Device device) {
        send(device, "Stop", "");
    }

    @Override
    public void seekTo(Device device, long position) {
        // position is in milliseconds; e.g. 3725000 gives s = 3725 and the target 01:02:05.
        long s = position / 1000;
        send(device, "Seek", "<Unit>REL_TIME</Unit><Target>"
                + String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60) + "</Target>");
    }

    @Override
    public void registerCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public void unregisterCallback() {
        mCallback = null;
    }

    // a: action, 参数[, action, 参数]; 失败即停, 结果在主线程回调
    private void send(final Device device, final String... a) {
        SENDER.execute(new Runnable() {
            @Override
            public void run() {
                boolean ok = true;
                // a holds action/body pairs, so its length must be even.
                for (int i = 0; ok && i < a.length; i += 2) {
                    ok = soap(device, a[i], a[i + 1]);
                }
                final boolean r = ok;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Read at delivery time, so a callback unregistered before the result
                        // arrives receives nothing.
                        if (mCallback != null) {
                            if (a[0].equals("Stop")) {
                                mCallback.onStopComplete(r);
                            } else if (a[0].equals("Seek")) {
                                mCallback.onSeekComplete(r);
                            } else {
                                // play's two-step result lands here.
                                mCallback.onPlayComplete(r);
                            }
                        }
                    }
                });
            }
        });
    }

    private static boolean soap(Device device, String action, String args) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(device.getControlURL()).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "text/xml; charset=\"utf-8\"");
            c.setRequestProperty("SOAPACTION", "\"" + AVT + "#" + action + "\"");
            // Every action targets InstanceID 0, with args placed inside the action element as
            // given.
            c.getOutputStream().write(("<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\" s:encodingStyle="
                    + "\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body><u:" + action + " xmlns:u=\"" + AVT
                    + "\"><InstanceID>0</InstanceID>" + args + "</u:" + action + "></s:Body></s:Envelope>").getBytes("UTF-8"));
            int code = c.getResponseCode();
            c.disconnect();
            // Only HTTP 200 counts as success; any exception gives false.
            return code == HttpURLConnection.HTTP_OK;
        } catch (Exception e) {
            return false;
        }
    }
}
