/*
 * Provides an abstract fragment that shows an AMap map with a custom style and a my-location
 * marker, along with a GPS signal indicator and tab helpers for subclasses. onActivityCreated
 * builds the map and a main-looper handler. visible() posts the first loopGpsSign message, and
 * handleMessage refreshes gps_view and reposts itself every loopGpsDuration until invisible() or
 * onDestroy clears the queue. The lifecycle callbacks drive the map view and location client:
 * resume starts them, pause stops them, and destroy releases them. A LaunchSportEvent and a tap on
 * back_iv both lead to onLeftImageClick.
 */
package app.sport.launch

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CustomMapStyleOptions
import com.amap.api.maps.model.MyLocationStyle
import com.google.android.material.tabs.TabLayout
import com.xiaomi.wearable.app.WearableApplication
import com.xiaomi.wearable.common.base.ui.BaseFragment
import com.xiaomi.wearable.common.event.EventSubscriber
import com.xiaomi.wearable.common.event.LaunchSportEvent
import com.xiaomi.wearable.common.event.MessageEvent
import com.xiaomi.wearable.common.util.FileUtil
import com.xiaomi.wearable.fitness.utils.GpsUtils
import com.xiaomi.wearable2.R
import kotlinx.android.synthetic.main.fragment_sport_map.*
import java.io.File

@EventSubscriber
abstract class BaseSportMapFragment : BaseFragment(), Handler.Callback {

    companion object {
        const val SPORT_TYPE_KEY = "SPORT_TYPE"
        const val SCREEN_LIGHT_KEY = "IS_SCREEN_LIGHT"
        const val NOTIFY_KM_KEY = "IS_NOTIFY_KM"
    }

    /**
     * What-code of the handler message that drives the repeating GPS signal refresh.
     */
    val loopGpsSign = 1

    /**
     * Delay in milliseconds between GPS refreshes, 2 * 1000 = 2000 ms, and also the interval set
     * on the location option.
     */
    val loopGpsDuration = 2 * 1000L

    open var sportType = 1

    var locationClient: AMapLocationClient? = null

    var mapView: TextureMapView? = null

    var map: AMap? = null

    /**
     * Counts style-loading attempts in loadCustomMapStyle so that its recursion stops. It is never
     * reset.
     */
    private var gpsRetryCount = 0

    /**
     * False only when the last level read was 0.
     */
    var hasGps = false

    var handler: Handler? = null

    /**
     * Applies style_common.data from the AMap directory if the file exists. Otherwise it copies
     * the config assets there and calls itself again. The counter starts at 0, so a first miss
     * makes it 1 and retries, and a second miss makes it 2 and stops.
     */
    private fun loadCustomMapStyle() {
        val filePath = FileUtil.getAmapDir()
        val customStyleFile = File(filePath, "style_common.data")
        if (customStyleFile.exists()) {
            val customMapStyleOptions = CustomMapStyleOptions()
            customMapStyleOptions.isEnable = true
            customMapStyleOptions.styleDataPath = customStyleFile.absolutePath
            map?.setCustomMapStyle(customMapStyleOptions)
        } else {
            // Copy the style assets into place and retry once
            gpsRetryCount++
            FileUtil.copyAssetFiles(context, "config", filePath)
            if(gpsRetryCount < 2){
                loadCustomMapStyle()
            }
        }
    }

    /**
     * hasGps is set true first and cleared only in the level-0 branch. A level outside 0 to 3
     * leaves gps_view unchanged and hasGps true.
     */
    private fun updateGpsSignal() {
        hasGps = true
        when (GpsUtils.getGpsSignalLevel()) {
            0 -> {
                gps_view.setSignal(0)
                hasGps = false
            }
            1-> gps_view.setSignal(1)
            2 -> gps_view.setSignal(2)
            3 -> gps_view.setSignal(3)
        }
    }

