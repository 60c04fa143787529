/*
 * A ConstraintLayout row that shows one symptom factor, chosen by an XML attribute, with its name
 * and a level view. setData forwards the start time, number of days, symptom list and id to that
 * level view.
 */
package com.xiaomi.wearable.data.curse.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.xiaomi.miot.core.api.model.CurseSymptomRes
import com.xiaomi.wearable.data.curse.data.CurseFactor
import com.xiaomi.wearable.data.curse.data.factorFromIndex
import com.xiaomi.wearable.data.curse.data.getFactorName
import com.xiaomi.wearable2.R
import kotlinx.android.synthetic.main.curse_layout_record_view.view.*

class RecordItem @JvmOverloads constructor(
    context: Context,
    val attr: AttributeSet? = null,
    defStyle: Int = 0
) :
    ConstraintLayout(context, attr, defStyle) {

    private val factor: CurseFactor

    init {
        LayoutInflater.from(context).inflate(R.layout.curse_layout_record_view, this, true)

        val typedAttr =
            context.resources.obtainAttributes(attr, R.styleable.RecordItem)
        // Reads the first attribute of the RecordItem styleable and falls back to factor index 0
        // when it is absent. The value is read before recycle releases the array.
        val factorIndex = typedAttr.getInt(0, 0)
        typedAttr.recycle()

        factor = factorFromIndex(factorIndex)

        // 2 is passed here, where RecordInfoFactor passes 1 to the same method.
        levelView.setFactor(factor,2)
        typeView.text = getFactorName(factor)
    }

    // Unlike RecordInfoFactor.setData, the id here may be null and is passed on unchanged.
    fun setData(startMills: Long,inDays: Int,data: List<CurseSymptomRes.ResultBean.Symptom>,id: String?){
        levelView.setData(startMills,inDays,data,id)
    }

}
