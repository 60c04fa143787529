/*
 * Feeds a RecyclerView whose first row is a calendar header, whose last row is a footer, and whose
 * rows in between each show one DataModel from items. Positions map as header 0 to headerCount-1,
 * then data up to headerCount+size-1, then the footer. getItemViewType turns a position into
 * TYPE_HEADER, TYPE_FOOTER or the model's type, onCreateViewHolder inflates a layout per type, and
 * onBindViewHolder picks the bind call by holder class and then wires clicks. The header view is
 * kept in calendarView when its holder is created, so the calendar setters do nothing before the
 * list has built its header.
 */
package com.xiaomi.wearable.data.homepage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.viewlib.banner.OnClickListener;
import com.xiaomi.wearable.data.bean.SportTypeUtils;
import com.xiaomi.wearable.data.homepage.viewholder.BaseViewHolder;
import com.xiaomi.wearable.data.homepage.viewholder.CalorieViewHolder;
import com.xiaomi.wearable.data.homepage.viewholder.CurseHolder;
import com.xiaomi.wearable.data.homepage.viewholder.EcgViewHolder;
import com.xiaomi.wearable.data.homepage.viewholder.EnergyViewHolder;
import com.xiaomi.wearable.data.homepage.viewholder.HeartRateViewHolder;
import com.xiaomi.wearable.data.homepage.viewholder.PaiViewHolder;
import com.xiaomi.wearable.data.homepage.viewholder.SleepViewHolder;
import com.xiaomi.wearable.data.homepage.viewholder.SportViewHolder;
import com.xiaomi.wearable.data.homepage.viewholder.StandViewHolder;
import com.xiaomi.wearable.data.homepage.viewholder.StepViewHolder;
import com.xiaomi.wearable.data.homepage.viewholder.StressViewHolder;
import com.xiaomi.wearable.data.view.DataHeaderCalendarView;
import com.xiaomi.wearable2.R;

import java.util.List;

import com.xiaomi.wearable.data.sportbasic.calendar.adapter.OnMonthSelectListener;
import device.base.DeviceModel2;
import app.data.adapter.DeviceAdapter;

import org.joda.time.LocalDate;

