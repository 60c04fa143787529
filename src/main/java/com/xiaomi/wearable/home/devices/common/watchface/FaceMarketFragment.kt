/*
 * Shows the watch-face market on top of StateFragment: loadData starts a request, and the base's
 * state observer hands the resulting FaceKindData to onDataLoaded. If the data has a styled face
 * list, it becomes one flat three-column grid with load-more, where requestData fetches further
 * pages that arrive through pageLiveData and are appended. Otherwise the whole data goes to a tab
 * adapter and load-more is switched off. Face re-sync and face-set events from the event bus
 * redraw the grid adapter.
 */
package com.xiaomi.wearable.home.devices.common.watchface

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.xiaomi.wearable.common.device.bean.WatchFace
import com.xiaomi.wearable.common.event.EventSubscriber
import com.xiaomi.wearable.common.event.MessageEvent
import com.xiaomi.wearable.common.widget.TitleBar
import com.xiaomi.wearable.home.devices.common.watchface.adapter.FaceAdapter
import com.xiaomi.wearable.home.devices.common.watchface.adapter.FaceTabAdapter
import com.xiaomi.wearable.home.devices.common.watchface.data.FaceKindData
import com.xiaomi.wearable.home.devices.common.watchface.data.FaceReSycEvent
import com.xiaomi.wearable.home.devices.common.watchface.data.FaceSetEvent
import com.xiaomi.wearable.home.devices.common.watchface.data.StateData
import com.xiaomi.wearable.home.devices.common.watchface.presenter.FaceMarketViewModel
import com.xiaomi.wearable.home.devices.common.watchface.widget.FaceGridSpacing
import com.xiaomi.wearable.home.devices.common.watchface.widget.FaceIcon
import com.xiaomi.wearable.home.devices.common.watchface.widget.MoreRecyclerView
import com.xiaomi.wearable.home.devices.common.watchface.widget.Status
import com.xiaomi.wearable2.R
import kotlinx.android.synthetic.main.fragment_face_list.*

@EventSubscriber
class FaceMarketFragment : StateFragment<FaceMarketViewModel, FaceKindData>() {

    // Created on first use and then reused, so the event refresh, the page observer and the grid
    // all act on one adapter instance.
    private val adapter: FaceAdapter by lazy { FaceAdapter(mActivity, 2) }

    // Returning null makes the base onViewCreated hide mTitleBar.
    override fun getTitleBar(): TitleBar? {
        return null
    }

    override fun setLayoutResourceId(): Int {
        return R.layout.fragment_face_list
    }

    // onDataLoaded runs only after the base observer of viewModel.stateLiveData sees a successful
    // StateData.
    override fun loadData() {
        viewModel.requestFace()
    }

    override fun createViewModel(): FaceMarketViewModel {
        // Scoped to this fragment, so the same view model instance is returned while the fragment
        // lives.
        return ViewModelProvider(this).get(FaceMarketViewModel::class.java)
    }

    override fun onDataLoaded(data: FaceKindData) {
        if (data.hasStyledFaceList()) {
            mRecyclerView.setEnableMore(true)
            val layoutManager = GridLayoutManager(context, 3)
            mRecyclerView.addSpacing(FaceGridSpacing(FaceIcon.iconSpacing, 2, false))
            mRecyclerView.layoutManager = layoutManager
            mRecyclerView.setAdapter(adapter)
            // Reads tabs[0], so the styled branch requires at least one tab or it throws
            // IndexOutOfBoundsException.
            mRecyclerView.setLoadStatus(viewModel.getStatus(data.tabs[0].list.size))
            mRecyclerView.setLoadListener(object : MoreRecyclerView.LoadMoreListener {
                override fun onLoadMore() {
                    viewModel.requestData()
                }
            })
            // The face lists are converted to the flat list the grid shows, and the load status is
            // then recomputed from its size.
            val faceList = FaceKindData.toWatchFaces(data)
            adapter.setFaces(faceList)
            mRecyclerView.setLoadStatus(viewModel.getStatus(faceList.size))
            // Each page result maps to a footer state: an empty page marks loading as DONE, an
            // error marks it FAIL, and any other result sets the status and adds the page.
            viewModel.pageLiveData.observe(this, object : Observer<StateData<List<WatchFace>>> {
                override fun onChanged(listStateData: StateData<List<WatchFace>>?) {
                    if (listStateData!!.isEmpty) {
                        mRecyclerView.setLoadStatus(Status.DONE)
                    } else if (listStateData.isError) {
                        mRecyclerView.setLoadStatus(Status.FAIL)
                    } else {
                        mRecyclerView.setLoadStatus(viewModel.getStatus(faceList.size))
                        // Adds to the faces already shown instead of replacing them.
                        adapter.addFaces(listStateData.data)
                    }
                }
            })
        } else {
            mRecyclerView.setEnableMore(false)
            // The tab adapter receives the data and this fragment, and the grid adapter field
            // stays unused in this branch.
            mRecyclerView.setAdapter(FaceTabAdapter(data, this))
        }
    }

    override fun onMessageEvent(event: MessageEvent?) {
        if (event is FaceReSycEvent || event is FaceSetEvent) {
            // Redraws every item so that the shown faces reflect the event.
            adapter.notifyDataSetChanged()
        }
    }

}
