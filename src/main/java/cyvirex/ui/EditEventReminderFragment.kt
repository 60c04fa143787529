/*
 * A screen for adding or editing one event reminder: it fills the form from the reminder item,
 * edits it through dialogs, and hands it to the presenter on confirm. onAttach picks the item,
 * initView draws its fields, and setListener wires the period and time rows to their dialogs.
 * changePeriodTextByLoop turns the item's loop code into the period row text and also sets
 * periodIndex. periodIndex chooses the selected row in the period dialog and decides whether
 * initCustomWeek reads a custom day list. The weekday flags are copied into a scratch array for
 * the custom dialog and copied back only on confirm.
 */
package cyvirex.ui

import android.content.Context
import android.text.format.DateUtils
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import app.config.mvp.BaseMvpTitleBarFragment
import app.config.mvp.MvpView
import app.bluetooth.connect.DeviceManager
import normezo.device.sync.NormezoWearDevice
import com.xiaomi.common.util.DensityUtils
import com.xiaomi.common.util.PaceFormatter
import com.xiaomi.wearable.app.setting.settingitem.EventReMinderItem
import com.xiaomi.wearable.common.util.RxClickHelper
import com.xiaomi.wearable.common.widget.CommonThirdSetPicker
import com.xiaomi.wearable.common.widget.dialog.MLAlertDialog
import com.xiaomi.wearable.common.widget.set.SetRightArrowView
import com.xiaomi.wearable2.R
import io.reactivex.functions.Consumer
import java.util.Calendar

class EditEventReminderFragment : BaseMvpTitleBarFragment<MvpView<Boolean>, CyviRexEditPresenter>(), MvpView<Boolean> {
    lateinit var deviceModel: NormezoWearDevice
    /**
     * The item being edited; it is always set by onAttach, so every later use dereferences it with
     * !!.
     */
    private var reminderItem: EventReMinderItem? = null
    private var customDialog: MLAlertDialog? = null
    private var timeDialog: MLAlertDialog? = null
    /**
     * Row of the period dialog that matches the current loop (0 once, 1 daily, 2 weekly, 3
     * monthly, 4 yearly, 5 custom); only changePeriodTextByLoop sets it.
     */
    private var periodIndex = 0

    private var pickView: CommonThirdSetPicker? = null
    private var remindTimeHelper: RemindTimeSelectPickHelper? = null
    /**
     * Set by renderData once the presenter reports a result; a true value lets back navigation
     * proceed without the discard prompt.
     */
    private var isSuccess = false
    /**
     * True when no item was passed in; it goes to the presenter so it can tell adding from
     * updating.
     */
    private var addMode = true
    /**
     * Loop codes that mean a single weekday repeated weekly; the time dialog uses them to spot a
     * weekly loop that must follow the chosen date.
     */
    private val weekModeArray = arrayOf(
            "1",
            "2",
            "3",
            "4",
            "5",
            "6",
            "7"
    )
    /**
     * Committed weekday flags, index 0 for day code "1" up to index 6 for "7".
     */
    private val customWeeks = booleanArrayOf(false, false, false, false, false, false, false)
    private var tempCustomWeeks = booleanArrayOf(false, false, false, false, false, false, false)

    private fun showCustomDialog() {
        // Works on a copy so closing the dialog with cancel leaves customWeeks untouched.
        System.arraycopy(customWeeks, 0, tempCustomWeeks, 0, customWeeks.size)
        val dateWeek = resources.getStringArray(R.array.date_week)
        customDialog = MLAlertDialog.Builder(mActivity)
                .setHint(R.string.common_repeat)
                .setMultiChoiceItems(dateWeek, tempCustomWeeks, { _, i, isChecked -> tempCustomWeeks[i] = isChecked })
                .setNegativeButton(R.string.common_confirm) { dialog, _ ->
                    onCustomPositiveClick()
                    dialog.cancel()
                }
                .setPositiveButton(R.string.common_cancel, null)
                .create()
        customDialog!!.show()
    }

