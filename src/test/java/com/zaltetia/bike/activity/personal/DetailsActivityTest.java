/*
 * Tests the paged charge list and provides helpers that the trip and credit list tests reuse.
 * loginWithRides builds server state by seeding orders and ending them through UnlockModel until
 * the account's score shows RIDES rides. pullUp drives the load-more gesture of the swipe layout,
 * and texts reads the fields of a row. The first page must hold PAGE_SIZE rows, and the pull must
 * bring the total to RIDES.
 */
package com.zaltetia.bike.activity.personal;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import bikeserver.BikeServer;
import cn.wwah.common.TimeFormatHelper;

import com.zaltetia.bike.R;
import com.zaltetia.bike.TestSupport;
import com.zaltetia.bike.entity.riding.UnlockRequestEntity;
import com.zaltetia.bike.entity.riding.UnlockResponseEntity;
import com.zaltetia.bike.model.UnlockModel;
import com.zaltetia.bike.util.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import rx.observers.TestSubscriber;

import java.util.Arrays;
import java.util.List;

/** The paged charge list; the rides made here also feed the trip and credit lists. */
@RunWith(RobolectricTestRunner.class)
public class DetailsActivityTest {
    static final String RIDER = "13960000021";
    /**
     * One more ride than a page holds, so the second page has exactly one row.
     */
    static final int RIDES = BikeServer.PAGE_SIZE + 1;

    @Test
    public void listsChargesAndPullingUpLoadsTheNextPage() {
        loginWithRides();
        DetailsActivity details = Robolectric.setupActivity(DetailsActivity.class);
        RecyclerView list = details.findViewById(R.id.swipe_target);
        // Waits for the adapter count and for at least one laid-out child, because the row views
        // are read next.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == BikeServer.PAGE_SIZE && list.getChildCount() > 0);

        assertEquals(Arrays.asList("骑行消费", "2.00", TimeFormatHelper.formatDate(System.currentTimeMillis()), "余额支付"),
                texts(list.getChildAt(0), R.id.txt_status, R.id.txt_money, R.id.txt_date, R.id.txt_payway));
        pullUp(list);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == RIDES);
    }

    /** The server refuses an account it does not know: the spinner must not stay. */
    @Test
    public void failedPageClosesTheSpinner() {
        // The account number is stored without logging in, so the server does not know it and
        // refuses the page request.
        UserPrefs.setAccountNo(RuntimeEnvironment.getApplication(), "13960000029");
        Robolectric.setupActivity(DetailsActivity.class);
        Dialog loading = ShadowDialog.getLatestDialog();
        TestSupport.waitFor(() -> !loading.isShowing());
    }

    /** Signs in RIDER, who has RIDES ended rides of 40 minutes (rounded up), each with a 100 m track. */
    static void loginWithRides() {
        TestSupport.loginAs(RIDER, 100);
        BikeServer server = TestSupport.server();
        // Rides are added until the score reaches SCORE_IDENTIFIED plus RIDES, so the number of
        // rides follows the server's scoring rather than a loop counter; an account already at
        // that score gets none.
        while (server.account(RIDER).score < BikeServer.SCORE_IDENTIFIED + RIDES) {
            // Starts 40 × 60 − 30 = 2370 seconds ago, which is 39.5 minutes; the lists show this
            // rounded up to 40 minutes.
            BikeServer.Order ride = server.seedOrder(RIDER, "100001", System.currentTimeMillis() - (40 * 60 - 30) * 1000);
            // The two points are 0.0009 degrees of latitude apart, about 100 metres, which is the
            // distance the path screen must show.
            ride.trip = Arrays.asList("30.27410,120.15510", "30.27500,120.15510");
            UnlockRequestEntity lock = new UnlockRequestEntity();
            lock.setAccount_no(RIDER);
            // The request names the seeded order, so the server ends that ride.
            lock.setOrder_no(ride.orderNo);
            lock.setStatus(0);
            TestSubscriber<UnlockResponseEntity> locked = new TestSubscriber<>();
            new UnlockModel(RuntimeEnvironment.getApplication()).uploadBikeState(true, lock, locked);
            // Waiting for completion keeps each upload finished before the score is checked again
            // and the next ride is seeded.
            TestSupport.waitFor(() -> !locked.getOnCompletedEvents().isEmpty());
            ride.confirmed = true;
        }
    }

    /** Scrolls the list to its end, then drags a finger upwards over it. */
    static void pullUp(RecyclerView list) {
        // Scrolls to the last item and waits until the list cannot scroll further down, so the
        // swipe layout sees the list at its end.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        TestSupport.waitFor(() -> !list.canScrollVertically(1));
        View swipeLayout = (View) list.getParent();
        // The drag starts 10 pixels above the bottom of the layout and moves to half that height,
        // so it pulls up by roughly half the layout.
        float bottom = swipeLayout.getHeight() - 10;
        long now = SystemClock.uptimeMillis();
        // All three events share one down time, so they form a single gesture; the move and the up
        // follow 50 ms apart.
        swipeLayout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, bottom, 0));
        swipeLayout.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 10, bottom / 2, 0));
        swipeLayout.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 10, bottom / 2, 0));
    }

    /**
     * Returns the texts in the order the ids are given. An id with no TextView in the row throws.
     */
    static List<String> texts(View row, int... ids) {
        String[] texts = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            texts[i] = ((TextView) row.findViewById(ids[i])).getText().toString();
        }
        return Arrays.asList(texts);
    }
}
