// Stand-in for the view accessors that the Kotlin Android Extensions plugin (kotlinx.android.synthetic)
// generates for layout fragment_normezo_appsort: each id the files use as a property doing findViewById.
package kotlinx.android.synthetic.main.fragment_normezo_appsort

import android.app.Activity
import androidx.fragment.app.Fragment
import com.xiaomi.wearable.common.widget.TitleBar
import androidx.recyclerview.widget.RecyclerView
import com.xiaomi.wearable2.R

/**
 * No cache here: each access calls findViewById, unlike the plugin.
 */
val Activity.set_toolbar: TitleBar
    get() = findViewById<TitleBar>(R.id.set_toolbar)!!

/**
 * Throws with no fragment view, where the plugin returns null.
 */
val Fragment.set_toolbar: TitleBar
    get() = requireView().findViewById<TitleBar>(R.id.set_toolbar)!!

val Activity.recyclerview: RecyclerView
    get() = findViewById<RecyclerView>(R.id.recyclerview)!!

val Fragment.recyclerview: RecyclerView
    get() = requireView().findViewById<RecyclerView>(R.id.recyclerview)!!
