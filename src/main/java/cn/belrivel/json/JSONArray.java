package cn.belrivel.json;

import java.util.Collection;

/**
 * A JSON array built from a collection; beans and maps in it become JSON objects.
 */
public class JSONArray {
    final org.json.JSONArray array = new org.json.JSONArray();

    public JSONArray(Collection<?> collection) {
        if (collection != null) {
            for (Object value : collection) {
                array.put(JSONObject.wrap(value));
            }
        }
    }

    @Override
    public String toString() {
        return array.toString();
    }
}
