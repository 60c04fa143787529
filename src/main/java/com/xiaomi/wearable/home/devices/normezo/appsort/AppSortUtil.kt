/*
 * Produces and converts the device's app-order data. parseAppSort reads an AppSort from JSON with
 * Gson, and toAppItems maps each AppSortItem to an AppItem with the same type, index and enable
 * values. buildAppSort takes the fixed default type list from getDefaultAppTypes, sets each
 * entry's index to its position in that list, and then regroups the entries so enabled ones come
 * first.
 */
@file:JvmName("AppSortUtil")

package com.xiaomi.wearable.home.devices.normezo.appsort

import com.google.gson.Gson
import com.xiaomi.hm.health.bt.model.appsort.AppItem
import com.xiaomi.wearable.app.setting.settingitem.AppSort
import com.xiaomi.wearable.app.setting.settingitem.AppSortItem
import normezo.device.sync.NormezoWearDevice as HuaMiDeviceModel
import app.prefs.UserInfoManager

fun parseAppSort(value: String): AppSort {
    return Gson().fromJson(value, AppSort::class.java)
}

fun toAppItems(list: List<AppSortItem>): List<AppItem> {
    val items = mutableListOf<AppItem>()
    list.forEach {
        items.add(AppItem(it.type, it.index, it.enable))
    }
    return items
}

fun getDefaultAppTypes(deviceModel: HuaMiDeviceModel): List<Int> {
    val appTypes = mutableListOf<Int>()
    appTypes.add(18)
    appTypes.add(1)
    appTypes.add(25)
    appTypes.add(2)
    appTypes.add(6)
    appTypes.add(28)
    appTypes.add(51)
    appTypes.add(29)
    appTypes.add(21)
    appTypes.add(4)
    appTypes.add(3)
    // The list has 12 entries, or 13 when the device has NFC, with 16 placed just before 7.
    if (deviceModel.hasNfc()) {
        appTypes.add(16)
    }
    appTypes.add(7)
    return appTypes
}

fun buildAppSort(deviceModel: HuaMiDeviceModel): AppSort {
    val appSort = AppSort()
    val appItems = mutableListOf<AppSortItem>()
    var index = 0
    getDefaultAppTypes(deviceModel).forEach {
        // Type 29 starts disabled for male users
        val enable = if (it == 29) {
            UserInfoManager.getInstance().userProfile.sex != "male"
        } else true
        AppSortItem().let { item ->
            item.enable = enable
            // The index records the position in the default list before regrouping, so a disabled
            // 29 moves to the end but keeps index 7.
            item.index = index
            item.type = it
            appItems.add(item)
            index++
        }
    }
    // Enabled items first, then disabled ones, each keeping their order
    appSort.appsort = mutableListOf<AppSortItem>().apply {
        addAll(appItems.filter { it.enable })
        addAll(appItems.filterNot { it.enable })
    }
    return appSort
}
