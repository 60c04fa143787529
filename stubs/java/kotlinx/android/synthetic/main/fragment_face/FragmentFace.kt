// Stand-in for the view accessors that the Kotlin Android Extensions plugin (kotlinx.android.synthetic)
// generates for layout fragment_face: each id the files use as a property doing findViewById.
package kotlinx.android.synthetic.main.fragment_face

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import android.widget.RadioGroup
import androidx.viewpager.widget.ViewPager
import com.xiaomi.wearable2.R

/**
 * The plugin caches found views per Activity; this looks up on every call.
 */
val Activity.me: View
    get() = findViewById<View>(R.id.me)!!

/**
 * Without a fragment view this throws, where the plugin returns null.
 */
val Fragment.me: View
    get() = requireView().findViewById<View>(R.id.me)!!

val Activity.more: View
    get() = findViewById<View>(R.id.more)!!

val Fragment.more: View
    get() = requireView().findViewById<View>(R.id.more)!!

val Activity.radioGroup: RadioGroup
    get() = findViewById<RadioGroup>(R.id.radioGroup)!!

val Fragment.radioGroup: RadioGroup
    get() = requireView().findViewById<RadioGroup>(R.id.radioGroup)!!

val Activity.viewPager: ViewPager
    get() = findViewById<ViewPager>(R.id.viewPager)!!

val Fragment.viewPager: ViewPager
    get() = requireView().findViewById<ViewPager>(R.id.viewPager)!!
