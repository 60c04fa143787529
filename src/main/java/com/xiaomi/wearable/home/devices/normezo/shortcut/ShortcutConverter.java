/*
 * Converts shortcut settings between three forms: JSON text parsed with Gson, a default screen
 * built from the device's capabilities, and the item list sent to the watch. The default puts the
 * enabled types first with indexes counting from 0. The count then continues through the disabled
 * types, so each index is unique across both groups.
 */
package com.xiaomi.wearable.home.devices.normezo.shortcut;

import com.google.gson.Gson;
import com.xiaomi.common.util.LanguageUtil;
import com.xiaomi.hm.health.bt.sdk.data.ShortcutItem;
import com.xiaomi.wearable.app.setting.settingitem.SecondaryScreen;
import com.xiaomi.wearable.app.setting.settingitem.SecondaryScreenItem;
import com.xiaomi.wearable.start.region.RegionHelper;

import java.util.ArrayList;
import java.util.List;

import device.base.DeviceModel2;

public class ShortcutConverter {

    public static SecondaryScreen parseScreen(String payload) {
        Gson gson = new Gson();
        return gson.fromJson(payload, SecondaryScreen.class);
    }

    /**
     * Example: when the optional type 31 is included, the enabled group holds five types at
     * indexes 0 to 4, and the first disabled type, 1, gets index 5. Without type 31, the disabled
     * group starts at 4.
     */
    public static SecondaryScreen buildScreenFromDevice(DeviceModel2 device) {
        SecondaryScreen screen = new SecondaryScreen();
        List<SecondaryScreenItem> list = new ArrayList<>();
        int index = 0;
        for (Integer type : getEnabledTypes(device)) {
            SecondaryScreenItem item = new SecondaryScreenItem();
            item.setType(type);
            item.setEnable(true);
            item.setIndex(index);
            list.add(item);
            index++;
        }
        for (Integer type : getDisabledTypes(device)) {
            SecondaryScreenItem item = new SecondaryScreenItem();
            item.setType(type);
            item.setEnable(false);
            item.setIndex(index);
            list.add(item);
            index++;
        }
        screen.setSecondaryscreen(list);
        return screen;
    }

    /**
     * The enable flag becomes an inverted hide flag, while type and index are copied as they are,
     * so the order numbered by the fragment reaches the watch unchanged.
     */
    public static List<ShortcutItem> toShortcutItems(List<SecondaryScreenItem> items) {
        List<ShortcutItem> list = new ArrayList<>();
        for (SecondaryScreenItem item : items) {
            ShortcutItem item1 = new ShortcutItem();
            item1.setType(item.getType());
            item1.setHide(!item.isEnable());
            item1.setIndex(item.getIndex());
            list.add(item1);
        }
        return list;
    }

    /**
     * This list depends on the device (type 16 only with NFC), on the region check (type 17) and
     * on the current language (type 32 only when it starts with en in lower case). So the default
     * can differ between phones for the same watch.
     */
    private static List<Integer> getDisabledTypes(DeviceModel2 device) {
        List<Integer> list = new ArrayList<>();
        list.add(1); // status
        list.add(25); // PAI
        list.add(2); // heart rate
        list.add(28); // pressure
        list.add(51); // breath
        list.add(29); // female health
        list.add(21); // event remind
        list.add(3); // sport
        if (device.hasNfc()) {
            list.add(16); // card
        }
        list.add(8); // do not disturb
        list.add(9); // alarm clock
        list.add(10); // photograph
        list.add(13); // countdown
        list.add(12); // stopwatch
        list.add(14); // find phone
        list.add(15); // phone mute
        if (RegionHelper.isRegionEnabled()) {
            list.add(17); // alipay
        }
        list.add(26); // world clock
        String language = LanguageUtil.getLanguage().toLowerCase();
        if (language.startsWith("en")) {
            list.add(32); // calendar
        }
        return list;
    }

    /**
     * Type 18 is in this group whether or not type 31 is added.
     */
    private static List<Integer> getEnabledTypes(DeviceModel2 device) {
        List<Integer> list = new ArrayList<>();
        list.add(6); // notification
        if (device.hasXiaoAi()) {
            list.add(31); // voice
        }
        list.add(18); // clock
        list.add(4); // weather
        list.add(11); // music
        return list;
    }
}
