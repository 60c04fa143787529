/*
 * Shows a paged list of period records with a button that opens CurseEditFragment. initView asks
 * for the first page, and the list's load-more callback asks for each next page. The view model's
 * firstPage flag decides whether results replace or extend the adapter. It also decides whether
 * errors and empty results fill the whole page or only set the list footer. A CurseConfigChange
 * event starts the list again from the first page.
 */
package com.xiaomi.wearable.data.curse

import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.xiaomi.miot.core.api.model.CursePeriodRes
import com.xiaomi.wearable.common.event.EventSubscriber
import com.xiaomi.wearable.common.event.MessageEvent
import com.xiaomi.wearable.data.curse.adapter.RecordListAdapter
import com.xiaomi.wearable.data.curse.data.CurseConfigChange
import com.xiaomi.wearable.data.curse.vm.RecordListViewModel
import com.xiaomi.wearable.home.devices.common.watchface.StateFragment
import com.xiaomi.wearable.home.devices.common.watchface.widget.MoreRecyclerView
import com.xiaomi.wearable.home.devices.common.watchface.widget.Status
import com.xiaomi.wearable2.R
import kotlinx.android.synthetic.main.fragment_curse_record_list.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@EventSubscriber
class CurseRecordListFragment :
    StateFragment<RecordListViewModel, List<CursePeriodRes.Result.Period>>(), View.OnClickListener {

    /**
     * Lazy because requireContext only works once the fragment is attached, and initView runs
     * after that.
     */
    private val adapter: RecordListAdapter by lazy {
        RecordListAdapter(requireContext())
    }

    override fun setLayoutResourceId(): Int {
        return R.layout.fragment_curse_record_list
    }

    override fun initView(view: View) {
        mTitleBar.setTitleResource(R.string.curse_record)
        recyclerView.adapter = adapter
        recyclerView.setLoadListener(object : MoreRecyclerView.LoadMoreListener {
            override fun onLoadMore() {
                viewModel.reqData(false)
            }
        })
        addView.setOnClickListener(this)
        viewModel.reqData(true)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.addView -> gotoPage(CurseEditFragment::class.java, null)
        }
    }

    override fun showError(code: Int) {
        // Before any page has loaded, the base class shows the full error state. After that, only
        // the footer shows FAIL, so items already shown stay.
        if (viewModel.firstPage) {
            super.showError(code)
        } else {
            recyclerView.setStatus(Status.FAIL)
        }
    }

    override fun showEmpty() {
        if (viewModel.firstPage) {
            super.showEmpty()
        } else {
            recyclerView.setStatus(Status.DONE)
        }
    }

    override fun onDataLoaded(d: List<CursePeriodRes.Result.Period>) {
        // The footer is DONE when hasNext is false, otherwise MORE so scrolling can load again.
        recyclerView.updateStatus(if (!viewModel.hasNext()) Status.DONE else Status.MORE, false)
        if (viewModel.firstPage) {
            adapter.setData(d)
            // Cleared after the first page arrives, so later pages append and later errors or
            // empty results only touch the footer.
            viewModel.firstPage = false
        } else {
            adapter.addData(d)
        }
    }

    override fun showTitleLine(): Boolean {
        return false
    }

    override fun createViewModel(): RecordListViewModel {
        return ViewModelProvider(this).get(RecordListViewModel::class.java)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onMessageEvent(event: MessageEvent?) {
        // Other MessageEvent types are ignored.
        if (event is CurseConfigChange) {
            viewModel.reqData(true)
        }
    }
}
