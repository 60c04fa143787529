/*
 * Shows the connected device's app order as a drag-reorderable list and sends an edited order back
 * through the presenter. initView wires the views and builds the adapter, whose drag listener
 * forwards to the ItemTouchHelper created right after it, then asks the presenter for data. The
 * presenter answers through showAppList, syncSucc or syncFailed. Save sends the adapter's current
 * order as a list of names unless the adapter reports no change, and cancel just leaves the page.
 */
package com.xiaomi.wearable.home.devices.wearos.appsort

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.xiaomi.common.util.DensityUtils
import proto.payload.ProtoTypes
import app.config.mvp.BaseMvpTitleBarFragment
import com.xiaomi.wearable.home.devices.wearos.bean.AppSortBean
import com.xiaomi.wearable.common.widget.SpaceItemDecoration
import com.xiaomi.wearable2.R

class AppSortFragment : BaseMvpTitleBarFragment<AppSortView, AppSortPresenter>(), AppSortView {

    private lateinit var saveTv: TextView
    private lateinit var cancelTv: TextView
    private lateinit var sortRv: RecyclerView
    lateinit var mAdapter: AppSortAdapter
    lateinit var mItemTouchHelper: ItemTouchHelper

    override fun createPresenter(): AppSortPresenter = AppSortPresenter()

    override fun createView(): AppSortView = this

    private fun initData() {
        presenter.getAppList()
    }

    override fun showAppList(appList: List<AppSortBean>) {
        // Save is enabled here, once a loaded list reaches the adapter.
        saveTv.isEnabled = true
        mAdapter.setAppList(appList)
    }

    override fun syncSucc() {
        showToastMsg(R.string.appsort_sync_success)
    }

    override fun syncFailed(msg: String?, code: Int) {
        // TextUtils.isEmpty is true for null, so msg is non-null in the else branch; null or empty
        // text falls back to the generic failure string.
        var errMsg = if (TextUtils.isEmpty(msg))
            getString(R.string.appsort_sync_failed)
        else msg!!
        // Only negative codes are appended, e.g. code -3 yields "message[-3]"; zero and positive
        // codes show the text alone.
        if (code < 0) {
            errMsg += "[$code]"
        }
        showToastMsg(errMsg)
    }

    override fun initView(view: View) {
        setTitle(R.string.device_app_sort)
        mTitleBar.divider.visibility = View.GONE
        setBackGround(R.color.common_page_bg_color)
        saveTv = view.findViewById(R.id.save_tv)
        cancelTv = view.findViewById(R.id.cancel_tv)
        sortRv = view.findViewById(R.id.sort_rv)
        sortRv.layoutManager = LinearLayoutManager(requireContext())
        sortRv.addItemDecoration(SpaceItemDecoration(DensityUtils.dp2px(10f)))
        // The listener reads mItemTouchHelper only when a drag starts, and that field is assigned
        // just below, before any item can be touched.
        mAdapter = AppSortAdapter(object : AppSortAdapter.OnStartDragListener {
            override fun onStartDrag(holder: RecyclerView.ViewHolder) {
                mItemTouchHelper.startDrag(holder)
            }
        })
        mItemTouchHelper = ItemTouchHelper(mAdapter.itemTouchCallback)
        mItemTouchHelper.attachToRecyclerView(sortRv)
        sortRv.adapter = mAdapter
        // Loading starts last, so the adapter already exists when showAppList arrives.
        initData()
    }

    override fun setLayoutResourceId() = R.layout.fragment_app_sort

    override fun setListener() {
        saveTv.setOnClickListener {
            // An unchanged order sends nothing to the device.
            if (mAdapter.isUnchanged()) {
                return@setOnClickListener
            }
            // Names are collected in the adapter's current, possibly reordered, sequence.
            val appRefList = arrayListOf<ProtoTypes.Name>()
            mAdapter.getAppList().forEach {
                appRefList.add(it.app)
            }
            presenter.setAppSort(appRefList)
        }

        cancelTv.setOnClickListener {
            goBack()
        }
    }

}
