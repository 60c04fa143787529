/*
 * A settings row that inflates curse_layout_set into itself and shows a title above a choice row
 * with a label and a right-hand value. setValue changes only that value, and addClick sends taps
 * on the choice row to a callback that takes no arguments.
 */
package com.xiaomi.wearable.data.curse.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.xiaomi.wearable2.R
import kotlinx.android.synthetic.main.curse_layout_set.view.*

class CurseSetItemView @JvmOverloads constructor(
    ctx: Context,
    attr: AttributeSet,
    defStyle: Int = 0
) : ConstraintLayout(ctx, attr, defStyle) {

    init {
        LayoutInflater.from(ctx).inflate(R.layout.curse_layout_set, this, true)
    }

    // The title resource is set directly, while the label is first resolved to a string.
    fun setData(@StringRes title: Int,@StringRes label: Int, value: String) {
        titleView.setText(title)
        choiceView.setRightValue(value)
        choiceView.setTitle(resources.getString(label))
    }

    fun addClick(onClick: ()->Unit){
        choiceView.setOnClickListener(ClickListener(onClick))
    }

    fun setValue(value: String){
        choiceView.setRightValue(value)
    }

    // Adapts the lambda to View.OnClickListener and discards the clicked view.
    private class ClickListener(private val onClick: ()->Unit) : View.OnClickListener{
        override fun onClick(view: View?) {
            onClick.invoke()
        }
    }
}
