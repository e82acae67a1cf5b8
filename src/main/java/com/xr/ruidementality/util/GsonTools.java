/*
 * Thin wrappers over one shared Gson instance that turn JSON text into objects.
 */
package com.xr.ruidementality.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class GsonTools {
    private static final Gson gson = new Gson();

    public static <T> T changeGsonToBean(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    /**
     * 逐个元素解析，得到真正的 T 对象
     */
    public static <T> List<T> fromJsonArray(String jsonArray, Class<T> cls) {
        List<T> list = new ArrayList<>();
        // Throws if the text is not valid JSON or its top level is not an array; each element is
        // then converted on its own with cls, since the element type is erased.
        JsonArray array = JsonParser.parseString(jsonArray).getAsJsonArray();
        for (JsonElement element : array) {
            list.add(gson.fromJson(element, cls));
        }
        return list;
    }
}
