/*
 * Shows the current wearable's event reminders in a list and lets the user add one, enter an edit
 * mode, select rows and delete them. initView creates the adapter and reads the device, and
 * loadData then passes that device to the presenter. renderData and showSyncResult are the
 * view-side entry points, and an EditMinderEvent also re-renders from the device's syncHelper.
 * While the fragment is visible, a Timer re-applies the adapter's reminders every 10 seconds and
 * hands the model back to the adapter on the UI thread.
 */
package cyvirex.ui

import android.content.DialogInterface
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.xiaomi.common.util.DensityUtils
import com.xiaomi.wearable.app.setting.settingitem.EventReMinderItem
import com.xiaomi.wearable.common.event.EditMinderEvent
import com.xiaomi.wearable.common.event.EventSubscriber
import com.xiaomi.wearable.common.event.MessageEvent
import com.xiaomi.wearable.common.util.RxClickHelper
import com.xiaomi.wearable.common.widget.dialog.MLAlertDialog
import com.xiaomi.wearable2.R
import io.reactivex.functions.Consumer
import java.util.Timer
import java.util.TimerTask
import app.config.IdRes.ViewIds
import app.config.mvp.BaseMvpTitleBarFragment
import app.bluetooth.connect.DeviceManager
import normezo.device.sync.NormezoWearDevice

/**
 * The fragment is its own view: createView returns this, so the presenter's view calls land on the
 * overrides below.
 */
