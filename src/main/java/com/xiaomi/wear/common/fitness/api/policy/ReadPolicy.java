package com.xiaomi.wear.common.fitness.api.policy;

import androidx.annotation.Nullable;

/**
 * 读取策略接口
 */
public interface ReadPolicy<ReadRequest, Result> {

    /**
     * 获取策略快速处理模型
     */
    ReadEnum getMode();

    /**
     * 根据请求与结果决定读取方式
     */
    @Nullable
    ReadEnum decide(ReadRequest request, Result result, ReadEnum defaultEnum, long callTime);

    /**
     * 重置
     */
    void reset();
}
