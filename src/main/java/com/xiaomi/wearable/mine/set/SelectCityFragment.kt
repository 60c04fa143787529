/*
 * Lets the user pick a city for weather, either by typing a name or by using the device's current
 * location, and returns the choice to the calling activity as a LocationKey extra before finishing
 * it. Typed text goes through afterTextChanged and sendMsg, which post a delayed handler message.
 * handleMessage then asks the presenter to search, and the presenter hands the matches back
 * through showCity. When the view is set up, the presenter starts locating, and setLocationText
 * replaces the auto-location label once a fix arrives.
 */
package com.xiaomi.wearable.mine.set

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.xiaomi.common.util.ToastUtil
import app.config.IdRes
import app.config.mvp.BaseMvpTitleBarFragment
import com.xiaomi.wearable.common.util.CommonUtils
import com.xiaomi.wearable.common.util.CoordinateConverter
import com.xiaomi.wearable.common.util.LogUtils2
import com.xiaomi.wearable.common.util.RxClickHelper
import com.xiaomi.wearable.http.resp.ble.LocationKey
import com.xiaomi.wearable2.R
import io.reactivex.functions.Consumer

class SelectCityFragment : BaseMvpTitleBarFragment<SelectCityView, SelectCityPresenter>(), SelectCityView, TextWatcher, SelectCityAdapter.OnCityItemClickListener {

    private var selectCityAdapter: SelectCityAdapter? = null

    private var dataList: MutableList<LocationKey> = ArrayList()

    private var key: String? = null

    /**
     * Holds the message what-code for the debounced search (100), the delay in milliseconds before
     * a search runs (300), and the intent extra name under which the chosen LocationKey is
     * returned.
     */
    companion object {
        var searchMessageWhat = 100
            private set
        var searchDelay: Long = 300
            private set
        var extraKey = "sData"
            private set
    }

    override fun onItemSelect(locationInfo: LocationKey) {
        val intent = Intent()
        // Marks the result as picked from the search list rather than from the auto-location row.
        locationInfo.isUserAutoLocation = false
        intent.putExtra(extraKey, locationInfo)
        LogUtils2.logDebug("weather: SelectCityFragment onItemSelect:" + locationInfo.cityName + "  " + locationInfo.locationName)
        mActivity.setResult(Activity.RESULT_OK, intent)
        mActivity.finish()
    }

    override fun afterTextChanged(editable: Editable?) {
        key = editable.toString()
        sendMsg()
    }

    // Debounces the search: the keyword is posted to the handler after a delay
    fun sendMsg() {
        // Any pending search is cancelled first, so only the last keystroke within 300 ms reaches
        // the presenter; typing "a" then "b" quickly posts one search for "ab", not a separate one
        // for "a".
        mXHandler.removeMessages(searchMessageWhat)
        if(!TextUtils.isEmpty(key)) {
            val message = mXHandler.obtainMessage(searchMessageWhat, key)
            mXHandler.sendMessageDelayed(message, searchDelay)
        } else {
            // Clearing the field empties the list instead of searching; the pending search was
            // already removed above.
            selectCityAdapter?.updateData(ArrayList())
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun handleMessage(context: Context?, message: Message?) {
        if (message != null && message.`what` == searchMessageWhat) {
            // The payload is the keyword captured when the message was posted, not the current
            // text in the field.
            val keyword = message.obj as String
            presenter.locationByCityName(keyword)
        }
    }

    override fun initView(view: View?) {
        setTitle(R.string.world_clock_select_city)
        val layoutManager = LinearLayoutManager(mActivity)
        requireView().findViewById<RecyclerView>(IdRes.ViewIds.cityListView).layoutManager = layoutManager
        // The adapter starts on the empty dataList; search results later replace its content
        // through updateData.
        selectCityAdapter = SelectCityAdapter(mActivity, dataList, this)
        requireView().findViewById<RecyclerView>(IdRes.ViewIds.cityListView).adapter = selectCityAdapter
        requireView().findViewById<EditText>(IdRes.ViewIds.selectCityNameView).addTextChangedListener(this)
        // Shows the auto-location label with a working suffix until the presenter reports a fix
        // through setLocationText.
        requireView().findViewById<TextView>(IdRes.ViewIds.autoLocationView).text = getString(R.string.setting_weather_location_by_auto) + "(" + getString(R.string.setting_weather_location_working) + ")"
        presenter.startlocation(mActivity)
    }

    override fun setLocationText(text: String?) {
        requireView().findViewById<TextView>(IdRes.ViewIds.autoLocationView).text = text
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun showCity(list: MutableList<LocationKey>) {
        selectCityAdapter?.updateData(list)
    }

    override fun setLayoutResourceId(): Int {
        return R.layout.fragment_select_city
    }

    override fun setListener() {
        RxClickHelper.subscribeDebouncedClicks(requireView().findViewById<TextView>(IdRes.ViewIds.autoLocationView), Consumer<Any> {
            // This is null until the presenter's one-shot location succeeds, so a tap before then
            // only shows a toast and the screen stays open.
            val location = presenter.getLocation()
            if (location == null) {
                ToastUtil.showShortResource(R.string.setting_weather_location_not_end)
                return@Consumer
            }
            // The converted coordinates are written into the presenter's cached location; the
            // returned LocationKey carries only the district and city names.
            val gValues = CoordinateConverter.gcj02ToBd09(location.latitude,location.longitude)
            val intent = Intent()
            val locationInfo = LocationKey()
            location.latitude = CommonUtils.formatDouble(gValues[0])
            location.longitude = CommonUtils.formatDouble(gValues[1])
            locationInfo.locationName = location.district
            locationInfo.cityName = location.city
            intent.putExtra(extraKey, locationInfo)
            mActivity.setResult(Activity.RESULT_OK, intent)
            mActivity.finish()
        })
    }

    override fun createPresenter(): SelectCityPresenter {
        return SelectCityPresenter()
    }

    override fun createView(): SelectCityFragment {
        return this
    }
}
