// Stand-in for the view accessors that the Kotlin Android Extensions plugin (kotlinx.android.synthetic)
// generates for layout fragment_sport_end: each id the files use as a property doing findViewById.
package kotlinx.android.synthetic.main.fragment_sport_end

import android.app.Activity
import androidx.fragment.app.Fragment
import android.widget.TextView
import android.widget.Button
import com.xiaomi.wearable2.R

/**
 * Missing id: !! throws here, the plugin's property gives null.
 */
val Activity.time_tv: TextView
    get() = findViewById<TextView>(R.id.time_tv)!!

/**
 * No view yet: requireView throws, the plugin gives null.
 */
val Fragment.time_tv: TextView
    get() = requireView().findViewById<TextView>(R.id.time_tv)!!

val Activity.week: TextView
    get() = findViewById<TextView>(R.id.week)!!

val Fragment.week: TextView
    get() = requireView().findViewById<TextView>(R.id.week)!!

val Activity.sport_end: TextView
    get() = findViewById<TextView>(R.id.sport_end)!!

val Fragment.sport_end: TextView
    get() = requireView().findViewById<TextView>(R.id.sport_end)!!

val Activity.finish_btn: Button
    get() = findViewById<Button>(R.id.finish_btn)!!

val Fragment.finish_btn: Button
    get() = requireView().findViewById<Button>(R.id.finish_btn)!!
