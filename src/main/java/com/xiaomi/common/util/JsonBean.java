package com.xiaomi.common.util;

/**
 * 标记接口
 */

public interface JsonBean {

}
