/*
 * Shows a live map during a workout and draws the route from successive location fixes. In
 * onActivityCreated the map view is created and initLocation sets up the map display and starts a
 * location client that reports about once a second. The listener draws a segment from the previous
 * fix to each new one, then stores the new fix in preLocation and latLng. The location button
 * moves the camera to latLng, and the back icon calls the listener stored by finishSport.
 * onDestroyView stops location updates, removes this fragment from the sport manager's listeners,
 * destroys the map and clears the view cache.
 */
package app.sport.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.UiSettings
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.maps.model.PolylineOptions
import com.xiaomi.common.util.DensityUtils
import com.xiaomi.wearable.app.WearableApplication
import com.xiaomi.wearable.common.event.ConnectStatusChangeEvent
import com.xiaomi.wearable.common.util.LogUtils2
import com.xiaomi.wearable.home.widget.GPSView
import com.xiaomi.wearable2.R
import normezo.device.sync.NormezoWearDevice
import fitness.sport.pace.BaseSportManager
import fitness.sport.pace.FitnessSportManager
import fitness.sport.pace.SportService
import fitness.sport.data.WearSportData
import app.config.IdRes.ViewIds
import java.util.HashMap

class TrailMapFragment : BaseSportFragment() {
    private var mapView: TextureMapView? = null
    private var map: AMap? = null
    /**
     * The last fix handled by the listener; it stays null until the first fix, so the first fix
     * draws nothing.
     */
    private var preLocation: AMapLocation? = null
    /**
     * Position of the most recent fix, which the location button moves the camera to; null before
     * any fix arrives.
     */
    private var latLng: LatLng? = null
    private var onFinishListener: OnFinishListener? = null
    var listener: AMapLocationListener? = null
    open var locationClient: AMapLocationClient? = null
    private var settings: UiSettings? = null
    /**
     * Line width in dp; drawTrail converts it to pixels.
     */
    private val trailWidth = 8.67f

    private fun createLocationListener(): AMapLocationListener {
        return object : AMapLocationListener {
            override fun onLocationChanged(aMapLocation: AMapLocation) {
                if (aMapLocation != null) {
                    // drawTrail runs before preLocation is replaced, so it joins the old fix to
                    // the new one: fixes A, B, C give segments A-B and then B-C.
                    drawTrail(aMapLocation)
                    preLocation = aMapLocation
                }
                latLng = LatLng(aMapLocation.latitude, aMapLocation.longitude)
            }
        }
    }

