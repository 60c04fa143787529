// Stand-in for the view accessors that the Kotlin Android Extensions plugin (kotlinx.android.synthetic)
// generates for layout layout_dialog_progress: each id the files use as a property doing findViewById.
package kotlinx.android.synthetic.main.layout_dialog_progress

import android.app.Activity
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.xiaomi.wearable2.R

val Activity.progressBar: ProgressBar
    get() = findViewById<ProgressBar>(R.id.progressBar)!!

/**
 * Throws where the plugin gives null: view not yet created, or id missing.
 */
val Fragment.progressBar: ProgressBar
    get() = requireView().findViewById<ProgressBar>(R.id.progressBar)!!

val Activity.progressInfo: TextView
    get() = findViewById<TextView>(R.id.progressInfo)!!

val Fragment.progressInfo: TextView
    get() = requireView().findViewById<TextView>(R.id.progressInfo)!!
