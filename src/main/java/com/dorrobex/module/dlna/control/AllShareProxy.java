/*
 * Finds DLNA media renderers on the local network and keeps them in one shared list. startSearch
 * sends one SSDP M-SEARCH from a background thread and passes each reply to add. add downloads the
 * reply's description document and records the device's name, UDN and AVTransport control URL.
 * When replies stop, a change broadcast goes out through DMRDeviceBrocastFactory so listeners can
 * reread getDMRDeviceList.
 */
package com.dorrobex.module.dlna.control;

import android.content.Context;

import com.dorrobex.module.dlna.control.model.DMRDeviceBrocastFactory;
import com.dorrobex.module.upnp.upnp.Device;

import java.net.*;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;

public class AllShareProxy {

    private static AllShareProxy sInstance;
    private Context mContext;
    /**
     * Copy-on-write, so callers can iterate the list from getDMRDeviceList while a search thread
     * adds to it; the shown code only ever adds.
     */
    private final List<Device> mDevices = new CopyOnWriteArrayList<Device>();

    public static synchronized AllShareProxy getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AllShareProxy();
        }
        // Each call replaces the stored context, so the broadcast after a search uses the latest
        // one.
        sInstance.mContext = context; // the application may change
        return sInstance;
    }

    // SSDP M-SEARCH, 应答停止后广播设备列表
    public void startSearch() {
        new Thread() {
            @Override
            public void run() {
                // The property must be host:port: a[0] is the host and a[1] the port.
                String[] a = System.getProperty("dlna.ssdp.address", "239.255.255.250:1900").split(":");
                byte[] b = ("M-SEARCH * HTTP/1.1\r\nHOST: " + a[0] + ":" + a[1] + "\r\nMAN: \"ssdp:discover\"\r\nMX: 1\r\n"
                        + "ST: urn:schemas-upnp-org:device:MediaRenderer:1\r\n\r\n").getBytes();
                try (DatagramSocket s = new DatagramSocket()) {
                    // The timeout applies to each receive, so the loop ends 1.5 s after the last
                    // reply, or after the send if none comes.
                    s.setSoTimeout(1500);
                    s.send(new DatagramPacket(b, b.length, InetAddress.getByName(a[0]), Integer.parseInt(a[1])));
                    DatagramPacket p = new DatagramPacket(new byte[2048], 2048);
                    while (true) {
                        s.receive(p);
                        add(new String(p.getData(), 0, p.getLength()));
                        // receive shrinks the packet length to the last datagram, so it is reset
                        // before the next one.
                        p.setLength(2048);
                    }
                } catch (Exception e) {
                    // 超时
                }
                // Sent whenever the list is non-empty, even if this search added nothing new.
                if (!mDevices.isEmpty()) {
                    DMRDeviceBrocastFactory.sendDeviceChange(mContext);
                }
            }
        }.start();
    }

    // 读 LOCATION 的描述, 已有的 UDN 跳过
    private synchronized void add(String answer) {
        try {
            // Takes the first LOCATION header value, case-insensitively; a reply without one
            // leaves a non-URL and is dropped by the catch.
            URL loc = new URL(answer.replaceAll("(?is).*?location:\\s*(\\S+).*", "$1"));
            String x;
            try (Scanner sc = new Scanner(loc.openStream(), "UTF-8")) {
                x = sc.useDelimiter("\\A").next();
            }
            String udn = tag(x, "UDN");
            for (Device d : mDevices) {
                if (d.getUUID().equals(udn)) {
                    return;
                }
            }
            // Looks only after the first ":AVTransport:", so the controlURL is that service's;
            // without it substring throws and the device is skipped.
            String ctl = tag(x.substring(x.indexOf(":AVTransport:")), "controlURL");
            mDevices.add(new Device(tag(x, "friendlyName"), udn, new URL(loc, ctl).toString()));
        } catch (Exception e) {
            // 不可用
        }
    }

    private static String tag(String x, String t) {
        // Returns the trimmed text of the first <t> element; with no such element the pattern
        // fails and the whole document comes back.
        return x.replaceAll("(?s).*?<" + t + ">\\s*(.*?)\\s*</" + t + ">.*", "$1");
    }

    public AllShareProxy getmDeviceOperator() {
        return this;
    }

    public List<Device> getDMRDeviceList() {
        return mDevices;
    }
}
