package com.xiaomi.ai.android.capability;

import com.xiaomi.ai.android.core.Engine;
import com.xiaomi.ai.android.core.CoreEngine;

/**
 * 用于上传engine内部产生的log文件的实现接口
 */
public abstract class LogUploadCapability implements Capability {
    /**
     * Stored as CoreEngine so subclasses can reach its internal methods.
     */
    protected CoreEngine engine;

    public LogUploadCapability(Engine engine) {
        // The cast throws ClassCastException unless the given Engine is actually a CoreEngine.
        this.engine = (CoreEngine) engine;
    }

    /**
     * 检查缓存的log
     * @return 是否上传成功
     */
    public abstract boolean onCheckCachedLog();

    /**
     * @param recordCount log总量
     * @param traceId log的traceId
     * @param softwareVersion 软件版本号
     * @return 是否上传成功
     */
    public abstract boolean onUploadLog(int recordCount, String traceId, String softwareVersion);

    /**
     * @param traceId log的traceId
     * @return 是否上传成功
     */
    public abstract boolean uploadFile(String traceId);

}
