// Stand-in for the view accessors that the Kotlin Android Extensions plugin (kotlinx.android.synthetic)
// generates for layout fragment_unlock_device: each id the files use as a property doing findViewById.
package kotlinx.android.synthetic.main.fragment_unlock_device

import android.app.Activity
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.xiaomi.wearable2.R

val Activity.unlock_phone_view: TextView
    get() = findViewById<TextView>(R.id.unlock_phone_view)!!

/**
 * Throws where the plugin gives null: view not yet created, or id missing.
 */
val Fragment.unlock_phone_view: TextView
    get() = requireView().findViewById<TextView>(R.id.unlock_phone_view)!!

val Activity.unlock_laptop_view: TextView
    get() = findViewById<TextView>(R.id.unlock_laptop_view)!!

val Fragment.unlock_laptop_view: TextView
    get() = requireView().findViewById<TextView>(R.id.unlock_laptop_view)!!
