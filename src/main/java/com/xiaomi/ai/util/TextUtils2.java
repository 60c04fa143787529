/*
 * Small string helpers: a null-or-empty test, and a formatter that writes each map entry as "key:
 * value" on its own line.
 */
package com.xiaomi.ai.util;

import java.util.Map;

/**
 * 独立抽离的文本工具类
 */
public class TextUtils2 {
    /**
     * 判断文本是否为空
     *
     * @param text 文本
     * @return 文本为null或长度为0时返回true
     */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /**
     * Entries follow the map's key iteration order; e.g. {Host=x} gives "Host: x\n", and an empty
     * map gives "".
     */
    public static String mapToString(Map<String, String> map) {
        StringBuffer headers = new StringBuffer();
        for (String key : map.keySet()) {
            headers.append(key);
            headers.append(": ");
            headers.append(map.get(key));
            headers.append("\n");
        }
        return headers.toString();
    }
}
