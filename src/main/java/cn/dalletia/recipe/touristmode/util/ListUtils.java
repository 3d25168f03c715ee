/*
 * Treats a null list the same as a list with no elements.
 */
package cn.dalletia.recipe.touristmode.util;

import java.util.List;

public class ListUtils {

    public static boolean isEmpty(List list) {
        return null == list || list.size() == 0;
    }
}
