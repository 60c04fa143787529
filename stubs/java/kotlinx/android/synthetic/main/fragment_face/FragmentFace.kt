// Stand-in for the view accessors that the Kotlin Android Extensions plugin (kotlinx.android.synthetic)
// generates for layout fragment_face: each id the files use as a property doing findViewById.
package kotlinx.android.synthetic.main.fragment_face

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import com.xiaomi.wearable2.R

val Activity.me: View
    get() = findViewById<View>(R.id.me)!!

val Fragment.me: View
    get() = requireView().findViewById<View>(R.id.me)!!

val Activity.more: View
    get() = findViewById<View>(R.id.more)!!

val Fragment.more: View
    get() = requireView().findViewById<View>(R.id.more)!!
