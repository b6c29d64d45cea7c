package com.Brirovo.DaMiYinApp;

import android.os.Looper;

import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import backend.BackendServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The backend stand-in on a free loopback port, shared by the tests, and a wait for replies.
 */
public final class Backend {
    private static BackendServer sServer;

    /** Starts the stand-in once and points the app's setting at it. */
    public static synchronized BackendServer start() throws Exception {
        if (sServer == null) {
            sServer = BackendServer.start(0, "stubs/backend/seed.json");
        }
        System.setProperty("damiyin.api.base", "http://127.0.0.1:" + sServer.getPort() + "/");
        return sServer;
    }

    /** Starts a new stand-in from the seed, for tests that change its state. */
    public static synchronized BackendServer fresh() throws Exception {
        if (sServer != null) sServer.stop();
        sServer = null;
        return start();
    }

    /** The stand-in's state as it holds it now, to read or seed a case. */
    public static JsonObject state() throws Exception {
        Field f = BackendServer.class.getDeclaredField("mState");
        f.setAccessible(true);
        return (JsonObject) f.get(start());
    }

    /** Runs the main looper until the condition holds (replies arrive from OkHttp's threads). */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
