package device.registry;

import com.xiaomi.miot.core.api.model.DeviceModel;
import com.xiaomi.miot.core.bluetooth.ble.BleDevice;

import java.util.List;

import device.base.DeviceModel2;

/**
 * 设备管理接口
 */
public interface DeviceProvider {

    /**
     * 更新设备列表
     *
     * @param devices 设备列表
     */
    void updateDevices(List<DeviceModel.Device> devices);

    /**
     * 删除设备
     *
     * @param did 设备id
     */
    void removeDevice(String did);

    /**
     * 添加蓝牙设备
     * @param bleDevice 蓝牙设备
     */
    DeviceModel2 addBleDevice(BleDevice bleDevice);

    /**
     * 根据 did 获取设备
     *
     * @param did 设备did
     * @return 返回设备
     */
    DeviceModel2 findDevice(String did);

    /**
     * 重置
     */
    void reset();

    /**
     * 获取当前设备
     */
    DeviceModel2 getCurrentDevice();

    /** 获取所有设备 */
    DeviceModel2[] getDevices();

    /**
     * 释放资源
     */
    void release();
}
