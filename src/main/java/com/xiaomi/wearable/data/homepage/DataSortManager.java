/*
 * Builds, loads and checks the ordering of home data types, stored as JSON in preferences under a
 * key per current device. getSortList reads that value, falling back to an older shared key and
 * then to a fresh default list, reconciles it with the supported types, drops invalid entries and
 * refreshes names; isSortChanged compares an edited list with the stored one. Lite devices never
 * get types 5 and 8, and type 9 appears only when the device supports it.
 */
package com.xiaomi.wearable.data.homepage;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xiaomi.wearable.common.util.ConfigUtil;
import com.xiaomi.wearable.common.util.PreferenceUtils;
import com.xiaomi.wearable.data.bean.SportTypeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import app.bluetooth.connect.DeviceManager;
import device.base.DeviceModel2;
import app.prefs.UserInfoManager;
import com.xiaomi.wearable.common.util.JsonUtils;

public class DataSortManager {
    /**
     * For type 9 and a male profile the entry is disabled and its dataSortId set to -1, which
     * removeInvalid can later drop; every other entry is enabled with the given sortId.
     */
    private static DataSortBean createSortItem(int sortId, int typeId) {
        DataSortBean item = new DataSortBean();
        item.resourceId = SportTypeUtils.getIconRes(typeId, true);
        item.sportTypeName = SportTypeUtils.getLocalizedTypeName(typeId);
        item.enabled = true;
        if (typeId == 9) {
            if ("male".equals(UserInfoManager.getInstance().getUserProfile().sex)) {
                item.enabled = false;
            }
        }
        item.typeId = typeId;
        item.dataSortId = (typeId == 9 && "male".equals(UserInfoManager.getInstance().getUserProfile().sex)) ? -1 : sortId; //表示大姨妈对于当前用户不可用
        return item;
    }

    /**
     * Ids follow the supported-type order from 1 up, e.g. types 2, 3, 4, 10 get ids 1 to 4, and
     * the result overwrites the stored value.
     */
    public static List<DataSortBean> createDefaultSortList() {
        List<DataSortBean> sortList = new ArrayList<>();

        List<Integer> supportTypes = getSportTypeIds();
        for (int i = 0; i < supportTypes.size(); i++) {
            sortList.add(createSortItem(i + 1, supportTypes.get(i)));
        }
        String json = JsonUtils.toJson(sortList);
        PreferenceUtils.getInstance().putString(getSortKey(), json);
        return sortList;
    }

    /**
     * Edits the list in place: id 0 is always removed and -1 only when removeInvalid is true;
     * stepping i back after a removal keeps the next entry from being skipped.
     */
    private static List<DataSortBean> removeInvalid(List<DataSortBean> sortList, boolean removeInvalid) {
        for (int i = 0; i < sortList.size(); i++) {
            DataSortBean item = sortList.get(i);
            if (item.dataSortId == 0 || (removeInvalid && item.dataSortId == -1)) {
                sortList.remove(item);
                i--;
            }
        }
        return sortList;
    }

    public static List<DataSortBean> getSortList(boolean removeInvalid) {
        String json = PreferenceUtils.getInstance().getString(getSortKey());
        // Only non-lite devices copy the older shared key into the per-device key when the new key
        // is empty.
        if (!isLiteDevice() && TextUtils.isEmpty(json)) { //新key没有数据时，读取旧key的数据
            json = PreferenceUtils.getInstance().getString("data_type_sort");
            if (!TextUtils.isEmpty(json)) {
                PreferenceUtils.getInstance().putString(getSortKey(), json);
            }
        }
        List<DataSortBean> sortList = null;
        if (TextUtils.isEmpty(json)) {
            sortList = createDefaultSortList();
        } else {
            sortList = JsonUtils.fromJson(json, new TypeToken<List<DataSortBean>>() {
            }.getType());
            // ensureAllTypes does not change sortList; when types were added or dropped it
            // rewrites the stored value with defaults, while this call still returns the parsed
            // list.
            ensureAllTypes(sortList);
            removeInvalid(sortList, removeInvalid);
            if (!ConfigUtil.getInstance().checkUnchanged()) {
                for (DataSortBean item : sortList) {
                    item.sportTypeName = SportTypeUtils.getLocalizedTypeName(item.typeId);
                }
            }

        }
        // Applies to both the default and the parsed list.
        if (isLiteDevice()) {
            Iterator<DataSortBean> iterator = sortList.iterator();
            while (iterator.hasNext()) {
                DataSortBean item = iterator.next();
                //lite设备不显示站立和能量
                if (item.typeId == 5 || item.typeId == 8) {
                    iterator.remove();
                }

            }
        }
        return sortList;
    }

