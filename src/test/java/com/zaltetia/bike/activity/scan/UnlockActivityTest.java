/*
 * Tests of the unlock step, up to the commands sent to the lock. openUnlock stores a bike's data
 * in BikePrefs the way the scan screen leaves it, builds UnlockActivity and returns the service
 * intent the activity started; each test then builds BLEService from that intent.
 * LockStandIn.switchOn makes the lock with that bike number answer, and runFor advances the main
 * looper's clock so the service's scans, connections and timeouts run. The tests cover passing the
 * token check, failing after 20 seconds without an answer or after the lock goes away, a restart
 * that moves on to the next bike, and a broadcast from another package that starts no ride.
 */
package com.zaltetia.bike.activity.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import bikeserver.BikeServer;
import bikelock.LockStandIn;

import com.zaltetia.bike.TestSupport;
import com.zaltetia.bike.service.BLEService;
import com.zaltetia.bike.util.BikePrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Unlocking up to the lock's hidden commands: BLEService finds the bike's lock and passes its token check. */
@RunWith(RobolectricTestRunner.class)
public class UnlockActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private UnlockActivity unlock;

    @Before
    public void setUp() {
        TestSupport.loginAs("13930000003", 20);
        // Bluetooth is switched on before every test, so the unlock flow finds the adapter
        // enabled.
        BluetoothAdapter.getDefaultAdapter().enable();
    }

    /** Opens the unlock screen for a bike as the scan screen leaves it; returns the service it starts. */
    private Intent openUnlock(String bikeSn) {
        BikeServer.Bike bike = TestSupport.server().bike(bikeSn);
        BikePrefs.setBikeSn(app, bikeSn);
        BikePrefs.setMac(app, bike.mac);
        BikePrefs.saveKey(app, bike.key);
        BikePrefs.savePass(app, bike.pass);
        unlock = Robolectric.buildActivity(UnlockActivity.class).setup().get();
        // This is the intent UnlockActivity started during setup; the service does not run until a
        // test builds it.
        return shadowOf(app).getNextStartedService();
    }

    private static void runFor(int seconds) {
        // idleFor runs every task due within that many seconds of looper time, so runFor(0) runs
        // only the tasks due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void serviceFindsTheLockAndPassesItsTokenCheck() {
        LockStandIn lock = LockStandIn.switchOn("100010");
        Intent ble = openUnlock("100010");
        assertEquals(BLEService.class.getName(), ble.getComponent().getClassName());
        Robolectric.buildService(BLEService.class, ble).create().startCommand(0, 1);

        // Three seconds of looper time cover the scan, the connection and the token exchange with
        // the answering lock.
        runFor(3);
        assertTrue(lock.isVerified());
    }

    @Test
    public void anotherAppsUnlockSuccessStartsNoRide() throws Exception {
        openUnlock("100009");
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        shadowOf(app.getPackageManager()).installPackage(other);
        // The broadcast is sent from the context of another installed package, so it comes from
        // outside the app.
        app.createPackageContext(other.packageName, 0).sendBroadcast(new Intent(UnlockActivity.ACTION_UPLOAD_UNLOCK));
        // The loop alternates due looper tasks with real 20 ms sleeps, about one second in all, so
        // a reply arriving on a background thread would have time to be delivered.
        for (int i = 0; i < 50; i++) {
            runFor(0);
            Thread.sleep(20);
        }
        // An empty order number shows that no ride was started.
        assertEquals("", BikePrefs.getOrderNo(app));
    }

    @Test
    public void noLockAnsweringShowsTheFailureAndCloses() {
        Intent ble = openUnlock("100011");
        Robolectric.buildService(BLEService.class, ble).create().startCommand(0, 1);

        // No lock answers for this bike, so 20 seconds of looper time let the service reach its
        // failure toast and close the screen.
        runFor(20);
        assertEquals("解锁失败，请重新扫码或者输入车牌号！", ShadowToast.getTextOfLatestToast());
        assertTrue(unlock.isFinishing());
    }

    @Test
    public void lockLostAfterConnectingShowsTheFailureAndCloses() {
        LockStandIn lock = LockStandIn.switchOn("100010");
        Robolectric.buildService(BLEService.class, openUnlock("100010")).create().startCommand(0, 1);
        runFor(3);
        assertTrue(lock.isVerified());

        // The lock stops answering after passing the check, and the same failure and close follow.
        lock.switchOff();
        runFor(20);
        assertEquals("解锁失败，请重新扫码或者输入车牌号！", ShadowToast.getTextOfLatestToast());
        assertTrue(unlock.isFinishing());
    }

    @Test
    public void runningServiceTakesTheNextBikeOnRestart() {
        ServiceController<BLEService> service = Robolectric.buildService(BLEService.class, openUnlock("100008"));
        service.create().startCommand(0, 1);
        runFor(1);

        LockStandIn lock = LockStandIn.switchOn("100010");
        // withIntent gives the running service a second start with startId 2, as a second unlock
        // would. The first bike's lock never answered, and the service must turn to the new bike.
        service.withIntent(openUnlock("100010")).startCommand(0, 2);
        runFor(3);
        assertTrue(lock.isVerified());
    }
}
