/*
 * Shows three radio rows for the selected day and uploads any change through an activity-scoped
 * CurseSymViewModel. setRange requests the symptoms for a span; the answer replaces the cached
 * list and redraws the current day. setSymptom selects a day and checks its stored levels. Every
 * change in a row calls upload, whose answer is merged back into the cache by day.
 */
package com.xiaomi.wearable.data.curse.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.RadioGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.xiaomi.common.util.ToastUtil
import com.xiaomi.miot.core.api.model.CurseSymptomRes
import com.xiaomi.wearable.data.curse.data.CurseRecord
import com.xiaomi.wearable.data.curse.data.getDayStart
import com.xiaomi.wearable.data.curse.data.levelFromResId
import com.xiaomi.wearable.data.curse.vm.CurseSymViewModel
import com.xiaomi.wearable2.R

/**
 * 所选日期的症状：出血、疼痛、情绪。经期外的日期不显示；改动即为该日和所在经期上传
 */
class CurseSymptomHolder @JvmOverloads constructor(
    context: Context, attr: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attr, defStyle) {

    /**
     * The hosting context must be a FragmentActivity; the view model comes from that activity's
     * store.
     */
    private val viewModel = ViewModelProvider(context as FragmentActivity).get(CurseSymViewModel::class.java)
    private var symptoms = listOf<CurseSymptomRes.ResultBean.Symptom>()
    private var record: CurseRecord? = null

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.curse_layout_symptom_holder, this, true)
        viewModel.reqSymOb.observe(context as FragmentActivity) {
            if (it?.success == true) {
                // A missing list becomes empty rather than keeping the old entries.
                symptoms = it.symptom ?: emptyList()
                record?.let { r -> setSymptom(r) }
            }
        }
        viewModel.symUpOb.observe(context) { sym ->
            if (sym == null) {
                ToastUtil.showShortResource(R.string.common_set_error)
            } else {
                // Any entry for the same day is dropped before the uploaded one is appended, so
                // each day keeps one entry.
                symptoms = symptoms.filter { it.menstruationTime.getDayStart() != sym.menstruationTime.getDayStart() } + sym
            }
        }
        for (id in intArrayOf(R.id.bloodItem, R.id.hurtItem, R.id.motionItem)) {
            findViewById<SymptomItem>(id).setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener { _, _ -> upload() })
        }
    }

    fun setRange(start: Long, end: Long) = viewModel.reqSymptom(start, end)

    fun setSymptom(r: CurseRecord) {
        record = r
        // Days without hasIndex hide the whole block.
        visibility = if (r.hasIndex) VISIBLE else GONE
        val sym = find(r)
        // 255 is passed for a row when the day has no stored symptom.
        findViewById<SymptomItem>(R.id.bloodItem).check(sym?.hp ?: 255)
        findViewById<SymptomItem>(R.id.hurtItem).check(sym?.pain ?: 255)
        findViewById<SymptomItem>(R.id.motionItem).check(sym?.mood ?: 255)
    }

    /**
     * Both sides are cut to their day start, so any times within the same day match.
     */
    private fun find(r: CurseRecord) = symptoms.firstOrNull { it.menstruationTime.getDayStart() == r.time.getDayStart() }

    private fun level(id: Int) = levelFromResId(findViewById<SymptomItem>(id).findViewById<RadioGroup>(R.id.radioGroup).checkedRadioButtonId)

    private fun upload() {
        // Nothing is uploaded before a day has been set.
        val r = record ?: return
        // The id is null when the day has no entry yet; the levels go as bloodItem, motionItem,
        // hurtItem in that argument order.
        viewModel.uploadSymptom(find(r)?.id, r.periodId, r.time, level(R.id.bloodItem), level(R.id.motionItem), level(R.id.hurtItem))
    }
}
