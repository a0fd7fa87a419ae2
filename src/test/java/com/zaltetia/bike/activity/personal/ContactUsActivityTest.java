/*
 * Tests the feedback screen against the test BikeServer, with every test logged in as the same
 * account. On success, the server's newest report must hold the account, the text and a non-empty
 * image, and the activity must finish toward the map. When the server URL points at a closed local
 * port, the upload must fail, close the loading dialog and leave the screen open.
 */
package com.zaltetia.bike.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import bikeserver.BikeServer;

import com.zaltetia.bike.R;
import com.zaltetia.bike.TestSupport;
import com.zaltetia.bike.activity.map.MapActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** Feedback text and photo go to servicefeed.do, then the map opens. */
@RunWith(RobolectricTestRunner.class)
public class ContactUsActivityTest {
    private static final String PHONE = "13950000041";
    private final BikeServer server = TestSupport.server();

    @Before
    public void setUp() {
        TestSupport.loginAs(PHONE, 10);
    }

    @Test
    public void textAndPhotoAreSentAndTheMapOpens() throws Exception {
        ContactUsActivity activity = Robolectric.setupActivity(ContactUsActivity.class);
        // Text made only of spaces keeps the button off, so the input is trimmed before the button
        // is enabled.
        type(activity, "  ");
        assertFalse(activity.findViewById(R.id.btn_contact).isEnabled());
        type(activity, "车座坏了");
        assertTrue(activity.findViewById(R.id.btn_contact).isEnabled());
        // Picks a 43 by 31 image through the add-image view; the size only needs to give a
        // non-empty upload.
        TestSupport.pickImage(activity, R.id.img_add, 43, 31);
        activity.findViewById(R.id.btn_contact).performClick();

        // Finishing is the sign that the upload has answered, so the report is read only after it.
        TestSupport.waitFor(activity::isFinishing);
        // Takes the last report in the server's list, the one this click added.
        BikeServer.Report report = server.reports().get(server.reports().size() - 1);
        assertEquals(PHONE + " 车座坏了", report.accountNo + " " + report.content);
        assertTrue(report.imageSize > 0);
        assertEquals("上传成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(MapActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unreachableServerShowsFailureAndDropsTheSpinner() {
        // Port 1 on the loopback address normally has no listener, so the upload fails with a
        // connection error.
        System.setProperty("bike.server.url", "http://127.0.0.1:1/");
        ContactUsActivity activity = Robolectric.setupActivity(ContactUsActivity.class);
        TestSupport.server();
        type(activity, "车座坏了");
        activity.findViewById(R.id.btn_contact).performClick();

        TestSupport.waitFor(() -> "上传失败！".equals(ShadowToast.getTextOfLatestToast()));
        // The loading dialog must be dismissed on failure too, not only after a successful upload.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
    }

    private static void type(ContactUsActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.edt_supplement)).setText(text);
    }
}
