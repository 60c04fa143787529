// Stand-in for the view accessors that the Kotlin Android Extensions plugin (kotlinx.android.synthetic)
// generates for layout fragment_zilong_sport: each id the files use as a property doing findViewById.
// It names the sport screens' own view classes (LaunchSportTitleBarView, HeartRateView,
// SportDataView), so it builds with those screens rather than among the stubs.
package kotlinx.android.synthetic.main.fragment_zilong_sport

import android.app.Activity
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.airbnb.lottie.LottieAnimationView
import com.xiaomi.wearable.home.widget.HeartRateView
import com.xiaomi.wearable.home.widget.LaunchSportTitleBarView
import com.xiaomi.wearable.home.widget.SportDataView
import com.xiaomi.wearable2.R

/**
 * !! throws NullPointerException when the id is not in the content view, whereas the property the
 * plugin generates gives null there.
 */
val Activity.title_bar: LaunchSportTitleBarView
    get() = findViewById<LaunchSportTitleBarView>(R.id.title_bar)!!

/**
 * requireView throws IllegalStateException before the fragment's view is created or after it is
 * destroyed; the plugin's Fragment property reads getView and gives null in those cases, and also
 * gives null for a missing id, where !! throws here.
 */
val Fragment.title_bar: LaunchSportTitleBarView
    get() = requireView().findViewById<LaunchSportTitleBarView>(R.id.title_bar)!!

val Activity.heart_rate_view: HeartRateView
    get() = findViewById<HeartRateView>(R.id.heart_rate_view)!!

val Fragment.heart_rate_view: HeartRateView
    get() = requireView().findViewById<HeartRateView>(R.id.heart_rate_view)!!

val Activity.distance: SportDataView
    get() = findViewById<SportDataView>(R.id.distance)!!

val Fragment.distance: SportDataView
    get() = requireView().findViewById<SportDataView>(R.id.distance)!!

val Activity.steb: SportDataView
    get() = findViewById<SportDataView>(R.id.steb)!!

val Fragment.steb: SportDataView
    get() = requireView().findViewById<SportDataView>(R.id.steb)!!

val Activity.speedLl: LinearLayout
    get() = findViewById<LinearLayout>(R.id.speedLl)!!

val Fragment.speedLl: LinearLayout
    get() = requireView().findViewById<LinearLayout>(R.id.speedLl)!!

val Activity.calorie: SportDataView
    get() = findViewById<SportDataView>(R.id.calorie)!!

val Fragment.calorie: SportDataView
    get() = requireView().findViewById<SportDataView>(R.id.calorie)!!

val Activity.ecg_calorie: SportDataView
    get() = findViewById<SportDataView>(R.id.ecg_calorie)!!

val Fragment.ecg_calorie: SportDataView
    get() = requireView().findViewById<SportDataView>(R.id.ecg_calorie)!!

val Activity.layout_max_min_hr: LinearLayout
    get() = findViewById<LinearLayout>(R.id.layout_max_min_hr)!!

val Fragment.layout_max_min_hr: LinearLayout
    get() = requireView().findViewById<LinearLayout>(R.id.layout_max_min_hr)!!

val Activity.current_heart_rate: SportDataView
    get() = findViewById<SportDataView>(R.id.current_heart_rate)!!

val Fragment.current_heart_rate: SportDataView
    get() = requireView().findViewById<SportDataView>(R.id.current_heart_rate)!!

val Activity.max_hr_view: SportDataView
    get() = findViewById<SportDataView>(R.id.max_hr_view)!!

val Fragment.max_hr_view: SportDataView
    get() = requireView().findViewById<SportDataView>(R.id.max_hr_view)!!

val Activity.min_hr_view: SportDataView
    get() = findViewById<SportDataView>(R.id.min_hr_view)!!

val Fragment.min_hr_view: SportDataView
    get() = requireView().findViewById<SportDataView>(R.id.min_hr_view)!!

val Activity.countdown_lottie: LottieAnimationView
    get() = findViewById<LottieAnimationView>(R.id.countdown_lottie)!!

val Fragment.countdown_lottie: LottieAnimationView
    get() = requireView().findViewById<LottieAnimationView>(R.id.countdown_lottie)!!
