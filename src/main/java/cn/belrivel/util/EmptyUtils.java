/*
 * Decides emptiness by checking null first, then the value's runtime kind in turn: text,
 * collection, map, object array; assertNotEmpty is its plain negation.
 */
package cn.belrivel.util;

import java.util.Collection;
import java.util.Map;

/**
 * Whether a value is empty: null, an empty text, collection, map or array.
 */
public class EmptyUtils {

    public static boolean assertEmpty(Object value) {
        if (value == null) {
            return true;
        }
        if (value instanceof CharSequence) {
            // Only length counts, so whitespace such as " " is not empty.
            return ((CharSequence) value).length() == 0;
        }
        if (value instanceof Collection) {
            return ((Collection<?>) value).isEmpty();
        }
        if (value instanceof Map) {
            return ((Map<?, ?>) value).isEmpty();
        }
        // Primitive arrays like an empty int[] are not Object[] and fall through to false.
        if (value instanceof Object[]) {
            return ((Object[]) value).length == 0;
        }
        return false;
    }

    public static boolean assertNotEmpty(Object value) {
        return !assertEmpty(value);
    }
}
