/*
 * Shows the device's languages in a list and lets the user pick one. initView attaches the adapter
 * and asks the presenter to read settings and load data; the presenter then calls back
 * showLoadingDialog, refreshList and hideLoadingDialog. A selection is sent to the device through
 * the presenter, returned to the calling activity as a display name and, for DEFAULT_TYPE, saved
 * as the pending "language" setting.
 */
package app.devicelist.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.bluetooth.connect.DeviceManager
import app.config.mvp.BaseMvpTitleBarFragment
import com.xiaomi.wearable.app.setting.DeviceSettingManager
import com.xiaomi.wearable.home.devices.common.bean.LanguagesModel
import com.xiaomi.wearable2.R
import kotlinx.android.synthetic.main.fragment_languages_setting.*

class LanguagesSettingFragment : BaseMvpTitleBarFragment<LanguagesView, LanguagesSeetingPresenter>(), LanguagesView, LanguagesAdapter.OnCityItemClickListener {
    override fun showLoadingDialog() {
        showLoading()
    }

    override fun hideLoadingDialog() {
        cancelLoading()
    }

    companion object {
        const val ARG_TYPE = "sType"
        const val ARG_NAME ="sName"
        const val DEFAULT_TYPE = 0
    }

    override fun onItemSelect(languagesModel: LanguagesModel) {
        // Without a connection nothing changes: no flags, sync, result or save.
        if (!DeviceManager.getInstance().isCurrentConnected) {
            showToastMsg(R.string.device_please_to_connect)
            return
        }
        languagesModel.enabled = true
        dataList.forEach { langModel ->
            langModel.enabled = languagesModel == langModel
        }
        languagesAdapter?.notifyDataSetChanged()
        presenter.setLanguages(type, languagesModel)
        val data = Intent()
        data.putExtra(ARG_NAME, languagesModel.displayName)
        // The result is set on every successful pick; the caller reads the name under ARG_NAME.
        mActivity.setResult(Activity.RESULT_OK, data)
        if(type == DEFAULT_TYPE) {
            // Stores the chosen language code into the presenter's setting object so that the
            // pending save carries it.
            presenter.languageSetting.deviceLanguage = languagesModel.language!!.language
            DeviceSettingManager.getInstance()
                    .saveSettingPending(DeviceManager.getInstance().currentDevice.did, "language", presenter.languageSetting)
        }
    }

    var type = DEFAULT_TYPE
    private var languagesAdapter: LanguagesAdapter? = null
    private var dataList: List<LanguagesModel> = ArrayList()

    override fun initView(view: View?) {
        setTitle(R.string.normezo_setting_language)
        val layoutManager = LinearLayoutManager(mActivity)
        recyclerView.layoutManager = layoutManager
        languagesAdapter = LanguagesAdapter(mActivity, dataList, this)
        recyclerView.adapter = languagesAdapter
        // Uses type as set by setArguments, so arguments must arrive before the view is
        // initialized.
        presenter.readLanguagesSettingAndLoadData(type)
    }

    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
        // A missing ARG_TYPE falls back to DEFAULT_TYPE, and a null bundle leaves type unchanged.
        args?.let { arg ->
            type = arg.getInt(LanguagesSettingFragment.ARG_TYPE, LanguagesSettingFragment.DEFAULT_TYPE)
        }
    }

    override fun refreshList(list: MutableList<LanguagesModel>) {
        // New data goes to the adapter only; the dataList field is not reassigned here.
        languagesAdapter?.setData(list)
    }

    override fun setLayoutResourceId() = R.layout.fragment_languages_setting

    override fun createPresenter() = LanguagesSeetingPresenter()

    override fun createView(): LanguagesSettingFragment {
        return this
    }

}
