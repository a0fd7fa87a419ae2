/*
 * Covers the tip screen shown after a ride. endedOrder builds the ended ride through the app's own
 * UploadService; the tests then open EndRidingActivity, press a tip button or fill the
 * custom-amount dialog, and check the started result screen and the reward and balance the server
 * stored. The custom dialog is tried with each refused input before a valid amount goes through. A
 * third test points requests at an unreachable address to see the spinner close.
 */
package com.zaltetia.bike.activity.map;

import static com.zaltetia.bike.TestSupport.server;
import static com.zaltetia.bike.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltetia.bike.R;
import com.zaltetia.bike.TestSupport;
import com.zaltetia.bike.service.UploadService;
import com.zaltetia.bike.util.BikePrefs;
import com.zaltetia.bike.util.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** After a ride the rider tips 1 yuan or a custom amount. */
@RunWith(RobolectricTestRunner.class)
public class EndRidingActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * A signed-in rider whose 39.5-minute ride on the bike the app's own lock upload (UploadService)
     * has just ended: 40 minutes, 2 yuan charged. Gives the order number the app stored.
     */
    static String endedOrder(String phone, String bikeSn, double balance) {
        Context context = RuntimeEnvironment.getApplication();
        TestSupport.loginAs(phone, balance);
        String orderNo = server().seedOrder(phone, bikeSn, System.currentTimeMillis() - 2370000).orderNo;
        BikePrefs.setOrderNo(context, orderNo);
        BikePrefs.setBikeSn(context, bikeSn);
        // Runs the service once; the wait below ends when it has written the ride minutes to
        // BikePrefs, so callers always get an order the app already treats as ended.
        Robolectric.buildService(UploadService.class).create().startCommand(0, 1);
        waitFor(() -> BikePrefs.getRideMinutes(context) > 0);
        return orderNo;
    }

    private EndRidingActivity open() {
        return Robolectric.buildActivity(EndRidingActivity.class).setup().get();
    }

    /**
     * Passes this activity's started-activity queue and the expected screen to TestSupport.started
     * and returns the Intent it yields.
     */
    private static Intent started(EndRidingActivity activity, Class<?> screen) {
        return TestSupport.started(shadowOf(activity)::getNextStartedActivity, screen);
    }

    @Test
    public void tipOfOneYuanIsPaidAndOpensResult() {
        String orderNo = endedOrder("13940000001", "100002", 10);
        EndRidingActivity activity = open();
        assertEquals("40", ((TextView) activity.findViewById(R.id.txt_show_time)).getText().toString());

        activity.findViewById(R.id.pay2).performClick();

        assertTrue(started(activity, RewardResultActivity.class).getBooleanExtra("isReward", false));
        assertEquals(1.0, server().order(orderNo).reward, 0);
        // A balance of 10, less the 2-yuan ride charge, less the 1-yuan tip, leaves 7.0.
        assertEquals(7.0, server().account("13940000001").balance, 0.001);
    }

    @Test
    public void customTipIsCheckedThenPaid() {
        String orderNo = endedOrder("13940000002", "100003", 10);
        EndRidingActivity activity = open();
        ArrayList<View> custom = new ArrayList<>();
        // The custom-amount control is found by its visible text.
        activity.getWindow().getDecorView().findViewsWithText(custom, "自定义打赏金额", View.FIND_VIEWS_WITH_TEXT);
        custom.get(0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText amount = dialog.findViewById(R.id.edt_number);
        View sure = dialog.findViewById(R.id.btn_sure);

        // Each pair is an input and the toast it must give: an empty field and a lone dot both
        // count as empty, 0.05 is under the 0.1-yuan minimum, and 12 is over the balance, which
        // the message quotes as 10.0, the amount passed to endedOrder, not the 8 left after the
        // charge.
        String[][] refused = {{"", "打赏金额不能为空！"}, {".", "打赏金额不能为空！"}, {"0.05", "打赏金额不能小于0.1元哦！"},
                {"12", "您的打赏金额大于账户余额 10.0 （元）！"}};
        for (String[] r : refused) {
            amount.setText(r[0]);
            sure.performClick();
            assertEquals(r[1], ShadowToast.getTextOfLatestToast());
        }
        // None of the refused amounts reached the server, so the order's reward is still null.
        assertNull(server().order(orderNo).reward);

        amount.setText("2.5");
        sure.performClick();
        started(activity, RewardResultActivity.class);
        assertEquals(2.5, server().order(orderNo).reward, 0);
    }

    @Test
    public void failedTipRequestHidesSpinner() {
        // No order is seeded here; only a balance is stored.
        UserPrefs.setBalance(context, "10");
        EndRidingActivity activity = open();
        // Port 1 on the loopback address normally has nothing listening, so the tip request fails.
        System.setProperty("bike.server.url", "http://127.0.0.1:1/");
        try {
            activity.findViewById(R.id.pay3).performClick();
            Dialog spinner = ShadowDialog.getLatestDialog();
            // The spinner must be up as soon as the button is pressed and must close once the
            // request has failed.
            assertTrue(spinner.isShowing());
            waitFor(() -> !spinner.isShowing());
        } finally {
            server();
        }
    }
}
