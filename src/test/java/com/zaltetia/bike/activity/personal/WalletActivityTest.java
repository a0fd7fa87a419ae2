/*
 * Robolectric tests that drive the wallet screens by clicking views found by their shown text,
 * then check which activity each click started or whether the screen is finishing. The balance
 * check depends on TestSupport.loginAs running before WalletActivity is set up, because
 * setupActivity runs create, start and resume at once. The click helper is package-private and
 * static, so any test in this package can call it.
 */
package com.zaltetia.bike.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.zaltetia.bike.R;
import com.zaltetia.bike.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The wallet, and the wallet-side screens no other screen opens (pay way, balance refund). */
@RunWith(RobolectricTestRunner.class)
public class WalletActivityTest {

    @Test
    public void showsBalanceWithTwoDecimalsAndOpensRechargeAndDetails() {
        // Login has to come first: the balance is asserted straight after setup with no wait, so
        // 12.5 must already be stored when the screen reads it and formats it as "12.50".
        TestSupport.loginAs("13960000001", 12.5);
        WalletActivity wallet = Robolectric.setupActivity(WalletActivity.class);

        assertEquals("12.50", ((TextView) wallet.findViewById(R.id.txt_balance_no)).getText().toString());
        click(wallet, "充值");
        // getNextStartedActivity takes the intent off Robolectric's queue, so the check after the
        // next click sees only the details intent.
        assertEquals(RechargeActivity.class.getName(), shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
        click(wallet, "交易明细");
        assertEquals(DetailsActivity.class.getName(), shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void payWayAndBackBalanceShowTheirLayoutsAndOnlyBackCloses() {
        PayWayActivity payWay = Robolectric.setupActivity(PayWayActivity.class);
        click(payWay, "微信支付");
        click(payWay, "支付宝支付");
        // Picking either pay option must leave the screen open; only the back text finishes it.
        assertFalse(payWay.isFinishing());
        click(payWay, "返回");
        assertTrue(payWay.isFinishing());

        BackBalanceActivity backBalance = Robolectric.setupActivity(BackBalanceActivity.class);
        click(backBalance, "余额退还");
        // The refund screen closes on its back text as well.
        click(backBalance, "返回");
        assertTrue(backBalance.isFinishing());
    }

    /** Clicks the shown view whose text is exactly this. */
    static void click(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText also returns views whose text only contains the given text, so the
        // loop below compares the whole text and clicks the first exact match.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (text.contentEquals(((TextView) view).getText())) {
                view.performClick();
                return;
            }
        }
        // Fails the test when no view shows exactly this text, including when only longer texts
        // contain it.
        throw new AssertionError("no view shows " + text);
    }
}
