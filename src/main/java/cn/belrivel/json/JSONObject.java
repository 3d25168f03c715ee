/*
 * Wraps an org.json object and fills it from a text, a map or an object's public no-argument
 * getters, turning nested values into org.json forms through wrap. Every org.json checked
 * exception is rethrown as the unchecked cn.belrivel JSONException, so callers need no try block.
 * JSONArray uses wrap for its elements, and wrap builds a JSONArray for collections and arrays, so
 * the two classes recurse into each other.
 */
package cn.belrivel.json;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * A JSON object built from a text, a map or a bean's getters (getX()/isX() give the key x),
 * kept in an org.json object. toString() gives the JSON text.
 */
public class JSONObject {
    private final org.json.JSONObject json;

    public JSONObject() {
        json = new org.json.JSONObject();
    }

    public JSONObject(String source) {
        try {
            json = new org.json.JSONObject(source);
        } catch (org.json.JSONException e) {
            throw new JSONException(e.getMessage());
        }
    }

    public JSONObject(Object bean) {
        json = new org.json.JSONObject();
        // Map keys go through String.valueOf, so a null key is stored as "null".
        if (bean instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) bean).entrySet()) {
                put(String.valueOf(entry.getKey()), entry.getValue());
            }
        } else if (bean != null) {
            for (Method method : bean.getClass().getMethods()) {
                String name = method.getName();
                // Static methods, methods with parameters and methods declared on Object are
                // skipped; the last rule keeps getClass from adding a key "class".
                if (Modifier.isStatic(method.getModifiers()) || method.getParameterTypes().length != 0
                        || method.getDeclaringClass() == Object.class) {
                    continue;
                }
                String key;
                if (name.startsWith("get") && name.length() > 3) {
                    key = name.substring(3);
                } else if (name.startsWith("is") && name.length() > 2) {
                    key = name.substring(2);
                } else {
                    continue;
                }
                // Only the first letter is lowered: getUserName gives userName, isMember gives
                // member, and getURL gives uRL.
                key = Character.toLowerCase(key.charAt(0)) + key.substring(1);
                try {
                    put(key, method.invoke(bean));
                } catch (Exception ignored) {
                    // a getter that fails leaves its key out
                }
            }
        }
    }

    public String getString(String key) {
        try {
            return json.getString(key);
        } catch (org.json.JSONException e) {
            throw new JSONException(e.getMessage());
        }
    }

    public JSONObject put(String key, Object value) {
        try {
            json.put(key, wrap(value));
        } catch (org.json.JSONException e) {
            throw new JSONException(e.getMessage());
        }
        return this;
    }

    static Object wrap(Object value) {
        // Null becomes org.json's NULL, so the key stays in the object instead of being removed.
        if (value == null) {
            return org.json.JSONObject.NULL;
        }
        // This class's own JSONObject and JSONArray are unwrapped before the bean fallback at the
        // end, which would otherwise rebuild them from their getters and lose their contents.
        if (value instanceof JSONObject) {
            return ((JSONObject) value).json;
        }
        if (value instanceof JSONArray) {
            return ((JSONArray) value).array;
        }
        if (value instanceof Character || value instanceof Enum) {
            return value.toString();
        }
        if (value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Collection) {
            return new JSONArray((Collection<?>) value).array;
        }
        if (value.getClass().isArray()) {
            // Arrays of any element type, primitive ones too, are copied item by item through
            // reflection into a list for JSONArray.
            int length = Array.getLength(value);
            List<Object> items = new ArrayList<Object>(length);
            for (int i = 0; i < length; i++) {
                items.add(Array.get(value, i));
            }
            return new JSONArray(items).array;
        }
        return new JSONObject(value).json;
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
