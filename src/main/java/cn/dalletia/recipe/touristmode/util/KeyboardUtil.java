package cn.dalletia.recipe.touristmode.util;

/**
 * The tourist mode's name for the search SDK's keyboard helper.
 */
public class KeyboardUtil extends com.belrivel.recipesearch.util.KeyboardUtil {

    private KeyboardUtil() {
    }
}
