package com.lorbebex.empclient;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.lorbebex.empclient.activity.MainIconActivity;
import com.lorbebex.empclient.activity.WelcomActivity;
import com.lorbebex.empclient.service.ClientContext;
import com.lorbebex.stub.StubServer;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Puts a test where a user stands after a successful login: server code set, logged in, preload done. */
public class TestSupport {

    public static void loggedIn(String compId, String userId, String pwd) {
        try {
            StubServer.start();
            // start may find the server already running from an earlier test. reset is called
            // every time so each test begins from the stub's starting state.
            StubServer.reset();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        Application app = RuntimeEnvironment.getApplication();
        // commit, not apply, writes the preferences synchronously, before WelcomActivity reads
        // them.
        app.getSharedPreferences("EmpClient", Context.MODE_PRIVATE).edit()
                .putString("ipAndPort", "localhost:22002").putString("serverCode", "8001")
                .putString("compid", compId).commit();
        ClientContext.createClientContext().setCompid(compId);
        ClientContext.createClientContext().setUserId(userId);
        ClientContext.createClientContext().setPwd(pwd);
        // This port must match the ipAndPort preference written above.
        ClientContext.setURL_PREFIX("http://localhost:22002");
        Intent intent = new Intent(app, WelcomActivity.class);
        intent.putExtra("compid", compId);
        final WelcomActivity welcome = Robolectric.buildActivity(WelcomActivity.class, intent).setup().get();
        // Login counts as done once WelcomActivity starts MainIconActivity. waitUntil fails after
        // 15 s.
        waitUntil(() -> {
            Intent next = shadowOf(welcome).peekNextStartedActivity();
            return next != null && MainIconActivity.class.getName().equals(next.getComponent().getClassName());
        });
    }

    private static HttpServer broken;

    /** Starts a server that gives every request this status and body, as a failing store server would; returns its "host:port". */
    public static synchronized String brokenServer(int status, String body) {
        try {
            if (broken != null) {
                // Only one broken server exists at a time. The previous one is stopped before a
                // new one takes its port slot.
                broken.stop(0);
            }
            // Port 0 lets the system choose a free port, which is read back below.
            broken = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            broken.createContext("/", exchange -> {
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                // The request body is read fully before replying so the client finishes sending.
                exchange.getRequestBody().readAllBytes();
                // -1 tells HttpServer there is no body. 0 would mean a chunked body of unknown
                // length.
                exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
                exchange.getResponseBody().write(bytes);
                exchange.close();
            });
            broken.start();
            return "localhost:" + broken.getAddress().getPort();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Starts a slow store server: it holds each request until release counts down (5 s at most), then
     * answers a path that ends with path ("" for every path) with body and any other with "NODATA".
     * timedOut is set when a request was held the whole 5 s, as one is when a screen waits for the
     * reply on the main thread.
     */
    public static HttpServer heldServer(CountDownLatch release, AtomicBoolean timedOut, String path, String body) {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            // A cached pool lets several requests be held at once. The default executor would
            // queue the second behind the first.
            server.setExecutor(Executors.newCachedThreadPool());
            server.createContext("/", exchange -> {
                exchange.getRequestBody().readAllBytes();
                try {
                    // compareAndSet only from false: once one request has timed out, later prompt
                    // ones cannot clear the flag.
                    timedOut.compareAndSet(false, !release.await(5, TimeUnit.SECONDS));
                } catch (InterruptedException e) {
                    // The interrupt flag is restored. The reply is still sent.
                    Thread.currentThread().interrupt();
                }
                // Requests for other paths still wait for release, then get NODATA.
                byte[] bytes = (exchange.getRequestURI().getPath().endsWith(path) ? body : "NODATA")
                        .getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
                exchange.sendResponseHeaders(200, bytes.length);
                exchange.getResponseBody().write(bytes);
                exchange.close();
            });
            server.start();
            return server;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Steps of a test. */
    public interface Steps {
        void run() throws Exception;
    }

    /** Runs steps and returns what any thread threw uncaught meanwhile: on Android, each a crash of the app. */
    public static List<Throwable> crashesDuring(Steps steps) throws Exception {
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler given = Thread.getDefaultUncaughtExceptionHandler();
        // The default handler sees only threads without a handler of their own. The previous one
        // is put back even when the steps throw.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            steps.run();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(given);
        }
        return crashes;
    }

    /** Runs the main looper until done says so, for at most 15 seconds. */
    public static void waitUntil(BooleanSupplier done) {
        // A wall-clock deadline, so time spent in done and in idle counts toward the 15 s.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // The looper runs before each check so that work posted to the main thread can satisfy
            // done.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
