/*
 * Wraps one shared Gson: writing passes straight through, while both readers catch any parse error
 * and return null, so callers must check for null.
 */
package cn.belrivel.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Objects to JSON text and back with Gson; text that can't be read gives null.
 */
public class GsonUtil {

    /**
     * Gson is thread-safe once built, so one instance serves every call.
     */
    private static final Gson GSON = new Gson();

    public static String objectToJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T jsonToBean(String json, Class<T> type) {
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> T json2b(String json, Class<T> type) {
        return jsonToBean(json, type);
    }

    public static <T> List<T> jsonToBeanList(String json, Class<T> type) {
        try {
            // getParameterized builds ArrayList<type> at runtime so Gson creates elements of that
            // class rather than generic maps.
            return GSON.fromJson(json, TypeToken.getParameterized(ArrayList.class, type).getType());
        } catch (Exception e) {
            return null;
        }
    }
}
