/*
 * Checks with Robolectric that MenuActivity resolves through the package manager, which proves the
 * manifest declares it. It also checks that the first child of the content view is a title bar
 * whose first TextView carries the expected menu title.
 */
package com.zaltetia.bike.activity.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** MenuActivity is declared in the manifest and opens with its layout. */
@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    @Test
    public void declaredAndOpensWithItsLayout() {
        MenuActivity menu = Robolectric.setupActivity(MenuActivity.class);
        // resolveActivity returns null for an activity that is not declared, so a non-null result
        // is the proof of the declaration.
        assertNotNull(menu.getPackageManager().resolveActivity(new Intent(menu, MenuActivity.class), 0));
        ViewGroup titleBar = (ViewGroup) ((ViewGroup) shadowOf(menu).getContentView()).getChildAt(0);
        assertEquals("菜单", ((TextView) titleBar.getChildAt(0)).getText().toString());
    }
}
