/*
 * Robolectric test of the round trip from the trouble report to the QR scanner and back. The
 * report's scan text starts ReportTroubleScanActivity, which asks for the camera permission. Its
 * CaptureFragment is then given a generated QR image, and the scanner starts the report again with
 * CLEAR_TOP and the bike number. The test rebuilds ReportTroubleActivity from that returned intent
 * and reads its number field.
 */
package com.zaltetia.bike.activity.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.zaltetia.bike.R;
import com.zaltetia.bike.TestSupport;
import com.zaltetia.bike.activity.map.ReportTroubleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The bike number for a trouble report scanned from the bike's QR code. */
@RunWith(RobolectricTestRunner.class)
public class ReportTroubleScanActivityTest {

    @Test
    public void scannedNumberIsHandedBackToTheReport() throws Exception {
        ReportTroubleActivity report = Robolectric.buildActivity(ReportTroubleActivity.class).setup().get();
        ArrayList<View> scanIcon = new ArrayList<>();
        // The scan control is found by its text, and get(0) takes the first match.
        report.getWindow().getDecorView().findViewsWithText(scanIcon, "扫码", View.FIND_VIEWS_WITH_TEXT);
        scanIcon.get(0).performClick();
        Intent open = shadowOf(report).getNextStartedActivity();
        ReportTroubleScanActivity scan = Robolectric.buildActivity(ReportTroubleScanActivity.class, open).setup().get();
        // The decode below hands the fragment a QR image directly, so the test needs no camera
        // frames.
        assertEquals(Manifest.permission.CAMERA, shadowOf(scan).getLastRequestedPermission().requestedPermissions[0]);
        ((CaptureFragment) scan.getSupportFragmentManager().findFragmentById(R.id.fl_my_container))
                .decode(TestSupport.qrCode("http://www.bikeshare.example/app/download.html?bike_sn=100003"));

        Intent back = shadowOf(scan).getNextStartedActivity();
        // CLEAR_TOP brings back the report already in the stack instead of stacking a second one,
        // and the scanner finishes itself.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(scan.isFinishing());
        ReportTroubleActivity again = Robolectric.buildActivity(ReportTroubleActivity.class, back).setup().get();
        // The bike_sn value from the decoded URL ends up in the report's number field.
        assertEquals("100003", ((EditText) again.findViewById(R.id.edt_number)).getText().toString());
    }
}
