// Stand-in for the view accessors that the Kotlin Android Extensions plugin (kotlinx.android.synthetic)
// generates for layout curse_layout_set, inside a view: each id the files use as a property doing findViewById.
package kotlinx.android.synthetic.main.curse_layout_set.view

import android.view.View
import android.widget.TextView
import com.xiaomi.wearable.common.widget.set.SetRightArrowView
import com.xiaomi.wearable2.R

/**
 * Unlike the plugin's lookup, an absent id fails right here with !!.
 */
val View.titleView: TextView
    get() = findViewById<TextView>(R.id.titleView)!!

val View.choiceView: SetRightArrowView
    get() = findViewById<SetRightArrowView>(R.id.choiceView)!!
