/*
 * Builds a configurable dialog fragment that callers set up through chained setters (layout, size,
 * gravity with offsets, clickable ids, listeners) and then add with show. The stored values are
 * applied at lifecycle points. onCreateView sets the window's gravity and offsets and inflates the
 * layout. onViewCreated passes the view to initView, which binds click ids and calls the bind
 * listener through a DialogViewHelper. onStart sizes the window and gives it a transparent
 * background. Views found through findViewCached stay in a map until onDestroyView clears it, and
 * onDismiss forwards to the dismiss listener.
 */
package com.xiaomi.wearable.common.widget.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.xiaomi.common.util.DensityUtils
import com.xiaomi.wearable.common.base.R
import java.util.HashMap
import java.util.LinkedHashSet

open class BaseDialog : DialogFragment() {
    private var mLayoutRes: Int = 0
    private var mHeight: Int = WRAP_CONTENT
    /**
     * Copied from the shared default when the dialog is constructed, so a later setDefaultWidth
     * only affects dialogs created afterwards.
     */
    private var mWidth: Int = defaultWidth
    private var viewCache: HashMap<Int, View?>? = null
    private var mBindViewListener: OnBindViewListener? = null
    private var mOnClickListener: OnViewClickListener? = null
    private var mDismissListener: OnDismissListener? = null
    private var mGravity: Int = Gravity.BOTTOM
    private var mOffsetX = 0
    /**
     * Default offset for the bottom gravity; Android window x/y offsets are measured from the
     * gravity's edge, so the dialog sits 10dp above the bottom.
     */
    private var mOffsetY = DensityUtils.dpToPx(10f)
    /**
     * Insertion-ordered set, so repeated setViewClick calls keep ids in the order given and drop
     * duplicates.
     */
    private var mClickIds: MutableSet<Int> = LinkedHashSet()

    @LayoutRes
    open fun getLayoutRes(): Int {
        return mLayoutRes
    }

    open fun getViewClick(): Set<Int> = mClickIds

    open fun getWidth(): Int = mWidth

    open fun getHeight(): Int = mHeight

    /**
     * Adds the fragment with no tag and commits; a null manager does nothing.
     */
    fun show(manager: FragmentManager?) {
        manager?.let {
            val ft = it.beginTransaction()
            ft.add(this, null)
            ft.commit()
        }
    }

    // Only dismisses while the dialog is attached.
    override fun dismiss() {
        if (!isAdded) return
        dismissAllowingStateLoss()
    }

    open fun getBindViewListener(): OnBindViewListener? {
        return this.mBindViewListener
    }

    fun getClickListener(): OnViewClickListener? {
        return this.mOnClickListener
    }

    open fun getOnClickListener(): OnViewClickListener? {
        return this.mOnClickListener
    }

    open fun getDismissListener(): OnDismissListener? {
        return mDismissListener
    }

    fun cancelable(cancel: Boolean): BaseDialog {
        isCancelable = cancel
        return this
    }

    open fun setWidth(width: Int): BaseDialog {
        this.mWidth = width
        return this
    }

    open fun setHeight(height: Int): BaseDialog {
        this.mHeight = height
        return this
    }

    fun setLayoutRes(@LayoutRes id: Int): BaseDialog {
        this.mLayoutRes = id
        return this
    }

    fun setOnDismissListener(listener: OnDismissListener): BaseDialog {
        this.mDismissListener = listener
        return this
    }

    fun setOnBindViewListener(listener: OnBindViewListener): BaseDialog {
        this.mBindViewListener = listener
        return this
    }

    fun setOnClickListener(listener: OnViewClickListener): BaseDialog {
        this.mOnClickListener = listener
        return this
    }

    fun setGravity(gravity: Int, x: Int, y: Int): BaseDialog {
        this.mGravity = gravity
        this.mOffsetX = x
        this.mOffsetY = y
        return this
    }

    /**
     * Also resets both offsets to zero, so the default 10dp y offset is lost when only a gravity
     * is given.
     */
    fun setGravity(gravity: Int): BaseDialog {
        setGravity(gravity, 0, 0)
        return this
    }

    fun setViewClick(@IdRes vararg ids: Int): BaseDialog {
        mClickIds.addAll(ids.toList())
        return this
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.window?.let {
            // Requested here, ahead of the content the fragment attaches once its view is created.
            it.requestFeature(Window.FEATURE_NO_TITLE)
            it.setGravity(mGravity)
            val attributes = it.attributes
            attributes.x = mOffsetX
            attributes.y = mOffsetY
            it.attributes = attributes
        }
        // Inflates whatever getLayoutRes returns rather than reading the field, so subclasses can
        // supply a fixed layout.
        return inflater.inflate(getLayoutRes(), container)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        getDismissListener()?.onDismiss(dialog)
    }

    override fun onStart() {
        super.onStart()
        // Width and height are taken from the configured values (height defaults to
        // wrap_content). Set in onStart because the window layout is only honoured once the dialog
        // is shown.
        dialog?.window?.setLayout(mWidth, mHeight)
        if (dialog != null) {
            dialog?.window?.setBackgroundDrawableResource(R.color.common_transparent)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
    }

    /**
     * Called from onViewCreated; each id from getViewClick goes to the helper's bindClick, and
     * only after that is the bind listener given the same helper.
     */
    open fun initView(view: View) {
        val helper = DialogViewHelper(view, this)
        for (id in getViewClick()) {
            helper.bindClick(id)
        }
        getBindViewListener()?.onBindView(helper)
    }

    // Looks up views by id once and keeps them until the view is destroyed.
    open fun findViewCached(@IdRes id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap<Int, View?>()
        }
        // A null entry, whether the id was never looked up or was not found, triggers a fresh
        // findViewById, so an id missing from the layout is searched again on every call.
        var target = viewCache?.get(id)
        if (target == null) {
            // The fragment's view is null before onCreateView and after the view is destroyed, so
            // the lookup yields null then.
            target = view?.findViewById(id)
            viewCache?.put(id, target)
        }
        return target
    }

    open fun clearViewCache() {
        viewCache?.clear()
    }

    interface OnViewClickListener {
        fun onViewClick(helper: DialogViewHelper, view: View, dialog: BaseDialog)
    }

    interface OnDismissListener {
        fun onDismiss(dialog: DialogInterface?)
    }

    interface OnBindViewListener {
        fun onBindView(helper: DialogViewHelper)
    }

    companion object {
        const val WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT
        /**
         * Evaluated once, when the companion is first loaded: screen width minus the pixels for
         * 20dp. For example, if that is 60 on a 1080-pixel-wide screen, dialogs default to 1020.
         */
        private var defaultWidth: Int = DensityUtils.getScreenWidth() - DensityUtils.dpToPx(20f)

        fun getDefaultWidth(): Int {
            return defaultWidth
        }

        fun setDefaultWidth(width: Int) {
            defaultWidth = width
        }
    }
}
