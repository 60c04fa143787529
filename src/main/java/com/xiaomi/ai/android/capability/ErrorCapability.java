package com.xiaomi.ai.android.capability;

import com.xiaomi.ai.error.AivsError;

/**
 * 用于处理由engine传递过来的错误信息
 */
public abstract class ErrorCapability implements Capability {
    /**
     * engine通过该方法将错误信息传递至外部
     * @param error 错误信息
     */
    public abstract void onError(AivsError error);
}
