/*
 * Shows one recorded period, passed in under the "info" argument, and loads the symptoms for its
 * time range through CurseRecordInfoViewModel. StateFragment hands the loaded list to
 * onDataLoaded, which fills three RecordInfoFactor views. A delete goes from the confirm dialog to
 * deleteRecord and then viewModel.delete, and its result arrives on deleteOb. On success that
 * observer closes the page, posts CurseConfigChange on EventBus and saves a last-modify time in
 * seconds. Edit opens CurseEditFragment with the same period.
 */
package com.xiaomi.wearable.data.curse

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.xiaomi.common.util.PaceFormatter
import com.xiaomi.common.util.ToastUtil
import com.xiaomi.miot.core.api.model.CursePeriodRes
import com.xiaomi.miot.core.api.model.CurseSymptomRes
import com.xiaomi.wearable.common.db.table.CursePeriod
import com.xiaomi.wearable.common.manager.fragment.FragmentParams
import com.xiaomi.wearable.common.util.LogUtils2
import com.xiaomi.wearable.common.util.SessionManager
import com.xiaomi.wearable.common.widget.dialog.MLAlertDialog
import com.xiaomi.wearable.data.curse.data.CurseConfigChange
import com.xiaomi.wearable.data.curse.view.RecordInfoFactor
import com.xiaomi.wearable.data.curse.vm.CurseRecordInfoViewModel
import com.xiaomi.wearable.home.devices.common.watchface.StateFragment
import com.xiaomi.wearable2.R
import org.greenrobot.eventbus.EventBus

class CurseRecordInfoFragment : StateFragment<CurseRecordInfoViewModel, List<CurseSymptomRes.ResultBean.Symptom>>(),
        View.OnClickListener {

    /**
     * Set in initView from the "info" argument; deleteRecord, editRecord and onDataLoaded all read
     * it and depend on initView having assigned it first.
     */
    private lateinit var period: CursePeriodRes.Result.Period

    override fun setLayoutResourceId(): Int {
        return R.layout.fragment_curse_record_info
    }

    override fun showTitleLine(): Boolean = false


    override fun createViewModel(): CurseRecordInfoViewModel {
        return ViewModelProvider(this)[CurseRecordInfoViewModel::class.java]
    }

    /**
     * Holds no state, so one shared instance can close any dialog it is attached to.
     */
    object DismissDialogListener: DialogInterface.OnClickListener{
        override fun onClick(dialog: DialogInterface?, which: Int) {
            dialog?.cancel()
        }

    }

    /**
     * The confirm button cancels the dialog before it starts the delete; the cancel button only
     * closes the dialog.
     */
    private fun showDeleteConfirm(){
        MLAlertDialog.Builder(requireContext())
            .setTitle2(R.string.curse_delete_confirm)
            .setNegativeButton(R.string.common_confirm,
                DialogInterface.OnClickListener{
                        dialog, _ ->
                            dialog?.cancel()
                    deleteRecord()
                })
            .setPositiveButton(R.string.common_cancel, DismissDialogListener)
            .create()
            .show()
    }

    private fun deleteRecord(){
        // This loading indicator is cleared by the deleteOb observer when the result comes in,
        // whether the delete succeeded or failed.
        showLoading(false, R.string.deleting)
        viewModel.delete(period.id)
    }

    private fun editRecord(){
        // The bundle is sized for one entry and passes the period as Serializable under the same
        // "info" key that initView reads.
        SessionManager.getInstance().startCommonFragment(requireContext(), FragmentParams.Builder().setArguments(Bundle(1).apply {
            putSerializable("info", period)
        }).setFragmentClass(CurseEditFragment::class.java).build())
    }

    override fun initView(view: View) {
        // The safe cast gives null when the argument is missing or has another type; the page then
        // finishes and returns before period is assigned or used.
        val period: CursePeriodRes.Result.Period? = arguments?.getSerializable("info") as? CursePeriodRes.Result.Period?
        if (period == null){
            finish()
            return
        }
        this.period = period
        mTitleBar.setTitleResource(R.string.curse_record)
        setBackGround(R.color.common_page_bg_color)
        // Both times are divided by 1000 with integer division, and 1 is added to the end value.
        // For example, an end of 5_000_999 becomes 5_001, so the request reaches past the
        // truncated end.
        viewModel.reqSymptom(period.menstrualPeriod / 1000, (period.menstrualEndTime / 1000) + 1L)

        val periodView = requireView().findViewById<TextView>(R.id.periodView)
        periodView.text = getString(R.string.curse_range,
            PaceFormatter.formatMonthDay(period.menstrualPeriod),
            PaceFormatter.formatMonthDay(period.menstrualEndTime))

        val descView = requireView().findViewById<TextView>(R.id.descView)
        // Each plural resource uses the count both to pick its wording and as its format argument.
        descView.text = getString(R.string.curse_join_days,
            resources.getQuantityString(R.plurals.curse_in_days, period.inDays, period.inDays),
            resources.getQuantityString(R.plurals.curse_cycle_days, period.cycle, period.cycle))

        requireView().findViewById<TextView>(R.id.deleteView).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.updateView).setOnClickListener(this)

        // The observer is tied to this fragment's lifecycle. Only true counts as success, so null
        // or false shows the failure toast.
        viewModel.deleteOb.observe(this, object : Observer<Boolean>{
            override fun onChanged(t: Boolean?) {
                cancelLoading()
                if (t == true){
                    ToastUtil.showToast(R.string.common_delete_success)
                    finish()
                    EventBus.getDefault().post(CurseConfigChange())
                    // Saved in seconds, like the range values sent in reqSymptom.
                    CursePeriod.setLastModifyTime(System.currentTimeMillis() / 1000)
                }else{
                    ToastUtil.showToast(R.string.common_delete_failure)
                }
            }

        })
    }



    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * All three views get the same start time, day count, full symptom list and period id.
     */
    override fun onDataLoaded(data: List<CurseSymptomRes.ResultBean.Symptom>) {
        LogUtils2.logDebug("CurseRecordInfoFragment", "onDataOk: ${data.size}")
        requireView().findViewById<RecordInfoFactor>(R.id.hurtView).setData(period.menstrualPeriod,
        period.inDays,
        data,
        period.id)

        requireView().findViewById<RecordInfoFactor>(R.id.bloodView).setData(period.menstrualPeriod,
            period.inDays,
            data,
            period.id)

        requireView().findViewById<RecordInfoFactor>(R.id.motionView).setData(period.menstrualPeriod,
            period.inDays,
            data,
            period.id)
    }

    /**
     * Clicks on any other id are ignored.
     */
    override fun onClick(v: View) {
        when(v.id){
            R.id.deleteView -> {
                showDeleteConfirm()
            }
            R.id.updateView -> editRecord()
        }
    }
}
