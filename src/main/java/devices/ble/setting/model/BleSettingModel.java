/*
 * Builds the SettingItem rows for one page of BLE device settings. The rows depend on the page
 * code passed to the constructor and on the capability checks of the given BleDeviceModel. The
 * list is built once in the constructor, and afterwards only updateSwitchSetting changes it, by
 * flipping a switch row's checked state in place. getItems returns the live list, and
 * indexOfSetting and updateSwitchSetting return positions in it, so a caller can refresh a single
 * adapter row. The setting ids stored in the rows are the keys that the adapter's listeners report
 * back.
 */
package devices.ble.setting.model;

import com.xiaomi.wearable.common.util.settings.DeviceSettingsStore;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.common.device.model.ble.BleDeviceModel;
import com.xiaomi.wearable.home.devices.ble.setting.ui.BleSettingFragment.BleDeviceSettingId;
import com.xiaomi.wearable2.R;

import java.util.ArrayList;
import java.util.List;

import app.config.mvp.MvpMarker;
import devices.ble.setting.adapter.BleSettingAdapter.LabelItem;
import devices.ble.setting.adapter.BleSettingAdapter.SettingItem;
import devices.ble.setting.adapter.BleSettingAdapter.SwitchItem;

public class BleSettingModel implements MvpMarker {

    /**
     * Page codes accepted by the constructor; every code except MAIN, FACTORY and SYNC produces an
     * empty list.
     */
    public static final int PAGE_MAIN = 1;
    public static final int PAGE_SECOND = 2;
    public static final int PAGE_THIRD = 3;
    public static final int PAGE_FOURTH = 4;
    public static final int PAGE_SYNC = 5;
    public static final int PAGE_SIXTH = 6;
    public static final int PAGE_FACTORY = 8;
    private int pageType = PAGE_MAIN;
    public static boolean debugEnabled = false;
    /**
     * Package-visible and returned as is by getItems, so whoever holds the returned list sees
     * later switch updates.
     */
    List<SettingItem> items = new ArrayList<>();
    private BleDeviceModel deviceModel;

