package app.devicelist.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.xiaomi.wearable.home.devices.common.bean.LanguagesModel
import com.xiaomi.wearable2.R

/**
 * Rows of the device language screen: each shows the language's display name and a check mark on
 * the enabled one; a tap hands the row's model to the listener.
 */
class LanguagesAdapter(
    private val context: Context,
    private val list: List<LanguagesModel>,
    private val listener: OnCityItemClickListener
) : RecyclerView.Adapter<LanguagesAdapter.Holder>() {

    interface OnCityItemClickListener {
        fun onItemSelect(languagesModel: LanguagesModel)
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.language_name)
        val checked: ImageView = view.findViewById(R.id.language_checked)
    }

    /**
     * Refills the list given at construction in place (the screen passes an ArrayList), so the
     * screen's own reference sees the new rows too.
     */
    fun setData(newList: List<LanguagesModel>) {
        (list as MutableList<LanguagesModel>).run {
            clear()
            addAll(newList)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_language_setting, parent, false))

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val model = list[position]
        holder.name.text = model.displayName
        holder.checked.visibility = if (model.enabled) View.VISIBLE else View.INVISIBLE
        holder.itemView.setOnClickListener { listener.onItemSelect(model) }
    }
}
