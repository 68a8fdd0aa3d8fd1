/*
 * Checks the feed player through PageHost. dbPlay loads a two-item list and swipes move between
 * its items. The list edges, inserted or updated data and tapped overlays are then read back
 * through getInfo and through the last event the listener received.
 */
package com.dorrobex.module;

import static com.dorrobex.module.PageHost.swipe;
import static com.dorrobex.module.PageHost.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedTest {

    private static final String TWO = "{data:[{url:u0},{url:u1}]}";
    private List<JSONObject> events;

    @Before
    public void setUp() throws Exception {
        PageHost.start();
        events = run("addEventListener", "{}");
    }

    private static List<JSONObject> run(String method, String args) throws Exception {
        return PageHost.call(method, new JSONObject(args));
    }

    private static String url() throws Exception {
        return run("getInfo", "{}").get(0).getJSONObject("item").getString("url");
    }

    private void event(String json) throws Exception {
        // Compares printed forms, so key order must match as each object prints it, and only the
        // newest event counts.
        assertEquals(new JSONObject(json).toString(), events.get(events.size() - 1).toString());
    }

    @Test
    public void dbPlayPlaysAndSwipeUpGoesOn() throws Exception {
        run("dbPlay", TWO);
        // 10000 is the duration PageHost.start gives every media source.
        assertEquals(10000, run("duration", "{}").get(0).getLong("duration"));
        swipe(true);
        assertEquals("u1", url());
    }

    @Test
    public void endsOfTheList() throws Exception {
        run("dbPlay", TWO);
        // Swiping down on the first item reports code 8 and shows a label until stopFresh hides
        // it; swiping up twice from u0 goes past u1 and reports code 9.
        swipe(false);
        event("{code:8}");
        assertTrue(tap("刷新中…"));
        run("stopFresh", "{}");
        assertFalse(tap("刷新中…"));
        swipe(true);
        swipe(true);
        event("{code:9}");
    }

    @Test
    public void addDataBeforeKeepsTheCurrentItem() throws Exception {
        run("dbPlay", TWO);
        run("addDataBefore", "{data:[{url:b0}]}");
        assertEquals("u0", url());
        run("prev", "{}");
        assertEquals("b0", url());
        run("addDataAfter", "{data:[{url:a0}]}");
        // Updates and plays the same index, so the url read back is the updated one, whichever
        // item the additions put there.
        run("updateDataAtIndex", "{index:3,url:x}");
        run("playIndex", "{index:3}");
        assertEquals("x", url());
    }

    @Test
    public void overlaysReportTaps() throws Exception {
        run("dbPlay", TWO);
        run("updateUserInfo", "{userInfo:{name:Ann}}");
        tap("Ann");
        event("{code:5,userInfo:{name:Ann}}");
        run("addStyle", "{id:s,text:赞}");
        // The style keeps its id while its text changes, so the tap must find the new text and the
        // event names the id.
        run("updateStyles", "{styles:[{id:s,text:已赞}]}");
        tap("已赞");
        event("{code:6,id:s}");
        run("addComponent", "{id:c,text:C,rect:{w:40,h:20}}");
        tap("C");
        event("{code:3,id:c}");
    }

    @Test
    public void hongbaoShowsHidesAndToggles() throws Exception {
        run("dbPlay", TWO);
        run("hongbaoAction", "{action:1}");
        run("setHBProgress", "{progress:40}");
        assertTrue(tap("红包 40%"));
        event("{code:7,progress:40}");
        run("hongbaoAction", "{action:2}");
        assertFalse(tap("红包 40%"));
        // Empty args, after action 2 hid the label, show it again.
        run("hongbaoAction", "{}");
        assertTrue(tap("红包 40%"));
    }
}
