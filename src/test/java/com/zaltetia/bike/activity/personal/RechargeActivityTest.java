/*
 * Tests the recharge screen against the test BikeServer. Choosing an amount and a channel, then
 * pressing recharge, must make the server record a payment order with the account, channel and
 * amount. That order is handed on without the balance ever changing. The click helper imported
 * from WalletActivityTest presses views by their text. Other tests check that a refused order
 * closes the loading dialog and that the protocol link opens the web page with its business code.
 */
package com.zaltetia.bike.activity.personal;

import static com.zaltetia.bike.activity.personal.WalletActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import bikeserver.BikeServer;

import com.zaltetia.bike.R;
import com.zaltetia.bike.TestSupport;
import com.zaltetia.bike.activity.webView.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Recharge asks pay.do for a payment order and hands it to the pay SDK; nothing gets paid. */
@RunWith(RobolectricTestRunner.class)
public class RechargeActivityTest {

    @Test
    public void presetAmountWithWechatHandsTheOrderToTheWechatSdk() {
        TestSupport.loginAs("13960000011", 3);
        RechargeActivity recharge = Robolectric.setupActivity(RechargeActivity.class);
        recharge.findViewById(R.id.pay_20).performClick();
        // The loading dialog is captured right after the click, so the wait below follows this
        // dialog even if later ones appear.
        click(recharge, "去充值");
        Dialog loading = ShadowDialog.getLatestDialog();

        TestSupport.waitFor(() -> !loading.isShowing());
        // The newest payment order is the one this click created.
        BikeServer.Payment payment = last(TestSupport.server().payments());
        assertEquals("13960000011", payment.accountNo);
        assertEquals(BikeServer.CHANNEL_WECHAT, payment.channel);
        assertEquals(20.0, payment.amount, 0);
        // The served SDK takes the pay request (type 5) and, with no WeChat app, starts nothing.
        assertTrue(ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream()
                .anyMatch(item -> item.msg.equals("sendReq, req type = 5")));
        // The balance keeps the value loginAs gave it, because no payment is ever completed.
        assertEquals(3.0, TestSupport.server().account("13960000011").balance, 0);
    }

    @Test
    public void customAmountWithAlipayToastsNotOpenAndEndsUnpaid() {
        TestSupport.loginAs("13960000012", 3);
        RechargeActivity recharge = Robolectric.setupActivity(RechargeActivity.class);
        // Selects the lower pay-way row, which the channel check below shows to be Alipay.
        recharge.findViewById(R.id.rl_recharge_way_buttom).performClick();
        recharge.findViewById(R.id.pay_custom).performClick();
        Dialog custom = ShadowDialog.getLatestDialog();
        ((EditText) custom.findViewById(R.id.edt_number)).setText("15");
        custom.findViewById(R.id.btn_sure).performClick();
        // The typed 15 comes back as the decimal 15.0 with a unit suffix, so it was parsed as a
        // number.
        assertEquals("15.0 （元）", ((TextView) recharge.findViewById(R.id.pay_custom)).getText().toString());

        click(recharge, "去充值");
        // The not-open toast appears at once; the failure toast comes later, after the server
        // order has returned.
        assertEquals("支付宝支付暂未开通！", ShadowToast.getTextOfLatestToast());
        TestSupport.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        BikeServer.Payment payment = last(TestSupport.server().payments());
        assertEquals("13960000012", payment.accountNo);
        assertEquals(BikeServer.CHANNEL_ALIPAY, payment.channel);
        assertEquals(15.0, payment.amount, 0);
        assertEquals(3.0, TestSupport.server().account("13960000012").balance, 0);
    }

    @Test
    public void protocolLinkOpensTheRechargeProtocolPage() {
        // There is no login here, because opening the protocol page needs no account.
        RechargeActivity recharge = Robolectric.setupActivity(RechargeActivity.class);
        click(recharge, "点击去充值，即表示已阅读并同意《充值协议》");
        Intent web = shadowOf(recharge).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The page is chosen by the INTENT_BIZ_CODE extra; the same code also comes from a
        // settings row and a help row.
        assertEquals(90008, web.getIntExtra("INTENT_BIZ_CODE", 0));
    }

    /** Nothing picked: pay.do refuses the missing amount, and the spinner must not stay. */
    @Test
    public void refusedPaymentOrderClosesTheSpinner() {
        TestSupport.loginAs("13960000013", 3);
        RechargeActivity recharge = Robolectric.setupActivity(RechargeActivity.class);
        // No amount is chosen, yet the request still goes out and is refused.
        click(recharge, "去充值");
        Dialog loading = ShadowDialog.getLatestDialog();
        TestSupport.waitFor(() -> !loading.isShowing());
    }

    /**
     * Returns the last element; an empty list throws.
     */
    private static BikeServer.Payment last(List<BikeServer.Payment> payments) {
        return payments.get(payments.size() - 1);
    }
}
