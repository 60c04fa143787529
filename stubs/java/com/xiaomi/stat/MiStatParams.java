// Stand-in for the vendor analytics SDK's event parameters (com.xiaomi.stat): a plain key/value map.
package com.xiaomi.stat;

import java.util.LinkedHashMap;
import java.util.Map;

public class MiStatParams {
    private final Map<String, String> values = new LinkedHashMap<>();

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public Map<String, String> toMap() {
        return values;
    }
}
