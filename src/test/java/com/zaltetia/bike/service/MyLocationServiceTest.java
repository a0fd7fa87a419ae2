/*
 * Tests of ride tracking. ride logs in, seeds a server order begun some seconds ago, stores the
 * order number and riding flag as an unlock leaves them, sets up MapActivity and starts the
 * MyLocationService the map launched. fix feeds location readings, which the service stores
 * through PathPointModel under the order number, and track reads them back. Destroying the
 * tracking service starts UploadService, which ends the order with the track and clears the stored
 * points; a refused or failed upload keeps them. setUp clears LocationHelper's static instance so
 * each test's listeners reach that test's LocationManager.
 */
package com.zaltetia.bike.service;

import static com.zaltetia.bike.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import bikeserver.BikeServer;

import cn.wwah.common.PrefsHelper;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.zaltetia.bike.R;
import com.zaltetia.bike.TestSupport;
import com.zaltetia.bike.activity.map.EndRidingActivity;
import com.zaltetia.bike.activity.map.LocationHelper;
import com.zaltetia.bike.activity.map.MapActivity;
import com.zaltetia.bike.entity.PathPointEntity;
import com.zaltetia.bike.util.BikePrefs;
import com.zaltetia.bike.model.PathPointModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The ride's track, the map's riding panel and the upload when the ride stops. */
@RunWith(RobolectricTestRunner.class)
public class MyLocationServiceTest {
    /**
     * NUDGE is 0.00002° of latitude north of START, about 2 m, which is under the 5 m step. MID
     * and END are each about 0.0002° further, roughly 22 m apart.
     */
    private static final LatLng START = new LatLng(30.27410, 120.15510);
    private static final LatLng NUDGE = new LatLng(30.27412, 120.15510);
    private static final LatLng MID = new LatLng(30.27430, 120.15510);
    private static final LatLng END = new LatLng(30.27450, 120.15510);
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MapActivity> map;
    private BikeServer.Order order;

