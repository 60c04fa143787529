// Stand-in for the view accessors that the Kotlin Android Extensions plugin (kotlinx.android.synthetic)
// generates for layout fragment_zilong_sport: each id the files use as a property doing findViewById.
package kotlinx.android.synthetic.main.fragment_zilong_sport

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.airbnb.lottie.LottieAnimationView
import com.xiaomi.wearable2.R

val Activity.title_bar: View
    get() = findViewById<View>(R.id.title_bar)!!

val Fragment.title_bar: View
    get() = requireView().findViewById<View>(R.id.title_bar)!!

val Activity.distance: View
    get() = findViewById<View>(R.id.distance)!!

val Fragment.distance: View
    get() = requireView().findViewById<View>(R.id.distance)!!

val Activity.steb: View
    get() = findViewById<View>(R.id.steb)!!

val Fragment.steb: View
    get() = requireView().findViewById<View>(R.id.steb)!!

val Activity.speedLl: LinearLayout
    get() = findViewById<LinearLayout>(R.id.speedLl)!!

val Fragment.speedLl: LinearLayout
    get() = requireView().findViewById<LinearLayout>(R.id.speedLl)!!

val Activity.heart_rate_view: View
    get() = findViewById<View>(R.id.heart_rate_view)!!

val Fragment.heart_rate_view: View
    get() = requireView().findViewById<View>(R.id.heart_rate_view)!!

val Activity.ecg_calorie: View
    get() = findViewById<View>(R.id.ecg_calorie)!!

val Fragment.ecg_calorie: View
    get() = requireView().findViewById<View>(R.id.ecg_calorie)!!

val Activity.layout_max_min_hr: LinearLayout
    get() = findViewById<LinearLayout>(R.id.layout_max_min_hr)!!

val Fragment.layout_max_min_hr: LinearLayout
    get() = requireView().findViewById<LinearLayout>(R.id.layout_max_min_hr)!!

val Activity.current_heart_rate: View
    get() = findViewById<View>(R.id.current_heart_rate)!!

val Fragment.current_heart_rate: View
    get() = requireView().findViewById<View>(R.id.current_heart_rate)!!

val Activity.max_hr_view: View
    get() = findViewById<View>(R.id.max_hr_view)!!

val Fragment.max_hr_view: View
    get() = requireView().findViewById<View>(R.id.max_hr_view)!!

val Activity.min_hr_view: View
    get() = findViewById<View>(R.id.min_hr_view)!!

val Fragment.min_hr_view: View
    get() = requireView().findViewById<View>(R.id.min_hr_view)!!

val Activity.countdown_lottie: LottieAnimationView
    get() = findViewById<LottieAnimationView>(R.id.countdown_lottie)!!

val Fragment.countdown_lottie: LottieAnimationView
    get() = requireView().findViewById<LottieAnimationView>(R.id.countdown_lottie)!!
