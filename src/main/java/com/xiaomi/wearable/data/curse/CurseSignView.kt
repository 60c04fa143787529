/*
 * A compound view that inflates curse_layout_sign into itself and, while it is being built, fills
 * the icon and label from the CurseSignView styleable attributes. @JvmOverloads lets it be created
 * from code or from XML.
 */
package com.xiaomi.wearable.data.curse

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.xiaomi.wearable2.R

class CurseSignView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(
    context,
    attrs,
    defStyleAttr
) {

    init {
        LayoutInflater.from(context).inflate(R.layout.curse_layout_sign, this, true)
        val array = context.obtainStyledAttributes(attrs, R.styleable.CurseSignView)
        // attribute 1 holds the label text, attribute 0 the icon resource
        val nameId = array.getString(1)
        // With no icon attribute, 0 is passed to setImageResource; with no label attribute, the
        // text is set to null.
        val iconID = array.getResourceId(0, 0)
        array.recycle()
        val icon = findViewById<ImageView>(R.id.icon)
        icon.setImageResource(iconID)

        val nameView = findViewById<TextView>(R.id.name)
        nameView.text = nameId
    }


}
