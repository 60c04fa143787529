/*
 * Lists background styles for a watch face; each row draws its style image and the shared
 * background image bg through Picasso, at a size taken from FaceUtil.computeIconLayout. A click
 * stores the tapped style in curUrl, posts it to liveData and rebinds every row, so the
 * current-style flag follows the selection. The first onCreateViewHolder call only prefetches bg
 * into Picasso's cache. Every entry in data is cast to FaceData.BgStyle when bound.
 */
package com.xiaomi.wearable.home.devices.common.watchface.adapter

import android.content.Context
import android.os.Parcelable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import com.xiaomi.wearable.home.devices.common.watchface.data.FaceUtil
import com.xiaomi.wearable.home.devices.common.watchface.widget.FaceIcon
import com.xiaomi.wearable.home.devices.common.watchface.widget.FaceRoundTransformation
import com.xiaomi.wearable.http.resp.face.FaceData
import com.xiaomi.wearable2.R
import kotlinx.android.synthetic.main.face_layout_style.view.*

class FaceStyleAdapter(val context: Context, val data: Array<Parcelable>, var curUrl: String?, val bg: String?) :
    RecyclerView.Adapter<FaceStyleAdapter.Holder>(), View.OnClickListener {

    private val mInflater by lazy { LayoutInflater.from(context) }
    // Observers receive each BgStyle the user taps.
    val liveData by lazy { MutableLiveData<FaceData.BgStyle>() }
    // Set after the single prefetch, once per adapter instance.
    private var cached = false

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.bind(position)
    }

    override fun getItemCount() = data.size

    override fun onClick(v: View) {
        // Reads the tag written in Holder.bind.
        val bgStyle = v.tag as FaceData.BgStyle
        curUrl = bgStyle.style
        liveData.value = bgStyle
        // A full refresh, because both the previous and the new current row change their isCurrent
        // argument.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = mInflater.inflate(R.layout.face_layout_style, parent, false)
        view.setOnClickListener(this)
        // Preload the background image once so later binds can use the cached copy
        if (!cached) {
            loadFaceIcon(bg, view.bgView, true, true)
            cached = true
        }
        return Holder(view)
    }

    // Uses array[0] and array[1] as the target width and height and array[2] as the corner value.
    // A null layout loads nothing. With cache set, the image is only fetched, with no target view.
    // Otherwise an empty url loads the face_empty drawable in place of a network image.
    private fun loadFaceIcon(url: String?, imgView: FaceIcon, isCurrent: Boolean, cache: Boolean) {
        val array = FaceUtil.computeIconLayout(isCurrent, imgView, false)
        if (array != null) {
            if (cache) {
                Picasso.get().load(url)
                    .resize(array[0].toInt(), array[1].toInt())
                    .transform(
                        FaceRoundTransformation(
                            array[2],
                            FaceIcon.isSquare()
                        )
                    )
                    .fetch()
                return
            }
            (if (TextUtils.isEmpty(url)) {
                Picasso.get()
                    .load(R.drawable.face_empty)
                    .resize(array[0].toInt(), array[1].toInt())
                    .transform(
                        FaceRoundTransformation(
                            array[2],
                            FaceIcon.isSquare()
                        )
                    )
            } else {
                Picasso.get().load(url)
                    .resize(array[0].toInt(), array[1].toInt())
                    .transform(
                        FaceRoundTransformation(
                            array[2],
                            FaceIcon.isSquare()
                        )
                    )
            })
                .into(imgView)

        }
    }



    inner class Holder(val view: View) : RecyclerView.ViewHolder(view) {

        fun bind(position: Int) {
            val bgStyle = data[position] as FaceData.BgStyle
            // Both images get the same isCurrent flag, so the background's layout also depends on
            // whether this row is the selected style.
            loadFaceIcon(bgStyle.style, view.mImageView, bgStyle.style == curUrl, false)
            loadFaceIcon(bg, view.bgView, bgStyle.style == curUrl, false)
            // Read back by onClick to find out which style was tapped.
            view.tag = bgStyle
        }
    }
}
