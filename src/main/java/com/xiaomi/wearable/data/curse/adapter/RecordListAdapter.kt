package com.xiaomi.wearable.data.curse.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.xiaomi.miot.core.api.model.CursePeriodRes
import com.xiaomi.wearable.data.curse.data.getRangeText
import com.xiaomi.wearable2.R

/**
 * 经期记录列表：每条显示起止日期和天数
 */
class RecordListAdapter(private val context: Context) : RecyclerView.Adapter<RecordListAdapter.Holder>() {

    private val list = arrayListOf<CursePeriodRes.Result.Period>()

    fun setData(data: List<CursePeriodRes.Result.Period>) {
        list.clear()
        list.addAll(data)
        notifyDataSetChanged()
    }

    fun addData(data: List<CursePeriodRes.Result.Period>) {
        val start = list.size
        list.addAll(data)
        notifyItemRangeInserted(start, data.size)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val period = list[position]
        holder.range.text = getRangeText(period.menstrualPeriod, period.menstrualEndTime)
        holder.days.text = context.resources.getQuantityString(R.plurals.common_unit_day_desc, period.inDays, period.inDays)
    }

    override fun getItemCount() = list.size

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val range: TextView = view.findViewById(android.R.id.text1)
        val days: TextView = view.findViewById(android.R.id.text2)
    }
}
