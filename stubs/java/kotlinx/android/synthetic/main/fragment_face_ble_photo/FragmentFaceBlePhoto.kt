// Stand-in for the view accessors that the Kotlin Android Extensions plugin (kotlinx.android.synthetic)
// generates for layout fragment_face_ble_photo: each id the files use as a property doing findViewById.
package kotlinx.android.synthetic.main.fragment_face_ble_photo

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import com.xiaomi.wearable2.R

val Activity.mConfirmView: View
    get() = findViewById<View>(R.id.mConfirmView)!!

val Fragment.mConfirmView: View
    get() = requireView().findViewById<View>(R.id.mConfirmView)!!
