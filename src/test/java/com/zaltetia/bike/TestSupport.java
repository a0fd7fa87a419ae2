/*
 * Helpers called by the screen tests, with the server as the only state, kept in a static field
 * for the JVM's lifetime. loginAs seeds the server account and writes the same user into
 * UserPrefs. waitFor and started pump the main looper, where network answers are delivered, until
 * something happens. fix, qrCode, pickImage and writeImage produce device input. openScan combines
 * login, permissions and Bluetooth into a ready scan screen.
 */
package com.zaltetia.bike;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import bikeserver.BikeServer;

import com.amap.api.maps.model.LatLng;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zaltetia.bike.activity.scan.ScanActivity;
import com.zaltetia.bike.util.UserPrefs;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

/**
 * What screen tests share: the server stand-in the app talks to, a signed-in user, waiting, and what
 * the device hands the app (location fixes, camera frames, picked images).
 */
public final class TestSupport {
    /**
     * Null until the first call to server(); after that every test in the JVM shares it and its
     * seeded accounts.
     */
    private static BikeServer server;

    private TestSupport() {
    }

    /** The server stand-in on loopback, started once for the test run, with the app pointed at it. */
    public static BikeServer server() {
        if (server == null) {
            server = BikeServer.start(0);
        }
        // The property is set on every call, not only at start, so each caller leaves the app
        // pointed at this server.
        System.setProperty("bike.server.url", server.url());
        return server;
    }

    /** A verified account on the server with this balance, stored in the app as the signed-in user. */
    public static void loginAs(String phone, double balance) {
        // The id number is a fixed prefix plus the phone from its fourth character; for example,
        // "13920000001" gives "110101199020000001", 18 characters. The phone must have at least
        // three characters.
        server().seedAccount(phone, "张三", "1101011990" + phone.substring(3), balance);
        Context context = RuntimeEnvironment.getApplication();
        // Both the account number and the flag are written because isLoggedIn needs both; status 1
        // marks the user as verified.
        UserPrefs.setAccountNo(context, phone);
        UserPrefs.setLoggedIn(context, true);
        UserPrefs.setStatus(context, 1);
        // The double is stored as text; for example, 20 becomes "20.0", which getBalance reads
        // back as 20.0.
        UserPrefs.setBalance(context, String.valueOf(balance));
    }

    /** Runs the main looper, where answers arrive, until the condition holds; fails after 20 s. */
    public static void waitFor(BooleanSupplier condition) {
        // 2000 turns with a 10 ms sleep is about 20 s. The looper is idled before each check, so
        // posted work runs even when the condition already holds.
        for (int i = 0; i < 2000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt is rethrown unchecked so that callers need no throws clause.
                throw new RuntimeException(e);
            }
        }
        fail("condition not met in 20 s");
    }

    /**
     * Waits until this component is started, passing over any other start that comes first; gives
     * its intent. starts is e.g. shadowOf(activity)::getNextStartedActivity.
     */
    public static Intent started(Supplier<Intent> starts, Class<?> component) {
        // The one-element array lets the lambda record the match; once set it is never
        // overwritten, so later starts cannot replace it.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            // Each poll takes one start off the queue; starts of other components are dropped and
            // not returned.
            Intent next = starts.get();
            if (next != null && next.getComponent() != null
                    && component.getName().equals(next.getComponent().getClassName())) {
                found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The device reports a fix here; the main looper then runs what listens for it. */
    public static void fix(LatLng at) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(at.latitude);
        location.setLongitude(at.longitude);
        location.setTime(System.currentTimeMillis());
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        // Idling here runs the listeners before fix returns, so callers can assert on their
        // effects at once.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A camera frame showing the QR code of this text. */
    public static Bitmap qrCode(String text) throws WriterException {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap qr = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                // BitMatrix.get takes the column then the row, matching setPixel, so set modules
                // become black pixels on a white ground.
                qr.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return qr;
    }

    /** Taps the view that opens the image picker and hands back a new image, as the user would. */
    public static void pickImage(Activity host, int opener, int width, int height) throws IOException {
        // The permissions are granted before the click so the opener goes straight to the picker
        // instead of asking first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        host.findViewById(opener).performClick();
        // The click must have started an activity for result; its request is answered below as if
        // the picker returned.
        Intent open = shadowOf(host).getNextStartedActivityForResult().intent;
        ArrayList<String> picked = new ArrayList<>(Collections.singletonList(writeImage(width, height).getPath()));
        // The picker's answer is a list holding the one new file path under the extra
        // "select_result".
        shadowOf(host).receiveResult(open, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
    }

    /** The scan screen of a signed-in user whose permissions are granted and Bluetooth is on. */
    public static ScanActivity openScan(String phone) {
        loginAs(phone, 20);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // The Bluetooth adapter is switched on before the screen is built, so the screen starts
        // with Bluetooth already on.
        BluetoothAdapter.getDefaultAdapter().enable();
        return Robolectric.buildActivity(ScanActivity.class).setup().get();
    }

    /** A PNG of this size in the app's files, as an image picker hands it back. */
    public static File writeImage(int width, int height) throws IOException {
        // The name depends only on the width; for example, 800 gives img_800.png, so two images of
        // the same width overwrite each other.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "img_" + width + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank bitmap of the requested size is written at full PNG quality.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
