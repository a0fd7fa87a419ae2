/*
 * Drives the real-name check from the map's scan button through VerifyNameActivity to
 * RegisterEndActivity, against the server from TestSupport. Each step's Intent is taken from the
 * previous activity's shadow and used to build the next activity, so the chain follows what the
 * app itself started. Results are read from the latest toast and from the account the server
 * stored.
 */
package com.zaltetia.bike.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** A valid name and ID card verify, then the register-end screen leads to the map; bad cards toast. */
@RunWith(RobolectricTestRunner.class)
public class VerifyNameActivityTest {
    /**
     * Comes fresh from TestSupport.server() before each test; it seeds accounts and reads back
     * what the app stored.
     */
    private BikeServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    /**
     * Types the name and ID card and presses verify; callers read the outcome from the toast and
     * the server, and the returned activity is the one passed in.
     */
    private VerifyNameActivity fill(VerifyNameActivity verify, String name, String idCard) {
        ((EditText) verify.findViewById(R.id.edt_name)).setText(name);
        ((EditText) verify.findViewById(R.id.edt_id_card)).setText(idCard);
        verify.findViewById(R.id.btn_verify).performClick();
        return verify;
    }

    @Test
    public void scanUnverifiedVerifiesThenRegisterEndOpensMap() {
        String phone = "13920000011";
        // The name and ID card fields are null, so the account starts unverified.
        server.seedAccount(phone, null, null, 10);
        Context app = RuntimeEnvironment.getApplication();
        UserPrefs.setAccountNo(app, phone);
        UserPrefs.setLoggedIn(app, true);
        // Status 0 on a logged-in account is what makes the scan button open verification; the
        // started Intent must carry the phone as account_no.
        UserPrefs.setStatus(app, 0);
        MapActivity map = Robolectric.setupActivity(MapActivity.class);
        map.findViewById(R.id.ib_scan).performClick();
        Intent open = shadowOf(map).getNextStartedActivity();
        assertEquals(phone, open.getStringExtra("account_no"));

        VerifyNameActivity verify = Robolectric.buildActivity(VerifyNameActivity.class, open).setup().get();
        fill(verify, "王五", "110101199020000011");
        TestSupport.waitFor(() -> "认证成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("110101199020000011", server.account(phone).identification);
        // The register-end screen is only started once the main looper's clock moves on, so one
        // second of fake time passes before its Intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent end = shadowOf(verify).getNextStartedActivity();
        RegisterEndActivity endScreen = Robolectric.buildActivity(RegisterEndActivity.class, end).setup().get();
        endScreen.confirmClick(null);
        assertEquals(MapActivity.class.getName(), shadowOf(endScreen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void badOrTakenIdCardToasts() {
        server.seedAccount("13920000012", null, null, 0);
        server.seedAccount("13920000013", "赵六", "110101199020000013", 0);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), VerifyNameActivity.class)
                .putExtra("account_no", "13920000012");
        VerifyNameActivity verify = Robolectric.buildActivity(VerifyNameActivity.class, open).setup().get();
        // A ten-digit card is refused at once, with no wait, so this check happens before any
        // request is made.
        fill(verify, "王五", "1101011990");
        assertEquals("请输入正确的姓名和身份证号！", ShadowToast.getTextOfLatestToast());
        // This card is well formed but already belongs to 13920000013, so it is refused after the
        // request and no next screen is started.
        fill(verify, "王五", "110101199020000013");
        TestSupport.waitFor(() -> "实名认证失败，请重新认证！".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(verify).getNextStartedActivity());
    }
}
