/*
 * Gives each device id one manager, created on the first get and held in a static map, and lets
 * that manager own at most one DataUploader. start creates the uploader once. stop drops the
 * uploader and removes the manager from the map, so a later get for the same device builds a fresh
 * manager.
 */
package core.wear.module.fitness.data.upload;

import java.util.HashMap;
import java.util.Map;

import device.base.DeviceModel2;
import fitness.sync.upload.DataUploader;

/**
 * Keeps one fitness data uploader per device, from the device's setup (start) until it is
 * unbound (stop).
 */
public class FitnessUploadManager {
    private static final Map<String, FitnessUploadManager> managers = new HashMap<>();

    private final String did;
    private DataUploader uploader;

    private FitnessUploadManager(String did) {
        this.did = did;
    }

    public static synchronized FitnessUploadManager get(DeviceModel2 device) {
        FitnessUploadManager manager = managers.get(device.getDid());
        if (manager == null) {
            manager = new FitnessUploadManager(device.getDid());
            managers.put(device.getDid(), manager);
        }
        return manager;
    }

    /**
     * Repeated calls keep the first uploader rather than creating another.
     */
    public synchronized void start() {
        if (uploader == null) {
            uploader = new DataUploader(did);
        }
    }

    /**
     * The instance lock and the class lock are taken one after the other, never nested. Since get
     * holds only the class lock and start only the instance lock, these calls cannot deadlock each
     * other.
     */
    public void stop() {
        synchronized (this) {
            uploader = null;
        }
        synchronized (FitnessUploadManager.class) {
            managers.remove(did);
        }
    }
}
