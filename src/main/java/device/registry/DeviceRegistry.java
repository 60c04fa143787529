/*
 * Keeps an in-memory registry of device models keyed by did, built from a server device list and
 * product definitions from ProductCache. updateDevices reconciles a new list with the cache: known
 * models are updated in place and kept, new ones are created from their product type, and every
 * model missing from the new list is disconnected if current and then destroyed. Lookups go by map
 * key (getDevice) or by scanning each model's reported did (findByDid). updateProducts pushes
 * refreshed product definitions into the cached models whose product ids match.
 */
package device.registry;

import androidx.annotation.NonNull;

import com.xiaomi.miot.core.api.model.DeviceModel.Device;
import com.xiaomi.miot.core.config.model.ProductModel.Product;
import com.xiaomi.wearable.common.device.model.ble.BleDeviceModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.core.log.Logger2;
import product.cache.ProductCache;
import device.base.DeviceModel2;
import normezo.device.sync.NormezoWearDevice;
import app.wearos.WearosDeviceModel;
import app.bluetooth.connect.DeviceManager;

import org.jetbrains.annotations.NotNull;

public class DeviceRegistry {

    /**
     * The concurrent map lets other threads read while updateDevices or releaseDevices change it;
     * ConcurrentHashMap rejects null values, so the null checks on entries never match.
     */
    private ConcurrentHashMap<String, DeviceModel2> deviceCache =
        new ConcurrentHashMap<>(); // key:{did}

    /**
     * Returns null when ProductCache has no product for the device's productId or when the product
     * type has no model class; callers skip such devices. The Device data is copied in only after
     * the model exists.
     */
    private DeviceModel2 createDevice(@NotNull Device device) {
        final Product product = ProductCache.getInstance().getProduct(device.productId);
        if (product == null) {
            return null;
        }

        final DeviceModel2 deviceModel = createDeviceModel(product);
        if (deviceModel != null) {
            deviceModel.updateDevice(device);
        }
        return deviceModel;
    }

    /**
     * WearOS is checked before BLE and NormeZo, so a product that matches several of these gets the
     * first matching model. Any other product type yields null.
     */
    private synchronized DeviceModel2 createDeviceModel(Product product) {
        if (product.isWearOs()) {
            return new WearosDeviceModel(product);
        } else if (product.isBle()) {
            return new BleDeviceModel(product);
        } else if (product.isNormeZo()) {
            return new NormezoWearDevice(product);
        }
        return null;
    }

    /**
     * Unlike getDevice, this matches the did that the model's own device info reports rather than
     * the map key, by a linear scan; it returns null when nothing matches.
     */
    public DeviceModel2 findByDid(@NotNull String did) {
        for (Map.Entry<String, DeviceModel2> entry : deviceCache.entrySet()) {
            DeviceModel2 deviceModel = entry.getValue();
            if (deviceModel != null && did.equals(deviceModel.getDeviceInfo().getDid())) {
                return deviceModel;
            }
        }
        return null;
    }

    public synchronized void updateDevices(List<Device> devices) {
        // A null or empty list clears the whole registry, disconnecting and destroying every
        // model.
        if (devices == null || devices.size() == 0) {
            releaseDevices(false);
            return;
        }

        List<Device> deviceList = new ArrayList<>(devices);
        final Map<String, DeviceModel2> tempDeviceMap = new HashMap<>();
        for (int i = 0; i < deviceList.size(); i++) {
            final Device device = deviceList.get(i);

            if (device == null) {
                continue;
            }

            // update device model
            DeviceModel2 deviceModel = getDevice(device.did);
            // Known models are reused so their state survives the refresh; only unknown dids get a
            // fresh model.
            if (deviceModel == null) {
                deviceModel = createDevice(device);
            } else {
                //更新设备属性
                deviceModel.updateDevice(device);
                //从缓存中移除后加入新的map中
                deviceCache.remove(device.did);
            }

            // A device whose product is unknown or unsupported is dropped from the registry in
            // this round.
            if (deviceModel == null) {
                continue;
            }
            tempDeviceMap.put(device.did, deviceModel);
        }
        // Taking the reused models out of deviceCache first is what keeps them alive, because
        // releaseDevices then destroys only models absent from the new list. Example: cache {A, B}
        // and list [B, C] gives B updated and moved to the temp map, A destroyed, and a final
        // cache of {B, C}.
        releaseDevices(false);
        deviceCache.putAll(tempDeviceMap);
    }

