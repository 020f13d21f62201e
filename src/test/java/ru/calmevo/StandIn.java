/*
 * Base class for Robolectric tests that need the TransitServer. The server starts once per test
 * class, its base URL goes into the ru.calmevo.server system property, and it stops after the
 * class. The static helpers drive the main looper by hand, answer the media check's JavaScript
 * bridge, and open the activity that a screen has just started.
 */
package ru.calmevo;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import java.io.File;
import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;

import ru.calmevo.stub.TransitServer;

/** Test base: the transit stand-in serving, and waiting for the app's answers on the UI thread. */
public abstract class StandIn {
    protected static TransitServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new TransitServer(new File("."));
        // Tests that point this property elsewhere put this value back in a finally block.
        System.setProperty("ru.calmevo.server", server.getBaseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Runs the UI thread's tasks until the condition holds, for ten seconds at most. */
    public static void await(BooleanSupplier condition) {
        // The condition is checked before each wait, so one that already holds returns without
        // idling the looper.
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); ) {
            if (System.currentTimeMillis() > end) fail("condition not met in time");
            try {
                // The pause gives background work time to post its result; idle then runs whatever
                // was posted, which may make the condition hold.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Does the WebView's part of the media-check page: its script answers the bridge on a thread of its own. */
    public static void answerMediaCheck(WebView checkPage) throws InterruptedException {
        // The bridge object is looked up under the name flash_check, the name it was registered
        // under on the WebView.
        Object bridge = shadowOf(checkPage).getJavascriptInterface("flash_check");
        Thread javaBridge = new Thread(() -> {
            try {
                Method flashAbsent = bridge.getClass().getMethod("flashAbsent");
                // setAccessible lets invoke reach the method even when the bridge's class is not
                // public.
                flashAbsent.setAccessible(true);
                flashAbsent.invoke(bridge);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }, "JavaBridge");
        javaBridge.start();
        // join waits until the call has finished before the caller goes on; an exception thrown on
        // that thread does not reach the caller.
        javaBridge.join();
    }

    /** Opens the screen that the activity started last, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T openNext(Activity from) throws Exception {
        // getNextStartedActivity also removes the intent it returns; when nothing was started it
        // is null, and the next line throws NullPointerException.
        Intent next = shadowOf(from).getNextStartedActivity();
        Class<T> screen = (Class<T>) Class.forName(next.getComponent().getClassName());
        // setup takes the new activity through create, start and resume with the same intent it
        // was started with.
        return Robolectric.buildActivity(screen, next).setup().get();
    }
}
