/*
 * Schedules exact wake-up alarms ahead of the next predicted period and ovulation, and turns the
 * alarm broadcasts into notifications. setAlarm reads both predicted times, waits for the user's
 * curse setting, and registers one broadcast PendingIntent per action carrying a whole-day count.
 * Receiver gets that broadcast and calls commonNotify, whose notification, when tapped, sends
 * ACTION_OPEN back to Receiver to open CurseInfoFragment. cancelAlarm only works because it
 * rebuilds intents with the same component, action and request code that setAlarm used.
 */
package com.xiaomi.wearable.data.curse.data

import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.format.DateUtils
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.xiaomi.wearable.app.WearableApplication
import com.xiaomi.wearable.app.setting.DeviceSettingManager
import com.xiaomi.wearable.app.setting.settingitem.CurseSetting
import com.xiaomi.wearable.common.manager.fragment.FragmentParams
import com.xiaomi.wearable.common.util.LogUtils2
import com.xiaomi.wearable.common.util.SessionManager
import com.xiaomi.wearable.data.curse.CurseInfoFragment
import com.xiaomi.wearable2.R
import org.joda.time.LocalDate

class CurseNotify {
    private val context = WearableApplication.getInstance()
    private var hasSet = false

    @SuppressLint("CheckResult")
    fun setAlarm(force: Boolean) {
        if (hasSet && !force) {
            return
        }
        val context = WearableApplication.getInstance()
        val mAlarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val nextIn = CurseManager.getNextIn()
        val nextOvum = CurseManager.getNextOvum()
        LogUtils2.logDebug(TAG, "setAlarm: nextIn = ${LocalDate(nextIn)}; nextOvum = ${LocalDate(nextOvum)}")
        val now = System.currentTimeMillis()
        // Scheduling happens inside the subscription, so it runs on each emission using nextIn,
        // nextOvum and now captured before subscribing; a failed read is only logged and schedules
        // nothing.
        DeviceSettingManager.getInstance().getItemObservable("xiaomiwear_app", "curse")
            .subscribe({
                val setting = it.fromJson(CurseSetting::class.java) as? CurseSetting
                if (setting?.isAppPush == true) {
                    // 距触发的时长：提前设定的天数，再加 21 小时
                    val nextInAdvance = nextIn - now - setting.appBeforeMenstruationPush * DateUtils.DAY_IN_MILLIS + DateUtils.HOUR_IN_MILLIS * 21
                    val inPendingIntent = genPendingIntent(ACTION_MENSTRUATION, nextInAdvance)
                    val alarmAction = AlarmManager.RTC_WAKEUP
                    // Example: nextIn three days from now with appBeforeMenstruationPush = 1 gives
                    // 3d - 1d + 21h = 2d21h, so the alarm fires at nextIn minus one day plus 21
                    // hours; a negative delay means that moment has passed and no alarm is set.
                    if (nextInAdvance >= 0) {
                        mAlarmManager.setExact(alarmAction, now + nextInAdvance, inPendingIntent)
                    }
                    val nextOvumAdvance = nextOvum - now - setting.appBeforeOvulationPush * DateUtils.DAY_IN_MILLIS + DateUtils.HOUR_IN_MILLIS * 21
                    val ovumPendingIntent = genPendingIntent(ACTION_OVULATION, nextOvumAdvance)
                    if (nextOvumAdvance >= 0) {
                        mAlarmManager.setExact(alarmAction, now + nextOvumAdvance, ovumPendingIntent)
                    }
                    LogUtils2.logDebug(TAG, "setAlarm  left: nextIn = $nextInAdvance; nextOvum = $nextOvumAdvance   ${setting.appBeforeOvulationPush}")
                }
            }, { error -> LogUtils2.logError(TAG, "readConfig: ${error.message}") })

    }

    fun cancelAlarm() {
        val mAlarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        mAlarmManager.cancel(genPendingIntent(ACTION_MENSTRUATION, 0L))
        mAlarmManager.cancel(genPendingIntent(ACTION_OVULATION, 0L))
    }

    /**
     * Both actions share request code 0, so the action alone keeps their PendingIntents apart;
     * extras play no part in matching, which is why cancelAlarm can pass 0.
     */
    private fun genPendingIntent(action: String, leftMills: Long): PendingIntent {
        val intent = Intent(context, Receiver::class.java)
        intent.action = action
        // Integer division truncates, so 2d21h becomes 2 days.
        intent.putExtra("day_left", leftMills / DateUtils.DAY_IN_MILLIS)
        // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent, so
        // rescheduling refreshes day_left.
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    fun commonNotify(isIn: Boolean, days: Long) {
        val context = WearableApplication.getInstance()
        val intent = Intent(context, Receiver::class.java)
        intent.action = ACTION_OPEN
        val openApp = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        val mNotifyManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // A fixed id per type makes a new notification replace the previous one of the same kind
        // instead of stacking.
        val id = if (isIn) ID_MENSTRUATION else ID_OVULATION
        var builder: NotificationCompat.Builder? = null
        // Android O 及以上需要设置 channelId
        var channel: NotificationChannel? = null
        // Channels exist only from Android O; creating one that already exists with the same id is
        // allowed, so this can run on every notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 创建通知渠道
            channel = NotificationChannel(CurseNotifyConfig.getTypeName(), CurseNotifyConfig.getTypeName(), NotificationManager.IMPORTANCE_DEFAULT)
            mNotifyManager.createNotificationChannel(channel)
        }
        // The channel id and title both come from getTypeName, so the builder targets the channel
        // just created; days is used as both the plural quantity and the format argument.
        builder = NotificationCompat.Builder(context, CurseNotifyConfig.getTypeName())
            .setSmallIcon(R.drawable.ic_launcher_small)
            .setContentTitle(CurseNotifyConfig.getTypeName())
            .setContentText(context.resources.getQuantityString(if (isIn) R.plurals.curse_in_start_before else R.plurals.curse_ovum_start, days.toInt(), days.toInt()))
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setContentIntent(openApp)

        NotificationManagerCompat.from(context).notify(id, builder.build())
    }

    class Receiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            LogUtils2.logDebug(TAG, "onReceive: $action")
            if (action == ACTION_OPEN) {
                val sessionManager = SessionManager.getInstance()
                var params = FragmentParams.Builder().setFragmentClass(CurseInfoFragment::class.java).build()
                // NEW_TASK is needed because the fragment is started from the application context,
                // outside any activity.
                sessionManager.startCommonFragment(WearableApplication.getInstance(), Intent.FLAG_ACTIVITY_NEW_TASK, params)
                return
            }
            // A missing extra yields 0 days.
            val day = intent.getLongExtra("day_left", 0)
            // Any action other than ACTION_OPEN and ACTION_MENSTRUATION gets the ovulation text; a
            // fresh instance is fine because commonNotify reads no instance state.
            CurseNotify().commonNotify(action == ACTION_MENSTRUATION, day)
        }
    }

    companion object {
        /**
         * These action strings are what distinguish the alarms and must match between scheduling,
         * cancelling and Receiver.
         */
        private const val ACTION_MENSTRUATION = "action_in"
        private const val ACTION_OVULATION = "action_ovum"
        const val ACTION_OPEN = "action_open"
        private const val ID_MENSTRUATION = 10023
        private const val ID_OVULATION = 10024
        const val TAG = "CurseNotify"
    }
}
