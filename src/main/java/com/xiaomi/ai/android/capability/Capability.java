package com.xiaomi.ai.android.capability;

/**
 * 外部依赖接口类的父类,所有外部依赖接口应是该父类的子类
 */
public interface Capability {

}
