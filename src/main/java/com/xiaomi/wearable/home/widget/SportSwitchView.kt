/*
 * Custom view that inflates layout_sport_switch into itself and fills a title and an optional
 * detail line from the SportSwitchView styleable attributes. It also exposes the switch button and
 * setters for both texts. With no detail attribute, the detail view starts hidden, and only
 * setDetail with non-empty text shows it again.
 */
package com.xiaomi.wearable.home.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.xiaomi.wearable.common.widget.button.SwitchButton
import com.xiaomi.wearable2.R
import org.apache.commons.lang.StringUtils

class SportSwitchView : ConstraintLayout  {
    /**
     * Inflation must come before initView, because initView looks up the child views that the
     * layout adds.
     */
    constructor(context : Context,  attrs : AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_sport_switch, this)
        initView(attrs)
    }

    private fun initView(attrs: AttributeSet?) {
        val ta = context.resources.obtainAttributes(attrs, com.xiaomi.wearable.R.styleable.SportSwitchView)
        // Styleable entries are read by position, so title takes index 1 and detail takes index 0
        // of the SportSwitchView array.
        val title = ta.getString(1)
        val detail = ta.getString(0)
        findViewById<TextView>(com.xiaomi.wearable.R.id.title_tv).text = title
        // When detail is empty, the detail view is hidden; setDetail later sets text and
        // makes it visible again when the text is not empty.
        if (StringUtils.isEmpty(detail)) {
            findViewById<TextView>(com.xiaomi.wearable.R.id.detail_tv).visibility = View.GONE
        } else {
            findViewById<TextView>(com.xiaomi.wearable.R.id.detail_tv).text = detail
        }
        // The TypedArray is recycled only after both strings are read, and it must not be used
        // after this call.
        ta.recycle()
    }

    fun getswitchButton(): SwitchButton = findViewById<SwitchButton>(com.xiaomi.wearable.R.id.switcher)

    /**
     * Empty text clears the shown text but keeps the current visibility, so a hidden detail view
     * stays hidden.
     */
    fun setDetail(string: String) {
        findViewById<TextView>(com.xiaomi.wearable.R.id.detail_tv).text = string
        if (!StringUtils.isEmpty(string)) {
            findViewById<TextView>(com.xiaomi.wearable.R.id.detail_tv).visibility = View.VISIBLE
        }
    }

    fun setTitle(string: String) {
        findViewById<TextView>(com.xiaomi.wearable.R.id.title_tv).text = string
    }
}