    /**
     * The flag goes unchanged to each model's destroy. A model that reports itself current is
     * disconnected through DeviceManager before it is destroyed, and each entry is removed through
     * the iterator, so the map ends up empty.
     */
    public void releaseDevices(boolean cache) {
        for (Iterator<Map.Entry<String, DeviceModel2>> it = deviceCache.entrySet().iterator();
             it.hasNext(); ) {
            Map.Entry<String, DeviceModel2> entry = it.next();
            DeviceModel2 deviceModel = entry.getValue();
            if (deviceModel != null) {
                //如果是当前连接的设备需要先断开
                if (deviceModel.isCurrentStatus()) {
                    DeviceManager.getInstance().disconnectDevice(false, deviceModel);
                }

                deviceModel.destroy(cache);
            }
            it.remove();
        }
    }

    /**
     * Returns a snapshot array; an empty registry gives an empty array, not null.
     */
    public DeviceModel2[] getAllDevices() {
        DeviceModel2[] devices = new DeviceModel2[deviceCache.values().size()];
        return deviceCache.values().toArray(devices);
    }

    /**
     * @param deviceId wearOs手表设备id
     * @return 返回设备
     */
    public DeviceModel2 findWearOsDevice(@NonNull String deviceId) {

        // Searches DeviceManager's models, not this registry's cache, and matches on the WearOS
        // node id; other model types are skipped, and the result is null on no match.
        DeviceModel2[] bleDeviceModels =
            DeviceManager.getInstance().getAllDeviceModels();
        if (bleDeviceModels != null && bleDeviceModels.length > 0) {
            for (DeviceModel2 bleDeviceModel : bleDeviceModels) {
                if (!(bleDeviceModel instanceof WearosDeviceModel)) {
                    continue;
                }

                if (deviceId.equals(((WearosDeviceModel) bleDeviceModel).getNodeId())) {
                    return bleDeviceModel;
                }
            }
        }

        return null;
    }

    /**
     * Only models whose productId is in productIds get the product from ProductCache; a missing
     * product is logged and that model is left as it is. Log fragments are gathered in one builder
     * and written once.
     */
    public void updateProducts(@NonNull List<Integer> productIds) {
        StringBuilder log = new StringBuilder();
        DeviceModel2[] deviceModels = getAllDevices();
        if (deviceModels == null || deviceModels.length <= 0) {
            return;
        }

        for (DeviceModel2 deviceModel : deviceModels) {
            int productId = deviceModel.getProductId();
            // A productId of -1 ends the whole method at that model, so later models are not
            // checked and nothing is logged.
            if (productId == -1) {
                return;
            }

            if (!productIds.contains(productId)) {
                continue;
            }

            log.append("productId:").append(productId);
            Product product = ProductCache.getInstance().getProduct(productId);

            if (product != null) {
                log.append(",update product:").append(product.productName);
                deviceModel.updateProduct(product);
            } else {
                log.append(",product==null,");
            }
        }
        if (log.length() > 0) {
            Logger2.log("|DEVICE|" + log.append("\n").toString());
        }
    }

    public DeviceModel2 getDevice(String did) {
        return deviceCache.get(did);
    }

    /**
     * Removes only the map entry; unlike releaseDevices it neither disconnects nor destroys the
     * model. It returns the model, or null, to the caller.
     */
    public DeviceModel2 removeDevice(String did) {
        return deviceCache.remove(did);
    }
}