    @Before
    public void setUp() throws Exception {
        // LocationHelper lives for the process; each test here brings a new device (LocationManager).
        Field helper = LocationHelper.class.getDeclaredField("instance");
        helper.setAccessible(true);
        helper.set(null, null);
        // Granting these permissions up front lets the map and the service start location without
        // a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** A ride begun some seconds ago, as after an unlock; the map shows it and starts the tracking. */
    private ServiceController<MyLocationService> ride(String phone, String bikeSn, int secondsAgo) {
        TestSupport.loginAs(phone, 20);
        // secondsAgo * 1000L uses long arithmetic; with 90 the order began 90 000 ms before now.
        order = TestSupport.server().seedOrder(phone, bikeSn, System.currentTimeMillis() - secondsAgo * 1000L);
        // As the unlock leaves it: the order number first, then the riding flag.
        BikePrefs.setOrderNo(app, order.orderNo);
        // The riding flag is stored under its raw key, which the map reads when it is set up.
        PrefsHelper.getInstance(app).putBoolean("is_riding_bike", true);
        map = Robolectric.buildActivity(MapActivity.class).setup();
        // The map starts the tracking service during setup; started takes that intent, and the
        // service is built from it.
        return Robolectric.buildService(MyLocationService.class, started(MyLocationService.class)).create().startCommand(0, 1);
    }

    private Intent started(Class<?> service) {
        return TestSupport.started(shadowOf(app)::getNextStartedService, service);
    }

    /** A fix a few milliseconds after the last, so each point gets its own record time. */
    private void fix(LatLng at) throws InterruptedException {
        // The 5 ms pause gives each point a later record time than the one before, so the stored
        // order follows the calls.
        Thread.sleep(5);
        TestSupport.fix(at);
    }

    private static String at(LatLng point) {
        return point.latitude + "," + point.longitude;
    }

    private List<String> track() {
        List<String> positions = new ArrayList<>();
        for (PathPointEntity point : new PathPointModel(app).getPathPoints(order.orderNo)) {
            positions.add(point.getPosition());
        }
        return positions;
    }

    private String text(int id) {
        return ((TextView) map.get().findViewById(id)).getText().toString();
    }

    @Test
    public void fixesMoreThanFiveMetresApartMakeTheTrackTheMapShows() throws Exception {
        ride("13930000004", "100007", 90);
        fix(START);
        fix(NUDGE);
        fix(MID);
        fix(END);
        // NUDGE, about 2 m from START, is dropped; the other three points are kept in order.
        assertEquals(Arrays.asList(at(START), at(MID), at(END)), track());

        map.pause().resume();
        // The expected distance is computed the same way, START to MID plus MID to END, then cut
        // to an int: about 22 + 22, so roughly 44.
        int metres = (int) (AMapUtils.calculateLineDistance(START, MID) + AMapUtils.calculateLineDistance(MID, END));
        waitFor(() -> String.valueOf(metres).equals(text(R.id.tv_riding_distance_total)));
        // The ride began 90 seconds ago and shows "2", so the time is not cut down to whole
        // minutes, which would give 1.
        assertEquals("2", text(R.id.tv_riding_time_cost));
    }

    @Test
    public void stoppedRideUploadsLockAndTrackThenTheMapReloadsTheOrder() throws Exception {
        ServiceController<MyLocationService> tracking = ride("13930000005", "100008", 600);
        fix(START);
        fix(MID);
        // Destroying the tracking service is what starts UploadService, whose intent started
        // takes.
        tracking.destroy();

        ServiceController<UploadService> upload = Robolectric.buildService(UploadService.class, started(UploadService.class));
        upload.create().startCommand(0, 1);
        waitFor(() -> shadowOf(upload.get()).isStoppedBySelf());
        BikeServer.Order ended = TestSupport.server().order(order.orderNo);
        assertEquals(BikeServer.ENDED, ended.state);
        // The uploaded trip holds the two stored points, then MID once more as the last reading.
        assertEquals(Arrays.asList(at(START), at(MID), at(MID)), ended.trip);
        // After a successful upload the stored points for this order are deleted.
        waitFor(() -> track().isEmpty());
        // The map then opens the end-of-ride screen.
        TestSupport.started(shadowOf(map.get())::getNextStartedActivity, EndRidingActivity.class);
    }

    @Test
    public void uploadOfARideWithoutTrackStillStopsItself() throws Exception {
        // Destroyed before any reading, so the upload has no track, yet the order must still end
        // and the service stop itself.
        ride("13930000006", "100011", 60).destroy();

        ServiceController<UploadService> upload = Robolectric.buildService(UploadService.class, started(UploadService.class));
        upload.create().startCommand(0, 1);
        waitFor(() -> shadowOf(upload.get()).isStoppedBySelf());
        assertEquals(BikeServer.ENDED, TestSupport.server().order(order.orderNo).state);
    }

    /** Starts the upload of a ride's track as the tracking service does; gives it once it has stopped itself. */
    private void uploadAndStop() {
        // The flag says there is a track to upload; the service is built without an intent.
        BikePrefs.setHasPathPoint(app, true);
        ServiceController<UploadService> upload = Robolectric.buildService(UploadService.class).create().startCommand(0, 1);
        waitFor(() -> shadowOf(upload.get()).isStoppedBySelf());
    }

    @Test
    public void refusedOrFailedTrackUploadKeepsThePointsAndStillStops() throws Exception {
        TestSupport.loginAs("13930000007", 20);
        // An order number the server never seeded, so it refuses the track.
        String unknownOrder = "19700101000000007";
        BikePrefs.setOrderNo(app, unknownOrder);
        PathPointModel points = new PathPointModel(app);
        points.savePathPoint(new PathPointEntity(null, unknownOrder, 1L, at(START)));
        uploadAndStop(); // the server knows no such order and refuses the track
        // The pause gives any late delete time to run before the points are counted.
        Thread.sleep(300);
        assertEquals(1, points.getPathPoints(unknownOrder).size());

        // Port 1 on localhost makes the connection fail; the finally calls TestSupport.server() to
        // restore the server URL even if the wait fails.
        System.setProperty("bike.server.url", "http://127.0.0.1:1/");
        try {
            uploadAndStop();
        } finally {
            TestSupport.server();
        }
        // A failed connection keeps the stored point too.
        assertEquals(1, points.getPathPoints(unknownOrder).size());
    }

    @Test
    public void locationHelperTakesListenersAgainAfterDestroy() {
        // After destroy, getInstance must give a helper that takes listeners and starts again; the
        // single reading then reaches the listener exactly once.
        LocationHelper.getInstance(app).destroy();
        List<AMapLocation> fixes = new ArrayList<>();
        LocationHelper.getInstance(app).addLocationListener(fixes::add);
        LocationHelper.getInstance(app).startLocation();
        TestSupport.fix(START);
        assertEquals(1, fixes.size());
    }
}
