// Stand-in for the view accessors that the Kotlin Android Extensions plugin (kotlinx.android.synthetic)
// generates for layout normezo_fragment_settings: each id the files use as a property doing findViewById.
package kotlinx.android.synthetic.main.normezo_fragment_settings

import android.app.Activity
import androidx.fragment.app.Fragment
import com.xiaomi.wearable.common.widget.set.SetRightArrowView
import android.widget.TextView
import android.view.View
import com.xiaomi.wearable2.R

/**
 * !! throws NullPointerException when the id is not in the content view, whereas the property the
 * plugin generates gives null there.
 */
val Activity.hrView: SetRightArrowView
    get() = findViewById<SetRightArrowView>(R.id.hrView)!!

/**
 * requireView throws IllegalStateException before the fragment's view is created or after it is
 * destroyed; the plugin's Fragment property reads getView and gives null in those cases, and also
 * gives null for a missing id, where !! throws here.
 */
val Fragment.hrView: SetRightArrowView
    get() = requireView().findViewById<SetRightArrowView>(R.id.hrView)!!

val Activity.weatherSettingView: SetRightArrowView
    get() = findViewById<SetRightArrowView>(R.id.weatherSettingView)!!

val Fragment.weatherSettingView: SetRightArrowView
    get() = requireView().findViewById<SetRightArrowView>(R.id.weatherSettingView)!!

val Activity.wearHandleTypeView: SetRightArrowView
    get() = findViewById<SetRightArrowView>(R.id.wearHandleTypeView)!!

val Fragment.wearHandleTypeView: SetRightArrowView
    get() = requireView().findViewById<SetRightArrowView>(R.id.wearHandleTypeView)!!

val Activity.liftWristBrightScreen: SetRightArrowView
    get() = findViewById<SetRightArrowView>(R.id.liftWristBrightScreen)!!

val Fragment.liftWristBrightScreen: SetRightArrowView
    get() = requireView().findViewById<SetRightArrowView>(R.id.liftWristBrightScreen)!!

val Activity.unWearView: SetRightArrowView
    get() = findViewById<SetRightArrowView>(R.id.unWearView)!!

val Fragment.unWearView: SetRightArrowView
    get() = requireView().findViewById<SetRightArrowView>(R.id.unWearView)!!

val Activity.nightModelView: SetRightArrowView
    get() = findViewById<SetRightArrowView>(R.id.nightModelView)!!

val Fragment.nightModelView: SetRightArrowView
    get() = requireView().findViewById<SetRightArrowView>(R.id.nightModelView)!!

val Activity.shortcutView: SetRightArrowView
    get() = findViewById<SetRightArrowView>(R.id.shortcutView)!!

val Fragment.shortcutView: SetRightArrowView
    get() = requireView().findViewById<SetRightArrowView>(R.id.shortcutView)!!

val Activity.setAboutView: SetRightArrowView
    get() = findViewById<SetRightArrowView>(R.id.setAboutView)!!

val Fragment.setAboutView: SetRightArrowView
    get() = requireView().findViewById<SetRightArrowView>(R.id.setAboutView)!!

val Activity.appSortView: SetRightArrowView
    get() = findViewById<SetRightArrowView>(R.id.appSortView)!!

val Fragment.appSortView: SetRightArrowView
    get() = requireView().findViewById<SetRightArrowView>(R.id.appSortView)!!

val Activity.limitBindView: SetRightArrowView
    get() = findViewById<SetRightArrowView>(R.id.limitBindView)!!

val Fragment.limitBindView: SetRightArrowView
    get() = requireView().findViewById<SetRightArrowView>(R.id.limitBindView)!!

val Activity.languageSettingView: SetRightArrowView
    get() = findViewById<SetRightArrowView>(R.id.languageSettingView)!!

val Fragment.languageSettingView: SetRightArrowView
    get() = requireView().findViewById<SetRightArrowView>(R.id.languageSettingView)!!

val Activity.photographView: SetRightArrowView
    get() = findViewById<SetRightArrowView>(R.id.photographView)!!

val Fragment.photographView: SetRightArrowView
    get() = requireView().findViewById<SetRightArrowView>(R.id.photographView)!!

val Activity.worldClockView: SetRightArrowView
    get() = findViewById<SetRightArrowView>(R.id.worldClockView)!!

val Fragment.worldClockView: SetRightArrowView
    get() = requireView().findViewById<SetRightArrowView>(R.id.worldClockView)!!

val Activity.alarmNotifyView: SetRightArrowView
    get() = findViewById<SetRightArrowView>(R.id.alarmNotifyView)!!

val Fragment.alarmNotifyView: SetRightArrowView
    get() = requireView().findViewById<SetRightArrowView>(R.id.alarmNotifyView)!!

val Activity.hrAlertView: TextView
    get() = findViewById<TextView>(R.id.hrAlertView)!!

val Fragment.hrAlertView: TextView
    get() = requireView().findViewById<TextView>(R.id.hrAlertView)!!

val Activity.personnalSettingAlertView: TextView
    get() = findViewById<TextView>(R.id.personnalSettingAlertView)!!

val Fragment.personnalSettingAlertView: TextView
    get() = requireView().findViewById<TextView>(R.id.personnalSettingAlertView)!!

val Activity.toolAlertView: TextView
    get() = findViewById<TextView>(R.id.toolAlertView)!!

val Fragment.toolAlertView: TextView
    get() = requireView().findViewById<TextView>(R.id.toolAlertView)!!

val Activity.hrLineView: View
    get() = findViewById<View>(R.id.hrLineView)!!

val Fragment.hrLineView: View
    get() = requireView().findViewById<View>(R.id.hrLineView)!!

val Activity.personnalSettingLineView: View
    get() = findViewById<View>(R.id.personnalSettingLineView)!!

val Fragment.personnalSettingLineView: View
    get() = requireView().findViewById<View>(R.id.personnalSettingLineView)!!

val Activity.toolLineView: View
    get() = findViewById<View>(R.id.toolLineView)!!

val Fragment.toolLineView: View
    get() = requireView().findViewById<View>(R.id.toolLineView)!!
