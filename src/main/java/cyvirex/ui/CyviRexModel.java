/*
 * Keeps one device's event reminders in four buckets, due today, tomorrow, later and invalid, and
 * syncs changes with the device. loadReminders fills the buckets from the stored "event_reminder"
 * setting. addReminder, updateReminder and deleteReminders first send items through
 * syncEventReminders, and only on a true result change the buckets and write every item back
 * through saveReminders. The bucket for an item comes from computeState, which reads its op, loop
 * code and start time against the current clock. New ids are small integers under 50, filling the
 * lowest gaps first.
 */
package cyvirex.ui;

import android.content.Context;

import androidx.annotation.NonNull;

import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.wearable.app.setting.DeviceSettingManager;
import com.xiaomi.wearable.app.setting.settingitem.EventReMinder;
import com.xiaomi.wearable.app.setting.settingitem.EventReMinderItem;
import com.xiaomi.wearable.common.db.table.UploadRecord;
import com.xiaomi.wearable.common.util.DateUtils2;
import com.xiaomi.wearable2.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.wearos.ResultCallback;
import device.base.DeviceModel2;
import wear.modules.app.start.Logger2;

public class CyviRexModel {
    /**
     * The three non-negative values double as day offsets: dayDiff and calcWeekdayState return 0,
     * 1 or 2, which the classification uses directly as bucket types.
     */
    public static final int TYPE_SOON = 0;
    public static final int TYPE_NEXT = 1;
    public static final int TYPE_LATER = 2;
    public static final int TYPE_INVALID = -1;
    private Disposable syncDisposable;
    /**
     * Written as supportMaxNum on every save and reset to 50 by each load; the id cap in
     * addReminder and updateReminder is a separate literal 50.
     */
    public int maxNum = 50;
    /**
     * Each bucket is kept sorted by start time; setReminders rebuilds all four, sync callbacks add
     * or remove single items, and getAllItems joins them in field order.
     */
    private List<EventReMinderItem> todayList = new ArrayList<>();
    private List<EventReMinderItem> tomorrowList = new ArrayList<>();
    private List<EventReMinderItem> laterList = new ArrayList<>();
    private List<EventReMinderItem> invalidList = new ArrayList<>();

    //取消同步
    public void cancelSync() {
        DateUtils2.disposeQuietly(syncDisposable);
    }

    //开始同步事件提醒数据，然后进行一些初始化
    public void loadReminders(DeviceModel2 device, final @NonNull ResultCallback<CyviRexModel> callback) {
                //获取事件提醒数据
                syncDisposable = DeviceSettingManager.getInstance().getItemObservable(
                        device.getDid(), "event_reminder"
                ).observeOn(AndroidSchedulers.mainThread()).subscribe((io.reactivex.functions.Consumer<UploadRecord>) uploadRecord -> {
                    //设置最大数量是50
                    maxNum = 50;
                    // A null record, or a parse giving null, leaves the buckets as they were, yet
                    // the callback still reports success with this model.
                    EventReMinder eventReMinder = null;
                    if (uploadRecord != null) {
                        eventReMinder = (EventReMinder) uploadRecord.fromJson(EventReMinder.class);
                    }
                    //将正确的数据放入列表中
                    if (eventReMinder != null) {
                        setReminders(eventReMinder.getMindItems());
                    }
                    callback.onSuccess(this);
                });

    }

    //将获取到的事件放入对应的列表中
    public void setReminders(List<EventReMinderItem> items) {
        // Clearing first means a null or empty list leaves all four buckets empty rather than
        // keeping old items.
        clearAll();
        if (items == null || items.size() <= 0) {
            return;
        }
        //获取到事件后的遍历
        for (EventReMinderItem item : items) {
            //根据状态，将指定内容放入指定列表中
            List<EventReMinderItem> addList;
            int state = computeState(item);
            switch (state) {
                case TYPE_SOON:
                    addList = todayList;
                    break;
                case TYPE_NEXT:
                    addList = tomorrowList;
                    break;
                case TYPE_LATER:
                    addList = laterList;
                    break;
                case TYPE_INVALID:
                    addList = invalidList;
                    break;
                default:
                    continue;
            }
            addList.add(item);
        }
            //将每个列表中的数据按照时间升序排序
        if (todayList.size() > 1) {
            sortByTime(todayList);
        }
        if (tomorrowList.size() > 1) {
            sortByTime(tomorrowList);
        }
        if (laterList.size() > 1) {
            sortByTime(laterList);
        }
        if (invalidList.size() > 1) {
            sortByTime(invalidList);
        }
    }

