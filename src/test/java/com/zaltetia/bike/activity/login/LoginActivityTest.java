/*
 * Each test starts from a freshly built login screen and the shared server, and drives the screen
 * by typing and tapping. logIn runs the full flow in order: send a code, wait for the sent toast,
 * type the code the server recorded, submit, then wait for the next screen. The tests cover an
 * unknown phone that goes to name verification while the resend button counts down, a seeded
 * account that goes to the map, and a short phone or a wrong code that only toast.
 */
package com.zaltetia.bike.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import bikeserver.BikeServer;

import com.zaltetia.bike.R;
import com.zaltetia.bike.TestSupport;
import com.zaltetia.bike.activity.map.MapActivity;
import com.zaltetia.bike.util.UserPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** A valid phone gets a code and a 60 s countdown; the right code logs in, a wrong one or a bad phone toasts. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * The same server instance is returned for every test, so accounts seeded by one test stay
     * there for the others.
     */
    private BikeServer server;
    private LoginActivity login;

    @Before
    public void setUp() {
        server = TestSupport.server();
        login = Robolectric.setupActivity(LoginActivity.class);
    }

    /**
     * setText bypasses key events, so only listeners that react to text changes see the typed
     * value.
     */
    private void type(int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    /** Logs in with the code the server sent; gives the screen it leads to, once that opens. */
    private Intent logIn(String phone, Class<?> next) {
        type(R.id.edt_phone_nmb, phone);
        login.findViewById(R.id.btn_auth_code).performClick();
        // The code is read only after the success toast, so the server has already issued it.
        TestSupport.waitFor(() -> "验证码发送成功！".equals(ShadowToast.getTextOfLatestToast()));
        type(R.id.edt_security_code, server.lastSmsCode(phone));
        login.findViewById(R.id.send_phone_security).performClick();
        return TestSupport.started(shadowOf(login)::getNextStartedActivity, next);
    }

    @Test
    public void newAccountCountsDownAndGoesToVerification() {
        Intent started = logIn("13920000001", VerifyNameActivity.class);
        Button resend = login.findViewById(R.id.btn_auth_code);
        assertTrue(resend.getText().toString().endsWith("秒后可重新发送"));
        assertFalse(resend.isClickable());
        assertEquals("13920000001", started.getStringExtra("account_no"));
        assertFalse(UserPrefs.isLoggedIn(login));
        // Moving the looper clock forward 60 s lets the countdown finish without waiting in real
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("重新获取验证码", resend.getText().toString());
        assertTrue(resend.isClickable());
    }

    @Test
    public void identifiedAccountGoesToMap() {
        // A seeded account carries a name and id number, which sends the login to the map instead
        // of to verification.
        server.seedAccount("13920000002", "李四", "110101199020000002", 8);
        logIn("13920000002", MapActivity.class);
        assertTrue(UserPrefs.isLoggedIn(login));
        assertTrue(login.isFinishing());
    }

    @Test
    public void badPhoneAndWrongCodeToast() {
        // Seven digits are rejected before any request, so this toast is checked without waiting.
        type(R.id.edt_phone_nmb, "1392000");
        login.findViewById(R.id.btn_auth_code).performClick();
        assertEquals("请输入正确的手机号！", ShadowToast.getTextOfLatestToast());
        type(R.id.edt_phone_nmb, "13920000003");
        // No code was requested for this phone, so any code is wrong; the toast arrives only after
        // the server answers, hence the wait.
        type(R.id.edt_security_code, "000000");
        login.findViewById(R.id.send_phone_security).performClick();
        TestSupport.waitFor(() -> "请检查您的手机号和验证码，重新输入！".equals(ShadowToast.getTextOfLatestToast()));
        // A failed login opens no other screen.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(UserPrefs.isLoggedIn(login));
    }
}
