/*
 * Shows the watch-face screen as a pager whose first page is always meFragment, with a market page
 * added second when the current device reports a market or isNormeZo. A radio group mirrors the
 * pager in that case. Edit mode is driven from here: setEditMode changes the title bar's icons and
 * title, clears the select-all icon and passes the flag on to meFragment, while onCheckChanged
 * recounts the selection from meFragment's adapter. Back presses and page swipes leave edit mode
 * before anything else happens. The device and its flags are read once, when the fragment object
 * is built.
 */
package com.xiaomi.wearable.home.devices.common.watchface

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.xiaomi.wearable.common.base.ui.BaseTitleBarFragment
import app.bluetooth.connect.DeviceManager
import com.xiaomi.wearable.common.util.LogUtils2
import com.xiaomi.wearable2.R
import kotlinx.android.synthetic.main.fragment_face.*

class FaceFragment : BaseTitleBarFragment() {

    // Read once at construction; a null device makes both the market check and isNormeZo false.
    private val deviceModel = DeviceManager.getInstance().getCurrentDevice()
    private val isNormeZo = deviceModel?.isNormeZo() == true
    // Held in a field so that the instance placed at pager position 0 is the same one that
    // receives the edit-mode and selection calls.
    private val meFragment = FaceMeFragment()

    override fun setLayoutResourceId() = R.layout.fragment_face

    override fun initView(view: View) {
        setTitle(R.string.device_clock_dial_management)
        // Two pages (own faces plus market) are shown only for market-capable or NormeZo devices;
        // otherwise the pager holds just the own-faces page and the radio group is hidden.
        val supportMarket = deviceModel?.hasMarket() == true || isNormeZo
        if (!supportMarket) {
            radioGroup.visibility = View.GONE
        } else {
            radioGroup.visibility = View.VISIBLE
            viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    // Position 0 is the own-faces page; any other position is the market page.
                    radioGroup.check(if (position == 0) R.id.me else R.id.more)
                    // Leave edit mode when the user swipes between pages
                    if (meFragment.isEditMode()) {
                        setEditMode(false)
                    }
                }
            })
            radioGroup.setOnCheckedChangeListener { _, checkedId ->
                viewPager.currentItem = if (checkedId == R.id.me) 0 else 1
            }
        }
        // getData gets the same flag as the radio-group branch, so the page count is two exactly
        // when the radio group is visible.
        viewPager.adapter = FaceFragmentPagerAdapter(childFragmentManager, getData(supportMarket))
        if (isNormeZo) {
            // The right icon toggles "select all" while in edit mode
            mTitleBar.rightIcon.setOnClickListener {
                LogUtils2.logInfo("FaceMe", "initView: ${it.isSelected}")
                // Outside edit mode the click changes nothing, not even the icon's selected state.
                if (!meFragment.isEditMode()) return@setOnClickListener
                it.isSelected = !it.isSelected
                // Selecting all shows the adapter's full count (for example, 5 items gives the
                // plural for 5), and deselecting shows 0.
                val count = if (it.isSelected) {
                    meFragment.getAdapter().itemCount
                } else {
                    0
                }
                mTitleBar.setTitle(resources.getQuantityString(R.plurals.common_selected_num, count, count))
                meFragment.selectAll(it.isSelected)
            }
        }
    }

    override fun onBackPressed(): Boolean {
        // While editing, back only exits edit mode and consumes the event.
        if (meFragment.isEditMode()) {
            setEditMode(false)
            return true
        }
        return super.onBackPressed()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    private fun getData(supportMarket: Boolean): ArrayList<Fragment> {
        val fragments = ArrayList<Fragment>()
        fragments.add(meFragment)
        if (supportMarket) {
            fragments.add(FaceMarketFragment())
        }
        return fragments
    }

    override fun showTitleLine() = false

    fun setEditMode(edit: Boolean) {
        LogUtils2.logInfo("FaceMe", "updateTitle: $edit")
        // Cleared in both directions, so a new edit session starts with select-all off.
        mTitleBar.rightIcon.isSelected = false
        if (edit) {
            mTitleBar.rightIcon.visibility = View.VISIBLE
            mTitleBar.setRightIconResource(R.drawable.selector_choose)
            mTitleBar.setLeftIconResource(R.drawable.ic_cancel_left_toolbar)
            mTitleBar.setTitle(resources.getQuantityString(R.plurals.common_selected_num, 0, 0))
        } else {
            mTitleBar.setLeftIconResource(R.drawable.back_page_icon)
            mTitleBar.rightIcon.visibility = View.GONE
            mTitleBar.setTitleResource(R.string.device_clock_dial_management)
        }
        meFragment.setEditMode(edit)
    }

    // Called when the selection changes; the title shows the number of true entries, and
    // select-all is marked only when no false entry exists. For example, [true, false, true] gives
    // 2 with select-all off, and an empty array gives 0 with select-all on.
    fun onCheckChanged() {
        val array = meFragment.getAdapter().selectedItems
        val length = array.size()
        var count = 0
        var hasUnselected = false
        for (i in 0 until length) {
            val b = array[i]
            if (!b) {
                hasUnselected = true
            } else {
                count++
            }
        }
        mTitleBar.setTitle(resources.getQuantityString(R.plurals.common_selected_num, count, count))
        mTitleBar.rightIcon.isSelected = !hasUnselected
    }
}
