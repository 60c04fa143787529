/*
 * Shows a mutable list of beans in a RecyclerView as two kinds of rows, label rows and app rows,
 * with the row kind taken from each bean's type field. App rows turn the wrapped item's type code
 * into a display name and drawable, and codes without a mapping leave the name invisible and the
 * icon gone. Pressing an app row's handle starts a drag through the ItemTouchHelper given by the
 * caller, then renumbers every bean by its current list position. A label row shows its tip only
 * when it is the last row.
 */
package com.xiaomi.wearable.home.devices.normezo.appsort

import android.content.Context
import android.text.TextUtils
import android.util.Pair
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.xiaomi.wearable2.R

class NormeZoAppSortAdapter(private val dataList: MutableList<NormeZoAppSortBean>, val itemTouchHelper: ItemTouchHelper) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Returns the same list the adapter was built with, so edits through it change what the
     * adapter shows, and callers must notify the adapter themselves.
     */
    val mDataList: MutableList<NormeZoAppSortBean>
        get() = dataList

    /**
     * Maps an item type code to a display string and drawable resource, so 2 gives the heart rate
     * string and its icon; any unlisted code gives a null name and -1, which onBindViewHolder
     * reads as no shortcut.
     */
    private fun getShortcutNamePair(context: Context, type: Int): Pair<String?, Int> {
        return when (type) {
            1 -> Pair(context.getString(R.string.common_status), R.drawable.normezo_shortcut_icon_status)
            2 -> Pair(context.getString(R.string.common_heart_rate), R.drawable.normezo_shortcut_icon_heartrate)
            3 -> Pair(context.getString(R.string.common_sport), R.drawable.normezo_shortcut_icon_sport)
            4 -> Pair(context.getString(R.string.common_weather), R.drawable.normezo_shortcut_icon_weather)
            6 -> Pair(context.getString(R.string.common_notification), R.drawable.normezo_shortcut_icon_notification)
            7 -> Pair(context.getString(R.string.common_more), R.drawable.normezo_shortcut_icon_more)
            16 -> Pair(context.getString(R.string.common_card), R.drawable.normezo_shortcut_icon_nfc)
            18 -> Pair(context.getString(R.string.common_clock), R.drawable.normezo_shortcut_icon_dial)
            21 -> Pair(context.getString(R.string.common_event_remind), R.drawable.normezo_shortcut_icon_eventremind)
            25 -> Pair(context.getString(R.string.common_pai), R.drawable.normezo_shortcut_icon_pai)
            51 -> Pair(context.getString(R.string.common_breath), R.drawable.normezo_shortcut_icon_breath)
            28 -> Pair(context.getString(R.string.common_pressure), R.drawable.normezo_shortcut_icon_pressure)
            29 -> Pair(context.getString(R.string.common_female_health), R.drawable.normezo_shortcut_icon_femalehealth)
            else -> Pair(null, -1)
        }
    }

    /**
     * Writes each bean's position as its index, so a list of three gets 0, 1 and 2; it runs on the
     * handle's ACTION_DOWN, so it records the order as it stands when a drag begins.
     */
    private fun resetListItemIndex() {
        for (i in 0 until dataList.size) {
            dataList[i].setIndex(i)
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * The bean's type doubles as the view type: onCreateViewHolder builds a label row only for
     * TYPE_LABEL and an app row for any other value.
     */
    override fun getItemViewType(position: Int): Int {
        return dataList[position].type
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = dataList[position]
        if (holder is AppViewHolder) {
            val context = holder.itemView.context
            val pair = getShortcutNamePair(context, dataList[position].appItem.type)
            // An empty name means the type code had no mapping.
            if (TextUtils.isEmpty(pair.first)) {
                holder.name.visibility = View.INVISIBLE
                holder.icon.visibility = View.GONE
            } else {
                holder.name.visibility = View.VISIBLE
                holder.icon.visibility = View.VISIBLE
                holder.name.text = pair.first
                holder.icon.setImageResource(pair.second)
                // the dial entry (type 18) cannot be dragged
                val isSwipeEnable = bean.appItem.type != 18
                holder.also {
                    it.swipe.isEnabled = isSwipeEnable
                    it.swipe.visibility = if (isSwipeEnable) View.VISIBLE else View.GONE
                    it.swipe.setOnTouchListener { _, motionEvent ->
                        if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                            itemTouchHelper.startDrag(holder)
                            resetListItemIndex()
                        }
                        false
                    }
                }
            }
            holder.apply {
                // The icon's enabled state follows the item's enable flag, which the one-argument
                // bean constructor sets to false.
                icon.isEnabled = bean.appItem.enable
                name.isEnabled = true
                swipe.isEnabled = true
            }
        } else if (holder is LabelViewHolder) {
            // With five rows, only a label at position 4 shows the tip, and label rows earlier in
            // the list hide it.
            holder.tipInfo.visibility =
                if (position < dataList.size - 1) View.GONE else View.VISIBLE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            NormeZoAppSortBean.TYPE_LABEL -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_item_ble_widget_label, parent, false)
                LabelViewHolder(view)
            }
            else -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.layout_item_ble_widget, parent, false)
                AppViewHolder(view)
            }
        }
    }

    inner class AppViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(butterknife.R.id.icon)
        val name: TextView = view.findViewById(R.id.name)
        val swipe: ImageView = view.findViewById(R.id.swipe)
    }

    inner class LabelViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val label: TextView = view.findViewById(R.id.label)
        val tipInfo: RelativeLayout = view.findViewById(R.id.tip_info)
    }
}
