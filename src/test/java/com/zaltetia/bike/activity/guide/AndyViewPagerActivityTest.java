/*
 * Walks the three guide pages with one test, both by setting the pager and by tapping a dot. The
 * rule it checks: the current page's dot is disabled, the others are enabled, and the start button
 * is shown only on the last page, where tapping it opens the map and finishes the guide.
 */
package com.zaltetia.bike.activity.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.zaltetia.bike.R;
import com.zaltetia.bike.activity.map.MapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Three guide pages with dots; the start button shows on the last page and opens the map. */
@RunWith(RobolectricTestRunner.class)
public class AndyViewPagerActivityTest {

    @Test
    public void lastPageShowsStartButtonThatOpensMap() {
        AndyViewPagerActivity guide = Robolectric.buildActivity(AndyViewPagerActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.viewpager);
        LinearLayout dots = guide.findViewById(R.id.ll);
        View start = guide.findViewById(R.id.button);
        assertEquals(3, pager.getAdapter().getCount());
        // A disabled dot marks the current page, so at the start the first dot is disabled.
        assertFalse(dots.getChildAt(0).isEnabled());
        assertEquals(View.GONE, start.getVisibility());

        // Setting the pager directly stands in for a swipe; the dots must follow the page change.
        pager.setCurrentItem(1);
        assertFalse(dots.getChildAt(1).isEnabled());
        assertEquals(View.GONE, start.getVisibility());
        // Tapping the third dot has to move the pager to page 2, not just redraw the dots.
        dots.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertFalse(dots.getChildAt(2).isEnabled());
        assertTrue(dots.getChildAt(0).isEnabled() && dots.getChildAt(1).isEnabled());
        assertEquals(View.VISIBLE, start.getVisibility());

        start.performClick();
        assertEquals(MapActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        // Finishing means back from the map does not return to the guide.
        assertTrue(guide.isFinishing());
    }
}
