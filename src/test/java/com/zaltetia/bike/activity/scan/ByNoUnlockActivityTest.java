/*
 * Robolectric tests of typing a bike number instead of scanning it. setUp opens the scan screen as
 * a logged-in user, taps its manual-entry control and builds ByNoUnlockActivity from the intent
 * that tap started. submit fills the number field and presses the unlock button. The tests then
 * check the started activity, the bike data saved in BikePrefs, the toasts, and that the torch's
 * camera is released when the screen is destroyed.
 */
package com.zaltetia.bike.activity.scan;

import static com.zaltetia.bike.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.hardware.Camera;
import android.widget.EditText;

import com.zaltetia.bike.R;
import com.zaltetia.bike.TestSupport;
import com.zaltetia.bike.util.BikePrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** Typing the bike number instead of scanning it. */
@RunWith(RobolectricTestRunner.class)
public class ByNoUnlockActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ByNoUnlockActivity byNo;

    @Before
    public void setUp() {
        ScanActivity scan = TestSupport.openScan("13930000002");
        scan.findViewById(R.id.linear1).performClick();
        // The entry screen is built from the intent the scan screen actually started, so any
        // extras that intent carries reach it.
        byNo = Robolectric.buildActivity(ByNoUnlockActivity.class, shadowOf(scan).getNextStartedActivity()).setup().get();
    }

    private void submit(String number) {
        ((EditText) byNo.findViewById(R.id.edt_number)).setText(number);
        byNo.findViewById(R.id.btn_by_no_unlock).performClick();
    }

    @Test
    public void typedNumberOpensUnlockWithItsLockData() {
        submit("100009");
        TestSupport.started(shadowOf(byNo)::getNextStartedActivity, UnlockActivity.class);
        // The number and the lock MAC the server holds for this bike are both stored in BikePrefs,
        // where the unlock screen reads them.
        assertEquals("100009", BikePrefs.getBikeSn(app));
        assertEquals(TestSupport.server().bike("100009").mac, BikePrefs.getMac(app));
    }

    @Test
    public void emptyNumberAndFaultyBikeShowTheirToasts() {
        // Input that is only a blank is rejected on the device and the toast is shown at once, so
        // no wait is needed.
        submit(" ");
        assertEquals("请输入正确的车牌号！", ShadowToast.getTextOfLatestToast());

        // This toast depends on the server's answer for the bike, so the test waits for it.
        submit("100006");
        waitFor(() -> "车辆异常！请换辆单车使用！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void unknownNumberToastsAndClosesTheSpinner() {
        submit("999999");
        waitFor(() -> "您输入的单车编号有误，请重新输入！".equals(ShadowToast.getTextOfLatestToast()));
        // The progress dialog shown during the lookup must be closed once the lookup fails.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void torchLeftOnIsReleasedWithTheScreen() throws Exception {
        // This screen is built without the scan intent, because only the torch is exercised.
        ActivityController<ByNoUnlockActivity> screen = Robolectric.buildActivity(ByNoUnlockActivity.class).setup();
        screen.get().findViewById(R.id.rl_ligth).performClick();
        // Reflection reads the private camera field that the torch click filled.
        Field field = ByNoUnlockActivity.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(screen.get());
        // Running the lifecycle through destroy must release the camera even though the torch was
        // left on.
        screen.pause().stop().destroy();
        assertTrue(shadowOf(camera).isReleased());
    }
}