    /**
     * The fragment's view must already exist, because mapView is looked up from it. The map view
     * receives the saved state so it can restore itself.
     */
    private fun initMap(savedInstanceState: Bundle?) {
        mapView = view?.findViewById(R.id.mapView)
        mapView?.onCreate(savedInstanceState)
        map = mapView?.map
        setLocationStyle()
        // Zoom level 16 is applied before any location fix arrives.
        map?.moveCamera(CameraUpdateFactory.zoomTo(16f))
        map?.uiSettings?.isZoomControlsEnabled = false
        map?.uiSettings?.setLogoBottomMargin(-50)
        map?.uiSettings?.isCompassEnabled = false
        loadCustomMapStyle()
        locationClient = AMapLocationClient(WearableApplication.getInstance())
        val locationOption = AMapLocationClientOption()
        locationOption.isOnceLocation = false
        locationOption.isLocationCacheEnable = false
        locationOption.interval = loopGpsDuration
        locationOption.isNeedAddress = true
    }

    abstract fun initSubViews()

    /**
     * Needs an attached context, since context!! throws otherwise. Enabling my-location shows the
     * marker with this icon and the position_style colors.
     */
    fun setLocationStyle() {
        val myLocationStyle = MyLocationStyle()
        myLocationStyle.radiusFillColor(ContextCompat.getColor(context!!, R.color.position_style))
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_style))
        myLocationStyle.strokeColor(ContextCompat.getColor(context!!, R.color.position_style))
        map?.setMyLocationStyle(myLocationStyle)
        map?.isMyLocationEnabled = true
    }

    /**
     * The tab's custom view must be a TextView, as createTab sets it. The cast throws on a null
     * tab or any other view. Selected tabs get common_textcolor_1 at size 24, and the others get
     * textcolor_595959 at size 18.
     */
    fun setTabText(tab: TabLayout.Tab?, isSelect: Boolean) {
        val tvTitle = tab?.customView as TextView
        val color = if (isSelect) R.color.common_textcolor_1 else R.color.textcolor_595959
        val size = if (isSelect) 24f else 18f
        tvTitle.setTextColor(ContextCompat.getColor(context!!, color))
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
            size, resources.displayMetrics))
    }

    /**
     * Removing pending messages with the same what keeps a single refresh chain running, even if
     * visible() posted again. Returning false lets Handler also run its own handleMessage.
     */
    override fun handleMessage(msg: Message): Boolean {
        handler?.removeMessages(msg.what)
        when (msg.what) {
            loopGpsSign -> {
                updateGpsSignal()
                handler?.sendEmptyMessageDelayed(loopGpsSign, loopGpsDuration)
            }
        }
        return false
    }

    override fun initView(rootView: View?) {
        initSubViews()
    }

    /**
     * Clears every pending message, which stops the GPS loop while hidden. visible() starts it
     * again.
     */
    override fun invisible() {
        super.invisible()
        handler?.removeCallbacksAndMessages(null)
    }

    /**
     * The new tab is not added to tablayout here. Callers add it themselves.
     */
    fun createTab(title: String): TabLayout.Tab {
        val tab = tablayout.newTab()
        val tvView = LayoutInflater.from(context).inflate(R.layout.layout_sport_tab, null)
            .findViewById<TextView>(R.id.default_tv)
        tvView.text = title
        tab.setCustomView(tvView)
        return tab
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initMap(savedInstanceState)
        // Created after initMap. Until then handler is null, so visible() and invisible() do
        // nothing.
        handler = Handler(Looper.getMainLooper(), this)
    }

    override fun onDestroy() {
        super.onDestroy()
        mapView?.onDestroy()
        handler?.removeCallbacksAndMessages(null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        locationClient?.stopLocation()
        locationClient?.setLocationListener(null)
        locationClient?.onDestroy()
    }

    override fun onMessageEvent(event: MessageEvent?) {
        when (event) {
            is LaunchSportEvent -> {
                onLeftImageClick()
            }
        }
    }

    /**
     * onResume only calls startLocation again and does not restore the cleared listener.
     */
    override fun onPause() {
        super.onPause()
        mapView?.onPause()
        locationClient?.stopLocation()
        locationClient?.setLocationListener(null)
    }

    override fun onResume() {
        super.onResume()
        mapView?.onResume()
        locationClient?.startLocation()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView?.onSaveInstanceState(outState)
    }

    override fun setLayoutResourceId(): Int {
        return R.layout.fragment_sport_map
    }

    override fun setListener() {
        super.setListener()
        back_iv.setOnClickListener {
            onLeftImageClick()
        }
    }

    override fun visible() {
        super.visible()
        handler?.sendEmptyMessageDelayed(loopGpsSign, loopGpsDuration)
    }
}
