// Stand-in for the view accessors that the Kotlin Android Extensions plugin (kotlinx.android.synthetic)
// generates for layout fragment_curse_record_list: each id of the layout as a property doing findViewById.
package kotlinx.android.synthetic.main.fragment_curse_record_list

import android.app.Activity
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.xiaomi.wearable.home.devices.common.watchface.widget.MoreRecyclerView
import com.xiaomi.wearable2.R

/**
 * Looks up anew on each call; the plugin caches per Activity.
 */
val Activity.recyclerView: MoreRecyclerView
    get() = findViewById<MoreRecyclerView>(R.id.recyclerView)!!

val Activity.addView: ImageView
    get() = findViewById<ImageView>(R.id.addView)!!

/**
 * requireView() throws with no view; the plugin returns null.
 */
val Fragment.recyclerView: MoreRecyclerView
    get() = requireView().findViewById<MoreRecyclerView>(R.id.recyclerView)!!

val Fragment.addView: ImageView
    get() = requireView().findViewById<ImageView>(R.id.addView)!!