    private fun showPeriodDialog() {
        val periodArray = resources.getStringArray(R.array.reminder_period_array)
        // When the loop is custom, the chosen days are appended to the custom row, for example
        // "Custom (Mon, Wed)"-style text built by formatWeekDays.
        if (periodIndex == 5) {
            val customLabel = RemindLoopHelper.formatWeekDays(mActivity, reminderItem!!.loop.split(","))
            periodArray[5] += " ($customLabel)"
        }
        MLAlertDialog.Builder(mActivity)
                .setSingleChoiceItems(periodArray, periodIndex, { dialog, which ->
                    if (which != 5 && which == periodIndex) {
                        dialog.cancel()
                        return@setSingleChoiceItems
                    }
                    when (which) {
                        0 -> {
                            reminderItem!!.loop = "10"
                            changePeriodTextByLoop(reminderItem!!.loop)
                        }
                        1 -> {
                            reminderItem!!.loop = "0"
                            changePeriodTextByLoop(reminderItem!!.loop)
                        }
                        2 -> {
                            // The weekly code is worked out from the item itself by
                            // formatStartWeek, so a weekly loop starts on the weekday of the
                            // current start date.
                            reminderItem!!.loop = RemindLoopHelper.formatStartWeek(reminderItem!!)
                            changePeriodTextByLoop(reminderItem!!.loop)
                        }
                        3 -> {
                            reminderItem!!.loop = "8"
                            changePeriodTextByLoop(reminderItem!!.loop)
                        }
                        4 -> {
                            reminderItem!!.loop = "9"
                            changePeriodTextByLoop(reminderItem!!.loop)
                        }
                        5 -> showCustomDialog()
                    }
                    dialog.cancel()
                }).create().show()
    }

    private fun showRemindTimeDialog() {
        // A view can have only one parent, so the previous picker is detached from its old dialog
        // before it is shown again.
        if (pickView != null) {
            (pickView!!.parent as ViewGroup).removeAllViews()
        }
        // The helper is built once and reused; its listener reads timeDialog, which is reassigned
        // below for each new dialog.
        if (remindTimeHelper == null) {
            remindTimeHelper = RemindTimeSelectPickHelper(
                    mActivity,
                    object : RemindTimeSelectPickHelper.OnRemindTimeSelectListener {
                        override fun onTimeSelected(time: Long) {
                            var remindTime = time
                            // A time already past is pushed forward to its next occurrence under
                            // the current loop, so the preview title shows when the reminder will
                            // really fire.
                            if (System.currentTimeMillis() >= remindTime) {
                                remindTime = RemindLoopHelper.nextRemindTime(reminderItem!!.loop, remindTime)
                            }
                            val dateStr = RemindLoopHelper.formatDateTime(context!!, remindTime, true)
                            timeDialog?.setTitleText(getString(
                                    R.string.reminder_alert_after_time,
                                    dateStr
                            ))
                        }
                    }
            )
        }
        // The opening message shows the next occurrence of the stored start time, before the user
        // moves the picker.
        val nextTime = RemindLoopHelper.nextRemindTime(reminderItem!!.loop, reminderItem!!.startDateLong)
        pickView = remindTimeHelper!!.buildPicker(reminderItem!!.startDateLong)
        val message = resources.getString(
                R.string.reminder_alert_after_time,
                RemindLoopHelper.formatDateTime(context!!, nextTime, true)
        )
        timeDialog = MLAlertDialog.Builder(mActivity)
                .setHint(R.string.common_event_remind)
                .setMessage(message)
                .setCustomViewOnly(pickView)
                .setNegativeButton(R.string.common_confirm) { _, _ ->
                    val time = remindTimeHelper!!.selectedTime
                    // An unchanged time ends here, leaving the loop and both labels as they were.
                    if (time == reminderItem!!.startDateLong) {
                        return@setNegativeButton
                    }
                    reminderItem!!.startDateLong = time
                    updateTimeText()

                    // Once and daily loops do not depend on the date, and custom lists keep their
                    // chosen days; monthly, yearly and weekly labels are derived from the date, so
                    // they are redrawn.
                    if (reminderItem!!.loop != "10" && reminderItem!!.loop != "0" && !reminderItem!!.loop.contains(
                                    ","
                            )
                    ) {
                        if (weekModeArray.contains(reminderItem!!.loop)) {
                            val calendar = Calendar.getInstance()
                            calendar.timeInMillis = reminderItem!!.startDateLong
                            val day = calendar.get(Calendar.DAY_OF_WEEK)
                            // A weekly loop follows the new date: if the new date falls on another
                            // weekday, the code is replaced by that weekday's code.
                            if (day != RemindLoopHelper.toCalendarWeekday(reminderItem!!.loop)) {
                                reminderItem!!.loop = RemindLoopHelper.toWeekCode(day)
                            }
                        }

                        changePeriodTextByLoop(reminderItem!!.loop)
                    }
                }
                .setPositiveButton(R.string.common_cancel, null)
                .create()
        timeDialog!!.show()
    }

