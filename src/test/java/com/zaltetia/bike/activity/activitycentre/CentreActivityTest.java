package com.zaltetia.bike.activity.activitycentre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.zaltetia.bike.R;
import com.zaltetia.bike.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 6: the activity centre, which no screen opens, shows its twenty pictures and closes on back. */
@RunWith(RobolectricTestRunner.class)
public class CentreActivityTest {

    @Test
    public void showsTwentyPicturesAndBackCloses() {
        CentreActivity centre = Robolectric.setupActivity(CentreActivity.class);
        RecyclerView list = centre.findViewById(R.id.swipe_target);
        TestSupport.waitFor(() -> list.getChildCount() > 0);
        assertEquals(20, list.getAdapter().getItemCount());
        assertNotNull(((ImageView) list.getChildAt(0).findViewById(R.id.img_centre_item)).getDrawable());

        ((SwipeToLoadLayout) centre.findViewById(R.id.swipeToLoad)).setRefreshing(true);
        com.zaltetia.bike.activity.personal.WalletActivityTest.click(centre, "返回");
        assertTrue(centre.isFinishing());
    }
}
