/*
 * Tests the settings, help, about and user-guide screens. Each screen is checked by clicking every
 * clickable view through clickRows and comparing the screens started and their business codes.
 * Every test logs in first. The first test publishes a newer release so the version check offers a
 * download, and it restores the release in finally. Confirming the offer must start
 * DownloadService with the server's apk URL.
 */
package com.zaltetia.bike.activity.personal;

import static com.zaltetia.bike.activity.personal.PersonnalActivityTest.clickRows;
import static com.zaltetia.bike.activity.personal.PersonnalActivityTest.screens;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import bikeserver.BikeServer;

import cn.wwah.common.service.DownloadService;

import com.zaltetia.bike.R;
import com.zaltetia.bike.TestSupport;
import com.zaltetia.bike.activity.map.MapActivity;
import com.zaltetia.bike.activity.webView.WebActivity;
import com.zaltetia.bike.util.UserPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Settings (version check, pages, logout), help, about and the user guide. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final BikeServer server = TestSupport.server();

    @Before
    public void setUp() {
        TestSupport.loginAs("13950000031", 10);
    }

    @Test
    public void settingsRowsOpenPagesAndTheVersionCheckOffersTheDownload() {
        // Publishes release code 2 with a one-byte payload, above the app's own code 1, so the
        // version check sees an update.
        server.setRelease(2, "1.1.0", false, "", new byte[]{1});
        List<Intent> started;
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        try {
            started = clickRows(activity);
            // After the walk, the latest dialog is the logout confirmation; waiting for a
            // different one waits for the version check's offer.
            Dialog logout = ShadowDialog.getLatestDialog();
            TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != logout);
        } finally {
            // Restores the release matching the app's own version, so later checks find no update.
            server.setRelease(1, "1.0.0", false, "", null);
        }
        assertEquals(Arrays.asList("AboutUsActivity", "WebActivity", "WebActivity", "WebActivity"), screens(started));
        // subList(1, 4) skips AboutUsActivity, which is not a web page, and keeps the three
        // WebActivity intents.
        assertEquals(Arrays.asList(90009, 90007, 90008), bizCodes(started.subList(1, 4)));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work posted by the confirm handler before the started service is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(activity).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        // The download URL is the server's base URL plus the apk path for release 2.
        assertEquals(server.url() + "download/app_2.apk", download.getStringExtra("fileurl"));
    }

    @Test
    public void settingsLogoutRemovesTheAccount() {
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        // The click handler is called directly with a null view rather than through a row.
        activity.exitClick(null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> !UserPrefs.isLoggedIn(app));
        assertEquals("", UserPrefs.getAccountNo(app));
        assertEquals(MapActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void helpRowsOpenTheirPagesByBizCode() {
        List<Intent> started = clickRows(Robolectric.setupActivity(HelpActivity.class));
        // Eight help rows, each opening WebActivity with its own code, in layout order.
        assertEquals(Collections.nCopies(8, "WebActivity"), screens(started));
        assertEquals(Arrays.asList(90011, 90012, 90013, 90014, 90015, 90009, 90008, 90007), bizCodes(started));
    }

    @Test
    public void aboutUsVersionCheckAndUserGuideRowsAnswer() {
        AboutUsActivity about = Robolectric.setupActivity(AboutUsActivity.class);
        assertEquals("1.0.0", PersonnalActivityTest.text(about, R.id.tv_version_name));
        // Also called with null; with the default release, the check reports that the app is
        // current.
        about.UpdateClick(null);
        TestSupport.waitFor(() -> "已是最新版本！".equals(ShadowToast.getTextOfLatestToast()));

        // Toasts are counted relative to this point because earlier ones in this test are still
        // counted; the guide's clickable views show nine in all, and the last is the riding notes.
        int before = ShadowToast.shownToastCount();
        clickRows(Robolectric.setupActivity(UserGuideActivity.class));
        assertEquals(9, ShadowToast.shownToastCount() - before);
        assertEquals("骑行注意事项！", ShadowToast.getTextOfLatestToast());
    }

    private static List<Integer> bizCodes(List<Intent> intents) {
        List<Integer> codes = new ArrayList<>();
        for (Intent intent : intents) {
            // A missing extra reads as -1, so it fails the comparison instead of throwing.
            codes.add(intent.getIntExtra(WebActivity.INTENT_BIZ_CODE, -1));
        }
        return codes;
    }
}