    private fun createLocationOption(): AMapLocationClientOption {
        val locationClientOption = AMapLocationClientOption()
        locationClientOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.Sport)
        locationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
        // A 1000 ms interval means each drawn segment covers about one second of movement.
        locationClientOption.setInterval(1000)
        locationClientOption.setNeedAddress(true)
        return locationClientOption
    }

    private fun initLocation() {
        locationClient = AMapLocationClient(WearableApplication.getInstance())
        locationClient?.setLocationOption(createLocationOption())

        settings = map?.uiSettings
        settings?.isCompassEnabled = true
        settings?.isRotateGesturesEnabled = true
        settings?.isTiltGesturesEnabled = true
        settings?.isMyLocationButtonEnabled = false
        map?.isMyLocationEnabled = true
        // The camera starts at zoom level 18, and nothing else in this class changes the zoom.
        map?.moveCamera(CameraUpdateFactory.zoomTo(18f))
        settings?.isZoomControlsEnabled = false
        //放大缩小按钮是否展示
        settings?.setLogoBottomMargin(-50)
        settings?.isCompassEnabled = false
        val locationStyle = MyLocationStyle()
        locationStyle.radiusFillColor(ContextCompat.getColor(context!!, R.color.position_style))
        locationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_style))
        locationStyle.strokeColor(ContextCompat.getColor(context!!, R.color.position_style))

        map?.myLocationStyle = locationStyle
        // An existing listener is reused, so repeated set-up does not create a second one;
        // onDestroyView sets it back to null.
        if (listener == null) {
            listener = createLocationListener()
        }
        // The listener is attached before startLocation so that no early fix is missed.
        locationClient?.setLocationListener(listener)
        locationClient?.startLocation()
        LogUtils2.logInfo(logTag, "initLocation")
    }

    /**
     * 绘制运动轨迹
     */
    private fun drawTrail(aMapLocation: AMapLocation) {
        // The first fix only becomes the starting point; it has no earlier fix to connect to.
        if (preLocation == null) {
            return
        }
        // A fix with a zero latitude or longitude at either end is not drawn. The listener still
        // stores it as preLocation, so the next segment also starts from it and is skipped.
        if (aMapLocation.latitude != 0.0 && aMapLocation.longitude != 0.0) {
            if (preLocation?.longitude != 0.0 && preLocation?.latitude != 0.0) {
                // Each fix adds its own two-point polyline instead of extending a single line.
                val polyline = PolylineOptions()
                polyline.add(LatLng(preLocation!!.latitude, preLocation!!.longitude))
                polyline.add(LatLng(aMapLocation.latitude, aMapLocation.longitude))
                // Round caps hide the joins between these separate segments.
                polyline.width(DensityUtils.dpToPx(trailWidth).toFloat()).geodesic(true).color(ContextCompat.getColor(context!!, R.color.trail_00a666)).lineCapType(PolylineOptions.LineCapType.LineCapRound)
                map?.addPolyline(polyline)
            }
        }
    }

    override fun isConnected2(): Boolean {
        return false
    }

    override fun initDeviceSport(): BaseSportManager? {
        // A NormezoWearDevice uses the SportService singleton, and any other device uses
        // FitnessSportManager. In that case currentDeviceModel must not be null. The listeners
        // added here are removed in onDestroyView.
        sportManager = if (currentDeviceModel is NormezoWearDevice) {
            SportService.getInstance()
        } else FitnessSportManager.getInstance(currentDeviceModel!!)
        sportManager?.addDataListener(this)
        sportManager?.addStateListener(this)
        return sportManager
    }

    override fun onWorkoutEvent(status: Int, statusDetail: Int, sportType: Int) {


        // The manager is set up once (initView); a second set-up would add this page to the
        // listeners being notified right now.
        if (sportManager == null) initSport()

    }

    override fun onSportLocationData(wearSportData: WearSportData) {

    }

    /**
     * This only stores the callback, which runs when the back icon is tapped.
     */
    fun finishSport(onFinishListener: OnFinishListener) {
        this.onFinishListener = onFinishListener
    }

    override fun onDataReceived(flag: Boolean, bytes: ByteArray?) {

    }

    override fun onConnectStatusChanged(event: ConnectStatusChangeEvent?): Boolean {
        return false
    }

    private var viewCache: HashMap<Int, View?>? = null
    /**
     * On a miss the view is looked up in the fragment's root view and the result is stored. The
     * method returns null when the fragment has no view yet. A lookup that finds nothing stores
     * null, so it is tried again next time.
     */
    fun findCachedView(viewId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View? = viewCache!!.get(viewId)
        if (view == null) {
            val contentView = this.view ?: return null
            view = contentView.findViewById<View>(viewId)
            viewCache!!.put(viewId, view)
        }
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        gpsView= view?.findViewById<GPSView>(R.id.gps_tv)
        mapView = view?.findViewById(R.id.map_view)
        // mapView.onCreate must run before mapView.map is read and before initLocation, which
        // relies on map.
        mapView?.onCreate(savedInstanceState)
        map = mapView?.map
        initLocation()
    }

    override fun onBackPressed() = super.onBackPressed()

    override fun onDestroyView() {
        super.onDestroyView()
        LogUtils2.logInfo(logTag, "onDestroyView")
        // Updates are stopped and the listener removed before the client is destroyed, so no fix
        // reaches views that are being torn down.
        locationClient?.stopLocation()
        locationClient?.setLocationListener(null)
        locationClient?.onDestroy()
        locationClient = null
        settings = null
        listener = null
        sportManager?.removeDataListener(this)
        sportManager?.removeStateListener(this)
        //销毁地图
        mapView?.onDestroy()
        // The cache is cleared so that views from the destroyed layout are not returned after the
        // view is recreated.
        clearViewCache()
    }

    override fun onPause() {
        super.onPause()
        mapView?.onPause()

    }

    override fun onResume() {
        super.onResume()
        mapView?.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView?.onSaveInstanceState(outState)

    }

    override fun onStop() {
        super.onStop()

    }


    override fun setLayoutResourceId(): Int {
        return R.layout.fragment_trail_map
    }

    override fun setListener() {
        (findCachedView(ViewIds.location_iv) as ImageView).setOnClickListener {
            // This moves the camera to the most recent fix stored by the listener.
            map?.moveCamera(CameraUpdateFactory.changeLatLng(latLng))
        }
        (findCachedView(ViewIds.back_icon) as ImageView).setOnClickListener {
            onFinishListener?.onFinish()
        }
    }

    override fun onConnected() {

    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDisconnected() {
        startLoopMsg()
    }

    /**
     * Called when the back icon is tapped; set it through finishSport.
     */
    interface OnFinishListener {
        fun onFinish()
    }
}
