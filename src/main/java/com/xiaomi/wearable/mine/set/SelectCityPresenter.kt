/*
 * Backs the city picker with two sources: a single AMap location request in battery-saving mode,
 * and a server search for cities by name. The first successful fix is cached for getLocation and
 * shown to the view as district-city text, and then the client is stopped. Search subscriptions
 * are kept in a CompositeDisposable. onDestroy disposes them and stops and releases the location
 * client, and startlocation must run before getLocation can return anything.
 */
package com.xiaomi.wearable.mine.set

import android.content.Context
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.google.gson.Gson
import app.config.mvp.BasePresenter
import app.http.HttpHelper
import com.xiaomi.wearable.common.util.LogUtils2
import com.xiaomi.wearable.common.util.RxClickHelper
import com.xiaomi.wearable.http.resp.ble.LocationByNameRequest
import com.xiaomi.wearable.http.resp.ble.LocationByNameResp
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.ArrayList

class SelectCityPresenter : BasePresenter<SelectCityView>() {
    private var mAMapLocationOption: AMapLocationClientOption? = null
    private var mAMapLocationClient: AMapLocationClient? = null
    private var location: AMapLocation? = null
    override fun onInit() {

    }

    fun startlocation(context: Context) {
        // Releases a client left from an earlier call before creating a new one, so repeated calls
        // don't leave a second client running.
        mAMapLocationClient?.onDestroy()
        mAMapLocationClient = AMapLocationClient(context)
        //初始化定位参数
        mAMapLocationOption = AMapLocationClientOption()
        //设置定位模式为Battery_Saving低功耗模式
        if (mAMapLocationOption != null) {
            mAMapLocationOption!!.locationMode = AMapLocationClientOption.AMapLocationMode.Battery_Saving
        }

        //获取一次定位结果：
        if (mAMapLocationOption != null) {
            mAMapLocationOption!!.isOnceLocation = true
        }

        //设置定位参数
        if (mAMapLocationClient != null) {
            mAMapLocationClient!!.setLocationOption(mAMapLocationOption)
        }

        if (mAMapLocationClient != null) {
            mAMapLocationClient!!.setLocationListener(object : AMapLocationListener {
                override fun onLocationChanged(location: AMapLocation?) {
                    // An error code of 0 marks success, and only then is the fix cached and the
                    // client stopped. Failures are just logged, which leaves any earlier cached
                    // fix in place.
                    if (location != null && location.errorCode == 0) {
                        LogUtils2.logDebug("dev_user", "AMapLocation::$location")
                        this@SelectCityPresenter.location = location;
                        view?.setLocationText(location.district + "-" + location.city)
                        mAMapLocationClient?.stopLocation()
                    } else if (location != null) { //定位失败时，可通过ErrCode（错误码）信息来确定失败的原因，errInfo是错误信息
                        LogUtils2.logDebug("dev_user", "AMapLocation::$location")
                    }
                }
            })
        }
        //启动定位
        if (mAMapLocationClient != null) {
            mAMapLocationClient!!.startLocation()
        }
    }

    private val compositeDisposable = CompositeDisposable()

    fun locationByCityName(cityName: String) {
        // The request body is the JSON form of a LocationByNameRequest built from the keyword.
        val disposable: Disposable = HttpHelper.getLocationByName(Gson().toJson(LocationByNameRequest.create(cityName)))
                .compose(RxClickHelper.applySchedulers())
                .subscribe(Consumer<LocationByNameResp> {
                    // Responses with a non-zero code, and request errors, leave the shown list
                    // unchanged.
                    if (it.code == 0) {
                        if (it.result == null) {
                            // A null result becomes an empty list, so a search with no matches
                            // clears the shown cities.
                            it.result = ArrayList()
                        }
                        view?.showCity(it.result)
                    }
                }, Consumer<Throwable> { })
        compositeDisposable.add(disposable)
    }

    override fun onDestroy() {
        compositeDisposable.dispose()
        mAMapLocationClient?.stopLocation()
        mAMapLocationClient?.onDestroy()
        mAMapLocationClient = null
    }

    fun getLocation(): AMapLocation? {
        return location
    }
}