    private void clearAll() {
        todayList.clear();
        tomorrowList.clear();
        laterList.clear();
        invalidList.clear();
    }

    /**
     * op 0 or 2 wins over any loop code. For loop codes "0", "10" and "8"/"9", a start time
     * already passed gives NEXT, INVALID and LATER respectively, and a future start gives its day
     * offset; any other code is read as one weekday code or a comma list of them.
     */
    private int computeState(EventReMinderItem item) {
        int state;
        // op为0或2的事件视为无效
        if (item.getOp() == 0 || item.getOp() == 2) {
            state = TYPE_INVALID;
        } else {
            switch (item.getLoop()) {
                case "0":
                    if (System.currentTimeMillis() - item.getStartDateLong() >= 0) {
                        state = TYPE_NEXT;
                    } else {
                        state = dayDiff(item.getStartDateLong());
                    }
                    break;
                case "10":
                    if (System.currentTimeMillis() - item.getStartDateLong() >= 0) {
                        // The op change is made on the item itself, so it travels into getAllItems
                        // and is written by the next saveReminders.
                        item.setOp(0);
                        state = TYPE_INVALID;
                    } else {
                        state = dayDiff(item.getStartDateLong());
                    }
                    break;
                case "9":
                case "8":
                    if (System.currentTimeMillis() - item.getStartDateLong() >= 0) {
                        state = TYPE_LATER;
                    } else {
                        state = dayDiff(item.getStartDateLong());
                    }
                    break;
                default:
                    if (item.getLoop().contains(",")) {
                        // Starts at LATER and keeps the smallest weekday result, so the nearest
                        // day wins. Example: if today's code is 3 and the loop is "4,6", the diffs
                        // 1 and 3 give NEXT and LATER, so the item is NEXT.
                        state = TYPE_LATER;
                        String[] week = item.getLoop().split(",");
                        for (String w : week) {
                            state = Math.min(state, calcWeekdayState(w, item.getStartDateLong()));
                        }
                    } else {
                        state = calcWeekdayState(item.getLoop(), item.getStartDateLong());
                    }
                    break;
            }
        }
        return state;
    }

