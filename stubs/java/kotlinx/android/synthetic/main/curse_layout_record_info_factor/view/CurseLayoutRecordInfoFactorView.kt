// Stand-in for the view accessors that the Kotlin Android Extensions plugin (kotlinx.android.synthetic)
// generates for layout curse_layout_record_info_factor, inside a view: each id the files use as a property doing findViewById.
package kotlinx.android.synthetic.main.curse_layout_record_info_factor.view

import android.view.View
import android.widget.TextView
import com.xiaomi.wearable.data.curse.view.RecordLevelView
import com.xiaomi.wearable2.R

/**
 * A missing id throws here at once; the plugin's accessor returns null.
 */
val View.typeView: TextView
    get() = findViewById<TextView>(R.id.typeView)!!

val View.levelView: RecordLevelView
    get() = findViewById<RecordLevelView>(R.id.levelView)!!
