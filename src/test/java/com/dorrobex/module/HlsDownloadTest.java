/*
 * Runs the HLS download calls against a local HttpServer that serves files under example/ and logs
 * every requested path in order. It then checks the code each call answers, the order of requests
 * and the files left in the download folder.
 */
package com.dorrobex.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HlsDownloadTest implements HttpHandler {

    private final StringBuffer log = new StringBuffer();
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        PageHost.start();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this);
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    // serves example/; /bad.m3u8 names a missing segment
    @Override
    public void handle(HttpExchange ex) throws IOException {
        String p = ex.getRequestURI().getPath();
        log.append(p).append(' ');
        File f = new File("example" + p);
        byte[] b = p.equals("/bad.m3u8") ? "x.ts".getBytes() : f.exists() ? Files.readAllBytes(f.toPath()) : null;
        // Any path with no file under example/ answers 404 with no body, since -1 tells HttpServer
        // there is none.
        ex.sendResponseHeaders(b == null ? 404 : 200, b == null ? -1 : b.length);
        if (b != null) {
            ex.getResponseBody().write(b);
        }
        ex.close();
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private File file(String url, String name) {
        // Mirrors the folder the downloads go to: the url's hashCode in hex under downloads/, plus
        // name for a file inside it.
        return new File(PageHost.activity.getFilesDir(), "downloads/" + Integer.toHexString(url.hashCode()) + name);
    }

    private int call(String method, String url) throws Exception {
        List<JSONObject> ret = PageHost.call(method, new JSONObject().put("url", url));
        // The answer may come only after the download, so this polls up to 100 times at 50 ms,
        // about five seconds.
        for (int i = 0; i < 100 && ret.isEmpty(); i++) {
            PageHost.waitMs(50);
        }
        return ret.get(0).getInt("code");
    }

    @Test
    public void startStopRemove() throws Exception {
        String u = url("/hls/a.m3u8");
        assertEquals(1, call("hlsStartDownload", u));
        // Code 1 arrives once the playlist and both segments have been fetched, in that order.
        assertEquals("/hls/a.m3u8 /hls/a0.ts /hls/a1.ts ", log.toString());
        // The local index names segments by count, so a1.ts is saved as 1.ts.
        assertTrue(new String(Files.readAllBytes(file(u, "/index.m3u8").toPath())).contains("\n1.ts"));
        assertEquals(0, call("hlsStopDownload", u));
        // Stopping deletes the folder as well.
        assertFalse(file(u, "").exists());
        call("hlsStartDownload", u);
        assertEquals(0, call("hlsRemoveDownload", u));
        assertFalse(file(u, "").exists());
        assertEquals(-1, call("hlsStartDownload", ""));
    }

    @Test
    public void masterTakesFirstVariant() throws Exception {
        assertEquals(1, call("hlsStartDownload", url("/hls/master.m3u8")));
        // The variant path resolves against the master's url, and only the first variant is
        // fetched.
        assertEquals("/hls/master.m3u8 /hls/v/b.m3u8 /hls/v/b0.ts /hls/v/b1.ts ", log.toString());
    }

    @Test
    public void failingSegmentFails() throws Exception {
        String u = url("/bad.m3u8");
        assertEquals(1, call("hlsStartDownload", u));
        // The folder is made before fetching and kept after the failure, but the 404 on x.ts
        // throws before index.m3u8 is written.
        assertTrue(file(u, "").exists());
        assertFalse(file(u, "/index.m3u8").exists());
    }
}
