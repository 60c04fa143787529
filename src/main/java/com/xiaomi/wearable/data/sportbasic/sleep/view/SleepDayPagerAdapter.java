/*
 * Supplies one sleep-detail page per night record to a pager and gives each page a short month-day
 * title. The records list and startDate are held as given; position n maps to records.get(n), and
 * a null slot still yields a page and a title, dated n days before startDate.
 */
package com.xiaomi.wearable.data.sportbasic.sleep.view;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.viewlib.viewpager.FragmentStateAdapter;
import com.xiaomi.wearable.data.sportbasic.sleep.SleepDayItemFragment;
import com.xiaomi.wearable.fitness.getter.daily.record.DailyNightSleepRecord;

import java.util.List;

import org.joda.time.LocalDate;

public class SleepDayPagerAdapter extends FragmentStateAdapter {
    List<DailyNightSleepRecord> records;
    LocalDate startDate;

    public SleepDayPagerAdapter(@NonNull FragmentActivity activity, List<DailyNightSleepRecord> records,
                                LocalDate startDate) {
        super(activity);
        this.records = records;
        this.startDate = startDate;
    }

    @Override
    @NonNull
    public Fragment createFragment(int position) {
        // A null record leaves the fragment without arguments, so that page gets nothing under the
        // night_sleep_record key.
        Fragment fragment = new SleepDayItemFragment();
        DailyNightSleepRecord record = records.get(position);
        if (record != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("night_sleep_record", record);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public String getPageTitle(int position) {
        return formatDate(position);
    }

    public String formatDate(int position) {
        // Position -1 is treated as the first page instead of reaching List.get, which would
        // throw.
        if (position == -1) {
            position = 0;
        }
        DailyNightSleepRecord record = records.get(position);
        if (record == null) {
            // Pages count backwards from the start date
            LocalDate date = startDate.minusDays(position);
            // Example: position 2 with no record builds a record whose time is the start of the
            // day two days before startDate, so the title shows that day.
            record = new DailyNightSleepRecord(PaceFormatter.dayStartSeconds(date));
        }
        return PaceFormatter.formatMonthDayShort(PaceFormatter.toLocalDateFromSeconds(record.time));
    }

    @Override
    public int getItemCount() {
        return records.size();
    }
}
