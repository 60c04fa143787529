/*
 * Wraps an AppSortItem with a row type for the sort list, and keeps a target index in step with
 * the item's own index.
 */
package com.xiaomi.wearable.home.devices.normezo.appsort

import com.xiaomi.wearable.app.setting.settingitem.AppSortItem

class NormeZoAppSortBean {
    var type: Int
    var appItem: AppSortItem
    var targetIndex = 0

    constructor(type: Int) {
        this.type = type
        appItem = AppSortItem().apply { enable = false }
    }

    constructor(type: Int, item: AppSortItem) {
        this.type = type
        appItem = item
    }

    /**
     * Sets both indices together so they stay equal.
     */
    fun setIndex(index: Int) {
        appItem.setIndex(index)
        targetIndex = index
    }

    companion object {
        const val TYPE_LABEL = 0
        const val TYPE_APP = 1
    }
}
