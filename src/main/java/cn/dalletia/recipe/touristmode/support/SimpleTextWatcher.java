package cn.dalletia.recipe.touristmode.support;

/**
 * The tourist mode's name for the search SDK's do-nothing TextWatcher.
 */
public class SimpleTextWatcher extends com.belrivel.recipesearch.callback.SimpleTextWatcher {
}
