package com.app.simplymoney;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.app.simplymoney.activity.FragmentsActivity;
import com.app.simplymoney.session.SessionManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import com.sun.net.httpserver.HttpServer;

import adminpanel.AdminPanelServer;

/** Test help: the admin-panel stand-in on the configured port and key, the session, and waiting. */
public final class Backend {
    private static AdminPanelServer server;
    private static HttpServer answering;

    private Backend() {
    }

    /** Stops the running stand-in, if any, and starts a fresh one from its seed data. */
    public static void restart() {
        if (server != null) {
            server.stop();
        }
        if (answering != null) {
            answering.stop(0);
            answering = null;
        }
        try {
            server = new AdminPanelServer(Integer.getInteger("adminpanel.port", 8089), System.getProperty("adminpanel.key"));
            server.start();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Stops the stand-in: the app's requests then fail. */
    public static void stop() {
        server.stop();
        server = null;
    }

    /** Stops the stand-in and answers every request on its port with this body, as another server may. */
    public static void answer(String body) {
        stop();
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        try {
            answering = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.getInteger("adminpanel.port", 8089)), 0);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        answering.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        answering.start();
    }

    /** FragmentsActivity as the home screen opens it, showing the given screen. */
    public static Activity show(String screen) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentsActivity.class).putExtra("show", screen);
        return Robolectric.buildActivity(FragmentsActivity.class, intent).setup().get();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static void signIn(String username, String password) {
        new SessionManager(RuntimeEnvironment.getApplication()).createLoginSession(username, password);
    }

    /** Runs the main looper until the condition holds; fails after 10 seconds. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met within 10 s");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
