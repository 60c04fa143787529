/*
 * Maps the language codes 0, 1 and 2 to localized display names and turns a device's language list
 * into selectable models. getLanguageName gives one name per code, while buildLanguageModels wraps
 * each HMLanguage in a LanguagesModel with its name and a selection flag.
 */
package app.devicelist.view

import com.xiaomi.hm.health.bt.model.HMLanguage
import com.xiaomi.wearable.common.util.CommonUtils
import com.xiaomi.wearable.home.devices.common.bean.LanguagesModel
import com.xiaomi.wearable2.R

object LanguageNames {
    private const val LANG_CN = 0
    private const val LANG_TW = 1
    private const val LANG_EN = 2

    /**
     * Returns null for any code other than 0, 1 or 2, so callers must handle a missing name.
     */
    fun getLanguageName(language: Int) = when (language ) {
        LANG_CN -> CommonUtils.getString(R.string.languages_cn)
        LANG_TW -> CommonUtils.getString(R.string.languages_tw)
        LANG_EN -> CommonUtils.getString(R.string.languages_en)
        else -> null
    }


    fun buildLanguageModels(list: List<HMLanguage>, deviceLanguage: Int): List<LanguagesModel> = ArrayList<LanguagesModel>().also { listFinal ->
        list.forEach {
            // One model per input entry, in input order; an empty list yields an empty result.
            listFinal.add(LanguagesModel(it).also { languagesModel ->
                when (it.language) {

                    // For codes outside 0–2 no displayName is assigned here, so it keeps whatever
                    // LanguagesModel starts with.
                    LANG_CN -> languagesModel.displayName = CommonUtils.getString(R.string.languages_cn)
                    LANG_TW -> languagesModel.displayName = CommonUtils.getString(R.string.languages_tw)
                    LANG_EN -> languagesModel.displayName = CommonUtils.getString(R.string.languages_en)
                }
                // Only entries whose code equals deviceLanguage come out enabled; if the list
                // holds that code twice, both are enabled.
                languagesModel.enabled = it.language == deviceLanguage
            })
        }
    }
}
