/*
 * Sends the user from this intro page straight on to another page, chosen from
 * CurseManager.setting. When there is no setting, or setting.isFirst() returns true, it opens
 * CurseSetFragment with no arguments; otherwise it opens CurseInfoFragment and passes on this
 * fragment's own arguments. The hand-off happens inside initView through gotoPageFinish.
 */
package com.xiaomi.wearable.data.curse

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.fragment.app.Fragment
import com.xiaomi.wearable.common.base.ui.BaseTitleBarFragment
import com.xiaomi.wearable.common.util.LogUtils2
import com.xiaomi.wearable.data.curse.data.CurseManager
import com.xiaomi.wearable.data.curse.data.isFirst
import com.xiaomi.wearable2.R

class CurseIntroFragment : BaseTitleBarFragment() {
    /**
     * A stateless click handler whose body is empty, so the start button reacts to taps without
     * doing anything.
     */
    object EmptyClickListener: View.OnClickListener{
        override fun onClick(v: View?) {

        }

    }
    override fun setLayoutResourceId(): Int {
        return R.layout.fragment_curse_intro
    }

    override fun initView(view: View) {
        mTitleBar.setTitleResource(R.string.data_type_curse)
        val setting = CurseManager.setting
        LogUtils2.logDebug("CurseIntroFragment", "initView: $setting ")
        val clz: Class<out Fragment>
        val args : Bundle?
        if (setting == null || setting.isFirst()) {
            clz = CurseSetFragment::class.java
            args = null
        } else {
            clz = CurseInfoFragment::class.java
            // Only the info page gets this fragment's arguments; the setup page always starts with
            // none.
            args = arguments
        }
        gotoPageFinish(clz, args)
        requireView().findViewById<Button>(R.id.startView).setOnClickListener(EmptyClickListener)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
