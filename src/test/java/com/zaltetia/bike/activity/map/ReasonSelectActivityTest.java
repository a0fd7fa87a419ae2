/*
 * Follows the no-tip path: the fourth choice on EndRidingActivity opens ReasonSelectActivity with
 * the Intent the end screen started. Committing with nothing chosen must only toast. After two
 * reasons are ticked, the test checks the result screen and the zero reward and joined reason text
 * the server stored.
 */
package com.zaltetia.bike.activity.map;

import static com.zaltetia.bike.TestSupport.server;
import static com.zaltetia.bike.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import bikeserver.BikeServer;

import com.zaltetia.bike.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** No tip; the rider gives reasons instead. */
@RunWith(RobolectricTestRunner.class)
public class ReasonSelectActivityTest {

    @Test
    public void chosenReasonsGoWithZeroRewardAndOpenResult() {
        String orderNo = EndRidingActivityTest.endedOrder("13940000011", "100002", 10);
        EndRidingActivity end = Robolectric.buildActivity(EndRidingActivity.class).setup().get();
        end.findViewById(R.id.pay4).performClick();
        Intent open = shadowOf(end).getNextStartedActivity();
        ReasonSelectActivity activity = Robolectric.buildActivity(ReasonSelectActivity.class, open).setup().get();
        View commit = activity.findViewById(R.id.btn_commit);

        commit.performClick();
        // Nothing ticked and nothing typed is refused with no request.
        assertEquals("请选择或输入原因！", ShadowToast.getTextOfLatestToast());

        ((CheckBox) activity.findViewById(R.id.chk_reason_1)).setChecked(true);
        ((CheckBox) activity.findViewById(R.id.chk_reason_6)).setChecked(true);
        // Work the ticks queued on the main looper runs before commit.
        shadowOf(Looper.getMainLooper()).idle();
        commit.performClick();
        // The screen finishes itself after commit; the started Intent is read only after that.
        waitFor(activity::isFinishing);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RewardResultActivity.class.getName(), next.getComponent().getClassName());
        // With true as the default, a missing extra fails the check too.
        assertFalse(next.getBooleanExtra("isReward", true));
        BikeServer.Order order = server().order(orderNo);
        assertEquals(0.0, order.reward, 0);
        // The two checked reasons arrive as one string joined by a comma, in box order, 1 before
        // 6.
        assertEquals("车辆不干净,收费太贵", order.reason);
    }
}
