// Stand-in for the view accessors that the Kotlin Android Extensions plugin (kotlinx.android.synthetic)
// generates for layout layout_sport_heart_rate: each id the files use as a property doing findViewById.
package kotlinx.android.synthetic.main.layout_sport_heart_rate.view

import android.view.View
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.xiaomi.wearable2.R

/**
 * !! throws NullPointerException when the id is not under this view; the plugin's View property
 * gives null instead.
 */
val View.finish_circle_view: View
    get() = findViewById<View>(R.id.finish_circle_view)!!

val View.finish_ring_progress_bg: View
    get() = findViewById<View>(R.id.finish_ring_progress_bg)!!

val View.finish_sport_action: View
    get() = findViewById<View>(R.id.finish_sport_action)!!

val View.sport_action_img: View
    get() = findViewById<View>(R.id.sport_action_img)!!

val View.heart_rate_lottie: LottieAnimationView
    get() = findViewById<LottieAnimationView>(R.id.heart_rate_lottie)!!

val View.heart_rate_title: TextView
    get() = findViewById<TextView>(R.id.heart_rate_title)!!

val View.heart_rate_tv: TextView
    get() = findViewById<TextView>(R.id.heart_rate_tv)!!

val View.sport_type: TextView
    get() = findViewById<TextView>(R.id.sport_type)!!

val View.label0: View
    get() = findViewById<View>(R.id.label0)!!

val View.label1: View
    get() = findViewById<View>(R.id.label1)!!

val View.label2: View
    get() = findViewById<View>(R.id.label2)!!

val View.label3: View
    get() = findViewById<View>(R.id.label3)!!

val View.label4: View
    get() = findViewById<View>(R.id.label4)!!
