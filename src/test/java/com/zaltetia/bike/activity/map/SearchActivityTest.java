/*
 * Covers SearchActivity as opened from MapActivity's search menu item. openSearch keeps the
 * started Intent in open, and pick hands the search screen's result code and Intent back to the
 * same map through receiveResult, so the map pans as after a real pick. History is written by
 * DistrictSearchModel, which the tests also use directly to seed a row or count saved searches.
 * The main looper is advanced by hand with idle, because typed text and results are handled
 * through queued work.
 */
package com.zaltetia.bike.activity.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.zaltetia.bike.R;
import com.zaltetia.bike.TestSupport;
import com.zaltetia.bike.entity.SearchE;
import com.zaltetia.bike.model.DistrictSearchModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Typing shows matching places; a pick pans the map and is kept as history until cleared. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    /**
     * A fresh map comes from setUp for each test.
     */
    private MapActivity map;
    private AMap aMap;
    /**
     * Set by openSearch; pick must use the same Intent so receiveResult matches the request the
     * map made.
     */
    private Intent open;

    @Before
    public void setUp() {
        TestSupport.server();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        map = Robolectric.setupActivity(MapActivity.class);
        aMap = ((MapView) map.findViewById(R.id.bmapView)).getMap();
    }

    /** Opens search from the map's menu, as the user does. */
    private SearchActivity openSearch() {
        shadowOf(map).clickMenuItem(R.id.action_search);
        // The menu starts search for a result, so the Intent comes from the for-result queue.
        open = shadowOf(map).getNextStartedActivityForResult().intent;
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, open).setup().get();
        // idle(0) runs work already due without moving the clock.
        idle(0);
        return search;
    }

    private static RecyclerView rows(SearchActivity search) {
        return search.findViewById(R.id.rv_address_list);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Taps a row and hands the search screen's result back to the map. */
    private void pick(SearchActivity search, int row) {
        rows(search).getChildAt(row).performClick();
        shadowOf(map).receiveResult(open, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        idle(300);
    }

    @Test
    public void pickPansMapAndIsKeptAsHistoryUntilCleared() {
        SearchActivity search = openSearch(); // no fix yet, so no location is passed
        ((EditText) search.findViewById(R.id.edt_search)).setText("广场");
        // Typing alone does not fill the list; 600 ms of fake time must pass before the single
        // match appears.
        idle(600);
        assertEquals(1, rows(search).getAdapter().getItemCount());
        assertEquals("锦江区", ((TextView) rows(search).getChildAt(0).findViewById(R.id.tv_address_city)).getText().toString());
        pick(search, 0);
        LatLng target = aMap.getCameraPosition().target;
        // The camera must land on the picked place to within a millionth of a degree.
        assertEquals(30.6571, target.latitude, 1e-6);
        assertEquals(104.0817, target.longitude, 1e-6);

        // The saved count is waited for rather than read at once.
        TestSupport.waitFor(() -> new DistrictSearchModel().getRecentDistrictSearches().size() == 1);
        search = openSearch();
        assertEquals(1, rows(search).getAdapter().getItemCount());
        search.findViewById(R.id.tv_clear).performClick();
        idle(0);
        // Clear must empty the list on screen, and a new search screen must also show none, so the
        // clearing is stored.
        assertEquals(0, rows(search).getAdapter().getItemCount());
        assertEquals(0, rows(openSearch()).getAdapter().getItemCount());
    }

    @Test
    public void pickNearTheLastBikeLoadShowsTheBikesAgain() {
        // A fix first loads bikes around it; the seeded history row is then picked as row 0, with
        // nothing typed.
        TestSupport.fix(new LatLng(30.2741, 120.1551));
        TestSupport.waitFor(() -> !aMap.getMapScreenMarkers().isEmpty());
        // An earlier pick 200 m away, kept in history.
        new DistrictSearchModel().saveDistrictSearch(new SearchE(null, "p1", "北口", "西湖区", 30.2759, 120.1551));
        pick(openSearch(), 0);
        assertEquals(30.2759, aMap.getCameraPosition().target.latitude, 1e-6);
        // After the pan, markers must be on the map again.
        TestSupport.waitFor(() -> !aMap.getMapScreenMarkers().isEmpty());
    }

    @Test
    public void rowWithoutDistrictShowsItAgainForAPlaceWithOneAndAFailedSearchFindsNothing() {
        // Seeds a history row with an empty district.
        new DistrictSearchModel().saveDistrictSearch(new SearchE(null, "p2", "无区名", "", 30.2759, 120.1551));
        SearchActivity search = openSearch();
        View city = rows(search).getChildAt(0).findViewById(R.id.tv_address_city);
        // An empty district hides the city text.
        assertEquals(View.GONE, city.getVisibility());
        ((EditText) search.findViewById(R.id.edt_search)).setText("广场");
        idle(600);
        // The same row view is reused for the search result, so binding must set the city text
        // back to VISIBLE.
        assertSame(city, rows(search).getChildAt(0).findViewById(R.id.tv_address_city));
        assertEquals(View.VISIBLE, city.getVisibility());

        // A null result with this code must tell the user nothing was found.
        search.onPoiSearched(null, 1804);
        assertEquals("没有搜索结果", ShadowToast.getTextOfLatestToast());
    }
}