    private fun updateTimeText() {
        // Shows an abbreviated month with the date, then the clock time from formatTime.
        val date = DateUtils.formatDateTime(
                context,
                reminderItem!!.startDateLong,
                DateUtils.FORMAT_ABBREV_MONTH or DateUtils.FORMAT_SHOW_DATE
        )
        val clockText = RemindLoopHelper.formatTime(reminderItem!!.startDateLong, true)
        requireView().findViewById<SetRightArrowView>(R.id.editEventTimeView).setRightValue("$date $clockText")
    }

    // loop codes: "10" once, "0" every day, "8" every month, "9" every year,
    // a single day number weekly, a comma separated list of day numbers custom
    private fun changePeriodTextByLoop(loop: String) {
        var value: String
        when (loop) {
            "10" -> {
                value = getString(R.string.reminder_only_one)
                requireView().findViewById<SetRightArrowView>(R.id.editEventPeriodView).setRightValue(value)
                periodIndex = 0
                return
            }
            "0" -> {
                value = getString(R.string.common_every_day)
                requireView().findViewById<SetRightArrowView>(R.id.editEventPeriodView).setRightValue(value)
                periodIndex = 1
                return
            }
            "8" -> {
                // The day of the month comes from the start date, converted from milliseconds to
                // seconds before building a local date.
                value = resources.getString(R.string.common_every_month) + PaceFormatter.formatDayOfMonth(
                        PaceFormatter.toLocalDateFromSeconds(
                                reminderItem!!.startDateLong / 1000
                        )
                )
                requireView().findViewById<SetRightArrowView>(R.id.editEventPeriodView).setRightValue(value)
                periodIndex = 3
                return
            }
            "9" -> {
                value = resources.getString(R.string.common_every_year) + PaceFormatter.formatYear(
                        PaceFormatter.toLocalDateFromSeconds(
                                reminderItem!!.startDateLong / 1000
                        )
                )
                requireView().findViewById<SetRightArrowView>(R.id.editEventPeriodView).setRightValue(value)
                periodIndex = 4
                return
            }
            else -> if (loop.contains(",")) {
                val parts = loop.split(",")
                if (parts.isEmpty()) {
                    showToastMsg(R.string.common_hint_unkonwn_error)
                    return
                }
                value = RemindLoopHelper.formatWeekDays(mActivity, parts)
                periodIndex = 5
            } else {
                // A code that is not a number throws NumberFormatException here. The modulo wraps
                // the highest code onto slot 0 of the weekly array, so "7" reads period[0] and "3"
                // reads period[3].
                val day = Integer.parseInt(loop)
                val period = resources.getStringArray(R.array.common_every_week_array)
                value = period[day % 7]
                periodIndex = 2
            }
        }
        requireView().findViewById<SetRightArrowView>(R.id.editEventPeriodView).setRightValue(value)
    }

    private fun initCustomWeek() {
        // Relies on changePeriodTextByLoop having set periodIndex first, which is why initView
        // calls that one before this.
        if (periodIndex == 5) {
            val parts = reminderItem!!.loop.split(",")
            if (parts.isEmpty()) {
                return
            }
            for (cur in parts) {
                val day = Integer.parseInt(cur)
                // Day codes are 1-based, so "3,5" sets customWeeks[2] and customWeeks[4]; a code
                // outside 1..7 would throw an index error.
                customWeeks[day - 1] = true
            }
        }
    }

    private fun onCustomPositiveClick() {
        val sb = StringBuilder()
        // Commits the scratch flags and builds the day list, for example flags at indices 0 and 2
        // give "1,3,".
        for (i in tempCustomWeeks.indices) {
            customWeeks[i] = tempCustomWeeks[i]
            if (customWeeks[i]) {
                sb.append(i + 1)
                sb.append(",")
            }
        }
        var labels = arrayOf<String>()
        if (sb.isNotEmpty()) {
            // Drops the trailing comma, so "1,3," becomes "1,3".
            sb.deleteCharAt(sb.length - 1)
            labels = sb.toString().split(",").toTypedArray()
        }
        // No day checked falls back to once, and all seven become daily. A single day becomes a
        // plain weekly code, and anything else keeps the comma list.
        if (labels.isEmpty()) {
            reminderItem!!.loop = "10"
        } else if (labels.size == 7) {
            reminderItem!!.loop = "0"
        } else if (labels.size == 1) {
            reminderItem!!.loop = labels[0]

            val calendar = Calendar.getInstance()
            calendar.timeInMillis = reminderItem!!.startDateLong
            // Moves the start date to the chosen weekday within the same calendar week, keeping
            // its clock time, so the date agrees with the weekly code.
            calendar.set(Calendar.DAY_OF_WEEK, RemindLoopHelper.toCalendarWeekday(labels[0]))
            reminderItem!!.startDateLong = calendar.timeInMillis
            updateTimeText()
        } else {
            reminderItem!!.loop = sb.toString()
        }
        changePeriodTextByLoop(reminderItem!!.loop)
    }

