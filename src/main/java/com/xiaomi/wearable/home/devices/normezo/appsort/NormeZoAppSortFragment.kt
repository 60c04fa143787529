/*
 * Shows a device's app order as a vertical drag list and sends any new order to the presenter when
 * a drag ends. The presenter calls showAppSortItems, and updateList rebuilds appSortBeans with a
 * divider that puts shown apps above hidden ones. The adapter draws that same list object. During
 * a drag, the ItemTouchHelper callback swaps neighbouring entries in appSortBeans and flips enable
 * when an app crosses the divider. clearView calls saveList when any entry's targetIndex differs
 * from its item's index. deviceModel must be set in onAttach before createPresenter reads it.
 */
package com.xiaomi.wearable.home.devices.normezo.appsort

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.xiaomi.wearable.common.util.LogUtils2
import com.xiaomi.common.util.ToastUtil
import com.xiaomi.wearable.app.setting.settingitem.AppSortItem
import app.config.mvp.MvpFragment as BaseMvpFragment
import app.bluetooth.connect.DeviceManager
import normezo.device.sync.NormezoWearDevice as HuaMiDeviceModel
import com.xiaomi.wearable2.R
import kotlinx.android.synthetic.main.fragment_normezo_appsort.*
import java.util.ArrayList
import java.util.Collections
import java.util.Comparator

