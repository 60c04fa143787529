// Stand-in for the view accessors that the Kotlin Android Extensions plugin (kotlinx.android.synthetic)
// generates for layout fragment_face_ble_photo: each id the files use as a property doing findViewById.
// Kept beside the sources (excluded with the knot) since its view types are knot classes.
package kotlinx.android.synthetic.main.fragment_face_ble_photo

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import com.xiaomi.wearable.home.devices.common.watchface.widget.ScaleView
import androidx.recyclerview.widget.RecyclerView
import android.widget.TextView
import com.xiaomi.wearable.home.devices.common.watchface.widget.FaceImageView
import com.xiaomi.wearable2.R

/**
 * Each access runs findViewById again, while the plugin keeps a per-Activity cache of found views.
 */
val Activity.mConfirmView: View
    get() = findViewById<View>(R.id.mConfirmView)!!

/**
 * requireView() throws before the fragment's view exists or after it is destroyed; the plugin
 * returns null there.
 */
val Fragment.mConfirmView: View
    get() = requireView().findViewById<View>(R.id.mConfirmView)!!

val Activity.mImageView: ScaleView
    get() = findViewById<ScaleView>(R.id.mImageView)!!

val Fragment.mImageView: ScaleView
    get() = requireView().findViewById<ScaleView>(R.id.mImageView)!!

val Activity.mStyleView: RecyclerView
    get() = findViewById<RecyclerView>(R.id.mStyleView)!!

val Fragment.mStyleView: RecyclerView
    get() = requireView().findViewById<RecyclerView>(R.id.mStyleView)!!

val Activity.mStyleLabel: TextView
    get() = findViewById<TextView>(R.id.mStyleLabel)!!

val Fragment.mStyleLabel: TextView
    get() = requireView().findViewById<TextView>(R.id.mStyleLabel)!!

val Activity.styleImg: FaceImageView
    get() = findViewById<FaceImageView>(R.id.styleImg)!!

val Fragment.styleImg: FaceImageView
    get() = requireView().findViewById<FaceImageView>(R.id.styleImg)!!
