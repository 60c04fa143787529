/*
 * Backs a RecyclerView of period records held in one internal list, which setData replaces and
 * addData extends. Each row uses the platform two-line item: the first line shows the start-end
 * text from CurseExtKt and the second shows the day count in the right plural form. Tapping a row
 * opens CurseRecordInfoFragment with that record passed as its argument.
 */
package com.xiaomi.wearable.data.curse.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.miot.core.api.model.CursePeriodRes;
import com.xiaomi.wearable.common.manager.fragment.FragmentParams;
import com.xiaomi.wearable.common.util.SessionManager;
import com.xiaomi.wearable.data.curse.CurseRecordInfoFragment;
import com.xiaomi.wearable.data.curse.data.CurseExtKt;
import com.xiaomi.wearable2.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 经期记录列表：每条显示起止日期和天数
 */
public class RecordListAdapter extends RecyclerView.Adapter<RecordListAdapter.Holder> {
    private final Context context;
    /**
     * Elements are copied in by addAll, so later structural changes to a caller's list are not
     * seen here.
     */
    private final List<CursePeriodRes.Result.Period> list = new ArrayList<>();

    public RecordListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<CursePeriodRes.Result.Period> data) {
        list.clear();
        list.addAll(data);
        // A full refresh, since the new list may share nothing with the old one.
        notifyDataSetChanged();
    }

    public void addData(List<CursePeriodRes.Result.Period> data) {
        // The old size is the first inserted position: with 10 rows and 5 new ones, positions 10
        // to 14 are announced.
        int start = list.size();
        list.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself.
        return new Holder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        CursePeriodRes.Result.Period period = list.get(position);
        holder.range.setText(CurseExtKt.getRangeText(period.menstrualPeriod, period.menstrualEndTime));
        // getInDays serves both as the plural selector and as the number shown.
        int days = period.getInDays();
        holder.days.setText(context.getResources().getQuantityString(R.plurals.common_unit_day_desc, days, days));
        // A tap opens the record's page, which reads the period under "info".
        holder.itemView.setOnClickListener(v -> {
            // The period captured at bind time is the one sent, so a recycled row opens the record
            // it currently shows.
            Bundle args = new Bundle();
            args.putSerializable("info", period);
            SessionManager.getInstance().startCommonFragment(context, new FragmentParams.Builder()
                    .setFragmentClass(CurseRecordInfoFragment.class).setArguments(args).build());
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView range;
        final TextView days;

        Holder(View view) {
            super(view);
            // text1 and text2 are the two text ids of simple_list_item_2.
            range = view.findViewById(android.R.id.text1);
            days = view.findViewById(android.R.id.text2);
        }
    }
}
