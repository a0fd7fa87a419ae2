/*
 * Builds the centre screen directly and waits for the recycler to lay out its first row. It then
 * checks the item count and the first item's picture resource, and that tapping the view that
 * reads back finishes the screen.
 */
package com.zaltetia.bike.activity.activitycentre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.zaltetia.bike.R;
import com.zaltetia.bike.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The activity centre, which no screen opens, shows its twenty pictures and closes on back. */
@RunWith(RobolectricTestRunner.class)
public class CentreActivityTest {

    @Test
    public void showsTwentyPicturesAndBackCloses() {
        CentreActivity centre = Robolectric.setupActivity(CentreActivity.class);
        RecyclerView list = centre.findViewById(R.id.swipe_target);
        // Rows appear only after a layout pass on the main looper, so the test waits instead of
        // checking at once.
        TestSupport.waitFor(() -> list.getChildCount() > 0);
        assertEquals(20, list.getAdapter().getItemCount());
        ImageView image = list.getChildAt(0).findViewById(R.id.img_centre_item);
        // getCreatedFromResId gives the resource the drawable was loaded from.
        assertEquals(R.mipmap.personal_c_bg, shadowOf(image.getDrawable()).getCreatedFromResId());

        ArrayList<View> back = new ArrayList<>();
        // The back view is found by its text, not by id; FIND_VIEWS_WITH_TEXT matches any view
        // whose text contains the string, and the first match is tapped.
        centre.getWindow().getDecorView().findViewsWithText(back, "返回", View.FIND_VIEWS_WITH_TEXT);
        back.get(0).performClick();
        assertTrue(centre.isFinishing());
    }
}