class NormeZoAppSortFragment : BaseMvpFragment<AppSortView, NormeZoAppSortPresenter>(),
    AppSortView {

    /**
     * Taken from DeviceManager's current device in onAttach; the cast throws if that device is
     * another type.
     */
    lateinit var deviceModel: HuaMiDeviceModel
    lateinit var mAdapter: NormeZoAppSortAdapter
    /**
     * The adapter and the drag callback share this one list object, so it is only changed in place
     * and never reassigned.
     */
    var appSortBeans: MutableList<NormeZoAppSortBean> = ArrayList()

    private object AppSortIndexComparator : Comparator<AppSortItem> {
        override fun compare(item1: AppSortItem, item2: AppSortItem): Int {
            // Sorts in ascending order of index: for indices 2 and 5 this returns -3, so index 2
            // comes first.
            return item1.index - item2.index
        }
    }

    private val mComparator: Comparator<AppSortItem> = AppSortIndexComparator

    /**
     * Numbers app entries 0, 1, 2… in their current order across both sections and skips the
     * divider, so [A, divider, B] gives A=0 and B=1. The enable flags were already set during the
     * drag.
     */
    private fun saveList() {
        val list = mutableListOf<AppSortItem>()
        var i = 0
        for (data in appSortBeans) {
            // type 1 is an app entry, type 0 the divider between shown and hidden apps
            if (data.type == 1) {
                data.setIndex(i)
                list.add(data.appItem)
                i++
            }
        }
        presenter.setAppSortApp(list)
    }

    /**
     * canDropOver uses this to keep a type-7 item from hovering over a disabled entry.
     */
    private fun isAlwaysShown(item: AppSortItem): Boolean {
        return item.type == 7
    }

    /**
     * onMove will not swap anything onto an item of this type, so such an item keeps its slot.
     */
    private fun isPositionFixed(item: AppSortItem): Boolean {
        return item.type == 18
    }

    override fun getTitleBar(): View {
        return set_toolbar
    }

    override fun initView(view: View?) {
        // isLongPressDragEnabled returns false, so drags only begin through startDrag on this
        // helper; that is why it is handed to the adapter.
        val itemTouchHelper = ItemTouchHelper(mCallback)
        itemTouchHelper.attachToRecyclerView(recyclerview)

        mAdapter = NormeZoAppSortAdapter(appSortBeans, itemTouchHelper)
        val linearLayoutManager = LinearLayoutManager(activity)
        recyclerview.layoutManager = linearLayoutManager
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerview.adapter = mAdapter
    }

    override fun showAppSortItems(list: MutableList<AppSortItem>) {
        updateList(list)
    }

    /**
     * Drag directions are up and down; the swipe flags of 0 turn swiping off, so onSwiped stays
     * empty.
     */
    val mCallback: ItemTouchHelper.Callback = object : ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) {
        override fun isLongPressDragEnabled(): Boolean {
            return false
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        }

        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            // Returning true here leaves the data unchanged; clearView shows the connect toast
            // once the drag ends.
            if (!deviceModel.isConnected()) {
                return true
            }
            val fromPos = viewHolder.adapterPosition
            val toPos = target.adapterPosition
            val to: AppSortItem = appSortBeans[toPos].appItem

            if (isPositionFixed(to)) {
                return true
            }
            // the divider currently sits at the end of the list
            var isToEnd = appSortBeans[appSortBeans.size - 1].type == 0

            // The item moves by adjacent swaps. The targetIndex values are swapped too, so each
            // targetIndex stays at its list position and passes to whichever item lands there. For
            // example, dragging A from 0 to 2 over [A, divider, B] swaps A past the divider, which
            // disables A, and then past B.
            if (fromPos < toPos) {
                for (i in fromPos until toPos) {
                    val from = appSortBeans[i]
                    val to = appSortBeans[i + 1]
                    val index = from.targetIndex
                    from.targetIndex = to.targetIndex
                    to.targetIndex = index
                    if (to.type == 0) {
                        from.appItem.enable = false
                    }

                    Collections.swap(appSortBeans, i, i + 1)
                }
            } else {
                // This is the mirror case: moving up past the divider turns enable back on.
                for (i in fromPos downTo (toPos + 1)) {
                    val from = appSortBeans[i]
                    val to = appSortBeans[i - 1]
                    val index = from.targetIndex
                    from.targetIndex = to.targetIndex
                    to.targetIndex = index
                    if (to.type == 0) {
                        from.appItem.enable = true
                    }

                    Collections.swap(appSortBeans, i, i - 1)
                }
            }

            // If an app is dragged below a divider that was last, the whole list is redrawn;
            // otherwise only the move is animated.
            if (isToEnd && appSortBeans[appSortBeans.size - 1].type != 0) {
                mAdapter.notifyDataSetChanged()
            } else {
                mAdapter.notifyItemMoved(fromPos, toPos)
            }
            return true
        }

        override fun canDropOver(
            recyclerView: RecyclerView,
            current: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            val fromPosition = current.adapterPosition
            val toPosition = target.adapterPosition

            val from = appSortBeans[fromPosition]
            val to = appSortBeans[toPosition]

            if (isAlwaysShown(from.appItem) && !to.appItem.enable) {
                return false
            }

            return true
        }

        // Runs when the drag is released. It saves and redraws only if an item's slot changed.
        // When the device is disconnected, saveList still runs, and the presenter shows its own
        // toast and stops.
        override fun clearView(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder
        ) {
            super.clearView(recyclerView, viewHolder)
            if (!deviceModel.isConnected()) {
                ToastUtil.showShortSafe(R.string.device_please_to_connect)
            }

            if (hasPositionChanged()) {
                LogUtils2.logInfo("appSort:clearView")
                activity!!.runOnUiThread {
                    mAdapter.notifyDataSetChanged()
                }
                saveList()
            }
        }

        // This stops at the first entry whose targetIndex no longer matches its item's stored
        // index.
        private fun hasPositionChanged(): Boolean {
            for (a in appSortBeans) {
                if (a.targetIndex != a.appItem.index) {
                    return true
                }
            }

            return false
        }
    }

    /**
     * The list is rebuilt in place to keep the adapter's reference valid. For example, (A idx2 on,
     * B idx0 off, C idx1 on) becomes [C, A, divider, B]. Empty input leaves only the divider.
     */
    private fun updateList(widgetList: List<AppSortItem>) {
        appSortBeans.clear()

        val enableList: MutableList<AppSortItem> = ArrayList()
        val disableList: MutableList<AppSortItem> = ArrayList()
        for (entry in widgetList) {
            if (entry.enable) {
                enableList.add(entry)
            } else {
                disableList.add(entry)
            }
        }

        Collections.sort(enableList, mComparator)
        Collections.sort(disableList, mComparator)

        for (data in enableList) {
            appSortBeans.add(NormeZoAppSortBean(1, data))
        }

        appSortBeans.add(NormeZoAppSortBean(0))

        for (data in disableList) {
            appSortBeans.add(NormeZoAppSortBean(1, data))
        }
        mAdapter.notifyDataSetChanged()
    }

    override fun loadData() {
        super.loadData()
        presenter.loadData()
    }

    override fun onAttach(context: Context) {
        // This is assigned before super.onAttach because createPresenter passes deviceModel to the
        // presenter.
        var deviceModel = DeviceManager.getInstance().currentDevice
        this.deviceModel = deviceModel as HuaMiDeviceModel
        super.onAttach(context)
    }

    override fun setLayoutResourceId(): Int {
        return R.layout.fragment_normezo_appsort
    }

    override fun createPresenter(): NormeZoAppSortPresenter {
        return NormeZoAppSortPresenter(deviceModel)
    }

    override fun createView(): AppSortView {
        return this
    }

    // The presenter pushes the list through showAppSortItems only.
    override fun renderData(data: Any?) {
    }

}
