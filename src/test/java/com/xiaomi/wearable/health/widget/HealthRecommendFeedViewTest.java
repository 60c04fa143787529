/*
 * Builds HealthRecommendFeedView in a bare activity, passes four news items to setData and checks
 * the three row views. Each row's tag must be that very item object, the row must be visible, and
 * its title view must show that item's title. The fourth item has no row to go to.
 */
package com.xiaomi.wearable.health.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.xiaomi.wearable.http.resp.health.HealthNews;
import com.xiaomi.wearable2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The health tab's news card binds its three rows. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.HealthRecommendFeedViewTest")
public class HealthRecommendFeedViewTest {

    /** With four news items the card shows the first three. */
    @Test
    public void moreThanThreeItemsFillTheThreeRows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HealthRecommendFeedView view = new HealthRecommendFeedView(activity);
        HealthNews news = new HealthNews();
        List<HealthNews.New> items = new ArrayList<>();
        for (int i = 1; i <= 4; i++) {
            // New is an inner class, so each item is created through a HealthNews instance.
            HealthNews.New item = news.new New();
            item.title = "News " + i;
            item.picUrl = "file:///news" + i + ".png";
            items.add(item);
        }

        view.setData(items);

        // Row ids in order: row i is expected to hold item i.
        int[] rows = {R.id.feed_item_1, R.id.feed_item_2, R.id.feed_item_3};
        for (int i = 0; i < rows.length; i++) {
            View row = view.findViewById(rows[i]);
            // assertSame checks identity, not equality, so the row must keep a reference to the
            // item it was given.
            assertSame(items.get(i), row.getTag());
            assertEquals(View.VISIBLE, row.getVisibility());
            assertEquals("News " + (i + 1),
                    ((TextView) row.findViewById(R.id.feed_item_title_tv)).getText().toString());
        }
    }
}
