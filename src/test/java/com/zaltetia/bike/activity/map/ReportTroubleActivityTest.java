/*
 * Covers ReportTroubleActivity. The first test steps through the form's checks, bike number then
 * fault, then ticks two faults, attaches a 64 by 48 image with TestSupport.pickImage and reads the
 * stored report from the server. The second points requests at port 1 of the loopback address so
 * the upload fails, and checks that the spinner closes and the failure toast shows.
 */
package com.zaltetia.bike.activity.map;

import static com.zaltetia.bike.TestSupport.server;
import static com.zaltetia.bike.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import bikeserver.BikeServer;

import com.zaltetia.bike.R;
import com.zaltetia.bike.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** A trouble report with fault types, the bike number and a photo. */
@RunWith(RobolectricTestRunner.class)
public class ReportTroubleActivityTest {
    @Test
    public void reportWithFaultsAndPhotoIsStored() throws Exception {
        TestSupport.loginAs("13940000041", 10);
        ReportTroubleActivity activity = Robolectric.buildActivity(ReportTroubleActivity.class).setup().get();
        // On an empty form the bike-number message comes first, so that check runs before the
        // fault check.
        activity.findViewById(R.id.btn_commit).performClick();
        assertEquals("请输入车牌号！", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.edt_number)).setText("100005");
        activity.findViewById(R.id.btn_commit).performClick();
        assertEquals("请选择故障情况或者填写补充内容！", ShadowToast.getTextOfLatestToast());

        ((CheckBox) activity.findViewById(R.id.unlock_fail)).setChecked(true);
        ((CheckBox) activity.findViewById(R.id.bad_chain)).setChecked(true);
        TestSupport.pickImage(activity, R.id.img_add, 64, 48);
        // The picked image must show in img_send before it is sent.
        assertNotNull(((ImageView) activity.findViewById(R.id.img_send)).getDrawable());

        activity.findViewById(R.id.btn_commit).performClick();
        waitFor(() -> "故障报修上传成功！".equals(ShadowToast.getTextOfLatestToast()));
        // The report is picked out by the account that logged in.
        BikeServer.Report report = server().reports().stream()
                .filter(r -> "13940000041".equals(r.accountNo)).findFirst().get();
        assertEquals("100005", report.bikeSn);
        // The fault texts are joined with a comma in box order.
        assertEquals("开锁失败,链条损坏", report.fault);
        // A positive imageSize shows the photo went with the report.
        assertTrue(report.imageSize > 0);
        // The screen finishes only after a short delay, so 200 ms of fake time pass before the
        // check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedReportHidesSpinnerAndTellsTheUser() {
        TestSupport.loginAs("13940000042", 10);
        // The property is set before the activity is built, so none of its requests can reach the
        // server.
        System.setProperty("bike.server.url", "http://127.0.0.1:1/");
        try {
            ReportTroubleActivity activity = Robolectric.buildActivity(ReportTroubleActivity.class).setup().get();
            ((EditText) activity.findViewById(R.id.edt_number)).setText("100005");
            ((CheckBox) activity.findViewById(R.id.spite)).setChecked(true);
            activity.findViewById(R.id.btn_commit).performClick();
            Dialog spinner = ShadowDialog.getLatestDialog();
            assertTrue(spinner.isShowing());
            waitFor(() -> !spinner.isShowing());
            assertEquals("故障上报失败，请重新确认！", ShadowToast.getTextOfLatestToast());
        } finally {
            server();
        }
    }
}
