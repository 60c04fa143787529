/*
 * Connects a StateViewModel's stateLiveData to a StateLayout. onCreate subscribes, and each
 * StateData update picks the loading, empty, error or content view. On success the fragment,
 * acting as its own Action1, shows content and passes the payload to the subclass's onDataLoaded.
 * Subclasses supply the view model and can hide the title bar through showTitle or getTitleBar.
 */
package com.xiaomi.wearable.home.devices.common.watchface

import android.os.Bundle
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.xiaomi.wearable.common.base.ui.BaseTitleBarFragment
import com.xiaomi.wearable.common.util.LogUtils2
import com.xiaomi.wearable.common.widget.StateLayout
import com.xiaomi.wearable.common.widget.TitleBar
import com.xiaomi.wearable.home.devices.common.watchface.data.StateData
import com.xiaomi.wearable.home.devices.common.watchface.presenter.StateViewModel
import com.xiaomi.wearable2.R
import rx.functions.Action1

abstract class StateFragment<VM : StateViewModel<DATA>, DATA> :
    BaseTitleBarFragment(), Action1<DATA> {

    /**
     * Null until onViewCreated. Every state call uses ?., so updates that arrive earlier skip the
     * view switch.
     */
    @JvmField
    protected var stateLayout: StateLayout? = null
    protected val viewModel: VM by lazy { createViewModel() }

    override fun initView(view: View) {

    }

    override fun getTitleBar(): TitleBar? {
        return if (showTitle()) mTitleBar else null
    }

    open fun showTitle(): Boolean {
        return true
    }

    private fun showLoadingView() {
        stateLayout?.showLoadingView()
    }

    protected open fun showNoNet() {
        stateLayout?.showNoNetView()
    }

    /**
     * A null update or an error goes to showError, with a null update passing -11. For other
     * updates, loading wins over empty and empty over success, and an update with none of these
     * flags changes nothing.
     */
    private fun observeData(data: LiveData<StateData<DATA>>?, action: Action1<DATA>) {
        data?.observe(this, object : Observer<StateData<DATA>> {
            override fun onChanged(it: StateData<DATA>?) {
                when {
                    it != null && !it.isError -> {
                        if (it.isLoading) {
                            showLoadingView()
                        } else if (it.isEmpty) {
                            showEmpty()
                        } else if (it.isSuccess) {
                            action.call(it.data)
                        }
                    }
                    else -> showError(it?.errorCode ?: -11)
                }
            }
        })
    }

    protected open fun showEmpty() {
        stateLayout?.showEmptyView()
    }

    override fun call(t: DATA) {
        // Shows the content view before the subclass fills it, so onDataLoaded runs with content
        // visible.
        stateLayout?.showContentView()
        onDataLoaded(t)
    }

    abstract fun onDataLoaded(data: DATA)
    abstract fun createViewModel(): VM

    protected open fun showError(code: Int) {
        LogUtils2.logInfo("StateFragment", "onError: code = $code")
        // With no stateLayout the code is only logged and no view changes.
        stateLayout?.run {
            // this error code switches to the no-network state
            if (code == 22223) {
                showNoNet()
            } else {
                showErrorView()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The observer is bound to the fragment lifecycle, so updates are delivered only while the
        // fragment is at least started.
        observeData(viewModel.stateLiveData, this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // If the layout has no R.id.state_view, findViewById returns null and all state switches
        // do nothing.
        stateLayout = view.findViewById(R.id.state_view)
        super.onViewCreated(view, savedInstanceState)
        // Hides the title bar whenever showTitle is false or a subclass overrides getTitleBar to
        // return null.
        if (getTitleBar() == null) {
            mTitleBar.visibility = View.GONE
        }
    }
}
