/*
 * Tests the personal centre and provides text, clickRows and screens, which other personal screen
 * tests import. After login, and after the avatar path and score are stored, the activity must
 * show them. clickRows walks the whole view tree depth-first, clicks every view that has a
 * listener and collects each intent started. screens turns those intents into simple class names
 * for comparison.
 */
package com.zaltetia.bike.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltetia.bike.R;
import com.zaltetia.bike.TestSupport;
import com.zaltetia.bike.util.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The personal centre shows the stored profile and each row opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class PersonnalActivityTest {

    @Test
    public void showsStoredProfileAndEachRowOpensItsScreen() throws Exception {
        TestSupport.loginAs("13950000001", 10);
        android.content.Context app = RuntimeEnvironment.getApplication();
        // The head URL is set to a local file path, so the avatar loads from disk with the image's
        // 37-pixel width.
        UserPrefs.setNetHeadUrl(app, TestSupport.writeImage(37, 23).getPath());
        UserPrefs.setScore(app, 101);
        PersonnalActivity activity = Robolectric.setupActivity(PersonnalActivity.class);

        Bitmap head = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.person_img)).getDrawable()).getBitmap();
        assertEquals(37, head.getWidth());
        assertEquals("13950000001", text(activity, R.id.person_phone_num));
        assertEquals("信用积分  101", text(activity, R.id.txt_credit));
        // Screens are listed in layout order; two rows open PersonInforActivity and two open
        // ZalteTiaCreditActivity, so the repeats are expected.
        assertEquals(Arrays.asList("PersonInforActivity", "PersonInforActivity", "ZalteTiaCreditActivity",
                "WalletActivity", "RouteActivity", "ZalteTiaCreditActivity", "HelpActivity", "AboutUsActivity"),
                screens(clickRows(activity)));

        // Once an alias is stored, a new activity shows it in the phone-number field in place of
        // the number.
        UserPrefs.setAlias(app, "小明");
        assertEquals("小明", text(Robolectric.setupActivity(PersonnalActivity.class), R.id.person_phone_num));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks every view with a click handler, in layout order, and gives the screens started. */
    static List<Intent> clickRows(Activity activity) {
        List<Intent> started = new ArrayList<>();
        click(activity, activity.getWindow().getDecorView(), started);
        return started;
    }

    private static void click(Activity activity, View view, List<Intent> started) {
        if (view.hasOnClickListeners()) {
            view.performClick();
            // Drains every intent the click started, so a click that starts several screens is
            // fully recorded and nothing carries over to the next click.
            for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
                started.add(next);
            }
        }
        // Children are visited after the view's own click, which gives depth-first layout order; a
        // clickable group still has its children clicked.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                click(activity, ((ViewGroup) view).getChildAt(i), started);
            }
        }
    }

    static List<String> screens(List<Intent> intents) {
        List<String> names = new ArrayList<>();
        for (Intent intent : intents) {
            // Removes everything up to the last dot, so a relative name such as
            // .personal.WalletActivity and a full name both become WalletActivity.
            names.add(intent.getComponent().getShortClassName().replaceFirst(".*\\.", ""));
        }
        return names;
    }
}
