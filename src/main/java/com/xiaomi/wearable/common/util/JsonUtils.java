/*
 * Wraps one lazily built, default-configured Gson for turning objects into JSON text and back.
 * fromJsonList and fromJsonMap build a parameterized type so that Gson creates elements of the
 * given classes instead of generic maps. mapToJson builds a JsonObject from only the
 * primitive-like values of a map.
 */
package com.xiaomi.wearable.common.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class JsonUtils {
    /**
     * Created on first use by ensureGson; every public method except mapToJson calls that first,
     * and mapToJson reaches it through toJson.
     */
    private static Gson gson;

    /**
     * 从 json 文本解析目标对象
     * @param json json 文本
     * @param type 目标类型
     * @param <T> 目标类型
     * @return 目标类型对象
     */
    public static <T> T fromJson(String json, Type type) {
        ensureGson();
        return gson.fromJson(json, type);
    }


    public static <T> T fromJsonClass(String json, Class<T> clazz) {
        ensureGson();
        return gson.fromJson(json, clazz);
    }
    /**
     * 将对象转换为 json 文本
     * @param obj 对象实体
     * @param <T> 对象类型
     * @return json 文本
     */
    public static <T> String toJson(T obj) {
        ensureGson();
        return gson.toJson(obj);
    }

    /**
     * 封装 json 对象
     * @param sourceMap key-value文本
     * @return 封装好的 json 字符串
     */
    public static String mapToJson(Map<String, Object> sourceMap) {
        JsonObject jsonObject = new JsonObject();
        for (Map.Entry<String, Object> entry : sourceMap.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            // Only String, Number, Boolean and Character values are written. Null values and any
            // other type are skipped, so {a:1, b:[...]} serializes as {"a":1}.
            if (value instanceof String) {
                jsonObject.addProperty(key, (String) value);
            } else if (value instanceof Number) {
                jsonObject.addProperty(key, (Number) value);
            } else if (value instanceof Boolean) {
                jsonObject.addProperty(key, (Boolean) value);
            } else if (value instanceof Character) {
                jsonObject.addProperty(key, (Character) value);
            }
        }
        return toJson(jsonObject);
    }

    public static <T> ArrayList<T> fromJsonList(String json, Class<T> type) {
        ensureGson();
        // Describes ArrayList with the given class as its type argument, so each element is read
        // as that class.
        ParameterizedTypeImpl parameterizedType = new ParameterizedTypeImpl(ArrayList.class, new Class[]{type});
        return gson.fromJson(json, parameterizedType);
    }

    public static <K, V> Map<K, V> fromJsonMap(String json, Class<K> keyType, Class<V> valueType) {
        ensureGson();
        // Key and value classes are given in that order to match HashMap's type parameters. Keys
        // that are not strings are parsed by Gson from the JSON key text.
        ParameterizedTypeImpl parameterizedType = new ParameterizedTypeImpl(HashMap.class, new Class[]{keyType,valueType});
        return gson.fromJson(json, parameterizedType);
    }


    /**
     * Uses a plain null check with no locking.
     */
    private static void ensureGson() {
        if (gson == null) {
            gson = new GsonBuilder().create();
        }
    }
}