    /**
     * Removes invalid entries from the caller's list and sorts it, does the same to the stored
     * list, and compares the Gson output of both, so any differing field, not only the order,
     * counts as a change.
     */
    public static boolean isSortChanged(List<DataSortBean> items) {
        removeInvalid(items, true);
        Collections.sort(items);
        Gson gson = new Gson();
        String newStr = gson.toJson(items);
        String originStr = PreferenceUtils.getInstance().getString(getSortKey());
        List<DataSortBean> originItems = gson.fromJson(originStr, new TypeToken<List<DataSortBean>>() {
        }.getType());
        if (originItems == null) {
            originItems = new ArrayList<>();
        }
        removeInvalid(originItems, true);
        Collections.sort(originItems);
        String compairStr = gson.toJson(originItems);
        boolean sameList = TextUtils.equals(newStr, compairStr);

        return !sameList;
    }

    private static List<Integer> getSportTypeIds() {
        boolean lite = isLiteDevice();
        List<Integer> supportTypes = new ArrayList<>();
        supportTypes.add(2);
        supportTypes.add(3);
        supportTypes.add(4);
        supportTypes.add(10);
        if (!lite) {
            supportTypes.add(5);
        }
        supportTypes.add(6);
        supportTypes.add(7);
        if (!lite) {
            supportTypes.add(8);
        }
        if (DeviceManager.getInstance().getCurrentDevice().isCurseSupported()) {
            supportTypes.add(9);
        }
        supportTypes.add(19);
        return supportTypes;
    }

    /**
     * Maps stored entries by typeId, skipping 0, then walks the supported types. A supported type
     * missing from storage, or a stored type no longer supported, resets storage to the default
     * list; e.g. 10 stored types with type 9 dropped give 9 against 10 and a reset. Returns true
     * only when a type was missing.
     */
    public static boolean ensureAllTypes(List<DataSortBean> sortList) {
        if (sortList == null) {
            return false;
        }
        HashMap<Integer, DataSortBean> map = new HashMap<>();
        for (int i = 0; i < sortList.size(); i++) {
            DataSortBean item = sortList.get(i);
            if (item.typeId != 0) {
                map.put(item.typeId, item);
            }
        }

        List<Integer> supportTypes = getSportTypeIds();
        List<DataSortBean> list = new ArrayList<>();
        boolean addNew = false;
        for (int i = 0; i < supportTypes.size(); i++) {
            int type = supportTypes.get(i);
            DataSortBean sortBean = map.get(type);
            if (sortBean == null) {
                addNew = true;
                sortBean = createSortItem(map.size(), type);
                map.put(type, sortBean);
            }
            list.add(sortBean);
        }
        boolean remove = list.size() < map.size();
        if (addNew || remove) {
            List<DataSortBean> dataSortBeans = createDefaultSortList();
            String json = JsonUtils.toJson(dataSortBeans);
            PreferenceUtils.getInstance().putString(getSortKey(), json);
        }
        return addNew;
    }

    public static String getSortKey() {
        return "data_type_sort" + DeviceManager.getInstance().getCurrentDevice().getDid();
    }

    /**
     * A missing current device counts as not lite.
     */
    private static boolean isLiteDevice() {
        DeviceModel2 deviceModel = DeviceManager.getInstance().getCurrentDevice();
        if (deviceModel == null) {
            return false;
        }
        return deviceModel.isLite();
    }
}
