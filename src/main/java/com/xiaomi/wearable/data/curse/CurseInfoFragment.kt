/*
 * Shows a menstrual-cycle screen with a paged date calendar, a description and symptom panel for
 * the selected day, a start/end action button and a summary of the history period. The selected
 * day lives in curDate. Bundle arguments, new intents, page swipes and adapter date picks all end
 * in onDateSelected, which refreshes the adapter, the date label, the description, the action
 * button and the symptoms. records holds one CurseRecord per day, delivered by the adapter's
 * listLiveData, so each reader checks that it has been set. Period edits go through
 * CurseEditViewModel, and its sync state feeds CurseSyncObserver, which posts CurseConfigChange;
 * onMessageEvent receives that event on the main thread and reloads the history.
 */
package com.xiaomi.wearable.data.curse

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.appbar.AppBarLayout
import com.xiaomi.common.util.PaceFormatter
import com.xiaomi.common.util.ToastUtil
import com.xiaomi.wearable.common.base.ui.BaseFragment
import com.xiaomi.wearable.common.event.EventSubscriber
import com.xiaomi.wearable.common.event.MessageEvent
import com.xiaomi.wearable.common.util.LogUtils2
import com.xiaomi.wearable.common.util.RxClickHelper
import com.xiaomi.wearable.common.util.SessionManager
import com.xiaomi.wearable.common.util.gone
import com.xiaomi.wearable.common.util.invisible
import com.xiaomi.wearable.common.util.visible
import com.xiaomi.wearable.common.util.getMills
import com.xiaomi.wearable.data.curse.adapter.CalendarPagerAdapter
import com.xiaomi.wearable.data.curse.data.CurseConfigChange
import com.xiaomi.wearable.data.curse.data.CurseManager
import com.xiaomi.wearable.data.curse.data.CurseRecord
import com.xiaomi.wearable.data.curse.data.getDayStart
import com.xiaomi.wearable.data.curse.data.getRangeText
import com.xiaomi.wearable.data.curse.data.isFuture
import com.xiaomi.wearable.data.curse.data.isPredictEnable
import com.xiaomi.wearable.data.curse.view.CurseSymptomHolder
import com.xiaomi.wearable.data.curse.view.RecordItem
import com.xiaomi.wearable.data.curse.vm.CurseEditViewModel
import com.xiaomi.wearable.data.curse.vm.CurseInfoViewModel
import com.xiaomi.wearable.data.sportbasic.calendar.CalendarActivity
import com.xiaomi.wearable.data.view.DataTitleBarView
import com.xiaomi.wearable.data.view.TitleBarAlphaView
import com.xiaomi.wearable.home.widget.CardStyleSetView
import com.xiaomi.wearable2.R
import io.reactivex.functions.Consumer
import kotlin.math.abs
import app.bluetooth.connect.DeviceManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.joda.time.LocalDate

@EventSubscriber
class CurseInfoFragment : BaseFragment(), View.OnClickListener {
    /**
     * Starts at the start of today. initParamsFromBundle may replace it before any view is filled,
     * and pager callbacks reassign it later.
     */
    private var curDate = LocalDate(System.currentTimeMillis().getDayStart())
    /**
     * Indexed with curDate.dayOfMonth − 1, so the list is read as starting on day 1 of curDate's
     * month: the 15th reads index 14.
     */
    private lateinit var records: List<CurseRecord>
    /**
     * Read from the arguments with a default of 0, and handed back unchanged when the calendar is
     * opened.
     */
    private var extendValue = 0


    /**
     * Lazy because requireContext only works once the fragment is attached; it is first used in
     * setupDatePager.
     */
    private val adapter by lazy { CalendarPagerAdapter(requireContext()) }

    /**
     * ViewModelProvider(this) scopes both view models to this fragment, so they survive view
     * recreation but not removal of the fragment.
     */
    private val editModel by lazy {
        ViewModelProvider(this).get(CurseEditViewModel::class.java)
    }

    private val viewModel by lazy {
        ViewModelProvider(this).get(CurseInfoViewModel::class.java)
    }

    // Looks up a view inside this fragment's layout
    private fun <T : View> findViewById(id: Int): T = requireView().findViewById(id)