    /**
     * Calendar days are compared, including month and year. A diff above 2 becomes
     * TYPE_LATER, while 0, 1 and 2 map directly to SOON, NEXT and LATER. Example: on the 10th, an
     * item on the 11th gives 1.
     */
    private int dayDiff(long oncetime) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(oncetime);
        Calendar now = Calendar.getInstance();
        for (int diff = 0; diff <= 2; diff++) {
            if (now.get(Calendar.YEAR) == c.get(Calendar.YEAR)
                    && now.get(Calendar.DAY_OF_YEAR) == c.get(Calendar.DAY_OF_YEAR)) {
                return diff;
            }
            now.add(Calendar.DAY_OF_MONTH, 1);
        }
        // Reached when the start is not today, tomorrow or the day after, for example four days
        // ahead.
        return TYPE_LATER;
    }

    /**
     * Subtracts numeric weekday codes: a code earlier in the week than today's gives a negative
     * diff, and a diff above 2 is capped; both become LATER, so only 0, 1 or 2 come out. parseInt
     * throws on a code that is not a number.
     */
    private int calcWeekdayState(String weekDay, long time) {
        int week = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        String fromWeekCode = RemindLoopHelper.INSTANCE.toWeekCode(week);
        int diff = Integer.parseInt(weekDay) - Integer.parseInt(fromWeekCode);
        if (diff == 0) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(time);
            Calendar nowCalendar = Calendar.getInstance();
            // Moves the item's time of day onto today's date: a same-weekday item is SOON while
            // that time is still ahead and LATER once it has passed.
            c.set(Calendar.YEAR, nowCalendar.get(Calendar.YEAR));
            c.set(Calendar.MONTH, nowCalendar.get(Calendar.MONTH));
            c.set(Calendar.DAY_OF_MONTH, nowCalendar.get(Calendar.DAY_OF_MONTH));
            if (System.currentTimeMillis() - c.getTimeInMillis() < 0) {
                return TYPE_SOON;
            } else {
                return TYPE_LATER;
            }
        } else if (diff < 0) {
            diff = TYPE_LATER;
        } else if (diff > 2) {
            diff = TYPE_LATER;
        }
        return diff;
    }

    //保存事件
    private void saveReminders(String did) {
        // Writes every bucket, not only changed items, under "event_reminder" for the given device
        // id.
        EventReMinder reminder = new EventReMinder();
        reminder.setMindItems(getAllItems());
        reminder.setSupportMaxNum(maxNum);
        DeviceSettingManager.getInstance().saveDeviceSetting(did, "event_reminder", reminder);
    }

    //添加一个新的事件
    public void addReminder(DeviceModel2 device,
                            final EventReMinderItem item,
                            final ResultCallback<Boolean> callback) {
        final List<EventReMinderItem> reminders = new ArrayList<>();
        reminders.add(item);
        // A multi-day loop that lacks the code formatStartWeek gives for the item adds a one-time
        // copy with loop "10" and a fresh create time; the copy then needs its own id as well.
        if (item.getLoop().contains(",")) {
            String weekCode = RemindLoopHelper.INSTANCE.formatStartWeek(item);
            if (!item.getLoop().contains(weekCode)) {//每周
                EventReMinderItem clone = item.clone();
                clone.setLoop("10");//重复元素一次性
                clone.setCreateDateLong(System.currentTimeMillis());
                reminders.add(clone);
            }
        }

        // Ids come in ascending order, so the item at index 0 gets the lowest, and walking
        // backwards keeps lower indices valid while removing. Example: with ids 0 to 48 taken, two
        // ids are [49, 50]; the item gets 49 and the copy is removed.
        List<Integer> newIds = allocateIds(reminders.size());
        for (int i = newIds.size() - 1; i >= 0; i--) {
            if (newIds.get(i) < 50) {
                reminders.get(i).setId(newIds.get(i));
            } else {
                try {
                    reminders.remove(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // When no id under 50 was left the list is empty; a present callback then gets false and
        // nothing is synced.
        if (reminders.size() < 1 && callback != null) {
            callback.onSuccess(false);
            return;
        }
        device.syncEventReminders(reminders).observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableObserver<Boolean>() {
            @Override
            public void onNext(Boolean ok) {
                Logger2.log("|DEVICE|sync reminderInfo " + ok);
                // Buckets and the stored setting change only after the device confirms; a false
                // result or an error leaves them as they were, and errors reach the callback as
                // onSuccess(false).
                if (ok) {
                    addItems(reminders);
                    saveReminders(device.getDid());
                }
                if (callback != null) {
                    callback.onSuccess(ok);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                Logger2.log("|DEVICE|sync reminderInfo error:" + DateUtils2.getStackTraceString(throwable));
                if (callback != null) {
                    callback.onSuccess(false);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    //更新一个事件
    public void updateReminder(DeviceModel2 device,
                               final EventReMinderItem item,
                               final ResultCallback<Boolean> callback) {
        final List<EventReMinderItem> reminders = new ArrayList<>();
        reminders.add(item);
        if (item.getLoop().contains(",")) {
            String weekCode = RemindLoopHelper.INSTANCE.formatStartWeek(item);
            if (!item.getLoop().contains(weekCode)) {//每周
                EventReMinderItem clone = item.clone();
                clone.setLoop("10");//重复元素一次性
                clone.setCreateDateLong(System.currentTimeMillis());
                // Only the copy needs an id here, since the item keeps its own; the copy takes the
                // lowest free id and is left out when that id is 50 or more.
                int newId = nextAvailableId();
                if (newId < 50) {
                    clone.setId(newId);
                    reminders.add(clone);
                }
            }
        }
        device.syncEventReminders(reminders).observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableObserver<Boolean>() {
            @Override
            public void onNext(Boolean ok) {
                Logger2.log("|DEVICE|sync reminderInfo " + ok);
                if (ok) {
                    // Order matters: upsertItem rebuilds every bucket through setReminders, so the
                    // copy is bucketed afterwards or the clear would drop it.
                    upsertItem(reminders.get(0));
                    if (reminders.size() > 1) {
                        addToBucket(reminders.get(1));
                    }
                    saveReminders(device.getDid());
                }
                if (callback != null) {
                    callback.onSuccess(ok);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                Logger2.log("|DEVICE|sync reminderInfo error:" + DateUtils2.getStackTraceString(throwable));
                if (callback != null) {
                    callback.onSuccess(false);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    //更新事件,如果已经存在就删除在添加 不存在就直接添加
    private void upsertItem(EventReMinderItem item) {
        // Works on the fresh list from getAllItems; the entry with the same id is removed and the
        // item appended, then all items are reclassified for the current time.
        List<EventReMinderItem> items = getAllItems();
        int index = indexOfItem(items, item);
        if (index != -1) {
            items.remove(index);
        }
        items.add(item);
        setReminders(items);
    }

    /**
     * Unlike setReminders, an unexpected state lands in the later list, and the target list is
     * re-sorted after each insert.
     */
    private void addToBucket(EventReMinderItem item) {
        List<EventReMinderItem> addList;
        int state = computeState(item);
        switch (state) {
            case TYPE_SOON:
                addList = todayList;
                break;
            case TYPE_NEXT:
                addList = tomorrowList;
                break;
            case TYPE_INVALID:
                addList = invalidList;
                break;
            case TYPE_LATER:
            default:
                addList = laterList;
                break;
        }
        addList.add(item);
        sortByTime(addList);
    }

    private void sortByTime(List<EventReMinderItem> list) {
        Collections.sort(list, new Comparator<EventReMinderItem>() {


            @Override
            public int compare(EventReMinderItem item1, EventReMinderItem item2) {
                // Long.compare orders by start time without the overflow that subtracting
                // millisecond values could cause.
                return Long.compare(item1.getStartDateLong(), item2.getStartDateLong());
            }
        });
    }

    //删除事件
    public void deleteReminders(DeviceModel2 device,
                                final List<EventReMinderItem> items,
                                final ResultCallback<Boolean> callback) {
        // Sends clones marked op 2, which computeState treats as invalid, so the caller's items
        // keep their op; on success the originals are removed from the buckets.
        List<EventReMinderItem> list = new ArrayList<>();
        for (EventReMinderItem item : items) {
            EventReMinderItem clone = item.clone();
            clone.setOp(2);
            list.add(clone);
        }
        device.syncEventReminders(list).observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableObserver<Boolean>() {
            @Override
            public void onNext(Boolean ok) {
                Logger2.log("|DEVICE|sync reminderInfo " + ok);
                if (ok) {
                    removeItems(items);
                    saveReminders(device.getDid());
                }
                if (callback != null) {
                    callback.onSuccess(ok);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                Logger2.log("|DEVICE|sync reminderInfo error:" + DateUtils2.getStackTraceString(throwable));
                if (callback != null) {
                    callback.onSuccess(false);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void removeItems(List<EventReMinderItem> items) {
        for (EventReMinderItem item : items) {
            removeFromBuckets(item);
        }
    }

    private void addItems(List<EventReMinderItem> items) {
        for (EventReMinderItem item : items) {
            addToBucket(item);
        }
    }

    /**
     * Matches by equals through List.remove and stops at the first bucket that held the item, so
     * one occurrence is removed; indexOfItem matches by id instead.
     */
    private void removeFromBuckets(EventReMinderItem item) {
        if (todayList.remove(item)) {
            return;
        }
        if (tomorrowList.remove(item)) {
            return;
        }
        if (laterList.remove(item)) {
            return;
        }
        invalidList.remove(item);
    }

    /**
     * First position with the same id, or -1 when none matches.
     */
    private int indexOfItem(List<EventReMinderItem> items, EventReMinderItem item) {
        int index = -1;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId() == item.getId()) {
                index = i;
                break;
            }
        }
        return index;
    }

    //获取所有的事件
    public List<EventReMinderItem> getAllItems() {
        // A new list on each call, so callers may remove or reorder entries without touching the
        // buckets; the items themselves are shared.
        List<EventReMinderItem> result = new ArrayList<>();
        if (todayList.size() > 0) {
            result.addAll(todayList);
        }
        if (tomorrowList.size() > 0) {
            result.addAll(tomorrowList);
        }
        if (laterList.size() > 0) {
            result.addAll(laterList);
        }
        if (invalidList.size() > 0) {
            result.addAll(invalidList);
        }
        return result;
    }

    //通过id进行排序
    private void sortById(List<EventReMinderItem> items) {
        Collections.sort(items, new Comparator<EventReMinderItem>() {
            @Override
            public int compare(EventReMinderItem o1, EventReMinderItem o2) {
                return o1.getId() - o2.getId();
            }
        });
    }

    //获取可用的编号
    private int nextAvailableId() {
        // Counts upward from 0 through the sorted ids and stops at the first gap. Example: ids {0,
        // 1, 3} give 2; no items give 0.
        List<EventReMinderItem> items = getAllItems();
        int freeId = 0;
        if (items == null || items.size() == 0) {
            return freeId;
        }
        sortById(items);
        for (EventReMinderItem item : items) {
            if (item.getId() == freeId) {
                freeId++;
            } else {
                break;
            }
        }
        return freeId;
    }

    //获取可需要个数个id
    private List<Integer> allocateIds(int size) {
        // Fills gaps in the sorted ids first, then continues past the last id reached. Example:
        // ids {0, 2, 5} and size 3: 0 is taken, 1 fills a gap, 2 is taken, and 3 and 4 fill before
        // 5, giving [1, 3, 4].
        List<Integer> allocated = new ArrayList<>(size);
        int freeId = 0;
        List<EventReMinderItem> items = getAllItems();
        if (items == null || items.size() == 0) {
            for (int i = 0; i < size; i++) {
                allocated.add(freeId++);
            }
            return allocated;
        }
        sortById(items);
        for (EventReMinderItem item : items) {
            while (freeId < item.getId() && allocated.size() < size) {
                allocated.add(freeId++);
            }
            if (allocated.size() == size) {
                break;
            }
            if (item.getId() == freeId) {
                freeId++;
            }
        }
        if (allocated.size() < size) {
            int start = allocated.size();
            for (int i = start; i < size; i++) {
                allocated.add(freeId++);
            }
        }
        return allocated;
    }

    /**
     * Size of the one bucket named by a TYPE_ constant; any other value gives 0.
     */
    public int countByType(int type) {
        List<EventReMinderItem> items;
        switch (type) {
            case TYPE_INVALID:
                items = invalidList;
                break;
            case TYPE_SOON:
                items = todayList;
                break;
            case TYPE_NEXT:
                items = tomorrowList;
                break;
            case TYPE_LATER:
                items = laterList;
                break;
            default:
                return 0;
        }
        return items.size();
    }

    /**
     * Cumulative counts keyed by raw values, not the TYPE_ meanings: 1 is today only, 2 adds
     * tomorrow, -1 adds later too, and invalid items are never counted. Example: 2 today, 3
     * tomorrow and 1 later give 2, 5 and 6.
     */
    public int countByFilter(int type) {
        switch (type) {
            case 1:
                return todayList.size();
            case 2:
                return (todayList.size() + tomorrowList.size());
            case -1:
                return (todayList.size() + tomorrowList.size() + laterList.size());
            default:
                return 0;
        }
    }

    /**
     * Chooses the text by exact loop code; a code not listed, such as a comma list, is treated as
     * several weekday codes.
     */
    public String getLoopDescription(Context context, EventReMinderItem item) {
        switch (item.getLoop()) {
            case "10":
                //只有一次
                return context.getString(R.string.reminder_only_one) + " " + RemindLoopHelper.INSTANCE.formatDateTime(context, item.getStartDateLong(),false);
            case "0":
                //每天
                return context.getString(R.string.common_every_day) + " " + RemindLoopHelper.INSTANCE.formatTime(item.getStartDateLong(),false);
            case "9":
                //每年
                return context.getString(R.string.common_every_year) + " " + formatYearDate(item.getStartDateLong()) + " " + RemindLoopHelper.INSTANCE.formatTime(item.getStartDateLong(),false);
            case "8":
                //每月
                return context.getString(R.string.common_every_month) + " " + formatMonthDay(item.getStartDateLong()) + " " + RemindLoopHelper.INSTANCE.formatTime(item.getStartDateLong(),false);
            // Single weekday codes 1 to 7 use array index code minus one, the same offset
            // weekdayNames applies.
            case "1":
                return context.getString(R.string.common_every_week) + " " + weekdayName(context, 0) + " " + RemindLoopHelper.INSTANCE.formatTime(item.getStartDateLong(),false);
            case "2":
                return context.getString(R.string.common_every_week) + " " + weekdayName(context, 1) + " " + RemindLoopHelper.INSTANCE.formatTime(item.getStartDateLong(),false);
            case "3":
                return context.getString(R.string.common_every_week) + " " + weekdayName(context, 2) + " " + RemindLoopHelper.INSTANCE.formatTime(item.getStartDateLong(),false);
            case "4":
                return context.getString(R.string.common_every_week) + " " + weekdayName(context, 3) + " " + RemindLoopHelper.INSTANCE.formatTime(item.getStartDateLong(),false);
            case "5":
                return context.getString(R.string.common_every_week) + " " + weekdayName(context, 4) + " " + RemindLoopHelper.INSTANCE.formatTime(item.getStartDateLong(),false);
            case "6":
                return context.getString(R.string.common_every_week) + " " + weekdayName(context, 5) + " " + RemindLoopHelper.INSTANCE.formatTime(item.getStartDateLong(),false);
            case "7":
                return context.getString(R.string.common_every_week) + " " + weekdayName(context, 6) + " " + RemindLoopHelper.INSTANCE.formatTime(item.getStartDateLong(),false);
            default:
                //每周
                String[] weekDays = item.getLoop().split(",");
                return context.getString(R.string.common_every_week) + " " + weekdayNames(context, weekDays) + " " +  RemindLoopHelper.INSTANCE.formatTime(item.getStartDateLong(),false);
        }
    }

    private String formatMonthDay(long createDateTime) {
        // The start time is in milliseconds; dividing by 1000 hands whole seconds to the
        // formatter.
        return PaceFormatter.formatDayOfMonth(PaceFormatter.toLocalDateFromSeconds(createDateTime / 1000));
    }

    private String formatYearDate(long createDateTime) {
        return PaceFormatter.formatMonthDayShort(PaceFormatter.toLocalDateFromSeconds(createDateTime / 1000));
    }

    private String weekdayName(Context context, int day) {
        String[] weeks = context.getResources().getStringArray(R.array.date_week_simple1);
        return weeks[day];
    }

    /**
     * Example: "1,3" gives entries 0 and 2 of date_week_simple1 joined by '/'; each code must
     * parse as an integer from 1 to the array length.
     */
    private String weekdayNames(Context context, String[] weekDays) {
        if (weekDays.length > 0) {
            StringBuilder sb = new StringBuilder();
            String[] weeks = context.getResources().getStringArray(R.array.date_week_simple1);
            for (String day : weekDays) {
                int dayId = Integer.parseInt(day);
                sb.append(weeks[dayId - 1]).append("/");
            }
            //去掉最后一个分隔符
            sb.deleteCharAt(sb.length() - 1);
            return sb.toString();
        }
        return "";
    }

}
