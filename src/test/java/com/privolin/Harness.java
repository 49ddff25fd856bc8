/*
 * Helpers for Robolectric tests. freshProcess resets the singletons and system properties that
 * carry over between tests. statisticsHost runs a local HTTP server that records statistics
 * uploads. idle advances the main looper. startGame and acceptAgreement walk the game activity
 * past the user agreement. The shadow classes replace native methods with entries in nativeCalls,
 * so tests can assert which callbacks the native side would have received.
 */
package com.privolin;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;

import com.privolin.game.lib.QTZLib;
import com.privolin.game.main.Q2;
import com.privolin.game.utils.QLocationTool;
import com.privolin.game.utils.sdk.QJavaSDK;
import com.privolin.game.utils.sdk.QSDKObserver;
import com.privolin.game.utils.sdk.QuickSdk;
import com.privolin.game.utils.shareSDK.QShareSDK;
import com.privolin.game.utils.video.VideoActivity;
import com.privolin.voice.QTZVoice;
import com.qtzuc.Payment;
import com.qtzuc.Sdk;
import com.qtzuc.User;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * What the tests share: the native game library's side, recorded through Robolectric shadows, and
 * the static state of a fresh process, which Robolectric keeps from one test to the next.
 */
public class Harness {
    /** Each call the native side received, as "name arguments". */
    public static final List<String> nativeCalls = new CopyOnWriteArrayList<>();

    /** Also grants the location permissions, so that Q2's start asks for nothing. */
    public static void freshProcess() throws Exception {
        // Permissions granted in an earlier test stay granted, but a test that denied them needs
        // them back.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        nativeCalls.clear();
        // System properties live for the whole JVM, so any value a test set would otherwise reach
        // the next test.
        for (String property : new String[] {"qtzuc.channelType", "qtzuc.realNameAge", "qtzuc.exitDialog", "cocos2dx.channelID"}) {
            System.clearProperty(property);
        }
        // Nulling each singleton makes its next getInstance build a new one. hasInit false lets
        // the SDK initialise again.
        setStatic(QuickSdk.class, "instance", null);
        setStatic(QJavaSDK.class, "hasInit", false);
        setStatic(QLocationTool.class, "instance", null);
        setStatic(QTZLib.class, "obbResFile", null);
        setStatic(QTZVoice.class, "instance", null);
        setStatic(User.class, "instance", null);
        setStatic(Payment.class, "instance", null);
        setStatic(Sdk.class, "instance", null);
    }

    /**
     * Uses reflection so private static fields can be set. Passing null as the target is how a
     * static field is written. A renamed field throws NoSuchFieldException, so the test fails
     * instead of carrying stale state.
     */
    public static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Looks only at fields declared by the target's own class, not inherited ones.
     */
    public static Object field(Object target, String name) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    /**
     * The statistics host's stand-in on this machine: the JVM's HTTP proxy setting sends the
     * uploads here, each as "URI form".
     */
    public static BlockingQueue<String> statisticsHost() throws IOException {
        final BlockingQueue<String> uploads = new LinkedBlockingQueue<>();
        // Port 0 lets the system choose a free port, which is then published as the proxy port.
        // The server only ever listens on the loopback address.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // The \A delimiter makes the whole body one token. An empty body is recorded as an
                // empty form.
                Scanner body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
                uploads.add(exchange.getRequestURI() + " " + (body.hasNext() ? body.next() : ""));
                // -1 means the response has no body.
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
            }
        });
        server.start();
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return uploads;
    }

    /** The next upload to the given path, e.g. "/Service/Login", skipping others. */
    public static String upload(BlockingQueue<String> uploads, String path) throws Exception {
        // poll returns null after 10 s with nothing queued, and that null is returned. The
        // trailing space in the match stops "/Service/Login" from matching a longer path.
        String upload;
        do {
            upload = uploads.poll(10, TimeUnit.SECONDS);
        } while (upload != null && !upload.startsWith("http://stats.example:8991" + path + " "));
        return upload;
    }

    /** Runs the main looper's clock on by the given time. */
    public static void idle(long millis) {
        // Runs every main-looper task due within the given time, including delayed ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The game activity, with the user agreement accepted and the SDK initialised. */
    public static Q2 startGame() throws Exception {
        Q2 q2 = Robolectric.buildActivity(Q2.class).setup().get();
        acceptAgreement(q2);
        return q2;
    }

    /** Accepts the user agreement that the game activity opened, and runs the SDK's answers. */
    public static void acceptAgreement(Q2 q2) {
        // The first call drops the plain started activity, so that the second finds the one
        // started for a result. The agreement is answered with RESULT_OK, and idle(0) then runs
        // what the answer posted.
        shadowOf(q2).getNextStartedActivity();
        shadowOf(q2).receiveResult(shadowOf(q2).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        idle(0);
    }

    /**
     * Each shadow replaces a native method with a recorder. Without it, the call would reach a
     * native library that the tests never load.
     */
    @Implements(QSDKObserver.class)
    public static class ShadowQSDKObserver {
        @Implementation
        protected void onLoginNotify(int result, String message) {
            nativeCalls.add("onLoginNotify " + result + " " + message);
        }

        @Implementation
        protected void onLogoutNotify(int result) {
            nativeCalls.add("onLogoutNotify " + result);
        }

        @Implementation
        protected void onExitGame(int result) {
            nativeCalls.add("onExitGame " + result);
        }

        @Implementation
        protected void onNameVerified(String verifyInfo) {
            nativeCalls.add("onNameVerified " + verifyInfo);
        }
    }

    @Implements(QShareSDK.class)
    public static class ShadowQShareSDK {
        @Implementation
        protected void callbackShare(int platform, String result) {
            nativeCalls.add("callbackShare " + platform + " " + result);
        }
    }

    @Implements(VideoActivity.class)
    public static class ShadowVideoActivity extends ShadowActivity {
        @Implementation
        protected void nativeOnCompletion() {
            nativeCalls.add("nativeOnCompletion");
        }
    }

    @Implements(QTZVoice.class)
    public static class ShadowQTZVoice {
        @Implementation
        protected static void nativeData(String data) {
            nativeCalls.add("nativeData " + data);
        }
    }
}
