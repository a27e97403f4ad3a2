// Host-side helper for the Robolectric runs (tests and the start command): starts the stand-in API
// server once and points the app's server setting (system property api.base.url) at it.
package stubhost;


import android.app.Application;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

public final class TestServer {

    private static StubServer server;
    private static Application application;

    private TestServer() {
    }

    /**
     * The running stub server, started on a free port of 127.0.0.1 on first use. The first call in
     * each test also creates Picasso's provider for the test's new application, as a device does
     * from the library's manifest entry (Robolectric creates no provider by itself).
     */
    public static synchronized StubServer get() {
        if (application != RuntimeEnvironment.getApplication()) {
            application = RuntimeEnvironment.getApplication();
            Robolectric.setupContentProvider(PicassoProvider.class);
        }
        if (server == null) {
            try {
                server = StubServer.start(0, Files.createTempDirectory("stubserver"));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("api.base.url", server.baseUrl());
            androidRetrofitPlatform();
        }
        return server;
    }

    /**
     * Retrofit picks its platform once, from the VM name: on a device ("Dalvik") it answers on the
     * main looper, as the app expects. Under the JVM it would answer on OkHttp's threads, so its
     * platform class is loaded here while the VM name reads as on a device.
     */
    private static void androidRetrofitPlatform() {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, TestServer.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            ShadowLooper.shadowMainLooper().idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets pending network answers arrive and be handled for the given time. */
    public static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        idleUntil(() -> System.currentTimeMillis() >= end);
    }

}
