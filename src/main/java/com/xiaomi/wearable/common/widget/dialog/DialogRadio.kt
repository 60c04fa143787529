/*
 * Shows a single-choice list. setChoice supplies the option strings and the preselected index, and
 * setTitle supplies a string resource. onViewCreated fills the fixed layout's title, makes the
 * action view close the dialog and attaches an adapter over the options. The adapter writes the
 * dialog's selectPos, so tapping a row stores its index, redraws the list and dismisses, after
 * which getSelectPos reports the choice.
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
import com.xiaomi.wearable.common.base.R
import java.util.HashMap

class DialogRadio : BaseDialog() {
    private var viewCache2: HashMap<Int, View?>? = null

    override fun clearViewCache() {
        viewCache2?.clear()
    }

    override fun getLayoutRes(): Int = R.layout.dialog_radio_desc

    override fun getViewClick(): Set<Int> = setOf(R.id.actionView)

    private var selectPos: Int = 0
    /**
     * Must be set through setChoice before the view is created, because onViewCreated passes it to
     * the adapter and an unset lateinit throws when read.
     */
    private lateinit var titleRes: Array<String>
    private var title: Int = 0

    fun getSelectPos(): Int = selectPos

    fun setChoice(titleRes: Array<String>, selectPos: Int = 0): DialogRadio {
        this.selectPos = selectPos
        this.titleRes = titleRes
        return this
    }

    override fun findViewCached(id: Int): View? {
        if (viewCache2 == null) {
            viewCache2 = HashMap<Int, View?>()
        }
        var target = viewCache2?.get(id)
        if (target == null) {
            target = view?.findViewById(id)
            viewCache2?.put(id, target)
        }
        return target
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The base onViewCreated runs first, so the base click binding for actionView happens
        // before the listener below is set on it.
        super.onViewCreated(view, savedInstanceState)
        (findViewCached(R.id.titleView) as TextView).setText(title)
        (findViewCached(R.id.actionView) as TextView).setOnClickListener {
            dismissAllowingStateLoss()
        }
        val adapter = ItemAdapter(requireContext())
        adapter.setData(titleRes, selectPos)
        (findViewCached(R.id.recyclerView) as RecyclerView).adapter = adapter
    }

    fun setTitle(@StringRes title: Int): DialogRadio {
        this.title = title
        return this
    }

    private inner class ItemAdapter(val context: Context) : RecyclerView.Adapter<ItemHolder>(),
        View.OnClickListener {
        private lateinit var titleRes: Array<String>
        private val inflater: LayoutInflater = LayoutInflater.from(context)

        fun setData(titleRes: Array<String>, selected: Int) {
            this.titleRes = titleRes
            // Writes the dialog's selectPos rather than an adapter field, so binding and
            // getSelectPos read the same value.
            selectPos = selected
        }

        override fun onBindViewHolder(holder: ItemHolder, position: Int) {
            holder.view.findViewById<ImageView>(R.id.arrowView).visibility =
                if (position == selectPos) View.VISIBLE else View.INVISIBLE
            val titleView = holder.view.findViewById<TextView>(R.id.titleView)
            titleView.text = titleRes[position]
            // Stores the position in the tag so onClick can recover the row index.
            holder.view.tag = position
        }

        override fun getItemCount(): Int {
            // Reports zero rows until setData has run.
            return if (::titleRes.isInitialized) titleRes.size else 0
        }

        override fun onClick(v: View) {
            val position = v.tag as Int
            selectPos = position
            notifyDataSetChanged()
            // selectPos is updated before dismiss, so the dismiss listener already sees the new
            // choice through getSelectPos; for example, tapping the third row sets it to 2.
            dismiss()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
            val view = inflater.inflate(R.layout.dialog_layout_radio, parent, false)
            view.setOnClickListener(this)
            return ItemHolder(view)
        }
    }

    private class ItemHolder(val view: View) : RecyclerView.ViewHolder(view)
}
