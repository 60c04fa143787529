package com.xiaomi.ai.android.capability;

/**
 * 用于存储键值对的接口实现
 */
public abstract class StorageCapability implements Capability {

    /**
     * 持久化保存键值对
     * @return 是否保存成功
     */
    public abstract boolean writeKeyValue(String key, String value);

    /**
     * 获取键值对
     * @return key所对应的value
     */
    public abstract String readKeyValue(String key);

    /**
     * 删除key-value对
     */
    public abstract void removeKeyValue(String key);

    /**
     * 清除所有key-value对
     */
    public abstract void clearKeyValue();

}
