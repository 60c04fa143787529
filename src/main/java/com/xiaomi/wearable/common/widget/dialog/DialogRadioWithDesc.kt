/*
 * A dialog that lists title and description pairs as radio choices and reports which one the user
 * picked. The caller sets the title and the choices through the chained setters, then shows the
 * dialog; onViewCreated builds an ItemAdapter over those arrays. The row at selectPos shows the
 * arrow and a selected description. Tapping a row stores its index in selectPos and dismisses the
 * dialog, after which getSelectPos returns the choice; the action view dismisses without changing
 * it.
 */
package com.xiaomi.wearable.common.widget.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import com.xiaomi.wearable.common.R

class DialogRadioWithDesc : BaseDialog() {

    /**
     * Parallel arrays: index i of each one feeds row i.
     */
    private lateinit var titleRes: Array<String>
    private lateinit var desRes: Array<String>
    /**
     * Shared with ItemAdapter: setChoice sets it, setData and a row click overwrite it, and
     * onBindViewHolder and getSelectPos read it.
     */
    private var selectPos = 0
    @StringRes
    private var title = 0

    fun setTitle(@StringRes title: Int): DialogRadioWithDesc {
        this.title = title
        return this
    }

    fun setChoice(
        titleRes: Array<String>,
        desRes: Array<String>,
        selectPos: Int = 0
    ): DialogRadioWithDesc {

        // Both arrays are indexed by the same row position, so 3 titles with 2 descriptions throw
        // here. selectPos is not range-checked; a value outside the list highlights no row.
        if (titleRes.size != desRes.size) {
            throw IllegalArgumentException("title and des's size should be equal")
        }
        this.selectPos = selectPos
        this.titleRes = titleRes
        this.desRes = desRes
        return this
    }

    override fun getViewClick(): Set<Int> {
        return setOf(R.id.actionView)
    }

    override fun getLayoutRes(): Int {
        return R.layout.dialog_radio_desc
    }

    private class ItemHolder(val view: View) : RecyclerView.ViewHolder(view)

    fun getSelectPos(): Int {
        return selectPos
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setChoice must run before the view is created, since the lateinit arrays read below
        // throw if they were never assigned.
        requireView().findViewById<TextView>(R.id.titleView).setText(title)
        requireView().findViewById<TextView>(R.id.actionView).setOnClickListener { dismiss() }
        val adapter = ItemAdapter(requireContext())
        adapter.setData(titleRes, desRes, selectPos)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    private inner class ItemAdapter(val context: Context) : RecyclerView.Adapter<ItemHolder>(),
        View.OnClickListener {
        private lateinit var titleRes: Array<String>
        private lateinit var desRes: Array<String>
        private val inflater = LayoutInflater.from(context)
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
            val view = inflater.inflate(R.layout.dialog_layout_radio_desc, parent, false)
            view.setOnClickListener(this)
            return ItemHolder(view)
        }

        override fun onBindViewHolder(holder: ItemHolder, position: Int) {
            // Only the row equal to selectPos gets the arrow and a selected description; the else
            // branch clears both on recycled views.
            if (position == selectPos) {
                holder.itemView.findViewById<ImageView>(R.id.arrowView).visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.descView).isSelected = true
            } else {
                holder.itemView.findViewById<ImageView>(R.id.arrowView).visibility = View.INVISIBLE
                holder.itemView.findViewById<TextView>(R.id.descView).isSelected = false
            }
            // An empty description is hidden with GONE, so that row shows only its title.
            holder.itemView.findViewById<TextView>(R.id.descView).visibility =
                if (desRes[position]
                        .isEmpty()
                ) View.GONE else View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.descView).text = desRes[position]
            holder.itemView.findViewById<TextView>(R.id.titleView).text = titleRes[position]
            // The position is kept in the tag so the single shared onClick can tell which row was
            // tapped.
            holder.itemView.tag = position
        }

        override fun getItemCount(): Int {
            // No items until setData has been called
            return if (::titleRes.isInitialized) titleRes.size else 0
        }

        override fun onClick(v: View) {
            // Tapping the row tagged 2 sets selectPos to 2, rebinds the rows and closes the
            // dialog.
            selectPos = v.tag as Int
            notifyDataSetChanged()
            dismiss()
        }

        fun setData(titleRes: Array<String>, desRes: Array<String>, selectPos: Int) {
            this.titleRes = titleRes
            this.desRes = desRes
            // This writes the outer dialog's field, which is the one onBindViewHolder and onClick
            // use.
            this@DialogRadioWithDesc.selectPos = selectPos
        }
    }
}
