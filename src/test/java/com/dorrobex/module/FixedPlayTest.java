/*
 * Exercises fixdPlay and fixzPlay through PageHost with media that all last 100 ms, so items end
 * quickly. It covers seeking, index moves, speed, lock, full screen, screenshot and components,
 * what follows the end of an item under each call, and that a url played twice is fetched only
 * once.
 */
package com.dorrobex.module;

import static org.junit.Assert.*;

import com.sun.net.httpserver.*;

import java.io.*;
import java.net.InetSocketAddress;
import java.util.List;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics make drawing produce real pixels, which the screenShot check needs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FixedPlayTest {

    List<JSONObject> ev;
    int hits;

    @Before
    public void setUp() throws Exception {
        PageHost.start();
        // Overrides the 10000 ms that start sets, so each item completes 100 ms after it plays.
        PageHost.setDuration(100);
        ev = call("addEventListener", "{}");
    }

    static List<JSONObject> call(String m, String args) throws Exception {
        return PageHost.call(m, new JSONObject(args));
    }

    static String get(String m, String key) throws Exception {
        return call(m, "{}").get(0).getString(key);
    }

    static void play(String m, int core, String url) throws Exception {
        call(m, "{coreType:" + core + ",data:[{url:'" + url + "'},{url:b}]}");
    }

    static String item() throws Exception {
        return new JSONObject(get("getInfo", "item")).getString("url");
    }

    @Test
    public void fixdPlay() throws Exception {
        play("fixdPlay", 1, "a");
        // 50 is half of the 100 ms duration, so the player is still playing and reports position
        // 50.
        call("seekTo", "{position:50}");
        assertEquals("playing", ev.get(ev.size() - 1).getString("state"));
        assertEquals("50", get("position", "position"));
        call("playIndex", "{index:1}");
        call("prev", "{}");
        assertEquals("a", item());
        call("setSpeed", "{speed:1.5}");
        assertEquals("1.5", get("getSpeed", "speed"));
        assertEquals("false", get("isLock", "isLock"));
        assertEquals(0, call("addComponent", "{id:c,text:C,rect:{}}").get(0).getInt("code"));
        call("enterFullScreen", "{}");
        assertEquals("true", get("isFull", "isFull"));
        call("exitFullScreen", "{}");
        assertEquals("false", get("isFull", "isFull"));
        assertTrue(get("screenShot", "base64").startsWith("iVBORw0KGgo"));
    }

    @Test
    public void liveStaysVodAdvancesToTheEnd() throws Exception {
        play("fixzPlay", 0, "a");
        // 800 ms is far past the 100 ms duration, so the item has ended: fixzPlay stays on a,
        // while fixdPlay below moves on to b.
        PageHost.waitMs(800);
        assertEquals("a", item());
        call("remove", "{}");
        // remove leaves the window with no child views.
        assertEquals(0, PageHost.window.getChildCount());
        play("fixdPlay", 0, "a");
        PageHost.waitMs(800);
        assertEquals("b", item());
    }

    @Test
    public void lockAndComponents() throws Exception {
        play("fixdPlay", 0, "a");
        PageHost.tap("Lock");
        assertEquals("true", get("isLock", "isLock"));
        call("addComponent", "{id:c,text:C,rect:{w:40,h:20}}");
        call("updateComponent", "{id:c,text:D,rect:{w:40,h:20}}");
        // updateComponent replaced the text under id c, so the old text is gone and tapping D
        // reports that id.
        assertFalse(PageHost.tap("C"));
        PageHost.tap("D");
        assertEquals("c", ev.get(ev.size() - 1).getString("id"));
    }

    @Test
    public void cacheFetchesOnceAndClears() throws Exception {
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange x) throws IOException {
                hits++;
                // A length of -1 sends headers with no body; only the count of requests matters.
                x.sendResponseHeaders(200, -1);
                x.close();
            }
        });
        s.start();
        for (int i = 0; i < 2; i++) {
            play("fixdPlay", 0, "http://127.0.0.1:" + s.getAddress().getPort());
            // A plain sleep gives the fetch real time; the second play of the same url must not
            // reach the server.
            Thread.sleep(500);
        }
        s.stop(0);
        assertEquals(1, hits);
        call("clearCache", "{}");
        // The folder must still exist after clearing, as list() on a missing folder gives null.
        assertEquals(0, new File(PageHost.activity.getCacheDir(), "video-cache").list().length);
    }
}