public class DataHomeAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Header view
     */
    private static final int TYPE_HEADER = 100;
    /**
     * Footer view
     */
    private static final int TYPE_FOOTER = 101;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Day shown by the header and passed to most holders on bind; the HeartRate, Sleep and Stress
     * holders also get it when created, so a later setDate reaches them only through bind.
     */
    private LocalDate date;
    private List<DataModel> items;
    /**
     * Starts at 0, is forwarded to several bind calls and changes only through setDataType, which
     * rebinds every row.
     */
    private int dataType;
    /**
     * header和footer的item数量
     */
    private int headerCount = 1, footerCount = 1;
    /**
     * Null until setItemClickListener is called; clicks are ignored until then.
     */
    private OnItemClickListener itemClickListener;
    private String subtitle;
    private DataHeaderCalendarView.CalendarBarListener barClickListener;
    private OnMonthSelectListener monthSelectListener;
    private DeviceAdapter.OnDeviceSelectedListener deviceClickListener;
    /**
     * Null until onCreateViewHolder builds a header; each new header replaces it, so it points at
     * the latest header view.
     */
    private DataHeaderCalendarView calendarView;

    /**
     * Keeps the caller's list itself, not a copy, so the caller's later edits show up once the
     * adapter is notified. The three listeners are used only when the header holder is created.
     */
    DataHomeAdapter(Context context, LocalDate date, List<DataModel> items, String subtitle, DataHeaderCalendarView.CalendarBarListener barClickListener, OnMonthSelectListener monthSelectListener, DeviceAdapter.OnDeviceSelectedListener deviceClickListener) {
        this.context = context;
        this.date = date;
        this.items = items;
        this.subtitle = subtitle;
        this.barClickListener = barClickListener;
        this.monthSelectListener = monthSelectListener;
        this.deviceClickListener = deviceClickListener;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * The root view and the optional bottom view share one listener that reports the position
     * passed at bind time. A position of -1 or a header position is dropped, and nothing happens
     * while itemClickListener is null.
     */
    private void bindItemClick(BaseViewHolder holder, int position) {
        OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onViewClick(View v) {
                if (position == -1) {
                    return;
                }
                //排除header
                if (isHeaderPosition(position)) {
                    return;
                }
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(holder, position);
                }
            }
        };
        holder.rootView.setOnClickListener(clickListener);
        if (holder.bottomView != null) {
            holder.bottomView.setOnClickListener(clickListener);
        }
    }

    /**
     * Returns null for a footer position; otherwise the list index is position minus headerCount,
     * e.g. position 3 with one header reads items.get(2). A header position gives a negative
     * index, which List.get rejects.
     */
    DataModel getItem(int position) {
        if (isFooterPosition(position)) {
            return null;
        } else {
            return items.get(position - headerCount);
        }
    }

    /**
     * Has no effect until the header exists.
     */
    void updateCalendar(Context context, LocalDate date) {
        if (calendarView != null) {
            calendarView.bindDate(context, date);
        }
    }

    void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * The holder's class decides which bind call runs, and each data holder reads the model at
     * position minus headerCount. The header returns before bindItemClick, so it never reports
     * item clicks, while the footer falls through and does get the click listener; a holder of an
     * unlisted class gets neither.
     */
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        if (holder instanceof CalendarHolder) {
            calendarView.bindDate(context, date);
            return;
        } else if (holder instanceof SportViewHolder) {
            DataModel dataModel = items.get(position - headerCount);
            ((SportViewHolder) holder).bind(context, dataModel, dataType);
        } else if (holder instanceof StepViewHolder) {
            DataModel dataModel = items.get(position - headerCount);
            ((StepViewHolder) holder).bind(context, dataModel, dataType);
        } else if (holder instanceof SleepViewHolder) {
            DataModel dataModel = items.get(position - headerCount);
            ((SleepViewHolder) holder).bind(dataModel, date, dataType);
        } else if (holder instanceof HeartRateViewHolder) {
            DataModel dataModel = items.get(position - headerCount);
            ((HeartRateViewHolder) holder).bind(dataModel, date, dataType);
        } else if (holder instanceof StandViewHolder) {
            DataModel dataModel = items.get(position - headerCount);
            ((StandViewHolder) holder).bind(dataModel, date, dataType);
        } else if (holder instanceof CalorieViewHolder) {
            DataModel dataModel = items.get(position - headerCount);
            ((CalorieViewHolder) holder).bind(dataModel, date, dataType);
        } else if (holder instanceof PaiViewHolder) {
            DataModel dataModel = items.get(position - headerCount);
            ((PaiViewHolder) holder).bind(dataModel, date, context);
        } else if (holder instanceof StressViewHolder) {
            DataModel dataModel = items.get(position - headerCount);
            ((StressViewHolder) holder).bind(dataModel, date, dataType);
        } else if (holder instanceof EnergyViewHolder) {
            DataModel dataModel = items.get(position - headerCount);
            ((EnergyViewHolder) holder).bind(dataModel, date, dataType);
        } else if (holder instanceof FooterHolder) {
            //footer只需要绑定点击事件
        } else if (holder instanceof CurseHolder) {
            ((CurseHolder) holder).bind(date);
        } else if (holder instanceof EcgViewHolder) {
            DataModel item = items.get(position - headerCount);
            ((EcgViewHolder) holder).bind(item, date);
        } else {
            return;
        }
        bindItemClick(holder, position);
    }

    /**
     * The subtitle is stored and sent to the header only when the header exists; otherwise the
     * call has no effect.
     */
    void setSubtitle(String subtitle) {
        if (calendarView != null) {
            this.subtitle = subtitle;
            calendarView.selectDevice(subtitle);
        }
    }

    /**
     * The default device id also becomes the subtitle; like setSubtitle, this has no effect before
     * the header exists.
     */
    void setCalendarData(DeviceModel2[] devices, String defaultDid) {
        if (calendarView != null) {
            this.subtitle = defaultDid;
            calendarView.setDevices(devices, defaultDid);
        }
    }

    public int getDataCount() {
        return items.size();
    }

    /**
     * Meant for data positions: a footer position makes getItem return null, and reading its type
     * then throws.
     */
    int getItemDataType(int position) {
        return getItem(position).type;
    }

    /**
     * With one header and 5 items, positions 6 and above are footer; a footerCount of 0 makes this
     * always false.
     */
    boolean isFooterPosition(int position) {
        return footerCount != 0 && (position >= (getDataCount() + headerCount));
    }

    void setCalendarDate(LocalDate newDate) {
        if (calendarView != null) {
            calendarView.updateDate(newDate);
        }
    }

    /**
     * With headerCount 1 only position 0 is a header; a headerCount of 0 makes this always false.
     */
    public boolean isHeaderPosition(int position) {
        return headerCount != 0 && position < headerCount;
    }

    /**
     * Feeds getItemCount and the type and footer checks; it does not notify, so the caller must
     * refresh the list.
     */
    public void setFooterCount(int footerCount) {
        this.footerCount = footerCount;
    }

    /**
     * Does not notify; rows pick up the new date only when they are rebound.
     */
    public void setDate(LocalDate date) {
        this.date = date;
    }

    /**
     * Rebinds all rows only when the value really changes, so repeated calls with the same type
     * cost nothing.
     */
    public void setDataType(int dataType) {
        if (this.dataType != dataType) {
            this.dataType = dataType;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // One header, five items and one footer give 7 rows.
        return getDataCount() + headerCount + footerCount;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    /**
     * Header and footer checks come before the list lookup, so a model's type is read only for
     * positions inside the list. TYPE_HEADER and TYPE_FOOTER share the number space with model
     * types, so a model type of 100 or 101 would be built as a header or footer.
     */
    @Override
    public int getItemViewType(int position) {
        int count = getDataCount();
        if (headerCount != 0 && position < headerCount) {
            return TYPE_HEADER;
        } else if (footerCount != 0 && position >= (headerCount + count)) {
            return TYPE_FOOTER;
        } else {
            DataModel model = items.get(position - headerCount);
            // A null entry in items gets type 21.
            return model != null ? model.type : 21;
        }
    }

    /**
     * Each view type gets its own layout and holder; a type matching none of the listed ones falls
     * back to the generic layout with a SportViewHolder.
     */
    @Override
    @org.jetbrains.annotations.NotNull
    public BaseViewHolder onCreateViewHolder(@org.jetbrains.annotations.NotNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // Building the header also stores it in calendarView, which the calendar setters use
            // later.
            calendarView = (DataHeaderCalendarView) inflater.inflate(R.layout.layout_header_data_calendar, parent, false);
            // A picked day is passed on with true as the second argument; monthSelectListener must
            // be non-null by then.
            calendarView.calendar.setOnDayCalendarItemSelectListener(date -> monthSelectListener.onDateSelected(date, true));
            calendarView.setOnDataCalendarBarClickListener(barClickListener);
            calendarView.setOnDeviceItemClickListener(deviceClickListener);
            return new CalendarHolder(calendarView);
        } else if (viewType == TYPE_FOOTER) {
            return new FooterHolder(inflater.inflate(R.layout.layout_data_item_footer, parent, false));
        } else if (viewType == SportTypeUtils.TYPE_CALORIE) {
            View view = inflater.inflate(R.layout.layout_data_item_calorie, parent, false);
            return new CalorieViewHolder(view, context);
        } else if (viewType == SportTypeUtils.TYPE_HEART_RATE) {
            View view = inflater.inflate(R.layout.layout_data_item_rate, parent, false);
            return new HeartRateViewHolder(view, context, date);
        } else if (viewType == SportTypeUtils.TYPE_SLEEP) {
            View view = inflater.inflate(R.layout.layout_data_item_sleep, parent, false);
            return new SleepViewHolder(view, context, date);
        } else if (viewType == SportTypeUtils.TYPE_STANDING) {
            View view = inflater.inflate(R.layout.layout_data_item_stand, parent, false);
            return new StandViewHolder(view, context);
        } else if (viewType == SportTypeUtils.TYPE_STEP) {
            View view = inflater.inflate(R.layout.layout_data_item_step, parent, false);
            return new StepViewHolder(view);
        } else if (viewType == SportTypeUtils.TYPE_STRESS) {
            View view = inflater.inflate(R.layout.layout_data_item_stress, parent, false);
            return new StressViewHolder(view, context, date);
        } else if (viewType == SportTypeUtils.TYPE_PAI) {
            View view = inflater.inflate(R.layout.layout_data_item_pai, parent, false);
            return new PaiViewHolder(view, context);
        } else if (viewType == SportTypeUtils.TYPE_ENERGY) {
            View view = inflater.inflate(R.layout.layout_data_item_energy, parent, false);
            return new EnergyViewHolder(view, context);
        } else if (viewType == SportTypeUtils.TYPE_FEMALE_HEALTH) {
            return new CurseHolder(inflater.inflate(R.layout.layout_data_item_curse, parent, false), context);
        } else if (viewType == SportTypeUtils.TYPE_ECG) {
            return new EcgViewHolder(inflater.inflate(R.layout.layout_data_item_ecg, parent, false));
        } else {
            View view = inflater.inflate(R.layout.layout_data_item, parent, false);
            return new SportViewHolder(view);
        }
    }

    /**
     * Callbacks of the list header: a day picked in its calendar, a device picked in its list.
     */
    public interface HeaderListener extends OnMonthSelectListener, DeviceAdapter.OnDeviceSelectedListener {
    }

    /**
     * Receives the holder and the adapter position, header offset included, of a tapped data or
     * footer row.
     */
    public interface OnItemClickListener {
        /**
         * @param position   adapter position
         */
        void onItemClick(RecyclerView.ViewHolder viewHolder, int position);
    }

    //列表头
    public static class CalendarHolder extends BaseViewHolder {
        DataHeaderCalendarView calendarView;

        public CalendarHolder(DataHeaderCalendarView itemView) {
            super(itemView);
            calendarView = itemView;
        }

        public void updateDate(Context context, LocalDate date) {
            calendarView.bindDate(context, date);
        }
    }

    //列表尾
    public static class FooterHolder extends BaseViewHolder {
        TextView sortButton;
        View footerView;

        FooterHolder(View itemView) {
            super(itemView);
            this.sortButton = itemView.findViewById(R.id.txt_sort_btn);
            this.footerView = itemView;
        }
    }
}
