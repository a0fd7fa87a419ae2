/*
 * Tests of the QR scan screen. setUp opens it for a logged-in user through TestSupport.openScan,
 * and decode gives its CaptureFragment a QR image built from the given text. A code with the
 * download URL prefix makes the screen look the bike up on the server and open UnlockActivity with
 * the lock's MAC, key and pass saved in BikePrefs. Codes from other hosts and unknown bikes show
 * toasts instead.
 */
package com.zaltetia.bike.activity.scan;

import static com.zaltetia.bike.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import bikeserver.BikeServer;

import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.zaltetia.bike.R;
import com.zaltetia.bike.TestSupport;
import com.zaltetia.bike.util.BikePrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Scanning a bike's QR code looks the bike up and opens the unlock screen. */
@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest {
    /**
     * The URL prefix the scanner accepts; each test appends a bike number.
     */
    private static final String DOWNLOAD = "http://www.bikeshare.example/app/download.html?bike_sn=";
    private final Application app = RuntimeEnvironment.getApplication();
    private ScanActivity scan;

    @Before
    public void setUp() {
        scan = TestSupport.openScan("13930000001");
    }

    private void decode(String text) throws Exception {
        ((CaptureFragment) scan.getSupportFragmentManager().findFragmentById(R.id.fl_my_container))
                .decode(TestSupport.qrCode(text));
    }

    @Test
    public void scannedBikeOpensUnlockWithItsLockData() throws Exception {
        decode(DOWNLOAD + "100007");
        TestSupport.started(shadowOf(scan)::getNextStartedActivity, UnlockActivity.class);
        BikeServer.Bike bike = TestSupport.server().bike("100007");
        // All four stored values must equal the server's record for the bike, because the unlock
        // screen reads them from BikePrefs.
        assertEquals("100007", BikePrefs.getBikeSn(app));
        assertEquals(bike.mac, BikePrefs.getMac(app));
        assertEquals(bike.key, BikePrefs.getKey(app));
        assertEquals(bike.pass, BikePrefs.getPass(app));
    }

    @Test
    public void foreignCodeAndUnknownBikeShowTheirToasts() throws Exception {
        decode("http://elsewhere.example/app?bike_sn=100007");
        // A code from another host is rejected before any lookup, so its toast is already showing
        // without a wait.
        assertEquals("无法识别！", ShadowToast.getTextOfLatestToast());

        decode(DOWNLOAD + "999999");
        waitFor(() -> "获取单车信息失败！".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure toast the screen closes on a delay; 600 ms of main-looper time is
        // enough to run that delayed finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(scan.isFinishing());
    }
}
