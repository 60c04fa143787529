/*
 * A white card laid out vertically that shows one symptom factor, chosen by an XML attribute, with
 * its name above a level view. setData passes the start time, number of days, symptom list and id
 * straight to that level view.
 */
package com.xiaomi.wearable.data.curse.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.xiaomi.common.util.DensityUtils
import com.xiaomi.miot.core.api.model.CurseSymptomRes
import com.xiaomi.wearable.data.curse.data.CurseFactor
import com.xiaomi.wearable.data.curse.data.factorFromIndex
import com.xiaomi.wearable.data.curse.data.getFactorName
import com.xiaomi.wearable2.R
import kotlinx.android.synthetic.main.curse_layout_record_info_factor.view.*

class RecordInfoFactor @JvmOverloads constructor(
    context: Context,
    val attr: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attr, defStyle) {

    private val factor: CurseFactor

    init {
        LayoutInflater.from(context).inflate(R.layout.curse_layout_record_info_factor, this, true)
        setBackgroundResource(R.drawable.shape_data_item_bg_white)
        // 19dp is converted to pixels and used as equal padding on all four sides.
        val p = DensityUtils.dpToPx(19f)
        setPadding(p, p, p, p)
        orientation = VERTICAL

        val typedAttr =
            context.resources.obtainAttributes(attr, R.styleable.RecordInfoFactor)
        // Reads the first attribute of the RecordInfoFactor styleable. If it is missing, factor
        // index 0 is used.
        val factorIndex = typedAttr.getInt(0, 0)
        // The TypedArray must not be read after recycle, so the index is copied out first.
        typedAttr.recycle()

        factor = factorFromIndex(factorIndex)

        typeView.text = getFactorName(factor)
        // The second argument is 1 here, while RecordItem passes 2 for the same call.
        levelView.setFactor(factor, 1)
    }

    fun setData(
        startMills: Long,
        inDays: Int,
        list: List<CurseSymptomRes.ResultBean.Symptom>,
        id: String
    ){
        levelView.setData(startMills,inDays,list,id)
    }

}
