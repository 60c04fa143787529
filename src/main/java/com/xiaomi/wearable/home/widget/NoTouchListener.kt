/*
 * Consumes every touch event, so a view using it ignores touch input.
 */
package com.xiaomi.wearable.home.widget

import android.view.MotionEvent
import android.view.View

internal object NoTouchListener : View.OnTouchListener {

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        return true
    }
}
