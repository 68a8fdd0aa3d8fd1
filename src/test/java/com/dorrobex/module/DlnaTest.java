/*
 * Drives the module's DLNA calls through PageHost against renderers from DlnaRenderer.start, which
 * returns the list of actions the renderers print. Each test starts a fresh host and subscribes to
 * events, then checks the device list in the search event and the exact order of the printed
 * SetAVTransportURI, Play, Seek and Stop.
 */
package com.dorrobex.module;

import static org.junit.Assert.assertEquals;
import static renderer.DlnaRenderer.udn;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import renderer.DlnaRenderer;

@RunWith(RobolectricTestRunner.class)
public class DlnaTest {

    static List<String> printed;
    List<JSONObject> events;

    @Before
    public void setUp() throws Exception {
        // The renderers start only while printed is null, so later tests in the class reuse them
        // and keep appending to the same list.
        if (printed == null) {
            printed = DlnaRenderer.start("TV", "Radio");
        }
        PageHost.start();
        events = PageHost.call("addEventListener", new JSONObject());
    }

    /**
     * Polls up to 100 times at 100 ms, about ten seconds, for the list to reach n items; if it
     * stays short, get throws IndexOutOfBoundsException and the test fails.
     */
    static String until(List<?> l, int n) throws Exception {
        for (int i = 0; i < 100 && l.size() < n; i++) {
            PageHost.waitMs(100);
        }
        return l.get(n - 1).toString();
    }

    static int call(String method, String args) throws Exception {
        return PageHost.call(method, new JSONObject(args)).get(0).getInt("code");
    }

    String search(int n) throws Exception {
        call("startDlnaSearch", "{}");
        return until(events, n);
    }

    @Test
    public void searchPushSeekStop() throws Exception {
        assertEquals(-1, call("stopDlnaPush", "{}"));
        assertEquals("{\"devices\":[{\"name\":\"TV\",\"uuid\":\"" + udn("TV") + "\"},{\"name\":\"Radio\",\"uuid\":\""
                + udn("Radio") + "\"}],\"code\":12}", search(1));
        assertEquals(-1, call("startDlnaPush", "{device: {name: 'TV'}}"));
        assertEquals(0, call("startDlnaPush", "{device: {name: 'TV'}, url: 'http://h/a?b&c'}"));
        // Read as milliseconds, 3000000000 exceeds Integer.MAX_VALUE and is 833 hours and 20
        // minutes, the Seek target expected below.
        PageHost.call("seekTo", new JSONObject("{position: 3000000000}"));
        assertEquals(0, call("stopDlnaPush", "{}"));
        until(printed, 4);
        assertEquals("[TV: SetAVTransportURI InstanceID=0 CurrentURI=http://h/a?b&c CurrentURIMetaData=, TV: Play InstanceID=0"
                + " Speed=1, TV: Seek InstanceID=0 Unit=REL_TIME Target=833:20:00, TV: Stop InstanceID=0]", printed.toString());
    }

    @Test
    public void twoSearchesKeepEachDeviceOnce() throws Exception {
        assertEquals(search(1), search(2));
    }
}
