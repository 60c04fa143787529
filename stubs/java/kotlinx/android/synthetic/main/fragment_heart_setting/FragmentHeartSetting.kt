// Stand-in for the view accessors that the Kotlin Android Extensions plugin (kotlinx.android.synthetic)
// generates for layout fragment_heart_setting: each id the files use as a property doing findViewById.
package kotlinx.android.synthetic.main.fragment_heart_setting

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.xiaomi.wearable2.R

val Activity.intervalView: View
    get() = findViewById<View>(R.id.intervalView)!!

val Fragment.intervalView: View
    get() = requireView().findViewById<View>(R.id.intervalView)!!

val Activity.modeView: View
    get() = findViewById<View>(R.id.modeView)!!

val Fragment.modeView: View
    get() = requireView().findViewById<View>(R.id.modeView)!!

val Activity.recycle_view: RecyclerView
    get() = findViewById<RecyclerView>(R.id.recycle_view)!!

val Fragment.recycle_view: RecyclerView
    get() = requireView().findViewById<RecyclerView>(R.id.recycle_view)!!

val Activity.warnView: View
    get() = findViewById<View>(R.id.warnView)!!

val Fragment.warnView: View
    get() = requireView().findViewById<View>(R.id.warnView)!!
