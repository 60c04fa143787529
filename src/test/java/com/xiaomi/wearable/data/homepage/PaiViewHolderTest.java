/*
 * Inflates the PAI card layout, wraps it in PaiViewHolder and binds a PAI DataModel twice to the
 * same record, then checks the x values the holder gave the entries. Entry i is dated i days
 * before the record's time, so entry 0 is the newest and entry 6 the oldest.
 */
package com.xiaomi.wearable.data.homepage;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.xiaomi.viewlib.chart.entrys.PaiEntry;
import com.xiaomi.wearable.data.bean.SportTypeUtils;
import com.xiaomi.wearable.data.homepage.viewholder.PaiViewHolder;
import com.xiaomi.wearable.fitness.getter.daily.record.PaiRecord;
import com.xiaomi.wearable2.R;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The PAI card draws the week newest on the right, however often the list binds it. */
@RunWith(RobolectricTestRunner.class)
public class PaiViewHolderTest {

    @Test
    public void rebindingTheSameRecordKeepsTheNewestDayOnTheRight() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View card = LayoutInflater.from(activity).inflate(R.layout.layout_data_item_pai, null, false);
        PaiViewHolder holder = new PaiViewHolder(card, activity);
        List<PaiEntry> entries = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            // Entry i's timestamp is i × 86400 seconds, one day per step, older than the record's
            // time.
            entries.add(new PaiEntry(i, 10 * i, 1_700_000_000L - i * 86400L, 0));
        }
        DataModel model = new DataModel();
        model.type = SportTypeUtils.TYPE_PAI;
        model.record = new PaiRecord(1_700_000_000L, entries);

        // The same model is bound twice, so whatever the holder does to the entries in place must
        // give the same layout on the second bind as on the first.
        holder.bind(model, LocalDate.now(), activity);
        holder.bind(model, LocalDate.now(), activity);

        // Seven days take x = 0..6: the newest entry (index 0) is expected at 6, the rightmost,
        // and the oldest (index 6) at 0.
        assertEquals(6f, entries.get(0).getX(), 0f);
        assertEquals(0f, entries.get(6).getX(), 0f);
    }
}
