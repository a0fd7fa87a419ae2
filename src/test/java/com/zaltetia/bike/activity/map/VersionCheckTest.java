/*
 * Tests the update check MapActivity makes when it opens. setUp publishes release 2 on the server
 * and makes requests run where they are made, so once openMap idles the main looper any update
 * AlertDialog is already shown. tearDown restores release 1 and the default schedulers for other
 * tests. The tests press the dialog's buttons or raise the installed version code, then check the
 * stored preference, the started DownloadService, or that no dialog appears.
 */
package com.zaltetia.bike.activity.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import bikeserver.BikeServer;
import cn.wwah.common.PrefsHelper;
import cn.wwah.common.service.DownloadService;

import com.zaltetia.bike.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/** A newer release on the server offers the update dialog on the map; ignore is remembered, update downloads. */
@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest {
    private BikeServer server;
    private String apkUrl;

    @Before
    public void setUp() {
        server = TestSupport.server();
        server.setRelease(2, "1.0.1", false, "修复问题", new byte[]{1, 2, 3});
        // The 2 in the file name matches the version code given to setRelease.
        apkUrl = server.url() + "download/app_2.apk";
        // Requests run where they are made, so every answer is in once the main looper is idle.
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
    }

    @After
    public void tearDown() {
        RxJavaHooks.reset();
        server.setRelease(1, "1.0.0", false, "", null);
    }

    private MapActivity openMap() {
        MapActivity map = Robolectric.setupActivity(MapActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return map;
    }

    @Test
    public void ignoreIsRemembered() {
        MapActivity map = openMap();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Ignoring stores the offered apk URL under NEW_VERSION_URL_KEY.
        assertEquals(apkUrl, PrefsHelper.getInstance(map).getString(MapActivity.NEW_VERSION_URL_KEY, ""));
        // Reset forgets the first dialog, so the check below sees only what the second open shows.
        ShadowDialog.reset();
        openMap();
        // instanceof is also false for null, so this passes whether no dialog or a non-alert
        // dialog was shown.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    @Test
    public void updateStartsDownloadService() {
        MapActivity map = openMap();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent service = shadowOf(map).getNextStartedService();
        assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
        // The URL reaches DownloadService in the fileurl extra.
        assertEquals(apkUrl, service.getStringExtra("fileurl"));
    }

    @Test
    public void installedReleaseIsNotOfferedAgain() {
        Application app = RuntimeEnvironment.getApplication();
        // An installed version code of 2 equals the server's release, so no dialog is offered.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        openMap();
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }
}
