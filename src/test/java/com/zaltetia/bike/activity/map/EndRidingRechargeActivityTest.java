/*
 * Checks the summary shown when a ride costs more than the balance. It reuses
 * EndRidingActivityTest.endedOrder with a balance of 1 and opens EndRidingRechargeActivity. It
 * then checks the minutes and charge text, that the order is confirmed and cleared from BikePrefs
 * without any tap, and that back returns to the map.
 */
package com.zaltetia.bike.activity.map;

import static com.zaltetia.bike.TestSupport.server;
import static com.zaltetia.bike.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import bikeserver.BikeServer;

import com.zaltetia.bike.R;
import com.zaltetia.bike.util.BikePrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A ride that left the balance below zero ends on the recharge summary. */
@RunWith(RobolectricTestRunner.class)
public class EndRidingRechargeActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void showsMinutesAndChargeConfirmsAndReturnsToMap() {
        String orderNo = EndRidingActivityTest.endedOrder("13940000031", "100004", 1);
        // A balance of 1 against the 2-yuan charge leaves -1, so the server marks the order
        // ENDED_RECHARGE.
        assertEquals(BikeServer.ENDED_RECHARGE, server().order(orderNo).state);
        EndRidingRechargeActivity activity = Robolectric.buildActivity(EndRidingRechargeActivity.class).setup().get();
        assertEquals("40 分钟", ((TextView) activity.findViewById(R.id.txt_end_time)).getText().toString());
        assertEquals("2.0 元", ((TextView) activity.findViewById(R.id.txt_end_charge)).getText().toString());

        // Opening the screen alone confirms the order; the server flag is read only after the
        // stored order number is empty.
        waitFor(() -> BikePrefs.getOrderNo(context).isEmpty());
        assertTrue(server().order(orderNo).confirmed);
        assertEquals(0, BikePrefs.getRideMinutes(context));

        activity.onBackPressed();
        Intent back = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), back.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TOP must be set so activities above an existing map are cleared.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