    /**
     * Registers the observer first, then calls load through also, so the first state is already
     * observed. Text cases: no period shows the empty text; an end time in the future shows "to
     * now" from the start; otherwise the date range plus the day count, e.g. 5 days picks the
     * plural form for 5.
     */
    @SuppressLint("SetTextI18n")
    private fun initHistory() = viewModel.state.observe(this) { ui: CurseInfoViewModel.UiState ->
        val historyPeriod = ui.period
        // A missing period becomes 0 days from time 0, and the three RecordItems receive that.
        val days = historyPeriod?.periodDays ?: 0
        val startTime = historyPeriod?.menstrualPeriodStart ?: 0L
        findViewById<RecordItem>(R.id.hisHurtView).setData(startTime, days, ui.symptoms ?: emptyList(), historyPeriod?.periodId)
        findViewById<RecordItem>(R.id.hisBloodView).setData(startTime, days, ui.symptoms ?: emptyList(), historyPeriod?.periodId)
        findViewById<RecordItem>(R.id.hisMotionView).setData(startTime, days, ui.symptoms ?: emptyList(), historyPeriod?.periodId)
        findViewById<TextView>(R.id.historyView).text = when {
            historyPeriod == null -> getString(R.string.curse_recent_empty)
            isFuture(historyPeriod.menstrualEndTime) -> getString(R.string.curse_to_now, PaceFormatter.formatDateFullOfEpoch(historyPeriod.menstrualPeriodStart))
            else -> getRangeText(startTime, historyPeriod.menstrualEndTime) + resources.getQuantityString(R.plurals.curse_days_bracket, days, days)
        }
    }.also { viewModel.load() }

    private fun setActionView() {
        // Hides the button until the adapter has delivered a non-empty day list.
        if (!::records.isInitialized || records.isEmpty()) {
            findViewById<TextView>(R.id.actionView).gone()
            return
        }
        val r = records[curDate.dayOfMonth - 1]
        LogUtils2.logInfo(TAG, "setActionView: r = $r")
        // Days after today never offer an action.
        if (r.time > System.currentTimeMillis().getDayStart()) {
            findViewById<TextView>(R.id.actionView).gone()
            return
        }

        when {
            // A day outside any period offers to start one.
            !r.hasIndex -> {
                findViewById<TextView>(R.id.actionView).visible()
                findViewById<TextView>(R.id.actionView).setText(R.string.curse_action_start)
            }
            // Inside a period, every day but the last offers to end it there; on day 3 of 5 the
            // end action shows, on day 5 of 5 it is hidden.
            r.inIndex != r.inDays -> {
                findViewById<TextView>(R.id.actionView).visible()
                findViewById<TextView>(R.id.actionView).setText(R.string.curse_action_end)
            }
            else -> findViewById<TextView>(R.id.actionView).gone()
        }
    }

    private fun showSymptom() {
        if (!::records.isInitialized || records.isEmpty()) {
            return
        }
        // Same dayOfMonth − 1 indexing as setActionView; the empty check above prevents reading an
        // empty list.
        val r = records[curDate.dayOfMonth - 1]
        findViewById<CurseSymptomHolder>(R.id.symptomView).setSymptom(r)
    }

    private fun setViewPagerCurrentItem() {
        // The pager position is todayPos shifted by the day distance that
        // PaceFormatter.daysBetween reports between curDate and the adapter's today.
        val i = PaceFormatter.daysBetween(curDate, adapter.todayDate)
        findViewById<ViewPager2>(R.id.datePager).setCurrentItem(adapter.todayPos - i, false)
    }

    private fun showDesc(r: CurseRecord) {
        findViewById<TextView>(R.id.descView).text = CurseManager.getDesc(r.time, r.inIndex, r.inDays)
    }

    private fun initParamsFromBundle(bundle: Bundle?) {
        if (bundle == null) {
            return
        }
        // A calendar result takes priority over "local_date". If the chosen key holds no date, the
        // return leaves both curDate and extendValue unchanged.
        curDate = if (bundle.getBoolean("calendar", false)) {
            val date = bundle.getSerializable("calendar_date") as LocalDate?
            // The calendar result is consumed only once
            bundle.remove("calendar")
            bundle.remove("calendar_date")
            date ?: return
        } else {
            (bundle.getSerializable("local_date") as LocalDate?) ?: return
        }

        // getInt yields 0 when the key is absent.
        extendValue = bundle.getInt("data_extend_value")
    }

    /**
     * Does not change curDate; each caller assigns it first. Without records, the description
     * comes from the date alone rather than from the day's record.
     */
    private fun onDateSelected(date: LocalDate) {
        adapter.updateSelectDate(date)
        adapter.dateLiveData.value = date
        adapter.selectDate = date
        adapter.selectedDay = date.dayOfMonth
        if (!::records.isInitialized || records.isEmpty()) {
            findViewById<TextView>(R.id.descView).text = CurseManager.getDesc(date.getMills())
        } else showDesc(records[date.dayOfMonth - 1])
        setDateLabel(date)
        setActionView()
        showSymptom()
    }