    public BleSettingModel(BleDeviceModel deviceModel, int typePage) {
        this.deviceModel = deviceModel;
        this.pageType = typePage;
        switch (typePage) {
            case PAGE_MAIN:
                // Each section follows the same pattern: add its label, add the rows the device
                // supports, then remove the label again if no row was added. Example: a device
                // that supports heart rate but not sedentary, wrist, tile, shortcut or weather
                // sync yields health label, HEART_RATE, system label, ALERT if supported, OTA,
                // ABOUT.
                SettingItem labelHealth = new LabelItem().setTitle(WearableApplication.getInstance()
                        .getString(R.string.ble_settings_category_health));
                // Whichever label ends up at index 0 is drawn by the adapter without a top
                // divider; if this health label is removed, the next surviving label takes that
                // place.
                items.add(labelHealth);
                //心率
                boolean hasSimpleSetting = false;
                if (deviceModel.supportHeartRate()) {
                    items.add(new SettingItem().setSettingId(BleDeviceSettingId.HEART_RATE)
                            .setTitle(WearableApplication.getInstance().getString(R.string.ble_settings_heart_rate))
                            .setArrowVisible(true)
                            .setDividerVisible(true));
                    hasSimpleSetting = true;
                }
                //静坐提醒
                if (deviceModel.supportSedentary()) {
                    items.add(new SettingItem().setSettingId(BleDeviceSettingId.SEDENTARY)
                            .setTitle(WearableApplication.getInstance().getString(R.string.ble_settings_sedentary_notify))
                            .setArrowVisible(true)
                            .setDividerVisible(true));
                    hasSimpleSetting = true;
                }

                if (!hasSimpleSetting) {
                    // SettingItem does not override equals, so remove finds this exact label
                    // instance, which is the last element because no row followed it.
                    items.remove(labelHealth);
                }

                //个性化
                boolean hasPersonSetting = false;
                SettingItem labelPersonalise = new LabelItem().setTitle(WearableApplication.getInstance()
                        .getString(R.string.ble_personalise_settings));
                items.add(labelPersonalise);
                if (deviceModel.supportWristSetting()) {
                    items.add(new SettingItem().setSettingId(BleDeviceSettingId.WRIST)
                            .setTitle(WearableApplication.getInstance().getString(R.string.ble_settings_wrist))
                            .setArrowVisible(true)
                            .setDividerVisible(true));
                    hasPersonSetting = true;
                }
                if (deviceModel.hasTile()) {
                    items.add(new SettingItem().setSettingId(BleDeviceSettingId.WIDGET_MANAGER)
                            .setTitle(WearableApplication.getInstance().getString(R.string.ble_settings_widget_manager))
                            .setArrowVisible(true)
                            .setDividerVisible(true));
                    hasPersonSetting = true;
                }
                if (deviceModel.supportShortcut()) {
                    items.add(new SettingItem().setSettingId(BleDeviceSettingId.SHORTCUT)
                            .setTitle(WearableApplication.getInstance().getString(R.string.ble_settings_down_button_customize))
                            .setArrowVisible(true)
                            .setDividerVisible(true));
                    hasPersonSetting = true;
                }
                if (!hasPersonSetting) {
                    items.remove(labelPersonalise);
                }
                //工具
                boolean hasToolSetting = false;
                SettingItem labelTool = new LabelItem().setTitle(WearableApplication.getInstance().getString(R.string.device_settings_category_tool));
                items.add(labelTool);
                if (deviceModel.supportWeatherSync()) {
                    // The initial state comes from DeviceSettingsStore, keyed by the device id,
                    // rather than from a capability of the device model.
                    items.add(new SwitchItem().setChecked(DeviceSettingsStore.getInstance().isFeatureEnabled(deviceModel.getDid()))
                            .setSettingId(BleDeviceSettingId.WEATHER_SYNC)
                            .setTitle(WearableApplication.getInstance().getString(R.string.ble_settings_weather_sync))
                            .setDividerVisible(true));
                    hasToolSetting = true;
                }
                if (!hasToolSetting) {
                    items.remove(labelTool);
                }

                //系统设置
                SettingItem labelSystem = new LabelItem().setTitle(WearableApplication.getInstance().getString(R.string.device_settings_category_system));
                // The system section has no removal check: OTA and ABOUT are added
                // unconditionally, so its label always has rows below it.
                items.add(labelSystem);
                if (deviceModel.supportFindDevice()) {
                    items.add(new SettingItem().setSettingId(BleDeviceSettingId.ALERT)
                            .setTitle(WearableApplication.getInstance().getString(R.string.ble_find_bracelet))
                            .setArrowVisible(true)
                            .setDividerVisible(true));
                }
                items.add(new SettingItem().setSettingId(BleDeviceSettingId.OTA)
                        .setTitle(WearableApplication.getInstance().getString(R.string.setting_check_update))
                        .setArrowVisible(true)
                        .setDividerVisible(true));
                items.add(new SettingItem().setSettingId(BleDeviceSettingId.ABOUT)
                        .setTitle(WearableApplication.getInstance().getString(R.string.ble_settings_about))
                        .setArrowVisible(true)
                        .setDividerVisible(true));
                break;
            // SECOND, THIRD, FOURTH and SIXTH, like any code without a case, leave the list empty,
            // so an adapter shows no rows for them.
            case PAGE_SECOND:
                break;
            case PAGE_THIRD:
                break;
            case PAGE_FOURTH:
                break;
            case PAGE_FACTORY:
                // Fixed list of eight rows with literal titles and no section labels, so each one
                // is a plain arrow row in the adapter. The subtitles are only shown as text.
                items.add(new SettingItem().setSettingId(BleDeviceSettingId.WEAR_FACTORY_MODE_USER)
                        .setTitle("MODE USER")
                        .setArrowVisible(true)
                        .setDividerVisible(true));
                items.add(new SettingItem().setSettingId(BleDeviceSettingId.WEAR_FACTORY_MODE_USERDEBUG)
                        .setTitle("MODE USER DEBUG")
                        .setArrowVisible(true)
                        .setDividerVisible(true));
                items.add(new SettingItem().setSettingId(BleDeviceSettingId.WEAR_FACTORY_MODE_ENG)
                        .setTitle("MODE ENG")
                        .setArrowVisible(true)
                        .setDividerVisible(true));
                items.add(new SettingItem().setSettingId(BleDeviceSettingId.WEAR_FACTORY_NFC_CONFIG)
                        .setTitle("NFC CONFIG")
                        .setSubtitle("/sdcard/nfc-config.json")
                        .setArrowVisible(true)
                        .setDividerVisible(true));
                items.add(new SettingItem().setSettingId(BleDeviceSettingId.WEAR_FACTORY_DUMP)
                        .setTitle("DUMP")
                        .setArrowVisible(true)
                        .setDividerVisible(true));
                items.add(new SettingItem().setSettingId(BleDeviceSettingId.WEAR_FACTORY_SMXCARD_READER)
                        .setTitle("SMXCardReader")
                        .setArrowVisible(true)
                        .setDividerVisible(true));
                items.add(new SettingItem().setSettingId(BleDeviceSettingId.WEAR_FACTORY_LOG)
                        .setTitle("LOG")
                        .setSubtitle("/sdcard/HOUYI-LOG-xxxx-xx-xx_xx:xx:xx.log")
                        .setArrowVisible(true)
                        .setDividerVisible(true));
                items.add(new SettingItem().setSettingId(BleDeviceSettingId.WEAR_FACTORY_GPS_LOG)
                        .setTitle("GPS-LOG")
                        .setSubtitle("/sdcard/HOUYI-GPS-LOG-xxxx-xx-xx_xx:xx:xx.log")
                        .setArrowVisible(true)
                        .setDividerVisible(true));
                break;
            case PAGE_SYNC:

                // The single switch on this page takes its initial state from
                // deviceModel.isAutoConnect().
                items.add(new SwitchItem().setChecked(deviceModel.isAutoConnect())
                        .setSettingId(BleDeviceSettingId.SYNC_SCHEDULE)
                        .setTitle(WearableApplication.getInstance().getString(R.string.ble_settings_sync_schedule))
                        .setSubtitle(WearableApplication.getInstance().getString(R.string
                                .ble_settings_sync_schedule_info))
                        .setDividerVisible(true));
                break;
            case PAGE_SIXTH:
            default:
                break;
        }
    }

