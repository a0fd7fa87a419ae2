/*
 * start drives the whole run: for each screen it builds the activity from the current intent, lets
 * settle run the main looper in real time, and has print list what is visible. print uses collect,
 * a recursive walk of the view tree that also reports map state. The next started intent then
 * becomes the next screen. State shared between steps is the global shown-dialog list, which only
 * grows, and the server address handed over through a system property that must be set before any
 * activity is built.
 */
package com.zaltetia.bike;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bikeserver.BikeServer;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (not a test: its name keeps it out of the normal test run). It plays the host:
 * starts the bike server stand-in on loopback and points the app at it, installs the app with the
 * permissions its manifest asks for, gives the device one location fix, then launches the launcher
 * activity and follows the screens it opens, printing each screen's name and visible texts. The app
 * is launched twice, as a first start and a later one. The last screen is saved as a PNG under
 * target/app-start/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    /**
     * The Robolectric application whose package manager, permissions and location service are set
     * up before launch.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void start() throws Exception {
        BikeServer server = BikeServer.start(0);
        System.setProperty("bike.server.url", server.url());
        // Every permission the manifest requests is granted up front, so no screen stops on a
        // runtime permission request.
        String[] permissions = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(app).grantPermissions(permissions);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.27410);
        fix.setLongitude(120.15510);
        fix.setTime(System.currentTimeMillis());
        // The simulated fix is delivered to location listeners, and a later getLastKnownFix-style
        // query sees it too.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);

        Activity last = null;
        // Both passes share one application, preferences and files, so the second start sees
        // whatever the first one stored.
        for (int start = 1; start <= 2; start++) {
            System.out.println("=== start " + start + " ===");
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // The chain ends at the first screen that starts nothing while settling.
            while (intent != null) {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
                // The shown-dialog list covers the whole run; taking its size before the build
                // lets print see only the dialogs this screen opened.
                int dialogsBefore = ShadowDialog.getShownDialogs().size();
                // setup moves the activity through create, start and resume, so it is laid out and
                // visible before settling.
                last = Robolectric.buildActivity(screen, intent).setup().get();
                settle(3000);
                print(last, ShadowDialog.getShownDialogs().subList(dialogsBefore, ShadowDialog.getShownDialogs().size()));
                // getNextStartedActivity removes the intent it returns; only the first start per
                // screen is followed.
                intent = shadowOf(last).getNextStartedActivity();
            }
        }
        // last stays null only when the package has no launch intent.
        if (last != null) {
            saveScreenshot(last);
        }
        // The server is stopped only when the run reaches this line without throwing.
        server.stop();
    }

    /** Runs the main looper for a while in real time, so delayed posts and server answers arrive. */
    private void settle(long millis) throws InterruptedException {
        // Each turn advances the looper clock by 100 ms and sleeps 100 ms, so both delayed posts
        // and replies from other threads get through; 3000 ms is about 30 turns.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    private void print(Activity activity, List<Dialog> dialogs) {
        System.out.println("[" + activity.getClass().getSimpleName() + "]");
        List<String> lines = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), lines);
        for (Dialog dialog : dialogs) {
            // Dialogs already dismissed by the time of printing are left out.
            if (dialog.isShowing()) {
                lines.add("dialog:");
                collect(dialog.getWindow().getDecorView(), lines);
            }
        }
        for (String line : lines) {
            System.out.println("  " + line);
        }
    }

    private void collect(View view, List<String> lines) {
        // isShown is false when the view or any ancestor is not visible, so a hidden subtree is
        // dropped at its root.
        if (!view.isShown()) {
            return;
        }
        // Buttons and edit fields are TextViews too, so their non-empty text is listed; empty
        // texts are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            lines.add(((TextView) view).getText().toString());
        }
        if (view instanceof MapView) {
            StringBuilder markers = new StringBuilder();
            // Each on-screen marker adds its title and snippet, separated by semicolons, after the
            // camera target.
            for (Marker marker : ((MapView) view).getMap().getMapScreenMarkers()) {
                markers.append(' ').append(marker.getTitle()).append(' ').append(marker.getSnippet()).append(';');
            }
            lines.add("map at " + ((MapView) view).getMap().getCameraPosition().target + ", markers:" + markers);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), lines);
            }
        }
    }

    private void saveScreenshot(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Width and height come from the layout done during setup; a zero-sized decor view would
        // make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The file is named after the activity class, so a later run overwrites an earlier capture
        // of the same screen.
        File file = new File("target/app-start/" + activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }
}
