/*
 * Converts between JSON text and Java objects, maps, lists and string arrays, using Gson for typed
 * objects and org.json for the map and array helpers. The Gson readers return null on null input
 * or a parse failure. The org.json map and list helpers return empty collections for empty input
 * and let JSONException reach the caller. fromJsonGeneric relies on parameterizedType to describe
 * a one-level generic target to Gson.
 */
package com.xiaomi.wearable.common.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonUtils2 {

    /**
     * Shared Gson, created on first use by fromJson or fromJsonList; toJson and fromJsonGeneric
     * build their own instance on each call.
     */
    private static Gson gson = null;

    /**
     * 把json转成对象
     */
    public static <T> T fromJson(String json, Class<T> tClass) {

        if (json == null || tClass == null) {
            return null;
        }

        if (gson == null) {
            gson = new Gson();
        }
        try {
            // Any exception from Gson, such as malformed JSON or a type mismatch, is swallowed and
            // turned into a null return.
            return gson.fromJson(json, tClass);
        } catch (Exception e) {

        }
        return null;
    }

    public static <T> T fromJsonGeneric(String json, Class<T> clazz, Class filedClazz) {
        // For example, clazz Result and filedClazz User give the type Result<User>, so Gson fills
        // the generic field with User objects.
        return new Gson().fromJson(json, parameterizedType(clazz, filedClazz));
    }

    public static String toJson(Object o) {
        return new Gson().toJson(o);
    }

    public static String mapToJson(Map<String, String> map) {
        if (map == null) {
            return "{}";
        }
        // Every value is written as a JSON string: a map of a to 1 and b to 2 gives
        // {"a":"1","b":"2"} in the map's iteration order, and an empty map gives {}.
        boolean bFirst = true;
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        Iterator ir = map.entrySet().iterator();
        while (ir.hasNext()) {
            Map.Entry<String, String> entry = (Map.Entry<String, String>) ir.next();
            if (!bFirst) {
                sb.append(",");
            }
            sb.append("\"");
            sb.append(entry.getKey());
            sb.append("\":\"");
            sb.append(entry.getValue());
            sb.append("\"");
            bFirst = false;
        }
        sb.append("}");
        return sb.toString();
    }

    /**
     * json字符串解析为对象的List
     */
    public static <T> List<T> fromJsonList(String json, Class<T> tClass) {

        if (json == null || tClass == null) {
            return null;
        }

        List<T> lst = new ArrayList<T>();

        try {
            if (gson == null) {
                gson = new Gson();
            }
            // Each element is converted separately. Input that is not a JSON array, or any element
            // that fails to convert, makes the whole call return null rather than a partial list.
            JsonArray array = new JsonParser().parse(json).getAsJsonArray();
            Gson gson = new Gson();
            for (final JsonElement elem : array) {
                lst.add(gson.fromJson(elem, tClass));
            }
        } catch (Exception e) {
            return null;
        }

        return lst;
    }

    public static Map<String, String> jsonToMap(String strJson) throws JSONException {

        Map<String, String> map = new HashMap<String, String>();

        // Null or empty text yields an empty map. Any other text must parse to a JSON object,
        // since the cast fails for an array or a plain value.
        if (strJson == null || strJson.equals("")) {
            return map;
        }

        JSONObject jsonObject = (JSONObject) new JSONTokener(strJson).nextValue();
        Iterator<String> it = jsonObject.keys();

        while (it.hasNext()) {

            String key = (String) it.next();
            String value = jsonObject.getString(key);
            map.put(key, value);
        }

        return map;
    }

    public static List<String> jsonArrayToList(JSONArray jsonArray) throws JSONException {
        List<String> list = new ArrayList<>();
        if (jsonArray == null) {
            return list;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            String item = jsonArray.getString(i);
            // Null items are skipped, so the list can be shorter than the array.
            if (item != null) {
                list.add(item);
            }
        }
        return list;
    }

    public static String[] jsonArrayToStringArray(String jsonString) {
        // The array text is wrapped as the value of key inside an object so the tokener can read
        // it. For example, ["x","y"] becomes {key:["x","y"]} and yields {"x","y"}, while text that
        // does not hold an array gives an empty array.
        jsonString = "{key:" + jsonString + "}";
        try {
            JSONObject jsonObj = (JSONObject) new JSONTokener(jsonString).nextValue();
            JSONArray jsonArray = jsonObj.getJSONArray("key");
            int len = jsonArray.length();
            String[] names = new String[len];
            for (int i = 0; i < len; i++) {
                names[i] = jsonArray.getString(i);
            }
            return names;
        } catch (JSONException e) {
            return new String[0];
        }
    }

    /**
     * Builds a ParameterizedType with no owner from a raw class and its type arguments;
     * getActualTypeArguments returns the varargs array passed in.
     */
    static ParameterizedType parameterizedType(final Class raw, final Type... types) {
        return new ParameterizedType() {
            public Type[] getActualTypeArguments() {
                return types;
            }

            public Type getOwnerType() {
                return null;
            }

            public Type getRawType() {
                return raw;
            }
        };
    }
}
