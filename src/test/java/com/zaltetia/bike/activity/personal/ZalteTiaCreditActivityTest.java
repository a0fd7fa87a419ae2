/*
 * Robolectric test of the credit screen: it logs in a user with seeded rides, waits for the first
 * page of score events, checks the total against the server's score constants, pulls up to load
 * the next page and opens the rules page. loginWithRides, pullUp, RIDES and texts come from
 * DetailsActivityTest, so the counts here follow that test's seeding.
 */
package com.zaltetia.bike.activity.personal;

import static com.zaltetia.bike.activity.personal.DetailsActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import bikeserver.BikeServer;

import com.zaltetia.bike.R;
import com.zaltetia.bike.TestSupport;
import com.zaltetia.bike.activity.webView.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The total credit score, its paged events, and the rules page. */
@RunWith(RobolectricTestRunner.class)
public class ZalteTiaCreditActivityTest {

    @Test
    public void showsTotalAndPagedEventsAndOpensTheRules() {
        DetailsActivityTest.loginWithRides();
        ZalteTiaCreditActivity credit = Robolectric.setupActivity(ZalteTiaCreditActivity.class);
        RecyclerView list = credit.findViewById(R.id.swipe_target);
        // The list loads asynchronously, so the wait needs both a full first page in the adapter
        // and at least one laid-out child for getChildAt(0) below.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == BikeServer.PAGE_SIZE && list.getChildCount() > 0);
        // The expected total is one identification score plus one ride score for each seeded ride.
        int total = BikeServer.SCORE_IDENTIFIED + DetailsActivityTest.RIDES * BikeServer.SCORE_RIDE;
        assertEquals(String.valueOf(total), ((TextView) credit.findViewById(R.id.txt_credit)).getText().toString());
        // The first row shows the ride event text with a one-point gain.
        assertEquals(Arrays.asList("完成骑行", "信用分+1"), texts(list.getChildAt(0), R.id.txt_get, R.id.txt_credit));

        DetailsActivityTest.pullUp(list);
        // Pulling up loads the rest, which brings the adapter to RIDES + 1 items.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == DetailsActivityTest.RIDES + 1);

        credit.findViewById(R.id.txt_show).performClick();
        Intent rules = shadowOf(credit).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), rules.getComponent().getClassName());
        // The rules page is a WebActivity opened with biz code 90004.
        assertEquals(90004, rules.getIntExtra("INTENT_BIZ_CODE", 0));
    }
}
