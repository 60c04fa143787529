// Stand-in for the view accessors that the Kotlin Android Extensions plugin (kotlinx.android.synthetic)
// generates for layout fragment_curse_date: each id the files use as a property doing findViewById.
package kotlinx.android.synthetic.main.fragment_curse_date

import android.app.Activity
import androidx.fragment.app.Fragment
import com.xiaomi.wearable.data.curse.view.CurseCalendar
import com.xiaomi.wearable2.R

val Activity.calendarView: CurseCalendar
    get() = findViewById<CurseCalendar>(R.id.calendarView)!!

/**
 * Throws when the fragment has no view; the plugin would give null.
 */
val Fragment.calendarView: CurseCalendar
    get() = requireView().findViewById<CurseCalendar>(R.id.calendarView)!!
