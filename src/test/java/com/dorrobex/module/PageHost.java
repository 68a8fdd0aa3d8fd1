/*
 * start builds a fresh activity, window and module into static fields that the other helpers read,
 * so it must run first. call invokes a jsmethod_ by reflection and collects its callbacks, while
 * tap, swipe and shot act on the views. The main looper runs only when idle or waitMs drive it.
 */
package com.dorrobex.module;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The example host: does the engine's part (an Activity, a UZWebView window, the module named in
 * module.json) and runs a page's steps, printing each result as "method -> json".
 * mvn -q test -Dtest=PageHost -Dpage=example/page.json
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PageHost {

    public static Activity activity;
    public static UZWebView window;
    public static UZModule module;

    @Test
    public void run() throws Exception {
        // The page path comes from the page system property, and the run fails if it is not set.
        JSONObject page = new JSONObject(read(System.getProperty("page")));
        start();
        // A page without duration keeps the 10000 ms that start also sets.
        setDuration(page.optInt("duration", 10000));
        JSONArray steps = page.getJSONArray("steps");
        for (int i = 0; i < steps.length(); i++) {
            JSONObject step = steps.getJSONObject(i);
            // Each step acts on the first key found in the order call, wait, tap, swipe, shot; a
            // step with none of them is skipped, and any swipe value other than up swipes down.
            if (step.has("call")) {
                JSONObject args = step.optJSONObject("args");
                call(step.getString("call"), args == null ? new JSONObject() : args);
            } else if (step.has("wait")) {
                waitMs(step.getLong("wait"));
            } else if (step.has("tap")) {
                System.out.println("tap " + step.getString("tap") + " -> " + tap(step.getString("tap")));
            } else if (step.has("swipe")) {
                swipe("up".equals(step.getString("swipe")));
            } else if (step.has("shot")) {
                shot(step.getString("shot"));
            }
        }
        // onClean runs once after all steps, and idle lets whatever it posts to the main looper
        // finish.
        module.onClean();
        idle();
    }

    public static UZModule start() throws Exception {
        // Resets the duration so that an earlier setDuration does not carry into this start.
        setDuration(10000);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        window = new UZWebView(activity, new File("example").getAbsolutePath());
        activity.setContentView(window);
        JSONObject conf = new JSONObject(read("src/main/module.json"));
        // The class key names the module, which needs a public constructor taking the UZWebView.
        module = (UZModule) Class.forName(conf.getString("class")).getConstructor(UZWebView.class).newInstance(window);
        idle();
        return module;
    }

    /** What Robolectric's MediaPlayer is told about any media: it decodes nothing. */
    public static void setDuration(final int ms) {
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                // The second argument is the preparation delay, so prepareAsync completes as soon
                // as the looper runs.
                return new ShadowMediaPlayer.MediaInfo(ms, 0);
            }
        });
    }

    public static List<JSONObject> call(final String method, JSONObject args) throws Exception {
        // Callbacks may arrive after call returns, so callers get the live list and poll it.
        final List<JSONObject> results = new CopyOnWriteArrayList<JSONObject>();
        UZModuleContext ctx = new UZModuleContext(args, window, new UZModuleContext.Callback() {
            @Override
            public void onResult(JSONObject ret) {
                System.out.println(method + " -> " + ret);
                results.add(ret);
            }
        });
        // A missing jsmethod_ throws NoSuchMethodException, and an exception inside it arrives
        // wrapped in InvocationTargetException.
        module.getClass().getMethod("jsmethod_" + method, UZModuleContext.class).invoke(module, ctx);
        idle();
        return results;
    }

    /** Real time passes while the main looper runs what is due. */
    public static void waitMs(long ms) throws InterruptedException {
        // Each round sleeps 10 ms of real time for other threads, then moves the looper clock 10
        // ms and runs what fell due; waitMs(800) is at most 80 rounds.
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    public static boolean tap(String text) {
        // Only the first match is clicked; with none found, nothing happens and false comes back.
        View v = find(activity.getWindow().getDecorView(), text);
        if (v != null) {
            v.performClick();
            idle();
        }
        return v != null;
    }

    private static View find(View v, String text) {
        // isShown needs the view and all its ancestors visible, so hidden labels are never found.
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A fling up or down over the middle of the window. */
    public static void swipe(boolean up) {
        int x = window.getWidth() / 2;
        int y = window.getHeight() / 2;
        // Five moves of 60 px each, 10 ms apart, then the lift at 60 ms: 300 px in 60 ms, going up
        // when dy is negative.
        int dy = up ? -300 : 300;
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 5, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y + dy, 0));
        idle();
    }

    public static void shot(String file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // createBitmap throws if the decor view has no nonzero size yet.
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        FileOutputStream out = new FileOutputStream(file);
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("shot -> " + file);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String read(String file) throws Exception {
        return new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
    }
}
