package com.zaltetia.bike;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import bikeserver.BikeServer;

import com.zaltetia.bike.util.UserPrefs;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** What screen tests share: the server stand-in the app talks to, a signed-in user, and waiting. */
public final class TestSupport {
    private static BikeServer server;

    private TestSupport() {
    }

    /** The server stand-in on loopback, started once for the test run, with the app pointed at it. */
    public static BikeServer server() {
        if (server == null) {
            server = BikeServer.start(0);
        }
        System.setProperty("bike.server.url", server.url());
        return server;
    }

    /** A verified account on the server with this balance, stored in the app as the signed-in user. */
    public static void loginAs(String phone, double balance) {
        server().seedAccount(phone, "张三", "1101011990" + phone.substring(3), balance);
        Context context = RuntimeEnvironment.getApplication();
        UserPrefs.setAccountNo(context, phone);
        UserPrefs.setLoggedIn(context, true);
        UserPrefs.setStatus(context, 1);
        UserPrefs.setBalance(context, String.valueOf(balance));
    }

    /** Runs the main looper, where answers arrive, until the condition holds; fails after 20 s. */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 2000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not met in 20 s");
    }
}