    /**
     * Linear scan that keeps the last match rather than stopping at the first, and returns -1 when
     * no row has this id. Labels carry a null id, so passing null returns the position of the last
     * label.
     */
    public int indexOfSetting(BleDeviceSettingId settingId) {
        int index = -1;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getSettingId() == settingId) {
                index = i;
            }
        }
        return index;
    }

    public List<SettingItem> getItems() {
        return items;
    }

    public void onSettingChanged(BleDeviceSettingId settingId, Object arg) {
        switch (settingId) {

        }
    }

    /**
     * Sets the checked state of matching switch rows and returns the last matching index, or -1 if
     * there is none. A matching row that is not a SwitchItem is left unchanged, but its index is
     * still returned. arg is cast and unboxed to boolean, so it must be a non-null Boolean. The
     * list is never reordered here, so the returned index still points at the row to refresh in an
     * adapter.
     */
    public int updateSwitchSetting(BleDeviceSettingId settingId, Object arg) {
        int index = -1;
        for (int i = 0; i < items.size(); i++) {
            SettingItem item = items.get(i);
            if (item.getSettingId() == settingId) {
                if (item instanceof SwitchItem) {
                    ((SwitchItem) item).setChecked((boolean) arg);
                }
                index = i;
            }
        }
        return index;
    }
}
