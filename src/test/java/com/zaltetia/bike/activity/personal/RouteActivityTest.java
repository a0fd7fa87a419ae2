/*
 * Tests the trip list and the riding path screen, using the rides seeded by DetailsActivityTest.
 * The first row must show the bike number, the rounded minutes, the cost and the pay way. Clicking
 * the row starts RidingPathActivity with an order id, which the test looks up on the server to
 * check the rider. The path screen must show the distance, cost, minutes, pay way and markers at
 * both track points. Pulling up the list must then load the last ride.
 */
package com.zaltetia.bike.activity.personal;

import static com.zaltetia.bike.activity.personal.DetailsActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import bikeserver.BikeServer;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.zaltetia.bike.R;
import com.zaltetia.bike.TestSupport;
import com.zaltetia.bike.activity.map.RidingPathActivity;
import com.zaltetia.bike.util.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/** The paged trip list, and a trip's path screen with its track, cost, minutes and distance. */
@RunWith(RobolectricTestRunner.class)
public class RouteActivityTest {

    @Test
    public void listsTripsAndATripShowsItsPath() {
        DetailsActivityTest.loginWithRides();
        RouteActivity route = Robolectric.setupActivity(RouteActivity.class);
        RecyclerView list = route.findViewById(R.id.swipe_target);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == BikeServer.PAGE_SIZE && list.getChildCount() > 0);
        // 40 minutes comes from the 39.5-minute seeded rides being rounded up.
        assertEquals(Arrays.asList("100001", "40分钟", "¥ 2.00", "余额支付  "),
                texts(list.getChildAt(0), R.id.txt_bike_no, R.id.txt_riding_time, R.id.txt_pay, R.id.txt_consume));

        list.getChildAt(0).performClick();
        Intent open = shadowOf(route).getNextStartedActivity();
        // The extra holds an order number the server knows, so the trip can be checked against the
        // rider.
        BikeServer.Order trip = TestSupport.server().order(open.getStringExtra("intent_riding_path_id"));
        assertEquals(DetailsActivityTest.RIDER, trip.account.phone);
        RidingPathActivity path = Robolectric.buildActivity(RidingPathActivity.class, open).setup().get();
        TextView distance = path.findViewById(R.id.tv_riding_distance);
        // The distance label is filled in after the track loads; its value is the roughly 100
        // metres between the two seeded points.
        TestSupport.waitFor(() -> distance.getText().toString().equals("100"));
        assertEquals(Arrays.asList("¥ 2.00", "40", "余额支付"),
                texts(path.getWindow().getDecorView(), R.id.tv_cost, R.id.tv_riding_time, R.id.pay_way));
        // The first two markers on the map are the start and the end of the seeded track, in that
        // order.
        List<Marker> ends = ((MapView) path.findViewById(R.id.map_riding_path)).getMap().getMapScreenMarkers();
        assertEquals(Arrays.asList(new LatLng(30.27410, 120.15510), new LatLng(30.27500, 120.15510)),
                Arrays.asList(ends.get(0).getPosition(), ends.get(1).getPosition()));
        // The loading dialog must close once the path has loaded.
        TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        // The route activity is still alive behind the path screen, so its list can still be
        // pulled up.
        DetailsActivityTest.pullUp(list);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == DetailsActivityTest.RIDES);
    }

    /** The server refuses an account it does not know: the spinner must not stay. */
    @Test
    public void failedPageClosesTheSpinner() {
        UserPrefs.setAccountNo(RuntimeEnvironment.getApplication(), "13960000029");
        Robolectric.setupActivity(RouteActivity.class);
        Dialog loading = ShadowDialog.getLatestDialog();
        TestSupport.waitFor(() -> !loading.isShowing());
    }
}
