/*
 * Supplies the fragment's lock-screen check by asking the system KeyguardManager whether the
 * keyguard is secured by a PIN, pattern or password.
 */
package com.xiaomi.wearable.home.devices.normezo.alarmnotify

import android.app.KeyguardManager
import android.content.Context

import app.config.mvp.RxPresenter as BaseMvpPresenter
import app.config.mvp.MvpView as BaseMvpView

class NormeZoAlarmNotifyPresenter : BaseMvpPresenter<BaseMvpView<Any>>() {

    fun isKeyguardSecure(context: Context?): Boolean {
        val km: KeyguardManager = context?.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        return km.isKeyguardSecure
    }
}
