// Stand-in for the view accessors that the Kotlin Android Extensions plugin (kotlinx.android.synthetic)
// generates for layout fragment_face_list: each id the files use as a property doing findViewById.
package kotlinx.android.synthetic.main.fragment_face_list

import android.app.Activity
import androidx.fragment.app.Fragment
import com.xiaomi.wearable.home.devices.common.watchface.widget.MoreRecyclerView
import com.xiaomi.wearable2.R

val Activity.mRecyclerView: MoreRecyclerView
    get() = findViewById<MoreRecyclerView>(R.id.mRecyclerView)!!

/**
 * With no view yet, requireView() throws here; the plugin gives null.
 */
val Fragment.mRecyclerView: MoreRecyclerView
    get() = requireView().findViewById<MoreRecyclerView>(R.id.mRecyclerView)!!