    private fun setDateLabel(date: LocalDate) {
        // The label reads "today" only for the current day; any other day gets month, day and
        // weekday.
        val dateText = if (PaceFormatter.isSameDay(LocalDate.now(), date)) {
            resources.getString(R.string.curse_today)
        } else {
            PaceFormatter.formatMonthDayWeek(date)
        }
        findViewById<TextView>(R.id.dateTv).text = dateText
    }

    private fun initDate(date: LocalDate) {
        setDateLabel(date)
        showTitle(date)
    }

    override fun setLayoutResourceId(): Int {
        return R.layout.fragment_curse_info
    }

    /**
     * The arguments must be parsed first, because the title, the pager position and onDateSelected
     * below all read curDate.
     */
    override fun initView(view: View) {
        initParamsFromBundle(arguments)
        setStatusBarFontBlack(false)
        setStatusBarColor(R.color.curse_color)
        findViewById<CardStyleSetView>(R.id.adjustView).setOnClickListener(this)
        findViewById<CardStyleSetView>(R.id.noticeView).setOnClickListener(this)
        findViewById<TextView>(R.id.historyLabel).setOnClickListener(this)
        findViewById<TextView>(R.id.historyView).setOnClickListener(this)
        // The action button uses debounced clicks instead of onClick, which limits repeated add,
        // update or delete requests from fast taps.
        RxClickHelper.subscribeDebouncedClicks(findViewById<TextView>(R.id.actionView), Consumer<Any> { action() })
        findViewById<TextView>(R.id.tipView).setOnClickListener(this)
        val curseSetting = CurseManager.setting

        // Without prediction the prediction-related signs and the tip are hidden
        if (curseSetting != null && !curseSetting.isPredictEnable()) {
            findViewById<CurseSignView>(R.id.ovulateSign).invisible()
            findViewById<CurseSignView>(R.id.dangerSign).invisible()
            findViewById<CurseSignView>(R.id.predictSign).invisible()
            findViewById<TextView>(R.id.tipView).gone()
        }

        findViewById<DataTitleBarView>(R.id.dataTitleBar).apply {
            setBackgroundResource(R.color.curse_color)
            refresh()
            showTitle(curDate)
            setOnTitleBarClickListener(object : DataTitleBarView.TitleBarClickListener {
                override fun onTodayClick() {
                }

                override fun onBackClick() {
                    activity?.finish()
                }

                // Passes curDate under "local_date", the key initParamsFromBundle reads in its
                // non-calendar branch, together with this class name and extendValue.
                override fun onCalendarClick() {
                    val bundle = Bundle()
                    bundle.putString("intentFragment", this@CurseInfoFragment::class.java.name)
                    bundle.putInt("position", 2)
                    bundle.putSerializable("local_date", curDate)
                    bundle.putInt("data_extend_value", extendValue)
                    SessionManager.getInstance().launchActivity(mActivity, CalendarActivity::class.java, bundle)
                }

            })
            setTransparent(false)
        }

        findViewById<AppBarLayout>(R.id.barLayout).addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            // Fade the toolbar in while the header collapses
            var titlePercent = abs(verticalOffset * 1.5f) / appBarLayout.totalScrollRange
            // Above 1 only the alpha is clamped, and visibility stays as last set. At exactly 1
            // (offset −200) the else branch still makes the toolbar visible.
            if (titlePercent > 1) {
                titlePercent = 1f
            } else {
                findViewById<Toolbar>(R.id.toolbar).visibility = if (titlePercent < 0.1f) View.GONE else View.VISIBLE
            }
            findViewById<Toolbar>(R.id.toolbar).alpha = titlePercent
            findViewById<View>(R.id.bgView).alpha = 1 - titlePercent
        })

        // The pager and its observers must exist before onDateSelected pushes the initial date
        // into the adapter.
        setupDatePager()
        initHistory()

        onDateSelected(curDate)
    }

    private fun showTitle(date: LocalDate) {
        findViewById<DataTitleBarView>(R.id.dataTitleBar).apply {
            setTitle(PaceFormatter.formatMonthName(date))
            setDesc(PaceFormatter.formatYearOnly(date))
        }
        findViewById<TitleBarAlphaView>(R.id.titleAlpha).setTitle(getString(R.string.data_type_curse), PaceFormatter.formatDateFull(date))
    }

    /**
     * Settings and notification pages need a connected device; without one a toast shows and
     * nothing opens. Unknown ids are ignored.
     */
    override fun onClick(v: View) {
        val page = when (v.id) {
            R.id.adjustView -> if (!DeviceManager.getInstance().hasConnectedDevice()) {
                ToastUtil.showShortResource(R.string.device_please_to_connect)
                return
            } else CurseSetFragment::class.java
            R.id.noticeView -> if (!DeviceManager.getInstance().hasConnectedDevice()) {
                ToastUtil.showShortResource(R.string.device_please_to_connect)
                return
            } else CurseNotifyFragment::class.java
            R.id.historyLabel, R.id.historyView -> CurseRecordListFragment::class.java
            R.id.tipView -> UnderstandCurseFragment::class.java
            else -> return
        }
        gotoPage(page, null)
    }

    private fun action() {
        // Runs through the debounced click; nothing happens before the day list arrives.
        if (!::records.isInitialized) {
            return
        }
        val r = records[curDate.dayOfMonth - 1]
        LogUtils2.logInfo(TAG, "onClick: action = ${findViewById<TextView>(R.id.actionView).text}; curdate = $curDate")
        if (r.hasIndex) {
            // The selected day lies inside a period: end it here or delete it when it is the first day
            val startDay = (r.time - (r.inIndex - 1) * 86400000L).getDayStart()
            val endDay = r.time.getDayStart()
            LogUtils2.logInfo(TAG, "onClick: update record = $r start = $startDay; end = $endDay ")
            // On the first day of a period, the whole record is deleted instead of being shortened
            // to zero days.
            if (r.isIndexOne) {
                editModel.deleteRecord(r.periodId)
            } else {
                editModel.updateRecord(r.periodId, startDay, endDay, 1, r.cycle)
            }
        } else {
            val one = r.time.getDayStart()
            // A new period spans CurseManager.inDays days including the start. With 5 days
            // the end is 4 × 86400000 ms after the start.
            val two = one + (CurseManager.inDays - 1) * 86400000L
            // The configured interval is passed as the cycle length for the new record.
            editModel.addRecord(one, two, 1, CurseManager.interval)
            LogUtils2.logInfo(TAG, "onClick add: start = ${LocalDate(one)}; end = ${LocalDate(two)}")
        }
    }

    private fun setupDatePager() {
        // The adapter is attached and seeded with curDate before the position is set, so todayPos
        // and todayDate refer to this adapter.
        findViewById<ViewPager2>(R.id.datePager).adapter = adapter
        adapter.updateSelectDate(curDate)
        adapter.dateLiveData.value = curDate
        setViewPagerCurrentItem()
        findViewById<TextView>(R.id.descView).text = CurseManager.getDesc(curDate.getMills())
        findViewById<ViewPager2>(R.id.datePager).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                LogUtils2.logInfo(TAG, "CurseDateFragment: ")
                // Swiping updates curDate and the title. Other paths refresh the title through
                // showTitle or initDate themselves.
                curDate = adapter.getDateByPosition(position)
                onDateSelected(curDate)
                showTitle(curDate)
            }

        })
        // A record emitted by the adapter moves the selection to that record's day.
        adapter.dataLiveData.observe(this) {
            val date = LocalDate(it.time)
            curDate = date
            onDateSelected(curDate)
        }
        // The default description is set before titleLiveData is observed, so later adapter titles
        // override it.
        findViewById<TextView>(R.id.descView).text = CurseManager.getDesc(curDate.getMills())
        adapter.titleLiveData.observe(this) {
            findViewById<TextView>(R.id.descView).text = it
        }
        // Each new day list refreshes the description, action and symptoms for the unchanged
        // curDate.
        adapter.listLiveData.observe(this) {
            LogUtils2.logInfo(TAG, "recordsOb change: data = $it")
            records = it
            if (it.isNotEmpty()) showDesc(it[curDate.dayOfMonth - 1])
            setActionView()
            showSymptom()
            // The symptom view is limited to the time span between the first and last day of the
            // list.
            it?.takeIf { l -> l.isNotEmpty() }?.also { findViewById<CurseSymptomHolder>(R.id.symptomView).setRange(it.first().time, it.last().time) }
        }
        // A successful sync stores the time and posts CurseConfigChange, which returns here
        // through onMessageEvent.
        editModel.syncState.observe(this, CurseSyncObserver.Instance)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Runs on the main thread, so views can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onMessageEvent(messageEvent: MessageEvent?) {
        messageEvent?.run {
            if (this is CurseConfigChange) {
                // Only configuration changes trigger a reload; other events are ignored.
                viewModel.load().also {
                    LogUtils2.logInfo(TAG, "onMessageEvent: ")
                }
            }
        }
    }

    /**
     * Re-reads the bundle, e.g. a calendar result carrying the "calendar" flag, then repositions
     * the pager. If the position changes, the page callback also runs onDateSelected.
     */
    override fun onNewIntent(bundle: Bundle?) {
        super.onNewIntent(bundle)
        initParamsFromBundle(bundle)
        showTitle(curDate)
        setViewPagerCurrentItem()
        onDateSelected(curDate)
    }

    companion object {
        private const val TAG = "CurseInfoFragment"
    }
}