@EventSubscriber
class CyviRexFragment : BaseMvpTitleBarFragment<CyviRexView, CyviRexPresenter>(),
        CyviRexView {
    /**
     * Assigned in initView by casting the current device, which throws if that device is null or
     * of another type.
     */
    lateinit var deviceModel: NormezoWearDevice
    /**
     * Mirrors the adapter's edit mode. display sets it, and onBackPressed reads it to decide
     * between leaving edit mode and finishing.
     */
    private var editMode: Boolean = false
    /**
     * Stays null until the first display(true) builds it. The selection listener dereferences it
     * with !!, so selections are expected only once edit mode has been shown.
     */
    private var rightCheck: Button? = null
    private lateinit var cyviRexAdapter: CyviRexAdapter
    /**
     * Limit checked by the add button, replaced in renderData with the model's maxNum.
     */
    private var supportMaxCount = 50
    /**
     * A cancelled TimerTask cannot be scheduled again, so stopTimer clears both fields and
     * startTimer builds fresh ones.
     */
    private var timerTask: TimerTask? = null
    private var timer: Timer? = null

    override fun createPresenter(): CyviRexPresenter {
        return CyviRexPresenter()
    }

    override fun createView(): CyviRexView {
        return this
    }

    /**
     * A null model throws, and so does a null maxNum. A null or empty item list shows the empty
     * placeholder, hides the list and disables the edit action. Otherwise the reverse applies.
     */
    override fun renderData(minderModel: CyviRexModel?) {
        if (minderModel == null) {
            throw NullPointerException()
        }
        val mMinderItems = minderModel.allItems
        supportMaxCount = minderModel.maxNum!!
        if (mMinderItems == null || mMinderItems.size <= 0) {
            requireView().findViewById<LinearLayout>(ViewIds.eventReminderEmptyLinear).visibility =
                    View.VISIBLE
            requireView().findViewById<RecyclerView>(ViewIds.eventReminderRecycleView).visibility =
                    View.GONE
            requireView().findViewById<TextView>(ViewIds.eventReminderEditView).isEnabled = false
        } else {
            requireView().findViewById<LinearLayout>(ViewIds.eventReminderEmptyLinear).visibility =
                    View.GONE
            requireView().findViewById<RecyclerView>(ViewIds.eventReminderRecycleView).visibility =
                    View.VISIBLE
            requireView().findViewById<TextView>(ViewIds.eventReminderEditView).isEnabled = true
        }
        // The adapter is given the model in both branches, including an empty one.
        cyviRexAdapter.minderModel = minderModel
    }

    /**
     * Only a successful result leaves edit mode and re-renders. On false, edit mode and the
     * current selection stay as they are.
     */
    override fun showSyncResult(result: Boolean) {
        if (result) {
            cyviRexAdapter.editMode = false
            display(false)
            renderData(deviceModel.syncHelper)
        }
    }

    override fun initView(view: View?) {
        super.setTitle(R.string.common_event_remind)
        cyviRexAdapter = CyviRexAdapter(mActivity)
        deviceModel = DeviceManager.getInstance().currentDevice as NormezoWearDevice

        val layoutManager = LinearLayoutManager(requireContext())
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        requireView().findViewById<RecyclerView>(ViewIds.eventReminderRecycleView).layoutManager = layoutManager
        // This must run before loadData, setListener or renderData, which all touch the lateinit
        // adapter or device.
        requireView().findViewById<RecyclerView>(ViewIds.eventReminderRecycleView).adapter = cyviRexAdapter
    }

    override fun loadData() {
        super.loadData()
        presenter.getDatas(deviceModel)
    }

    override fun setLayoutResourceId(): Int {
        return R.layout.remind_fragment_event

    }


    /**
     * For edit mode, it swaps the edit row for the delete action, syncs the select-all button with
     * the selection (for example, 3 selected of 3 rows turns it on) and installs the cancel icon
     * and the select-all button.
     */
    fun display(isEditMode: Boolean) {
        this.editMode = isEditMode
        if (isEditMode) {
            requireView().findViewById<LinearLayout>(ViewIds.cyviRexEditLinear).visibility = View.GONE
            requireView().findViewById<TextView>(ViewIds.eventReminderDeleteView).visibility = View.VISIBLE
            // On the first entry the button does not exist yet, so the sync is skipped and
            // buildSelectCheckBox creates it unselected.
            if (rightCheck != null) {
                rightCheck?.isSelected =
                        cyviRexAdapter.selectItemList.size == cyviRexAdapter.itemCount
            }
            titleBar!!.setTitle(resources
                    .getQuantityString(R.plurals.common_selected_num, 1, 1))
            // The cancel icon routes through onBackPressed, which leaves edit mode instead of
            // closing the screen.
            titleBar!!.setLeftIconResource(R.drawable.ic_cancel_left_toolbar)
                    .setCustomRightView(buildSelectCheckBox())
                    .setOnLeftIconClickListener { onBackPressed() }
        } else {
            titleBar!!.setTitle(getString(R.string.common_event_remind)).hideCustomRightView()
            requireView().findViewById<LinearLayout>(ViewIds.cyviRexEditLinear).visibility = View.VISIBLE
            requireView().findViewById<TextView>(ViewIds.eventReminderDeleteView).visibility = View.GONE
            titleBar!!.setLeftIconResource(R.drawable.back_page_icon)
        }
    }

    /**
     * Back is always consumed: in edit mode it only restores the normal view, and otherwise it
     * finishes the activity.
     */
    override fun onBackPressed(): Boolean {
        if (editMode) {
            cyviRexAdapter.editMode = false
            display(false)
        } else {
            mActivity.finish();
        }
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onInvisible() {
        super.onInvisible()
        stopTimer()
    }

    /**
     * Other events go only to the base class.
     */
    override fun onMessageEvent(event: MessageEvent) {
        super.onMessageEvent(event)
        if (event is EditMinderEvent) {
            renderData(deviceModel.syncHelper)
        }
    }

    /**
     * Paired with onInvisible, so the refresh timer runs only while the fragment is visible.
     */
    override fun onVisible() {
        super.onVisible()
        startTimer()
    }

    override fun setListener() {
        super.setListener()
        // Adding opens the editor page with no arguments while below the limit. For example, with
        // 50 rows and a limit of 50 it shows the plural "max" toast formatted with 50 instead.
        RxClickHelper.subscribeDebouncedClicks(
                requireView().findViewById<TextView>(ViewIds.eventReminderAddView),
                Consumer<Any> { o -> if (cyviRexAdapter.getItemCount() < supportMaxCount) {
                    gotoPage(EditEventReminderFragment::class.java, null)
                } else {
                    showToastMsg(
                        resources
                            .getQuantityString(
                                R.plurals.event_minder_add_max_expression,
                                supportMaxCount, supportMaxCount
                            )
                    )
                } }
        )
        RxClickHelper.subscribeDebouncedClicks(
                requireView().findViewById(ViewIds.eventReminderEditView),
                Consumer<Any> { o -> cyviRexAdapter.editMode = true; display(true) })
        // With nothing selected it shows a toast. Otherwise it asks for confirmation, where the
        // delete action sits on the negative button and cancel on the positive one with no
        // listener.
        RxClickHelper.subscribeDebouncedClicks(
                requireView().findViewById(ViewIds.eventReminderDeleteView),
                Consumer<Any> { o ->
                    if (cyviRexAdapter.selectItemList.isEmpty()) {
                        showToastMsg(R.string.common_not_selected)
                    } else {
                        MLAlertDialog.Builder(mActivity).setHint(R.string.reminder_delete)
                                .setTitle2(R.string.remind_is_sure_delete)
                                .setPositiveButton(R.string.common_cancel, null)
                                .setNegativeButton(R.string.common_delete,
                                        DialogInterface.OnClickListener { _, _ ->
                                            presenter.deleteEventMinders(deviceModel, cyviRexAdapter.selectItemList)
                                        }).create().show()
                    }
                })
        // This keeps the title and the select-all state in step with the selection. All rows
        // selected turns the button on, zero shows the "please select" title, and a partial
        // selection, such as 2 of 5, formats the plural with 2 and turns the button off.
        cyviRexAdapter.setOnItemSelectListener(object : CyviRexAdapter.OnItemSelectListener {
            override fun onItemSelected(mindItemList: List<EventReMinderItem>) {
                if (mindItemList.size == cyviRexAdapter.getItemCount()) {
                    titleBar!!.setTitle(
                            resources.getQuantityString(R.plurals.common_selected_num, mindItemList.size, mindItemList.size)
                    )
                    rightCheck!!.isSelected = true
                } else {
                    if (mindItemList.size == 0) {
                        titleBar!!.setTitle(getString(R.string.remind_please_select))
                    } else {
                        titleBar!!.setTitle(
                                resources.getQuantityString(R.plurals.common_selected_num, mindItemList.size, mindItemList.size)
                        )
                    }
                    rightCheck!!.isSelected = false
                }
            }
        })


    }

    /**
     * Built once and reused on later edit-mode entries. It is a 20dp square, centered, with no
     * text, and its clicks toggle select-all.
     */
    private fun buildSelectCheckBox(): Button {
        if (rightCheck == null) {
            rightCheck = Button(context)
            val dp20: Int = DensityUtils.dp2px(20f)
            val layoutParams = FrameLayout.LayoutParams(dp20, dp20, Gravity.CENTER)
            rightCheck?.setLayoutParams(layoutParams)
            rightCheck?.setBackground(
                    rightCheck?.resources?.getDrawable(R.drawable.selector_choose))
            rightCheck?.text = ""
            rightCheck?.gravity = Gravity.CENTER
            RxClickHelper.subscribeDebouncedClicks(rightCheck, Consumer<Any> { onAllButtonClick() })
        }
        return rightCheck!!
    }

    /**
     * Toggles select-all from the button's own selected state, updating the adapter and title to
     * match.
     */
    private fun onAllButtonClick() {
        if (rightCheck!!.isSelected) {
            rightCheck!!.isSelected = false
            cyviRexAdapter.setSelectAll(false)
            titleBar!!.setTitle(getString(R.string.remind_please_select))
        } else {
            rightCheck!!.isSelected = true
            cyviRexAdapter.setSelectAll(true)
            titleBar!!.setTitle(
                    resources.getQuantityString(R.plurals.common_selected_num, cyviRexAdapter.itemCount, cyviRexAdapter.itemCount)
            )
        }
    }

    // Re-checks the minders every 10 seconds while the fragment is visible.
    private fun startTimer() {
        // The first run comes 10 seconds after start, then it repeats at a fixed rate on the
        // Timer's background thread.
        if (timerTask == null) {
            timerTask = object : TimerTask() {
                override fun run() {
                    checkEventMinders()
                }
            }
        }
        // The null check keeps repeated onVisible calls from scheduling a second timer.
        if (timer == null) {
            timer = Timer()
            timer!!.scheduleAtFixedRate(
                    timerTask, 10000L, 10000L)
        }
    }

    /**
     * It cancels the task and the timer, then purges and nulls them so the next startTimer builds
     * fresh ones.
     */
    private fun stopTimer() {
        if (timerTask != null) {
            timerTask!!.cancel()
            timerTask = null
        }
        if (timer != null) {
            timer!!.cancel()
            timer!!.purge()
            timer = null
        }
    }

    /**
     * This runs on the Timer thread. It does nothing when the list is empty or the adapter has no
     * model.
     */
    private fun checkEventMinders() {
        if (cyviRexAdapter.itemCount > 0) {
            val minderModel = cyviRexAdapter.minderModel
            if (minderModel != null) {
                minderModel.setReminders(minderModel.allItems)
                // The adapter is re-assigned on the UI thread because the adapter backs the
                // visible RecyclerView.
                mActivity.runOnUiThread { cyviRexAdapter.minderModel = minderModel }
            }
        }
    }
}
