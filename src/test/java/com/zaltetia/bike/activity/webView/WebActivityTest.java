/*
 * Tests of the map's menu. clickMenu clicks one item on MapActivity and returns the class of the
 * activity it started. The price item opens WebActivity, which asks the server for the page URL
 * and loads it into its WebView. The home item opens login while logged out and the personal
 * centre after TestSupport.loginAs.
 */
package com.zaltetia.bike.activity.webView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.zaltetia.bike.R;
import com.zaltetia.bike.TestSupport;
import com.zaltetia.bike.activity.login.LoginActivity;
import com.zaltetia.bike.activity.map.MapActivity;
import com.zaltetia.bike.activity.personal.PersonnalActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The map's menu opens the price page, and the personal centre or login; the page loads get_html's URL. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    private MapActivity map;

    @Before
    public void setUp() {
        // The server is made ready before MapActivity is set up, so the map's requests reach it.
        TestSupport.server();
        map = Robolectric.setupActivity(MapActivity.class);
    }

    private String clickMenu(int id) {
        shadowOf(map).clickMenuItem(id);
        return shadowOf(map).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void priceItemOpensPageAtTheUrlGetHtmlGives() {
        shadowOf(map).clickMenuItem(R.id.action_price);
        Intent open = shadowOf(map).getNextStartedActivity();
        WebActivity web = Robolectric.buildActivity(WebActivity.class, open).setup().get();
        // The title must read as the shown text.
        assertEquals("活动", ((TextView) web.findViewById(R.id.txt_tb)).getText().toString());
        WebView page = web.findViewById(R.id.wb_infor);
        // The expected URL is the server's base URL plus the 90002 page path; the page is loaded
        // only after the request returns, hence the wait.
        String url = TestSupport.server().url() + "html/90002.html";
        TestSupport.waitFor(() -> url.equals(shadowOf(page).getLastLoadedUrl()));
    }

    @Test
    public void homeItemOpensLoginThenPersonalCentre() {
        // The same item gives two results around loginAs, so the map checks the login when the
        // item is clicked, not when the map is created.
        assertEquals(LoginActivity.class.getName(), clickMenu(android.R.id.home));
        TestSupport.loginAs("13920000021", 10);
        assertEquals(PersonnalActivity.class.getName(), clickMenu(android.R.id.home));
    }
}
