/*
 * Tests of the start screen. opened builds SplashActivity, advances the main looper one second so
 * the delayed jump runs, and returns the class of the activity it started. The first start in a
 * test opens the guide and the next opens the map, so the order of the calls matters: something
 * the first start stores changes the second. With no active network the screen shows a dialog
 * whose positive button opens system settings and whose negative button finishes the screen.
 */
package com.zaltetia.bike.activity.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import com.zaltetia.bike.activity.guide.AndyViewPagerActivity;
import com.zaltetia.bike.activity.map.MapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The start screen opens the guide once, then the map; without network it offers settings or exit. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private String opened() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The next screen is opened after a delay; one second of looper time runs it, and the
        // splash finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstStartOpensGuideLaterStartsOpenMap() {
        assertEquals(AndyViewPagerActivity.class.getName(), opened());
        // The second start in the same test finds the guide already shown and goes to the map.
        assertEquals(MapActivity.class.getName(), opened());
    }

    @Test
    public void noNetworkOffersSettingsOrExit() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network before the splash is built makes it show the dialog as it
        // starts.
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click's work is posted to the main looper, so it is idled before the started intent
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(splash).getNextStartedActivity().getAction());
        // The same dialog is still open, and its negative button finishes the splash.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
    }
}
