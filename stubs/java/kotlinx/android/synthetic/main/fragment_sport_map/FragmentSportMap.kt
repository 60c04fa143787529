// Stand-in for the view accessors that the Kotlin Android Extensions plugin (kotlinx.android.synthetic)
// generates for layout fragment_sport_map: each id the files use as a property doing findViewById.
// It names the sport screens' own GPSView, so it builds with those screens rather than among the stubs.
package kotlinx.android.synthetic.main.fragment_sport_map

import android.app.Activity
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.xiaomi.wearable.home.widget.GPSView
import com.xiaomi.wearable2.R

/**
 * Missing id: !! throws here, the plugin's property gives null.
 */
val Activity.gps_view: GPSView
    get() = findViewById<GPSView>(R.id.gps_view)!!

/**
 * No view yet: requireView throws, the plugin gives null.
 */
val Fragment.gps_view: GPSView
    get() = requireView().findViewById<GPSView>(R.id.gps_view)!!

val Activity.tablayout: TabLayout
    get() = findViewById<TabLayout>(R.id.tablayout)!!

val Fragment.tablayout: TabLayout
    get() = requireView().findViewById<TabLayout>(R.id.tablayout)!!

val Activity.back_iv: ImageView
    get() = findViewById<ImageView>(R.id.back_iv)!!

val Fragment.back_iv: ImageView
    get() = requireView().findViewById<ImageView>(R.id.back_iv)!!
