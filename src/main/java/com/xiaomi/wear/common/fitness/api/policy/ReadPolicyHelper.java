/*
 * Static helper that maps a policy to a ReadEnum without consulting the policy argument.
 */
package com.xiaomi.wear.common.fitness.api.policy;

/**
 * 读取策略封装类
 */
public final class ReadPolicyHelper {

    /**
     * 解析Policy，当前始终返回LOCAL
     */
    public static ReadEnum resolve(ReadPolicy policy) {
        return ReadEnum.LOCAL;
    }
}