    override fun createPresenter() = CyviRexEditPresenter()

    override fun createView(): MvpView<Boolean> = this

    override fun setLayoutResourceId() = R.layout.remind_fragment_event_edit

    override fun initView(view: View?) {
        // The current device is cast to the wear device type; a device of another type would throw
        // ClassCastException here.
        deviceModel = DeviceManager.getInstance().currentDevice as NormezoWearDevice
        titleBar!!.setTitleResource(R.string.reminder_event_add)
        titleBar!!.setRightIconResource(R.drawable.ic_confirm)
        val periodView = requireView().findViewById<SetRightArrowView>(R.id.editEventPeriodView)
        val rightValueView = periodView.rightValueView
        // Caps the period value width at 200dp so long custom day lists do not take over the row.
        rightValueView.maxWidth = DensityUtils.dp2px(200f)

        requireView().findViewById<EditText>(R.id.editEventContentEDT).setText(reminderItem!!.title)
        // Must run before initCustomWeek, which reads the periodIndex set here.
        changePeriodTextByLoop(reminderItem!!.loop)
        initCustomWeek()
        updateTimeText()
    }

    override fun setListener() {
        super.setListener()
        // Debounced clicks keep a quick double tap from stacking two dialogs.
        RxClickHelper.subscribeDebouncedClicks(
                requireView().findViewById<SetRightArrowView>(R.id.editEventPeriodView),
                Consumer { showPeriodDialog() })
        RxClickHelper.subscribeDebouncedClicks(
                requireView().findViewById<SetRightArrowView>(R.id.editEventTimeView),
                Consumer { showRemindTimeDialog() })
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (arguments != null) {
            // An item passed in the arguments switches the screen to edit mode.
            val passedItem = arguments!!.getSerializable("key_param1")
            if (passedItem != null) {
                reminderItem = passedItem as EventReMinderItem
                reminderItem?.op = 1
                addMode = false
            }
        }
        // With no usable argument, a new once-only item is created, starting one minute (60 * 1000
        // ms) from now so it passes the future-time check in onRightImageClick.
        if (reminderItem == null) {
            reminderItem = EventReMinderItem()
            reminderItem?.loop = "10"
            reminderItem?.op = 1
            reminderItem?.startDateLong = System.currentTimeMillis() + 60 * 1000
            addMode = true
        }
    }

    override fun onBackPressed(): Boolean {
        // Returning false lets the default back handling run; true consumes the press while the
        // discard prompt is shown.
        if (isSuccess) {
            return false
        }
        MLAlertDialog.Builder(mActivity)
                .setTitle2(R.string.common_hint_is_discard_change)
                .setNegativeButton(R.string.common_discard) { _, _ -> mActivity.finish() }
                .setPositiveButton(R.string.common_cancel, null)
                .create()
                .show()
        return true
    }

    override fun renderData(success: Boolean) {
        // Called by the presenter with the save result; only a successful save skips the discard
        // prompt on back.
        isSuccess = success
    }

    override fun onRightImageClick() {
        super.onRightImageClick()
        val newTitle = requireView()
                .findViewById<EditText>(R.id.editEventContentEDT)
                .text
                .toString()
                .trim()
        // The title is trimmed first, so a title made only of spaces counts as empty.
        if (newTitle.isEmpty()) {
            showToastMsg(R.string.common_input_is_empty)
            return
        }
        // Only once-only reminders must lie in the future; repeating ones can start in the past
        // and move on to their next occurrence. A start time equal to now is rejected too, since
        // the difference is then zero.
        if (reminderItem!!.loop == "10") {
            if (System.currentTimeMillis() - reminderItem!!.startDateLong >= 0) {
                showToastMsg(R.string.remind_time_bigger_than_now)
                return
            }
        }
        reminderItem!!.title = newTitle
        // The creation time is stamped on every save, so edits refresh it as well.
        reminderItem!!.setCreateDateLong(System.currentTimeMillis())
        presenter.addOrUpdateCyviRex(deviceModel, reminderItem!!, addMode)
    }
}
