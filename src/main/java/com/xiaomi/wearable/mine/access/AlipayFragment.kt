/*
 * Fragment screen that shows a bind or unbind state through its presenter and lets the user toggle
 * it. initView sets the title, attaches the click listener and asks the presenter for the status.
 * The presenter answers through setBind, loadStatusError, bindError, unBindError or
 * showBindOtherDialog. A click while unbound hands the activity and mXHandler to presenter.author.
 * Handler messages carrying the auth code go to parseAlipay. A click while bound asks for
 * confirmation before unBind. isBind is the state shared by these paths, and only setBind writes
 * it.
 */
package com.xiaomi.wearable.mine.access

import android.content.Context
import android.content.DialogInterface
import android.os.Message
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.xiaomi.common.util.ToastUtil
import app.config.mvp.BaseMvpTitleBarFragment
import com.xiaomi.wearable.common.widget.dialog.MLAlertDialog
import com.xiaomi.wearable2.R

class AlipayFragment : BaseMvpTitleBarFragment<AliPayView, AlipayPresent>(), AliPayView,
    View.OnClickListener {

    /**
     * Starts false, so a click before the status loads starts authorization instead of unbinding.
     */
    private var isBind = false

    companion object {
        /**
         * handleMessage forwards only messages whose what equals this value, 10.
         */
        private var authMessageCode = 10
        fun getAuthMessageCode() = authMessageCode
    }

    override fun createPresenter(): AlipayPresent {
        return AlipayPresent()
    }

    override fun showLoadingDialog() {
        showLoading()
    }

    override fun hideLoadingDialog() {
        cancelLoading()
    }

    override fun loadStatusError() {
        ToastUtil.showToast(R.string.common_load_data_failed)
        // Disables the bind button after a failed status load, and nothing in this class enables
        // it again.
        view!!.findViewById<TextView>(com.xiaomi.wearable.R.id.bindView).isEnabled = false
    }

    /**
     * Switches which container is visible and the button label, so a bound state shows the unbind
     * text.
     */
    override fun setBind(boolean: Boolean) {
        isBind = boolean
        if (boolean) {
            view!!.findViewById<LinearLayout>(com.xiaomi.wearable.R.id.unBindContainnerView).visibility = View.GONE
            view!!.findViewById<LinearLayout>(com.xiaomi.wearable.R.id.bindContainnerView).visibility = View.VISIBLE
            view!!.findViewById<TextView>(com.xiaomi.wearable.R.id.bindView).setText(R.string.thirdparty_alipay_unbind)
        } else {
            view!!.findViewById<LinearLayout>(com.xiaomi.wearable.R.id.bindContainnerView).visibility = View.GONE
            view!!.findViewById<LinearLayout>(com.xiaomi.wearable.R.id.unBindContainnerView).visibility = View.VISIBLE
            view!!.findViewById<TextView>(com.xiaomi.wearable.R.id.bindView).setText(R.string.thirdparty_alipay_bind)
        }
    }

    override fun unBindError() {
        ToastUtil.showToast(R.string.thirdparty_alipay_bind_error)
    }

    override fun bindError(int: Int?) {
        // A non-null value is shown as a string resource id, and null falls back to the generic
        // bind error text.
        ToastUtil.showToast(int ?: R.string.thirdparty_alipay_bind_error)
    }

    override fun showBindOtherDialog(authCode: String, userId: String) {
        MLAlertDialog.Builder(mActivity)
            .setHint(R.string.thirdparty_alipay_confirm_bind_title)
            .setTitle2(R.string.thirdparty_alipay_confirm_bind_msg)
            .setNegativeButton(R.string.common_confirm, DialogInterface.OnClickListener { dialogInterface, i ->
                dialogInterface.dismiss()
                // After the user confirms, the bind is repeated with the same authCode and userId
                // and the flag set to true.
                presenter.bindAlipay(authCode, userId, true)
            }).setPositiveButton(R.string.common_cancel, CancelDialogListener)
            .create().show()
    }

    override fun handleMessage(context: Context?, message: Message?) {
        // Null messages and other what codes are ignored, and message.obj is passed on unchanged.
        if (message != null && message.what == AlipayFragment.getAuthMessageCode()) {
            presenter.parseAlipay(message.obj)
        }
    }

    override fun initView(mView: View?) {
        setTitle(R.string.thirdparty_alipay_sync_title)
        // Uses the fragment's view instead of the mView parameter, so it must run once that view
        // is set, or the !! throws.
        view!!.findViewById<TextView>(com.xiaomi.wearable.R.id.bindView).setOnClickListener(this)
        presenter.loadBindStatus()
    }

    override fun createView(): AliPayView {
        return this
    }

    override fun onClick(v: View?) {
        when (v) {
            // Compares the clicked view with the looked-up button by equality, so the branch runs
            // only for that button.
            view?.findViewById<TextView>(com.xiaomi.wearable.R.id.bindView) -> {
                if (!isBind) {
                    presenter.author(mActivity, mXHandler)
                } else {
                    MLAlertDialog.Builder(mActivity)
                        .setHint(R.string.thirdparty_alipay_unbind)
                        .setTitle2(R.string.thirdparty_alipay_unbind_alert)
                        .setNegativeButton(
                            R.string.common_confirm,
                            DialogInterface.OnClickListener { dialogInterface, i ->
                                dialogInterface.dismiss()
                                presenter.unBind()
                            }).setPositiveButton(R.string.common_cancel, CancelClickListener)
                        .create().show()
                }
            }
        }
    }

    override fun setLayoutResourceId(): Int {
        return R.layout.fragment_thirdparty_alipay
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Only dismisses the dialog, and CancelClickListener below does the same.
     */
    private object CancelDialogListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    private object CancelClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }
}
