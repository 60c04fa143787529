// Stand-in for the view accessors that the Kotlin Android Extensions plugin (kotlinx.android.synthetic)
// generates for layout layout_sport_heart_rate: each id the files use as a property doing findViewById.
package kotlinx.android.synthetic.main.layout_sport_heart_rate.view

import android.view.View
import com.xiaomi.wearable2.R

val View.finish_circle_view: View
    get() = findViewById<View>(R.id.finish_circle_view)!!

val View.finish_ring_progress_bg: View
    get() = findViewById<View>(R.id.finish_ring_progress_bg)!!

val View.finish_sport_action: View
    get() = findViewById<View>(R.id.finish_sport_action)!!

val View.sport_action_img: View
    get() = findViewById<View>(R.id.sport_action_img)!!
