package com.pro.chat.hoda;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import app.ui.block.BlockUserDialog;
import backend.BackendServer;
import io.reactivex.schedulers.Schedulers;

/**
 * Starts the stand-in backend on this machine once and points the app at it, as the README's
 * start command does; gives the tests a way to wait for the app's network round trips.
 */
public abstract class ServerTestBase {

    public static BackendServer server;

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            server = BackendServer.start(0);
        }
        System.setProperty("hoda.baseUrl", server.baseUrl() + "/");
        // Robolectric starts a new app for each test but keeps static fields: drop the last
        // test's in-memory block list, which the new app would otherwise inherit.
        BlockUserDialog.blockedUids.clear();
        // Nor do the last test's screens get destroyed, so their Rx timers (a caller's 30-second
        // cancel of the shared engine's invitation) would fire in this test: drop them.
        Schedulers.shutdown();
        Schedulers.start();
    }

    /** A server from the seed with one config setting changed: a test class's own, set from its static initializer. */
    static BackendServer withSetting(String key, JsonElement value) {
        try {
            JsonObject seed = JsonParser.parseString(Files.readString(Path.of("stubs/backend/seed.json"))).getAsJsonObject();
            seed.getAsJsonObject("config").add(key, value);
            Path file = Files.createTempFile("seed", ".json");
            file.toFile().deleteOnExit();
            Files.writeString(file, seed.toString());
            return BackendServer.start(0, file.toFile());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Runs the main looper until the condition holds, or fails after ten seconds. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Waits for the app to start an activity of the given type and creates it from that intent. */
    public static <T extends Activity> T nextActivity(Class<T> type) {
        Intent[] started = new Intent[1];
        waitFor(type.getSimpleName() + " to start", () -> {
            Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                started[0] = intent;
            }
            return started[0] != null;
        });
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }
}
