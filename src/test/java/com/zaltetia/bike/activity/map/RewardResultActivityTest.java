/*
 * Checks RewardResultActivity after a ride with no tip. The screen is opened with isReward true,
 * confirms the order on its own and leads back to the map through a CLEAR_TOP Intent. That Intent
 * then opens a MapActivity, whose state is checked against the confirmed order. Request scheduling
 * is immediate only while that map is built, so its user and order answers arrive together.
 */
package com.zaltetia.bike.activity.map;

import static com.zaltetia.bike.TestSupport.server;
import static com.zaltetia.bike.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zaltetia.bike.R;
import com.zaltetia.bike.util.BikePrefs;
import com.zaltetia.bike.util.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

import java.util.ArrayList;

/** The result screen confirms the order, offers sharing and leads back to the map. */
@RunWith(RobolectricTestRunner.class)
public class RewardResultActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void confirmsAndClearsOrderSharesAndReturnsToIdleMap() {
        String orderNo = EndRidingActivityTest.endedOrder("13940000021", "100003", 10);
        Intent open = new Intent(context, RewardResultActivity.class).putExtra("isReward", true);
        RewardResultActivity activity = Robolectric.buildActivity(RewardResultActivity.class, open).setup().get();
        // isReward true must make the reward block visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_reward).getVisibility());

        // Confirmation needs no tap; the wait ends when the stored order number is cleared.
        waitFor(() -> BikePrefs.getOrderNo(context).isEmpty());
        assertTrue(server().order(orderNo).confirmed);

        ArrayList<View> share = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(share, "分享给好友", View.FIND_VIEWS_WITH_TEXT);
        share.get(0).performClick();
        // No app that could take the share is installed in the test, so the share button must end
        // in this toast.
        assertEquals("分享失败！没有安装应用", ShadowToast.getTextOfLatestToast());

        activity.onBackPressed();
        Intent back = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(activity.isFinishing());

        // Requests run where they are made, so the order's answer is in with the user's and the map
        // checked below has read the order.
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
        MapActivity map;
        try {
            // The map is built from the Intent that back started, as the app would open it.
            map = Robolectric.buildActivity(MapActivity.class, back).setup().get();
        } finally {
            RxJavaHooks.reset();
        }
        // 10 at login less the 2-yuan charge gives 8; waiting for it means the map's profile
        // refresh has landed.
        waitFor(() -> UserPrefs.getBalance(context) == 8f);
        // Drains every Intent the map started; none may be EndRidingActivity, since the order is
        // already confirmed.
        for (Intent i; (i = shadowOf(map).getNextStartedActivity()) != null; ) {
            assertNotEquals(new ComponentName(context, EndRidingActivity.class), i.getComponent());
        }
        assertEquals(View.GONE, map.findViewById(R.id.rl_bike_riding).getVisibility());
        assertEquals(View.VISIBLE, map.findViewById(R.id.ib_scan).getVisibility());
    }
}
