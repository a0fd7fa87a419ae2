/*
 * Drives MapActivity through the AMap view inside it. open() builds a fresh activity and caches
 * its AMap; the tests feed a location with TestSupport.fix, move the camera and tap markers and
 * buttons, then read markers, text and visibility. Asynchronous loads are awaited with waitFor.
 * The logged-in test makes request scheduling immediate for its first open so the user and order
 * answers land together. Each open() replaces map and aMap, so the helpers always read the latest
 * screen.
 */
package com.zaltetia.bike.activity.map;

import static com.zaltetia.bike.TestSupport.fix;
import static com.zaltetia.bike.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import bikeserver.BikeServer;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.google.gson.Gson;
import com.zaltetia.bike.R;
import com.zaltetia.bike.TestSupport;
import com.zaltetia.bike.entity.order.OrderStatusResponseEntity;
import com.zaltetia.bike.util.UserPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The map screen: location, nearby bikes, walking routes, profile refresh and scanning, on the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {
    private static final LatLng HERE = new LatLng(30.27410, 120.15510);
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Replaced on every open(), together with map and aMap.
     */
    private ActivityController<MapActivity> controller;
    private MapActivity map;
    private AMap aMap;

    @Before
    public void setUp() {
        TestSupport.server();
        // Permissions are granted before any activity opens; the test without location denies two
        // of them again.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void open() {
        controller = Robolectric.buildActivity(MapActivity.class).setup();
        map = controller.get();
        aMap = ((MapView) map.findViewById(R.id.bmapView)).getMap();
    }

    private boolean near(LatLng a, LatLng b) {
        // Within one metre counts as the same place, which allows for rounding in the camera
        // target.
        return AMapUtils.calculateLineDistance(a, b) < 1;
    }

    private List<String> bikes() {
        List<String> sns = new ArrayList<>();
        // Every marker on screen must be a bike marker titled "bike"; its snippet holds the bike
        // number.
        for (Marker marker : aMap.getMapScreenMarkers()) {
            assertEquals("bike", marker.getTitle());
            sns.add(marker.getSnippet());
        }
        return sns;
    }

    private String text(int id) {
        return ((TextView) map.findViewById(id)).getText().toString();
    }

    private int shown(int id) {
        return map.findViewById(id).getVisibility();
    }

    @Test
    public void fixCentresMapAndLocateButtonReturnsToIt() {
        open();
        fix(HERE);
        assertTrue(near(HERE, aMap.getCameraPosition().target));
        // Pans about 0.016 degrees away on both axes and lets two seconds of fake time pass, so
        // only the locate button can bring the camera back.
        aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(30.29, 120.17)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        map.findViewById(R.id.ib_loc).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(near(HERE, aMap.getCameraPosition().target));
    }

    @Test
    public void cameraStopsAndRefreshLoadOneMarkerPerBike() {
        open();
        fix(HERE);
        waitFor(() -> !aMap.getMapScreenMarkers().isEmpty());
        List<String> sns = bikes();
        // Comparing the list with a set built from it shows that no bike got two markers.
        assertEquals(sns.size(), new HashSet<>(sns).size());
        assertTrue(sns.contains("100001") && !sns.contains("100006") && !sns.contains("100012"));

        // With the markers cleared first, 100011 can only come from a fresh load: once when the
        // camera stops about 1.1 km north (0.0099 degrees of latitude), once after the refresh
        // button.
        aMap.clear(true);
        aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(30.2840, 120.1551)));
        waitFor(() -> bikes().contains("100011"));
        aMap.clear(true);
        map.findViewById(R.id.iv_refresh).performClick();
        waitFor(() -> bikes().contains("100011"));
    }

    @Test
    public void tappingBikeShowsWalkDistanceMinutesAndAddress() {
        open();
        fix(HERE);
        waitFor(() -> bikes().contains("100005"));
        Marker bike = null;
        for (Marker marker : aMap.getMapScreenMarkers()) {
            if ("100005".equals(marker.getSnippet())) {
                bike = marker;
            }
        }
        aMap.clickMarker(bike);
        // The detail panel is read only once the address text has arrived.
        waitFor(() -> !text(R.id.tv_detail_address).isEmpty());
        float metres = AMapUtils.calculateLineDistance(HERE, bike.getPosition());
        assertEquals(View.VISIBLE, shown(R.id.rl_bike_detail));
        // The distance shown is the straight-line metres, truncated to an int.
        assertEquals(String.valueOf((int) metres), text(R.id.tv_distance_num));
        // The minutes are the walking seconds at 1.2 m/s, rounded, then rounded up to whole
        // minutes: 250 m gives 208 s, which shows as 4.
        assertEquals(String.valueOf((int) Math.ceil(Math.round(metres / 1.2f) / 60.0)), text(R.id.tv_time_num));
    }

    @Test
    public void withoutLocationPermissionLocateAndRidingStateWork() {
        // With location denied, the locate button must still work and an order in state 0 must
        // still show the riding panel.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        open();
        map.findViewById(R.id.ib_loc).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Gson reads the unquoted names and single-quoted values leniently.
        map.showOrderStatus(new Gson().fromJson("{order_no:'1',state:0,create_time:'0',bike_sn:'100012'}",
                OrderStatusResponseEntity.class));
        assertEquals(View.VISIBLE, shown(R.id.rl_bike_riding));
    }

    @Test
    public void routeWithNoPathsTellsTheUser() {
        open();
        LatLonPoint here = new LatLonPoint(HERE.latitude, HERE.longitude);
        // An empty list of walking paths must end in the failure toast.
        map.onWalkRouteSearched(new WalkRouteResult(here, here, Collections.<WalkPath>emptyList()), 1000);
        assertEquals("获取信息失败！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loggedInMapShowsUserAndOrderState() {
        String phone = "13910000010";
        TestSupport.loginAs(phone, 20);
        // The balance is set to 0 locally, so reading 20 later proves the profile came from the
        // server, where loginAs put 20.
        UserPrefs.setBalance(app, "0");
        // Requests run where they are made, so the order's answer is in with the user's and the idle
        // state below is the one the order gives.
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
        try {
            open();
        } finally {
            RxJavaHooks.reset();
        }
        waitFor(() -> UserPrefs.getBalance(app) == 20f);
        assertEquals(View.VISIBLE, shown(R.id.ib_scan));
        assertEquals(View.GONE, shown(R.id.rl_bike_riding));

        // A fresh map each time, so a late answer to the previous one can't reach the screen checked.
        BikeServer.Order order = TestSupport.server().seedOrder(phone, "100012", System.currentTimeMillis() - 300000);
        open();
        waitFor(() -> shown(R.id.rl_bike_riding) == View.VISIBLE);
        assertEquals("100012", text(R.id.tv_bike_serial_num));
        assertEquals(View.GONE, shown(R.id.ib_scan));
        assertEquals(View.VISIBLE, shown(R.id.ib_finish_trip));

        // Once the order has ended on the server, the next map opens EndRidingActivity.
        order.state = BikeServer.ENDED;
        open();
        TestSupport.started(shadowOf(map)::getNextStartedActivity, EndRidingActivity.class);
    }

    @Test
    public void secondBackExits() {
        open();
        // The first back only warns and keeps the map; a second back right after finishes it.
        map.onBackPressed();
        assertEquals("再按一次退出应用!", ShadowToast.getTextOfLatestToast());
        assertFalse(map.isFinishing());
        map.onBackPressed();
        assertTrue(map.isFinishing());
    }
}
