// Stand-in for the view accessors that the Kotlin Android Extensions plugin (kotlinx.android.synthetic)
// generates for layout face_layout_style: each id the files use as a property doing findViewById.
// Kept beside the sources (excluded with the knot) since its view types are knot classes.
package kotlinx.android.synthetic.main.face_layout_style.view

import android.view.View
import com.xiaomi.wearable.home.devices.common.watchface.widget.FaceImageView
import com.xiaomi.wearable2.R

/**
 * If the id is absent this throws, while the plugin's accessor yields null.
 */
val View.bgView: FaceImageView
    get() = findViewById<FaceImageView>(R.id.bgView)!!

val View.mImageView: FaceImageView
    get() = findViewById<FaceImageView>(R.id.mImageView)!!
