/*
 * Lists reminder items from a CyviRexModel in a RecyclerView, grouped into today, tomorrow, later
 * and closed sections, with a count label on each section's first row. Assigning minderModel
 * copies its allItems into minderItems, which drives the item count and binding, while the model
 * is queried per row for descriptions and section bounds. Outside edit mode a tap opens
 * EditEventReminderFragment with the item. In edit mode, checkbox changes flow through
 * onCheckedChanged into selectItemList and out to the OnItemSelectListener.
 */
package cyvirex.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.xiaomi.wearable.app.setting.settingitem.EventReMinderItem
import com.xiaomi.wearable.common.manager.fragment.FragmentParams
import com.xiaomi.wearable.common.util.DateUtils2
import com.xiaomi.wearable.common.util.SessionManager
import com.xiaomi.wearable2.R

class CyviRexAdapter(context: Context) : RecyclerView.Adapter<CyviRexAdapter.EventReminderHolder>(), CompoundButton.OnCheckedChangeListener {
    /**
     * Stays null until minderModel is assigned, because the property initializer does not run the
     * setter; the item count is 0 until then.
     */
    private var minderItems: MutableList<EventReMinderItem>? = null

    //编辑模式
    var editMode: Boolean = false
        set(value) {
            // Any mode change drops the selection, and the full rebind shows or hides every
            // checkbox.
            field = value
            selectItemList.clear()
            notifyDataSetChanged()
        }


    private var mSelectListener: OnItemSelectListener? = null
    //选中数据
    val selectItemList: MutableList<EventReMinderItem> = arrayListOf()//选中的item
    var minderModel: CyviRexModel? = CyviRexModel()
        set(value) {
            field = value
            minderItems = value?.allItems
            notifyDataSetChanged()
        }
    var mContext: Context = context

    override fun onBindViewHolder(holder: EventReminderHolder, position: Int) {
        val item = minderItems?.get(position)
        // Set on every bind so it captures the current row's item; in edit mode a tap does
        // nothing, and selection happens only through the checkbox.
        holder.rootView.setOnClickListener {
            if (!editMode) {
                val bd = Bundle()
                bd.putSerializable("key_param1", item)
                val params = FragmentParams.Builder().setFragmentClass(EditEventReminderFragment::class.java).setArguments(bd).setAddToBackStack(true).build()
                SessionManager.getInstance().startCommonFragment(mContext, params, false)
            }
        }
        if (editMode) {
            holder.checkBox.visibility = View.VISIBLE
            // onCheckedChanged reads this tag to know which item was toggled; it is reset on each
            // bind because holders are recycled.
            holder.checkBox.tag = item
            if (selectItemList.contains(item)) {
                DateUtils2.setCheckedWithoutCallback(holder.checkBox, true, this)
            } else {
                DateUtils2.setCheckedWithoutCallback(holder.checkBox, false, this)
            }
        } else {
            holder.checkBox.visibility = View.GONE
        }
        holder.contentView.text = item!!.title
        holder.desView.text = minderModel!!.getLoopDescription(mContext, item)
        // A row's section comes from the countByFilter bounds: below countByFilter(1) is type 0,
        // below countByFilter(2) is type 1, below countByFilter(-1) is type 2, and the rest is
        // type -1; only the row equal to the section's lower bound gets the label. For example,
        // with countByFilter(0)=0, countByFilter(1)=3 and countByType(0)=3, row 0 shows the today
        // label for 3 items, and rows 1 and 2 fall through to hide it.
        if (position < minderModel!!.countByFilter(1)) {
            // With a count of 0 this returns before touching labelView, leaving its visibility as
            // it was.
            if (minderModel!!.countByType(0)==0){//今日事件没有
                return
            }
            if (position == minderModel!!.countByFilter(0)) {
                // The count is passed twice: once to pick the plural form and once as its format
                // argument.
                val formatCount = mContext.resources.getQuantityString(R.plurals.common_items, minderModel!!.countByType(0), minderModel!!.countByType(0))
                holder.labelView.text = mContext.resources.getString(R.string.reminder_today_items, formatCount)

                holder.labelView.visibility = View.VISIBLE
                return
            }
        } else if (position < minderModel!!.countByFilter(2)) {
            if (minderModel!!.countByType(1)==0){//明天事件没有
                return
            }
            if (position == minderModel!!.countByFilter(1)) {
                val formatCount = mContext.resources.getQuantityString(R.plurals.common_items, minderModel!!.countByType(1), minderModel!!.countByType(1))
                holder.labelView.text = mContext.resources.getString(R.string.reminder_tomorrow_items, formatCount)

                holder.labelView.visibility = View.VISIBLE
                return
            }
        } else if (position < minderModel!!.countByFilter(-1)) {
            if (minderModel!!.countByType(2)==0){//稍后事件没有
                return
            }
            if (position == minderModel!!.countByFilter(2)) {
                val formatCount = mContext.resources.getQuantityString(R.plurals.common_items, minderModel!!.countByType(2), minderModel!!.countByType(2))
                holder.labelView.text = mContext.resources.getString(R.string.reminder_after_items, formatCount)

                holder.labelView.visibility = View.VISIBLE
                return
            }
        } else {
            if (minderModel!!.countByType(-1)==0){//关闭事件没有
                return
            }
            if (position == minderModel!!.countByFilter(-1)) {
                val formatCount = mContext.resources.getQuantityString(R.plurals.common_items, minderModel!!.countByType(-1), minderModel!!.countByType(-1))
                holder.labelView.text = mContext.resources.getString(R.string.reminder_close_items, formatCount)
                holder.labelView.visibility = View.VISIBLE
                return
            }
        }
        // A recycled holder may still show a label from an earlier position, so non-first rows
        // must hide it here.
        holder.labelView.visibility = View.GONE

    }

    override   fun getItemCount(): Int {
        return minderItems?.size?:0
    }


    override  fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventReminderHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.event_minder_layout_item, parent, false)
        return EventReminderHolder(view)
    }

    class EventReminderHolder(view: View) : RecyclerView.ViewHolder(view) {
        val labelView: TextView = view.findViewById(R.id.cyviRexLabelTV)
        val contentView: TextView = view.findViewById(R.id.cyviRexContentView)
        val desView: TextView = view.findViewById(R.id.cyviRexDesView)
        val checkBox: CheckBox = view.findViewById(R.id.cyviRexCheckBox)
        val rootView: View = view.findViewById(R.id.cyviRexItemView)

    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        val tag = buttonView.tag as EventReMinderItem
        if (isChecked) {
            selectItemList.add(tag)
        } else {
            selectItemList.remove(tag)
        }
        // Called on each toggle with the whole selection, not just the changed item.
        mSelectListener?.onItemSelected(selectItemList)
    }

    fun setOnItemSelectListener(listener: OnItemSelectListener) {
        mSelectListener = listener
    }

    fun setSelectAll(select: Boolean) {
        selectItemList.clear()
        if (select)
            // Throws if minderItems is still null; the rebind refreshes the visible checkboxes.
            selectItemList.addAll(minderItems!!)
        notifyDataSetChanged()
    }


    interface OnItemSelectListener {
        fun onItemSelected(selectedItems: List<EventReMinderItem>)
    }
}
