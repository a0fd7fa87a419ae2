/*
 * Tests the profile screen against the test BikeServer. setUp logs in one account and opens a new
 * activity, so each test starts from a fresh screen. Nickname edits go through editNickname; they
 * must be trimmed, shown, stored and sent. A picked avatar must appear and its server URL must be
 * kept. Logout must clear the account and ride prefs and leave the map asking for login.
 */
package com.zaltetia.bike.activity.personal;

import static com.zaltetia.bike.activity.personal.PersonnalActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import bikeserver.BikeServer;

import com.zaltetia.bike.R;
import com.zaltetia.bike.TestSupport;
import com.zaltetia.bike.activity.login.LoginActivity;
import com.zaltetia.bike.activity.map.MapActivity;
import com.zaltetia.bike.util.BikePrefs;
import com.zaltetia.bike.util.UserPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** Nickname, avatar and logout on the profile screen. */
@RunWith(RobolectricTestRunner.class)
public class PersonInforActivityTest {
    private static final String PHONE = "13950000002";
    private final Context app = RuntimeEnvironment.getApplication();
    private BikeServer server;
    private PersonInforActivity activity;

    @Before
    public void setUp() {
        server = TestSupport.server();
        TestSupport.loginAs(PHONE, 10);
        activity = Robolectric.setupActivity(PersonInforActivity.class);
    }

    @Test
    public void nicknameIsSentShownAndKept() {
        // The surrounding spaces test that the name is trimmed before it is shown and sent.
        Dialog dialog = editNickname(" 骑手 ");
        assertFalse(dialog.isShowing());
        assertEquals("骑手", text(activity, R.id.user_nickname_txt));
        // The dialog closes and the label updates at once, but the stored alias waits for the
        // server reply, so only this step needs waitFor.
        TestSupport.waitFor(() -> "骑手".equals(UserPrefs.getAlias(app)));
        assertEquals("骑手", server.account(PHONE).alias);
    }

    @Test
    public void blankNicknameIsRefused() {
        // A name of only spaces counts as blank, so the dialog stays open and nothing is sent.
        Dialog dialog = editNickname("   ");
        assertTrue(dialog.isShowing());
        assertEquals("昵称不能为空！", ShadowToast.getTextOfLatestToast());
        assertEquals("", UserPrefs.getAlias(app));
    }

    @Test
    public void pickedAvatarIsUploadedShownAndItsUrlKept() throws Exception {
        // Picks a 41 by 29 image through the head row; the width check below proves that this
        // bitmap is the one shown.
        TestSupport.pickImage(activity, R.id.rl_head, 41, 29);

        ImageView head = (ImageView) activity.findViewById(R.id.img_head);
        assertEquals(41, ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth());
        // The stored URL is filled in only after the upload answers, and it must equal the file
        // URL the server recorded.
        TestSupport.waitFor(() -> !UserPrefs.getNetHeadUrl(app).isEmpty());
        assertEquals(server.account(PHONE).fileUrl, UserPrefs.getNetHeadUrl(app));
    }

    @Test
    public void logoutRemovesAccountAndRideDataAndMapAsksForLogin() {
        // The alias and every ride pref are filled first, so the empty concatenation below proves
        // each one was cleared.
        UserPrefs.setAlias(app, "骑手");
        BikePrefs.setOrderNo(app, "O1");
        BikePrefs.setBikeSn(app, "100001");
        BikePrefs.setMac(app, "AA:BB:CC:DD:EE:FF");
        BikePrefs.saveKey(app, "k");
        ViewGroup page = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // The logout entry is the last child of the page root; the positive button of its
        // confirmation dialog is pressed next.
        page.getChildAt(page.getChildCount() - 1).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        TestSupport.waitFor(() -> !UserPrefs.isLoggedIn(app));
        // Joining all six values makes one check: the result is empty only if every value is
        // empty.
        assertEquals("", UserPrefs.getAccountNo(app) + UserPrefs.getAlias(app) + BikePrefs.getOrderNo(app)
                + BikePrefs.getBikeSn(app) + BikePrefs.getMac(app) + BikePrefs.getKey(app));
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        // The map is built from the started intent; pressing home there must open login now that
        // no one is signed in.
        MapActivity mapActivity = Robolectric.buildActivity(MapActivity.class, map).setup().get();
        mapActivity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertEquals(LoginActivity.class.getName(), shadowOf(mapActivity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Opens the nickname dialog through the label's parent row, types into its field and presses
     * confirm. The dialog is returned so that callers can check whether it closed.
     */
    private Dialog editNickname(String nickname) {
        ((View) activity.findViewById(R.id.user_nickname_txt).getParent()).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_number)).setText(nickname);
        dialog.findViewById(R.id.btn_sure).performClick();
        return dialog;
    }
}
