/*
 * Drives the phone-change flow against the test BikeServer. A logged-in user fills in the ID card
 * and the new phone, asks for an SMS code, then submits the code. Both private helpers read the
 * activity field, so each test assigns it before calling them. A right code must move the account
 * on the server and in UserPrefs, then lead back to the map. A wrong code or malformed input must
 * leave the account as it was.
 */
package com.zaltetia.bike.activity.personal;

import static com.zaltetia.bike.activity.personal.PersonnalActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import bikeserver.BikeServer;

import com.zaltetia.bike.R;
import com.zaltetia.bike.TestSupport;
import com.zaltetia.bike.activity.map.MapActivity;
import com.zaltetia.bike.util.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The phone screen shows the number; a coded change moves the account to the new number. */
@RunWith(RobolectricTestRunner.class)
public class ChangePhoneActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final BikeServer server = TestSupport.server();
    /**
     * Set by each test, either from the intent PhoneNoActivity started or directly; sendCode and
     * type dereference it, so they would throw if it were still null.
     */
    private ChangePhoneActivity activity;

    @Test
    public void rightCodeMovesTheAccountToTheNewNumber() {
        TestSupport.loginAs("13950000011", 10);
        PhoneNoActivity phoneNo = Robolectric.setupActivity(PhoneNoActivity.class);
        assertEquals("你当前的手机号为：13950000011", text(phoneNo, R.id.txt_number));
        // The change entry is taken as the last child of the layout root rather than found by id,
        // so this step depends on that layout order.
        ViewGroup page = (ViewGroup) ((ViewGroup) phoneNo.findViewById(android.R.id.content)).getChildAt(0);
        page.getChildAt(page.getChildCount() - 1).performClick();
        // The intent the click started is replayed into a real ChangePhoneActivity, so any extras
        // PhoneNoActivity put on it reach the screen under test.
        activity = Robolectric.buildActivity(ChangePhoneActivity.class, shadowOf(phoneNo).getNextStartedActivity()).setup().get();

        sendCode("110101199050000011", "13950000012");
        // The success toast appears only after the send request has answered, so the server's code
        // for the new number is known to exist before it is read.
        TestSupport.waitFor(() -> "验证码发送成功！".equals(ShadowToast.getTextOfLatestToast()));
        // Typing the code the server sent to the new number is what turns the change button on, as
        // the next line checks.
        type(R.id.edt_security_code, server.lastSmsCode("13950000012"));
        assertTrue(activity.findViewById(R.id.change_phone).isEnabled());
        activity.findViewById(R.id.change_phone).performClick();

        TestSupport.waitFor(() -> "手机号修改成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("13950000012", UserPrefs.getAccountNo(app));
        assertNull(server.account("13950000011"));
        assertEquals("13950000012", server.account("13950000012").phone);
        // Advancing the main looper by one second lets the posted start of the map run before the
        // started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        assertTrue((map.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // A fresh PhoneNoActivity reads the stored account again, which shows the new number was
        // saved and not only displayed.
        assertEquals("你当前的手机号为：13950000012", text(Robolectric.setupActivity(PhoneNoActivity.class), R.id.txt_number));
    }

    @Test
    public void wrongCodeKeepsTheNumber() {
        TestSupport.loginAs("13950000013", 10);
        activity = Robolectric.setupActivity(ChangePhoneActivity.class);
        sendCode("110101199050000013", "13950000014");
        // Here only the existence of the code matters, so the test waits on the server's record
        // instead of a toast.
        TestSupport.waitFor(() -> server.lastSmsCode("13950000014") != null);
        // Builds a code that cannot match: add one and wrap to six digits. For example, 123456
        // becomes 123457, and 999999 becomes 000000.
        type(R.id.edt_security_code, String.format("%06d", (Integer.parseInt(server.lastSmsCode("13950000014")) + 1) % 1000000));
        activity.findViewById(R.id.change_phone).performClick();

        TestSupport.waitFor(() -> "手机号修改失败！请重试！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("13950000013", UserPrefs.getAccountNo(app));
        assertNotNull(server.account("13950000013"));
    }

    @Test
    public void badIdCardOrPhoneShowsItsToastAndSendsNoCode() {
        TestSupport.loginAs("13950000015", 10);
        activity = Robolectric.setupActivity(ChangePhoneActivity.class);
        // The ID card here has 17 digits instead of 18, so validation stops it before any request
        // is made.
        sendCode("11010119905000001", "13950000016");
        assertEquals("请输入正确的身份证号！", ShadowToast.getTextOfLatestToast());
        // The phone here has only 10 digits.
        sendCode("110101199050000015", "1395000001");
        assertEquals("请输入正确的手机号！", ShadowToast.getTextOfLatestToast());
        // The button stays off, and the server recorded no code for the valid phone of the first
        // call, so the bad ID card stopped the send before the network.
        assertFalse(activity.findViewById(R.id.change_phone).isEnabled());
        assertNull(server.lastSmsCode("13950000016"));
    }

    /**
     * Types the ID card and the phone, then presses send; the activity field must already be
     * assigned.
     */
    private void sendCode(String idCard, String phone) {
        type(R.id.edt_id_card, idCard);
        type(R.id.edt_phone_nmb, phone);
        activity.findViewById(R.id.btn_send_sms).performClick();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
